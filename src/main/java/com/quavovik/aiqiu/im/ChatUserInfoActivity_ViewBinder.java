package com.quavovik.aiqiu.im;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatUserInfoActivity_ViewBinder implements ViewBinder<ChatUserInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, ChatUserInfoActivity target, Object source) {
        return new ChatUserInfoActivity_ViewBinding<>(target, finder, source);
    }
}
