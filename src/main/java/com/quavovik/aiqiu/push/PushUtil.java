package com.quavovik.aiqiu.push;

import android.text.TextUtils;

import com.quavovik.aiqiu.SoftApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 友盟推送别名设置（主播开播推送）
 */
public class PushUtil {

    /**
     * 绑定别名
     *
     * @param alias     别名（用户uid）
     * @param aliasType 别名类型
     */
    public static void setAlias(String alias, String aliasType) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            return;
        }
        PushAgent.getInstance(SoftApplication.mContext).setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                printLog("setAlias() isSuccess = " + isSuccess + ", message = " + message);
            }
        });
    }

    /**
     * 解绑别名
     *
     * @param alias     别名（用户uid）
     * @param aliasType 别名类型
     */
    public static void deleteAlias(String alias, String aliasType) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            return;
        }
        PushAgent.getInstance(SoftApplication.mContext).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                printLog("deleteAlias() isSuccess = " + isSuccess + ", message = " + message);
            }
        });
    }

    private static void printLog(String msg) {
    }
}
