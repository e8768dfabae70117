package com.quavovik.aiqiu.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * html 文本
 */
public class HtmlLabelUtil {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
