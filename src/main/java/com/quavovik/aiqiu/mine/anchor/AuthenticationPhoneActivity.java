/*
 * First step of the anchor verification flow: it either binds a mobile number with an SMS code
 * plus payout account details, or, when launched with a step extra other than "1", hides the phone
 * form and lets Next go straight to AuthenticationDataActivity. initView reads that extra into
 * isSkip, and onClickEvent branches on it. Requesting a code starts a one-second countdown on a
 * single-thread scheduler that disables the send button. The countdown state lives in time and
 * scheduledExecutorService and is reset when the countdown ends or the activity is destroyed.
 * Submitting runs checkPhone, which advances only when the server reports step "2".
 */
package com.quavovik.aiqiu.mine.anchor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AuthenticationPhoneActivity extends BaseActivity {
    @BindView(R.id.phone_already)
    ImageView phoneAlready;
    @BindView(R.id.phone_already_tip)
    TextView phoneAlreadyTip;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.authentication_send)
    TextView authenticationSend;
    @BindView(R.id.sms_password)
    EditText smsPassword;
    @BindView(R.id.alipay)
    EditText alipay;
    @BindView(R.id.alipay_name)
    EditText alipay_name;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.phone_ly)
    LinearLayout phoneLy;

    private static final String TAG = AuthenticationPhoneActivity.class.getSimpleName();

    /**
     * Created for each countdown in getSmsCode and set back to null by
     * shutdownScheduledExecutorService, so a non-null value means a countdown is in progress.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Seconds left on the resend countdown; it counts down from 60 and is put back to 60 when the
     * countdown ends.
     */
    private int time = 60;
    private String step;
    /**
     * True when the phone is already bound, in which case Next skips validation and the bind
     * request.
     */
    private boolean isSkip = false;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.personal_authentication));
        next.setOnClickListener(this);
        authenticationSend.setOnClickListener(this);
        step = getIntent().getStringExtra("step");
        // A missing extra is treated like "1": the phone form stays visible and must be completed.
        if (step != null) {
            if (step.equals("1")) {
                // 未绑定手机
                isSkip = false;
            } else {
                // 已绑定手机
                isSkip = true;
                phoneLy.setVisibility(View.GONE);
                phoneAlready.setVisibility(View.VISIBLE);
                phoneAlreadyTip.setVisibility(View.VISIBLE);
                // Next is shown enabled straight away, since nothing needs typing on this path.
                next.setBackgroundResource(R.drawable.login_button_enable);
            }
        } else {
            // 未绑定手机
            isSkip = false;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next looks clickable only when both fields have text. Each watcher checks its
                // own field and reads the other, so editing either one refreshes the state. This
                // field's own text is tested untrimmed, the other field's trimmed.
                if (!(editable.toString().length() > 0) || smsPassword.getText().toString().trim().isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_click);
                }
            }
        });
        smsPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!(editable.toString().length() > 0) || phone.getText().toString().trim().isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_click);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the fields and stops the scheduler so no countdown tick posts work to the UI
        // after the activity is gone.
        time = 60;
        step = null;
        isSkip = false;
        shutdownScheduledExecutorService();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.authentication_send:
                if (phone.getText().toString().trim().isEmpty()) {
                    showToast("请输入手机号");
                } else {
                    getSmsCode(phone.getText().toString().trim());
                }
                break;
            case R.id.next:
                // Only the bind path validates input: the phone and code must be non-empty, while
                // the payout fields are sent as typed, even if empty.
                if (!isSkip) {
                    if (phone.getText().toString().trim().isEmpty()) {
                        showToast("请输入手机号");
                        return;
                    }

                    if (smsPassword.getText().toString().trim().isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    }
                    checkPhone();
                } else {
                    openActivity(AuthenticationDataActivity.class);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void getSmsCode(String phone) {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/apply/bindCode"))
                .addParam("mobile", phone)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                printLog("getSmsCode() onSuccess()");
                if (data != null) {
                    if (data.code == Constants.CODE_OK) {
                        // Any earlier scheduler is shut down first, so a repeated successful
                        // request never leaves two countdowns updating the button at once.
                        shutdownScheduledExecutorService();
                        scheduledExecutorService = Executors.newScheduledThreadPool(1);
                        // The first tick runs immediately and then every second. Tick 1 shows
                        // "60秒后重发" and sets time to 59, tick 60 shows "1秒后重发" and sets it to 0,
                        // and tick 61 re-enables the button, restores its label and stops the
                        // scheduler. Ticks run on a pool thread, so view work is posted with
                        // runOnUiThread.
                        scheduledExecutorService.scheduleAtFixedRate(() -> {
                            runOnUiThread(() -> {
                                if (time <= 0) {
                                    authenticationSend.setClickable(true);
                                    authenticationSend.setText(getApplicationContext().getResources().getString(R.string.login_password_get));
                                    time = 60;
                                    shutdownScheduledExecutorService();
                                } else {
                                    authenticationSend.setClickable(false);
                                    authenticationSend.setText(time + "秒后重发");
                                    time--;
                                }
                            });
                        }, 0, 1, TimeUnit.SECONDS);
                    } else {
                        // A non-OK reply shows the server's own message rather than the generic
                        // failure text.
                        showToast(data.msg);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                printLog("getSmsCode() errorCode = " + errCode + ", errorMsg = " + errMsg);
                showToast("验证码获取失败");
            }
        });
    }

    private void checkPhone() {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/apply/bindMobile"))
                .addParam("code", smsPassword.getText().toString().trim())
                .addParam("mobile", phone.getText().toString().trim())
                .addParam("alipayAccount", alipay.getText().toString().trim())
                .addParam("alipayRealName", alipay_name.getText().toString().trim())
                .build().postAsync(new ICallback<AnchorStatusResponse>() {
            @Override
            public void onSuccess(AnchorStatusResponse data) {
                printLog("checkPhone() onSuccess()");
                if (data.code == Constants.CODE_OK) {
                    if (data.data != null) {
                        // The server reports the user's next step; only "2" moves on to the data
                        // step, and any other value shows the failure toast.
                        if (data.data.step.equals("2")) {
                            openActivity(AuthenticationDataActivity.class);
                            finish();
                        } else {
                            toastFailure();
                        }
                    }
                } else {
                    toastFailure();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                printLog("checkPhone() errorCode = " + errCode + ", errorMsg = " + errMsg);
                toastFailure();
            }
        });
    }

    private void shutdownScheduledExecutorService() {
        if (scheduledExecutorService != null) {
            // shutdown() stops future periodic runs of the countdown task, and clearing the field
            // lets the next getSmsCode create a fresh scheduler.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    private void toastFailure() {
        showToast("手机验证失败, 请重新验证");
    }

    private void printLog(String msg) {
    }
}
