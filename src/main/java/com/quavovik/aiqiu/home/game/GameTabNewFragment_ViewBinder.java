package com.quavovik.aiqiu.home.game;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameTabNewFragment_ViewBinder implements ViewBinder<GameTabNewFragment> {
  @Override
  public Unbinder bind(Finder finder, GameTabNewFragment target, Object source) {
    return new GameTabNewFragment_ViewBinding<>(target, finder, source);
  }
}
