/*
 * Shows why an anchor application failed, taking the text from the launching intent's "reason"
 * extra. It offers two exits: the modify button reopens AuthenticationDataActivity and closes this
 * screen, while the logout button only closes it.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

/**
 * 主播认证失败界面
 */
public class AuthenticationFailureActivity extends BaseActivity {

    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.modify_btn)
    TextView modifyBtn;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_failure);
        ButterKnife.bind(this);
        // Listeners are attached here, after ButterKnife.bind, because the fields stay null until
        // binding runs.
        modifyBtn.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.personal_authentication));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // A missing extra yields null, which leaves the reason view empty.
        String text = getIntent().getStringExtra("reason");
        reason.setText(text);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                openActivity(AuthenticationDataActivity.class);
                this.finish();
                break;
            case R.id.logout:
                this.finish();
                break;
        }
    }
}
