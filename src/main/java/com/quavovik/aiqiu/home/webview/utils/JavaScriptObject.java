package com.quavovik.aiqiu.home.webview.utils;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * JS 桥：网页调用 SmJsBridge.onMessage(id, data)（第三方游戏为 ddSport.onMessage），
 * 在主线程交给页面处理
 */
public class JavaScriptObject {

    private final WebView webView;
    private final WebActivityInterface webActivityInterface;

    public JavaScriptObject(WebView webView, WebActivityInterface webActivityInterface) {
        this.webView = webView;
        this.webActivityInterface = webActivityInterface;
    }

    @JavascriptInterface
    public void onMessage(final String id, final String data) {
        webView.post(() -> webActivityInterface.onMessage(id, data));
    }
}
