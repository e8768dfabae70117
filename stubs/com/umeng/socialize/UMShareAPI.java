// Stand-in for the Umeng share SDK (com.umeng.socialize, a share/sign-in service, not served). As in the SDK,
// QQ sign-in goes through the Tencent SDK (here its stand-in, which signs in a stand-in identity) with the app
// id given to PlatformConfig.setQQZone, then reads the profile; results come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;
    private IUiListener pendingQQListener;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (PlatformConfig.getQQAppId() != null) {
            Tencent.createInstance(PlatformConfig.getQQAppId(), context).logout(context);
        }
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final int action = UMAuthListener.ACTION_GET_PROFILE;
        if (PlatformConfig.getQQAppId() == null) {
            listener.onError(platform, action, new IllegalStateException("PlatformConfig.setQQZone 未设置"));
            return;
        }
        listener.onStart(platform);
        final Tencent tencent = Tencent.createInstance(PlatformConfig.getQQAppId(), context);
        pendingQQListener = new QQListener(platform, listener) {
            @Override
            void completed(Object response) {
                new UserInfo(context, tencent.getQQToken()).getUserInfo(new QQListener(platform, listener) {
                    @Override
                    void completed(Object profile) {
                        JSONObject json = (JSONObject) profile;
                        Map<String, String> data = new HashMap<>();
                        data.put("uid", tencent.getOpenId());
                        data.put("openid", tencent.getOpenId());
                        data.put("unionid", tencent.getOpenId());
                        data.put("accessToken", tencent.getQQToken().getAccessToken());
                        data.put("name", json.optString("nickname"));
                        data.put("iconurl", json.optString("figureurl_qq_2"));
                        listener.onComplete(platform, action, data);
                    }
                });
            }
        };
        tencent.login(activity, "all", pendingQQListener);
    }

    /** QQ 登录页的结果交回 Tencent SDK 处理 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingQQListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, pendingQQListener);
        }
    }

    private abstract static class QQListener implements IUiListener {
        private final SHARE_MEDIA platform;
        private final UMAuthListener listener;

        QQListener(SHARE_MEDIA platform, UMAuthListener listener) {
            this.platform = platform;
            this.listener = listener;
        }

        abstract void completed(Object response);

        @Override
        public void onComplete(Object response) {
            completed(response);
        }

        @Override
        public void onError(UiError e) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Exception(e.errorMessage));
        }

        @Override
        public void onCancel() {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }

        @Override
        public void onWarning(int code) {
        }
    }
}
