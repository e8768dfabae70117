package com.quavovik.aiqiu.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder，缓存子 View 并把点击交给 BaseRecyclerAdapter
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final BaseRecyclerAdapter<?> mAdapter;

    BaseViewHolder(View itemView, BaseRecyclerAdapter<?> adapter) {
        super(itemView);
        this.mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V obtainView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * 注册子 View 的点击事件，回调 OnItemChildClickListener
     */
    public void bindChildClick(@IdRes int id) {
        bindChildClick(obtainView(id));
    }

    public void bindChildClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = mAdapter.getDataPosition(getAdapterPosition());
        if (position < 0) {
            return;
        }
        if (v == itemView) {
            mAdapter.dispatchItemClick(this, v, position);
        } else {
            mAdapter.dispatchItemChildClick(this, v, position);
        }
    }
}
