package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号（manifest 中 UMENG_CHANNEL 的 meta-data）
 */
public class ChannelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";
    private static String mChannel;

    public static String getCurrentChannel(Context context) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_KEY);
                channel = value == null ? null : value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mChannel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        return mChannel;
    }
}
