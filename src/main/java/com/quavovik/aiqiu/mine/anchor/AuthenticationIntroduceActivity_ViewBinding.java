package com.quavovik.aiqiu.mine.anchor;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationIntroduceActivity_ViewBinding<T extends AuthenticationIntroduceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AuthenticationIntroduceActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.authenticationPhone = finder.findRequiredViewAsType(source, R.id.authentication_phone, "field 'authenticationPhone'", ImageView.class);
        target.authenticationLine = finder.findRequiredView(source, R.id.authentication_line, "field 'authenticationLine'");
        target.authenticationData = finder.findRequiredViewAsType(source, R.id.authentication_data, "field 'authenticationData'", ImageView.class);
        target.authenticationLine2 = finder.findRequiredView(source, R.id.authentication_line2, "field 'authenticationLine2'");
        target.authenticationIntroduce = finder.findRequiredViewAsType(source, R.id.authentication_introduce, "field 'authenticationIntroduce'", ImageView.class);
        target.introduceEt = finder.findRequiredViewAsType(source, R.id.introduce_et, "field 'introduceEt'", EditText.class);
        target.introduceNumber = finder.findRequiredViewAsType(source, R.id.introduce_number, "field 'introduceNumber'", TextView.class);
        target.submit = finder.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.authenticationPhone = null;
        target.authenticationLine = null;
        target.authenticationData = null;
        target.authenticationLine2 = null;
        target.authenticationIntroduce = null;
        target.introduceEt = null;
        target.introduceNumber = null;
        target.submit = null;

        this.target = null;
    }
}
