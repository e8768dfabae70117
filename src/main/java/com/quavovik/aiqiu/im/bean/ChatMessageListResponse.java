package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 消息中心列表
 */
public class ChatMessageListResponse extends BaseResponse {
    public List<ChatMessage> data;

    public static class ChatMessage {
        public String msgId;
        public String sessionId;
        public ChatMessageUserInfo userInfo;
        public String lastMsg;
        public String createTime;
        /*** 未读数 */
        public int unreadCount;
    }
}
