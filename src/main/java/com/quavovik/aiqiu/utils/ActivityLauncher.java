/*
 * Static helpers that open app screens. Each builds an explicit Intent for one Activity class,
 * adds any string extras that screen takes, and passes it through a shared startActivity wrapper.
 * The wrapper catches ActivityNotFoundException and only prints the stack trace. A screen that
 * cannot be resolved therefore never throws back to the caller, and the call just has no visible
 * effect.
 */
package com.quavovik.aiqiu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.quavovik.aiqiu.coin.CoinRecordActivity;
import com.quavovik.aiqiu.home.rank.AnchorRankActivity;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.SetPwdActivity;
import com.quavovik.aiqiu.mine.EditorialDetailsActivity;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationFailureActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationPhoneActivity;
import com.quavovik.aiqiu.mine.setting.AccountCancellationActivity;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

public class ActivityLauncher {

    private static final String TAG = ActivityLauncher.class.getSimpleName();

    /**
     * Only ActivityNotFoundException is caught, so any other exception from startActivity still
     * reaches the caller.
     */
    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            printLog("activity not found");
        }
    }

    /**
     * The body is empty, so the message passed in by startActivity is discarded.
     */
    private static void printLog(String msg) {
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(context, intent);
    }

    public static void startBuyPayActivity(Context context) {
        Intent intent = new Intent(context, BuyPayActivity.class);
        startActivity(context, intent);
    }

    public static void startEditorialMaterialsActivity(Context context) {
        Intent intent = new Intent(context, EditorialMaterialsActivity.class);
        startActivity(context, intent);
    }

    public static void startEditorialDetailsActivity(Context context) {
        Intent intent = new Intent(context, EditorialDetailsActivity.class);
        startActivity(context, intent);
    }

    public static void startCoinRecordActivity(Context context) {
        Intent intent = new Intent(context, CoinRecordActivity.class);
        startActivity(context, intent);
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL is stored under the key link, not url, and the page title under title.
        intent.putExtra("link", url);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startAuthenticationFailureActivity(Context context, String reason) {
        Intent intent = new Intent(context, AuthenticationFailureActivity.class);
        // The failure reason travels under the key reason.
        intent.putExtra("reason", reason);
        startActivity(context, intent);
    }

    public static void startAuthenticationPhoneActivity(Context context, String value) {
        Intent intent = new Intent(context, AuthenticationPhoneActivity.class);
        // The caller's value travels under the key step.
        intent.putExtra("step", value);
        startActivity(context, intent);
    }

    public static void startPlayerLoadingActivity(Context context, String match_cid) {
        Intent intent = new Intent(context, PlayerLoadingActivity.class);
        // The match id travels under the key cid.
        intent.putExtra("cid", match_cid);
        startActivity(context, intent);
    }

    public static void startAnchorRankActivity(Context context) {
        Intent intent = new Intent(context, AnchorRankActivity.class);
        startActivity(context, intent);
    }

    public static void startBindPhoneActivity(Context context) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        startActivity(context, intent);
    }

    public static void startAccountCancellationActivity(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        startActivity(context, intent);
    }

    public static void startSetPwdActivity(Context context) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        startActivity(context, intent);
    }
}
