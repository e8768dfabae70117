package com.quavovik.aiqiu.player.bean;

/**
 * 礼物赠送数量选项
 */
public class GiftChannelNumber {
    public String name;
    public String number;
}
