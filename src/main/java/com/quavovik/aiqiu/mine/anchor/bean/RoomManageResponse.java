package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 房间管理员列表
 */
public class RoomManageResponse extends BaseResponse {

    public List<RoomManageChannel> data;
}
