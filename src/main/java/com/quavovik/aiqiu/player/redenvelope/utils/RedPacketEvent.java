package com.quavovik.aiqiu.player.redenvelope.utils;

/**
 * 红包发出或抢完后刷新直播间红包列表
 */
public class RedPacketEvent {
}
