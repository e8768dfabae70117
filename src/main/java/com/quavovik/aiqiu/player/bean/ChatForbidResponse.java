package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 禁言结果
 */
public class ChatForbidResponse extends BaseResponse {
    public boolean data;
}
