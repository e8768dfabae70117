/*
 * Settings screen that routes taps to the about page, an update check, copying the service contact
 * to the clipboard, local logout and account cancellation. onResume runs each time the screen
 * comes to the front, shows or hides the logout and cancellation rows by the current login state,
 * and refreshes the version label.
 */
package com.quavovik.aiqiu.mine.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.update.UpdateUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.ToastUtil;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.llAppVersion)
    LinearLayout llAppVersion;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.llContactService)
    LinearLayout llContactService;
    @BindView(R.id.logout)
    RelativeLayout logout;
    @BindView(R.id.ll_unsubscribe)
    LinearLayout ll_unsubscribe;
    @BindView(R.id.line_unsubscribe)
    View line_unsubscribe;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.set_up));
        ll_about.setOnClickListener(this);
        llAppVersion.setOnClickListener(this);
        llContactService.setOnClickListener(this);
        logout.setOnClickListener(this);
        ll_unsubscribe.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.ll_about:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.llAppVersion:
                UpdateUtil.getUpdateUtil(this).doUpdate(true);
                break;
            case R.id.llContactService:
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the service contact string from resources as plain text; "Label" is only
                // the clip's description, not the text that gets pasted.
                ClipData mClipData = ClipData.newPlainText("Label", getApplicationContext().getResources().getString(R.string.service_qq));
                cm.setPrimaryClip(mClipData);
                ToastUtil.showLong(this,"复制成功");
                break;
            case R.id.logout:
                // Logs out locally without a server request and closes settings; unlike account
                // cancellation there is no confirmation step.
                AccountManager.getInstance().logout();
                finish();
                break;
            case R.id.ll_unsubscribe:
                openActivity(AccountCancellationActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than initView so the rows follow the login state every time
        // the screen returns, for example after the cancellation screen finishes.
        if(!AccountManager.getInstance().isLogin()){
            logout.setVisibility(View.GONE);
            line_unsubscribe.setVisibility(View.GONE);
            ll_unsubscribe.setVisibility(View.GONE);
        }else {
            logout.setVisibility(View.VISIBLE);
            line_unsubscribe.setVisibility(View.VISIBLE);
            ll_unsubscribe.setVisibility(View.VISIBLE);
        }
        // The version here comes from CommonConfig, while AboutUsActivity reads its own
        // getVersionName.
        tvAppVersion.setText(String.format("V%s", CommonConfig.instance().getVersionName()));
    }
}
