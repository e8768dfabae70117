package com.quavovik.aiqiu.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgotPasswordActivity_ViewBinder implements ViewBinder<ForgotPasswordActivity> {
    @Override
    public Unbinder bind(Finder finder, ForgotPasswordActivity target, Object source) {
        return new ForgotPasswordActivity_ViewBinding<>(target, finder, source);
    }
}
