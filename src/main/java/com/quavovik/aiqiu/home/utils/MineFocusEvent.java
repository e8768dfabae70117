package com.quavovik.aiqiu.home.utils;

/**
 * des:个人中心点击"我的关注"，跳转首页关注标签
 **/
public class MineFocusEvent {

    private String message;

    public MineFocusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
