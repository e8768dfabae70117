package com.quavovik.aiqiu.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyPayActivity_ViewBinder implements ViewBinder<BuyPayActivity> {
    @Override
    public Unbinder bind(Finder finder, BuyPayActivity target, Object source) {
        return new BuyPayActivity_ViewBinding<>(target, finder, source);
    }
}
