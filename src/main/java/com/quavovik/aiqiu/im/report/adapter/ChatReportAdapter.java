package com.quavovik.aiqiu.im.report.adapter;

import android.content.Context;

import com.quavovik.aiqiu.report.adapter.ReportAdapter;

/**
 * 私信举报原因列表，与直播间举报同一个单选列表
 */
public class ChatReportAdapter extends ReportAdapter {

    public ChatReportAdapter(Context context) {
        super(context);
    }
}
