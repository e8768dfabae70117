package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 已关注赛事的 id 列表
 */
public class FollowGameResponse extends BaseResponse {

    public List<String> data;
}
