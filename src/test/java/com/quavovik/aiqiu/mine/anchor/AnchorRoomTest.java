package com.quavovik.aiqiu.mine.anchor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.HomeFeedTest;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.center.AnchorLiveRecordActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdminSetActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdministratorsActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomClassificationActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomNoticeActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomTitleActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorSetUpActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorTaskActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主播的房间设置、房管、禁言名单、直播记录和主播任务 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(AppHarness.context(), cls) : intent).setup().get();
        AppHarness.settle();
        return a;
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }

    private static void click(Activity a, String id) {
        AppHarness.view(a, id).performClick();
        AppHarness.settle();
    }

    /** 列表每一行的文字 (行内可见 TextView 的文字以 | 连接) */
    private static List<String> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(rv.getChildAt(i), sb);
            out.add(sb.toString());
        }
        return out;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static RecyclerView list(Activity a, String id) {
        return (RecyclerView) AppHarness.view(a, id);
    }

    private static void clickInRow(RecyclerView rv, int row, String id) {
        rows(rv);
        rv.getChildAt(row).findViewById(rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName())).performClick();
        AppHarness.settle();
    }

    /** 上拉加载下一页 */
    private static void loadMore(Activity a) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        SmartRefreshLayout layout = (SmartRefreshLayout) AppHarness.view(a, "smartRefresh");
        ((OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
        AppHarness.settle();
    }

    private static void search(Activity a, String keyword) {
        EditText edit = (EditText) AppHarness.view(a, "search_edit");
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle();
    }

    /** 新粉丝: 新用户关注该主播的直播间, 返回其昵称 */
    private static String newFan(String phone, String cid) {
        MainActivityTest.smsLogin(phone);
        int[] code = {-1};
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/add")).addParam("cid", cid)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                code[0] = data.code;
            }

            @Override
            public void onFail(int c, String msg) {
            }
        });
        AppHarness.settle();
        assertEquals(0, code[0]);
        return AccountManager.getInstance().getUname();
    }

    /** 编辑页: 空内容被拒; 输入后点标题栏"保存", 把结果交回设置页 */
    private static void edit(AnchorSetUpActivity setUp, String row, Class<? extends Activity> editor, String field, String value, String refusal) {
        AppHarness.view(setUp, row).performClick();
        ShadowActivity.IntentForResult open = shadowOf(setUp).getNextStartedActivityForResult();
        assertEquals(editor.getName(), open.intent.getComponent().getClassName());
        Activity e = start(editor, open.intent);
        ((TextView) AppHarness.view(e, field)).setText("");
        click(e, "titleRight");
        assertEquals(refusal, AppHarness.lastToast());
        assertFalse(e.isFinishing());
        ((TextView) AppHarness.view(e, field)).setText(value);
        click(e, "titleRight");
        assertTrue(e.isFinishing());
        shadowOf(setUp).receiveResult(open.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void roomSettingsSaveToChannel_andCoverUploads() throws Exception {
        MainActivityTest.smsLogin("13800000008");
        AnchorSetUpActivity s = start(AnchorSetUpActivity.class, null);
        assertEquals("斯诺克大师赛 竖屏", text(s, "room_title"));
        assertEquals("综合", text(s, "room_class"));
        assertEquals("13800000008", text(s, "tv_anchor_phone"));

        edit(s, "anchor_room_title", AnchorRoomTitleActivity.class, "room_title", "台球夜话: 大师赛复盘", "标题最少5个字");
        edit(s, "anchor_notice", AnchorRoomNoticeActivity.class, "room_notice_content", "周五晚九点开播, 不见不散", "公告最少5个字");
        assertEquals("台球夜话: 大师赛复盘", text(s, "room_title"));
        // 五个空格: 过了长度检查, 去空格后为空, 后台拒绝
        s.findViewById(R.id.anchor_room_title).performClick();
        AnchorRoomTitleActivity t = start(AnchorRoomTitleActivity.class, shadowOf(s).getNextStartedActivityForResult().intent);
        ((TextView) AppHarness.view(t, "room_title")).setText("     ");
        click(t, "titleRight");
        assertEquals("标题不能为空", AppHarness.lastToast());
        assertFalse(t.isFinishing());

        AppHarness.view(s, "anchor_classification").performClick();
        ShadowActivity.IntentForResult open = shadowOf(s).getNextStartedActivityForResult();
        assertEquals("other", open.intent.getStringExtra("content"));
        AnchorRoomClassificationActivity c = start(AnchorRoomClassificationActivity.class, open.intent);
        RecyclerView classes = list(c, "classes_rc");
        List<String> names = rows(classes);
        int basketball = names.indexOf("篮球|");
        assertTrue(names.toString(), basketball >= 0);
        classes.getChildAt(basketball).performClick();
        AppHarness.settle();
        assertTrue(c.isFinishing());
        shadowOf(s).receiveResult(open.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("篮球", text(s, "room_class"));

        // 重新打开设置页: 读到的是后台频道里保存的内容
        AnchorSetUpActivity again = start(AnchorSetUpActivity.class, null);
        assertEquals("台球夜话: 大师赛复盘", text(again, "room_title"));
        assertEquals("周五晚九点开播, 不见不散", text(again, "room_notice"));
        assertEquals("篮球", text(again, "room_class"));

        // 封面: 相册选图后上传到后台
        click(again, "iv_cover");
        ShadowActivity sa = shadowOf(again);
        again.onRequestPermissionsResult(sa.getLastRequestedPermission().requestCode,
                sa.getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertNotNull(pick);
        File png = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHarness.settle();
        Field f = AnchorSetUpActivity.class.getDeclaredField("coverUri");
        f.setAccessible(true);
        String url = (String) f.get(again);
        assertTrue(url, url.contains("/files/cover_"));
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());

        // 新封面成为直播间封面: 进房间时的频道信息和首页卡片都用它
        Robolectric.buildActivity(PlayerLoadingActivity.class, new Intent(AppHarness.context(), PlayerLoadingActivity.class).putExtra("cid", "10008")).setup();
        AppHarness.settle();
        Intent room = MainActivityTest.started(PortraitPlayerActivity.class);
        assertEquals(url, ((PlayChannel) room.getSerializableExtra("channel")).imageUrl);
        RecyclerView blocks = HomeFeedTest.homePage(MainActivityTest.launch(null), 1).findViewById(R.id.home_rc);
        List<String> covers = new ArrayList<>();
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        for (View block : HomeFeedTest.rows(blocks)) {
            for (View card : HomeFeedTest.rows(block.findViewById(R.id.sub_list_view))) {
                if ("台球夜话: 大师赛复盘".equals(HomeFeedTest.text(card, R.id.live_room_name))) {
                    covers.add((String) model.get(card.findViewById(R.id.live_iv).getTag()));
                }
            }
        }
        assertEquals(Collections.singletonList(url), covers);
    }

    @Test
    public void roomAdministratorsSearchAddRemove() throws Exception {
        String fan = newFan("13755500201", "10007");
        MainActivityTest.smsLogin("13800000007");
        AnchorRoomAdministratorsActivity a = start(AnchorRoomAdministratorsActivity.class, null);
        RecyclerView rv = list(a, "room_Administrators");
        assertEquals(0, rows(rv).size());
        assertEquals(View.VISIBLE, AppHarness.view(a, "empty_view").getVisibility());
        loadMore(a);                                                            // 第2页是空的; 任命后仍从第1页读

        search(a, "没有这个人");
        assertEquals(0, rows(rv).size());
        search(a, fan);
        assertEquals(fan + "|任命|", rows(rv).get(0));
        assertEquals(View.GONE, AppHarness.view(a, "empty_view").getVisibility());
        clickInRow(rv, 0, "admin_set");
        List<String> admins = rows(rv);
        assertEquals(1, admins.size());
        assertTrue(admins.get(0), admins.get(0).startsWith(fan + "|任命时间：") && admins.get(0).endsWith("|解除|"));
        clickInRow(rv, 0, "admin_set");                                         // 房管列表里解除
        assertEquals(0, rows(rv).size());
        search(a, fan);
        clickInRow(rv, 0, "admin_set");
        search(a, fan);
        assertTrue(rows(rv).get(0).endsWith("|解除|"));
        clickInRow(rv, 0, "admin_set");                                         // 搜索结果里解除
        // 清空搜索回到房管列表: 已解除
        click(a, "search_fork");
        assertEquals(0, rows(rv).size());
    }

    @Test
    public void muteListMuteWithPickedDurationAndUnmute() {
        String fan = newFan("13755500202", "10007");
        MainActivityTest.smsLogin("13800000007");
        AnchorRoomAdminSetActivity a = start(AnchorRoomAdminSetActivity.class, null);
        RecyclerView rv = list(a, "room_forbid");
        assertEquals(0, rows(rv).size());
        search(a, fan);
        assertEquals(fan + "|禁言|", rows(rv).get(0).replace("||", "|"));
        assertEquals(View.GONE, AppHarness.view(a, "empty_view").getVisibility());
        clickInRow(rv, 0, "admin_set");
        PopupWindow pop = shadowOf(AppHarness.context()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View picker = pop.getContentView().findViewById(R.id.address);
        // 向上拖三格: 10分钟 → 30分钟 → 1小时 → 24小时
        float item = 40 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400 - 3 * item, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400 - 3 * item, 0));
        long before = System.currentTimeMillis();
        pop.getContentView().findViewById(R.id.img_guanbi).performClick();
        AppHarness.settle();
        List<String> muted = rows(rv);
        assertEquals(1, muted.size());
        assertTrue(muted.get(0), muted.get(0).startsWith(fan + "|") && muted.get(0).endsWith("|解除|"));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String end = muted.get(0).split("禁言至：")[1].split("\\|")[0];
        String lo = fmt.format(new Date(before + 24 * 3600000L)), hi = fmt.format(new Date(System.currentTimeMillis() + 24 * 3600000L));
        assertTrue(end, end.equals(lo) || end.equals(hi));
        search(a, "没有这个人");                                                 // 搜不到: 不留旧名单
        assertEquals(0, rows(rv).size());
        assertEquals(View.VISIBLE, AppHarness.view(a, "empty_view").getVisibility());
        click(a, "search_fork");
        assertEquals(1, rows(rv).size());
        assertEquals(View.GONE, AppHarness.view(a, "empty_view").getVisibility());

        clickInRow(rv, 0, "admin_set");
        assertEquals(0, rows(rv).size());
    }

    @Test
    public void liveRecordsPageWithoutDuplicates_andAnchorTasksShowProgress() throws Exception {
        AppHarness.login("13800000001", "anchor123");
        AnchorLiveRecordActivity r = start(AnchorLiveRecordActivity.class, null);
        RecyclerView rv = list(r, "live_record");
        List<String> page1 = rows(rv);
        assertEquals(2, page1.size());
        assertTrue(page1.get(0), page1.get(0).contains("直播时长: 50分钟") && page1.get(0).contains("新增粉丝: 4人"));
        assertTrue(page1.get(1), page1.get(1).contains("直播时长: 90分钟"));
        loadMore(r);                                                            // 没有更多记录: 列表不重复
        assertEquals(page1, rows(rv));

        AnchorTaskActivity t = start(AnchorTaskActivity.class, null);
        String tasks = String.join("\n", rows(list(t, "task_recycler")));
        assertTrue(tasks, tasks.contains("每日任务") && tasks.contains("每周任务") && tasks.contains("0/5人"));
        assertEquals(View.GONE, AppHarness.view(t, "rl_loading").getVisibility());
    }

    @Test
    public void screensLeftBeforeTheirAnswersArriveDoNotCrash() throws Exception {
        AppHarness.login("13800000001", "anchor123");
        for (Class<? extends Activity> c : Arrays.asList(AnchorLiveRecordActivity.class, AnchorRoomAdministratorsActivity.class,
                AnchorRoomAdminSetActivity.class, AnchorRoomClassificationActivity.class, AnchorTaskActivity.class)) {
            synchronized (AppHarness.backendState()) {                                     // 后台答复前页面已关闭
                Robolectric.buildActivity(c).setup().pause().stop().destroy();
            }
            AppHarness.settle();
        }
    }
}
