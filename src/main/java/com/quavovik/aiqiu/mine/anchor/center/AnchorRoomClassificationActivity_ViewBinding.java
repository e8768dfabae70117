package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomClassificationActivity_ViewBinding<T extends AnchorRoomClassificationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorRoomClassificationActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.classesRc = finder.findRequiredViewAsType(source, R.id.classes_rc, "field 'classesRc'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.classesRc = null;

        this.target = null;
    }
}
