package com.quavovik.aiqiu.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.CommonParams;

/**
 * 上报基础信息（设备、版本、渠道、网络、屏幕）的后台服务
 */
public class BasicInformationService extends Service {

    private static final String TAG = "BasicInformationService";
    private static final String UP_BASIC_INFORMATION = "/aiqiu/v1/app/basic/information";

    private final Mybinder mBinder = new Mybinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class Mybinder extends Binder {
        public BasicInformationService getService() {
            return BasicInformationService.this;
        }
    }

    /**
     * 上报基础信息
     */
    public void upBasicInformation(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        CommonConfig config = CommonConfig.instance();
        ProRequest.get().setUrl(RequestApi.getUrl(UP_BASIC_INFORMATION))
                .addParam("uid", AccountManager.getInstance().getUid())
                .addParam("deviceId", config.getDeviceID())
                .addParam("macAddress", config.getMacAddress())
                .addParam("versionName", config.getVersionName())
                .addParam("versionCode", String.valueOf(config.getVersionCode()))
                .addParam("channel", config.getChannelName())
                .addParam("osVersion", CommonParams.getRelease())
                .addParam("model", CommonParams.getModel())
                .addParam("screen", dm.widthPixels + "x" + dm.heightPixels)
                .addParam("network", BasicToolUtil.isWifiState(activity) ? "wifi" : "mobile")
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        Log.d(TAG, "upBasicInformation code=" + (response == null ? "" : response.code));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "upBasicInformation fail " + code + " " + msg);
                    }
                });
    }
}
