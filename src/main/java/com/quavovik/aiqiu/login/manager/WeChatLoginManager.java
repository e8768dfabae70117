/*
 * Runs WeChat sign-in in three steps and keeps no state between them. sendAuth asks the installed
 * WeChat app for authorization with the snsapi_userinfo scope. The code that authorization returns
 * must then be given to getAccessToken, which trades it for an access token and openid.
 * getWeChatUserInfo uses those to fetch the profile, then binds it to the signed-in account or
 * uses it for a new third-party login through AccountManager. Each failure along the way ends in
 * the same login-failure toast.
 */
package com.quavovik.aiqiu.login.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginManager {



    /**
     * 自定义提示框
     */
    public static void showToast(String info) {
        ToastUtil.show(ActivityUtils.getTopActivity(), info, 1);
    }

    public static void sendAuth(Activity activity) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        //判断是否安装微信
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            iwxapi.sendReq(req);
        } else {
            // Without WeChat installed, no request is sent and only the toast appears.
            showToast(SoftApplication.mContext.getString(R.string.not_installed_weChat));
        }
    }

    /**
     * 获取openid accessToken值用于后期操作
     * @param mCode 请求码
     */
    public static void getAccessToken(final String mCode){
        // The request is asynchronous, so this method returns before any login happens, and all
        // results arrive in the callback.
        ProRequest.get()
                .setUrl("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParam("appid", "YOUR_WECHAT_APP_ID")
                .addParam("secret", "YOUR_WECHAT_APP_SECRET")
                .addParam("code", mCode)
                .addParam("grant_type","authorization_code")
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // An empty body ends in the failure toast. So does a body lacking access_token or
                // openid, such as an error reply, because getString throws JSONException for a
                // missing key.
                if (!response.toString().isEmpty()) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response.toString());
                        String accessToken = json.getString("access_token");
                        String openId = json.getString("openid");
                        // The original code is forwarded so it can accompany the profile to
                        // AccountManager.
                        getWeChatUserInfo(openId, accessToken,mCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                    }
                } else {
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
            }
        });

    }

    /**
     * 微信登录
     */
    private static void getWeChatUserInfo(String openId, String accessToken,final String mCode) {

        ProRequest.get()
                .setUrl("https://api.weixin.qq.com/sns/userinfo")
                .addParam("openid", openId)
                .addParam("access_token", accessToken)
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The profile must contain openid, nickname, headimgurl and unionid. If any one is
                // missing, getString throws and the user sees the failure toast without being
                // logged in.
                if (!response.toString().isEmpty()) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response.toString());
                        // This openid is read from the profile reply and shadows the parameter of
                        // the same name.
                        String openId = json.getString("openid");
                        String nickname = json.getString("nickname");
                        String headimgurl = json.getString("headimgurl");
                        String unionid = json.getString("unionid");

                        // A signed-in user gets WeChat attached to the account; otherwise WeChat
                        // signs in. The first argument is "0" here, where the QQ manager passes
                        // "1", and the code fills the second slot, where QQ passes an empty
                        // string.
                        if(AccountManager.getInstance().isLogin()){
                            AccountManager.getInstance().thirdBindPlatformLogin(
                                    "0",
                                    mCode,
                                    openId,
                                    "android",
                                    nickname,
                                    headimgurl,
                                    unionid);
                        } else {
                            AccountManager.getInstance().thirdPlatformLogin(
                                    "0",
                                    mCode,
                                    openId,
                                    "android",
                                    nickname,
                                    headimgurl,
                                    unionid);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                    }
                } else {
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                }
            }

            // Covers network and HTTP failures. The error code and message are dropped, and only
            // the generic toast is shown.
            @Override
            public void onFail(int errorCode, String errorMessage) {
                showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
            }
        });
    }
}
