package com.quavovik.aiqiu.im.base;

/**
 * 私信常量
 */
public class ImConstants {
    /*** 会话对方用户ID */
    public static final String CHAT_SESSION_USER_ID = "chatSessionUserId";
    /*** 会话对方用户昵称 */
    public static final String CHAT_SESSION_USER_NAME = "chatSessionUserName";
}
