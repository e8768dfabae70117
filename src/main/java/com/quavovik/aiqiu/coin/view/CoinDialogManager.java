package com.quavovik.aiqiu.coin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.coin.CoinMallActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.pay.BuyPayActivity;

/**
 * 直播间 米币/钻石 余额与充值弹窗
 */
public class CoinDialogManager {
    private static CoinDialogManager mInstance;
    private Dialog dialog;

    public static CoinDialogManager getInstance() {
        if (mInstance == null) {
            mInstance = new CoinDialogManager();
        }
        return mInstance;
    }

    public void coinDialogShow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.BottomDialogStyle);
        dialog.setContentView(R.layout.dialog_coin_layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tvCoin = dialog.findViewById(R.id.tv_dialog_coin_number);
        TextView tvDiamond = dialog.findViewById(R.id.tv_dialog_diamond_number);
        TextView tvRecharge = dialog.findViewById(R.id.tv_dialog_recharge);
        TextView tvCoinMall = dialog.findViewById(R.id.tv_dialog_coin_mall);
        final boolean isLogin = AccountManager.getInstance().isLogin();
        tvCoin.setText(isLogin ? AccountManager.getInstance().getCoin() : "0");
        tvDiamond.setText(isLogin ? AccountManager.getInstance().getDiamond() : "0");
        tvRecharge.setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, isLogin ? BuyPayActivity.class : LoginActivity.class));
        });
        tvCoinMall.setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, CoinMallActivity.class));
        });
        dialog.show();
    }
}
