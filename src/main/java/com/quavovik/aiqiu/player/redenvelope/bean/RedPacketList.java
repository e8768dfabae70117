package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 房间红包列表
 */
public class RedPacketList extends BaseResponse {
    public List<RedPacket> data;

    public static class RedPacket {
        public String id;
        public String packetId;
        public String uname;
        public String avatarUrl;
        /** 开抢时间（毫秒） */
        public long startTime;
    }
}
