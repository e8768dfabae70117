/*
 * Replacement for AndroidUtilCode (com.blankj.utilcode.util): only an androidx build of it is served, which
 * cannot load beside support 27, so the members the app calls are written here. Error log with a tag.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void eTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(contents[i]);
            }
        }
        Log.e(tag, sb.toString());
    }
}
