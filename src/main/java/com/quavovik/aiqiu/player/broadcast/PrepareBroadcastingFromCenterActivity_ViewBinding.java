/*
 * Connects PrepareBroadcastingFromCenterActivity to its layout. The constructor looks up each
 * required view in source, assigns the activity's six view fields, and attaches debounced click
 * listeners that forward to its handlers; the three share buttons all go to shareClick. A
 * reference to every clicked view is kept so unbind can detach the listeners and clear the fields,
 * after which a second unbind throws.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class PrepareBroadcastingFromCenterActivity_ViewBinding<T extends PrepareBroadcastingFromCenterActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks this binding as
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other ViewRef fields
   * below serve the same purpose.
   */
  private View ivTitleBackViewRef;

  private View tvPrepareBroadcastTypeViewRef;

  private View tvPrepareBroadcastOritationViewRef;

  private View tvPrepareBroadcastTitleViewRef;

  private View tvPrepareBroadcastNoticeViewRef;

  private View btnStartViewRef;

  private View shareWeixinViewRef;

  private View shareFriendViewRef;

  private View shareQqViewRef;

  /**
   * findRequiredView fails with the given description when the id is absent from source, so every
   * id used here must exist in the layout.
   */
  public PrepareBroadcastingFromCenterActivity_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'titleBackClick'");
    // The same looked-up view serves both as the typed field and as the click target.
    target.ivTitleBack = finder.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackViewRef = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastType, "field 'tvPrepareBroadcastType' and method 'typeCick'");
    target.tvPrepareBroadcastType = finder.castView(view, R.id.tvPrepareBroadcastType, "field 'tvPrepareBroadcastType'", TextView.class);
    tvPrepareBroadcastTypeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeCick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastOritation, "field 'tvPrepareBroadcastOritation' and method 'oritationCick'");
    target.tvPrepareBroadcastOritation = finder.castView(view, R.id.tvPrepareBroadcastOritation, "field 'tvPrepareBroadcastOritation'", TextView.class);
    tvPrepareBroadcastOritationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oritationCick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastTitle, "field 'tvPrepareBroadcastTitle' and method 'titleClick'");
    target.tvPrepareBroadcastTitle = finder.castView(view, R.id.tvPrepareBroadcastTitle, "field 'tvPrepareBroadcastTitle'", TextView.class);
    tvPrepareBroadcastTitleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastNotice, "field 'tvPrepareBroadcastNotice' and method 'noticeClick'");
    target.tvPrepareBroadcastNotice = finder.castView(view, R.id.tvPrepareBroadcastNotice, "field 'tvPrepareBroadcastNotice'", TextView.class);
    tvPrepareBroadcastNoticeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeClick(p0);
      }
    });
    // The start and share buttons have no fields on the activity; only their listeners are bound.
    view = finder.findRequiredView(source, R.id.btn_start, "method 'startBroadcast'");
    btnStartViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBroadcast(p0);
      }
    });
    // All three share buttons call shareClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'shareClick'");
    shareWeixinViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_friend, "method 'shareClick'");
    shareFriendViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'shareClick'");
    shareQqViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are cleared first, so it no longer holds views from this layout.
    target.llContainer = null;
    target.ivTitleBack = null;
    target.tvPrepareBroadcastType = null;
    target.tvPrepareBroadcastOritation = null;
    target.tvPrepareBroadcastTitle = null;
    target.tvPrepareBroadcastNotice = null;

    // Listeners are detached before the references are dropped, so these views stop calling back
    // into the activity.
    ivTitleBackViewRef.setOnClickListener(null);
    ivTitleBackViewRef = null;
    tvPrepareBroadcastTypeViewRef.setOnClickListener(null);
    tvPrepareBroadcastTypeViewRef = null;
    tvPrepareBroadcastOritationViewRef.setOnClickListener(null);
    tvPrepareBroadcastOritationViewRef = null;
    tvPrepareBroadcastTitleViewRef.setOnClickListener(null);
    tvPrepareBroadcastTitleViewRef = null;
    tvPrepareBroadcastNoticeViewRef.setOnClickListener(null);
    tvPrepareBroadcastNoticeViewRef = null;
    btnStartViewRef.setOnClickListener(null);
    btnStartViewRef = null;
    shareWeixinViewRef.setOnClickListener(null);
    shareWeixinViewRef = null;
    shareFriendViewRef.setOnClickListener(null);
    shareFriendViewRef = null;
    shareQqViewRef.setOnClickListener(null);
    shareQqViewRef = null;

    // Marks this binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
