package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * @描述 获取用户信息返回
 */

public class UserInfoResponse extends BaseResponse {
    public UserInfoDataChannel data;
}
