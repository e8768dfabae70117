package com.quavovik.aiqiu.coin.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 米币记录
 */
public class CoinRecordResponse extends BaseResponse {
    public CoinRecordData data;

    public static class CoinRecordData {
        public List<CoinRecord> items;

        public static class CoinRecord {
            /*** 变动说明 */
            public String actionStr;
            public String createTimeStr;
            /*** INC 增加，其他为减少 */
            public String changeType;
            public String value;
            public String icon;
        }
    }
}
