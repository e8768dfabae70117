package com.quavovik.aiqiu.home.game;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class HomeGameFragment_ViewBinding<T extends HomeGameFragment> implements Unbinder {
    protected T target;

    public HomeGameFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.homeTab = finder.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTab'", ScrollableTabView.class);
        target.homeVp = finder.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homeTab = null;
        target.homeVp = null;

        this.target = null;
    }
}
