package com.quavovik.aiqiu.pay;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.shoumi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyPayTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
        AppHarness.login("13900000001", "user123");
    }

    /** Recharge from the personal tab; packages listed; agreement first; Alipay stays unpaid, also for an own amount (其它); WeChat absent; a PayEvent closes the page. */
    @Test
    public void rechargeFromPersonalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        AppHarness.view(main, "tab_view_personal").performClick();
        AppHarness.view(main, "ll_mine_diamond").performClick();
        Activity pay = AppHarness.followStarted(main);
        assertTrue(pay instanceof BuyPayActivity);
        assertEquals("(UID: 20001)", text(pay, "user_id"));
        assertEquals(AccountManager.getInstance().getDiamond(), text(pay, "user_balance"));
        RecyclerView packages = (RecyclerView) AppHarness.view(pay, "pay_recyclerview");
        assertEquals(6, packages.getAdapter().getItemCount());
        packages.getChildAt(1).performClick();
        AppHarness.settle();
        assertTrue(packages.getChildAt(1).isSelected());

        AppHarness.view(pay, "tv_buy_pay").performClick();
        assertEquals(pay.getString(R.string.pay_agreement_hint), AppHarness.lastToast());

        ((CheckBox) AppHarness.view(pay, "ck_pay")).setChecked(true);
        AppHarness.view(pay, "tv_buy_pay").performClick();                       // 支付宝 (默认)
        AppHarness.settle();
        assertEquals(pay.getString(R.string.pay_fail), AppHarness.lastToast());
        idle(2);
        assertFalse(pay.isFinishing());

        packages.getChildAt(5).performClick();                                    // 其它: 自己输入金额
        packages.getChildAt(5).findViewById(R.id.ed_pay_other).requestFocus();  // 键盘弹出时输入框取得焦点 (真机上由 showSoftInput)
        AppHarness.settle();
        EditText other = packages.getChildAt(5).findViewById(R.id.ed_pay_other);
        assertTrue(packages.getChildAt(5).isSelected());
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText("66");
        AppHarness.view(pay, "tv_buy_pay").performClick();
        AppHarness.settle();
        assertEquals(pay.getString(R.string.pay_fail), AppHarness.lastToast());
        assertEquals("66", AppHarness.backendLast("orders").getString("fee"));

        AppHarness.view(pay, "rl_wechat_pay").performClick();
        AppHarness.view(pay, "tv_buy_pay").performClick();
        AppHarness.settle();
        assertEquals(pay.getString(R.string.not_installed_weChat), AppHarness.lastToast());

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        assertEquals(pay.getString(R.string.pay_cancel), AppHarness.lastToast());
        idle(2);
        assertTrue(pay.isFinishing());
    }

    /** Rules: a stale PayEvent does not close a new page; an empty custom amount is refused; only a paid answer closes the page. */
    @Test
    public void paidOnlyWhenChannelSaysSoAndOrderChecked() {
        Activity pay = Robolectric.buildActivity(BuyPayActivity.class).setup().get();
        AppHarness.settle();
        idle(2);
        assertFalse("stale sticky PayEvent closed the page", pay.isFinishing());
        ((CheckBox) AppHarness.view(pay, "ck_pay")).setChecked(true);
        RecyclerView packages = (RecyclerView) AppHarness.view(pay, "pay_recyclerview");

        packages.getChildAt(5).performClick();                                    // 其它: 未输入金额
        AppHarness.view(pay, "tv_buy_pay").performClick();
        AppHarness.settle();
        assertEquals("请输入充值金额", AppHarness.lastToast());

        packages.getChildAt(0).performClick();
        PayTask.setTestResult("9000", "", "");
        AppHarness.view(pay, "tv_buy_pay").performClick();
        AppHarness.settle();
        assertEquals(pay.getString(R.string.pay_success), AppHarness.lastToast());
        idle(2);
        assertTrue(pay.isFinishing());
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
