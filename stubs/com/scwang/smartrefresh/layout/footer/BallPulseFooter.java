/*
 * Stand-in for SmartRefreshLayout 1.1.x's BallPulseFooter (com.scwang.smartrefresh), which is not served under
 * this package: a plain spinner shown at the bottom while SmartRefreshLayout loads more.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
