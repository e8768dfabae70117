/*
 * Connects the activity's five annotated view fields to views in its layout. The constructor looks
 * each one up by id, checking its type, and unbind nulls the same fields so the activity holds no
 * views afterward.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class AnchorRoomAdminSetActivity_ViewBinding<T extends AnchorRoomAdminSetActivity> implements Unbinder {

    protected T target;

    public AnchorRoomAdminSetActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is a required one, and the quoted field name identifies which field a failed
        // lookup was for.
        target.roomForbid = finder.findRequiredViewAsType(source, R.id.room_forbid, "field 'roomForbid'", RecyclerView.class);
        target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
        target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.roomForbid = null;
        target.smartRefresh = null;
        target.searchEdit = null;
        target.searchFork = null;
        target.emptyView = null;

        this.target = null;
    }
}
