package com.quavovik.aiqiu.mine.anchor;

import android.support.annotation.UiThread;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationPhoneActivity_ViewBinding<T extends AuthenticationPhoneActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AuthenticationPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.phoneAlready = finder.findRequiredViewAsType(source, R.id.phone_already, "field 'phoneAlready'", ImageView.class);
        target.phoneAlreadyTip = finder.findRequiredViewAsType(source, R.id.phone_already_tip, "field 'phoneAlreadyTip'", TextView.class);
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.authenticationSend = finder.findRequiredViewAsType(source, R.id.authentication_send, "field 'authenticationSend'", TextView.class);
        target.smsPassword = finder.findRequiredViewAsType(source, R.id.sms_password, "field 'smsPassword'", EditText.class);
        target.alipay = finder.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", EditText.class);
        target.alipay_name = finder.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipay_name'", EditText.class);
        target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
        target.phoneLy = finder.findRequiredViewAsType(source, R.id.phone_ly, "field 'phoneLy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phoneAlready = null;
        target.phoneAlreadyTip = null;
        target.phone = null;
        target.authenticationSend = null;
        target.smsPassword = null;
        target.alipay = null;
        target.alipay_name = null;
        target.next = null;
        target.phoneLy = null;

        this.target = null;
    }
}
