package com.quavovik.aiqiu.player.broadcast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrepareBroadcastingFromCenterActivity_ViewBinder implements ViewBinder<PrepareBroadcastingFromCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, PrepareBroadcastingFromCenterActivity target, Object source) {
    return new PrepareBroadcastingFromCenterActivity_ViewBinding<>(target, finder, source);
  }
}
