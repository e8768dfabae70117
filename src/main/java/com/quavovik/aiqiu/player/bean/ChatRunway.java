package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 跑道消息：横幅文字和所在直播间
 */
public class ChatRunway implements Serializable {
    public String text;
    public String cid;
}
