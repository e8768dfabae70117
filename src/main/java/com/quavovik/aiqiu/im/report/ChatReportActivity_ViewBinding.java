package com.quavovik.aiqiu.im.report;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class ChatReportActivity_ViewBinding<T extends ChatReportActivity> implements Unbinder {
    protected T target;

    public ChatReportActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tv_chat_report_btn = finder.findRequiredViewAsType(source, R.id.tv_chat_report_btn, "field 'tv_chat_report_btn'", TextView.class);
        target.chat_report_number = finder.findRequiredViewAsType(source, R.id.chat_report_number, "field 'chat_report_number'", TextView.class);
        target.ed_chat_report_content = finder.findRequiredViewAsType(source, R.id.ed_chat_report_content, "field 'ed_chat_report_content'", EditText.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_chat_report_btn = null;
        target.chat_report_number = null;
        target.ed_chat_report_content = null;
        target.recyclerView = null;

        this.target = null;
    }
}
