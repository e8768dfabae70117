package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 主播申请状态
 */
public class AnchorStatusResponse extends BaseResponse {

    public StatusBean data;

    public static class StatusBean {
        /**
         * 申请步骤 1 手机验证 2 身份资料 3 自我介绍
         */
        public String step;
        /**
         * 申请状态 UNCOMMITTED 未提交 RUNNING 审核中 REFUSED 已拒绝
         */
        public String channelApplyStatus;
        /**
         * 拒绝原因
         */
        public String failReason;
    }
}
