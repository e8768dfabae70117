package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 系统消息：1 主播公告 2 进入房间 3 错误提示
 */
public class ChatSystemMsg implements Serializable {
    public int type;
}
