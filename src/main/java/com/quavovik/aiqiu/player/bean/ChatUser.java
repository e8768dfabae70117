/*
 * Minimal serializable description of a chat participant, with every field public and mutable.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class ChatUser implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public int role;
}
