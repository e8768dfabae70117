package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 直播间清屏/互动切换用的ViewPager
 */
public class ControlScrollViewPage extends ViewPager {

    public ControlScrollViewPage(Context context) {
        super(context);
    }

    public ControlScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
