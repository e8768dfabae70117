// Stand-in for the Umeng push SDK (com.umeng.message, a push service, not served): registration gives this
// install's device token (made once per install and kept in the app's preferences), delivered on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken());
            }
        });
    }

    /** 统计应用启动（推送到达率统计用） */
    public void onAppStart() {
        Log.d(TAG, "app start, device token " + deviceToken());
    }

    /** 绑定别名：本机记住 类型 → 别名，结果在主线程回调 */
    public void setAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias_" + type, alias).apply();
        postAliasResult(true, "alias " + type + " set", callback);
    }

    /** 解绑别名：只有当前绑定的别名才会被删除 */
    public void deleteAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean bound = alias != null && alias.equals(sp.getString("alias_" + type, null));
        if (bound) {
            sp.edit().remove("alias_" + type).apply();
        }
        postAliasResult(bound, bound ? "alias " + type + " deleted" : "alias not bound", callback);
    }

    private void postAliasResult(final boolean isSuccess, final String message, final UTrack.ICallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(isSuccess, message);
            }
        });
    }

    private synchronized String deviceToken() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            sp.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }
}
