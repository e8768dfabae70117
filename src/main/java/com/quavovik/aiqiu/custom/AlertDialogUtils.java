package com.quavovik.aiqiu.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.pay.BuyPayActivity;

/**
 * 全局通用的弹窗
 */
public class AlertDialogUtils {

    private static final int TOAST_DIALOG_DURATION = 2000;

    private static AlertDialogUtils mInstance;
    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    public interface OnClickListener {
        void onOkClick();

        void onCancelClick();
    }

    public static synchronized AlertDialogUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AlertDialogUtils();
        }
        return mInstance;
    }

    /**
     * showConfirmDialog 的确定按钮点击时使用的监听
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public static void showNormalDialog(Context context, String msg, OnButtonClickListener listener) {
        showNormalDialog(context, null, msg, null, null, listener);
    }

    public static void showNormalDialog(Context context, String msg, String negText, String posText, OnButtonClickListener listener) {
        showNormalDialog(context, null, msg, negText, posText, listener);
    }

    /**
     * 标题、内容、取消、确定的对话框；文字为空时使用默认文字
     */
    public static void showNormalDialog(Context context, String title, String content, String negText, String posText,
                                        OnButtonClickListener listener) {
        Dialog dialog = createDialog(context, title, content, negText, posText);
        if (dialog != null) {
            show(dialog, listener == null ? null : listener::onNegativeButtonClick,
                    listener == null ? null : listener::onPositiveButtonClick);
        }
    }

    /**
     * 确定按钮调用单例中的监听（调用方在弹出后才设置，所以点击时再读取），用过即清除；
     * 充值类型没有设置监听时直接打开充值页面
     */
    public static void showConfirmDialog(final Context context, String title, String msg, final String type) {
        Dialog dialog = createDialog(context, title, msg, null, "recharge".equals(type) ? "去充值" : null);
        if (dialog == null) {
            return;
        }
        show(dialog, () -> {
            OnButtonClickListener listener = takeListener();
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
        }, () -> {
            OnButtonClickListener listener = takeListener();
            if (listener != null) {
                listener.onPositiveButtonClick();
            } else if ("recharge".equals(type)) {
                context.startActivity(new Intent(context, BuyPayActivity.class));
            }
        });
    }

    private static OnButtonClickListener takeListener() {
        OnButtonClickListener listener = getInstance().mOnButtonClickListener;
        getInstance().mOnButtonClickListener = null;
        return listener;
    }

    /**
     * 只有一个按钮的提示框
     */
    public void showAffirmDialog(Activity activity, String title, String content, String btnText,
                                 OnButtonClickListener listener) {
        Dialog dialog = createDialog(activity, title, content, null, TextUtils.isEmpty(btnText) ? "我知道了" : btnText);
        if (dialog != null) {
            dialog.findViewById(R.id.alert_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.alert_line).setVisibility(View.GONE);
            show(dialog, null, listener == null ? null : listener::onPositiveButtonClick);
        }
    }

    public static void showAccountDialog(Activity activity, String title, String msg, OnClickListener listener) {
        Dialog dialog = createDialog(activity, title, msg, null, null);
        if (dialog != null) {
            dialog.setCancelable(false);
            show(dialog, listener == null ? null : listener::onCancelClick, listener == null ? null : listener::onOkClick);
        }
    }

    /**
     * 联系客服：显示客服QQ，可复制
     */
    public static void showContactUsDialog(final Activity activity) {
        final String qq = activity == null ? "" : activity.getString(R.string.service_qq);
        Dialog dialog = createDialog(activity, "联系客服", "客服QQ：" + qq, null, "复制");
        if (dialog != null) {
            show(dialog, null, () -> {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", qq));
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * 黑底白字的提示，自动消失
     */
    public static void showToastDilaog(Activity activity, String msg) {
        showToast(activity, msg, R.drawable.bg_alert_toast_dark, 0xFFFFFFFF);
    }

    /**
     * 白底黑字的提示，自动消失
     */
    public static void showToastWhiteDilaog(Activity activity, String msg) {
        showToast(activity, msg, R.drawable.bg_alert_dialog, 0xFF333333);
    }

    private static void showToast(Activity activity, String msg, int background, int textColor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.dialog_alert_toast);
        dialog.getWindow().setDimAmount(0f);
        TextView text = dialog.findViewById(R.id.alert_toast_text);
        text.setBackgroundResource(background);
        text.setTextColor(textColor);
        text.setText(msg);
        dialog.show();
        text.postDelayed(() -> {
            if (dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }, TOAST_DIALOG_DURATION);
    }

    /**
     * 点击按钮先关闭弹窗，再执行对应操作
     */
    private static void show(final Dialog dialog, final Runnable onCancel, final Runnable onOk) {
        dialog.findViewById(R.id.alert_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (onCancel != null) {
                onCancel.run();
            }
        });
        dialog.findViewById(R.id.alert_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (onOk != null) {
                onOk.run();
            }
        });
        dialog.show();
    }

    private static Dialog createDialog(Context context, String title, String content, String negText, String posText) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.dialog_alert_common);
        TextView titleView = dialog.findViewById(R.id.alert_title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) dialog.findViewById(R.id.alert_content)).setText(content);
        ((TextView) dialog.findViewById(R.id.alert_cancel)).setText(TextUtils.isEmpty(negText) ? "取消" : negText);
        ((TextView) dialog.findViewById(R.id.alert_confirm)).setText(TextUtils.isEmpty(posText) ? "确定" : posText);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
