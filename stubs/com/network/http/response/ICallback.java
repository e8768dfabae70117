/*
 * Stand-in for the maker's HTTP library com.network (not served by any registry): the callback of
 * com.network.http.ProRequest. The type argument of the caller's anonymous class says what a 200 body
 * is parsed into (fastjson); an untyped, Object or String callback gets the raw body text.
 * Both methods are called on the Android main thread.
 */
package com.network.http.response;

public interface ICallback<T> {

    void onSuccess(T data);

    /**
     * @param code HTTP状态码；网络失败为 -1，解析失败为 -2
     * @param msg  错误信息
     */
    void onFail(int code, String msg);
}
