package com.quavovik.aiqiu.login.manager;

/**
 * 退出登录事件
 */
public class LogOutEvent {
    public String message;

    public LogOutEvent(String message) {
        this.message = message;
    }
}
