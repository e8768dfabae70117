package com.quavovik.aiqiu.home.webview.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

/**
 * 网页通过 message_hybrid_set_config 传来的标题栏配置
 */
public class WebConfigResponse extends BaseResponse {

    public Info info;

    public static class Info implements Serializable {
        public TitleLabel titleLabel;
        public RightLabel rightLabel;
        public LeftLabel leftLabel;
    }

    public static class TitleLabel implements Serializable {
        public String title;
    }

    /**
     * func：0 隐藏，2 关闭，3 刷新，4 回调网页（带 mark）
     */
    public static class RightLabel implements Serializable {
        public String func;
        public String title;
        public String mark;
    }

    /**
     * func：0 返回键直接关闭页面
     */
    public static class LeftLabel implements Serializable {
        public String func;
    }
}
