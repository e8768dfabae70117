package com.quavovik.aiqiu.home.game;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeGameFragment_ViewBinder implements ViewBinder<HomeGameFragment> {
    @Override
    public Unbinder bind(Finder finder, HomeGameFragment target, Object source) {
        return new HomeGameFragment_ViewBinding<>(target, finder, source);
    }
}
