package com.quavovik.aiqiu.mine.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.manager.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.quavovik.aiqiu.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置: 关于我们, 版本检查, 复制客服QQ, 退出登录, 注销账号 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    private static SettingActivity open() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHarness.settle();
        return s;
    }

    @Test
    public void aboutVersionCopyQqAndLogout() {
        SettingActivity set = open();
        assertEquals(View.GONE, AppHarness.view(set, "logout").getVisibility());
        assertEquals(View.GONE, AppHarness.view(set, "ll_unsubscribe").getVisibility());
        assertEquals("V1.1.1", ((TextView) AppHarness.view(set, "tvAppVersion")).getText().toString());
        AppHarness.view(set, "ll_about").performClick();
        assertNotNull(started(AboutUsActivity.class));
        AppHarness.view(set, "llAppVersion").performClick();
        AppHarness.settle();
        assertEquals("已经是最新版本", AppHarness.lastToast());
        AppHarness.view(set, "llContactService").performClick();
        assertEquals("复制成功", AppHarness.lastToast());
        ClipboardManager cm = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(set.getString(R.string.service_qq), cm.getPrimaryClip().getItemAt(0).getText().toString());

        AppHarness.login("13900000001", "user123");
        set = open();
        assertEquals(View.VISIBLE, AppHarness.view(set, "logout").getVisibility());
        AppHarness.view(set, "logout").performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(set.isFinishing());
    }

    @Test
    public void accountCancellationNeedsAgreementThenCancelsAccount() {
        MainActivityTest.smsLogin("13766600021");
        SettingActivity set = open();
        AppHarness.view(set, "ll_unsubscribe").performClick();
        AccountCancellationActivity cancel = Robolectric.buildActivity(AccountCancellationActivity.class,
                started(AccountCancellationActivity.class)).setup().get();
        AppHarness.view(cancel, "btn").performClick();
        AppHarness.settle();
        assertEquals(cancel.getString(R.string.pay_agreement_hint), AppHarness.lastToast());
        assertTrue(AccountManager.getInstance().isLogin());

        AppHarness.view(cancel, "ll_tip_check").performClick();
        AppHarness.view(cancel, "btn").performClick();
        AppHarness.settle();
        assertNotNull(ShadowDialog.getLatestDialog());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(cancel.isFinishing());
        // 已注销的账号不能再登录
        assertTrue(MainActivityTest.trySmsLogin("13766600021") != 0);
        assertFalse(AccountManager.getInstance().isLogin());
    }
}
