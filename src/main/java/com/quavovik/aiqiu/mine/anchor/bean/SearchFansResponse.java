package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 粉丝搜索结果
 */
public class SearchFansResponse extends BaseResponse {

    public List<SearchFansBean> data;
}
