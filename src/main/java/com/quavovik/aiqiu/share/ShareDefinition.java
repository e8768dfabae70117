package com.quavovik.aiqiu.share;

/**
 * 分享渠道
 */
public enum ShareDefinition {
    //微信好友
    OPT_WECHAT(0, "WECHAT"),
    //微信朋友圈
    OPT_WECHATMOMENTS(1, "WECHATMOMENTS"),
    //QQ好友
    OPT_QQ(2, "QQ");

    private final int type;
    private final String opt;

    ShareDefinition(int type, String opt) {
        this.type = type;
        this.opt = opt;
    }

    public int getType() {
        return type;
    }

    public String getOpt() {
        return opt;
    }

    public static ShareDefinition fromOpt(String opt) {
        for (ShareDefinition definition : values()) {
            if (definition.opt.equals(opt)) {
                return definition;
            }
        }
        return null;
    }
}
