package com.quavovik.aiqiu.mine.anchor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.BindAlipayActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorLiveRecordActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdminSetActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdministratorsActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorSetUpActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorTaskActivity;
import com.quavovik.aiqiu.player.broadcast.PrepareBroadcastingFromCenterActivity;
import com.quavovik.aiqiu.utils.CookieUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主播中心, "我要开播" 按申请状态分流, 认证三步, 绑定支付宝 */
@RunWith(RobolectricTestRunner.class)
public class AnchorApplyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    /** 审核由运营在后台完成: 直接写入后台替身中该用户的申请状态 */
    private void setApply(String uid, String step, String status, String reason) throws Exception {
        Map<?, ?> users = (Map<?, ?>) field(field(server, "state"), "users");
        Object apply = field(users.get(uid), "apply");
        for (String[] kv : new String[][]{{"step", step}, {"status", status}, {"failReason", reason}}) {
            Field f = apply.getClass().getDeclaredField(kv[0]);
            f.setAccessible(true);
            f.set(apply, kv[1]);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String s) {
        ((TextView) AppHarness.view(a, id)).setText(s);
    }

    private static Intent clickStarts(Activity a, String id, Class<?> expected) {
        AppHarness.view(a, id).performClick();
        AppHarness.settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("click " + id + " starts nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AppHarness.settle();
        return a;
    }

    private static AnchorCenterActivity center() {
        return start(AnchorCenterActivity.class, new Intent(AppHarness.context(), AnchorCenterActivity.class));
    }

    /** 从相册选一张图 (系统权限框答允许, 相册返回图片文件), 等上传完成 */
    private static void pickPhoto(Activity a, String id) throws Exception {
        AppHarness.view(a, id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        ShadowActivity sa = shadowOf(a);
        a.onRequestPermissionsResult(sa.getLastRequestedPermission().requestCode,
                sa.getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHarness.settle();
        assertEquals("图片上传成功", AppHarness.lastToast());
    }

    @Test
    public void centreShowsRoomAndEntries_goLiveAsksLoginWhenLoggedOut() {
        AnchorCenterActivity out = center();
        AppHarness.view(out, "premiere").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        clickStarts(out, "alert_confirm", LoginActivity.class);

        AppHarness.login("13800000001", "anchor123");
        AnchorCenterActivity a = center();
        assertEquals("球评老王", text(a, "anchor_name"));
        assertEquals("房间号: 10001", text(a, "tv_anchor_room_num"));
        assertTrue(Integer.parseInt(text(a, "anchor_fans_number")) >= 1260); // 种子数据: 1260 粉丝起
        clickStarts(a, "anchor_set_up", AnchorSetUpActivity.class);
        clickStarts(a, "anchor_roome_manager", AnchorRoomAdministratorsActivity.class);
        clickStarts(a, "anchor_room_forbidden", AnchorRoomAdminSetActivity.class);
        clickStarts(a, "anchor_anchor_record", AnchorLiveRecordActivity.class);
        clickStarts(a, "anchor_task", AnchorTaskActivity.class);
        // 已通过认证的主播直接进入开播设置
        clickStarts(a, "premiere", PrepareBroadcastingFromCenterActivity.class);
    }

    @Test
    public void goLiveRoutesByApplicationStatus() throws Exception {
        MainActivityTest.smsLogin("13755500101");
        String uid = AccountManager.getInstance().getUid();
        AnchorCenterActivity a = center();
        Intent phone = clickStarts(a, "premiere", AuthenticationPhoneActivity.class);
        assertEquals("1", phone.getStringExtra("step"));
        setApply(uid, "2", "UNCOMMITTED", "");
        clickStarts(a, "premiere", AuthenticationDataActivity.class);
        setApply(uid, "3", "UNCOMMITTED", "");
        clickStarts(a, "premiere", AuthenticationIntroduceActivity.class);
        setApply(uid, "3", "RUNNING", "");
        clickStarts(a, "premiere", AuthenticationProcessingActivity.class);
        assertEquals("审核中", AppHarness.lastToast());
        setApply(uid, "3", "REFUSED", "手持照片不清晰");
        Intent refused = clickStarts(a, "premiere", AuthenticationFailureActivity.class);
        assertEquals("手持照片不清晰", text(start(AuthenticationFailureActivity.class, refused), "reason"));

        // 后台已不认这个登录 (会话失效): 不跳转, 提示后台的话
        CookieUtils.AddCookie("xx_n_t", "stale-token");
        AppHarness.view(a, "premiere").performClick();
        AppHarness.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("请先登录", AppHarness.lastToast());
    }

    @Test
    public void applicationStepsEndUnderReview() throws Exception {
        String mobile = "13755500102";
        MainActivityTest.smsLogin(mobile);
        AnchorCenterActivity centre = center();
        AuthenticationPhoneActivity p = start(AuthenticationPhoneActivity.class,
                clickStarts(centre, "premiere", AuthenticationPhoneActivity.class));
        type(p, "phone", mobile);
        AppHarness.view(p, "authentication_send").performClick();
        AppHarness.settle();
        String code = BackendServer.lastSmsCode(mobile);
        assertTrue(text(p, "authentication_send").endsWith("秒后重发"));
        type(p, "sms_password", code.equals("000000") ? "111111" : "000000");
        AppHarness.view(p, "next").performClick();
        AppHarness.settle();
        assertEquals("手机验证失败, 请重新验证", AppHarness.lastToast());
        assertNull(shadowOf(p).getNextStartedActivity());
        type(p, "sms_password", code);
        AuthenticationDataActivity d = start(AuthenticationDataActivity.class,
                clickStarts(p, "next", AuthenticationDataActivity.class));

        type(d, "real_name", "张三");
        type(d, "phone", "110101199003071234");
        type(d, "alipay_name", "张三");
        type(d, "alipay", "zhangsan@example.com");
        pickPhoto(d, "iv_front");
        pickPhoto(d, "iv_back");
        type(d, "real_name", "张三丰");
        assertFalse("next must stay off without the handheld photo", AppHarness.view(d, "next").isClickable());
        pickPhoto(d, "iv_handheld");
        assertTrue(AppHarness.view(d, "next").isClickable());
        AuthenticationIntroduceActivity intro = start(AuthenticationIntroduceActivity.class,
                clickStarts(d, "next", AuthenticationIntroduceActivity.class));
        assertEquals("BIND", AccountManager.getInstance().getZfbBindStatus());

        type(intro, "introduce_et", "十年球迷, 专注英超解说");
        clickStarts(intro, "submit", AuthenticationProcessingActivity.class);
        clickStarts(centre, "premiere", AuthenticationProcessingActivity.class);
        assertEquals("审核中", AppHarness.lastToast());
    }

    @Test
    public void bindAlipayFromCentre() {
        MainActivityTest.smsLogin("13755500103");
        AnchorCenterActivity centre = center();
        assertEquals("去绑定", text(centre, "tv_alipay"));
        BindAlipayActivity b = start(BindAlipayActivity.class, clickStarts(centre, "rl_anchor_alipay", BindAlipayActivity.class));
        type(b, "alipay_name", "李四");
        AppHarness.view(b, "bind_alipay").performClick();
        assertEquals("请输入支付宝账号", AppHarness.lastToast());
        type(b, "alipay", "lisi@example.com");
        AppHarness.view(b, "bind_alipay").performClick();
        AppHarness.settle();
        assertEquals("支付宝绑定成功", AppHarness.lastToast());
        assertTrue(b.isFinishing());
        centre = center();
        assertEquals("李四", text(centre, "tv_alipay"));
        // 已绑定: 不再进入绑定页, 只提示
        AppHarness.view(centre, "rl_anchor_alipay").performClick();
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
