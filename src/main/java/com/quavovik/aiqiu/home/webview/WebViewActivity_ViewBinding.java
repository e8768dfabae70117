package com.quavovik.aiqiu.home.webview;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    public WebViewActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.myProgressBar = finder.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
        target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.empty_gif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'empty_gif'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myProgressBar = null;
        target.container = null;
        target.loading = null;
        target.tv_loading_error = null;
        target.network = null;
        target.empty_gif = null;

        this.target = null;
    }
}
