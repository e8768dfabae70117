package com.quavovik.aiqiu;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mainVp = finder.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVp'", ViewPager.class);
    target.tabView = finder.findRequiredViewAsType(source, R.id.main_tab_view, "field 'tabView'", LinearLayout.class);
    target.tabViewHome = finder.findRequiredViewAsType(source, R.id.tab_view_home, "field 'tabViewHome'", LinearLayout.class);
    target.tabViewGame = finder.findRequiredViewAsType(source, R.id.tab_view_game, "field 'tabViewGame'", LinearLayout.class);
    target.tabViewSchedule = finder.findRequiredViewAsType(source, R.id.tab_view_list, "field 'tabViewSchedule'", LinearLayout.class);
    target.tabViewCoin = finder.findRequiredViewAsType(source, R.id.tab_view_coin, "field 'tabViewCoin'", LinearLayout.class);
    target.tabViewPersonal = finder.findRequiredViewAsType(source, R.id.tab_view_personal, "field 'tabViewPersonal'", LinearLayout.class);
    target.tabHomeIv = finder.findRequiredViewAsType(source, R.id.tab_home_iv, "field 'tabHomeIv'", ImageView.class);
    target.tabCoinIv = finder.findRequiredViewAsType(source, R.id.tab_coin_iv, "field 'tabCoinIv'", ImageView.class);
    target.tabGameIv = finder.findRequiredViewAsType(source, R.id.tab_game_iv, "field 'tabGameIv'", ImageView.class);
    target.tabScheduleIv = finder.findRequiredViewAsType(source, R.id.tab_schedule_iv, "field 'tabScheduleIv'", ImageView.class);
    target.chRed = finder.findRequiredViewAsType(source, R.id.ch_red, "field 'chRed'", TextView.class);
    target.tabGameTv = finder.findRequiredViewAsType(source, R.id.tab_game_tv, "field 'tabGameTv'", TextView.class);
    target.tabPersonalIv = finder.findRequiredViewAsType(source, R.id.tab_personal_iv, "field 'tabPersonalIv'", ImageView.class);
    target.titleBack = finder.findOptionalViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.titleContent = finder.findOptionalViewAsType(source, R.id.titleContent, "field 'titleContent'", TextView.class);
    target.titleRight = finder.findOptionalViewAsType(source, R.id.titleRight, "field 'titleRight'", TextView.class);
    target.rlTotalContainer = finder.findRequiredViewAsType(source, R.id.rl_total_container, "field 'rlTotalContainer'", RelativeLayout.class);
    target.tabHomeTv = finder.findRequiredViewAsType(source, R.id.tab_home_tv, "field 'tabHomeTv'", TextView.class);
    target.tabCoinTv = finder.findRequiredViewAsType(source, R.id.tab_coin_tv, "field 'tabCoinTv'", TextView.class);
    target.tabScheduleTv = finder.findRequiredViewAsType(source, R.id.tab_schedule_tv, "field 'tabScheduleTv'", TextView.class);
    target.tabPersonalTv = finder.findRequiredViewAsType(source, R.id.tab_personal_tv, "field 'tabPersonalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainVp = null;
    target.tabView = null;
    target.tabViewHome = null;
    target.tabViewGame = null;
    target.tabViewSchedule = null;
    target.tabViewCoin = null;
    target.tabViewPersonal = null;
    target.tabHomeIv = null;
    target.tabCoinIv = null;
    target.tabGameIv = null;
    target.tabScheduleIv = null;
    target.chRed = null;
    target.tabGameTv = null;
    target.tabPersonalIv = null;
    target.titleBack = null;
    target.titleContent = null;
    target.titleRight = null;
    target.rlTotalContainer = null;
    target.tabHomeTv = null;
    target.tabCoinTv = null;
    target.tabScheduleTv = null;
    target.tabPersonalTv = null;

    this.target = null;
  }
}
