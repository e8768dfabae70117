package com.quavovik.aiqiu.login;

import android.widget.TextView;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.utils.SecretUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 请求短信验证码并倒计时 60 秒（与忘记密码、绑定手机页相同的请求方式）
 */
class LoginCodeSender {
    private final BaseActivity activity;
    private final TextView sendMessage;
    private int time = 60;
    private ScheduledExecutorService scheduledExecutorService;

    LoginCodeSender(BaseActivity activity, TextView sendMessage) {
        this.activity = activity;
        this.sendMessage = sendMessage;
    }

    /**
     * 请求登录验证码
     *
     * @param phone
     */
    void getLoginCode(String phone) {
        activity.showProgressDialog();
        // 加密手机号码
        String encryptPhone = SecretUtils.encrypt3DES(phone.getBytes(), "YOUR_3DES_KEY_PLACEHOLDER".getBytes());
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.LOGIN_CODE_ENCRYPT))
                .addParam("mobile", encryptPhone)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        activity.dismissProgressDialog();
                        if (response != null) {
                            if (response.code != Constants.CODE_OK) {
                                activity.showToast(response.msg);
                                return;
                            }

                            // 利用线程池定时执行定时任务
                            shutdown();
                            scheduledExecutorService = Executors.newScheduledThreadPool(1);
                            scheduledExecutorService.scheduleAtFixedRate(() -> activity.runOnUiThread(() -> {
                                if (time <= 0) {
                                    sendMessage.setClickable(true);
                                    sendMessage.setText(activity.getApplicationContext().getResources().getString(R.string.login_password_get));
                                    time = 60;
                                    shutdown();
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
                        activity.dismissProgressDialog();
                        activity.showToast("验证码获取失败");
                    }
                });
    }

    /**
     * 关闭定时器
     */
    void shutdown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }
}
