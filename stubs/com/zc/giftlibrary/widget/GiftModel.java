/*
 * Stand-in for the gift library com.zc.giftlibrary (a fork of LiveGiftLayout), which is not served:
 * one gift sent in the room, as GiftControl shows it.
 */
package com.zc.giftlibrary.widget;

public class GiftModel {

    private String giftName;
    private int giftCount;
    private String giftPic;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private Long sendGiftTime;
    private boolean currentStart;
    private int hitCombo;
    private int jumpCombo;
    private long duration = 3000;

    public GiftModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftModel setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public GiftModel setGiftPic(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    public GiftModel setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public GiftModel setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public GiftModel setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public GiftModel setSendGiftTime(Long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    /**
     * true: 连击从当前已显示的数量继续累加
     */
    public GiftModel setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
        return this;
    }

    /**
     * 已经连击的次数，数量从它之后开始显示
     */
    public GiftModel setHitCombo(int hitCombo) {
        this.hitCombo = hitCombo;
        return this;
    }

    /**
     * 大于0时数量直接跳到结果，不逐个累加
     */
    public GiftModel setJumpCombo(int jumpCombo) {
        this.jumpCombo = jumpCombo;
        return this;
    }

    /**
     * 礼物最后一次更新后停留显示的时间（毫秒）
     */
    public GiftModel setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    public Long getSendGiftTime() {
        return sendGiftTime;
    }

    public boolean isCurrentStart() {
        return currentStart;
    }

    public int getHitCombo() {
        return hitCombo;
    }

    public int getJumpCombo() {
        return jumpCombo;
    }

    public long getDuration() {
        return duration;
    }
}
