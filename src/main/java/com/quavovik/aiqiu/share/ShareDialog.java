package com.quavovik.aiqiu.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.Constants;

/**
 * 直播间分享弹窗
 */
public class ShareDialog {

    public interface OnShareButtonClickListener {
        /**
         * 分享成功
         *
         * @param type ShareDefinition.getType()
         */
        void onShareSuccess(int type);

        /**
         * 点击分享按钮
         *
         * @param type ShareDefinition.getType()
         */
        void onShareButtonClick(int type);
    }

    /**
     * 显示分享弹窗
     *
     * @param cid        直播间id
     * @param icon       分享缩略图
     * @param screenType 竖屏 Constants.SHARE_TYPE_VERTICAL / 横屏 Constants.SHARE_TYPE_HOR
     */
    public static void showShareWindow(Activity activity, final String cid, @DrawableRes final int icon,
                                       String screenType, final OnShareButtonClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.BottomDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_share_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (Constants.SHARE_TYPE_HOR.equals(screenType)) {
                //横屏从右侧弹出
                params.gravity = Gravity.END;
                params.width = ScreenUtil.dip2px(activity, 300);
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
        }

        View.OnClickListener clickListener = v -> {
            ShareDefinition definition;
            int id = v.getId();
            if (id == R.id.share_wechat) {
                definition = ShareDefinition.OPT_WECHAT;
            } else if (id == R.id.share_wechat_moments) {
                definition = ShareDefinition.OPT_WECHATMOMENTS;
            } else if (id == R.id.share_qq) {
                definition = ShareDefinition.OPT_QQ;
            } else {
                dialog.dismiss();
                return;
            }
            final int type = definition.getType();
            if (listener != null) {
                listener.onShareButtonClick(type);
            }
            ShareManager.getInstance().getShareInfo(cid, definition.getOpt(), icon, (code, shareType) -> {
                if (code == ShareManager.SHARE_SUCCESS && listener != null) {
                    listener.onShareSuccess(type);
                }
            });
            dialog.dismiss();
        };
        view.findViewById(R.id.share_wechat).setOnClickListener(clickListener);
        view.findViewById(R.id.share_wechat_moments).setOnClickListener(clickListener);
        view.findViewById(R.id.share_qq).setOnClickListener(clickListener);
        view.findViewById(R.id.share_cancel).setOnClickListener(clickListener);
        dialog.show();
    }
}
