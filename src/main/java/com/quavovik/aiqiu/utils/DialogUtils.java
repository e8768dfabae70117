package com.quavovik.aiqiu.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 通用确认弹窗
 */
public class DialogUtils {

    public static void showDialog(Activity activity, String title, String msg, String negativeText,
                                  String positiveText, boolean cancelable,
                                  final OnDialogButtonClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegativeButtonClick();
                    }
                })
                .setPositiveButton(positiveText, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPositiveButtonClick();
                    }
                })
                .show();
    }

    public interface OnDialogButtonClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}
