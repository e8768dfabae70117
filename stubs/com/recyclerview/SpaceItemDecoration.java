/*
 * Stand-in for the maker's RecyclerView helper com.recyclerview (not served by any registry): even spacing
 * for a grid, horizontal space between the columns and vertical space between the rows (from dimen res).
 */
package com.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public SpaceItemDecoration(Context context, int horizontalSpaceRes, int verticalSpaceRes, int spanCount) {
        this.horizontalSpace = context.getResources().getDimensionPixelSize(horizontalSpaceRes);
        this.verticalSpace = context.getResources().getDimensionPixelSize(verticalSpaceRes);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
