package com.quavovik.aiqiu.player.utils;

import com.quavovik.aiqiu.utils.PlayerDecryptUtil;

/**
 * 聊天室签名解密，与播放信息同一格式
 */
public class LeanCloudDecryptUtil {

    public static String decryptPlayInfo(String playinfo) {
        return PlayerDecryptUtil.decryptPlayInfo(playinfo);
    }
}
