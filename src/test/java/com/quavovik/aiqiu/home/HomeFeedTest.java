package com.quavovik.aiqiu.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.CoinMallActivity;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.setting.AboutUsActivity;
import com.quavovik.aiqiu.mine.setting.SettingActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.stx.xhb.xbanner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.quavovik.aiqiu.MainActivityTest.launch;
import static com.quavovik.aiqiu.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页标签栏, 热门(轮播+推荐), 关注, 分类, 我的 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    public static Fragment page(ViewPager vp, int i) {
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i);
    }

    /** 底部第 i 个标签的页面 */
    static View tab(MainActivity main, int i) {
        return page((ViewPager) AppHarness.view(main, "main_vp"), i).getView();
    }

    /** 首页第 i 个顶部标签的页面 */
    public static View homePage(MainActivity main, int i) {
        return page((ViewPager) tab(main, 0).findViewById(R.id.home_vp), i).getView();
    }

    public static List<View> rows(RecyclerView rv) {
        if (rv.getAdapter() != null && rv.getChildCount() < rv.getAdapter().getItemCount()) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> tabNames(MainActivity main) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab(main, 0).findViewById(R.id.home_tab)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) names.add(text(strip.getChildAt(i), R.id.tab_name));
        return names;
    }

    @Test
    public void tabBarFromMenuListFallsBackToSavedAndCategoryListsItsRooms() {
        MainActivity main = launch(null);
        assertEquals("[关注, 热门, 足球, 篮球, 综合]", tabNames(main).toString());
        View contens = tab(main, 0);
        ViewPager homeVp = contens.findViewById(R.id.home_vp);
        assertEquals(1, homeVp.getCurrentItem());
        // 首页的标签页是首页 Fragment 自己的子 Fragment
        assertTrue(page((ViewPager) AppHarness.view(main, "main_vp"), 0).getChildFragmentManager().getFragments().contains(page(homeVp, 3)));
        ViewGroup strip = (ViewGroup) ((ViewGroup) contens.findViewById(R.id.home_tab)).getChildAt(0);
        strip.getChildAt(3).performClick();
        AppHarness.settle();
        assertEquals(3, homeVp.getCurrentItem());
        assertEquals(View.VISIBLE, strip.getChildAt(3).findViewById(R.id.tab_indicator).getVisibility());
        RecyclerView list = homePage(main, 3).findViewById(R.id.tab_view);
        List<View> rows = rows(list);
        assertTrue(rows.size() >= 2); // 其他测试可能把某个直播间改成篮球
        for (View r : rows) assertEquals("篮球", text(r, R.id.live_room_type));

        // 菜单接口不可用: 用上次保存的标签
        String base = RequestApi.BASE_OFFICIAL_URL;
        RequestApi.BASE_OFFICIAL_URL = base + "/down";
        try {
            MainActivity offline = launch(null);
            assertEquals("[关注, 热门, 足球, 篮球, 综合]", tabNames(offline).toString());
        } finally {
            RequestApi.BASE_OFFICIAL_URL = base;
        }
    }

    @Test
    public void hotFeedBannersOpenTheirTargetAndRoomsComeInBlocksWithAdBetween() throws Exception {
        MainActivity main = launch(null);
        View hot = homePage(main, 1);
        XBanner banner = hot.findViewById(R.id.xbanner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        RecyclerView blocks = hot.findViewById(R.id.home_rc);
        List<View> rows = rows(blocks);
        assertEquals(2, rows.size());   // 8 个直播间: 6 + 2
        RecyclerView first = rows.get(0).findViewById(R.id.sub_list_view);
        assertEquals(6, first.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) rows.get(1).findViewById(R.id.sub_list_view)).getAdapter().getItemCount());
        // 广告位只在块之间请求 (广告服务的替身总是答"没有广告", 请求过的广告位收起)
        AppHarness.settle();
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.ad_container).getVisibility());
        View card = rows(first).get(0);
        assertEquals("英超直播: 曼城 vs 利物浦", text(card, R.id.live_room_name));
        assertEquals("足球小妹", text(card, R.id.live_room_title));
        assertEquals("2.6万", text(card, R.id.live_heat));

        // 轮播: type 1 进直播间; type 0 需登录的网页, 未登录先登录
        pageView(pages, 0).performClick();
        Intent room = started(PlayerLoadingActivity.class);
        assertEquals("10002", room.getStringExtra("cid"));
        pageView(pages, 1).performClick();
        assertNotNull(started(LoginActivity.class));
        AppHarness.login("13900000001", "user123");
        pageView(pages, 1).performClick();
        Intent web = started(WebViewActivity.class);
        assertNotNull(web);
        assertTrue(web.getStringExtra("link").endsWith("/h5/activity"));
        assertEquals("新人福利 米币免费领", web.getStringExtra("title"));
    }

    /** 轮播第 pos 页 (由 XBanner 自己的页面适配器建出) */
    private static View pageView(ViewPager pages, int pos) {
        return (View) pages.getAdapter().instantiateItem(pages, pos);
    }

    /** 无网络时打开: 联网后下拉刷新能加载, 列表行能点开 */
    @Test
    public void openedOfflinePullToRefreshLoadsAndRowsOpen() {
        ConnectivityManager cm = (ConnectivityManager) AppHarness.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch(null);
        shadowOf(cm).setActiveNetworkInfo(online);
        View hot = homePage(main, 1);
        pull(hot.findViewById(R.id.home_fresh));
        assertTrue(rows(hot.findViewById(R.id.home_rc)).size() > 0);
        View basketball = homePage(main, 3);
        pull(basketball.findViewById(R.id.smart_refresh));
        rows(basketball.findViewById(R.id.tab_view)).get(0).findViewById(R.id.live_iv).performClick();
        assertNotNull(started(PlayerLoadingActivity.class));
    }

    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
        AppHarness.settle();
    }

    /** 回复到达前页面已离开: 回复不再碰解绑的视图和置空的适配器 */
    @Test
    public void repliesLandingAfterPagesAreGoneAreDropped() {
        AppHarness.login("13900000001", "user123");
        MainActivity main = launch(null);
        HomeTabFragment category = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putString("type", "football");
        category.setArguments(args);
        FragmentManager fm = main.getSupportFragmentManager();
        for (Fragment f : new Fragment[]{new HomeContensFragment(), new HomeFragment(), new HomeFollowFragment(), category}) {
            fm.beginTransaction().add(android.R.id.content, f).commitNow();
            fm.beginTransaction().remove(f).commitNow();
        }
        AppHarness.settle();
    }

    @Test
    public void followTabShowsMyRoomsAndRecommendedOrAsksLogin() {
        MainActivity main = launch(null);
        View follow = homePage(main, 0);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_login).getVisibility());
        assertEquals(View.GONE, follow.findViewById(R.id.follow_mine).getVisibility());
        assertTrue(rows(follow.findViewById(R.id.follow_recommend)).size() > 0);
        follow.findViewById(R.id.follow_login).performClick();
        assertNotNull(started(LoginActivity.class));

        com.quavovik.aiqiu.MainActivityTest.smsLogin("13766600011");
        main = launch(null);
        follow = homePage(main, 0);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_tips).getVisibility());
        int[] code = {-1};
        AccountManager.getInstance().addAnchor("10004", (c, m) -> code[0] = c);
        AppHarness.settle();
        assertEquals(0, code[0]);
        main = launch(null);
        follow = homePage(main, 0);
        assertEquals(View.GONE, follow.findViewById(R.id.follow_tips).getVisibility());
        List<View> mine = rows(follow.findViewById(R.id.follow_mine));
        assertEquals(1, mine.size());
        assertEquals("德甲回放精讲", text(mine.get(0), R.id.live_room_name));
        assertEquals("绿茵老炮", text(mine.get(0), R.id.live_room_title));
        mine.get(0).performClick();
        assertEquals("10004", started(PlayerLoadingActivity.class).getStringExtra("cid"));
    }

    @Test
    public void personalTabHeaderByLoginStateAndEntriesOpenTheirScreens() {
        MainActivity main = launch(null);
        AppHarness.view(main, "tab_view_personal").performClick();
        View me = tab(main, 4);
        assertEquals(View.VISIBLE, me.findViewById(R.id.llPersonalInfoUnLogined).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.llPersonalInfoLogined).getVisibility());
        assertEquals("我要开播", text(me, R.id.tv_personal_anchor_number));
        me.findViewById(R.id.ll_mine_coin).performClick();
        assertNotNull(started(LoginActivity.class));
        me.findViewById(R.id.personal_about).performClick();
        assertNotNull(started(AboutUsActivity.class));
        me.findViewById(R.id.personal_set_up).performClick();
        assertNotNull(started(SettingActivity.class));

        AppHarness.login("13800000001", "anchor123");
        main = launch(null);
        AppHarness.view(main, "tab_view_personal").performClick();
        AppHarness.settle();
        me = tab(main, 4);
        assertEquals(View.VISIBLE, me.findViewById(R.id.llPersonalInfoLogined).getVisibility());
        assertEquals("球评老王", text(me, R.id.personal_name));
        assertEquals("UID:10001", text(me, R.id.personal_uid));
        assertEquals("房间号：10001", text(me, R.id.tv_personal_anchor_number));
        me.findViewById(R.id.ll_mine_coin).performClick();
        assertNotNull(started(CoinMallActivity.class));

        // 我的关注: 回到首页的关注标签, 粘性事件用后即删
        me.findViewById(R.id.ll_mine_focus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewPager mainVp = (ViewPager) AppHarness.view(main, "main_vp");
        assertEquals(0, mainVp.getCurrentItem());
        assertEquals(0, ((ViewPager) page(mainVp, 0).getView().findViewById(R.id.home_vp)).getCurrentItem());
        assertNull(EventBus.getDefault().getStickyEvent(MineFocusEvent.class));
    }
}
