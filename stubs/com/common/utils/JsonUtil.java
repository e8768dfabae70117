/*
 * Stand-in for the maker's utility library com.common.utils (not served by any registry): JSON to and from
 * objects with fastjson.
 */
package com.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJsonStr(Object object) {
        return JSON.toJSONString(object);
    }
}
