package com.quavovik.aiqiu;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.blankj.utilcode.util.Utils;
import com.network.http.ProRequest;
import com.quavovik.aiqiu.utils.ActivityLifecycleCallbacksUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

/**
 * 应用入口
 */
public class SoftApplication extends Application {

    public static SoftApplication instance;
    public static Context mContext;
    /**
     * 友盟推送的设备token
     */
    public String umDeviceToken;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();

        Utils.init(this);
        CommonConfig.instance().init(this);
        ActivityLifecycleCallbacksUtil.registerLifeCycleCallbacks();
        // 网络请求的公共请求头
        ProRequest.setHeaderProvider(() -> CommonConfig.instance().getCommonHeaders());
        // LeanCloud 聊天室
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        // 友盟推送注册，取得设备token
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                umDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
        // 友盟QQ登录
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
