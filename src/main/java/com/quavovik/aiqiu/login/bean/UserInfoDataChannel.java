/*
 * Plain serializable holder for one user's profile: linked QQ, WeChat and Alipay status and
 * nicknames, balances, coin and diamond counts, shop and invite page content and links, and
 * bank-card binding. Every field is public and mutable, and nothing is validated. Most values,
 * including counts and money amounts, are kept as strings, so callers must parse them before doing
 * arithmetic. Only isAnchor, isSetPassword and canEditUname are booleans, and these default to
 * false when a field is never set.
 */
package com.quavovik.aiqiu.login.bean;

import java.io.Serializable;

/**
 * @描述 获取用户信息
 */

public class UserInfoDataChannel implements Serializable {

    /*** 用户ID */
    public String id;
    /*** 用户手机号码 */
    public String mobile;
    /*** 用户昵称 */
    public String uname;
    /*** 用户状态 */
    public String status;
    /*** 用户头像 */
    public String avatarUrl;
    /*** 是否是主播 */
    public boolean isAnchor;
    /*** 微信是否拉取信息 */
    public String wxBindStatus;
    /*** 微信昵称 */
    public String wxName;
    /*** QQ是否拉取信息 */
    public String qqBindStatus;
    /*** QQ昵称 */
    public String qqName;
    /*** 支付宝是否拉取信息 */
    public String zfbBindStatus;
    /*** 支付宝昵称 */
    public String zfbName;
    /*** 是否已设置密码 */
    public boolean isSetPassword;
    /*** 是否可以修改用户名 */
    public boolean canEditUname;
    /*** 是否可注销 */
    public String logOutStatus;
    /*** 可提现金额 */
    public String withdrawRmb;
    /*** 我的收益 */
    public String rmb;
    /*** 兑换比例 */
    public String coin2rmb;
    /*** 主播类型 -关注数 */
    public String followCount;
    /*** 用户类型 -关注数 */
    public String followOtherCount;
    /*** 金币数量 */
    public String coin;
    /*** 钻石数量 */
    public String diamond;
    /*** 金币商城权益区 */
    public String coinShopContent;
    /*** 金币商城H5页面URL */
    public String coinShopUrl;
    /*** 邀请有礼权益区 */
    public String inviteContent;
    /*** 邀请有礼H5页面URL */
    public String inviteUrl;
    /*** 绑定银行卡号 */
    public String bankCard;
    /*** 绑定的手机号 */
    public String bankMobile;
    /*** 需要提现的余额 */
    public String withDrawPay;
    /*** 是否绑定银行卡 */
    public String bankBindStatus;

    /**
     * Renders every field as name=value for logging or debugging. String fields are wrapped in
     * single quotes and booleans are not, and an unset string prints as the word null inside the
     * quotes, e.g. mobile='null'. The output includes the phone numbers and the bank card number
     * exactly as stored.
     */
    @Override
    public String toString() {
        // Built by plain concatenation in declaration order. A field added to the class does not
        // appear here unless it is also appended by hand.
        return "UserInfoDataChannel{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", uname='" + uname + '\'' +
                ", status='" + status + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", isAnchor=" + isAnchor +
                ", wxBindStatus='" + wxBindStatus + '\'' +
                ", wxName='" + wxName + '\'' +
                ", qqBindStatus='" + qqBindStatus + '\'' +
                ", qqName='" + qqName + '\'' +
                ", zfbBindStatus='" + zfbBindStatus + '\'' +
                ", zfbName='" + zfbName + '\'' +
                ", isSetPassword=" + isSetPassword +
                ", canEditUname=" + canEditUname +
                ", logOutStatus='" + logOutStatus + '\'' +
                ", withdrawRmb='" + withdrawRmb + '\'' +
                ", rmb='" + rmb + '\'' +
                ", coin2rmb='" + coin2rmb + '\'' +
                ", followCount='" + followCount + '\'' +
                ", followOtherCount='" + followOtherCount + '\'' +
                ", coin='" + coin + '\'' +
                ", diamond='" + diamond + '\'' +
                ", coinShopContent='" + coinShopContent + '\'' +
                ", coinShopUrl='" + coinShopUrl + '\'' +
                ", inviteContent='" + inviteContent + '\'' +
                ", inviteUrl='" + inviteUrl + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", bankMobile='" + bankMobile + '\'' +
                ", withDrawPay='" + withDrawPay + '\'' +
                ", bankBindStatus='" + bankBindStatus + '\'' +
                '}';
    }
}
