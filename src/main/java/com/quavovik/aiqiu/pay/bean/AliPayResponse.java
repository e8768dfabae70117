package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 支付宝下单返回
 */
public class AliPayResponse extends BaseResponse {
    public AliPay data;

    public static class AliPay {
        /*** 已签名的支付宝订单串 */
        public String body;
    }
}
