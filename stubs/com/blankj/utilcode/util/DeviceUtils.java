/*
 * Replacement for AndroidUtilCode (com.blankj.utilcode.util): only an androidx build of it is served, which
 * cannot load beside support 27, so the members the app calls are written here. A device id that stays the
 * same for this install.
 */
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceUtils {

    private static final String KEY_UDID = "KEY_UDID";
    private static volatile String udid;

    private DeviceUtils() {
    }

    /** 由 ANDROID_ID 得出的 UUID（没有时随机生成），保存后不再改变 */
    @SuppressLint("HardwareIds")
    public static synchronized String getUniqueDeviceId() {
        if (udid != null) {
            return udid;
        }
        SharedPreferences sp = Utils.getApp().getSharedPreferences("Utils", Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_UDID, null);
        if (saved != null) {
            udid = saved;
            return udid;
        }
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            udid = "2" + UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        } else {
            udid = "9" + UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString(KEY_UDID, udid).apply();
        return udid;
    }
}
