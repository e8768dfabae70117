package com.quavovik.aiqiu.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器，支持头部、尾部和条目/子 View 点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final List<T> mData = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseRecyclerAdapter() {
    }

    /**
     * @return 条目布局
     */
    @LayoutRes
    public abstract int bindView(int viewType);

    /**
     * @param index 在数据列表中的位置（不含头部）
     */
    public abstract void onBindHolder(BaseViewHolder holder, T item, int index);

    /**
     * @param isRefresh true 替换数据，false 追加数据
     * @return 是否有数据
     */
    public boolean bindData(boolean isRefresh, List<T> list) {
        if (isRefresh) {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
        return !mData.isEmpty();
    }

    public List<T> getData() {
        return mData;
    }

    public View addHeader(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
        return header;
    }

    public View addFooter(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
        return footer;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        int dataPosition = position - mHeaders.size();
        if (dataPosition >= mData.size()) {
            return TYPE_FOOTER + dataPosition - mData.size();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            return new BaseViewHolder(mFooters.get(viewType - TYPE_FOOTER), this);
        }
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(mHeaders.get(viewType - TYPE_HEADER), this);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(bindView(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view, this);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position - mHeaders.size();
        if (index >= 0 && index < mData.size()) {
            onBindHolder(holder, mData.get(index), index);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    /**
     * 适配器位置转数据位置，头部/尾部返回 -1
     */
    int getDataPosition(int adapterPosition) {
        int index = adapterPosition - mHeaders.size();
        return index >= 0 && index < mData.size() ? index : -1;
    }

    void dispatchItemClick(BaseViewHolder holder, View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, holder, view, position);
        }
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view, int position) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, holder, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
    }
}
