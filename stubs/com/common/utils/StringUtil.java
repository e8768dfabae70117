/*
 * Stand-in for the maker's utility library com.common.utils (not served by any registry): empty checks, a
 * timestamp as date text and a safe int parse.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /** null、空串或只有空白时为 true */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }

    /** 时间戳（毫秒）转为 yyyy-MM-dd HH:mm:ss */
    public static String stampToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** 转为 int，失败时为 0 */
    public static int valueOfInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
