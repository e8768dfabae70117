package com.quavovik.aiqiu.home.namelist.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜分类（明星主播、人气主播、土豪榜...）及其日榜、周榜
 */
public class RankingTabResponse extends BaseResponse {

    public List<RankingTabChannel> data;

    public static class RankingTabChannel implements Serializable {
        public String name;
        public String typeCode;
        public List<TimeType> timeTypeList;
    }

    public static class TimeType implements Serializable {
        public String code;          //榜单周期编码
        public String name;          //日榜、周榜
        public String iconChecked;   //选中图标
        public String iconNoChecked; //未选中图标
        public String reminder;      //榜单说明
    }
}
