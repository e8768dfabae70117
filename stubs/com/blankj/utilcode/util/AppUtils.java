/*
 * Replacement for AndroidUtilCode (com.blankj.utilcode.util): only an androidx build of it is served, which
 * cannot load beside support 27, so the members the app calls are written here. Listening for the app going
 * to the foreground or background.
 */
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    public static void registerAppStatusChangedListener(Object obj, Utils.OnAppStatusChangedListener listener) {
        Utils.getActivityLifecycle().addOnAppStatusChangedListener(obj, listener);
    }

    public static void unregisterAppStatusChangedListener(Object obj) {
        Utils.getActivityLifecycle().removeOnAppStatusChangedListener(obj);
    }
}
