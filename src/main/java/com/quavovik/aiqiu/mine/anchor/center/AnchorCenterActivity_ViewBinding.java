/*
 * Connects AnchorCenterActivity's annotated fields to the views of its layout and later clears
 * them. The constructor looks each id up in source through the Finder and assigns the result to
 * the matching field on the target, cast to CircleImageView, TextView or RelativeLayout where the
 * field has that type. A missing view makes the required lookup fail, with the quoted field name
 * in the message. unbind nulls every field and then the stored target, so it can succeed only once
 * per binding.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

/**
 * Typed on T so that a subclass of the activity can be bound by this same class.
 */
public class AnchorCenterActivity_ViewBinding<T extends AnchorCenterActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorCenterActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.anchorPortrait = finder.findRequiredViewAsType(source, R.id.anchor_portrait, "field 'anchorPortrait'", CircleImageView.class);
        target.anchorName = finder.findRequiredViewAsType(source, R.id.anchor_name, "field 'anchorName'", TextView.class);
        target.tvAnchorRoomNum = finder.findRequiredViewAsType(source, R.id.tv_anchor_room_num, "field 'tvAnchorRoomNum'", TextView.class);
        target.anchorFansNumber = finder.findRequiredViewAsType(source, R.id.anchor_fans_number, "field 'anchorFansNumber'", TextView.class);
        target.tv_alipay = finder.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
        target.anchorSetUp = finder.findRequiredView(source, R.id.anchor_set_up, "field 'anchorSetUp'");
        target.anchor_roome_manager = finder.findRequiredView(source, R.id.anchor_roome_manager, "field 'anchor_roome_manager'");
        target.anchor_room_forbidden = finder.findRequiredView(source, R.id.anchor_room_forbidden, "field 'anchor_room_forbidden'");
        target.anchor_anchor_record = finder.findRequiredView(source, R.id.anchor_anchor_record, "field 'anchor_anchor_record'");
        target.anchor_task = finder.findRequiredView(source, R.id.anchor_task, "field 'anchor_task'");
        target.premiere = finder.findRequiredView(source, R.id.premiere, "field 'premiere'");
        target.rl_anchor_alipay = finder.findRequiredViewAsType(source, R.id.rl_anchor_alipay, "field 'rl_anchor_alipay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.anchorPortrait = null;
        target.anchorName = null;
        target.tvAnchorRoomNum = null;
        target.anchorFansNumber = null;
        target.tv_alipay = null;
        target.anchorSetUp = null;
        target.anchor_roome_manager = null;
        target.anchor_room_forbidden = null;
        target.anchor_anchor_record = null;
        target.anchor_task = null;
        target.premiere = null;
        target.rl_anchor_alipay = null;

        this.target = null;
    }
}
