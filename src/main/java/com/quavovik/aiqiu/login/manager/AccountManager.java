/*
 * Keeps the signed-in user's session and profile in one lazily created shared instance and wraps
 * the account network calls. The token and uid are cached in fields and fall back to
 * SharedPreferenceUtils when empty. Each login path (SMS code, password, third party) stores
 * token, uid, name and avatar in fields, in preferences and in the xx_n_t cookie, then calls
 * getUserInfo to fill the remaining profile fields. getUserInfo posts a sticky UserInfoEvent on
 * success and calls logout when the server answers with a non-OK code. logout clears fields,
 * cookies and stored credentials and posts a sticky LogOutEvent. Results reach callers through
 * OnCompleteListener, whose onSuccess is also called with failure codes.
 */
package com.quavovik.aiqiu.login.manager;

import android.text.TextUtils;

import com.aliyun.pusher.core.utils.ToastUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.login.bean.UserInfoResponse;
import com.quavovik.aiqiu.login.bean.UserLoginResponse;
import com.quavovik.aiqiu.login.bean.ZcodeResponse;
import com.quavovik.aiqiu.push.PushUtil;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.quavovik.aiqiu.utils.SecretUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    /**
     * Created on the first getInstance call. logout resets the fields but keeps this same
     * instance.
     */
    private static AccountManager mInstance = null;
    /**
     * Null until loaded and "" after logout. getToken reloads it from preferences in both cases,
     * while isLogin reads the field directly.
     */
    private String mToken;
    /**
     * Filled from preferences by getUid, from the login response's uid, and overwritten by
     * getUserInfo with the profile's id field.
     */
    private String mUid;
    private String mUname;
    private String mMobile;
    private String followCount;//关注数量
    private String followOtherCount;//被关注数目
    /**
     * getUserInfo sets this back to true on every successful refresh, so a false set through
     * setCanEditUname lasts only until the next profile load.
     */
    private boolean canEditUname = true;// 是否可以修改用户名，true，可以，false，不可以

    /**
     * The wx, qq and zfb fields are filled only by getUserInfo or their setters; logout blanks
     * wxBindStatus and qqBindStatus but leaves the names and the zfb fields as they were.
     */
    private String wxBindStatus;
    private String wxName;
    private String qqBindStatus;
    private String qqName;
    private String zfbName;
    private String zfbBindStatus;
    /**
     * coin, diamond, followCount and followOtherCount are blanked to "" by logout, and their
     * getters turn null or "" into "0".
     */
    private String coin;//金币
    private String diamond;// 钻石
    /**
     * Unlike coin, withdrawRmb and rmb have no default in their getters and stay null until the
     * first successful getUserInfo.
     */
    private String withdrawRmb;// 提现比例，1金币*？元
    private String coin2rmb;// 我的人民币余额折合金币
    private String rmb;// 我的人民币余额
    private String mAvatarUrl;// 头像Url
    /**
     * Copied from the profile's isSetPassword by getUserInfo; the set-password and forgot-password
     * calls below do not change it.
     */
    private boolean isSetPwd;//是否设置密码
    private String bankBindStatus;//绑定的银行卡状态
    private String bankCard;//绑定的银行卡号
    private String bankMobile;//绑定银行卡的手机号
    private String withDrawPay;//是否有资格提现 有提现资格为非空
    /**
     * Drives the push alias: getUserInfo registers the uid alias when this is true, and logout
     * removes it before clearing the uid.
     */
    private boolean anchor;//是否是主播

    public boolean isFromPush() {
        return isFromPush;
    }

    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }

    private boolean isFromPush = false;
    /**
     * Only getUserInfo writes this; it has no setter, and logout does not reset it.
     */
    private String logOutStatus;

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean getUpdate() {
        return isUpdate;
    }

    private boolean isUpdate = false;

    /**
     * getToken runs first because it moves a saved token from preferences into mToken. getUserInfo
     * returns at once unless isLogin sees that token. Example: after an app restart mToken is
     * null, getToken loads the stored token, the cookie is set, and the profile fetch goes ahead.
     */
    private AccountManager() {
        CookieUtils.AddCookie("xx_n_t", getToken());
        getUserInfo();
    }

    /**
     * The first call builds the instance, and that starts a profile request as a side effect when
     * a token is stored.
     */
    public static AccountManager getInstance() {
        if (mInstance == null) {
            mInstance = new AccountManager();
        }
        return mInstance;
    }

    /**
     * Returns the cached token, or reads preferences when the field is null or "". After logout
     * both are "", so the result stays "" until a login stores a new token. Example: field "" and
     * stored "abc" gives "abc", which is then kept in mToken.
     */
    public String getToken() {
        if (StringUtil.isNullOrEmpty(mToken)) {
            mToken = SharedPreferenceUtils.getInstance().getToken();
        }
        return mToken;
    }

    /**
     * Same lazy fallback as getToken, reading the stored uid when the field is null or "".
     */
    public String getUid() {
        if (StringUtil.isNullOrEmpty(mUid)) {
            mUid = SharedPreferenceUtils.getInstance().getUserUid();
        }
        return mUid;
    }

    /**
     * No preference fallback here, unlike getUid; the value is null until a login response or
     * getUserInfo fills it.
     */
    public String getUname() {
        return mUname;
    }

    public void setUname(String mUname) {
        this.mUname = mUname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getMobile() {
        return this.mMobile;
    }

    /**
     * Never returns null: a null or "" balance, as after logout, is shown as "0".
     */
    public String getCoin() {
        return TextUtils.isEmpty(coin) ? "0" : coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDiamond() {
        return TextUtils.isEmpty(diamond) ? "0" : diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    /**
     * Uses "0.00" rather than "0" as the fallback for an unset converted amount.
     */
    public String getCoin2rmb() {
        return TextUtils.isEmpty(coin2rmb) ? "0.00" : coin2rmb;
    }

    public void setCoin2rmb(String coin2rmb) {
        this.coin2rmb = coin2rmb;
    }

    /**
     * Falls back to "0" when the count is null or "", matching getFollowOtherCount below.
     */
    public String getFollowCount() {
        return TextUtils.isEmpty(followCount) ? "0" : followCount;
    }

    public String getFollowOtherCount() {
        return TextUtils.isEmpty(followOtherCount) ? "0" : followOtherCount;
    }

    /**
     * Returned as stored, so callers can get null before the first profile load.
     */
    public String getWithdrawRmb() {
        return withdrawRmb;
    }

    //余额
    public String getRmb() {
        // May be null before the first profile load; no default is applied.
        return rmb;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getWxBindStatus() {
        return wxBindStatus;
    }

    public void setWxBindStatus(String wxBindStatus) {
        this.wxBindStatus = wxBindStatus;
    }

    public String getQqBindStatus() {
        return qqBindStatus;
    }

    public void setQqBindStatus(String qqBindStatus) {
        this.qqBindStatus = qqBindStatus;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getZfbBindStatus() {
        return zfbBindStatus;
    }

    public void setZfbBindStatus(String zfbBindStatus) {
        this.zfbBindStatus = zfbBindStatus;
    }

    public String getZfbName() {
        return zfbName;
    }

    public void setZfbName(String zfbName) {
        this.zfbName = zfbName;
    }

    public void setCanEditUname(boolean canEditUname) {
        this.canEditUname = canEditUname;
    }

    /**
     * True by default and after each profile refresh; false only after setCanEditUname(false).
     */
    public boolean getCanEditUname() {
        return canEditUname;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    /**
     * Raw server value; callers decide eligibility from whether it is empty.
     */
    public String getWithDrawPay() {
        return withDrawPay;
    }

    public void setWithDrawPay(String withDrawPay) {
        this.withDrawPay = withDrawPay;
    }

    public String getBankBindStatus() {
        return bankBindStatus;
    }

    public void setBankBindStatus(String bankBindStatus) {
        this.bankBindStatus = bankBindStatus;
    }

    public String getLogOutStatus() {
        return logOutStatus;
    }


    /**
     * Reads only the in-memory token through StringUtil.isNotNull, without the preference fallback
     * getToken uses. It turns true once a login or getToken has filled mToken. logout sets mToken
     * to "".
     */
    public boolean isLogin() {
        return StringUtil.isNotNull(mToken);
    }

    public boolean isAnchor() {
        return anchor;
    }

    /**
     * These four are public and set by getUserInfo, which also saves them to preferences; the
     * getters below read preferences when a field is empty.
     */
    public String coinShopContent;
    public String coinShopUrl;
    public String inviteContent;
    public String inviteUrl;

    /**
     * When the field is null or "", returns the saved copy without writing it back to the field.
     * So each call repeats the preference read until getUserInfo runs. The same pattern is used by
     * the three getters that follow.
     */
    public String getCoinShopContent() {
        if (TextUtils.isEmpty(coinShopContent)) {
            return SharedPreferenceUtils.getInstance().getCoinShopContent();
        }
        return coinShopContent;
    }

    public String getCoinShopUrl() {
        if (TextUtils.isEmpty(coinShopUrl)) {
            return SharedPreferenceUtils.getInstance().getCoinShopUrl();
        }
        return coinShopUrl;
    }

    public String getInviteContent() {
        if (TextUtils.isEmpty(inviteContent)) {
            return SharedPreferenceUtils.getInstance().getInviteContent();
        }
        return inviteContent;
    }

    public String getInviteUrl() {
        if (TextUtils.isEmpty(inviteUrl)) {
            return SharedPreferenceUtils.getInstance().getInviteUrl();
        }
        return inviteUrl;
    }

    /***
     * 退出登录
     */
    public void logout() {
        if (isAnchor()) {
            PushUtil.deleteAlias(mUid, "USER_PUSH");
        }
        anchor = false;
        mUid = "";
        mToken = "";
        mAvatarUrl = "";
        mUname = "";
        mMobile = "";
        coin = "";
        diamond = "";
        followCount = "";
        followOtherCount = "";
        wxBindStatus = "";
        qqBindStatus = "";
        // Drops both the xx_n_t request cookie and the web cookies, so later requests and web
        // pages no longer carry the old session.
        CookieUtils.removeCookie("xx_n_t");
        CookieUtils.removeWebCookie(SoftApplication.mContext);
        // Clearing the stored uid and token is required: otherwise getToken and getUid would
        // reload the old values from preferences, and isLogin could become true again.
        SharedPreferenceUtils.getInstance().setUserUid("");
        SharedPreferenceUtils.getInstance().setToken("");
        NoviceGiftmanager.getInstance().resetEnvVariable();
        // Sticky, so a subscriber that registers after logout still receives the most recent
        // LogOutEvent.
        EventBus.getDefault().postSticky(new LogOutEvent(null));
    }

    /*****
     * 登陆
     *
     * @param phone
     * @param code
     */
    public void goToLogin(final String phone, String code, final String from, final OnCompleteListener listener) {
        // Sends the SMS code, the phone number and the device token held by SoftApplication. The
        // from parameter is not added to the request.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_SMS))
                .addParam("code", code)
                .addParam("mobile", phone)
                .addParam("umengDeviceToken", SoftApplication.instance.umDeviceToken)
                .build()
                .postAsync(new ICallback<UserLoginResponse>() {
                    @Override
                    public void onSuccess(UserLoginResponse userLoginResponse) {
                        // All handling, including saving the session, sits inside this check, so a
                        // login made with a null listener is not stored.
                        if (listener != null) {
                            if (userLoginResponse.data != null) {
                                if (userLoginResponse.code == Constants.CODE_OK) {
                                    // Fields are set before getUserInfo below because getUserInfo
                                    // returns early unless isLogin sees the new mToken.
                                    mToken = userLoginResponse.data.token;
                                    mUname = userLoginResponse.data.uname;
                                    mUid = userLoginResponse.data.uid;
                                    mAvatarUrl = userLoginResponse.data.avatarUrl;
                                    CookieUtils.AddCookie("xx_n_t", mToken);
                                    SharedPreferenceUtils.getInstance().setUserUid(mUid);
                                    SharedPreferenceUtils.getInstance().setToken(mToken);
                                    SharedPreferenceUtils.getInstance().setCnname(mUname);
                                    SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                                    getUserInfo();
                                }
                                // The listener gets the server code and message for any code, OK
                                // or not; callers must compare the code with Constants.CODE_OK.
                                listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                            } else {
                                listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Transport failures only show a toast; the listener is not called.
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 密码登陆
     *
     * @param phone
     * @param pwd
     */
    public void goToLoginPwd(String phone, String pwd, final OnCompleteListener listener) {
        // The phone number and password are each 3DES-encrypted by SecretUtils with the same key
        // bytes, after String.getBytes with the platform default charset. phone and pwd must be
        // non-null, or getBytes throws before any request is made.
        final String mobile = SecretUtils.encrypt3DES(phone.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        final String password = SecretUtils.encrypt3DES(pwd.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_PWD))
                .addParam("account", mobile)
                .addParam("password", password)
                .build()
                .postAsync(new ICallback<UserLoginResponse>() {
                    @Override
                    public void onSuccess(UserLoginResponse userLoginResponse) {
                        // Same flow as the SMS login: a session is saved only when a listener is
                        // given, data is present and the code is OK, and the listener is told the
                        // code either way.
                        if (listener != null) {
                            if (userLoginResponse.data != null) {
                                if (userLoginResponse.code == Constants.CODE_OK) {
                                    mToken = userLoginResponse.data.token;
                                    mUname = userLoginResponse.data.uname;
                                    mUid = userLoginResponse.data.uid;
                                    mAvatarUrl = userLoginResponse.data.avatarUrl;
                                    CookieUtils.AddCookie("xx_n_t", mToken);
                                    SharedPreferenceUtils.getInstance().setUserUid(mUid);
                                    SharedPreferenceUtils.getInstance().setToken(mToken);
                                    SharedPreferenceUtils.getInstance().setCnname(mUname);
                                    SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                                    getUserInfo();
                                }
                                listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                            } else {
                                listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 设置密码
     *
     * @param phone
     * @param pwd
     */
    public void goToLoginSetPwd(String phone, String pwd, String code, final OnCompleteListener listener) {
        final String mobile = SecretUtils.encrypt3DES(phone.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        final String password = SecretUtils.encrypt3DES(pwd.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        // Sends the current session's uid and uname, from getUid and getUname, along with the
        // encrypted phone, encrypted password and SMS code. No local state changes here.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_SET_PWD))
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", mobile)
                .addParam("password", password)
                .addParam("code", code)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (listener != null) {
                            // A null response shows the network-error toast instead of calling the
                            // listener. A non-null response passes its code on unchanged.
                            if (baseResponse != null) {
                                listener.onSuccess(baseResponse.code, baseResponse.msg);
                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 忘记密码
     *
     * @param phone
     * @param pwd
     */
    public void goToLoginForgot(String phone, String pwd, String code, final OnCompleteListener listener) {
        final String mobile = SecretUtils.encrypt3DES(phone.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        final String password = SecretUtils.encrypt3DES(pwd.getBytes(), "REPLACE_WITH_3DES_SECRET_KEY".getBytes());
        // Same request shape and callback handling as goToLoginSetPwd, sent to the forgot-password
        // endpoint.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_SET_FORGOT))
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", mobile)
                .addParam("password", password)
                .addParam("code", code)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (listener != null) {
                            if (baseResponse != null) {
                                listener.onSuccess(baseResponse.code, baseResponse.msg);
                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 绑定手机号
     *
     * @param phone
     * @param code
     */
    public void goToLoginBindMobile(String phone, String code, final OnCompleteListener listener) {
        // Unlike the password calls, the phone number is sent unencrypted. mMobile is not updated
        // here; it changes on the next getUserInfo.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_BIND_MOBILE))
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", phone)
                .addParam("code", code)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (listener != null) {
                            if (baseResponse != null) {
                                listener.onSuccess(baseResponse.code, baseResponse.msg);
                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }


    /*****
     * 绑定第三方账号
     *
     * @param type
     * @param tpCode
     * @param openId
     * @param from
     * @param nickName
     * @param headImgUrl
     * @param unionId
     */
    public void thirdBindPlatformLogin(String type, String tpCode, String openId, String from, String nickName, String headImgUrl, String unionId) {
        // Links a third-party account to the signed-in user; mobile and code are sent as empty
        // strings. There is no listener: results show as toasts or as a refreshed profile.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_BIND_THIRDPARTY))
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("type", type)
                .addParam("tpCode", tpCode)
                .addParam("openId", openId)
                .addParam("unionId", unionId)
                .addParam("from", from)
                .addParam("nickName", nickName)
                .addParam("headImgUrl", headImgUrl)
                .addParam("mobile", "")
                .addParam("code", "")
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            if (response.code == Constants.CODE_OK) {
                                // Refreshing the profile updates the bind status and name fields
                                // and posts a new UserInfoEvent that screens can react to.
                                getUserInfo();
                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, response.msg);
                            }
                        } else {
                            ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 第三方 Zcode登陆
     *
     */
    public void thirdZcodeLogin(final OnCompleteListener listener) {
        // GET request with no parameters. On an OK code the response's data string is passed to
        // the listener in place of a message.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_THIRDPARTY_CODE))
                .build()
                .getAsync(new ICallback<ZcodeResponse>() {
                    @Override
                    public void onSuccess(ZcodeResponse response) {
                        // A null data field shows the network-error toast even when the code is
                        // OK; a non-OK code with data shows the server message and skips the
                        // listener.
                        if (response.data != null) {
                            if (response.code == Constants.CODE_OK) {
                                if (listener != null) {
                                    listener.onSuccess(response.code, response.data);
                                }
                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, response.msg);
                            }
                        } else {
                            ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });


    }

    /*****
     * 第三方登陆 验证
     *
     * @param type
     * @param tpCode
     * @param openId
     * @param from
     * @param nickName
     * @param headImgUrl
     * @param unionId
     */
    public void thirdPlatformLogin(String type, String tpCode, String openId, String from, String nickName, String headImgUrl, String unionId) {
        // Signs in with third-party identity fields, sending mobile and code as empty strings. No
        // listener is taken; callers learn of the result through the sticky UserInfoEvent or the
        // toasts.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LOGIN_THIRDPARTY))
                .addParam("type", type)
                .addParam("tpCode", tpCode)
                .addParam("openId", openId)
                .addParam("unionId", unionId)
                .addParam("from", from)
                .addParam("nickName", nickName)
                .addParam("headImgUrl", headImgUrl)
                .addParam("mobile", "")
                .addParam("code", "")
                .build()
                .postAsync(new ICallback<UserLoginResponse>() {
                    @Override
                    public void onSuccess(UserLoginResponse userLoginResponse) {
                        if (userLoginResponse != null) {
                            // Both a non-null data field and an OK code are needed; any other
                            // non-null response shows the server message.
                            if (userLoginResponse.data != null && userLoginResponse.code == Constants.CODE_OK) {
                                mToken = userLoginResponse.data.token;
                                mUname = userLoginResponse.data.uname;
                                mUid = userLoginResponse.data.uid;
                                mAvatarUrl = userLoginResponse.data.avatarUrl;
                                CookieUtils.AddCookie("xx_n_t", mToken);
                                SharedPreferenceUtils.getInstance().setUserUid(mUid);
                                SharedPreferenceUtils.getInstance().setToken(mToken);
                                SharedPreferenceUtils.getInstance().setCnname(mUname);
                                SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                                // Both calls pass their isLogin check because mToken was just set.
                                // They start back to back, and the shown code does not order their
                                // responses.
                                getUserAutoLogin();
                                getUserInfo();
                                // After the session is saved, the coin mall list is fetched once
                                // for each novice-gift task type whose check is enabled, register
                                // and login in turn.
                                if(NoviceGiftmanager.getInstance().isRegisterOpenLogin()){
                                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
                                }
                                if(NoviceGiftmanager.getInstance().isLoginOpenLogin()){
                                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.LOGIN_TASK);
                                }

                            } else {
                                ToastUtil.showShort(SoftApplication.mContext, userLoginResponse.msg);
                            }
                        } else {
                            ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }


                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showShort(SoftApplication.mContext, errorMsg);
                    }
                });
    }

    /*****
     * 获取 自己的用户信息
     */
    public void getUserInfo() {

        // Without an in-memory token nothing is requested, and the callback is never reached.
        if (!isLogin()) {
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.USER_INFO))
                .build()
                .getAsync(new ICallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        // Only a non-null response with an OK code and non-null data updates the
                        // fields. An OK code with null data changes nothing.
                        if (userInfoResponse != null && userInfoResponse.code == Constants.CODE_OK) {
                            if (null != userInfoResponse.data) {
                                mUname = userInfoResponse.data.uname;
                                mAvatarUrl = userInfoResponse.data.avatarUrl;
                                SharedPreferenceUtils.getInstance().setCnname(mUname);
                                SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                                mMobile = userInfoResponse.data.mobile;
                                coin = userInfoResponse.data.coin;
                                diamond = userInfoResponse.data.diamond;
                                // The uid is replaced with the profile's id field but is not
                                // written to preferences here; only the login paths save it.
                                mUid = userInfoResponse.data.id;
                                followCount = userInfoResponse.data.followCount;
                                followOtherCount = userInfoResponse.data.followOtherCount;
                                withdrawRmb = userInfoResponse.data.withdrawRmb;
                                coin2rmb = userInfoResponse.data.coin2rmb;
                                rmb = userInfoResponse.data.rmb;
                                wxBindStatus = userInfoResponse.data.wxBindStatus;
                                wxName = userInfoResponse.data.wxName;
                                qqBindStatus = userInfoResponse.data.qqBindStatus;
                                qqName = userInfoResponse.data.qqName;
                                zfbBindStatus = userInfoResponse.data.zfbBindStatus;
                                zfbName = userInfoResponse.data.zfbName;
                                isSetPwd = userInfoResponse.data.isSetPassword;
                                bankBindStatus = userInfoResponse.data.bankBindStatus;
                                bankCard = userInfoResponse.data.bankCard;
                                bankMobile = userInfoResponse.data.bankMobile;
                                withDrawPay = userInfoResponse.data.withDrawPay;
                                // Reset on every successful refresh, so any earlier
                                // setCanEditUname(false) is dropped.
                                canEditUname = true;
                                anchor = userInfoResponse.data.isAnchor;
                                logOutStatus = userInfoResponse.data.logOutStatus;
                                coinShopContent = userInfoResponse.data.coinShopContent;
                                coinShopUrl = userInfoResponse.data.coinShopUrl;
                                inviteContent = userInfoResponse.data.inviteContent;
                                inviteUrl = userInfoResponse.data.inviteUrl;
                                // Re-adds the cookie through getToken, which also covers a field
                                // that is empty while preferences still hold a token.
                                CookieUtils.AddCookie("xx_n_t", getToken());
                                if (anchor) {
                                    PushUtil.setAlias(mUid, "USER_PUSH");
                                }
                                // The fields, including the four shop and invite texts, are
                                // already set here, so subscribers that read the getters see the
                                // new values. Those texts are saved to preferences only after the
                                // event is posted.
                                EventBus.getDefault().postSticky(new UserInfoEvent(userInfoResponse));
                                SharedPreferenceUtils.getInstance().setCoinShopContent(coinShopContent);
                                SharedPreferenceUtils.getInstance().setCoinShopUrl(coinShopUrl);
                                SharedPreferenceUtils.getInstance().setInviteContent(inviteContent);
                                SharedPreferenceUtils.getInstance().setInviteUrl(inviteUrl);
                            }
                        } else if (userInfoResponse != null) {
                            // For code 1024 a toast first tells the user the account has been
                            // deregistered; every non-OK response then falls through to logout.
                            if (userInfoResponse.code == 1024) {
                                ToastUtils.showToast(SoftApplication.mContext, "您的账号已注销，请重新登录");
                            }
                            // getInstance returns this same object, so this clears the session
                            // held here and posts the LogOutEvent.
                            AccountManager.getInstance().logout();
                        }
                    }

                    // Network failures are ignored, so the fields keep their previous values.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });


    }

    /*****
     * 自动登陆，刷新登录凭证
     */
    public void getUserAutoLogin() {

        if (!isLogin()) {
            return;
        }
        // Asks the server for a fresh token using the current uid and uname; it is skipped when
        // isLogin is false.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.USER_AUTO_LOGIN))
                .addParam("userId", getUid())
                .addParam("uname", getUname())
                .build()
                .postAsync(new ICallback<UserLoginResponse>() {
                    @Override
                    public void onSuccess(UserLoginResponse userLoginResponse) {
                        // On an OK code with data, the token, uid, name and avatar are replaced in
                        // memory, in the cookie and in preferences. Unlike the login paths,
                        // getUserInfo is not called.
                        if (userLoginResponse.data != null && userLoginResponse.code == Constants.CODE_OK) {
                            mToken = userLoginResponse.data.token;
                            mUname = userLoginResponse.data.uname;
                            mUid = userLoginResponse.data.uid;
                            mAvatarUrl = userLoginResponse.data.avatarUrl;
                            CookieUtils.AddCookie("xx_n_t", mToken);
                            SharedPreferenceUtils.getInstance().setUserUid(mUid);
                            SharedPreferenceUtils.getInstance().setToken(mToken);
                            SharedPreferenceUtils.getInstance().setCnname(mUname);
                            SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                        }

                    }

                    // Failures are ignored and the old token stays in use.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });


    }

    /**
     * 增加关注主播
     *
     * @param id 主播id
     */
    public void addAnchor(String id, final OnCompleteListener listener) {
        // Posts the anchor id as cid. Follow counts are not changed locally; they update on the
        // next getUserInfo.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.Add_ANCHOR))
                .addParam("cid", id)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Every outcome goes through listener.onSuccess with a fixed message: the
                        // success text for CODE_OK and the failure text for any other code. A null
                        // response calls nothing.
                        if (response != null) {
                            if (response.code == Constants.CODE_OK) {
                                if (listener != null) {
                                    listener.onSuccess(response.code, "关注成功 ");
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(response.code, "关注失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (listener != null) {
                            // A transport failure is reported through onSuccess too, with the
                            // error code and the failure text, so callers tell results apart only
                            // by the code.
                            listener.onSuccess(errorCode, "关注失败");
                        }
                    }
                });
    }

    /**
     * 取消关注主播
     *
     * @param id 主播id
     */
    public void cancelAnchor(String id, final OnCompleteListener listener) {
        // Mirrors addAnchor on the cancel endpoint, with its own fixed success and failure texts.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.CANCEL_ANCHOR))
                .addParam("cid", id)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            if (response.code == Constants.CODE_OK) {
                                if (listener != null) {
                                    listener.onSuccess(response.code, "取消关注成功");
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(response.code, "取消关注失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (listener != null) {
                            // As in addAnchor, network errors reach the listener as onSuccess with
                            // the error code.
                            listener.onSuccess(errorCode, "取消关注失败");
                        }
                    }
                });


    }

    /**
     * A single callback serves every outcome, including failures in addAnchor and cancelAnchor, so
     * implementations must check code against Constants.CODE_OK. From thirdZcodeLogin the message
     * carries the response data instead of a server message.
     */
    public interface OnCompleteListener {
        void onSuccess(int code, String message);
    }

}
