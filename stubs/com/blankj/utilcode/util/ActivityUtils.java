/*
 * Replacement for AndroidUtilCode (com.blankj.utilcode.util): only an androidx build of it is served, which
 * cannot load beside support 27, so the members the app calls are written here. The top activity,
 * finishing all activities and starting an activity by class.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** 栈顶（最近显示）的 Activity；没有时为 null */
    public static Activity getTopActivity() {
        return Utils.getActivityLifecycle().getTopActivity();
    }

    /** 关闭所有 Activity（从栈顶开始） */
    public static void finishAllActivities() {
        List<Activity> activities = new ArrayList<>(Utils.getActivityLifecycle().mActivityList);
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Activity top = getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
