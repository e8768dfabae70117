package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（头像），与礼物库的圆形图片相同
 */
public class CircleImageView extends com.zc.giftlibrary.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
