package com.quavovik.aiqiu.coin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 米币商城顶部滚动公告
 */
public class TopNoticeView extends TextView {

    public TopNoticeView(Context context) {
        this(context, null);
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯需要一直处于选中状态
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
