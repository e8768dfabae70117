package com.quavovik.aiqiu.player.utils;

/**
 * 软键盘弹出/收起监听
 */
public interface ISoftKeyboardStateChangedListener {
    void OnSoftKeyboardStateChangedListener(boolean isOpen, int keyboardHeightPx);
}
