package com.quavovik.aiqiu.mine.anchor.center;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnchorTaskActivity_ViewBinding<T extends AnchorTaskActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AnchorTaskActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.empty_gif = finder.findRequiredViewAsType(source, R.id.loading_gif, "field 'empty_gif'", ImageView.class);
        target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tip_loading_error, "field 'tv_loading_error'", TextView.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.rl_loading, "field 'loading'", RelativeLayout.class);
        target.network = finder.findRequiredViewAsType(source, R.id.view_no_network, "field 'network'", RelativeLayout.class);
        target.fresh = finder.findRequiredViewAsType(source, R.id.tab_fresh_layout, "field 'fresh'", SmartRefreshLayout.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.task_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.empty_gif = null;
        target.tv_loading_error = null;
        target.loading = null;
        target.network = null;
        target.fresh = null;
        target.recyclerView = null;

        this.target = null;
    }
}
