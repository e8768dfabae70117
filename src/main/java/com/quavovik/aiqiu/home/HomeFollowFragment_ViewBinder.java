package com.quavovik.aiqiu.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFollowFragment_ViewBinder implements ViewBinder<HomeFollowFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeFollowFragment target, Object source) {
    return new HomeFollowFragment_ViewBinding<>(target, finder, source);
  }
}
