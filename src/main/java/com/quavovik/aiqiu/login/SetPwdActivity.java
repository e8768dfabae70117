package com.quavovik.aiqiu.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 设置密码
 */
public class SetPwdActivity extends BaseActivity {

    EditText loginPhone;
    EditText loginPwdEt;
    EditText loginPwd;
    TextView sendMessage;
    TextView login;

    private LoginCodeSender codeSender;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_set_pwd);
        loginPhone = findViewById(R.id.login_phone);
        loginPwdEt = findViewById(R.id.login_pwd_et);
        loginPwd = findViewById(R.id.login_pwd);
        sendMessage = findViewById(R.id.send_message);
        login = findViewById(R.id.login);
    }

    @Override
    public void dealLogicBeforeInitView() {
        codeSender = new LoginCodeSender(this, sendMessage);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("设置密码");
    }

    @Override
    public void initView() {
        login.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        loginPhone.setText(AccountManager.getInstance().getMobile());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeSender.shutdown();
    }

    @Override
    public void onClickEvent(View view) {
        String phone = loginPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.login:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                String code = loginPwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                String pwd = loginPwd.getText().toString().trim();
                if (pwd.length() < 8) {
                    showToast(getString(R.string.login_pwd_hint));
                    return;
                }
                AccountManager.getInstance().goToLoginSetPwd(phone, pwd, code, (resultCode, message) -> {
                    if (resultCode == 0) {
                        AccountManager.getInstance().setSetPwd(true);
                        AccountManager.getInstance().getUserInfo();
                        finish();
                    } else {
                        showToast(message);
                    }
                });
                break;
            // 获取验证码
            case R.id.send_message:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                codeSender.getLoginCode(phone);
                break;
            default:
                break;
        }
    }
}
