/*
 * Shows the app version and three rows on the about screen, each opening an in-app web page with a
 * fixed address and title through ActivityLauncher. initView registers the activity as click
 * listener for those rows, and onClickEvent picks the page by view id.
 */
package com.quavovik.aiqiu.mine.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.utils.ActivityLauncher;

/**
 * 个人中心-关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.privacy_protocol)
    RelativeLayout privacyProtocol;
    @BindView(R.id.service_agreement)
    RelativeLayout serviceAgreement;
    @BindView(R.id.tv_about_us)
    TextView tv_about_us;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_about_us);
        // Binding must come after setContainerView, because the annotated views are looked up in
        // the layout that call installs.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.personal_about_us));
        // If getVersionName throws, the catch leaves the version label with its layout text and
        // initView still registers the click listeners below.
        try {
            tvAppVersion.setText(String.format("V%s", getVersionName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        privacyProtocol.setOnClickListener(this);
        serviceAgreement.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Any id not listed falls through and does nothing.
        switch (v.getId()){
            case R.id.privacy_protocol:
                ActivityLauncher.startWebViewActivity(this,"https://www.vendor.example/docs/PrivacyAgreement.html","用户隐私协议");
                break;
            case R.id.service_agreement:
                ActivityLauncher.startWebViewActivity(this,"https://www.vendor.example/docs/UserAgreement.html","用户服务协议");
                break;
            case R.id.tv_about_us:
                ActivityLauncher.startWebViewActivity(this,"https://www.vendor.example",getApplicationContext().getResources().getString(R.string.app_name));
                break;
        }
    }
}
