/*
 * Wires HomeNamelistItemFragment's seven bound fields to views in its layout by resource id, and
 * clears them again. The constructor looks up each required view and assigns it to the target
 * fragment. unbind sets every field back to null and then drops the target.
 */
package com.quavovik.aiqiu.home.namelist;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

/**
 * The target is kept only until unbind; T lets subclasses of the fragment be bound as well.
 */
public class HomeNamelistItemFragment_ViewBinding<T extends HomeNamelistItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeNamelistItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails at bind time
    // instead of leaving a null field.
    target.tabView = finder.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", RecyclerView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    target.empty_tv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabView = null;
    target.smartRefresh = null;
    target.network = null;
    target.emptyGif = null;
    target.loading = null;
    target.noContent = null;
    target.empty_tv = null;

    this.target = null;
  }
}
