package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 充值套餐列表
 */
public class BuyGiftResponse extends BaseResponse {
    public List<BuyGift> data;

    public static class BuyGift {
        /*** 套餐ID */
        public String id;
        /*** 套餐名称，"其它" 为自定义金额 */
        public String title;
        /*** 金额（元） */
        public String fee;
        /*** 充值的资产类型 */
        public String coinType;
    }
}
