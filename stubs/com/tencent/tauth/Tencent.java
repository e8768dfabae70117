// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, a sign-in service, not served). No QQ app or QQ
// sign-in page exists here, so login completes at once (on the main thread) with a stand-in identity made
// per call (openid and access_token from random UUIDs), so the app's code after the sign-in runs.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;
    private static final String KEY_RESPONSE = "key_response";
    /** 有效期 90 天 */
    private static final String EXPIRES_IN = "7776000";

    private static final Map<String, Tencent> instances = new HashMap<>();

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
            qqToken.setOpenId(openId);
            qqToken.setAccessToken(accessToken, EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public void logout(Context context) {
        qqToken.setOpenId(null);
        qqToken.setAccessToken(null, "0");
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * 登录页返回的结果交给 listener；本替身的登录不经过 Activity，只有带登录结果的 Intent 才会被处理
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null || data.getStringExtra(KEY_RESPONSE) == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", data.getStringExtra(KEY_RESPONSE)));
        }
        return true;
    }
}
