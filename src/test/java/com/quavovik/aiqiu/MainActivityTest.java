package com.quavovik.aiqiu;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.push.MipushActivity;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collection;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页外壳: 五个底部标签, 启动时的杂务, 推送与外链的跳转 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    /** 已授权后启动首页 */
    public static MainActivity launch(Intent intent) {
        shadowOf(AppHarness.context()).grantPermissions(PERMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppHarness.settle();
        return main;
    }

    /** 取出程序启动过的、目标为 cls 的 Intent (跳过其他) */
    public static Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(AppHarness.context()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    public static void smsLogin(String phone) {
        assertEquals("sms login " + phone, 0, trySmsLogin(phone));
    }

    /** 取短信验证码并登录, 返回后台的结果码 */
    public static int trySmsLogin(String phone) {
        post("/aiqiu/v1/user/logins/codeEncrypt", "mobile", phone);
        int[] code = {-1};
        AccountManager.getInstance().goToLogin(phone, BackendServer.lastSmsCode(phone), "", (c, m) -> code[0] = c);
        AppHarness.settle();
        return code[0];
    }

    /** 以当前账号向后台发一个请求 (结果不看) */
    static void post(String path, String key, String value) {
        ProRequest.get().setUrl(RequestApi.getUrl(path)).addParam(key, value).build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        AppHarness.settle();
    }

    @Test
    public void tabsSwitchPageIconAndColourAndBackTwiceLeaves() {
        MainActivity main = launch(null);
        ViewPager vp = (ViewPager) AppHarness.view(main, "main_vp");
        assertEquals(5, vp.getAdapter().getCount());
        String[] tabs = {"home", "game", "list", "coin", "personal"}, parts = {"home", "game", "schedule", "coin", "personal"};
        int[] selectedIcons = {R.mipmap.tab_home_selection, R.mipmap.tab_game_selection, R.mipmap.tab_schedule_selection,
                R.mipmap.tab_coin_mall_selection, R.mipmap.tab_personal_selection};
        int on = main.getResources().getColor(R.color.main_tab_text_selected);
        int off = main.getResources().getColor(R.color.main_tab_text_unselected);
        for (int i : new int[]{4, 2, 3, 1, 0}) {
            AppHarness.view(main, "tab_view_" + tabs[i]).performClick();
            AppHarness.settle();
            assertEquals(tabs[i], i, vp.getCurrentItem());
            assertEquals(i + 1, MainActivity.getCurrentItem());
            for (int j = 0; j < 5; j++) {
                assertEquals(tabs[i] + " text " + j, j == i ? on : off, ((TextView) AppHarness.view(main, "tab_" + parts[j] + "_tv")).getCurrentTextColor());
                int icon = shadowOf(((ImageView) AppHarness.view(main, "tab_" + parts[j] + "_iv")).getDrawable()).getCreatedFromResId();
                assertEquals(tabs[i] + " icon " + j, j == i, icon == selectedIcons[j]);
            }
        }
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", AppHarness.lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startUpAsksPermissionOnceCachesGiftsRefreshesAccountAndChecksUpdateSilently() throws Exception {
        smsLogin("13766600001");
        String token = AccountManager.getInstance().getToken();
        // 另一台设备上改了昵称: 首页启动时的自动登录 / 用户信息要把它取回来
        post("/aiqiu/v1/user/updateUser", "uname", "改名球迷");
        assertNotEquals("改名球迷", AccountManager.getInstance().getUname());

        releasePermissionQueue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        Intent ask = started(BridgeActivity.class);
        assertNotNull("storage permission asked on first start", ask);
        assertTrue(SharedPreferenceUtils.getInstance().getFirstEnterMainPage());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        shadowOf(AppHarness.context()).grantPermissions(PERMS);
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        int[] grants = new int[asked.length];
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked, grants);
        String cached = "";
        for (int i = 0; i < 10 && cached.isEmpty(); i++) {
            AppHarness.settle();
            cached = SharedPreferenceUtils.get(AppHarness.context(), "mf_share_data", "g3", "").toString();
        }
        assertTrue("gift animation cached: " + cached, cached.endsWith("/img/gift_football_anim.png"));
        assertFalse(SharedPreferenceUtils.getInstance().getFirstEnterMainPage());
        assertEquals("改名球迷", AccountManager.getInstance().getUname());
        assertEquals(token, AccountManager.getInstance().getToken());
        assertNotEquals("已经是最新版本", AppHarness.lastToast());

        main.finish();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.settle();
        assertNull("asked only once", started(BridgeActivity.class));
    }

    /** 别的测试启动首页后没答复的权限请求会让 AndPermission 的请求线程一直等下去: 清掉它们 */
    private static void releasePermissionQueue() throws Exception {
        Field queue = RequestManager.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((Collection<?>) queue.get(RequestManager.get())).clear();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("RequestExecutor")) t.interrupt();
        }
        Thread.sleep(50);
    }

    private static Intent pushTo(String body) {
        Intent push = new Intent(AppHarness.context(), MipushActivity.class).putExtra("body", body);
        MipushActivity mi = Robolectric.buildActivity(MipushActivity.class, push).setup().get();
        AppHarness.settle();
        assertTrue(mi.isFinishing());
        Intent toMain = started(MainActivity.class);
        assertNotNull(toMain);
        assertTrue(toMain.getSerializableExtra("bean") instanceof PushResponse);
        launch(toMain);
        return toMain;
    }

    @Test
    public void pushAndDeepLinkOpenWebPageRoomOrLogin() {
        String link = RequestApi.BASE_URL + "/h5/activity";
        pushTo("{\"extra\":{\"type\":0,\"redirectUrl\":\"" + link + "\",\"title\":\"活动\"}}");
        Intent web = started(WebViewActivity.class);
        assertNotNull(web);
        assertEquals(link, web.getStringExtra("link"));
        assertEquals("活动", web.getStringExtra("title"));

        // 友盟消息体: extra 为空时读 body.custom
        pushTo("{\"body\":{\"custom\":\"{\\\"type\\\":1,\\\"cid\\\":\\\"10002\\\"}\"}}");
        Intent room = started(PlayerLoadingActivity.class);
        assertNotNull(room);
        assertEquals("10002", room.getStringExtra("cid"));

        pushTo("{\"extra\":{\"needLogin\":true,\"type\":0,\"redirectUrl\":\"" + link + "\"}}");
        assertNotNull(started(LoginActivity.class));

        Intent deep = new Intent(AppHarness.context(), MainActivity.class).setData(Uri.parse("aiqiu://open?type=live&id=10003"));
        launch(deep);
        room = started(PlayerLoadingActivity.class);
        assertNotNull(room);
        assertEquals("10003", room.getStringExtra("cid"));
        launch(new Intent(AppHarness.context(), MainActivity.class).setData(Uri.parse("aiqiu://open?type=match&id=10003")));
        assertNull(started(PlayerLoadingActivity.class));
    }
}
