package com.quavovik.aiqiu.custom.view;

import android.view.View;
import android.widget.TextView;

/**
 * Supplies tab views to ScrollableTabView. Every view from getView needs a ScrollableTabViewHolder
 * as its tag, because selectTab casts each tag to that type.
 */
abstract public class STabViewAdapter {

    abstract public View getView(int position);

    abstract public int getCount();

    abstract public void setTextSelectedStatus(ScrollableTabViewHolder holder, boolean isSelected);

    /**
     * The Class ScrollableTabViewHolder.
     */
    public class ScrollableTabViewHolder {

        /**
         * the red point.
         */
        public View indicator;

        /**
         * the tv.
         */
        public TextView name;

        /**
         * Instantiates a new views holder wrapper.
         *
         * @param view     the view
         * @param redPoint the red point
         */
        public ScrollableTabViewHolder(TextView view , View redPoint) {
            name = view;
            indicator = redPoint;
        }
    }
}
