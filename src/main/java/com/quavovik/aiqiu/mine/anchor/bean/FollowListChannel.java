package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 关注的主播(在线/离线)
 */
public class FollowListChannel extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<OnLineFollowListBean> onlineChannels;
        public List<OnLineFollowListBean> offlineChannels;

        public static class OnLineFollowListBean {
            public String cid;
            public String name;
            public String uname;
            public String avatarUrl;
            public String coverUrl;
            /**
             * 热度
             */
            public String score;
            /**
             * 直播分类 football basketball other
             */
            public String type;
            public boolean living;
        }
    }
}
