/*
 * Shown after the introduction is submitted, this screen sets the personal authentication title
 * and shows all three step icons as done with both connector lines coloured. It registers no click
 * listeners and handles no clicks of its own.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

public class AuthenticationProcessingActivity extends BaseActivity {
    @BindView(R.id.authentication_phone)
    ImageView authenticationPhone;
    @BindView(R.id.authentication_line)
    View authenticationLine;
    @BindView(R.id.authentication_data)
    ImageView authenticationData;
    @BindView(R.id.authentication_line2)
    View authenticationLine2;
    @BindView(R.id.authentication_introduce)
    ImageView authenticationIntroduce;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_processing);
        // Binding follows setContainerView so the five indicator views exist when initView sets
        // their images.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.personal_authentication));
    }

    @Override
    public void initView() {
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_done);
        // Unlike the introduction screen, the third icon here uses the done image rather than the
        // in-progress one.
        authenticationIntroduce.setImageResource(R.mipmap.authentication_done);
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
        authenticationLine2.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
