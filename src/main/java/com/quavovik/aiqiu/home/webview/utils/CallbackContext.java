package com.quavovik.aiqiu.home.webview.utils;

import android.webkit.WebView;

/**
 * 回调网页：调用页面定义的 smCallBackContext(json)
 */
public class CallbackContext {

    private final WebView webView;

    public CallbackContext(WebView webView) {
        this.webView = webView;
    }

    public void smCallBackContext(String json) {
        if (json == null) {
            return;
        }
        final String script = "if(window.smCallBackContext){window.smCallBackContext(" + json + ");}";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
