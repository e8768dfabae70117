package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * @描述 登录返回
 */

public class UserLoginResponse extends BaseResponse {
    public UserLogin data;

    public static class UserLogin {
        /*** 登录凭证 */
        public String token;
        /*** 用户昵称 */
        public String uname;
        /*** 用户ID */
        public String uid;
        /*** 用户头像 */
        public String avatarUrl;
    }
}
