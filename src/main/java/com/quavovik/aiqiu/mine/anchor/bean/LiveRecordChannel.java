package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

/**
 * 单次开播记录
 */
public class LiveRecordChannel implements Serializable {

    /**
     * 直播时长(秒)
     */
    public String duration;
    /**
     * 开始时间(毫秒)
     */
    public String startTime;
    /**
     * 观看人数
     */
    public String uv;
    /**
     * 新增粉丝
     */
    public String followCount;
}
