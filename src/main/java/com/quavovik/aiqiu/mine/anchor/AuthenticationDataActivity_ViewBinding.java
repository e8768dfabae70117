/*
 * Connects AuthenticationDataActivity's annotated view fields to the views of its inflated layout,
 * and releases them again. The constructor looks up each id in source through the Finder and
 * assigns the view to the matching field on target. The AsType lookups also check the view's
 * class, and the string argument names the field in the error raised when a required view is
 * missing or has the wrong type. The idNumber field is bound to the view whose id is phone.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class AuthenticationDataActivity_ViewBinding<T extends AuthenticationDataActivity> implements Unbinder {
  protected T target;

  public AuthenticationDataActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.authenticationPhone = finder.findRequiredViewAsType(source, R.id.iv_authentication_phone, "field 'authenticationPhone'", ImageView.class);
    target.authenticationData = finder.findRequiredViewAsType(source, R.id.iv_authentication_data, "field 'authenticationData'", ImageView.class);
    target.ivFront = finder.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", CircleImageView.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", CircleImageView.class);
    target.ivHandheld = finder.findRequiredViewAsType(source, R.id.iv_handheld, "field 'ivHandheld'", CircleImageView.class);
    // These four fields are bound as plain View, so no class check applies to them.
    target.authenticationLine = finder.findRequiredView(source, R.id.view_authentication_line_1, "field 'authenticationLine'");
    target.idCardFront = finder.findRequiredView(source, R.id.idCard_front, "field 'idCardFront'");
    target.idCardBack = finder.findRequiredView(source, R.id.idCard_back, "field 'idCardBack'");
    target.idHandheld = finder.findRequiredView(source, R.id.idCard_handheld, "field 'idHandheld'");
    target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.realName = finder.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", EditText.class);
    target.idNumber = finder.findRequiredViewAsType(source, R.id.phone, "field 'idNumber'", EditText.class);
    target.alipay_name = finder.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipay_name'", EditText.class);
    target.alipay = finder.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once: it nulls every bound field and then the target reference, so a
    // second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authenticationPhone = null;
    target.authenticationData = null;
    target.ivFront = null;
    target.ivBack = null;
    target.ivHandheld = null;
    target.authenticationLine = null;
    target.idCardFront = null;
    target.idCardBack = null;
    target.idHandheld = null;
    target.next = null;
    target.realName = null;
    target.idNumber = null;
    target.alipay_name = null;
    target.alipay = null;

    this.target = null;
  }
}
