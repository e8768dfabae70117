// Stand-in for the Tencent QQ open SDK (com.tencent.connect, a sign-in service, not served): the profile of the
// signed-in stand-in QQ user (nickname made from its openid, no avatar), answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token != null && token.isSessionValid();
        final JSONObject response = new JSONObject();
        if (valid) {
            try {
                response.put("ret", 0);
                response.put("msg", "");
                response.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
                response.put("figureurl_qq_2", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(100030, "token 无效，请重新登录", null));
                }
            }
        });
    }
}
