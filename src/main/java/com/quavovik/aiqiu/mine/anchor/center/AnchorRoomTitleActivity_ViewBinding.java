package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomTitleActivity_ViewBinding<T extends AnchorRoomTitleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorRoomTitleActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.roomTitleNumber = finder.findRequiredViewAsType(source, R.id.head_right_text, "field 'roomTitleNumber'", TextView.class);
        target.roomTitle = finder.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", EditText.class);
        target.chancel = finder.findRequiredViewAsType(source, R.id.chancel, "field 'chancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.roomTitleNumber = null;
        target.roomTitle = null;
        target.chancel = null;

        this.target = null;
    }
}
