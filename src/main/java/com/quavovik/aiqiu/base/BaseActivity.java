package com.quavovik.aiqiu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.NetWorkUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * baseActivity
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public SoftApplication softApplication;
    public SharedPreferenceUtils mSharedPrefHelper;

    /**
     * 公共标题栏
     */
    public ImageView mBack;
    public TextView mTitle;
    public TextView right;

    /**
     * 点击返回键是否直接关闭页面
     */
    private boolean finishOnBack = true;
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        softApplication = (SoftApplication) getApplicationContext();
        mSharedPrefHelper = SharedPreferenceUtils.getInstance();

        setContentLayout();
        dealLogicBeforeInitView();
        setTitleBarLayout();
        initView();
        dealLogicAfterInitView();
    }

    protected void setContainerView(@LayoutRes int layoutResID) {
        setContentView(layoutResID);
        mBack = findViewById(R.id.titleBack);
        mTitle = findViewById(R.id.titleContent);
        right = findViewById(R.id.titleRight);
        if (mBack != null) {
            mBack.setOnClickListener(this);
        }
        if (right != null) {
            right.setOnClickListener(this);
        }
    }

    public void setTitleText(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setRightText(String text) {
        if (right == null) {
            return;
        }
        right.setText(text);
        right.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public String getRightText() {
        return right == null ? "" : right.getText().toString();
    }

    /**
     * @param finishOnBack false 时返回键交给 onClickEvent 处理
     */
    public void titleBackFinish(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    protected void dismissSoftKeyboard(Activity activity) {
        try {
            if (null != activity && null != activity.getCurrentFocus()) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivity(Class<?> pClass) {
        if (!isFinishing()) {
            openActivity(pClass, null);
        }
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, pClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivity(intent);
        }
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        if (!isFinishing()) {
            openActivityForResult(pClass, null, requestCode);
        }
    }

    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, pClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    public void showToast(String text) {
        if (!isFinishing()) {
            ToastUtil.show(this, text, Toast.LENGTH_LONG);
        }
    }

    public boolean checkNetWork() {
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast("网络中断");
            return false;
        }
        return true;
    }

    /**
     * 加载中弹窗
     */
    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
        }
        mProgressDialog.showOnce();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissQuietly();
        }
    }

    public String getVersionName() throws Exception {
        PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBack && finishOnBack) {
            finish();
        } else {
            onClickEvent(v);
        }
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void setContentLayout();

    public abstract void dealLogicBeforeInitView();

    public void setTitleBarLayout() {
    }

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    public abstract void onClickEvent(View v);
}
