package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 直播间信息
 */
public class ChannelInfoResponse extends BaseResponse {

    public PlayChannel data;
}
