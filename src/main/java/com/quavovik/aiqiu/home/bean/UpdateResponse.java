package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * des:版本更新返回
 **/
public class UpdateResponse extends BaseResponse {

    public UpdateChannel data;

}
