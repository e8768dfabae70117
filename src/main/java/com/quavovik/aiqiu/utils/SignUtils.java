package com.quavovik.aiqiu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 聊天消息防篡改签名
 */
public class SignUtils {

    private static final String LC_SIGN_SALT = "aiqiu-lc-sign";

    /**
     * @return 小写十六进制 MD5(text + salt)，失败返回 "false"
     */
    public static String signLcText(String text) {
        if (text == null) {
            return "false";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text + LC_SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }
}
