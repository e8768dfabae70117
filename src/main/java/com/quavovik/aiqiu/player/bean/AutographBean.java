package com.quavovik.aiqiu.player.bean;

/**
 * 聊天室签名（sessionsign 接口解密后数组中的一项）
 * type 为 LOGIN 是登录签名，其余为加入会话签名
 */
public class AutographBean {
    public String type;
    public String sign;
    public long utcTimeStamp;
    public String randomNum;
}
