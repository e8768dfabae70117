/*
 * Drives QQ sign-in by two routes and hands the result to AccountManager. The direct route,
 * loginWithQQ, opens the Tencent login. Its listener stores the returned token and openid on the
 * shared Tencent instance, then updateUserInfo fetches the profile and posts it to
 * MyAccountHandler. The handler chooses between binding QQ to the signed-in account and a fresh
 * third-party login. The Umeng route, loginWithUMQQ, gets the profile from UMShareAPI and makes
 * the same choice in its callback. Both routes need the hosting activity to pass its results to
 * onTencentActivityCallBack.
 */
package com.quavovik.aiqiu.login.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class QQLoginManager {

    private static QQLoginManager mInstance;
    /**
     * Set only by loginWithQQ. Until that has run once, onTencentActivityCallBack skips the
     * Tencent handling and updateUserInfo does nothing.
     */
    private Tencent mTencent;
    /**
     * Shared by the login call and by onTencentActivityCallBack, so an activity result reaches the
     * same success path. The credentials are stored first and the profile fetched second, because
     * the fetch needs the session those credentials make valid.
     */
    private IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };
    private MyAccountHandler mHandler = new MyAccountHandler();

    /**
     * Created on the first call. The Handler in the field initializer binds to the looper of
     * whichever thread makes that first call, so that thread must have a looper, as the main
     * thread does, or construction throws.
     */
    public static QQLoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new QQLoginManager();
        }
        return mInstance;
    }

    /**
     * 自定义提示框
     *
     * @param info
     */
    private void showToast(String info) {
        // Uses the current top activity as context, so the message shows over whatever screen is
        // in front when the callback fires.
        ToastUtil.show(ActivityUtils.getTopActivity(), info, 1);
    }

    /**
     * qq登录
     */
    public void loginWithQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", SoftApplication.mContext);
        // A still-valid session from an earlier login skips the login screen and goes straight to
        // fetching the profile.
        if (!mTencent.isSessionValid()) {
            mTencent.login(ActivityUtils.getTopActivity(), "all", loginListener);
        } else {
            updateUserInfo();
        }
    }

    /**
     * 友盟qq登录
     */
    public void loginWithUMQQ() {
        UMShareAPI.get(ActivityUtils.getTopActivity()).deleteOauth(ActivityUtils.getTopActivity(), SHARE_MEDIA.QQ, null);//获取用户信息前，先清除该平台授权信息
        UMShareAPI.get(ActivityUtils.getTopActivity()).getPlatformInfo(ActivityUtils.getTopActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {//授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {//授权成功的回调
                // If a user is already signed in, the QQ account is attached to that user;
                // otherwise QQ signs in. The uid goes in the openid slot and the unionid goes
                // last, with an empty string where the WeChat flow sends its code.
                if(AccountManager.getInstance().isLogin()){
                    AccountManager.getInstance().thirdBindPlatformLogin(
                            "1",
                            "",
                            data.get("uid"),
                            "android",
                            data.get("name"),
                            data.get("iconurl"),
                            data.get("unionid"));
                } else {
                    AccountManager.getInstance().thirdPlatformLogin(
                            "1",
                            "",
                            data.get("uid"),
                            "android",
                            data.get("name"),
                            data.get("iconurl"),
                            data.get("unionid"));
                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {//授权失败的回调
                showToast("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("取消登录");
            }
        });
    }

    /**
     * Token与openID的拉取
     *
     * @param values
     */
    private void initOpenidAndToken(JSONObject values) {
        try {
            // getString throws if a key is absent, and the empty catch swallows it with no toast.
            // The session is then left unset, so the isSessionValid check in updateUserInfo stops
            // the flow silently.
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // Empty values are ignored the same way, and any earlier token and openid are kept.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建一个 UserInfo 实例
     */
    private void updateUserInfo() {
        // Without a valid session nothing is requested and no callback ever fires.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    showToast("登录失败");
                }

                @Override
                public void onComplete(final Object response) {
                    // Passes the response to MyAccountHandler with what 0, the only code it
                    // handles, so the account work runs on the handler's looper thread.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {
                    showToast("取消登录");
                }

                @Override
                public void onWarning(int arg0) {
                }

            };
            // Built from the QQToken that carries the access token and openid stored earlier.
            UserInfo mInfo = new UserInfo(SoftApplication.mContext, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Activity 回调结果处理
     */
    public void onTencentActivityCallBack(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            // The SDK parses the login result and reports it through loginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            if (requestCode == 10100) {
                if (requestCode == 11101) {
                    Tencent.handleResultData(data, loginListener);
                }
            }
        }
        // Runs even when mTencent is null, so the Umeng route still receives its activity result.
        UMShareAPI.get(ActivityUtils.getTopActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Base listener for the login call. It reports null responses and empty JSON as failures and
     * passes only a non-empty object on to doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                showToast("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object such as {}, with length 0, counts as a failure, not a success.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showToast("登录失败");
                return;
            }
            doComplete(jsonResponse);
        }

        /**
         * No-op by default; loginListener overrides it with the credential and profile steps.
         */
        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            showToast("登录失败");
        }

        @Override
        public void onCancel() {
            showToast("取消登录");
        }

        @Override
        public void onWarning(int arg0) {

        }

    }

    /**
     * 处理获取到的 QQ 用户信息
     */
    private class MyAccountHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Reads nickname and the figureurl_qq_2 avatar, and a missing key is reported as a
            // failed QQ login. The openid fills both the id slot and the last slot, where the
            // Umeng route passes the unionid.
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String nickname = response.getString("nickname");
                    String headimgurl = response.getString("figureurl_qq_2");
                    if(AccountManager.getInstance().isLogin()){
                        AccountManager.getInstance().thirdBindPlatformLogin(
                                "1",
                                "",
                                mTencent.getOpenId(),
                                "android",
                                nickname,
                                headimgurl,
                                mTencent.getOpenId());
                    } else {
                        AccountManager.getInstance().thirdPlatformLogin(
                                "1",
                                "",
                                mTencent.getOpenId(),
                                "android",
                                nickname,
                                headimgurl,
                                mTencent.getOpenId());
                    }

                } catch (Exception e) {
                    // This catch also covers any exception thrown from inside the AccountManager
                    // calls.
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "QQ"));
                }
            }
        }
    }

}
