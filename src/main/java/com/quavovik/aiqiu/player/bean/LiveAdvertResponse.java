package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 直播间广告
 */
public class LiveAdvertResponse extends BaseResponse {
    public List<LiveAdvert> data;

    public static class LiveAdvert {
        public String imageUrl;
        public String bannerName;
        public String redirectUrl;
        public String roomId;
        public boolean needLogin;
        /** 0 网页 1 直播间 2 内置网页 3 浏览器 */
        public int type;
    }
}
