/*
 * Generated ButterKnife-style binder that wires nine views of a GameTabNewFragment from a layout
 * source into that fragment's fields, and clears them again. The constructor looks up each view
 * through the Finder and assigns it to the target. unbind nulls the same fields and drops the
 * target, so one binder instance can be unbound only once.
 */
package com.quavovik.aiqiu.home.game;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class GameTabNewFragment_ViewBinding<T extends GameTabNewFragment> implements Unbinder {
    protected T target;

    public GameTabNewFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required and typed, so a layout that lacks the id or has a view of
        // another class fails here, during construction, not later at first use.
        target.tabView = finder.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", RecyclerView.class);
        target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.back_today = finder.findRequiredViewAsType(source, R.id.back_today, "field 'back_today'", TextView.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.emptyIv = finder.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", ImageView.class);
        target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
        target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tabView = null;
        target.smartRefresh = null;
        target.back_today = null;
        target.network = null;
        target.emptyGif = null;
        target.loading = null;
        target.emptyIv = null;
        target.emptyTv = null;
        target.noContent = null;

        // Dropping the reference last is what makes a repeated unbind hit the check above.
        this.target = null;
    }
}
