package com.quavovik.aiqiu.im.bean;

import java.io.Serializable;

/**
 * 聊天对方用户信息
 */
public class ChatMessageUserInfo implements Serializable {
    public String uid;
    public String uName;
    public String avatarUrl;
    /*** 等级图标 */
    public String levelUrl;
    /*** 是否已加入黑名单 */
    public boolean useBlackList;
}
