/*
 * Base activity for player screens. It sets the window's soft-input mode, caches the application
 * and preferences helper, then runs the subclass hooks in a fixed order: setContentLayout,
 * dealLogicBeforeInitView, setTitleBarLayout, initView, dealLogicAfterInitView. Clicks routed to
 * it are filtered for repeats per view id before reaching onClickEvent, and the keyboard is
 * dismissed afterwards. Navigation helpers do nothing once the activity is finishing, and each
 * helper sets SINGLE_TOP on the intent. Umeng analytics is paired across onResume and onPause.
 */
package com.quavovik.aiqiu.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.common.utils.NetWorkUtil;
import com.common.utils.RepeatedClickHandler;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * baseActivity
 */
public abstract class BasePlayerActivity extends FragmentActivity implements View.OnClickListener {
    public SoftApplication softApplication;
    public SharedPreferenceUtils mSharedPrefHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden and resizes the window when the keyboard shows, so
        // content is not covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The cast requires the app's Application class to be SoftApplication, otherwise a
        // ClassCastException is thrown here.
        softApplication = (SoftApplication) getApplicationContext();
        mSharedPrefHelper = SharedPreferenceUtils.getInstance();

        // setContentLayout runs before initView, so a subclass that sets its layout there can look
        // up its views in initView.
        setContentLayout();
        dealLogicBeforeInitView();
        setTitleBarLayout();
        initView();
        dealLogicAfterInitView();
        PushAgent.getInstance(this).onAppStart();
    }

    protected void setContainerView(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * Hides the keyboard only when the activity has a focused view. Any exception is printed and
     * swallowed.
     */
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

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly, not just when focus
     * leaves the target.
     */
    protected void showKeyboard(View target) {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(target, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivity(Class<?> pClass) {
        if (!isFinishing()) {
            openActivity(pClass, null);
        }
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, pClass);
            // SINGLE_TOP reuses the target activity when it is already on top of the task instead
            // of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivity(intent);
        }
    }

    protected void openActivityForResult(Class<?> pClass, int requestCode) {
        if (!isFinishing()) {
            openActivityForResult(pClass, null, requestCode);
        }
    }

    protected void openActivityForResult(Class<?> pClass, Bundle pBundle,
                                         int requestCode) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, pClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    protected void openActivity(String pAction) {
        if (!isFinishing()) {
            openActivity(pAction, null);
        }
    }

    /**
     * Builds an implicit intent from the action string, so the system resolves which activity
     * opens.
     */
    protected void openActivity(String pAction, Bundle pBundle) {
        if (!isFinishing()) {
            Intent intent = new Intent(pAction);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivity(intent);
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
     * Posting to the parent runs the code after layout, when getHitRect returns real bounds in the
     * parent's coordinates. A 40×40 view at 0,0 with expandSize 10 gets the area -10,-10 to 50,50.
     * A parent keeps one TouchDelegate, so expanding a second child of the same parent replaces
     * the first.
     */
    public void expandTouchArea(final View bigView, final int expandSize) {    // 扩大点击区域
        final View smallView = (View) bigView.getParent();
        smallView.post(() -> {
            Rect r = new Rect();
            bigView.getHitRect(r);
            r.top -= expandSize;
            r.bottom += expandSize;
            r.left -= expandSize;
            r.right += expandSize;
            TouchDelegate touchDelegate = new TouchDelegate(r, bigView);
            smallView.setTouchDelegate(touchDelegate);
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped before the subclass sees them.
        if (RepeatedClickHandler.isDoubleClick(v.getId())) return;
        onClickEvent(v);
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops being visible.
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void initView();

    public abstract void dealLogicBeforeInitView();

    public abstract void dealLogicAfterInitView();

    public abstract void setContentLayout();

    public abstract void setTitleBarLayout();

    /**
     * Receives only clicks that passed the repeat filter in onClick. A subclass must register this
     * activity as the listener.
     */
    public abstract void onClickEvent(View v);


}
