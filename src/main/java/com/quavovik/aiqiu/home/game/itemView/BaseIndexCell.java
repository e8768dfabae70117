package com.quavovik.aiqiu.home.game.itemView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;

import java.util.List;

/**
 * 赛程列表条目 ViewHolder 基类
 */
public abstract class BaseIndexCell extends RecyclerView.ViewHolder {

    protected View mViewItem;

    public BaseIndexCell(View itemView) {
        super(itemView);
        mViewItem = itemView;
    }

    /**
     * @param item 条目数据
     * @param list 已关注的赛事 id
     */
    public abstract void setData(GameBaseIndexItem item, List<String> list, MatchAdapter.OnItemChildClickListener onItemChildClickListener);

    //回收前调用
    public void onRecycled() {
    }
}
