package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 加入黑名单返回
 */
public class ChatBlackListResponse extends BaseResponse {
    public ChatBlackList data;

    public static class ChatBlackList {
        public boolean useBlackList;
    }
}
