/*
 * RecyclerView adapter for match rows, where each GameBaseIndexItem's view type picks a title cell
 * (0) or a detail cell (1). update swaps in new rows and the followed-id list, then redraws
 * everything. Binding passes the row, the followed ids and the child-click listener into the cell.
 * A debounced click on the whole row reports the holder's current position to the item listener.
 */
package com.quavovik.aiqiu.home.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ClickUtils;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.itemView.BaseIndexCell;
import com.quavovik.aiqiu.home.game.itemView.MatchItemDetailCall;
import com.quavovik.aiqiu.home.game.itemView.MatchItemTitleCall;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<BaseIndexCell> {

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * The adapter owns this list and fills it by copying from update, so later changes to the
     * caller's list do not reach it.
     */
    private List<GameBaseIndexItem> mDataList = new ArrayList<>();
    private List<String> followedMatches = new ArrayList<>();//关注的Id

    private Context mContext;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener onItemChildClickListener;


    public MatchAdapter(Context context, OnItemClickListener itemClickListener) {
        mContext = context;
        this.itemClickListener = itemClickListener;
    }

    public void update(List<GameBaseIndexItem> mDataList, List<String> followedMatches) {
        this.mDataList.clear();
        // The followed list is kept by reference, not copied. Clearing the old one therefore also
        // empties the object the caller passed in last time. The same instance is left alone so it
        // is not emptied just before it is kept again.
        if (this.followedMatches != followedMatches) {
            this.followedMatches.clear();
        }
        if (mDataList != null) {
            this.mDataList.addAll(mDataList);
        }
        // A null argument becomes an empty list, so cells never receive null for the followed ids.
        this.followedMatches = followedMatches != null ? followedMatches : new ArrayList<>();
        notifyDataSetChanged();
    }


    //viewholde回收之前调用
    @Override
    public void onViewRecycled(BaseIndexCell holder) {
        super.onViewRecycled(holder);
        // Lets the cell release per-row state before the holder is reused for another position.
        holder.onRecycled();
    }

    @Override
    public BaseIndexCell onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new MatchItemTitleCall(mContext, parent);
            case 1:
                return new MatchItemDetailCall(mContext, parent);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(final BaseIndexCell holder, int position) {
        if (holder != null) {
            // The child-click listener is read at bind time. A listener set later reaches only
            // rows that are bound after that.
            holder.setData(mDataList.get(position), followedMatches, onItemChildClickListener);

            holder.itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it reflects any shifts in the adapter since then.
                        itemClickListener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own layout. Only values 0 and 1 map to a cell in
        // onCreateViewHolder.
        return mDataList.get(position).getMViewType();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

}
