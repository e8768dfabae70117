/*
 * Stand-in for SmartRefreshHeader 1.1.x's WaterDropHeader (com.scwang.smartrefresh.header), which is not served:
 * a plain spinner shown at the top while SmartRefreshLayout refreshes.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class WaterDropHeader extends ProgressBar implements RefreshHeader {

    public WaterDropHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
