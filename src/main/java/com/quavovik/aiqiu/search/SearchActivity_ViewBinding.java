/*
 * Connects SearchActivity's nine view fields to the views with matching ids, and sets them back to
 * null on unbind. The constructor fills every field through the Finder. unbind clears the same
 * fields and then drops the target, so it can run only once.
 */
package com.quavovik.aiqiu.search;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Stays non-null until unbind; null marks that the bindings are already cleared.
     */
    protected T target;

    public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup requires the view to exist and have the given type; the quoted field name
        // appears in the error if it does not.
        target.searchBack = finder.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
        target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
        target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.searchCancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
        target.tvHotAnchorChange = finder.findRequiredViewAsType(source, R.id.tvHotAnchorChange, "field 'tvHotAnchorChange'", TextView.class);
        target.searchBc = finder.findRequiredViewAsType(source, R.id.search_bc, "field 'searchBc'", LinearLayout.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.hotAnchor = finder.findRequiredViewAsType(source, R.id.hot_anchor, "field 'hotAnchor'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchBack = null;
        target.searchFork = null;
        target.searchEdit = null;
        target.searchCancel = null;
        target.tvHotAnchorChange = null;
        target.searchBc = null;
        target.network = null;
        target.loading = null;
        target.hotAnchor = null;

        // Releasing the target stops this binding from keeping the activity reachable.
        this.target = null;
    }
}
