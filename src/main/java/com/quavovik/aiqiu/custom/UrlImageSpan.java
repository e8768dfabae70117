package com.quavovik.aiqiu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 显示网络图片的ImageSpan：先显示占位，图片加载完成后刷新TextView
 */
public class UrlImageSpan extends ImageSpan {

    private final int size;
    private Drawable urlDrawable;

    public UrlImageSpan(Context context, String url, final TextView tv, int size) {
        super(placeholder(size));
        this.size = size;
        final Context appContext = context.getApplicationContext();
        Glide.with(appContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                urlDrawable = new BitmapDrawable(appContext.getResources(), resource);
                urlDrawable.setBounds(0, 0, UrlImageSpan.this.size, UrlImageSpan.this.size);
                tv.setText(tv.getText());
            }
        });
    }

    private static Drawable placeholder(int size) {
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    @Override
    public Drawable getDrawable() {
        return urlDrawable != null ? urlDrawable : super.getDrawable();
    }

    // 父类会缓存第一次取到的占位图，这里每次都取当前的图片
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
