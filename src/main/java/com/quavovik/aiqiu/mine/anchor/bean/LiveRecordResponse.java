package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 开播记录
 */
public class LiveRecordResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public RecordsBean records;
    }

    public static class RecordsBean {
        public List<LiveRecordChannel> list;
    }
}
