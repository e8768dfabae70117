package com.quavovik.aiqiu.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindingPhoneActivity_ViewBinder implements ViewBinder<BindingPhoneActivity> {
    @Override
    public Unbinder bind(Finder finder, BindingPhoneActivity target, Object source) {
        return new BindingPhoneActivity_ViewBinding<>(target, finder, source);
    }
}
