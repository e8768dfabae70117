package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 房管任命消息
 */
public class ChatSetManager implements Serializable {
    public String id;
}
