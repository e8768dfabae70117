package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorCenterActivity_ViewBinder implements ViewBinder<AnchorCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorCenterActivity target, Object source) {
    return new AnchorCenterActivity_ViewBinding<>(target, finder, source);
  }
}
