package com.quavovik.aiqiu.base;

import android.app.Dialog;
import android.content.Context;

import com.quavovik.aiqiu.R;

/**
 * BaseActivity / BaseFragment 共用的加载中弹窗
 */
class LoadingDialog extends Dialog {

    LoadingDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.layout_progress_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    void showOnce() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 可重复调用，页面关闭时也不会崩溃
     */
    void dismissQuietly() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
