package com.quavovik.aiqiu.base;

import java.io.Serializable;

/**
 * 接口返回的公共字段
 */
public class BaseResponse implements Serializable {
    public int code;
    public String msg;
}
