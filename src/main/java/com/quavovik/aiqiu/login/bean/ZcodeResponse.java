package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * @描述 第三方 Zcode
 */

public class ZcodeResponse extends BaseResponse {
    public String data;
}
