package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 禁言消息：被禁言用户和解除时间
 */
public class ChatForbid implements Serializable {
    public String uid;
    public long end;
}
