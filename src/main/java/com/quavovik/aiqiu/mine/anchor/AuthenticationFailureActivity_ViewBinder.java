package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthenticationFailureActivity_ViewBinder implements ViewBinder<AuthenticationFailureActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationFailureActivity target, Object source) {
    return new AuthenticationFailureActivity_ViewBinding<>(target, finder, source);
  }
}
