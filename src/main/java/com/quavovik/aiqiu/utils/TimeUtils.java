package com.quavovik.aiqiu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳(毫秒字符串)格式化
 */
public class TimeUtils {

    /**
     * @return MM月dd日 HH:mm
     */
    public static String formatMonthDayTime(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /**
     * @return HH:mm
     */
    public static String formatHourMinute(String time) {
        return format(time, "HH:mm");
    }

    /**
     * @return MM月dd日
     */
    public static String formatMonthDay(String time) {
        return format(time, "MM月dd日");
    }

    private static String format(String time, String pattern) {
        long millis = StringConvertUtil.parseStringToLong(time);
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
