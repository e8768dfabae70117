package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 进入房间
 */
public class EnterRoomResponse extends BaseResponse {
    public EnterRoomBean data;
}
