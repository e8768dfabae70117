package com.quavovik.aiqiu.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.quavovik.aiqiu.AppHarness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorialMaterialsTest {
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
    public void changeNicknameAndAvatarShownOnPersonalTab() throws Exception {
        String phone = "13700000201";
        LoginActivity login = open(LoginActivity.class, null);
        type(login, "login_phone", phone);
        AppHarness.view(login, "send_message").performClick();
        settle();
        type(login, "login_yzm_et", BackendServer.lastSmsCode(phone));
        AppHarness.view(login, "login").performClick();
        settle();

        MainActivity m = open(MainActivity.class, null);
        AppHarness.view(m, "tab_view_personal").performClick();
        settle();
        AppHarness.view(m, "llPersonalInfoLogined").performClick();
        EditorialMaterialsActivity e = open(EditorialMaterialsActivity.class, nextStarted(EditorialMaterialsActivity.class));
        assertEquals("球迷0201", text(e, "tv_editorial_nickname"));
        assertEquals(phone, text(e, "tv_editorial_phone"));

        AppHarness.view(e, "rl_editorial_nickname").performClick();
        EditorialDetailsActivity d = open(EditorialDetailsActivity.class, nextStarted(EditorialDetailsActivity.class));
        assertEquals("球迷0201", text(d, "ed_editorial_nickname"));
        type(d, "ed_editorial_nickname", "");
        AppHarness.view(d, "titleRight").performClick();
        assertEquals("请输入昵称", AppHarness.lastToast());
        type(d, "ed_editorial_nickname", "  看球的阿明 ");
        AppHarness.view(d, "titleRight").performClick();
        settle();
        assertTrue(d.isFinishing());
        assertEquals("看球的阿明", text(e, "tv_editorial_nickname"));

        // 头像：授权后从相册选图，上传后保存
        AppHarness.view(e, "rl_editorial_avatar").performClick();
        e.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(e.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertTrue(AccountManager.getInstance().getAvatarUrl(), AccountManager.getInstance().getAvatarUrl().contains("/files/avatar_"));

        assertEquals("看球的阿明", text(m, "personal_name"));
    }

    private Intent nextStarted(Class<?> cls) {
        Intent next = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static void type(Activity a, String id, String text) {
        ((TextView) AppHarness.view(a, id)).setText(text);
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }
}
