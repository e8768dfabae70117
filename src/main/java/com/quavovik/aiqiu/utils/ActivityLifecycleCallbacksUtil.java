/*
 * Hooks app-wide foreground and background transitions through AndroidUtilCode's status listener.
 * Every return to the foreground triggers the account manager's auto-login, while going to the
 * background only logs.
 */
package com.quavovik.aiqiu.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class ActivityLifecycleCallbacksUtil {

    private static final String TAG = "ActivityLifecycleCallbacksUtil";

    public static void registerLifeCycleCallbacks() {
        AppUtils.registerAppStatusChangedListener(SoftApplication.mContext, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                LogUtils.eTag(TAG, "onForeground");
                // Runs on each switch to the foreground, not only the first launch.
                AccountManager.getInstance().getUserAutoLogin();
            }

            @Override
            public void onBackground() {
                LogUtils.eTag(TAG, "onBackground");
            }
        });
    }

    public static void unregisterLifeCycleCallbacks() {
        // Removes the listener that was registered under the same application Context.
        AppUtils.unregisterAppStatusChangedListener(SoftApplication.mContext);
    }
}
