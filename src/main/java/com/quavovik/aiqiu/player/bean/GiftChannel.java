package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 礼物
 */
public class GiftChannel implements Serializable {
    public String id;
    public String name;
    public String imageUrl;
    public String animationUrl;
    public String runwayDesc;
    /** 1 人气 2 红包 3 爱心 */
    public int type;
    /** COIN 米币 DIAMOND 钻石 PACKAGE 背包 */
    public String giftPriceType;
    public String price;
}
