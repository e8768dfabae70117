package com.quavovik.aiqiu.utils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * 穿山甲内容（短视频）SDK 组件的创建
 */
public class DPHolder {

    private static volatile DPHolder mInstance;

    public static DPHolder getInstance() {
        if (mInstance == null) {
            synchronized (DPHolder.class) {
                if (mInstance == null) {
                    mInstance = new DPHolder();
                }
            }
        }
        return mInstance;
    }

    /**
     * 沉浸式小视频组件
     */
    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }
}
