package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthenticationIntroduceActivity_ViewBinder implements ViewBinder<AuthenticationIntroduceActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationIntroduceActivity target, Object source) {
    return new AuthenticationIntroduceActivity_ViewBinding<>(target, finder, source);
  }
}
