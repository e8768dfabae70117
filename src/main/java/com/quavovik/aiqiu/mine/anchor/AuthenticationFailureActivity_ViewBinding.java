package com.quavovik.aiqiu.mine.anchor;

import android.support.annotation.UiThread;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationFailureActivity_ViewBinding<T extends AuthenticationFailureActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AuthenticationFailureActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.reason = finder.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        target.modifyBtn = finder.findRequiredViewAsType(source, R.id.modify_btn, "field 'modifyBtn'", TextView.class);
        target.logout = finder.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.reason = null;
        target.modifyBtn = null;
        target.logout = null;

        this.target = null;
    }
}
