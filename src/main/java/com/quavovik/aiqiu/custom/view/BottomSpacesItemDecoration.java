package com.quavovik.aiqiu.custom.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的间距：每项下方留 space
 */
public class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
