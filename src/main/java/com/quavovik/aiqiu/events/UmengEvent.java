package com.quavovik.aiqiu.events;

import com.quavovik.aiqiu.SoftApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public class UmengEvent {

    public static void onEventExpose(String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(SoftApplication.mContext, eventId, map);
    }
}
