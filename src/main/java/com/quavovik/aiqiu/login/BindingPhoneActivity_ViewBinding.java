package com.quavovik.aiqiu.login;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
    protected T target;

    public BindingPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
        target.sendMessage = finder.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", TextView.class);
        target.loginYzmEt = finder.findRequiredViewAsType(source, R.id.login_yzm_et, "field 'loginYzmEt'", EditText.class);
        target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.login = null;
        target.sendMessage = null;
        target.loginYzmEt = null;
        target.loginPhone = null;

        this.target = null;
    }
}
