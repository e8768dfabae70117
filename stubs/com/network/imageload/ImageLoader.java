/*
 * Stand-in for the maker's image library com.network.imageload (not served by any registry): the static
 * loaders the app calls, on Glide 3.7. Placeholder and error drawables come from the callers; an empty or
 * null url still shows the error drawable (Glide shows it for a null model).
 */
package com.network.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ImageLoader {

    /** 加载网络图片（也可以是本地文件路径） */
    public static void loadNetImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(emptyToNull(url)).into(imageView);
    }

    /** 加载网络图片，带占位图和失败图 */
    public static void loadNetImage(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(emptyToNull(url)).placeholder(placeholder).error(error).into(imageView);
    }

    /** 加载本地资源图片 */
    public static void loadResourceImage(Context context, int resId, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(resId).placeholder(placeholder).error(error).into(imageView);
    }

    /** 加载圆角图片；url 为空时显示 resId 对应的图片（同样是圆角） */
    public static void loadRadiusResourceImage(Context context, String url, int resId, ImageView imageView, int radius) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(resId)
                    .transform(new CenterCrop(context), new RoundTransformation(context, radius))
                    .into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(resId).error(resId)
                    .transform(new CenterCrop(context), new RoundTransformation(context, radius))
                    .into(imageView);
        }
    }

    /** 加载本地 gif 资源（目标一般是圆形 ImageView） */
    public static void loadResourceCircleGifImage(Context context, int gifResId, ImageView imageView) {
        Glide.with(context).load(gifResId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(gifResId).into(imageView);
    }

    private static String emptyToNull(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    /** 圆角变换 */
    private static class RoundTransformation extends BitmapTransformation {
        private final float radius;

        RoundTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader.RoundTransformation" + radius;
        }
    }
}
