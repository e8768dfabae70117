/*
 * Horizontally scrolling strip of tabs built from an STabViewAdapter. setAdapter asks the adapter
 * for one view per position and puts the views in a single horizontal LinearLayout. A click on a
 * tab notifies the registered listener and then selects that tab. selectTab marks each tab
 * selected or not through the adapter, then smoothly scrolls so the chosen tab is centered,
 * waiting for layout when the tab has not been measured yet.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollableTabView extends HorizontalScrollView {
    public interface OnScrollableTabItemClickListener {
        public void OnItemClicked(View v, int pos);
    }

    /**
     * Sole child of this scroll view; it holds the tab views in adapter order, so a child's index
     * equals its tab position.
     */
    private final LinearLayout mContainer;
    private STabViewAdapter mAdapter = null;
    private OnScrollableTabItemClickListener itemClickListener;

    /**
     * Instantiates a new common list view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        addView(mContainer);
    }

    public ScrollableTabView(Context context) {
        this(context, null);
    }

    public ScrollableTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAdapter(STabViewAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            initTabs();
        }
    }

    public void setOnScrollableTabItemClickListener(OnScrollableTabItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initTabs() {
        mContainer.removeAllViews();
        if (mAdapter == null)
            return;
        if (mAdapter.getCount() == 0)
            return;
        // Views are rebuilt from scratch on each call, and the captured index lets each click
        // listener report its own position.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int index = i;
            View view = mAdapter.getView(i);
            mContainer.addView(view);
            view.setFocusable(true);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClicked(v, index);
                    }
                    selectTab(index);
                }
            });
        }
        // The first tab starts selected once all the views are added.
        selectTab(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Last nonzero width of this view, kept so centering still works if getWidth() reads 0 at
     * scroll time.
     */
    private int viewWidth = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void selectTab(int position) {
        if (mContainer.getChildCount() == 0) return;
        // Positions at or beyond the tab count fall back to the first tab.
        if (position >= mContainer.getChildCount()) {
            position = 0;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            // Each tab view's tag must be the adapter's ScrollableTabViewHolder, because it is
            // cast here and passed back to the adapter.
            mAdapter.setTextSelectedStatus(
                    (STabViewAdapter.ScrollableTabViewHolder) v.getTag(), i == position);
        }
        final View selectView = mContainer.getChildAt(position);
        final int selectWidth = selectView.getMeasuredWidth();
        final int left = selectView.getLeft();
        // A width and left of 0 mean the tab has not been laid out yet, so the scroll is posted to
        // run after layout and reads the real values then.
        if (selectWidth == 0 && left == 0) {// 选中的右边还处于布局阶段
            final int finalPosition = position;
            selectView.post(new Runnable() {
                @Override
                public void run() {
                    int w = selectView.getMeasuredWidth();
                    int l = selectView.getLeft();
                    scrollToSelectView(finalPosition, w, l);
                }
            });
        } else {
            scrollToSelectView(position, selectWidth, left);
        }
    }

    private void scrollToSelectView(final int position, final int selectWidth,
                                    final int left) {
        if (getWidth() != 0) {
            viewWidth = getWidth();
        }
        // Centers the tab. For left 300, width 100 and view width 400, the scroll x is 300 - 200 +
        // 50 = 150, which puts the tab's middle (350) at the view's middle (150 + 200).
        smoothScrollTo(left - viewWidth / 2 + selectWidth / 2, getScrollY());
        mAdapter.getView(position);
    }

}
