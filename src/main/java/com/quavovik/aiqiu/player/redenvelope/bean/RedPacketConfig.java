package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 发红包配置：可选的总米币、个数、开抢延时（秒）
 */
public class RedPacketConfig extends BaseResponse {
    public Config data;

    public static class Config {
        public List<Long> fees;
        public List<Integer> numbers;
        public List<Integer> delays;
    }
}
