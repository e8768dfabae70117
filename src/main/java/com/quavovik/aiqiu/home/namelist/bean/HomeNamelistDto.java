package com.quavovik.aiqiu.home.namelist.bean;

import java.io.Serializable;

/**
 * 排行榜条目
 */
public class HomeNamelistDto implements Serializable {

    public String uid;
    public String uname;
    public String avatarUrl;
    public String score;      //粉丝数、收益或贡献值
    public String showTitle;  //服务端给出的展示文字，优先于 score
    public boolean living;    //是否正在直播
    public boolean isAnchor;  //是否主播
}
