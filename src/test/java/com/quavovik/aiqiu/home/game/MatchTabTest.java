package com.quavovik.aiqiu.home.game;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 赛程页 (MainActivity 第二页): tab, 按日分组, 回到今天, 关注赛事, 点比赛看直播/录像 */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {

    private BackendServer server;
    private MainActivity main;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        EventBus.getDefault().removeAllStickyEvents();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void scheduleTabsAndDayGroupedListWithTodayInView() {
        HomeGameFragment game = openGameTab();
        assertEquals("[关注, 热门, 足球, 篮球]", AppHarness.tabTitles(game.getView()).toString());
        assertEquals("热门,足球,篮球", SharedPreferenceUtils.getInstance().getGameTitles());

        GameTabNewFragment hot = tab(game, "hot");
        List<String> rows = rows(hot);
        // 6 场比赛, 每天一个标题行, 标题按天排在该天的比赛前
        assertEquals(rows.toString(), 6, rows.stream().filter(r -> !r.startsWith("#")).count());
        assertTrue(rows.toString(), rows.get(0).startsWith("# 昨天"));
        assertTrue(rows.toString(), rows.get(rows.size() - 3).startsWith("# 明天"));
        assertEquals(rows.toString(), "皇马-巴萨 未开始", rows.get(rows.size() - 2));
        assertTrue(rows.toString(), rows.contains("阿森纳-切尔西 已结束"));
        int today = indexOfPrefix(rows, "# 今天");
        int begin = today;
        while (!rows.get(begin).matches(".* (直播中|进行中|未开始)")) begin++;
        RecyclerView rv = hot.getView().findViewById(R.id.tab_view);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // 首次加载自动滚到今天第一场未结束的比赛
        assertTrue(rows + " first=" + lm.findFirstVisibleItemPosition(), rv.computeVerticalScrollOffset() > 0
                && lm.findFirstVisibleItemPosition() <= begin && begin <= lm.findLastVisibleItemPosition());

        // 回到今天
        View backToday = hot.getView().findViewById(R.id.back_today);
        assertEquals(View.VISIBLE, backToday.getVisibility());
        rv.scrollToPosition(0);
        advance(500);
        backToday.performClick();
        advance(3000);
        assertEquals(rows.toString(), today, lm.findFirstVisibleItemPosition());

        // 关注 tab: 未登录时空列表
        GameTabNewFragment focus = tab(game, "focus");
        assertEquals(View.VISIBLE, focus.getView().findViewById(R.id.no_content).getVisibility());
        assertEquals("暂无赛程~", ((TextView) focus.getView().findViewById(R.id.empty_tv)).getText().toString());
        assertEquals(View.GONE, focus.getView().findViewById(R.id.back_today).getVisibility());
    }

    @Test
    public void scheduleTabsFallBackToSavedOnesAndFailedListIsEmpty() {
        // 标题为空的一项不成页, 也不占标签
        SharedPreferenceUtils.getInstance().setGameTabTitles("热门,,篮球");
        SharedPreferenceUtils.getInstance().setGameTabTypes("hot,football,basketball");
        SharedPreferenceUtils.getInstance().setGameTabDataUrl(",,");
        RequestApi.BASE_OFFICIAL_URL = server.baseUrl() + "/down";
        HomeGameFragment game = openGameTab();
        assertEquals("[关注, 热门, 篮球]", AppHarness.tabTitles(game.getView()).toString());
        GameTabNewFragment hot = tab(game, "hot");
        assertEquals(View.VISIBLE, hot.getView().findViewById(R.id.no_content).getVisibility());
        assertEquals("暂无赛程~", ((TextView) hot.getView().findViewById(R.id.empty_tv)).getText().toString());
    }

    /** 回复到达前页面已离开: 标签回复和比赛列表到后 300 ms 的定位都不碰解绑的视图 */
    @Test
    public void repliesAndDelayedScrollAfterLeavingAreDropped() {
        openGameTab();
        AccountManager.getInstance().logout();
        AppHarness.settle();
        HomeGameFragment late = new HomeGameFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, late).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(late).commitNow();
        closeMain();
        advance(500);
    }

    @Test
    public void followAndUnfollowMatchShowsInFollowedTabAndLogoutReloads() {
        HomeGameFragment game = openGameTab();
        clearStarted();
        clickChild(tab(game, "hot"), "皇马-巴萨", R.id.ll_game_favorite);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        closeMain();

        MainActivityTest.smsLogin("13712340001");
        game = openGameTab();
        GameTabNewFragment hot = tab(game, "hot");
        clickChild(hot, "皇马-巴萨", R.id.ll_game_favorite);
        assertEquals("[皇马-巴萨 未开始]", focusRows(game).toString());
        View focusEmpty = tab(game, "focus").getView().findViewById(R.id.no_content);
        assertEquals(View.GONE, focusEmpty.getVisibility());

        selectTab(game, 1);
        advance(1100);
        clickChild(hot, "皇马-巴萨", R.id.ll_game_favorite);
        assertEquals("[]", focusRows(game).toString());
        assertEquals(View.VISIBLE, focusEmpty.getVisibility());

        // 再关注, 退出登录后关注页重新加载为空
        selectTab(game, 1);
        advance(1100);
        clickChild(hot, "皇马-巴萨", R.id.ll_game_favorite);
        assertEquals("[皇马-巴萨 未开始]", focusRows(game).toString());
        assertEquals(View.GONE, focusEmpty.getVisibility());
        AccountManager.getInstance().logout();
        AppHarness.settle();
        assertEquals(View.VISIBLE, focusEmpty.getVisibility());
    }

    @Test
    public void tapMatchOpensItsLiveRoomsOrVideos() {
        HomeGameFragment game = openGameTab();
        clearStarted();
        clickRow(tab(game, "hot"), "曼城-利物浦");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        closeMain();

        MainActivityTest.smsLogin("13712340002");
        game = openGameTab();
        GameTabNewFragment hot = tab(game, "hot");
        clickRow(hot, "曼城-利物浦");
        TextView anchor = (TextView) AppHarness.view(main, "tv_match_dialog_name");
        assertEquals("足球小妹", anchor.getText().toString());
        ((View) anchor.getParent()).performClick();
        Intent room = nextStarted();
        assertEquals(PlayerLoadingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("10002", room.getStringExtra("cid"));

        clickRow(hot, "阿森纳-切尔西");
        assertEquals("比赛录像", ((TextView) AppHarness.view(main, "tv_match_dialog_title")).getText().toString());
        TextView video = (TextView) AppHarness.view(main, "tv_match_dialog_name");
        assertEquals("阿森纳 2-1 切尔西 集锦", video.getText().toString());
        ((View) video.getParent()).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("link"), web.getStringExtra("link").endsWith("/files/m1_highlights.mp4"));
    }

    // ------------------------------------------------------------------ helpers

    private HomeGameFragment openGameTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_game").performClick();
        advance(1500);
        advance(1500);
        // Robolectric 不会自己画下一帧: 请求一次布局 (真机上随时有)
        main.getWindow().getDecorView().requestLayout();
        advance(3000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeGameFragment) return (HomeGameFragment) f;
        }
        throw new AssertionError("no HomeGameFragment");
    }

    private void closeMain() {
        mainController.pause().stop().destroy();
        AppHarness.settle();
    }

    /** 赛程 tab 页是 HomeGameFragment 的子 Fragment */
    private static GameTabNewFragment tab(HomeGameFragment game, String type) {
        for (Fragment f : game.getChildFragmentManager().getFragments()) {
            if (f instanceof GameTabNewFragment && type.equals(f.getArguments().getString("type"))) {
                return (GameTabNewFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static List<TextView> tabViews(HomeGameFragment game) {
        return AppHarness.tabNames(game.getView());
    }

    private static void selectTab(HomeGameFragment game, int index) {
        ((View) tabViews(game).get(index).getParent()).performClick();
        advance(1500);
    }

    private List<String> focusRows(HomeGameFragment game) {
        selectTab(game, 0);
        List<String> rows = rows(tab(game, "focus"));
        rows.removeIf(r -> r.startsWith("#"));
        if (tab(game, "focus").getView().findViewById(R.id.no_content).getVisibility() == View.VISIBLE) rows.clear();
        return rows;
    }

    /** 用列表自己的适配器绑定每一行: "# 标题" 或 "主队-客队 状态" */
    @SuppressWarnings("unchecked")
    private static List<String> rows(GameTabNewFragment tab) {
        RecyclerView rv = tab.getView().findViewById(R.id.tab_view);
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView title = h.itemView.findViewById(R.id.tv_game_title);
            out.add(title != null ? "# " + title.getText()
                    : text(h.itemView, R.id.tv_game_home_team) + "-" + text(h.itemView, R.id.tv_game_visiting_team)
                    + " " + text(h.itemView, R.id.tv_game_state));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int indexOfPrefix(List<String> rows, String prefix) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(prefix)) return i;
        }
        throw new AssertionError(prefix + " not in " + rows);
    }

    /** 屏幕上这一行 (按主客队名找) */
    private static View shownRow(GameTabNewFragment tab, String teams) {
        int pos = indexOfPrefix(rows(tab), teams);
        RecyclerView rv = tab.getView().findViewById(R.id.tab_view);
        rv.scrollToPosition(pos);
        advance(300);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + teams + " not laid out", h);
        return h.itemView;
    }

    private static void clickRow(GameTabNewFragment tab, String teams) {
        shownRow(tab, teams).performClick();
        AppHarness.settle();
    }

    private static void clickChild(GameTabNewFragment tab, String teams, int id) {
        shownRow(tab, teams).findViewById(id).performClick();
        advance(500);
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHarness.settle();
    }

    private static void clearStarted() {
        while (shadowOf(AppHarness.context()).getNextStartedActivity() != null) {
            // 丢掉启动时打开的页面 (权限申请等)
        }
    }

    private static Intent nextStarted() {
        Intent i = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }
}
