package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * des:菜单列表返回
 **/
public class HomeTabResponse extends BaseResponse {

    public List<HomeTabChannel> data;

}
