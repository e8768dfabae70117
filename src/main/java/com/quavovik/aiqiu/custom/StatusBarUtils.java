package com.quavovik.aiqiu.custom;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.common.utils.StatusbarUtils;

/**
 * 状态栏工具：透明状态栏、状态栏文字深色/浅色
 */
public class StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void setTransparent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        StatusbarUtils.translucentStatusBar(activity, true);
    }

    /**
     * @param dark true: 状态栏文字和图标为深色；false: 浅色
     */
    public static void setTextDark(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
