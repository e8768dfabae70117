package com.quavovik.aiqiu.player.utils;

import android.text.TextUtils;
import android.util.Log;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 观看时长统计：开播放时开始计时，退出直播间时上报观看秒数（观看任务）
 */
public class WatchTimeManager {
    private static WatchTimeManager mInstance;
    private String mCid;
    private long mStartTime;

    public static WatchTimeManager getInstance() {
        if (mInstance == null) {
            mInstance = new WatchTimeManager();
        }
        return mInstance;
    }

    /** 开始计时，已在计时其他直播间时先上报 */
    public void setWatchTime(String channelName, String cid) {
        if (mCid != null && !TextUtils.equals(mCid, cid)) {
            postWatchTime(channelName, mCid, true);
        }
        if (mCid == null) {
            mCid = cid;
            mStartTime = System.currentTimeMillis();
        }
    }

    /** 上报观看时长，exit 为 true 时停止计时，否则重新计时 */
    public void postWatchTime(String channelName, String cid, boolean exit) {
        if (mCid == null || !TextUtils.equals(mCid, cid)) {
            return;
        }
        long duration = (System.currentTimeMillis() - mStartTime) / 1000;
        if (exit) {
            mCid = null;
        } else {
            mStartTime = System.currentTimeMillis();
        }
        if (!AccountManager.getInstance().isLogin() || duration <= 0) {
            return;
        }
        Log.e("api2", "观看时长 " + channelName + ": " + duration + "s");
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.SET_WATCH))
                .addParam("cid", cid)
                .addParam("duration", String.valueOf(duration))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }
}
