package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthenticationDataActivity_ViewBinder implements ViewBinder<AuthenticationDataActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationDataActivity target, Object source) {
    return new AuthenticationDataActivity_ViewBinding<>(target, finder, source);
  }
}
