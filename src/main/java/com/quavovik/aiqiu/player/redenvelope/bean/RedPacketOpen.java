package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 抢红包结果
 */
public class RedPacketOpen extends BaseResponse {
    public RedPacket data;

    public static class RedPacket {
        /** 抢到的米币 */
        public String first;
        /** 没抢到时的提示 */
        public String second;
        public String uname;
        public String avatarUrl;
        public String packetId;
    }
}
