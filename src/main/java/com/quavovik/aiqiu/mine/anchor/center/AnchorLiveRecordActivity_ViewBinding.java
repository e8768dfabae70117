package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnchorLiveRecordActivity_ViewBinding<T extends AnchorLiveRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorLiveRecordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.liveRecord = finder.findRequiredViewAsType(source, R.id.live_record, "field 'liveRecord'", RecyclerView.class);
        target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liveRecord = null;
        target.emptyView = null;
        target.smartRefresh = null;

        this.target = null;
    }
}
