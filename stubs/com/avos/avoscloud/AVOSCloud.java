// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): set-up of the in-process chat service
// that replaces LeanCloud's realtime servers (see im/v2/AVIMClient).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private static Context applicationContext;
    private static String applicationId;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
        applicationId = appId;
    }

    /** 未调用 initialize 时聊天客户端无法登录（与原 SDK 一致） */
    public static boolean isInitialized() {
        return applicationContext != null && applicationId != null;
    }
}
