package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;

import java.util.Map;

/**
 * 接口请求的 Cookie（登录 token 等），同步到 WebView
 */
public class CookieUtils {

    private static final String SP_COOKIE = "aiqiu_cookie";

    private static SharedPreferences sp() {
        return SoftApplication.mContext.getSharedPreferences(SP_COOKIE, Context.MODE_PRIVATE);
    }

    public static void AddCookie(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            removeCookie(name);
            return;
        }
        sp().edit().putString(name, value).apply();
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(RequestApi.BASE_URL, name + "=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return name1=value1; name2=value2
     */
    public static String getCookie() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    public static void removeCookie(String name) {
        sp().edit().remove(name).apply();
    }

    /**
     * 清除 WebView 的 Cookie
     */
    public static void removeWebCookie(Context context) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
