package com.quavovik.aiqiu.login.manager;

import com.quavovik.aiqiu.login.bean.UserInfoResponse;

/**
 * 用户信息更新事件
 */
public class UserInfoEvent {
    public UserInfoResponse userInfoResponse;

    public UserInfoEvent(UserInfoResponse userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
    }
}
