package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

/**
 * des:首页/赛程菜单标签
 **/
public class HomeTabChannel implements Serializable {

    //标签名称
    public String name;
    //标签类型码
    public String code;
    //赛程数据地址
    public String appUrl;

}
