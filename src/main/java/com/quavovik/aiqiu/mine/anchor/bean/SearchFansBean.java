package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

/**
 * 粉丝
 */
public class SearchFansBean implements Serializable {

    /**
     * 用户 uid
     */
    public String id;
    public String uname;
    public String avatarUrl;
}
