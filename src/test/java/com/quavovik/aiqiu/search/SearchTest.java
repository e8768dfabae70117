package com.quavovik.aiqiu.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.quavovik.aiqiu.MainActivityTest.launch;
import static com.quavovik.aiqiu.MainActivityTest.started;
import static com.quavovik.aiqiu.home.HomeFeedTest.page;
import static com.quavovik.aiqiu.home.HomeFeedTest.rows;
import static com.quavovik.aiqiu.home.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 搜索: 热门主播, 换一换, 关键词搜索结果, 空结果, 空关键词 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Intent go;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    private SearchResultActivity search(SearchActivity from, String key) {
        EditText edit = (EditText) AppHarness.view(from, "search_edit");
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        go = started(SearchResultActivity.class);
        assertNotNull(go);
        assertEquals(key, go.getStringExtra("key"));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, go).setup().get();
        AppHarness.settle();
        return result;
    }

    @Test
    public void hotAnchorsKeywordSearchGridAndOpenRoom() {
        MainActivity main = launch(null);
        page((ViewPager) AppHarness.view(main, "main_vp"), 0).getView().findViewById(R.id.home_search).performClick();
        Intent open = started(SearchActivity.class);
        assertNotNull(open);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        AppHarness.settle();
        RecyclerView hot = (RecyclerView) AppHarness.view(search, "hot_anchor");
        assertEquals(8, hot.getAdapter().getItemCount());
        AppHarness.view(search, "tvHotAnchorChange").performClick();
        AppHarness.settle();
        assertEquals(8, hot.getAdapter().getItemCount());

        SearchResultActivity result = search(search, "曼城");
        assertEquals("", ((EditText) AppHarness.view(search, "search_edit")).getText().toString());
        List<View> grid = rows((RecyclerView) AppHarness.view(result, "search_anchor"));
        assertEquals(1, grid.size());
        assertEquals(View.GONE, AppHarness.view(result, "search_empty").getVisibility());
        assertEquals("英超直播: 曼城 vs 利物浦", text(grid.get(0), R.id.live_room_name));
        assertEquals("足球小妹", text(grid.get(0), R.id.live_room_title));
        assertEquals("2.6万", text(grid.get(0), R.id.live_heat));
        grid.get(0).performClick();
        assertEquals("10002", started(PlayerLoadingActivity.class).getStringExtra("cid"));
        // 取消: 结果页带 OK 返回, 搜索页一起关闭
        AppHarness.view(result, "search_cancel").performClick();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(search).receiveResult(go, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());
    }

    /** 回复到达前已离开: 热门主播和搜索结果的回复不再碰已置空的适配器 */
    @Test
    public void repliesAfterLeavingAreDropped() {
        Robolectric.buildActivity(SearchActivity.class).create().destroy();
        Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("key", "曼城")).create().destroy();
        AppHarness.settle();
    }

    @Test
    public void emptyKeywordIgnoredEmptyResultShownAndBackArrowLeaves() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppHarness.settle();
        EditText edit = (EditText) AppHarness.view(search, "search_edit");
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空!", AppHarness.lastToast());
        assertNull(started(SearchResultActivity.class));

        SearchResultActivity result = search(search, "没有这个直播间");
        assertEquals(View.VISIBLE, AppHarness.view(result, "search_empty").getVisibility());
        assertEquals(0, ((RecyclerView) AppHarness.view(result, "search_anchor")).getAdapter().getItemCount());
        AppHarness.view(result, "search_back").performClick();
        assertTrue(result.isFinishing());
        assertTrue(!search.isFinishing());
    }
}
