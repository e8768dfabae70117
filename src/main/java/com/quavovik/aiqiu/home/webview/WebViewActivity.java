/*
 * Hosts a web page inside the app and connects it to native code. It is started through launch
 * with a "title", "link" and optional "theThirdParty" extra. initView attaches a WebView built in
 * code, and dealLogicAfterInitView configures it and hands the link to reloadUrl. Every load,
 * including http links clicked inside the page, goes through reloadUrl and synCookies, which
 * rewrite cookies and add the login token before calling loadUrl. The page talks back through a
 * JavaScript bridge whose messages arrive in onMessage, and native events (resume, share, login,
 * button taps) return to it through smCallBackContext.
 */
package com.quavovik.aiqiu.home.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.AppUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.webview.bean.JsCallBankConfig;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.home.webview.utils.CallbackContext;
import com.quavovik.aiqiu.home.webview.utils.JavaScriptObject;
import com.quavovik.aiqiu.home.webview.utils.WebActivityInterface;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.share.event.ShareEvent;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity implements WebActivityInterface {
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.empty_gif)
    ImageView empty_gif;

    private CustomWebViewClient webClient;
    private WebView webView;
    private String strTitle;
    private String link;
    private CallbackContext callbackContext;
    private WebConfigResponse webConfigResponse;
    private String middleHybridUrl;
    /**
     * Holds the bind type sent by the page ("Wechat" or "QQ") until the next login event reports
     * it back, then is cleared.
     */
    private String bindThirdType = "";
    /**
     * Sent as the Referer header on loads that start from an in-page link; ddyl_referer replaces
     * it when theThirdParty is 2.
     */
    private String referer = "http://www.shandw.com";
    private String ddyl_referer = "http://ddylweb.example";
    /**
     * Stays null until the first in-page http navigation, so the initial load carries no extra
     * headers. After that, every reload (refresh, login, request code 0) reuses this map.
     */
    private Map<String, String> extraHeaders;
    private Map<String, String> cookieMap;
    private boolean leftBtnClose; //关闭leftBtn的返回功能
    private int theThirdParty = 0;//第三方游戏类型，2 时使用 ddSport 接口

    /**
     * If bundle is null the value is dropped, and the activity reads theThirdParty as 0.
     */
    public static void launch(Context context, Bundle bundle, int theThirdParty) {
        if (null != bundle)
            bundle.putInt("theThirdParty", theThirdParty);
        launch(context, bundle);
    }

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. SINGLE_TOP
        // reuses an instance that is already on top instead of stacking a second one.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    public static void launchBrowser(Context ctx, String url) {
        BasicToolUtil.openByExternalExplorer(ctx, url);
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
        // The WebView is created here rather than inflated, because initView adds it to container
        // and callbackContext must be bound to the same instance.
        webView = new WebView(this);
        callbackContext = new CallbackContext(webView);
    }

    @Override
    public void setTitleBarLayout() {
        titleBackFinish(false);
    }

    @Override
    public void initView() {
        empty_gif.setVisibility(View.GONE);
        // Without network the method returns before reading the extras, so link stays null.
        // reloadUrl(link) then loads nothing, because both of its helpers return on null.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }

        network.setVisibility(View.GONE);

        loading.setVisibility(View.VISIBLE);
        strTitle = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        theThirdParty = getIntent().getIntExtra("theThirdParty", 0);
        setTitleText(strTitle);
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dealLogicAfterInitView() {
        webClient = new CustomWebViewClient();

        // The bridge object is the same in both cases. Only the JavaScript global name changes, so
        // pages for theThirdParty 2 must call "ddSport" instead of "SmJsBridge".
        if (theThirdParty == 2) {
            webView.addJavascriptInterface(new JavaScriptObject(webView, this), "ddSport");
        } else {
            webView.addJavascriptInterface(new JavaScriptObject(webView, this), "SmJsBridge");
        }

        webView.setInitialScale(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setDatabaseEnabled(true);
        // One private app directory serves as both the database path and the geolocation database
        // path.
        String dir = webView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCachePath(webView.getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            webSettings.setSavePassword(false);

        // Before KitKat, image loading is turned off here and turned back on in onPageFinished, so
        // text renders before images are fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webSettings.setLoadsImagesAutomatically(true);
        else
            webSettings.setLoadsImagesAutomatically(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved in the app. The URL is handed to whatever activity can
                // view it, usually the browser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        reloadUrl(link);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.titleBack:
                // When the page config set leftLabel func "0", the back button closes the screen
                // even if web history exists.
                if (webView.canGoBack() && !leftBtnClose) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.titleRight:
                // Right button routing: func "4" sends a RightLabel callback with the configured
                // mark. A "刷新" label, set by func "3", reloads the current URL. Any other label,
                // such as "关闭", finishes the activity.
                if (webConfigResponse != null && webConfigResponse.info != null && webConfigResponse.info.rightLabel != null && TextUtils.equals("4", webConfigResponse.info.rightLabel.func)) {
                    smCallBackContext("RightLabel", 1, webConfigResponse.info.rightLabel.mark);
                } else if (TextUtils.equals("刷新", getRightText())) {
                    reloadUrl(middleHybridUrl);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Tells the page it is visible again on every resume, with code 1 and an empty mark.
            smCallBackContext("WebAppear", 1, "");

        }
    }

    private void reloadUrl(String link) {
        // Recorded before loading, so the refresh button and the login event reload the last
        // requested URL, not the original link.
        middleHybridUrl = link;
        setWebViewUserAgent(webView, link);

        // Actual loading happens inside synCookies. An exception there (caught and printed) means
        // the URL is never loaded.
        synCookies(link);
    }

    private void synCookies(final String targetURL) {
        if (targetURL == null || targetURL.isEmpty())
            return;

        try {
            // A fresh map each call, so cookies from a previous URL never leak into this one.
            cookieMap = new HashMap<>();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Existing cookies are read back, parsed and written again one by one for targetURL.
            // The only real change is the token entry that getCookieMap adds for app hosts.
            String oldCookie = cookieManager.getCookie(targetURL);
            getCookieMap(cookieMap, oldCookie, targetURL);

            // 只重设目标网址的 cookie, 别的网站的 cookie 不动
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookieManager.setCookie(targetURL, entry.getKey() + "=" + entry.getValue());
                }
                // flush persists the cookies before loadUrl so the first request already carries
                // them. Pre-Lollipop devices use CookieSyncManager.sync instead.
                cookieManager.flush();

                if (webView != null) {
                    if (extraHeaders != null)
                        webView.loadUrl(targetURL, extraHeaders);
                    else
                        webView.loadUrl(targetURL);
                }
            } else {
                CookieSyncManager.createInstance(WebViewActivity.this);

                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookieManager.setCookie(targetURL, entry.getKey() + "=" + entry.getValue());
                }
                CookieSyncManager.getInstance().sync();

                if (webView != null) {
                    if (extraHeaders != null)
                        webView.loadUrl(targetURL, extraHeaders);
                    else
                        webView.loadUrl(targetURL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on ";" and then on the first "=". For example, "a=1; b=x=y" gives a→"1" and b→"x=y"
     * after trimming. An item without "=" makes substring throw, which ends parsing but keeps the
     * entries already added. The finally block still runs on that path.
     */
    private Map<String, String> getCookieMap(Map<String, String> cookieMap, String cookies, String targetURL) {
        try {
            if (!TextUtils.isEmpty(cookies)) {
                String[] cookiesList = cookies.split(";");
                for (String item : cookiesList) {
                    int pos = item.indexOf("=");
                    String key = item.substring(0, pos);
                    String value = item.substring(pos + 1);
                    cookieMap.put(key.trim(), value.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 登录 token 只给 app 自己的后台
            if (isAppHost(targetURL))
                cookieMap.put("xx_n_t", AccountManager.getInstance().getToken());
        }
        return cookieMap;
    }

    private static boolean isAppHost(String url) {
        // Exact host comparison against the two base URLs. A subdomain, or a URL with no host,
        // does not match and gets no token.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(RequestApi.BASE_URL).getHost())
                || host.equals(Uri.parse(RequestApi.BASE_OFFICIAL_URL).getHost()));
    }

    private void setWebViewUserAgent(WebView webview, String link) {
        if (StringUtil.isNullOrEmpty(link))
            return;
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(webview.getSettings().getUserAgentString());
        // The marker check keeps repeated reloads from appending the suffix again. For example,
        // "Mozilla/5.0 …" becomes "Mozilla/5.0 … TT_ShouMi(<stored agent>)" once and then stays
        // unchanged.
        if (!webview.getSettings().getUserAgentString().contains("TT_ShouMi")) {
            userAgent.append(" ")
                    .append("TT_ShouMi")
                    .append("(")
                    .append(SharedPreferenceUtils.getInstance().getUser_Agent())
                    .append(")");
        }
        webview.getSettings().setUserAgentString(userAgent.toString().trim());
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            // Loading empty HTML stops the current page before the view is detached and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // without network the WebView is never attached to the container
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        theThirdParty = 0;

        // Matches the register call in dealLogicBeforeInitView.
        EventBus.getDefault().unregister(this);
        webClient = null;
        callbackContext = null;
        webConfigResponse = null;
        strTitle = null;
        link = null;
        middleHybridUrl = null;
        bindThirdType = "";
        referer = null;
        ddyl_referer = null;
        leftBtnClose = false;
        if (extraHeaders != null) {
            extraHeaders.clear();
            extraHeaders = null;
        }
        if (cookieMap != null) {
            cookieMap.clear();
            cookieMap = null;
        }
        mWebChromeClient = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the title back button, this ignores leftBtnClose and always walks web history
        // first.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Any result for request code 0, whatever its resultCode, reloads the original
                // link rather than middleHybridUrl.
                reloadUrl(link);
                break;
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title only fills in when the intent gave no "title". A title set later by
            // page config can still be replaced here.
            if (TextUtils.isEmpty(strTitle))
                setTitleText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (StringUtil.isNullOrEmpty(view.getUrl()))
                return;

            // Progress for any URL that does not start with "http" is ignored, so the bar and
            // overlay only react to web loads.
            if (!view.getUrl().startsWith("http"))
                return;

            // Reaching 100 also hides the loading overlay shown in initView. Lower values keep the
            // bar visible and update it.
            if (newProgress == 100) {
                myProgressBar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            } else {
                if (myProgressBar.getVisibility() != View.VISIBLE) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            }
        }
    };


    class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (view == null)
                return;
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load with a certificate error without asking the user. The
            // page simply does not appear.
            handler.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            // Payment schemes open only if a matching app package is installed. Otherwise, or if
            // launching throws, a toast asks the user to install one. The URL is consumed either
            // way.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                try {
                    boolean isOpen = false;
                    if (url.startsWith("weixin://wap/pay?"))
                        isOpen = AppUtils.isAppInstall(WebViewActivity.this, "com.tencent.mm");
                    else
                        isOpen = (AppUtils.isAppInstall(WebViewActivity.this, "com.alipay.android.app") || AppUtils.isAppInstall(WebViewActivity.this, "com.eg.android.AlipayGphone"));
                    if (isOpen) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        showToast("客官, 请先安装支付App哦~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("客官, 请先安装支付App哦~");
                }
                return true;
            } else if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }


            // Returning true after reloadUrl stops the WebView from loading the URL itself, so
            // in-page navigation also goes through the cookie sync and token injection. The
            // startsWith("http") check also lets https through.
            extraHeaders = new HashMap<>();
            if (theThirdParty == 2)
                extraHeaders.put("Referer", ddyl_referer);
            else
                extraHeaders.put("Referer", referer);

            reloadUrl(url);

            return true;
        }
    }

    private void smCallBackContext(String type, int code, String mark) {
        // Builds the payload from the event type plus an info object with code and mark,
        // serialises it to JSON, and passes it to callbackContext, which is bound to webView.
        JsCallBankConfig call = new JsCallBankConfig();
        JsCallBankConfig.JsWebInfo info = new JsCallBankConfig.JsWebInfo();
        call.type = type;
        info.code = code;
        info.mark = mark;
        call.info = info;

        callbackContext.smCallBackContext(JsonUtil.toJsonStr(call));
    }

    @Override
    public Object onMessage(String id, String strData) {
        // Returns true for the two ids it handles, and null for an empty or unknown id.
        if (TextUtils.isEmpty(id))
            return null;

        if (TextUtils.equals(id, "message_hybrid_set_config")) {
            // A parse result of null leaves the screen unchanged, because setConfigetting returns
            // early.
            webConfigResponse = JsonUtil.parseObject(strData, WebConfigResponse.class);
            setConfigetting();
            return true;
        } else if (TextUtils.equals(id, "message_hybrid_bind_third")) {
            // Only stored here. It takes effect when the next UserInfoEvent arrives after login.
            this.bindThirdType = strData;
            return true;
        }
        return null;
    }

    private void setConfigetting() {
        if (webConfigResponse == null)
            return;
        if(webConfigResponse.info==null)
            return;
        if (webConfigResponse.info.titleLabel != null)
            setTitleText(webConfigResponse.info.titleLabel.title);
        if (webConfigResponse.info.rightLabel != null) {
            // func "2" and "3" set the fixed labels that onClickEvent compares against, and "0"
            // clears the label. "4" and any other value show the configured title, but only "4"
            // also makes a tap send the RightLabel callback.
            if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "2"))
                setRightText("关闭");
            else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "3"))
                setRightText("刷新");
            else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "0"))
                setRightText("");
            else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "4"))
                setRightText(webConfigResponse.info.rightLabel.title);
            else
                setRightText(webConfigResponse.info.rightLabel.title);
        }
        if (webConfigResponse.info.leftLabel != null) {
            // Any leftLabel other than func "0" turns normal history navigation back on. A config
            // without leftLabel keeps the previous setting.
            if (TextUtils.equals(webConfigResponse.info.leftLabel.func, "0"))
                leftBtnClose = true;
            else
                leftBtnClose = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShareEvent event) {
        // Forwards the share outcome to the page: the event code as code and the share type as
        // mark.
        smCallBackContext("Share", event.getCode(), event.getShareType());
    }

    /**
     * Because the event is sticky, an earlier login event is delivered as soon as register runs.
     * At that point middleHybridUrl is still null, so the reload is a no-op.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserInfoEvent event) {
        if (!AccountManager.getInstance().isLogin())
            return;
        if (event == null)
            return;
        reloadUrl(middleHybridUrl);

        // A pending "Wechat" bind reports type "Wechat", and "QQ" reports "bindThird", both with
        // the bind type as mark. Clearing the field afterwards makes each bind report only once.
        if (TextUtils.equals(bindThirdType, "Wechat") || TextUtils.equals(bindThirdType, "QQ")) {
            smCallBackContext(!TextUtils.equals(bindThirdType, "Wechat") ? "bindThird" : "Wechat", 1, bindThirdType);
            bindThirdType = "";
        }
    }
}
