/*
 * Stand-in for the maker's utility library com.common.utils (not served by any registry): whether an app is
 * installed.
 */
package com.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** 判断应用是否安装 */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
