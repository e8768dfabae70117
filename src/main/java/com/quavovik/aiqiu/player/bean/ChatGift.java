/*
 * Serializable record of one chat gift, with public mutable fields and a toString that prints each
 * field.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class ChatGift implements Serializable {
    public String id;
    public String name;
    public int number;
    public int totalFee;
    public String anchorId;
    public String picture;
    public String content;
    public boolean showGif;
    public int type;

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and print as null when unset, while numbers and
        // the boolean print bare.
        return "ChatGift{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", number=" + number +
                ", totalFee=" + totalFee +
                ", anchorId='" + anchorId + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", showGif=" + showGif +
                ", type=" + type +
                '}';
    }
}
