package com.quavovik.aiqiu.utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.SoftApplication;

/**
 * 再按一次退出程序
 */
public class ExitAppUtil {

    private static final long EXIT_INTERVAL = 2000;
    private static long mExitTime = 0;

    public static void exitApp() {
        long now = System.currentTimeMillis();
        if (now - mExitTime > EXIT_INTERVAL) {
            ToastUtil.showShort(SoftApplication.mContext, "再按一次退出程序");
            mExitTime = now;
        } else {
            mExitTime = 0;
            ActivityUtils.finishAllActivities();
        }
    }
}
