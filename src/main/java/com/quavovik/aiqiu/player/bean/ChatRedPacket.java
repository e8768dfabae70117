package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 抢红包消息
 */
public class ChatRedPacket implements Serializable {
    public int type;
    public String text;
}
