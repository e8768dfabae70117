package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.google.gson.Gson;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomClassificationActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomNoticeActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomTitleActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主播开播: 准备页 (频道信息、分类/标题/公告/横竖屏、分享), 开播检查, 直播中 (推流、状态、聊天、弹幕、切换摄像头、前后台、重连), 关播 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private static final String VIEWER = "T-broadcast-viewer";
    private static final String[] ROOM_FIELDS = {"type", "name", "notice", "screenMode", "living", "current", "closeUntil"};
    private BackendServer server;
    private AVIMConversation viewer;
    private final List<String> viewerGot = new ArrayList<>();

    private Object channel;
    private final Map<String, Object> saved = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        AppHarness.login("13800000001", "anchor123");
        channel = ((Map<?, ?>) field(field(server, "state"), "channels")).get("10001");
        for (String f : ROOM_FIELDS) saved.put(f, field(channel, f));
    }

    /** 后台是全 JVM 共用的: 把 10001 的房间 (分类、标题、公告、横竖屏、开播、封禁) 还原 */
    @After
    public void restoreRoom() throws Exception {
        for (String f : ROOM_FIELDS) {
            Field field = channel.getClass().getDeclaredField(f);
            field.setAccessible(true);
            field.set(channel, saved.get(f));
        }
    }

    private static void click(Activity a, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // 防重复点击间隔
        AppHarness.view(a, id).performClick();
        AppHarness.settle();
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }

    private static PrepareBroadcastingFromCenterActivity prepare() {
        PrepareBroadcastingFromCenterActivity p = Robolectric.buildActivity(PrepareBroadcastingFromCenterActivity.class).setup().get();
        AppHarness.settle();
        return p;
    }

    /** 选横屏或竖屏 (btn_land / btn_port) */
    private static void orientation(Activity p, String button) {
        click(p, "tvPrepareBroadcastOritation");
        click(p, button);
    }

    /** 点编辑行, 在编辑页填写保存, 把结果交回准备页 */
    private static void edit(Activity p, String row, Class<? extends Activity> editor, String field, String value) {
        click(p, row);
        ShadowActivity.IntentForResult open = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(editor.getName(), open.intent.getComponent().getClassName());
        Activity e = Robolectric.buildActivity(editor, open.intent).setup().get();
        AppHarness.settle();
        ((TextView) AppHarness.view(e, field)).setText(value);
        click(e, "titleRight");
        assertTrue(e.isFinishing());
        shadowOf(p).receiveResult(open.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    private static void grant(Activity a, String permission, int requestCode) {
        shadowOf(AppHarness.context()).grantPermissions(permission);
        a.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.settle();
    }

    /** 点开播; 返回启动的开播页 intent (无则 null) */
    private static Intent start(PrepareBroadcastingFromCenterActivity p, boolean confirm) {
        click(p, "btn_start");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            assertEquals("您的网络处于非WiFi状态下, 是否要开启直播?", shadowOf(d).getMessage().toString());
            d.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            AppHarness.settle();
        }
        return shadowOf(p).getNextStartedActivity();
    }

    /** 开播页: 预览面创建, 1.5 秒后开推 (先要录音权限), 连上聊天室 */
    private static <T extends Activity> ActivityController<T> live(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        T a = c.get();
        AppHarness.settle();
        SurfaceView preview = (SurfaceView) AppHarness.view(a, "txv_preview");
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        grant(a, Manifest.permission.RECORD_AUDIO, 102);
        return c;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static List<String> chat(Activity a) {
        RecyclerView list = (RecyclerView) AppHarness.view(a, "chat_content_list");
        RecyclerView.Adapter ad = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.chat_text)).getText().toString());
        }
        return out;
    }

    private static String last(List<String> l) {
        return l.get(l.size() - 1);
    }

    /** 观众的聊天客户端进入房间会话; 它收到的消息按 client 参数区分 */
    private void joinViewer(String roomId) {
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage m, AVIMConversation c, AVIMClient client) {
                if (client == AVIMClient.getInstance(VIEWER)) viewerGot.add(m.getContent());
            }
        });
        AVIMClient.getInstance(VIEWER).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                viewer = client.getConversation(roomId);
                viewer.join(null);
            }
        });
        AppHarness.settle();
    }

    /** 观众按服务端格式发消息; sign 为 null 时不带签名 */
    private void viewerSend(int type, String text, Map<String, Object> attrs, String sign) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", "球迷小张");
        user.put("id", "20001");
        user.put("role", 0);
        attrs.put("user", user);
        if (sign != null) attrs.put("sign", sign);
        Map<String, Object> body = new HashMap<>();
        body.put("_lctype", type);
        body.put("_lctext", text);
        body.put("_lcattrs", attrs);
        final String json = new Gson().toJson(body);
        if (type == -1) {
            AVIMTextMessage m = new AVIMTextMessage();
            m.setText(text);
            m.setAttrs(attrs);
            viewer.sendMessage(m, null);
        } else {
            viewer.sendMessage(new AVIMMessage() {
                @Override
                public String getContent() {
                    return json;
                }
            }, null);
        }
        AppHarness.settle();
    }

    // 准备页: 频道信息载入; 分类、标题、公告经主播编辑页修改; 横竖屏保存到后台; 分享到微信/朋友圈/QQ
    @Test
    public void setupScreenLoadsEditsSavesAndShares() throws Exception {
        AnchorCenterActivity center = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
        AppHarness.settle();
        click(center, "premiere");
        PrepareBroadcastingFromCenterActivity p = (PrepareBroadcastingFromCenterActivity) AppHarness.followStarted(center);
        assertNotNull(p);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        assertTrue(prefs.getRtmUrl(), prefs.getRtmUrl().startsWith("rtmp://") && prefs.getRtmUrl().contains("/live/10001"));
        assertEquals("room_10001", prefs.getRoomId());
        assertEquals(text(p, "tvPrepareBroadcastTitle"), prefs.getRoomTitle());
        assertFalse(text(p, "tvPrepareBroadcastNotice").isEmpty());

        String title = "老王侃球: 今晚欧冠" + System.nanoTime() % 1000;
        edit(p, "tvPrepareBroadcastTitle", AnchorRoomTitleActivity.class, "room_title", title);
        edit(p, "tvPrepareBroadcastNotice", AnchorRoomNoticeActivity.class, "room_notice_content", "今晚九点, 欧冠淘汰赛");
        click(p, "tvPrepareBroadcastType");
        ShadowActivity.IntentForResult open = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(AnchorRoomClassificationActivity.class.getName(), open.intent.getComponent().getClassName());
        AnchorRoomClassificationActivity c = Robolectric.buildActivity(AnchorRoomClassificationActivity.class, open.intent).setup().get();
        AppHarness.settle();
        RecyclerView classes = (RecyclerView) AppHarness.view(c, "classes_rc");
        classes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        classes.layout(0, 0, 480, 4000);
        String target = "篮球".equals(text(p, "tvPrepareBroadcastType")) ? "足球" : "篮球";
        for (int i = 0; i < classes.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            classes.getChildAt(i).findViewsWithText(found, target, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) classes.getChildAt(i).performClick();
        }
        AppHarness.settle();
        shadowOf(p).receiveResult(open.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(target, text(p, "tvPrepareBroadcastType"));
        orientation(p, "btn_port");
        assertEquals("竖屏", text(p, "tvPrepareBroadcastOritation"));

        // 再次进入: 都从后台频道读回
        PrepareBroadcastingFromCenterActivity again = prepare();
        assertEquals(title, text(again, "tvPrepareBroadcastTitle"));
        assertEquals(title, prefs.getRoomTitle());
        assertEquals("今晚九点, 欧冠淘汰赛", text(again, "tvPrepareBroadcastNotice"));
        assertEquals(target, text(again, "tvPrepareBroadcastType"));
        assertEquals("竖屏", text(again, "tvPrepareBroadcastOritation"));
        orientation(again, "btn_land");
        assertEquals("横屏", text(prepare(), "tvPrepareBroadcastOritation"));

        // 分享: 取到频道分享信息后交给微信/QQ; 模拟器里没装这两个应用
        click(again, "share_weixin");
        assertEquals("您还未安装微信客户端", AppHarness.lastToast());
        click(again, "share_friend");
        assertEquals("您还未安装微信客户端", AppHarness.lastToast());
        Intent qq = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq");
        shadowOf(AppHarness.context().getPackageManager()).addResolveInfoForIntent(qq, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.tencent.mobileqq";
            activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        }});
        while (shadowOf(AppHarness.context()).getNextStartedActivity() != null) ;
        click(again, "share_qq");
        Intent sent = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("cid=10001"));
    }

    // 开播: 相机权限, 非 WiFi 确认, 按横竖屏打开开播页 (带频道 id 与摄像头)
    @Test
    public void goLiveAsksCameraConfirmsMobileNetworkAndOpensByOrientation() {
        PrepareBroadcastingFromCenterActivity p = prepare();
        orientation(p, "btn_land");
        click(p, "btn_start");
        assertEquals("请先开启相机权限", AppHarness.lastToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(p).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        Intent system = shadowOf(p).getNextStartedActivity(); // 系统的权限请求页, 不是开播页
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", system.getAction());
        assertNull(shadowOf(p).getNextStartedActivity());
        grant(p, Manifest.permission.CAMERA, asked.requestCode);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的网络处于非WiFi状态下, 是否要开启直播?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        Intent land = shadowOf(p).getNextStartedActivity();
        assertEquals(LandBroadcastingActivity.class.getName(), land.getComponent().getClassName());
        assertEquals("10001", land.getStringExtra("cid"));
        assertEquals(1, land.getIntExtra("cameraIndex", -1)); // 前置摄像头

        ActivityController<LandBroadcastingActivity> c = live(LandBroadcastingActivity.class, land);
        assertTrue(ShadowToast.showedToast("连接成功,开始直播"));
        assertEquals(SharedPreferenceUtils.getInstance().getRoomTitle(), text(c.get(), "tvTitle"));
        c.pause().stop().destroy();

        orientation(p, "btn_port");
        Intent port = start(p, true);
        assertEquals(PortraitBroadcastingActivity.class.getName(), port.getComponent().getClassName());
        orientation(p, "btn_land");
    }

    // 直播中: 预览与推流, 状态栏, 进聊天室; 观众消息; 主播发弹幕; 切换摄像头; 前后台暂停/恢复; 断连重连提示
    @Test
    public void whileLivePushesChatsSwitchesCameraPausesAndReconnects() throws Exception {
        PrepareBroadcastingFromCenterActivity p = prepare();
        orientation(p, "btn_port");
        shadowOf(AppHarness.context()).grantPermissions(Manifest.permission.CAMERA);
        Intent port = start(p, true);
        ActivityController<PortraitBroadcastingActivity> c = live(PortraitBroadcastingActivity.class, port);
        PortraitBroadcastingActivity a = c.get();
        assertTrue(ShadowToast.showedToast("连接成功,开始直播"));
        assertEquals(SharedPreferenceUtils.getInstance().getRoomTitle(), text(a, "tv_broadcast_room_title"));
        assertTrue(text(a, "tv_broadcast_members").matches("粉丝：\\d+"));
        assertTrue(text(a, "tv_broadcast_online_num").matches("在线观看\\d+人"));
        assertEquals(a.getString(R.string.chat_content_notice, "球评老王"), last(chat(a)));

        joinViewer("room_10001");
        viewerSend(-1, "老王今晚几点结束?", new HashMap<>(), SignUtils.signLcText("老王今晚几点结束?"));
        assertTrue(last(chat(a)).endsWith("老王今晚几点结束?"));

        click(a, "img_port_send");
        PopupWindow bar = shadowOf(AppHarness.context()).getLatestPopupWindow();
        ((TextView) bar.getContentView().findViewById(R.id.p_player_edit_text)).setText("十点结束, 大家别走");
        bar.getContentView().findViewById(R.id.p_player_send).performClick();
        AppHarness.settle();
        assertTrue(last(chat(a)).endsWith("十点结束, 大家别走"));
        Map<?, ?> got = new Gson().fromJson(last(viewerGot), Map.class);
        assertEquals("十点结束, 大家别走", got.get("_lctext"));
        Map<?, ?> attrs = (Map<?, ?>) got.get("_lcattrs");
        assertEquals(SignUtils.signLcText("十点结束, 大家别走"), attrs.get("sign"));
        assertEquals("10001", ((Map<?, ?>) attrs.get("user")).get("id"));

        AlivcLivePusher pusher = a.mAlivcLivePusher;
        Object front = field(pusher, "mCameraId");
        click(a, "iv_broadcast_camera");
        assertFalse(front.equals(field(pusher, "mCameraId")));

        c.pause();
        assertEquals(true, field(pusher, "mPaused"));
        c.resume();
        AppHarness.settle();
        assertEquals(false, field(pusher, "mPaused"));

        // 设备报断连: 停推, 3 秒后重推并提示连接成功; 弱网提示
        ((AlivcLivePushErrorListener) field(pusher, "mErrorListener")).onSystemError(pusher, new AlivcLivePushError());
        assertEquals("已断连,正在重连", AppHarness.lastToast());
        assertEquals("PREVIEWED", field(pusher, "mState").toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        AppHarness.settle();
        assertEquals("连接成功", AppHarness.lastToast());
        assertEquals("PUSHED", field(pusher, "mState").toString());
        ((AlivcLivePushNetworkListener) field(pusher, "mNetworkListener")).onNetworkPoor(pusher);
        AppHarness.settle();
        assertEquals("弱网状态,建议切换到流畅", AppHarness.lastToast());
        ((AlivcLivePushNetworkListener) field(pusher, "mNetworkListener")).onReconnectFail(pusher);
        AppHarness.settle();
        assertEquals("已断连,正在重连", AppHarness.lastToast()); // 重连失败不报连接成功
        c.pause().stop().destroy();
    }

    // 关播: 确认框, 确定后结束并提示; 退出聊天室
    @Test
    public void endBroadcastAsksThenFinishes() throws Exception {
        prepare();
        ActivityController<PortraitBroadcastingActivity> c = live(PortraitBroadcastingActivity.class,
                new Intent(AppHarness.context(), PortraitBroadcastingActivity.class).putExtra("cid", "10001"));
        PortraitBroadcastingActivity a = c.get();
        AlivcLivePusher pusher = a.mAlivcLivePusher;
        click(a, "iv_broadcast_end");
        assertEquals("确定要关闭直播么？", text(a, "alert_content"));
        click(a, "alert_cancel");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AppHarness.settle();
        assertEquals("确定要关闭直播么？", text(a, "alert_content"));
        click(a, "alert_confirm");
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        AppHarness.settle();
        assertEquals("DESTROYED", field(pusher, "mState").toString());
        // 退出聊天室后观众的消息不再到达
        joinViewer("room_10001");
        int before = chat(a).size();
        viewerSend(-1, "还在吗", new HashMap<>(), SignUtils.signLcText("还在吗"));
        assertEquals(before, chat(a).size());
    }

    // 开播前检查: 直播间被封禁、无网络时不开播; WiFi 下不弹确认直接开播; 非 WiFi 选"否"不开播; 未开推时返回直接关闭
    @Test
    public void goLiveChecksRefuseBannedRoomAndNoNetwork() throws Exception {
        shadowOf(AppHarness.context()).grantPermissions(Manifest.permission.CAMERA);
        Field until = channel.getClass().getDeclaredField("closeUntil");
        until.setAccessible(true);
        until.set(channel, System.currentTimeMillis() + 3600_000L); // 后台封禁该直播间
        PrepareBroadcastingFromCenterActivity banned = prepare();
        click(banned, "btn_start");
        assertEquals("直播间被封禁...", AppHarness.lastToast());
        assertNull(shadowOf(banned).getNextStartedActivity());
        until.set(channel, 0L);
        PrepareBroadcastingFromCenterActivity p = prepare();
        assertNull(start(p, false));

        ConnectivityManager cm = (ConnectivityManager) AppHarness.context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(p, "btn_start");
        assertEquals("网络未连接, 请检查网络后再试", AppHarness.lastToast());
        assertNull(shadowOf(p).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(p, "btn_start");
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        Intent next = shadowOf(p).getNextStartedActivity();
        assertNotNull(next);

        // 推流尚未开始: 返回直接关闭, 不弹确认
        LandBroadcastingActivity land = Robolectric.buildActivity(LandBroadcastingActivity.class, next).setup().get();
        land.onBackPressed();
        assertTrue(land.isFinishing());
    }

    // 观众消息分发 (竖屏与横屏开播页): 签名校验 (无签名、错签名、* 前为空或比本地签名长的前缀都丢弃, 带 * 的前缀签名通过); 文字/系统/礼物/禁言/心动礼物进聊天列表, 跑道进横幅
    @Test
    public void viewerMessagesAreCheckedAndDispatchedByType() {
        prepare();
        ActivityController<PortraitBroadcastingActivity> c = live(PortraitBroadcastingActivity.class,
                new Intent(AppHarness.context(), PortraitBroadcastingActivity.class).putExtra("cid", "10001"));
        PortraitBroadcastingActivity a = c.get();
        ActivityController<LandBroadcastingActivity> land = Robolectric.buildActivity(LandBroadcastingActivity.class,
                new Intent(AppHarness.context(), LandBroadcastingActivity.class).putExtra("cid", "10001")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // 已有录音权限: 直接开推、进聊天室
        AppHarness.settle();
        joinViewer("room_10001");
        viewerSend(-1, "假消息", new HashMap<>(), null);
        viewerSend(-1, "改过的消息", new HashMap<>(), SignUtils.signLcText("原来的消息"));
        viewerSend(-1, "星号消息", new HashMap<>(), "**");
        viewerSend(-1, "长前缀消息", new HashMap<>(), SignUtils.signLcText("长前缀消息") + "0*");
        Map<String, Object> gift = new HashMap<>();
        Map<String, Object> g = new HashMap<>();
        g.put("name", "啤酒");
        g.put("number", 1);
        g.put("totalFee", 50);
        gift.put("gift", g);
        viewerSend(2, "空前缀消息", gift, "*" + SignUtils.signLcText("空前缀消息"));
        assertFalse(chat(a).toString(), chat(a).toString().contains("消息"));
        assertEquals(0, a.getFee + land.get().getFee);
        String sign = SignUtils.signLcText("前缀签名");
        viewerSend(-1, "前缀签名", new HashMap<>(), sign.substring(0, 6) + "*");
        assertTrue(last(chat(a)).endsWith("前缀签名"));

        viewerSend(1, "系统通知: 禁止刷屏", new HashMap<>(), SignUtils.signLcText("系统通知: 禁止刷屏"));
        assertTrue(last(chat(a)).contains("系统通知: 禁止刷屏"));
        viewerSend(2, "送出啤酒x1", gift, SignUtils.signLcText("送出啤酒x1"));
        assertTrue(last(chat(a)), last(chat(a)).contains("赠送给主播 啤酒"));
        // 前面测试类留在同一房间的客户端也各收到一份: 至少计入一次
        assertTrue(String.valueOf(land.get().getFee), land.get().getFee >= 50);
        viewerSend(5, "无禁言信息", new HashMap<>(), SignUtils.signLcText("无禁言信息"));
        assertFalse(chat(a).toString().contains("无禁言信息"));
        Map<String, Object> forbid = new HashMap<>();
        Map<String, Object> fb = new HashMap<>();
        fb.put("uid", "20002");
        forbid.put("fb", fb);
        viewerSend(5, "路人被禁言", forbid, SignUtils.signLcText("路人被禁言"));
        Map<String, Object> heart = new HashMap<>();
        Map<String, Object> h = new HashMap<>(g);
        h.put("content", "为主播点亮心动");
        heart.put("gift", h);
        viewerSend(8, "送出心动", heart, SignUtils.signLcText("送出心动"));
        assertTrue(chat(a).toString().contains("路人被禁言"));
        assertTrue(last(chat(a)), last(chat(a)).contains("为主播点亮心动"));

        Map<String, Object> runway = new HashMap<>();
        Map<String, Object> rw = new HashMap<>();
        rw.put("text", "土豪送出超级跑车");
        rw.put("cid", "10001");
        runway.put("rw", rw);
        List<String> banners = new ArrayList<>();
        ((ViewGroup) AppHarness.view(a, "rl_runway")).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        viewerSend(4, "跑道", runway, SignUtils.signLcText("跑道"));
        assertFalse(chat(a).toString().contains("跑道"));
        assertEquals("土豪送出超级跑车", banners.get(0)); // 同一进程里房间的每个客户端都会转给各处理器, 可能不止一条
        c.pause().stop().destroy();
        land.pause().stop().destroy();
    }

    // 频道信息请求失败: 开播页进聊天室不崩 (无欢迎语), 准备页改标题不崩; 开播 1.5 秒内就关掉, 晚到的聊天室回调不崩
    @Test
    public void failedChannelInfoAndEarlyCloseDoNotCrash() throws Exception {
        prepare();
        shadowOf(AppHarness.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent port = new Intent(AppHarness.context(), PortraitBroadcastingActivity.class).putExtra("cid", "10001");
        RequestApi.BASE_OFFICIAL_URL = server.baseUrl() + "/down";
        PrepareBroadcastingFromCenterActivity p = prepare();
        ActivityController<PortraitBroadcastingActivity> c = Robolectric.buildActivity(PortraitBroadcastingActivity.class, port).setup();
        AppHarness.settle();
        AppHarness.startBackend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AppHarness.settle();
        assertNotNull(field(c.get(), "conv"));
        assertTrue(chat(c.get()).isEmpty());
        edit(p, "tvPrepareBroadcastTitle", AnchorRoomTitleActivity.class, "room_title", "老王侃球: 断网也能改");
        assertEquals("老王侃球: 断网也能改", text(p, "tvPrepareBroadcastTitle"));
        c.pause().stop().destroy();

        Robolectric.buildActivity(PortraitBroadcastingActivity.class, port).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AppHarness.settle();
    }
}
