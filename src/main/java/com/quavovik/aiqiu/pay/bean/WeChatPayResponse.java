package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 微信下单返回
 */
public class WeChatPayResponse extends BaseResponse {
    public WeChatPay data;

    public static class WeChatPay {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
