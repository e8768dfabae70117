/*
 * Plain serializable holder that groups a chat message's sender, identifiers and optional payload
 * objects; any field left unset stays null, zero or false.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class ChatAttrs implements Serializable {
    public ChatUser user;
    public String pid;
    public String lcuid;
    public int pType;
    public ChatSetManager manager;
    public ChatForbid fb;
    public ChatRunway rw;
    public ChatGift gift;
    public ChatSystemMsg sm;
    public ChatRedPacket rpGrab;
    public String sign;
}
