package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 赠送礼物结果：赠送后的米币、钻石余额
 */
public class GiftResultResponse extends BaseResponse {
    public GiftResult data;

    public static class GiftResult {
        public String coin;
        public String diamond;
    }
}
