package com.quavovik.aiqiu.home.namelist.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class HomeNamelistResponse extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public List<HomeNamelistDto> itemDtoList = new ArrayList<>();
    }
}
