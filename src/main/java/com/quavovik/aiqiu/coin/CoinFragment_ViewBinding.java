/*
 * Binds CoinFragment's annotated view fields for ButterKnife. The constructor looks up each view
 * id in source through Finder, checks that it has the field's type and assigns it into the target
 * fragment. unbind sets the same fields back to null and then drops the target, so a second call
 * fails.
 */
package com.quavovik.aiqiu.coin;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.coin.view.TopNoticeView;

public class CoinFragment_ViewBinding<T extends CoinFragment> implements Unbinder {
  /**
   * Kept between binding and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public CoinFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or has the wrong type;
    // the quoted field name appears in that error.
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.coin_fresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.imgBack = finder.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tv_coin_record = finder.findRequiredViewAsType(source, R.id.tv_coin_record, "field 'tv_coin_record'", TextView.class);
    target.tv_coin_money = finder.findRequiredViewAsType(source, R.id.tv_coin_money, "field 'tv_coin_money'", TextView.class);
    target.tv_coin_number = finder.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tv_coin_number'", TextView.class);
    target.tv_coin_withdrawal = finder.findRequiredViewAsType(source, R.id.tv_coin_withdrawal, "field 'tv_coin_withdrawal'", TextView.class);
    target.topNoticeView = finder.findRequiredViewAsType(source, R.id.top_notice_view, "field 'topNoticeView'", TopNoticeView.class);
    target.img_coin_banner = finder.findRequiredViewAsType(source, R.id.img_coin_banner, "field 'img_coin_banner'", ImageView.class);
    target.daily_task = finder.findRequiredViewAsType(source, R.id.daily_task, "field 'daily_task'", RecyclerView.class);
    target.new_task = finder.findRequiredViewAsType(source, R.id.new_task, "field 'new_task'", RecyclerView.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smartRefresh = null;
    target.imgBack = null;
    target.tv_coin_record = null;
    target.tv_coin_money = null;
    target.tv_coin_number = null;
    target.tv_coin_withdrawal = null;
    target.topNoticeView = null;
    target.img_coin_banner = null;
    target.daily_task = null;
    target.new_task = null;
    target.network = null;
    target.loading = null;
    target.emptyGif = null;
    target.tv_loading_error = null;

    // Clearing the reference lets the fragment be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
