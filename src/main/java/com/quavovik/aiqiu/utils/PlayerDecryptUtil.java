/*
 * Turns encoded playback data into usable values. decryptPlayUrls runs each quality URL through
 * SecretUtils and rewrites https to http. decryptPlayInfo Base64-decodes a string and unwraps it
 * with decrypt, a XOR scheme over a framed byte layout. decrypt returns its input unchanged
 * whenever the frame does not check out, so callers cannot tell a plain payload from a rejected
 * one.
 */
package com.quavovik.aiqiu.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.quavovik.aiqiu.player.bean.ChannelPlayUrlBean;

import java.io.UnsupportedEncodingException;

public class PlayerDecryptUtil {

    public static ChannelPlayUrlBean decryptPlayUrls(ChannelPlayUrlBean bean) {

        // Fields whose input is null or empty are left unassigned in the new bean.
        ChannelPlayUrlBean decryptedBean = new ChannelPlayUrlBean();

        if (!TextUtils.isEmpty(bean.low)) {
            // String.replace changes every occurrence, so any other https inside the URL is
            // rewritten too.
            decryptedBean.low = SecretUtils.decrypt(bean.low, "").replace("https", "http");
        }

        if (!TextUtils.isEmpty(bean.medium)) {
            decryptedBean.medium = SecretUtils.decrypt(bean.medium, "").replace("https", "http");
        }

        if (!TextUtils.isEmpty(bean.origin)) {
            decryptedBean.origin = SecretUtils.decrypt(bean.origin, "").replace("https", "http");
        }

        return decryptedBean;
    }

    public static String decryptPlayInfo(String playinfo) {
        String s = "";
        byte[] decrypted = decrypt(Base64.decode(playinfo.getBytes(), Base64.NO_WRAP));
        try {
            // For a rejected frame, these are the raw Base64-decoded bytes.
            s = new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    // 格式: FF FF FF FE 魔数, 两个异或种子, 头部填充长度, 尾部长度, 填充,
    // 4字节异或后的内容长度, 异或后的内容; 不符合格式时原样返回
    public static byte[] decrypt(byte[] data) {
        if (data.length <= 12 || data[0] != -1 || data[1] != -1 || data[2] != -1 || data[3] != -2) {
            return data;
        }
        int seed = data[4];
        int seed2 = data[5];
        int offset = data[6];
        int endBytes = data[7];
        // o points at the 4-byte length field that follows the padding.
        int o = offset + 8;
        int contentLength = (((data[o] & 255) ^ seed) << 24) | (((data[o + 1] & 255) ^ seed2) << 16)
                | (((data[o + 2] & 255) ^ seed) << 8) | ((data[o + 3] & 255) ^ seed2);
        // The length must equal what remains after the 12 fixed bytes, the padding and the tail.
        // For example, 20 bytes with offset 2 and endBytes 1 give 5, with the content read from
        // index 14.
        if (contentLength != (data.length - 12) - offset - endBytes) {
            return data;
        }
        byte[] result = new byte[contentLength];
        int o2 = offset + 12;
        for (int i = contentLength - 1; i >= 0; i--) {
            // Even indices are XORed with seed and odd ones with seed2. Running the loop backwards
            // does not change the result.
            if ((i & 1) == 0) {
                o = seed;
            } else {
                o = seed2;
            }
            result[i] = (byte) (data[o2 + i] ^ o);
        }
        return result;
    }

}
