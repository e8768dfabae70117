package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorSetUpActivity_ViewBinder implements ViewBinder<AnchorSetUpActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorSetUpActivity target, Object source) {
    return new AnchorSetUpActivity_ViewBinding<>(target, finder, source);
  }
}
