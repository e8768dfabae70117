package com.quavovik.aiqiu.home.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovik.aiqiu.AppHarness;
import com.quavovik.aiqiu.home.webview.utils.JavaScriptObject;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.share.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 内嵌网页: 链接和标题, 标题栏, JS 桥, token cookie, 站外链接 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        EventBus.getDefault().removeAllStickyEvents();
        if (AccountManager.getInstance().isLogin()) AccountManager.getInstance().logout();
    }

    @Test
    public void webPageLoadsLinkWithTokenCookieAndBridgeReachesApp() {
        AppHarness.login("13900000001", "user123");
        String link = server.baseUrl() + "/h5/activity";
        WebViewActivity web = open(link, "新人福利");
        WebView webView = (WebView) ((ViewGroup) AppHarness.view(web, "container")).getChildAt(0);
        ShadowWebView sw = shadowOf(webView);
        assertEquals("新人福利", title(web, "titleContent"));
        assertEquals(link, sw.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(link).contains("xx_n_t=" + AccountManager.getInstance().getToken()));
        assertTrue(webView.getSettings().getUserAgentString().contains("TT_ShouMi"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // 页面经 SmJsBridge 设置标题栏: 标题, 右键 "刷新"
        JavaScriptObject bridge = (JavaScriptObject) sw.getJavascriptInterface("SmJsBridge");
        bridge.onMessage("message_hybrid_set_config",
                "{\"info\":{\"titleLabel\":{\"title\":\"活动页\"},\"rightLabel\":{\"func\":\"3\"},\"leftLabel\":{\"func\":\"1\"}}}");
        AppHarness.settle();
        assertEquals("活动页", title(web, "titleContent"));
        assertEquals("刷新", title(web, "titleRight"));
        webView.loadUrl("about:blank");
        AppHarness.view(web, "titleRight").performClick();
        AppHarness.settle();
        assertEquals(link, sw.getLastLoadedUrl());

        // 页内跳转只由 app 加载一次 (带 Referer)
        String next = server.baseUrl() + "/h5/coinshop";
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(webView, next));
        AppHarness.settle();
        assertEquals(next, sw.getLastLoadedUrl());
        assertEquals("http://www.shandw.com", sw.getLastAdditionalHttpHeaders().get("Referer"));

        // 分享结果回调给网页
        EventBus.getDefault().post(new ShareEvent(1, "Wechat"));
        AppHarness.settle();
        assertTrue(sw.getLastEvaluatedJavascript(), sw.getLastEvaluatedJavascript().contains("\"type\":\"Share\""));
        // 绑定微信: 用户信息更新后重新加载并回调 Wechat
        bridge.onMessage("message_hybrid_bind_third", "Wechat");
        AppHarness.settle();
        webView.loadUrl("about:blank");
        EventBus.getDefault().post(new UserInfoEvent(null));
        AppHarness.settle();
        assertEquals(next, sw.getLastLoadedUrl());
        assertTrue(sw.getLastEvaluatedJavascript(), sw.getLastEvaluatedJavascript().contains("\"type\":\"Wechat\""));

        // 返回键: 能后退时后退, 页面要求左键关闭时直接关闭
        sw.setCanGoBack(true);
        AppHarness.view(web, "titleBack").performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(web.isFinishing());
        bridge.onMessage("message_hybrid_set_config", "{\"info\":{\"leftLabel\":{\"func\":\"0\"}}}");
        AppHarness.settle();
        AppHarness.view(web, "titleBack").performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertTrue(web.isFinishing());

        // 跳到别的网站: 不给它登录 token, 也不清掉 app 后台的 cookie
        String other = "http://other.example/page";
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(webView, other));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(other)).contains("xx_n_t"));
        assertTrue(CookieManager.getInstance().getCookie(link).contains("xx_n_t=" + AccountManager.getInstance().getToken()));
    }

    @Test
    public void rightCloseButtonPayAndOutsideLinks() {
        String link = server.baseUrl() + "/h5/invite";
        WebViewActivity web = open(link, "邀请好友");
        WebView webView = (WebView) ((ViewGroup) AppHarness.view(web, "container")).getChildAt(0);
        ShadowWebView sw = shadowOf(webView);
        // 未登录: cookie 里没有 token 值
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(link)).matches(".*xx_n_t=\\w.*"));
        ((JavaScriptObject) sw.getJavascriptInterface("SmJsBridge")).onMessage("message_hybrid_set_config",
                "{\"info\":{\"rightLabel\":{\"func\":\"2\"}}}");
        AppHarness.settle();
        assertEquals("关闭", title(web, "titleRight"));

        // 支付 App 未安装 → 提示; 其他非 http 链接交给系统
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("客官, 请先安装支付App哦~", AppHarness.lastToast());
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=x"));
        Intent market = shadowOf(web).getNextStartedActivity();
        assertNotNull(market);
        assertEquals("market://details?id=x", market.getDataString());

        AppHarness.view(web, "titleRight").performClick();
        assertTrue(web.isFinishing());

        // 站外链接用浏览器打开
        WebViewActivity.launchBrowser(web, "https://www.example.com/page");
        Intent browser = shadowOf(web).getNextStartedActivity();
        if (browser == null) browser = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/page", browser.getDataString());
    }

    private static WebViewActivity open(String link, String title) {
        Bundle b = new Bundle();
        b.putString("link", link);
        b.putString("title", title);
        WebViewActivity.launch(AppHarness.context(), b);
        Intent intent = shadowOf(AppHarness.context()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppHarness.settle();
        return web;
    }

    private static String title(WebViewActivity web, String id) {
        return ((TextView) AppHarness.view(web, id)).getText().toString();
    }
}
