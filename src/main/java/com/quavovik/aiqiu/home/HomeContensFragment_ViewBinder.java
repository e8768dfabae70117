package com.quavovik.aiqiu.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeContensFragment_ViewBinder implements ViewBinder<HomeContensFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeContensFragment target, Object source) {
    return new HomeContensFragment_ViewBinding<>(target, finder, source);
  }
}
