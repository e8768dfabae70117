package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 禁言名单
 */
public class RoomForbidResponse extends BaseResponse {

    public List<RoomFordidChannel> data;
}
