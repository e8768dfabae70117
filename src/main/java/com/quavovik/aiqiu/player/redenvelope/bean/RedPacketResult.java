package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 红包领取记录
 */
public class RedPacketResult extends BaseResponse {
    public List<RedPacket> data;

    public static class RedPacket {
        public String avatarUrl;
        public String uname;
        public String grab;
    }
}
