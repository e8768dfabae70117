package com.quavovik.aiqiu.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.quavovik.aiqiu.MainActivityTest.started;
import static com.quavovik.aiqiu.home.HomeFeedTest.rows;
import static com.quavovik.aiqiu.home.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 举报主播: 理由, 描述, 可选截图上传, 提交; 未登录先登录 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    /** 横屏直播间 (经 PlayerLoadingActivity 进入) */
    private static LandPlayerActivity room(String cid) {
        Intent in = new Intent(AppHarness.context(), PlayerLoadingActivity.class).putExtra("cid", cid);
        Robolectric.buildActivity(PlayerLoadingActivity.class, in).setup();
        AppHarness.settle();
        LandPlayerActivity room = Robolectric.buildActivity(LandPlayerActivity.class, started(LandPlayerActivity.class)).setup().get();
        AppHarness.settle();
        return room;
    }

    /** 点举报 (同一按钮 500 ms 内的重复点击会被忽略, 先让时钟走过) */
    private static void report(LandPlayerActivity room) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHarness.view(room, "iv_land_report").performClick();
    }

    @Test
    public void reportAnchorWithReasonDescriptionAndScreenshot() throws Exception {
        LandPlayerActivity room = room("10004");
        report(room);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertEquals("请先登录", ((TextView) ask.findViewById(R.id.alert_content)).getText().toString());
        ask.findViewById(R.id.alert_confirm).performClick();
        assertNotNull(started(LoginActivity.class));

        MainActivityTest.smsLogin("13766600031");
        report(room);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("（房间号:10004）", ((TextView) dialog.findViewById(R.id.tv_report_id)).getText().toString());
        RecyclerView reasons = dialog.findViewById(R.id.gv_report);
        assertEquals(6, reasons.getAdapter().getItemCount());
        rows(reasons).get(3).performClick();
        assertEquals("盗播", text(rows(reasons).get(3), R.id.tv_report_content));
        ((EditText) dialog.findViewById(R.id.ed_report_content)).setText("盗播别人的比赛");

        // 截图: 申请存储权限 -> 相册 -> 上传
        dialog.findViewById(R.id.img_report).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(room).getLastRequestedPermission().requestedPermissions[0]);
        room.onRequestPermissionsResult(ReportManager.RESULT_CODE_STARTLOCAL,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File shot = new File(room.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        AppHarness.settle();

        dialog.findViewById(R.id.tv_report_btn).performClick();
        AppHarness.settle();
        assertEquals("举报成功", AppHarness.lastToast());
        assertFalse(dialog.isShowing());
        JSONObject sent = AppHarness.backendLast("reports");
        assertEquals("10004", sent.getString("reportedId"));
        assertEquals("CHANNEL", sent.getString("reportType"));
        assertEquals("DAO_BO", sent.getString("reportReason"));
        assertEquals("盗播别人的比赛", sent.getString("reportDesc"));
        assertTrue(sent.getString("screenShotUrl"), sent.getString("screenShotUrl").contains("/files/operation_"));

        // 再次举报: 上次的截图和理由不带过来
        report(room);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_btn).performClick();
        AppHarness.settle();
        sent = AppHarness.backendLast("reports");
        assertEquals("QIN_QUAN", sent.getString("reportReason"));
        assertEquals("", sent.getString("screenShotUrl"));
    }
}
