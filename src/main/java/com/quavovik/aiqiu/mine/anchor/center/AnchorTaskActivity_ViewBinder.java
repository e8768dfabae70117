package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorTaskActivity_ViewBinder implements ViewBinder<AnchorTaskActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorTaskActivity target, Object source) {
    return new AnchorTaskActivity_ViewBinding<>(target, finder, source);
  }
}
