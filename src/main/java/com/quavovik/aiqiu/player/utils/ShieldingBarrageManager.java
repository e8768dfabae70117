package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

/**
 * 屏蔽弹幕弹窗：屏蔽进场消息、屏蔽礼物消息
 */
public class ShieldingBarrageManager {
    private static ShieldingBarrageManager mInstance;
    private PopupWindow mPopWindow;

    public static ShieldingBarrageManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShieldingBarrageManager();
        }
        return mInstance;
    }

    public PopupWindow getmPopWindow() {
        return mPopWindow;
    }

    /** 是否开启了任一屏蔽 */
    public boolean isShieldingBarrage() {
        return SharedPreferenceUtils.getInstance().getShieldingApproachMsg()
                || SharedPreferenceUtils.getInstance().getShieldingGiftMsg();
    }

    public void showPopupWindow(Activity activity, View anchor, final OnClickListenerCallBack callBack) {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        View popView = LayoutInflater.from(activity).inflate(R.layout.popup_shielding_barrage, null);
        CheckBox approach = (CheckBox) popView.findViewById(R.id.cb_shielding_approach);
        CheckBox gift = (CheckBox) popView.findViewById(R.id.cb_shielding_gift);
        approach.setChecked(SharedPreferenceUtils.getInstance().getShieldingApproachMsg());
        gift.setChecked(SharedPreferenceUtils.getInstance().getShieldingGiftMsg());
        approach.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferenceUtils.getInstance().setShieldingApproachMsg(isChecked);
            if (callBack != null) callBack.onClickListener();
        });
        gift.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferenceUtils.getInstance().setShieldingGiftMsg(isChecked);
            if (callBack != null) callBack.onClickListener();
        });
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setOnDismissListener(() -> mPopWindow = null);
        popView.measure(0, 0);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                location[1] - popView.getMeasuredHeight());
    }

    public interface OnClickListenerCallBack {
        void onClickListener();
    }
}
