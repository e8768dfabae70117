package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomAdministratorsActivity_ViewBinder implements ViewBinder<AnchorRoomAdministratorsActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorRoomAdministratorsActivity target, Object source) {
    return new AnchorRoomAdministratorsActivity_ViewBinding<>(target, finder, source);
  }
}
