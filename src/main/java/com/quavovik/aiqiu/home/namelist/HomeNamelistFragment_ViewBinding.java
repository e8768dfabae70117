package com.quavovik.aiqiu.home.namelist;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class HomeNamelistFragment_ViewBinding<T extends HomeNamelistFragment> implements Unbinder {
    protected T target;

    public HomeNamelistFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.homeTab = finder.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTab'", ScrollableTabView.class);
        target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homeTab = null;
        target.vpContent = null;

        this.target = null;
    }
}
