package com.quavovik.aiqiu.player.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 聊天室消息，对应 LeanCloud 文本消息的 _lctype/_lctext/_lcattrs
 */
public class ChatContent implements Serializable {
    /** -1 聊天 1 系统 2 礼物 3 红包 4 跑道 5 禁言 6 房管 7 抢红包 8 爱心 */
    @SerializedName("_lctype")
    public int chatMsgType;
    @SerializedName("_lctext")
    public String chatContent;
    @SerializedName("_lcattrs")
    public ChatAttrs attrs;
}
