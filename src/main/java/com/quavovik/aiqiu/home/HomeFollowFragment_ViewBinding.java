package com.quavovik.aiqiu.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class HomeFollowFragment_ViewBinding<T extends HomeFollowFragment> implements Unbinder {
  protected T target;

  public HomeFollowFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.followMine = finder.findRequiredViewAsType(source, R.id.follow_mine, "field 'followMine'", RecyclerView.class);
    target.followRecommend = finder.findRequiredViewAsType(source, R.id.follow_recommend, "field 'followRecommend'", RecyclerView.class);
    target.followTips = finder.findRequiredViewAsType(source, R.id.follow_tips, "field 'followTips'", TextView.class);
    target.followLoginTips = finder.findRequiredViewAsType(source, R.id.follow_login_tips, "field 'followLoginTips'", TextView.class);
    target.followLogin = finder.findRequiredViewAsType(source, R.id.follow_login, "field 'followLogin'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_View, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.followMine = null;
    target.followRecommend = null;
    target.followTips = null;
    target.followLoginTips = null;
    target.followLogin = null;
    target.scrollView = null;

    this.target = null;
  }
}
