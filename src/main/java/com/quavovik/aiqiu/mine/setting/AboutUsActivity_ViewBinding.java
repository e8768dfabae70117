package com.quavovik.aiqiu.mine.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.privacyProtocol = finder.findRequiredViewAsType(source, R.id.privacy_protocol, "field 'privacyProtocol'", RelativeLayout.class);
    target.serviceAgreement = finder.findRequiredViewAsType(source, R.id.service_agreement, "field 'serviceAgreement'", RelativeLayout.class);
    target.tv_about_us = finder.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tv_about_us'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAppVersion = null;
    target.privacyProtocol = null;
    target.serviceAgreement = null;
    target.tv_about_us = null;

    this.target = null;
  }
}
