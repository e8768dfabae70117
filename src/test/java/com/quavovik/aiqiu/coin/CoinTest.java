package com.quavovik.aiqiu.coin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        AppHarness.settle();
    }

    /** Logged out, the 4th tab lists daily and novice tasks, balance 0, banner; a tap asks for login. */
    @Test
    public void coinTabListsTasksAndAsksLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_coin").performClick();
        AppHarness.settle();
        View coin = coinTab(main);
        assertEquals("0", text(coin, "tv_coin_number"));
        RecyclerView daily = find(coin, "daily_task");
        RecyclerView guide = find(coin, "new_task");
        assertEquals(4, daily.getAdapter().getItemCount());
        assertEquals(7, guide.getAdapter().getItemCount());
        assertEquals("每日登录", text(daily.getChildAt(0), "tv_coin_mall_title"));
        assertEquals("注册账号", text(guide.getChildAt(0), "tv_coin_mall_title"));
        assertNotNull(((ImageView) find(coin, "img_coin_banner")).getDrawable());
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        find(guide.getChildAt(0), "tv_coin_mall_state").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        find(coin, "tv_coin_record").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The mall from the personal tab; a finished task pays once, a second claim and an unfinished task are refused. */
    @Test
    public void claimFromMallAddsRewardOnce() {
        register("13700190001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_personal").performClick();
        AppHarness.view(main, "ll_mine_coin").performClick();
        Activity mall = AppHarness.followStarted(main);
        assertTrue(mall instanceof CoinMallActivity);
        assertEquals(View.VISIBLE, AppHarness.view(mall, "imgBack").getVisibility());
        int before = Integer.parseInt(text(mall.getWindow().getDecorView(), "tv_coin_number"));   // 注册礼包已自动领取
        RecyclerView daily = (RecyclerView) AppHarness.view(mall, "daily_task");

        find(daily.getChildAt(1), "tv_coin_mall_state").performClick();          // 观看直播: 未完成
        AppHarness.settle();
        assertEquals(mall.getString(R.string.unfinished_task), AppHarness.lastToast());

        find(daily.getChildAt(0), "tv_coin_mall_state").performClick();          // 每日登录: 已完成
        AppHarness.settle();
        assertEquals(String.valueOf(before + 10), text(mall.getWindow().getDecorView(), "tv_coin_number"));
        assertEquals("已领取", text(daily.getChildAt(0), "tv_coin_mall_state"));
        assertEquals(mall.getString(R.string.coin_receive_success, "10"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_toast_text)).getText().toString());

        find(daily.getChildAt(0), "tv_coin_mall_state").performClick();          // 再领一次
        AppHarness.settle();
        assertEquals("奖励已领取", AppHarness.lastToast());
        AccountManager.getInstance().getUserInfo();
        AppHarness.settle();
        assertEquals(String.valueOf(before + 10), text(mall.getWindow().getDecorView(), "tv_coin_number"));

        AppHarness.view(mall, "imgBack").performClick();
        assertTrue(mall.isFinishing());
    }

    /** Logged out, the home's novice gift leads to login; the new user's register reward is claimed once. */
    @Test
    public void noviceGiftClaimedOnceForNewUser() {
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_home").performClick();
        ctl.pause().resume();
        AppHarness.settle();
        assertEquals(main.getString(R.string.novice_gift_number, "50"),
                ((TextView) AppHarness.view(main, "tv_novice_gift_number")).getText().toString());
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        AppHarness.view(main, "tv_novice_gift_receive").performClick();
        ctl.pause();
        Activity login = AppHarness.followStarted(main);
        assertTrue(login instanceof LoginActivity);
        loginBySms(login, "13700190003");
        assertTrue(login.isFinishing());

        ctl.resume();
        AppHarness.settle();
        assertEquals("50", AccountManager.getInstance().getCoin());
        ctl.pause().resume();                                                     // 再次回到首页: 不再领取
        AppHarness.settle();
        assertEquals("50", AccountManager.getInstance().getCoin());
        Activity record = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        AppHarness.settle();
        RecyclerView list = (RecyclerView) AppHarness.view(record, "recyclerView");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+50米币", text(list.getChildAt(0), "tv_coin_record_number"));
    }

    /** Empty list for a new user; after claims the records show, load more keeps them, refresh replaces them. */
    @Test
    public void coinRecordEmptyThenPagedList() {
        register("13700190004");
        Activity record = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        AppHarness.settle();
        assertEquals(View.VISIBLE, AppHarness.view(record, "empty_gif").getVisibility());
        assertEquals(record.getString(R.string.temporarily_no_data), text(record.getWindow().getDecorView(), "tv_loading_error"));

        Activity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        AppHarness.settle();
        find(((RecyclerView) AppHarness.view(mall, "new_task")).getChildAt(0), "tv_coin_mall_state").performClick();   // 注册 50
        AppHarness.settle();
        find(((RecyclerView) AppHarness.view(mall, "daily_task")).getChildAt(0), "tv_coin_mall_state").performClick(); // 登录 10
        AppHarness.settle();
        AppHarness.view(mall, "tv_coin_record").performClick();
        record = AppHarness.followStarted(mall);
        RecyclerView list = (RecyclerView) AppHarness.view(record, "recyclerView");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("任务奖励 每日登录", text(list.getChildAt(0), "tv_coin_record_title"));
        assertEquals("+10米币", text(list.getChildAt(0), "tv_coin_record_number"));

        View fresh = AppHarness.view(record, "coin_fresh");
        drag(fresh, 440, 20);                                                     // 加载更多: 第 2 页为空
        AppHarness.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        drag(fresh, 20, 440);                                                     // 下拉刷新: 第 1 页替换
        AppHarness.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Load more offline, then failing, ends each time on the same page, so the next one shows page 2; leaving early is safe. */
    @Test
    public void coinRecordLoadMoreAfterOfflineAndFailure() throws Exception {
        register("13700190006");
        Object st = AppHarness.backendState();
        java.lang.reflect.Method log = st.getClass().getDeclaredMethod("coinLog", String.class, String.class, String.class, long.class);
        log.setAccessible(true);
        for (int i = 0; i < 21; i++) log.invoke(st, AccountManager.getInstance().getUid(), "任务奖励", "INC", 1L);
        Robolectric.buildActivity(CoinRecordActivity.class).create().destroy();       // 答复到来前离开
        Robolectric.buildActivity(CoinMallActivity.class).create().start().resume().destroy();
        AppHarness.settle();

        Activity record = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        AppHarness.settle();
        RecyclerView list = (RecyclerView) AppHarness.view(record, "recyclerView");
        assertEquals(20, list.getAdapter().getItemCount());
        ConnectivityManager cm = (ConnectivityManager) record.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, 99999);                                                  // 到底部: 无网络时加载更多
        shadowOf(cm).setActiveNetworkInfo(net);
        RequestApi.BASE_OFFICIAL_URL = "http://127.0.0.1:1";
        drag(AppHarness.view(record, "coin_fresh"), 440, 20);                     // 请求失败
        AppHarness.settle();
        AppHarness.startBackend();
        drag(AppHarness.view(record, "coin_fresh"), 440, 20);
        AppHarness.settle();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** Coin shop and invite open the web page with the backend's links. */
    @Test
    public void coinShopAndInviteOpenWebPage() {
        AppHarness.login("13900000001", "user123");
        Activity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        AppHarness.settle();
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        AppHarness.view(mall, "tv_coin_withdrawal").performClick();
        Intent shop = nextStarted();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("link").endsWith("/h5/coinshop"));
        assertEquals("米币商城", shop.getStringExtra("title"));
        AppHarness.view(mall, "img_coin_banner").performClick();
        Intent invite = nextStarted();
        assertTrue(invite.getStringExtra("link").endsWith("/h5/invite"));
        assertEquals("邀请好友", invite.getStringExtra("title"));
    }

    /** The player's coin button opens the dialog with the balance. */
    @Test
    public void playerCoinDialogShowsBalance() {
        AppHarness.login("13900000001", "user123");
        Intent intent = new Intent(AppHarness.context(), PlayerLoadingActivity.class).putExtra("cid", "10002");
        Activity loading = Robolectric.buildActivity(PlayerLoadingActivity.class, intent).setup().get();
        AppHarness.settle();
        Activity player = AppHarness.followStarted(loading);
        assertTrue(player instanceof LandPlayerActivity);
        AppHarness.view(player, "p_player_coin").performClick();
        assertFalse(AccountManager.getInstance().getCoin().isEmpty());
        assertEquals(AccountManager.getInstance().getCoin(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_coin_number)).getText().toString());
    }

    // ---------------------------------------------------------------------------------------------------------

    private static void register(String phone) {
        loginBySms(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        assertTrue(AccountManager.getInstance().isLogin());
    }

    private static void loginBySms(Activity login, String phone) {
        ((TextView) AppHarness.view(login, "login_phone")).setText(phone);
        AppHarness.view(login, "send_message").performClick();
        AppHarness.settle();
        ((TextView) AppHarness.view(login, "login_yzm_et")).setText(BackendServer.lastSmsCode(phone));
        AppHarness.view(login, "login").performClick();
        AppHarness.settle();
    }

    private static View coinTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoinFragment) return f.getView();
        }
        throw new AssertionError("no coin tab");
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        assertNotNull("#" + idName, v);
        return (V) v;
    }

    private static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    private static Intent nextStarted() {
        Intent i = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
