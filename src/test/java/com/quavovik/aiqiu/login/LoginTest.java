package com.quavovik.aiqiu.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.MainActivityTest;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.shoumi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.quavovik.aiqiu.AppHarness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // 关掉页面：注销 EventBus、停止验证码倒计时
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                c.destroy();
            }
        }
    }

    @Test
    public void smsLoginShowsUserOnPersonalTabAndRefusesWrongCode() {
        String phone = "13700000101";
        LoginActivity a = open(LoginActivity.class, null);
        type(a, "login_phone", phone);
        click(a, "send_message");
        String code = BackendServer.lastSmsCode(phone);
        assertNotNull(code);
        assertTrue(text(a, "send_message").endsWith("秒后重发"));
        type(a, "login_yzm_et", code.equals("000000") ? "111111" : "000000");
        click(a, "login");
        assertEquals("验证码错误或已过期", AppHarness.lastToast());
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(a.isFinishing());

        type(a, "login_yzm_et", code);
        click(a, "login");
        assertTrue(a.isFinishing());
        String uid = AccountManager.getInstance().getUid();

        MainActivity m = open(MainActivity.class, null);
        click(m, "tab_view_personal");
        assertEquals(View.VISIBLE, AppHarness.view(m, "llPersonalInfoLogined").getVisibility());
        assertEquals("球迷0101", text(m, "personal_name"));
        assertEquals("UID:" + uid, text(m, "personal_uid"));
    }

    @Test
    public void passwordLoginAndPasswordSetFromTheAccount() {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, "tv_login_type");
        assertEquals(View.VISIBLE, AppHarness.view(a, "ll_login_pwd").getVisibility());
        type(a, "login_phone", "13900000001");
        type(a, "login_pwd", "wrong-pass");
        click(a, "login");
        assertEquals("账号或密码错误", AppHarness.lastToast());
        assertFalse(AccountManager.getInstance().isLogin());
        type(a, "login_pwd", "user123");
        click(a, "login");
        assertTrue(a.isFinishing());
        assertEquals("20001", AccountManager.getInstance().getUid());
        AccountManager.getInstance().logout();

        // 新号码短信登录后没有密码: 我的 › 编辑资料 › 设置密码
        String phone = "13700000102";
        String uid = smsLogin(phone);
        MainActivity m = open(MainActivity.class, null);
        click(m, "tab_view_personal");
        click(m, "llPersonalInfoLogined");
        EditorialMaterialsActivity e = open(EditorialMaterialsActivity.class, MainActivityTest.started(EditorialMaterialsActivity.class));
        assertEquals(View.VISIBLE, AppHarness.view(e, "rl_editorial_set_pwd").getVisibility());
        click(e, "rl_editorial_set_pwd");
        SetPwdActivity s = open(SetPwdActivity.class, MainActivityTest.started(SetPwdActivity.class));
        assertEquals(phone, text(s, "login_phone"));
        click(s, "send_message");
        String code = BackendServer.lastSmsCode(phone);
        type(s, "login_pwd_et", code.equals("000000") ? "111111" : "000000");
        type(s, "login_pwd", "setpass88");
        click(s, "login");
        assertEquals("验证码错误或已过期", AppHarness.lastToast());
        assertFalse(s.isFinishing());
        type(s, "login_pwd_et", code);
        click(s, "login");
        assertTrue(s.isFinishing());
        assertTrue(AccountManager.getInstance().isSetPwd());
        assertEquals(View.GONE, AppHarness.view(e, "rl_editorial_set_pwd").getVisibility());
        AccountManager.getInstance().logout();

        assertEquals(uid, pwdLogin(phone, "setpass88"));
    }

    @Test
    public void forgotPasswordFromLoginScreenThenLoginWithNewOne() {
        String phone = "13700000103";
        String uid = smsLogin(phone);
        AccountManager.getInstance().logout();

        LoginActivity a = open(LoginActivity.class, null);
        click(a, "tv_login_type");
        type(a, "login_phone", phone);
        click(a, "tv_forgot_password");
        Intent next = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra(Constants.KEY_PHONE));
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class, next);
        assertEquals(phone, text(f, "login_phone"));
        click(f, "send_message");
        String code = BackendServer.lastSmsCode(phone);
        type(f, "login_pwd", "forgot888");
        type(f, "login_pwd_et", code.equals("000000") ? "111111" : "000000");
        click(f, "login");
        assertEquals("验证码错误或已过期", AppHarness.lastToast());
        assertFalse(f.isFinishing());
        type(f, "login_pwd_et", code);
        click(f, "login");
        assertTrue(f.isFinishing());

        assertEquals(uid, pwdLogin(phone, "forgot888"));
    }

    @Test
    public void qqLoginAndWeChatLoginThroughWXEntryActivity() {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, "img_login_qq");
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().getUname().startsWith("QQ用户"));
        assertTrue(a.isFinishing());
        AccountManager.getInstance().logout();

        LoginActivity b = open(LoginActivity.class, null);
        click(b, "img_login_wechat");
        assertEquals(b.getString(R.string.not_installed_weChat), AppHarness.lastToast());
        assertFalse(AccountManager.getInstance().isLogin());

        WXEntryActivity cancelled = open(WXEntryActivity.class, wxAuthResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(cancelled.isFinishing());
        assertEquals("取消登录", AppHarness.lastToast());
        assertFalse(AccountManager.getInstance().isLogin());

        WXEntryActivity w = open(WXEntryActivity.class, wxAuthResp(BaseResp.ErrCode.ERR_OK, "wx-code-login"));
        assertTrue(w.isFinishing());
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().getUname().startsWith("微信用户"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void bindPhoneAndWeChatToTheCurrentAccount() {
        click(open(LoginActivity.class, null), "img_login_qq");
        String uid = AccountManager.getInstance().getUid();
        String phone = "13700000105";
        BindingPhoneActivity b = open(BindingPhoneActivity.class, null);
        type(b, "login_phone", phone);
        click(b, "send_message");
        type(b, "login_yzm_et", BackendServer.lastSmsCode(phone));
        click(b, "login");
        assertTrue(b.isFinishing());
        assertEquals(phone, text(open(EditorialMaterialsActivity.class, null), "tv_editorial_phone"));

        open(WXEntryActivity.class, wxAuthResp(BaseResp.ErrCode.ERR_OK, "wx-code-bind"));
        assertEquals("BIND", AccountManager.getInstance().getWxBindStatus());
        assertEquals(uid, AccountManager.getInstance().getUid());
        AccountManager.getInstance().logout();

        // 绑定后用微信、手机号登录都回到同一个账号
        open(WXEntryActivity.class, wxAuthResp(BaseResp.ErrCode.ERR_OK, "wx-code-bind"));
        assertEquals(uid, AccountManager.getInstance().getUid());
        AccountManager.getInstance().logout();
        assertEquals(uid, smsLogin(phone));
        AccountManager.getInstance().logout();

        // 同一个微信不能再绑到别的账号
        AppHarness.login("13900000001", "user123");
        open(WXEntryActivity.class, wxAuthResp(BaseResp.ErrCode.ERR_OK, "wx-code-bind"));
        assertEquals("该账号已绑定其他用户", AppHarness.lastToast());
        assertEquals("UNBIND", AccountManager.getInstance().getWxBindStatus());
    }

    @Test
    public void autoLoginOnReturnToForegroundAndUserInfoOnStart() {
        smsLogin("13700000106");
        open(ForgotPasswordActivity.class, null);
        ActivityController<?> screen = opened.get(opened.size() - 1);
        renameElsewhere("球迷改名06");
        assertEquals("球迷0106", AccountManager.getInstance().getUname());
        // 切到后台再回到前台：自动登录取回最新的登录资料
        for (ActivityController<?> o : opened) o.pause().stop();
        screen.start().resume();
        settle();
        assertEquals("球迷改名06", AccountManager.getInstance().getUname());

        // 启动首页：个人页显示刷新后的用户信息
        renameElsewhere("球迷再改06");
        MainActivity m = open(MainActivity.class, null);
        click(m, "tab_view_personal");
        assertEquals("球迷再改06", text(m, "personal_name"));
    }

    /** 同一账号在另一台设备上改了昵称 */
    private static void renameElsewhere(String uname) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.UPDATE_USER)).addParam(Constants.KEY_UNAME, uname).build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
        settle();
    }

    @Test
    public void tokenRestoredOnRestartCarriedAsCookieAndEndedByLogout() throws Exception {
        AppHarness.login("13900000001", "user123");
        // 进程重启：内存里的账号和 Cookie 都没有了，只剩保存的登录凭证
        restartAccount();
        assertTrue(AccountManager.getInstance().isLogin());
        settle();
        assertEquals("13900000001", AccountManager.getInstance().getMobile());

        AccountManager.getInstance().logout();
        assertEquals("", SharedPreferenceUtils.getInstance().getToken());
        restartAccount();
        assertFalse(AccountManager.getInstance().isLogin());

        // 保存的凭证已失效：用户信息请求被拒，账号退出
        SharedPreferenceUtils.getInstance().setToken("stale-token");
        restartAccount();
        assertTrue(AccountManager.getInstance().isLogin());
        settle();
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("", SharedPreferenceUtils.getInstance().getToken());
    }

    @Test
    public void emptyOrBrokenProfileAnswerKeepsTheSession() throws Exception {
        AppHarness.login("13900000001", "user123");
        String backend = RequestApi.BASE_URL;
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] body = {""};
        broken.createContext("/", ex -> {
            byte[] b = body[0].getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        broken.start();
        try {
            RequestApi.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort();
            for (String answer : new String[]{"", "{\"code\":0}", "{\"code\":0,\"data\":null}"}) {
                body[0] = answer;
                AccountManager.getInstance().getUserInfo();
                settle();
                assertTrue(answer, AccountManager.getInstance().isLogin());
                assertEquals("13900000001", AccountManager.getInstance().getMobile());
            }
        } finally {
            RequestApi.BASE_URL = backend;
            broken.stop(0);
        }
    }

    /** 进程重启后 AccountManager 从保存的凭证重建 */
    private static void restartAccount() throws Exception {
        CookieUtils.removeCookie("xx_n_t");
        Field f = AccountManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        AccountManager.getInstance();
    }

    /** 微信客户端回调 WXEntryActivity 的 Intent（SendAuth.Resp） */
    static Intent wxAuthResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(AppHarness.context(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
    }

    private String smsLogin(String phone) {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, "login_phone", phone);
        click(a, "send_message");
        type(a, "login_yzm_et", BackendServer.lastSmsCode(phone));
        click(a, "login");
        assertTrue(AccountManager.getInstance().isLogin());
        return AccountManager.getInstance().getUid();
    }

    private String pwdLogin(String phone, String pwd) {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, "tv_login_type");
        type(a, "login_phone", phone);
        type(a, "login_pwd", pwd);
        click(a, "login");
        assertTrue(AccountManager.getInstance().isLogin());
        return AccountManager.getInstance().getUid();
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

    private static void click(Activity a, String id) {
        AppHarness.view(a, id).performClick();
        settle();
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHarness.view(a, id)).getText().toString();
    }
}
