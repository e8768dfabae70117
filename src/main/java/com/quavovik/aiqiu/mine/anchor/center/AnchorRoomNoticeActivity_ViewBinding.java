package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomNoticeActivity_ViewBinding<T extends AnchorRoomNoticeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorRoomNoticeActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.noticeNumber = finder.findRequiredViewAsType(source, R.id.head_right_text, "field 'noticeNumber'", TextView.class);
        target.noticeContent = finder.findRequiredViewAsType(source, R.id.room_notice_content, "field 'noticeContent'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noticeNumber = null;
        target.noticeContent = null;

        this.target = null;
    }
}
