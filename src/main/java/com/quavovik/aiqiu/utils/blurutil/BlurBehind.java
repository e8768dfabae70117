package com.quavovik.aiqiu.utils.blurutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

/**
 * 将缓存的模糊截图设为页面背景（BlurBehind）
 */
public class BlurBehind {

    private static BlurBehind mInstance;
    /**
     * 模糊后的截图缓存，没有时不设置背景
     */
    private static Bitmap mCachedBlurBitmap;

    private int mAlpha = 255;
    private int mFilterColor = -1;

    public static BlurBehind getInstance() {
        if (mInstance == null) {
            mInstance = new BlurBehind();
        }
        return mInstance;
    }

    public BlurBehind withAlpha(int alpha) {
        this.mAlpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.mFilterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        if (activity == null || mCachedBlurBitmap == null || mCachedBlurBitmap.isRecycled()) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), mCachedBlurBitmap);
        drawable.setAlpha(mAlpha);
        if (mFilterColor != -1) {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.argb(mAlpha, Color.red(mFilterColor),
                    Color.green(mFilterColor), Color.blue(mFilterColor)), PorterDuff.Mode.SRC_ATOP));
        }
        activity.getWindow().setBackgroundDrawable(drawable);
    }
}
