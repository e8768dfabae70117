package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class AnchorSetUpActivity_ViewBinding<T extends AnchorSetUpActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorSetUpActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        target.anchorClassification = finder.findRequiredViewAsType(source, R.id.anchor_classification, "field 'anchorClassification'", LinearLayout.class);
        target.roomClass = finder.findRequiredViewAsType(source, R.id.room_class, "field 'roomClass'", TextView.class);
        target.anchorNotice = finder.findRequiredViewAsType(source, R.id.anchor_notice, "field 'anchorNotice'", LinearLayout.class);
        target.roomNotice = finder.findRequiredViewAsType(source, R.id.room_notice, "field 'roomNotice'", TextView.class);
        target.anchorRoomTitle = finder.findRequiredViewAsType(source, R.id.anchor_room_title, "field 'anchorRoomTitle'", LinearLayout.class);
        target.roomTitle = finder.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", TextView.class);
        target.tvAnchorPhone = finder.findRequiredViewAsType(source, R.id.tv_anchor_phone, "field 'tvAnchorPhone'", TextView.class);
        target.tvAnchorWx = finder.findRequiredViewAsType(source, R.id.tv_anchor_wx, "field 'tvAnchorWx'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivCover = null;
        target.anchorClassification = null;
        target.roomClass = null;
        target.anchorNotice = null;
        target.roomNotice = null;
        target.anchorRoomTitle = null;
        target.roomTitle = null;
        target.tvAnchorPhone = null;
        target.tvAnchorWx = null;

        this.target = null;
    }
}
