package com.quavovik.aiqiu.home.namelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.home.rank.AnchorRankActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 第三页 (短视频 / 小说) 和主播排行榜 AnchorRankActivity */
@RunWith(RobolectricTestRunner.class)
public class NamelistTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        EventBus.getDefault().removeAllStickyEvents();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void thirdTabShowsShortVideoAndNovelPagesInItsOwnPager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_list").performClick();
        advance(500);
        HomeNamelistFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNamelistFragment) page = (HomeNamelistFragment) f;
        }
        assertNotNull(page);
        assertEquals("[短视频, 小说]", AppHarness.tabTitles(page.getView()).toString());
        ViewPager vp = page.getView().findViewById(R.id.vp_content);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) vp.getAdapter();
        Fragment draw = adapter.getItem(0);
        Fragment novel = adapter.getItem(1);
        // 两页是第三页自己的子 Fragment, 显示内容 SDK 的页面
        assertTrue(page.getChildFragmentManager().getFragments().contains(draw));
        assertTrue(page.getChildFragmentManager().getFragments().contains(novel));
        assertTrue(((TextView) novel.getView()).getText().toString().contains("小说"));
        assertTrue(draw.getUserVisibleHint());

        tabs(page.getView()).get(1).performClick();
        advance(500);
        assertEquals(1, vp.getCurrentItem());
        // 离开第三页时短视频页也不可见
        AppHarness.view(main, "tab_view_game").performClick();
        advance(500);
        assertFalse(draw.getUserVisibleHint());
    }

    @Test
    public void anchorRankingTabsListsFollowAndOpenRoom() {
        ActivityController<AnchorRankActivity> c = Robolectric.buildActivity(AnchorRankActivity.class).setup();
        AppHarness.settle();
        AnchorRankActivity rank = c.get();
        assertEquals("排行榜", ((TextView) AppHarness.view(rank, "titleContent")).getText().toString());
        HomeNamelistFragment page = (HomeNamelistFragment) rank.getSupportFragmentManager().findFragmentById(R.id.fl_anchor_rank);
        assertEquals("[明星榜, 土豪榜]", AppHarness.tabTitles(page.getView()).toString());

        HomeNamelistItemFragment star = item(page, "staranchor");
        List<View> rows = shownRows(star);
        assertEquals("足球小妹", text(rows.get(0), R.id.anchor_name));
        long prev = Long.MAX_VALUE;
        for (View row : rows) {
            String fans = text(row, R.id.tv_anchor_follow_num);
            assertTrue(fans, fans.startsWith("粉丝："));
            long n = Long.parseLong(fans.substring(3));
            assertTrue("粉丝数从高到低", n <= prev);
            prev = n;
        }
        // 日榜/周榜切换
        star.getView().findViewById(R.id.ll_ranking_week).performClick();
        advance(500);
        assertEquals(rank.getResources().getColor(R.color.white), ((TextView) star.getView().findViewById(R.id.tv_ranking_week)).getCurrentTextColor());
        assertEquals(rank.getResources().getColor(R.color.black), ((TextView) star.getView().findViewById(R.id.tv_ranking_day)).getCurrentTextColor());
        assertEquals("足球小妹", text(shownRows(star).get(0), R.id.anchor_name));

        // 未登录关注 → 登录页; 点行 → 进该主播直播间
        clearStarted();
        shownRows(star).get(0).findViewById(R.id.anchor_follow).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        shownRows(star).get(0).performClick();
        Intent room = nextStarted();
        assertEquals(PlayerLoadingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("10002", room.getStringExtra("cid"));
        c.pause().stop().destroy();

        // 登录后关注列表里最后一位主播: 行变为已关注, 重新打开仍是已关注
        MainActivityTest.smsLogin("13712340011");
        c = Robolectric.buildActivity(AnchorRankActivity.class).setup();
        AppHarness.settle();
        star = item((HomeNamelistFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fl_anchor_rank), "staranchor");
        rows = shownRows(star);
        View last = rows.get(rows.size() - 1);
        String name = text(last, R.id.anchor_name);
        assertEquals(View.VISIBLE, last.findViewById(R.id.anchor_follow).getVisibility());
        last.findViewById(R.id.anchor_follow).performClick();
        AppHarness.settle();
        View row = rowNamed(star, name);
        assertEquals(View.GONE, row.findViewById(R.id.anchor_follow).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.search_followed).getVisibility());
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(AnchorRankActivity.class).setup();
        AppHarness.settle();
        star = item((HomeNamelistFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fl_anchor_rank), "staranchor");
        assertEquals(View.VISIBLE, rowNamed(star, name).findViewById(R.id.search_followed).getVisibility());
    }

    @Test
    public void giftRankingHasNoFollowButtonAndRowsDoNotOpenRooms() {
        ActivityController<AnchorRankActivity> c = Robolectric.buildActivity(AnchorRankActivity.class).setup();
        AppHarness.settle();
        HomeNamelistFragment page = (HomeNamelistFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fl_anchor_rank);
        tabs(page.getView()).get(1).performClick();
        advance(500);
        HomeNamelistItemFragment gift = item(page, "giftuser");
        List<View> rows = shownRows(gift);
        clearStarted();
        if (rows.isEmpty()) {
            assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.no_content).getVisibility());
            assertEquals("暂无数据~", text(gift.getView(), R.id.empty_tv));
        }
        for (View row : rows) {
            assertTrue(text(row, R.id.tv_contribution).endsWith(" 贡献"));
            assertEquals(View.GONE, row.findViewById(R.id.anchor_follow).getVisibility());
            row.performClick();
        }
        assertNull(shadowOf(AppHarness.context()).getNextStartedActivity());
    }

    /** 没有日/周类型的榜单按默认类型列出; 标签回复前离开的排行页不再碰解绑的视图 */
    @Test
    public void rankingWithoutTimeTypesListsAndLateTabReplyIsDropped() {
        ActivityController<AnchorRankActivity> c = Robolectric.buildActivity(AnchorRankActivity.class).setup();
        AppHarness.settle();
        FragmentManager fm = c.get().getSupportFragmentManager();
        HomeNamelistItemFragment plain = new HomeNamelistItemFragment();
        Bundle args = new Bundle();
        args.putString("typeCode", "staranchor");
        args.putString("timeTypeList", "{\"name\":\"明星榜\",\"typeCode\":\"staranchor\"}");
        plain.setArguments(args);
        fm.beginTransaction().add(android.R.id.content, plain).commitNow();
        AppHarness.settle();
        assertTrue(((RecyclerView) plain.getView().findViewById(R.id.tab_view)).getAdapter().getItemCount() > 0);

        HomeNamelistFragment late = HomeNamelistFragment.getInstance(true);
        fm.beginTransaction().add(android.R.id.content, late).commitNow();
        fm.beginTransaction().remove(late).commitNow();
        AppHarness.settle();
    }

    // ------------------------------------------------------------------ helpers

    private static HomeNamelistItemFragment item(HomeNamelistFragment page, String typeCode) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeNamelistItemFragment && typeCode.equals(f.getArguments().getString("typeCode"))) {
                return (HomeNamelistItemFragment) f;
            }
        }
        throw new AssertionError("no ranking " + typeCode);
    }

    /** 列表里已排出的榜单行 (不含顶部日/周切换和底部说明) */
    private static List<View> shownRows(HomeNamelistItemFragment f) {
        advance(100);
        RecyclerView rv = f.getView().findViewById(R.id.tab_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.anchor_name) != null) out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static View rowNamed(HomeNamelistItemFragment f, String name) {
        for (View row : shownRows(f)) {
            if (name.equals(text(row, R.id.anchor_name))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static List<View> tabs(View root) {
        List<View> parents = new ArrayList<>();
        for (View v : AppHarness.tabNames(root)) parents.add((View) v.getParent());
        return parents;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHarness.settle();
    }

    private static void clearStarted() {
        while (shadowOf(AppHarness.context()).getNextStartedActivity() != null) {
            // 丢掉之前打开的页面
        }
    }

    private static Intent nextStarted() {
        Intent i = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }
}
