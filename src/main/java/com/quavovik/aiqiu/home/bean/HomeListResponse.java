package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.List;

/**
 * des:直播间列表返回
 **/
public class HomeListResponse extends BaseResponse {

    public List<PlayChannel> data;

}
