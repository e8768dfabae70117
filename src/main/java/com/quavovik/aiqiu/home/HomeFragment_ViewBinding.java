/*
 * Connects HomeFragment's view fields to its inflated layout. The constructor looks up each
 * required view by id through the Finder and stores it on the target. unbind sets all seven fields
 * back to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.quavovik.aiqiu.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.quavovik.aiqiu.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field for the error raised when the id is missing, and the class sets
    // the type the view is cast to.
    target.mXBanner = finder.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
    target.homeRc = finder.findRequiredViewAsType(source, R.id.home_rc, "field 'homeRc'", RecyclerView.class);
    target.homeFresh = finder.findRequiredViewAsType(source, R.id.home_fresh, "field 'homeFresh'", SmartRefreshLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXBanner = null;
    target.homeRc = null;
    target.homeFresh = null;
    target.network = null;
    target.loading = null;
    target.noContent = null;
    target.emptyGif = null;

    // Clearing target is what makes a repeated unbind reach the exception above.
    this.target = null;
  }
}
