package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * des:首页banner返回
 **/
public class HomeBannerResponse extends BaseResponse {

    public List<HomeBannerChannel> data;

    public static class HomeBannerChannel implements Serializable {
        //banner图片
        public String imageUrl;
        //是否需要登录
        public boolean needLogin;
        //跳转类型：0 网页，1 直播间，2 app内跳转，3 外部浏览器
        public int type;
        //跳转地址
        public String redirectUrl;
        //banner名称
        public String bannerName;
        //直播间id
        public String roomId;
    }

}
