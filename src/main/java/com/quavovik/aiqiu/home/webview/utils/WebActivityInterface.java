package com.quavovik.aiqiu.home.webview.utils;

/**
 * 网页通过 JS 桥发给页面的消息
 */
public interface WebActivityInterface {

    Object onMessage(String id, String strData);
}
