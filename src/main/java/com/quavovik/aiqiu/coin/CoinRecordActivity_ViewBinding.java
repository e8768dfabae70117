package com.quavovik.aiqiu.coin;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class CoinRecordActivity_ViewBinding<T extends CoinRecordActivity> implements Unbinder {
    protected T target;

    public CoinRecordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.coinFresh = finder.findRequiredViewAsType(source, R.id.coin_fresh, "field 'coinFresh'", SmartRefreshLayout.class);
        target.empty_gif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'empty_gif'", ImageView.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coinFresh = null;
        target.empty_gif = null;
        target.recyclerView = null;
        target.network = null;
        target.loading = null;
        target.tv_loading_error = null;

        this.target = null;
    }
}
