package com.quavovik.aiqiu.push.bean;

import java.io.Serializable;

/**
 * 友盟推送消息
 */
public class PushResponse implements Serializable {

    //自定义参数
    public CustomExtra extra;

    public static class CustomExtra implements Serializable {
        //是否需要登录
        public boolean needLogin;
        //跳转类型：0 网页，1 直播间，2 app内跳转，3 外部浏览器
        public int type;
        //跳转地址
        public String redirectUrl;
        //标题
        public String title;
        //直播间id
        public String cid;

        @Override
        public String toString() {
            return "CustomExtra{needLogin=" + needLogin + ", type=" + type + ", redirectUrl='" + redirectUrl
                    + "', title='" + title + "', cid='" + cid + "'}";
        }
    }

    @Override
    public String toString() {
        return "PushResponse{extra=" + extra + "}";
    }
}
