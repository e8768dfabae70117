/*
 * Replacement for AndroidUtilCode (com.blankj.utilcode.util): only an androidx build of it is served, which
 * cannot load beside support 27, so the members the app calls are written here. A debouncing click listener
 * (a second click within a second is ignored).
 */
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {

    private static final long DEBOUNCING_DEFAULT_VALUE = 1000;

    private ClickUtils() {
    }

    public abstract static class OnDebouncingClickListener implements View.OnClickListener {

        private long lastClickTime = -1;

        public abstract void onDebouncingClick(View v);

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime >= 0 && now - lastClickTime < DEBOUNCING_DEFAULT_VALUE) {
                return;
            }
            lastClickTime = now;
            onDebouncingClick(v);
        }
    }
}
