/*
 * Stand-in for the maker's utility library com.common.utils (not served by any registry): tells a repeated
 * click on the same view (within 500 ms).
 */
package com.common.utils;

import android.os.SystemClock;

public class RepeatedClickHandler {

    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime = -1;

    /** 同一个控件在间隔内被重复点击时返回 true */
    public static synchronized boolean isDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = lastClickTime >= 0 && viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return repeated;
    }
}
