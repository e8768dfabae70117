package com.quavovik.aiqiu.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.common.utils.RepeatedClickHandler;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.home.adapter.HomeAdapter;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.utils.GifCacheUtils;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.utils.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播间(续): 弹幕开关与屏蔽、禁言、点赞与跑道、IM 红包、举报用户、投屏、榜单、观看时长、切房与软解 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomMoreTest {

    private final List<String> received = new ArrayList<>();
    private AVIMConversation peer;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        RepeatedClickHandler.isDoubleClick(-1);
    }

    /** 加载页按 cid 取频道后启动的播放页 intent */
    private static Intent roomIntent(String cid) {
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        Robolectric.buildActivity(PlayerLoadingActivity.class,
                new Intent(AppHarness.context(), PlayerLoadingActivity.class).putExtra("cid", cid)).setup();
        AppHarness.settle();
        return shadowOf(AppHarness.context()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent i) throws Exception {
        ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
        AppHarness.settle();
        return c;
    }

    private static Activity openRoom(String cid) throws Exception {
        return open(roomIntent(cid)).get();
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static View v(Activity a, String id) {
        return AppHarness.view(a, id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // 防重复点击间隔
        view.performClick();
        AppHarness.settle();
    }

    private static void click(Activity a, String id) {
        click(v(a, id));
    }

    private static void landscape(Activity a) {
        click(a, "p_portrait_back2full_screen");
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(c);
    }

    private void joinPeer(String clientId, String roomId) {
        peer = LiveRoomTest.joinPeer(clientId, roomId, received);
    }

    /** 按服务端的消息格式发一条带签名的消息(type -1 文本), attrs 为 key, k1, v1, ... */
    private void peerSend(int type, String text, String uid, String key, Object... kv) {
        Map<String, Object> attrs = new HashMap<>();
        Map<String, Object> inner = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) inner.put((String) kv[i], kv[i + 1]);
        if (key != null) attrs.put(key, inner);
        Map<String, Object> user = new HashMap<>();
        user.put("name", "观众" + uid);
        user.put("id", uid);
        user.put("role", 0);
        attrs.put("user", user);
        attrs.put("sign", SignUtils.signLcText(text));
        Map<String, Object> body = new HashMap<>();
        body.put("_lctype", type);
        body.put("_lctext", text);
        body.put("_lcattrs", attrs);
        final String json = new Gson().toJson(body);
        peer.sendMessage(new AVIMMessage() {
            @Override
            public String getContent() {
                return json;
            }
        }, null);
        AppHarness.settle();
    }

    private static RecyclerView chat(Activity a) {
        return (RecyclerView) v(a, "chat_content_recycle_list");
    }

    /** 聊天列表第 position 行显示的文字 */
    private static TextView line(Activity a, int position) {
        RecyclerView.Adapter ad = chat(a).getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(chat(a), ad.getItemViewType(position));
        ad.bindViewHolder(h, position);
        return h.itemView.findViewById(id(a, "chat_text"));
    }

    /** 聊天列表里含 part 的最后一行, 没有为 -1 */
    private static int lineOf(Activity a, String part) {
        for (int i = chat(a).getAdapter().getItemCount() - 1; i >= 0; i--) {
            if (text(line(a, i)).contains(part)) return i;
        }
        return -1;
    }

    /** 记下加进 group 的子 view(动画结束后会被移除) */
    private static List<View> watchAdds(ViewGroup group) {
        final List<View> added = new ArrayList<>();
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    private static TextView findText(View root, String part) {
        if (root instanceof TextView && text(root).contains(part)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) root).getChildAt(i), part);
            if (t != null) return t;
        }
        return null;
    }

    private static TextView findText(List<View> views, String part) {
        for (View view : views) if (findText(view, part) != null) return findText(view, part);
        return null;
    }

    /** 直播间底部 pager 里的榜单列表: 热门列表或贡献榜, 排好版 */
    private static RecyclerView tabList(Activity a, boolean hot) {
        ViewPager pager = (ViewPager) v(a, "p_vp_under_area");
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(id(a, "tab_view"));
            if (rv != null && rv.getAdapter() instanceof HomeAdapter == hot) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
        }
        throw new AssertionError("no list");
    }

    // 屏蔽弹窗: 屏蔽进场/礼物消息后不进聊天, 取消后恢复; 横屏弹幕开关关掉后不再飘弹幕, 聊天照收
    @Test
    public void shieldingPopupAndBarrageSwitch() throws Exception {
        Activity a = openRoom("10002");
        joinPeer("M3", "room_10002");
        click(a, "p_player_shielding");
        View pop = ShieldingBarrageManager.getInstance().getmPopWindow().getContentView();
        CheckBox approach = pop.findViewById(id(a, "cb_shielding_approach"));
        CheckBox gift = pop.findViewById(id(a, "cb_shielding_gift"));
        try {
            approach.performClick();
            gift.performClick();
            assertTrue(ShieldingBarrageManager.getInstance().isShieldingBarrage());
            peerSend(1, "观众甲 进入直播间", "10006", "sm", "type", 2);
            int before = chat(a).getAdapter().getItemCount();
            peerSend(2, "送出 啤酒", "10006", "gift", "id", "g4", "name", "啤酒", "number", 1, "showGif", false);
            for (int i = before; i < chat(a).getAdapter().getItemCount(); i++) {
                assertTrue(chat(a).getAdapter().getItemViewType(i) != 2); // 没有礼物行
            }
            assertEquals(-1, lineOf(a, "观众甲 进入直播间"));
            approach.performClick();
            gift.performClick();
            peerSend(1, "观众乙 进入直播间", "10006", "sm", "type", 2);
            assertTrue(lineOf(a, "观众乙 进入直播间") >= 0);
        } finally {
            if (approach.isChecked()) approach.performClick();
            if (gift.isChecked()) gift.performClick();
        }

        landscape(a);
        List<View> shown = watchAdds((ViewGroup) v(a, "barrageView"));
        peerSend(-1, "弹幕开着", "10006", null);
        assertTrue(shown.size() > 0);
        click(a, "img_danmu_control");
        int off = shown.size();
        peerSend(-1, "弹幕关了", "10006", null);
        assertEquals(off, shown.size());
        assertTrue(lineOf(a, "弹幕关了") >= 0);
        click(a, "img_danmu_control");
        peerSend(-1, "弹幕又开", "10006", null);
        assertTrue(shown.size() > off);
    }

    // IM 禁言消息: 禁的是别人只进聊天; 禁的是我则输入框显示解禁时间, 发言发不出去
    @Test
    public void imForbidForMeShowsAndBlocksSending() throws Exception {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10005");
        joinPeer("M5", "room_10005");
        long end = System.currentTimeMillis() + 3600000L;
        peerSend(5, "观众10006 被禁言", "10005", "fb", "uid", "10006", "end", end);
        assertTrue(lineOf(a, "观众10006 被禁言") >= 0);
        assertEquals("", text(v(a, "p_player_edit_text")));

        peerSend(5, "球迷小张 被禁言", "10005", "fb", "uid", "20001", "end", end);
        assertTrue(lineOf(a, "球迷小张 被禁言") >= 0);
        assertEquals("于" + StringUtil.stampToDate(end) + "解除禁言", text(v(a, "p_player_edit_text")));
        assertFalse(v(a, "p_player_edit_text").isFocusable());
        received.clear();
        ((TextView) v(a, "p_player_edit_text")).setText("还能说话吗");
        click(a, "p_player_send");
        assertTrue(received.isEmpty());
    }

    // 点赞: 送出免费的点赞礼物, 米币不变, 冒出气泡
    @Test
    public void heartGiftSendsAndBubbles() throws Exception {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10004");
        String coin = AccountManager.getInstance().getCoin();
        List<View> bubbles = watchAdds((ViewGroup) v(a, "p_bubbling"));
        click(a, "p_player_cardiac_gift");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bubbles.size() > 0);
        assertEquals(coin, AccountManager.getInstance().getCoin());
    }

    // 跑道: IM 跑道消息竖屏飘在礼物区, 点它进横幅所在的直播间; 横屏时飘在全屏跑道区
    @Test
    public void runwayFromImMessage() throws Exception {
        Activity a = openRoom("10004");
        joinPeer("M4", "room_10004");
        List<View> shown = watchAdds((ViewGroup) v(a, "rl_show_gift_window"));
        peerSend(4, "火箭升空", "10001", "rw", "text", "老王送出火箭 全场瞩目", "cid", "10002");
        TextView runway = findText(shown, "老王送出火箭 全场瞩目");
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        runway.performClick();
        Intent next = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals(PlayerLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("cid"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // 前一条飘完
        landscape(a);
        shown = watchAdds((ViewGroup) v(a, "rl_runway_full"));
        peerSend(4, "奖杯", "10001", "rw", "text", "冠军奖杯献给主播");
        assertNotNull(findText(shown, "冠军奖杯献给主播"));
    }

    // 观众已在房间: IM 红包消息刷新红包角标并弹出可抢的红包
    @Test
    public void redPacketAnnouncedOverIm() throws Exception {
        AppHarness.login("13800000001", "anchor123");
        Activity viewer = openRoom("10002");
        assertEquals(View.GONE, v(viewer, "rl_red_packet").getVisibility());
        joinPeer("M7", "room_10002");

        AccountManager.getInstance().logout(); // 另一位观众发红包
        AppHarness.login("13900000001", "user123");
        Activity sender = openRoom("10002");
        click(sender, "p_player_gift");
        ((RecyclerView) v(sender, "gift_list")).getChildAt(0).performClick();
        AppHarness.settle();
        click(sender, "tv_red_packet_send");
        assertEquals("红包已发出", AppHarness.lastToast());
        AccountManager.getInstance().logout();
        AppHarness.login("13800000001", "anchor123");

        peerSend(3, "球迷小张 发了一个红包", "20001", null);
        assertEquals(View.VISIBLE, v(viewer, "rl_red_packet").getVisibility());
        assertEquals("1", text(v(viewer, "tv_red_packet_number")));
        assertEquals("球迷小张的红包", text(ShadowDialog.getLatestDialog().findViewById(id(viewer, "tv_reward_hint"))));
    }

    // 主播点聊天昵称 → 举报 → 确认 → 举报该用户的弹窗
    @Test
    public void reportUserFromChatLine() throws Exception {
        AppHarness.login("13800000001", "anchor123");
        Activity a = openRoom("10001");
        joinPeer("M6", "room_10001");
        peerSend(-1, "来举报我", "10006", null);
        TextView name = line(a, lineOf(a, "来举报我"));
        Spanned sp = (Spanned) name.getText();
        sp.getSpans(0, sp.length(), ClickableSpan.class)[0].onClick(name);
        AppHarness.settle();
        click(ShadowDialog.getLatestDialog().findViewById(id(a, "iv_land_report")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您是否要举报该用户？", text(ask.findViewById(id(a, "alert_content"))));
        click(ask.findViewById(id(a, "alert_confirm")));
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        assertEquals("举报用户:", text(report.findViewById(id(a, "tv_report_title"))));
        assertEquals("观众10006", text(report.findViewById(id(a, "tv_report_name"))));
        assertEquals("（UID:10006）", text(report.findViewById(id(a, "tv_report_id"))));
    }

    // 投屏: 设备选择框搜索后答没有设备
    @Test
    public void screenCastFindsNoDevice() throws Exception {
        Activity a = openRoom("10004");
        shadowOf(AppHarness.context()).grantPermissions("android.permission.READ_PHONE_STATE");
        click(a, "iv_portrait_hrowing");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(findText(d.getWindow().getDecorView(), "未发现可投屏设备"));
    }

    // 贡献榜日/周切换(送礼者上榜, 主播可点进其直播间); 热门列表不含本房间, 点一行进那个房间
    @Test
    public void contributionAndHotListTabs() throws Exception {
        AppHarness.login("13800000001", "anchor123");
        Activity a = openRoom("10002");
        click(a, "p_player_cardiac_gift"); // 计入本房间今日贡献
        click(a, "p_vp_under_area_content_three");
        assertNotNull(findText(tabList(a, false), "球评老王"));
        click(a, "ll_ranking_week");
        assertEquals(Color.WHITE, ((TextView) v(a, "tv_ranking_week")).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) v(a, "tv_ranking_day")).getCurrentTextColor());
        TextView name = findText(tabList(a, false), "球评老王");
        shadowOf(AppHarness.context()).clearNextStartedActivities();
        click((View) name.getParent());
        assertEquals("10001", shadowOf(AppHarness.context()).getNextStartedActivity().getStringExtra("cid"));

        click(a, "p_vp_under_area_content_four");
        RecyclerView hot = tabList(a, true);
        assertTrue(hot.getAdapter().getItemCount() > 0);
        assertNull(findText(hot, "英超直播: 曼城 vs 利物浦")); // 本房间不在列表里
        click(hot.getChildAt(0).findViewById(id(a, "live_iv")));
        Activity other = AppHarness.followStarted(AppHarness.followStarted(a));
        assertFalse("10002".equals(((PlayChannel) other.getIntent().getSerializableExtra("channel")).id));
    }

    // 离开直播间时上报观看时长: 后端收到 cid 与秒数
    @Test
    public void watchTimeReportedOnLeave() throws Exception {
        AppHarness.login("13900000001", "user123");
        ActivityController<Activity> room = open(roomIntent("10005"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHarness.settle();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true)); // 后端把每个请求记在标准输出
        try {
            room.pause().stop().destroy();
            AppHarness.settle();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("POST /aiqiu/v1/live/room/watch \\{.*\\} -> 200 code=0").matcher(log.toString());
        assertTrue(log.toString(), m.find());
        assertTrue(m.group(), m.group().contains("cid=10005"));
        assertTrue(m.group(), Pattern.compile("duration=[1-9]").matcher(m.group()).find());
    }

    // 竖屏播放页清屏/互动 pager 来回滑动; 回收第 0 页移除的是清屏页; 切房后只剩新房间的两页
    @Test
    public void portraitPagerPagesAndRoomSwitch() throws Exception {
        ActivityController<Activity> c = open(roomIntent("10003"));
        Activity a = c.get();
        ViewPager pager = (ViewPager) v(a, "player_pager");
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        AppHarness.settle();
        pager.setCurrentItem(1);
        AppHarness.settle();
        assertEquals(2, pager.getChildCount());
        View clean = null;
        View interaction = null;
        for (int i = 0; i < 2; i++) {
            if (pager.getChildAt(i).findViewById(id(a, "p_clean_close")) != null) clean = pager.getChildAt(i);
            if (pager.getChildAt(i).findViewById(id(a, "p_player_edit_text")) != null) interaction = pager.getChildAt(i);
        }
        assertNotNull(clean);
        pager.getAdapter().destroyItem((View) pager, 0, clean); // 如 pager 回收第 0 页
        assertEquals(1, pager.getChildCount());
        assertSame(interaction, pager.getChildAt(0));
        pager.getAdapter().instantiateItem((View) pager, 0);
        assertEquals(2, pager.getChildCount());

        c.newIntent(roomIntent("10006"));
        AppHarness.settle();
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(pager.getChildAt(i) != interaction && pager.getChildAt(i) != clean);
        }
        assertEquals("电竞甜甜", text(v(a, "p_anchor_name")));
    }

    private static Intent channel(String cid, String room) {
        PlayChannel ch = new PlayChannel();
        ch.id = cid;
        ch.name = "切换测试";
        ch.playStatusCode = 905;
        ch.chatRooms = new ArrayList<>(Arrays.asList(room));
        return new Intent(AppHarness.context(), LandPlayerActivity.class).putExtra("channel", ch);
    }

    // 切房(onNewIntent)时离开原聊天室: 原房间的消息不再显示, 新房间的照常
    @Test
    public void roomSwitchLeavesOldConversation() throws Exception {
        AppHarness.login("13900000001", "user123");
        ActivityController<Activity> c = open(channel("19999", "room_more_old")); // 后端没有此房(不会刷新成别的会话), 只有本测试的客户端在这个会话里
        Activity a = c.get();
        joinPeer("MO", "room_more_old");
        AVIMConversation old = peer;
        peerSend(-1, "切换前", "10006", null);
        assertTrue(lineOf(a, "切换前") >= 0);

        c.newIntent(channel("10005", "room_10005"));
        AppHarness.settle();
        joinPeer("MN", "room_10005");
        peerSend(-1, "新房间", "10006", null);
        assertTrue(lineOf(a, "新房间") >= 0);
        peer = old;
        peerSend(-1, "旧房间", "10006", null);
        assertEquals(-1, lineOf(a, "旧房间"));
    }

    // 硬解出错后本房间改软解, 重试和再播都保持软解; 换到别的房间重新硬解
    @Test
    public void softDecodeKeptAfterError() throws Exception {
        ActivityController<Activity> c = open(roomIntent("10004"));
        LandPlayerActivity a = (LandPlayerActivity) c.get();
        IjkVideoView video = (IjkVideoView) v(a, "video_view");
        assertTrue(video.mCanhwDecode);
        a.onError(null, -10000, 2048); // 播放器报硬解错误
        assertFalse(video.mCanhwDecode);
        assertEquals(View.VISIBLE, v(a, "ll_player_error").getVisibility());
        click(a, "p_portrait_refresh");
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, v(a, "ll_player_error").getVisibility());
        assertFalse(video.mCanhwDecode);
        click(a, "tv_vm_quality");
        click(a, "tv_smooth_vm");
        assertTrue(video.isPlaying());
        assertFalse(video.mCanhwDecode);

        c.newIntent(roomIntent("10002"));
        AppHarness.settle();
        assertTrue(video.isPlaying());
        assertTrue(video.mCanhwDecode);
    }

    // 礼物动画下载到一半连接断开: 缓存目录里不留半个文件
    @Test
    public void gifDownloadCutOffLeavesNoFile() throws Exception {
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", x -> {
            x.sendResponseHeaders(200, 4096);
            x.getResponseBody().write(new byte[1024]);
            x.close(); // 只发了四分之一
        });
        cut.start();
        File f = new File(AppHarness.context().getCacheDir(), "g9.animationUrl");
        try {
            assertFalse(GifCacheUtils.instance().download("http://127.0.0.1:" + cut.getAddress().getPort() + "/g9.gif", f.getPath()));
        } finally {
            cut.stop(0);
        }
        assertFalse(f.exists());
    }
}
