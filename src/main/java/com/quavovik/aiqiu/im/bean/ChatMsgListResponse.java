package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 私聊消息记录
 */
public class ChatMsgListResponse extends BaseResponse {
    public List<ChatMsg> data;

    public static class ChatMsg {
        public String msgId;
        public String sessionId;
        public String fromUid;
        public String fromUname;
        public String avatarUrl;
        public String msg;
        public String createTime;
    }
}
