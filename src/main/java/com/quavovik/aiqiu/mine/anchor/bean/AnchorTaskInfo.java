package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 主播任务进度
 */
public class AnchorTaskInfo extends BaseResponse {

    public List<TaskInfo> data;

    public static class TaskInfo {
        public String periodType;
        public String type;
        /**
         * 进度说明 如 30/60分钟
         */
        public String processDesc;
        /**
         * 完成进度(百分比 0-100)
         */
        public int progress;
    }
}
