package com.quavovik.aiqiu.share.event;

/**
 * 分享结果事件
 */
public class ShareEvent {
    //分享结果：1 成功，0 失败
    private int code;
    //分享渠道 ShareDefinition.getOpt()
    private String shareType;

    public ShareEvent(int code, String shareType) {
        this.code = code;
        this.shareType = shareType;
    }

    public int getCode() {
        return code;
    }

    public String getShareType() {
        return shareType;
    }
}
