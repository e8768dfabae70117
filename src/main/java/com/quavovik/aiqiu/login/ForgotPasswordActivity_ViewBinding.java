package com.quavovik.aiqiu.login;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
    protected T target;

    public ForgotPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
        target.sendMessage = finder.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", TextView.class);
        target.loginPwdEt = finder.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", EditText.class);
        target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
        target.login_pwd = finder.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.login = null;
        target.sendMessage = null;
        target.loginPwdEt = null;
        target.loginPhone = null;
        target.login_pwd = null;

        this.target = null;
    }
}
