package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 直播间各清晰度播放地址（加密）
 */
public class ChannelPlayUrlBean implements Serializable {
    //流畅
    public String low;
    //高清
    public String medium;
    //原画
    public String origin;
}
