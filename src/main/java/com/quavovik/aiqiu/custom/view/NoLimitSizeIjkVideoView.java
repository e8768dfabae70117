/*
 * Video view whose measured size the caller can pin. setWH stores a width and height and requests
 * layout, and onMeasure then replaces the measured size with them.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class NoLimitSizeIjkVideoView extends IjkVideoView {
    int w = 0;
    int h = 0;

    public NoLimitSizeIjkVideoView(Context context) {
        super(context);
    }

    public NoLimitSizeIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLimitSizeIjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A width of 0 turns the override off and restores normal measuring; the height is applied as
     * given, even when it is 0.
     */
    public void setWH(int w, int h) {
        this.w = w;
        this.h = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (w != 0) {
            setMeasuredDimension(w, h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the stored size replaces whatever the parent class
        // measured.
        if (w != 0) {
            setMeasuredDimension(w, h);
        }
    }
}
