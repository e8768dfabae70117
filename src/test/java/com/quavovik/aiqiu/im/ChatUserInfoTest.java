package com.quavovik.aiqiu.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.bean.ChatMessageUserInfo;
import com.quavovik.aiqiu.im.report.ChatReportActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quavovik.aiqiu.AppHarness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void blacklistAndReportTheChatUser() {
        AppHarness.login("13900000001", "user123");
        ChatUserInfoActivity a = open(ChatUserInfoActivity.class, profile("10003", false));
        assertEquals("篮球解说阿杰", text(a, "tv_chat_name"));
        assertEquals("UID:10003", text(a, "tv_chat_uid"));
        assertEquals(View.GONE, AppHarness.view(a, "img_user_level").getVisibility());
        assertEquals(R.drawable.icon_mic_switch_close_n, blackIcon(a));

        AppHarness.view(a, "img_black_single").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.chat_join_the_blacklist), ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        dialog.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(R.drawable.icon_mic_switch_open_n, blackIcon(a));
        // 已在黑名单：不再弹框；打开已拉黑用户的资料，图标与拉黑后一致
        AppHarness.view(a, "img_black_single").performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.icon_mic_switch_open_n, blackIcon(open(ChatUserInfoActivity.class, profile("10003", true))));

        AppHarness.view(a, "tv_chat_report").performClick();
        Intent next = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals("10003", next.getStringExtra(ImConstants.CHAT_SESSION_USER_ID));
        assertEquals("篮球解说阿杰", next.getStringExtra(ImConstants.CHAT_SESSION_USER_NAME));
        ChatReportActivity r = open(ChatReportActivity.class, next);
        RecyclerView reasons = (RecyclerView) AppHarness.view(r, "recyclerView");
        assertEquals(6, reasons.getChildCount());
        reasons.getChildAt(2).performClick();
        settle();
        assertEquals(R.drawable.pay_agreement_check, checkIcon(reasons, 2));
        assertEquals(R.drawable.pay_agreement_uncheck, checkIcon(reasons, 0));
        ((TextView) AppHarness.view(r, "ed_chat_report_content")).setText("一直发广告 ");
        assertEquals("5/200", text(r, "chat_report_number"));
        AppHarness.view(r, "tv_chat_report_btn").performClick();
        settle();
        assertEquals("success", AppHarness.lastToast());
    }

    @Test
    public void blacklistAndReportRefusedWhenLoggedOut() {
        ChatUserInfoActivity a = open(ChatUserInfoActivity.class, profile("10004", false));
        AppHarness.view(a, "img_black_single").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals("请先登录", AppHarness.lastToast());
        assertEquals(R.drawable.icon_mic_switch_close_n, blackIcon(a));

        Intent intent = new Intent().putExtra(ImConstants.CHAT_SESSION_USER_ID, "10004")
                .putExtra(ImConstants.CHAT_SESSION_USER_NAME, "绿茵老炮");
        ChatReportActivity r = open(ChatReportActivity.class, intent);
        ShadowToast.reset();
        AppHarness.view(r, "tv_chat_report_btn").performClick();
        settle();
        assertEquals("请先登录", AppHarness.lastToast());
    }

    private static Intent profile(String uid, boolean blacklisted) {
        ChatMessageUserInfo info = new ChatMessageUserInfo();
        info.uid = uid;
        info.uName = "10003".equals(uid) ? "篮球解说阿杰" : "绿茵老炮";
        info.avatarUrl = "";
        info.levelUrl = "";
        info.useBlackList = blacklisted;
        return new Intent().putExtra(ChatUserInfoActivity.CHAT_MESSAGE_USER_INFO, info);
    }

    private static int blackIcon(Activity a) {
        return shadowOf(((ImageView) AppHarness.view(a, "img_black_single")).getDrawable()).getCreatedFromResId();
    }

    private static int checkIcon(RecyclerView list, int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.ck_report).getBackground()).getCreatedFromResId();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }
}
