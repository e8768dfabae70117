package com.quavovik.aiqiu.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密（手机号/密码加密，播放地址解密）
 */
public class SecretUtils {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    /**
     * 播放地址的默认密钥（24字节）
     */
    private static final String PLAY_KEY = "aiqiu-live-play-url-key!";

    /**
     * 3DES 加密，返回 Base64(NO_WRAP)
     */
    public static String encrypt3DES(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(build3DesKey(key), ALGORITHM));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 3DES 解密，key 为空时使用播放地址密钥；失败返回 ""
     */
    public static String decrypt(String cipherText, String key) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] keyBytes = (TextUtils.isEmpty(key) ? PLAY_KEY : key).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(build3DesKey(keyBytes), ALGORITHM));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 密钥补齐/截断为24字节
     */
    private static byte[] build3DesKey(byte[] key) {
        byte[] result = new byte[24];
        if (key != null) {
            System.arraycopy(key, 0, result, 0, Math.min(key.length, result.length));
        }
        return result;
    }
}
