/*
 * Resets a forgotten password. The user enters a phone number, an SMS code and a new password, and
 * the submit button is enabled only once all three pass checkBtn. The phone field can be
 * pre-filled from the intent extra Constants.KEY_PHONE. Requesting a code encrypts the number,
 * posts it, and on an OK reply runs a 60-second resend countdown driven by a one-thread scheduler
 * that ticks on the UI thread. Submitting calls AccountManager.goToLoginForgot and closes the
 * screen when it reports resultCode 0.
 */
package com.quavovik.aiqiu.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.SecretUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ForgotPasswordActivity extends BaseActivity {

    private final static String TAG = ForgotPasswordActivity.class.getSimpleName();

    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.send_message)
    TextView sendMessage;
    /**
     * Holds the SMS verification code: its empty check prompts for a code, and its text is passed
     * as the code argument.
     */
    @BindView(R.id.login_pwd_et)
    EditText loginPwdEt;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    /**
     * Holds the new password, passed on as pwd and required by checkBtn to be at least 8
     * characters after trimming.
     */
    @BindView(R.id.login_pwd)
    EditText login_pwd;
    /**
     * Seconds left before a code can be requested again. It is changed only inside the UI-thread
     * tick and reset to 60 when the countdown ends or the screen is destroyed.
     */
    private int time = 60;
    /**
     * Null whenever no countdown is running, which shutdownScheduledExecutorService relies on.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private Bundle bundle;
    /**
     * Number handed in by the launching screen; null when there are no extras or no such key.
     */
    private String phone;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        bundle = getIntent().getExtras();
        if (null != bundle) {
            phone = bundle.getString(Constants.KEY_PHONE);
        }
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("忘记密码");
    }

    @Override
    public void initView() {
        login.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // setOnClickListener makes a view clickable, so the button starts switched off until
        // checkBtn approves the input.
        login.setClickable(false);
        // All three fields share checkBtn, so editing any one of them re-evaluates the button.
        loginPwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });

        loginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });

        login_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        // Set after the watchers are attached, so a pre-filled number also runs checkBtn. A null
        // phone just leaves the field empty.
        loginPhone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time = 60;
        phone = null;
        bundle = null;
        // Stops the scheduler so no further ticks are scheduled for a destroyed screen.
        shutdownScheduledExecutorService();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // 登录
            case R.id.login:
                // These checks give a specific prompt for each empty field. The password length
                // rule is enforced only through checkBtn's control of the button.
                if (TextUtils.isEmpty(loginPhone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(loginPwdEt.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(login_pwd.getText().toString().trim())) {
                    showToast("请输入密码");
                    return;
                }
                // The arguments go in the order code, phone, password.
                goToLoginForgot(loginPwdEt.getText().toString().trim(), loginPhone.getText().toString().trim(), login_pwd.getText().toString().trim());
                break;
            // 获取验证码
            case R.id.send_message:
                // The phone is checked only for emptiness before a code is requested.
                if (TextUtils.isEmpty(loginPhone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }
                getLoginCode(loginPhone.getText().toString().trim());
                break;
        }
    }

    /**
     * Enables the button when the phone and code are non-empty after trimming and the trimmed
     * password has more than 7 characters. For example, "abcd1234" passes and "abcd123" does not;
     * "  abcd123 " also fails, because trimming leaves 7.
     */
    private void checkBtn() {
        if (loginPhone.getText().toString().trim().length() > 0 &&
                loginPwdEt.getText().toString().trim().length() > 0 && login_pwd.getText().toString().trim().length() > 7) {
            login.setBackgroundResource(R.drawable.login_button_enable);
            login.setClickable(true);
        } else {
            login.setBackgroundResource(R.drawable.login_button_disable);
            login.setClickable(false);
        }
    }

    /**
     * 请求登录验证码
     *
     * @param phone
     */
    private void getLoginCode(String phone) {
        showProgressDialog();
        // 加密手机号码
        String encryptPhone = SecretUtils.encrypt3DES(phone.getBytes(), "YOUR_3DES_KEY_PLACEHOLDER".getBytes());
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.LOGIN_CODE_ENCRYPT))
                .addParam("mobile", encryptPhone)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("getLoginCode() onSuccess()");
                        // The dialog is closed first, so it disappears on every path; a null
                        // response does nothing more.
                        dismissProgressDialog();
                        if (response != null) {
                            // A non-OK code shows the server message and starts no countdown, so
                            // another request can be made at once.
                            if (response.code != Constants.CODE_OK) {
                                printLog("getLoginCode() onSuccess() response.code != Constants.CODE_OK");
                                showToast(response.msg);
                                return;
                            }

                            // 利用线程池定时执行定时任务
                            shutdownScheduledExecutorService();
                            scheduledExecutorService = Executors.newScheduledThreadPool(1);
                            // The first tick runs at once and then every second on the UI thread.
                            // Ticks one to sixty show 60 down to 1, leaving time at 0. The
                            // sixty-first tick, about 60 seconds in, re-enables the button,
                            // restores its label, resets time and stops the scheduler.
                            scheduledExecutorService.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                                if (time <= 0) {
                                    sendMessage.setClickable(true);
                                    sendMessage.setText(getApplicationContext().getResources().getString(R.string.login_password_get));
                                    time = 60;
                                    shutdownScheduledExecutorService();
                                } else {
                                    sendMessage.setClickable(false);
                                    sendMessage.setText(time + "秒后重发");
                                    time--;
                                }
                            }), 0, 1, TimeUnit.SECONDS);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getLoginCode() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        dismissProgressDialog();
                        // Transport failures show a fixed message; errorCode and errorMsg reach
                        // only printLog.
                        showToast("验证码获取失败");
                    }
                });
    }

    /**
     * 发送重置密码请求
     *
     * @param code
     * @param phone
     * @param pwd
     */
    private void goToLoginForgot(String code, String phone, String pwd) {
        showProgressDialog();
        // On resultCode 0 the screen only closes, with no user info reload. Any other code toasts
        // the message supplied by AccountManager.
        AccountManager.getInstance().goToLoginForgot(phone, pwd, code, (resultCode, message) -> {
            dismissProgressDialog();
            if (resultCode == 0) {
                finish();
            } else {
                showToast(message);
            }
        });
    }

    /**
     * 关闭定时器
     */
    private void shutdownScheduledExecutorService() {
        // The null check and reset make extra calls do nothing, so the final tick, a new request
        // and onDestroy can all call this. After shutdown() no further periodic runs start.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    private void printLog(String str) {
    }
}
