package com.quavovik.aiqiu.pay.utils;

/**
 * 微信支付结果事件（WXPayEntryActivity 发出）
 */
public class PayEvent {
    /*** 0 成功，-1 失败，-2 取消 */
    public int errCode;

    public PayEvent(int errCode) {
        this.errCode = errCode;
    }
}
