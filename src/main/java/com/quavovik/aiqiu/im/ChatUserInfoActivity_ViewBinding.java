package com.quavovik.aiqiu.im;

import android.widget.ImageView;
import android.widget.TextView;
import com.quavovik.aiqiu.custom.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class ChatUserInfoActivity_ViewBinding<T extends ChatUserInfoActivity> implements Unbinder {
    protected T target;

    public ChatUserInfoActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.img_chat_portrait = finder.findRequiredViewAsType(source, R.id.img_chat_portrait, "field 'img_chat_portrait'", CircleImageView.class);
        target.img_user_level = finder.findRequiredViewAsType(source, R.id.img_user_level, "field 'img_user_level'", ImageView.class);
        target.tv_chat_name = finder.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tv_chat_name'", TextView.class);
        target.tv_chat_uid = finder.findRequiredViewAsType(source, R.id.tv_chat_uid, "field 'tv_chat_uid'", TextView.class);
        target.tv_chat_report = finder.findRequiredViewAsType(source, R.id.tv_chat_report, "field 'tv_chat_report'", TextView.class);
        target.img_black_single = finder.findRequiredViewAsType(source, R.id.img_black_single, "field 'img_black_single'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_chat_portrait = null;
        target.img_user_level = null;
        target.tv_chat_name = null;
        target.tv_chat_uid = null;
        target.tv_chat_report = null;
        target.img_black_single = null;

        this.target = null;
    }
}
