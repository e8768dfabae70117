// Stand-in for the Aliyun live pusher demo's settings helper (com.aliyun.pusher.core.utils, not a published
// artifact): the beauty values saved by the pusher's settings, with the demo's defaults when none are saved.
package com.aliyun.pusher.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static final String SHAREDPRE_FILE = "sp_push";

    private static final String WHITE = "white";
    private static final String BUFFING = "buffing";
    private static final String RUDDY = "ruddy";
    private static final String CHEEKPINK = "cheekpink";
    private static final String SLIMFACE = "slimface";
    private static final String BIGEYE = "bigeye";

    private static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPRE_FILE, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static int getWhiteValue(Context context) {
        return getInt(context, WHITE, 70);
    }

    public static int getBuffing(Context context) {
        return getInt(context, BUFFING, 40);
    }

    public static int getRuddy(Context context) {
        return getInt(context, RUDDY, 40);
    }

    public static int getCheekpink(Context context) {
        return getInt(context, CHEEKPINK, 15);
    }

    public static int getSlimFace(Context context) {
        return getInt(context, SLIMFACE, 40);
    }

    public static int getBigEye(Context context) {
        return getInt(context, BIGEYE, 30);
    }
}
