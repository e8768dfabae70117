package com.quavovik.aiqiu.home.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;

import java.util.List;

/**
 * 赛程底部选择弹窗（直播间 / 录像共用）
 */
final class MatchListDialog {

    interface OnPickListener {
        void onPick(int position);
    }

    private MatchListDialog() {
    }

    /**
     * @param avatars 为 null 时不显示头像
     */
    static Dialog show(Activity activity, String title, List<String> names, List<String> avatars, final OnPickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.dialog_match_list, null);
        ((TextView) root.findViewById(R.id.tv_match_dialog_title)).setText(title);
        LinearLayout llList = root.findViewById(R.id.ll_match_dialog_list);
        for (int i = 0; i < names.size(); i++) {
            View item = inflater.inflate(R.layout.item_match_dialog, llList, false);
            ((TextView) item.findViewById(R.id.tv_match_dialog_name)).setText(names.get(i));
            ImageView avatar = item.findViewById(R.id.img_match_dialog_avatar);
            if (avatars == null) {
                avatar.setVisibility(View.GONE);
            } else {
                ImageLoader.loadNetImage(activity, avatars.get(i), R.drawable.ic_default_head, R.drawable.ic_default_head, avatar);
            }
            final int position = i;
            item.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onPick(position);
            });
            llList.addView(item);
        }
        root.findViewById(R.id.tv_match_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
