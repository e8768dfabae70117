package com.quavovik.aiqiu.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.QQLoginManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录：验证码登录、密码登录、QQ、微信
 */
public class LoginActivity extends BaseActivity {

    EditText loginPhone;
    EditText loginYzmEt;
    EditText loginPwd;
    TextView sendMessage;
    TextView login;
    TextView tvLoginType;
    TextView tvForgotPassword;
    LinearLayout llLoginCode;
    LinearLayout llLoginPwd;
    ImageView imgLoginQq;
    ImageView imgLoginWechat;
    TextView tvUserAgreement;
    TextView tvPrivacyAgreement;

    /*** true 验证码登录，false 密码登录 */
    private boolean isCodeLogin = true;
    private LoginCodeSender codeSender;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_login);
        loginPhone = findViewById(R.id.login_phone);
        loginYzmEt = findViewById(R.id.login_yzm_et);
        loginPwd = findViewById(R.id.login_pwd);
        sendMessage = findViewById(R.id.send_message);
        login = findViewById(R.id.login);
        tvLoginType = findViewById(R.id.tv_login_type);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        llLoginCode = findViewById(R.id.ll_login_code);
        llLoginPwd = findViewById(R.id.ll_login_pwd);
        imgLoginQq = findViewById(R.id.img_login_qq);
        imgLoginWechat = findViewById(R.id.img_login_wechat);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvPrivacyAgreement = findViewById(R.id.tv_privacy_agreement);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
        codeSender = new LoginCodeSender(this, sendMessage);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("登录");
    }

    @Override
    public void initView() {
        sendMessage.setOnClickListener(this);
        login.setOnClickListener(this);
        tvLoginType.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        imgLoginQq.setOnClickListener(this);
        imgLoginWechat.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        showLoginType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        codeSender.shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQLoginManager.getInstance().onTencentActivityCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onClickEvent(View view) {
        String phone = loginPhone.getText().toString().trim();
        switch (view.getId()) {
            // 获取验证码
            case R.id.send_message:
                if (checkPhone(phone)) {
                    codeSender.getLoginCode(phone);
                }
                break;
            // 登录
            case R.id.login:
                if (!checkPhone(phone)) {
                    return;
                }
                if (isCodeLogin) {
                    String code = loginYzmEt.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                        return;
                    }
                    AccountManager.getInstance().goToLogin(phone, code, "android", this::onLoginResult);
                } else {
                    String pwd = loginPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        showToast("请输入密码");
                        return;
                    }
                    AccountManager.getInstance().goToLoginPwd(phone, pwd, this::onLoginResult);
                }
                break;
            // 切换验证码/密码登录
            case R.id.tv_login_type:
                isCodeLogin = !isCodeLogin;
                showLoginType();
                break;
            case R.id.tv_forgot_password:
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_PHONE, phone);
                openActivity(ForgotPasswordActivity.class, bundle);
                break;
            case R.id.img_login_qq:
                QQLoginManager.getInstance().loginWithQQ();
                break;
            case R.id.img_login_wechat:
                WeChatLoginManager.sendAuth(this);
                break;
            case R.id.tv_user_agreement:
                ActivityLauncher.startWebViewActivity(this, RequestApi.SERVICE_AGREEMENT, "用户协议");
                break;
            case R.id.tv_privacy_agreement:
                ActivityLauncher.startWebViewActivity(this, RequestApi.PRIVACY_AGREEMENT, "隐私政策");
                break;
            default:
                break;
        }
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return false;
        }
        if (!phone.matches("^1\\d{10}$")) {
            showToast(getString(R.string.login_phone_error));
            return false;
        }
        return true;
    }

    private void onLoginResult(int code, String message) {
        // 成功后等待用户信息（UserInfoEvent）再关闭
        if (code != Constants.CODE_OK) {
            showToast(message);
        }
    }

    private void showLoginType() {
        llLoginCode.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
        llLoginPwd.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
        tvForgotPassword.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
        tvLoginType.setText(isCodeLogin ? "密码登录" : "验证码登录");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UserInfoEvent event) {
        if (AccountManager.getInstance().isLogin() && !isFinishing()) {
            finish();
        }
    }
}
