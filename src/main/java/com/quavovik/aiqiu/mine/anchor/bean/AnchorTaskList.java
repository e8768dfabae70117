package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 主播任务列表(按周期分组)
 */
public class AnchorTaskList extends BaseResponse {

    public List<PeriodTypeList> data;

    public static class PeriodTypeList {
        /**
         * 任务周期 如 DAY 每日 WEEK 每周 MONTH 每月
         */
        public String periodType;
        /**
         * 周期名称 如 每日任务
         */
        public String periodName;
        public List<ChannelTaskList> taskList;

        public static class ChannelTaskList {
            /**
             * 任务类型
             */
            public String type;
            /**
             * 任务名称
             */
            public String name;
            /**
             * 任务说明
             */
            public String desc;
            /**
             * 任务奖励
             */
            public String reward;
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
}
