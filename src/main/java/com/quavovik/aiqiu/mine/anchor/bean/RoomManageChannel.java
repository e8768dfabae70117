package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

/**
 * 房间管理员
 */
public class RoomManageChannel implements Serializable {

    public String uid;
    public String name;
    public String avatar;
    /**
     * 任命时间(毫秒)
     */
    public String createTime;
}
