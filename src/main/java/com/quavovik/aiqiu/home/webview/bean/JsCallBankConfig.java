package com.quavovik.aiqiu.home.webview.bean;

import java.io.Serializable;

/**
 * 回调给网页的数据
 */
public class JsCallBankConfig implements Serializable {

    public String type;
    public JsWebInfo info;

    public static class JsWebInfo implements Serializable {
        public int code;
        public String mark;
    }
}
