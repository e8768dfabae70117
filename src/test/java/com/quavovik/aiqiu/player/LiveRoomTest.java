package com.quavovik.aiqiu.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.common.utils.RepeatedClickHandler;
import com.google.gson.Gson;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.utils.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播间: 进房、播放状态、聊天、礼物、红包、管理、分享举报 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** 测试的第二个聊天客户端收到的消息 */
    private final List<String> received = new ArrayList<>();
    private AVIMConversation peer;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        RepeatedClickHandler.isDoubleClick(-1); // 上个测试的点击时间不算进本测试
    }

    private static Activity openRoom(String cid) {
        Intent i = new Intent(AppHarness.context(), PlayerLoadingActivity.class).putExtra("cid", cid);
        Activity loading = Robolectric.buildActivity(PlayerLoadingActivity.class, i).setup().get();
        AppHarness.settle();
        Activity room = AppHarness.followStarted(loading);
        assertNotNull("loading page opened no player", room);
        return room;
    }

    private static Activity openChannel(PlayChannel ch) {
        return Robolectric.buildActivity(LandPlayerActivity.class,
                new Intent(AppHarness.context(), LandPlayerActivity.class).putExtra("channel", ch)).setup().get();
    }

    private static View v(Activity a, String id) {
        return AppHarness.view(a, id);
    }

    private static String text(Activity a, String id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    private static void click(Activity a, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // 防重复点击间隔
        v(a, id).performClick();
        AppHarness.settle();
    }

    private static void landscape(Activity a) {
        click(a, "p_portrait_back2full_screen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(c); // Robolectric 不会自己转屏
    }

    private void joinPeer(String clientId, String roomId) {
        peer = joinPeer(clientId, roomId, received);
    }

    /** 第二个聊天客户端加入房间的会话, 它收到的消息记进 received */
    static AVIMConversation joinPeer(final String clientId, final String roomId, final List<String> received) {
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage m, AVIMConversation c, AVIMClient client) {
                if (client == AVIMClient.getInstance(clientId)) received.add(m.getContent());
            }
        });
        AVIMClient.getInstance(clientId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                client.getConversation(roomId).join(null);
            }
        });
        AppHarness.settle();
        return AVIMClient.getInstance(clientId).getConversation(roomId);
    }

    /** 按服务端的消息格式发一条消息, type -1 为文本; signed 时带 SignUtils 签名; uid 为 null 时不带用户 */
    private void peerSend(int type, String text, Map<String, Object> attrs, String uid, boolean signed) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", "观众" + uid);
        user.put("id", uid);
        user.put("role", 0);
        if (uid != null) attrs.put("user", user);
        attrs.put("pType", 0);
        if (signed) attrs.put("sign", SignUtils.signLcText(text));
        if (type == -1) {
            AVIMTextMessage m = new AVIMTextMessage();
            m.setText(text);
            m.setAttrs(attrs);
            peer.sendMessage(m, null);
        } else {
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
        }
        AppHarness.settle();
    }

    private static int chatCount(Activity a) {
        return ((RecyclerView) v(a, "chat_content_recycle_list")).getAdapter().getItemCount();
    }

    /** 发两条前缀为空的签名: 以 * 开头、只有 * */
    private void peerSendStarSigns() {
        for (String sign : new String[]{"*" + SignUtils.signLcText("星号签名"), "*"}) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("sign", sign);
            peerSend(-1, "星号签名", attrs, "10003", false);
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // 首页进房: 按开播方式打开横/竖屏; 未开播面板; 暂停/继续、清晰度、刷新、全屏与返回
    @Test
    public void openRoomPlaysByModeAndStatus() throws Exception {
        Activity port = openRoom("10003");
        assertTrue(port instanceof PortraitPlayerActivity);

        Activity off = openRoom("10007");
        assertTrue(off instanceof LandPlayerActivity);
        assertEquals(View.VISIBLE, v(off, "ll_player_not_live").getVisibility());
        Activity offPort = openRoom("10008");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // 过了出错提示的延时, 未开播提示仍在
        assertEquals(View.VISIBLE, v(off, "ll_player_not_live").getVisibility());
        assertEquals(View.GONE, v(off, "ll_player_error").getVisibility());
        assertEquals(View.VISIBLE, v(offPort, "ll_player_not_live").getVisibility());

        Activity land = openRoom("10004");
        assertEquals(View.GONE, v(land, "content_player_msg_land").getVisibility());
        assertEquals("原画", text(land, "tv_vm_quality"));
        IjkVideoView video = (IjkVideoView) v(land, "video_view");
        assertTrue(video.isPlaying());
        click(land, "p_portrait_start_play");
        assertFalse(video.isPlaying());
        click(land, "p_portrait_start_play");
        assertTrue(video.isPlaying());
        click(land, "tv_vm_quality");
        click(land, "tv_smooth_vm");
        assertEquals("流畅", text(land, "tv_vm_quality"));
        click(land, "p_portrait_refresh");
        assertTrue(video.isPlaying());

        landscape(land);
        assertEquals(View.VISIBLE, v(land, "rl_landscape_overlay").getVisibility());
        // 左半屏第一次上滑调亮度: 从系统亮度起调
        Settings.System.putInt(land.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        land.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        land.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertTrue(land.getWindow().getAttributes().screenBrightness > 0.5f);
        land.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, land.getRequestedOrientation());
        assertFalse(land.isFinishing());

        // 每分钟的在线人数刷新失败一次, 正在播的横竖屏都照播
        RequestApi.BASE_OFFICIAL_URL = "http://127.0.0.1:1";
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            AppHarness.settle();
        } finally {
            AppHarness.startBackend();
        }
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, v(land, "ll_player_error").getVisibility());
        assertEquals(View.GONE, v(port, "ll_player_error").getVisibility());
    }

    // 播放状态码: 903 关停(原因、解封时间) / 303 用户不存在 / 其它为错误面板
    @Test
    public void playStatusCodesShowTheirPanels() {
        PlayChannel ch = new PlayChannel();
        ch.id = "10004";
        ch.name = "x";
        ch.playStatusCode = 903;
        ch.closeReason = "违规直播";
        ch.closeUntil = 4102444800000L;
        Activity a = openChannel(ch);
        assertEquals(View.VISIBLE, v(a, "ll_forbidden").getVisibility());
        assertEquals("违规直播", text(a, "tv_forbidden_reason"));
        assertTrue(text(a, "tv_forbidden_time").startsWith("解封时间为:2100-01-01"));

        ch.playStatusCode = 303;
        assertTrue(openChannel(ch).isFinishing());
        assertEquals("用户不存在", AppHarness.lastToast());

        ch.playStatusCode = 500;
        assertEquals(View.VISIBLE, v(openChannel(ch), "ll_player_error").getVisibility());
    }

    // 进房: 未登录点关注去登录; 登录后关注、进房读到关注、取消关注
    @Test
    public void followAnchorFromRoom() {
        Activity a = openRoom("10005");
        click(a, "ll_follow");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        AppHarness.login("13900000001", "user123");
        a = openRoom("10005");
        assertEquals("关注", text(a, "tv_follow"));
        click(a, "ll_follow");
        assertEquals("已关注", text(a, "tv_follow"));
        assertEquals(View.GONE, v(a, "add_follow").getVisibility());
        a = openRoom("10005");
        assertEquals("已关注", text(a, "tv_follow"));
        click(a, "ll_follow");
        assertEquals("关注", text(a, "tv_follow"));
    }

    // 聊天: 发出的到达同会话的另一客户端; 收到的进聊天列表, 横屏也进弹幕; 无签名/签名不符的丢弃
    @Test
    public void chatBothWaysAndSignatureCheck() {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10002");
        joinPeer("T3", "room_10002");
        int before = chatCount(a);

        ((TextView) v(a, "p_player_edit_text")).setText("主队加油");
        click(a, "p_player_send");
        assertEquals(1, received.size());
        assertTrue(received.get(0).contains("主队加油"));
        assertTrue(received.get(0).contains(SignUtils.signLcText("主队加油")));
        // 本地回显一条; 处理器是全局的, 同进程的另一客户端收到的那份也进了列表
        assertEquals(before + 2, chatCount(a));

        peerSend(-1, "好球", new HashMap<String, Object>(), "10003", true);
        assertEquals(before + 3, chatCount(a));
        peerSend(-1, "没签名", new HashMap<String, Object>(), "10003", false);
        Map<String, Object> bad = new HashMap<>();
        bad.put("sign", "0000");
        peerSend(-1, "签名不对", bad, "10003", false);
        Map<String, Object> prefix = new HashMap<>();
        prefix.put("sign", SignUtils.signLcText("前缀签名").substring(0, 8) + "*");
        peerSend(-1, "前缀签名", prefix, "10003", false);
        peerSendStarSigns();
        assertEquals(before + 4, chatCount(a));
        peerSend(-1, "不带用户", new HashMap<String, Object>(), null, true);
        assertEquals(before + 5, chatCount(a));
        clickName(a, before + 4); // 没有用户的这一行照样显示

        landscape(a);
        final int[] shown = {0};
        ((ViewGroup) v(a, "barrageView")).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        peerSend(-1, "弹幕来了", new HashMap<String, Object>(), "10003", true);
        assertEquals(1, shown[0]);
        assertEquals(before + 6, chatCount(a));
        // 弹幕行占满时, 后来的等前面的飘完再出
        Map<String, Object> signed = new HashMap<>();
        signed.put("sign", SignUtils.signLcText("刷屏"));
        for (int i = 0; i < 12; i++) { // 一起到达, 多过弹幕行数
            AVIMTextMessage m = new AVIMTextMessage();
            m.setText("刷屏");
            m.setAttrs(signed);
            peer.sendMessage(m, null);
        }
        AppHarness.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(13, shown[0]);

        Activity p = openRoom("10003"); // 竖屏同样丢弃
        joinPeer("T3P", "room_10003");
        RecyclerView.Adapter<?> list = ((RecyclerView) v(p, "p_chat_list")).getAdapter();
        int count = list.getItemCount();
        peerSendStarSigns();
        peerSend(-1, "竖屏好球", new HashMap<String, Object>(), "10003", true);
        assertEquals(count + 1, list.getItemCount());
    }

    // 礼物: 面板列出礼物, 送出后扣余额; 钻石不足弹充值不送; 收到的礼物消息进聊天
    @Test
    public void giftsAndBalance() {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10004");
        GiftManager loading = new GiftManager(); // 礼物列表还没到时就点赠送: 不送
        loading.showGiftPop(a, 2, null);
        v(a, "ll_gift_send").performClick();
        loading.giftDialog.dismiss();
        landscape(a);
        click(a, "img_full_gift"); // 横屏礼物面板
        RecyclerView list = (RecyclerView) v(a, "gift_list");
        assertEquals(5, list.getAdapter().getItemCount()); // 点赞礼物单独成按钮
        long coin = Long.parseLong(text(a, "gift_rice"));
        list.getChildAt(1).performClick(); // 足球 10 米币
        click(a, "ll_gift_send");
        assertEquals(String.valueOf(coin - 10), text(a, "gift_rice"));
        assertEquals(String.valueOf(coin - 10), AccountManager.getInstance().getCoin());

        ((TextView) v(a, "gift_number")).setText("1314"); // 足球 x1314 超过余额, 服务端答 1001
        click(a, "ll_gift_send");
        assertTrue(dialog().isShowing()); // 米币不足提示
        assertEquals(String.valueOf(coin - 10), AccountManager.getInstance().getCoin());

        joinPeer("T4", "room_10004");
        AppHarness.settle(); // 先让自己送礼的消息落定
        int before = chatCount(a);
        Map<String, Object> attrs = new HashMap<>();
        Map<String, Object> gift = new HashMap<>();
        gift.put("id", "g4");
        gift.put("name", "啤酒");
        gift.put("number", 1);
        gift.put("showGif", true);
        attrs.put("gift", gift);
        peerSend(2, "送出 啤酒", attrs, "10003", true);
        // 同一进程里先前测试留下的客户端也会把消息交给全局处理器, 所以只看多出的是礼物行
        RecyclerView.Adapter<?> chats = ((RecyclerView) v(a, "chat_content_recycle_list")).getAdapter();
        assertTrue(chatCount(a) > before);
        assertEquals(2, chats.getItemViewType(chats.getItemCount() - 1)); // 礼物行
    }

    // 红包: 一人从礼物面板发出; 另一人进房看到角标, 抢一次, 看结果和记录; 抢过的不再出现
    @Test
    public void redPacketSendGrabOnce() throws Exception {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10005");
        click(a, "p_player_gift");
        ((RecyclerView) v(a, "gift_list")).getChildAt(0).performClick(); // 红包
        AppHarness.settle();
        click(a, "tv_red_packet_send");
        assertEquals("红包已发出", AppHarness.lastToast());

        AccountManager.getInstance().logout();
        AppHarness.login("13800000001", "anchor123");
        a = openRoom("10005");
        assertEquals(View.VISIBLE, v(a, "rl_red_packet").getVisibility());
        assertEquals("1", text(a, "tv_red_packet_number"));
        click(a, "rl_red_packet");
        assertEquals("球迷小张的红包", text(a, "tv_reward_hint"));
        click(a, "tv_reward");
        assertTrue(text(a, "tv_reward_number").endsWith("米币"));
        click(a, "tv_btn");
        assertEquals(1, ((RecyclerView) v(a, "gv_red_packet")).getAdapter().getItemCount());

        a = openRoom("10005");
        assertEquals(View.GONE, v(a, "rl_red_packet").getVisibility());

        // 60 秒后开抢的红包: 关掉倒计时再打开, 倒计时每秒走一秒
        click(a, "p_player_gift");
        ((RecyclerView) v(a, "gift_list")).getChildAt(0).performClick();
        AppHarness.settle();
        ((RadioGroup) v(a, "rg_red_packet_delay")).getChildAt(1).performClick();
        click(a, "tv_red_packet_send");
        a = openRoom("10005");
        click(a, "rl_red_packet");
        click(a, "cancel");
        click(a, "rl_red_packet");
        int left = Integer.parseInt(text(a, "time").replace("s", ""));
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left - Integer.parseInt(text(a, "time").replace("s", "")) <= 4);
    }

    /** 点聊天列表第 position 行的昵称 */
    private static void clickName(Activity a, int position) {
        RecyclerView list = (RecyclerView) v(a, "chat_content_recycle_list");
        RecyclerView.Adapter ad = list.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(position));
        ad.bindViewHolder(h, position);
        TextView line = h.itemView.findViewById(a.getResources().getIdentifier("chat_text", "id", a.getPackageName()));
        Spanned sp = (Spanned) line.getText();
        sp.getSpans(0, sp.length(), ClickableSpan.class)[0].onClick(line);
        AppHarness.settle();
    }

    // 管理: 主播点聊天昵称禁言、设房管; 被禁言者进房发不出; 被设为房管后可管理他人
    @Test
    public void moderationFromChatLine() {
        AppHarness.login("13800000001", "anchor123");
        Activity a = openRoom("10001");
        joinPeer("T6", "room_10001");
        peerSend(-1, "我来了", new HashMap<String, Object>(), "20001", true);
        clickName(a, chatCount(a) - 1);
        click(a, "tv_ban_one");
        assertEquals("禁言成功", AppHarness.lastToast());
        clickName(a, chatCount(a) - 1);
        Dialog ban = dialog();
        click(a, "tv_set_manager");
        assertNotSame(ban, dialog());

        AccountManager.getInstance().logout();
        AppHarness.login("13900000001", "user123");
        a = openRoom("10001");
        received.clear();
        ((TextView) v(a, "p_player_edit_text")).setText("能说话吗");
        click(a, "p_player_send");
        assertTrue(received.isEmpty());

        Map<String, Object> attrs = new HashMap<>();
        Map<String, Object> m = new HashMap<>();
        m.put("id", "20001");
        attrs.put("manager", m);
        peerSend(6, "设为房管", attrs, "10001", true);
        peerSend(-1, "路人", new HashMap<String, Object>(), "10002", true);
        Dialog before = dialog();
        clickName(a, chatCount(a) - 1);
        assertNotSame(before, dialog());
        assertTrue(dialog().isShowing());
    }

    // 直播间广告、主播卡片、举报主播、分享
    @Test
    public void roomExtras() {
        AppHarness.login("13900000001", "user123");
        Activity a = openRoom("10004");
        assertEquals(View.VISIBLE, v(a, "ll_LiveAdvert").getVisibility());
        click(a, "p_vp_under_area_content_two");
        assertEquals("房间号：10004", text(a, "anchor_home_page_zyid"));
        click(a, "iv_land_report");
        assertTrue(dialog().isShowing());
        click(a, "l_share_btn");
        assertTrue(dialog().isShowing());
    }
}
