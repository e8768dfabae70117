package com.quavovik.aiqiu.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 让 RecyclerView 平滑滚动到指定条目并置顶
 */
public class RecyclerViewSmoothMoveUtils {

    /**
     * 目标条目在可见范围下方时，需要在滚动停止后再次滚动
     */
    private static boolean mShouldScroll;
    private static int mToPosition;

    public static boolean ismShouldScroll() {
        return mShouldScroll;
    }

    public static void setmShouldScroll(boolean shouldScroll) {
        mShouldScroll = shouldScroll;
    }

    public static int getmToPosition() {
        return mToPosition;
    }

    public static void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 目标在可见范围上方
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 目标可见，滚动到顶部
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 目标在可见范围下方，先滚动到可见，停止后再置顶
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
