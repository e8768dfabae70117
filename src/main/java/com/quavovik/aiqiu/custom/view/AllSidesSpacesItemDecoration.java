package com.quavovik.aiqiu.custom.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的间距：每项四周留 space
 */
public class AllSidesSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public AllSidesSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
