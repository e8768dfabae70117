package com.quavovik.aiqiu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    public static void showSoftInput(Activity activity) {
        View view = getFocusView(activity);
        if (view != null) {
            view.requestFocus();
            getImm(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = getFocusView(activity);
        if (view != null) {
            getImm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager getImm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 当前焦点 View，没有时用 DecorView；activity 或输入法不可用时返回 null
     */
    private static View getFocusView(Activity activity) {
        if (activity == null || getImm(activity) == null) {
            return null;
        }
        View view = activity.getCurrentFocus();
        return view != null ? view : activity.getWindow().getDecorView();
    }
}
