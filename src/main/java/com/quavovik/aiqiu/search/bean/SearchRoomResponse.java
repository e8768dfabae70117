package com.quavovik.aiqiu.search.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索直播间返回
 */
public class SearchRoomResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            //直播间id
            public String id;
            //是否正在直播
            public boolean living;
            //主播头像
            public String avatarUrl;
            //主播昵称
            public String uname;
            //直播间名称
            public String name;
            //人气值
            public String onlinescore;
            //直播间封面
            public String imageUrl;
            //直播间类型：other/basketball/football
            public String type;
        }
    }
}
