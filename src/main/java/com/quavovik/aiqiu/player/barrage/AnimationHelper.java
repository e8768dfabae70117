package com.quavovik.aiqiu.player.barrage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 弹幕动画
 */
public class AnimationHelper {
    /** 每像素移动耗时（毫秒），保证长短弹幕速度一致 */
    private static final float MS_PER_PX = 4f;

    /**
     * 水平匀速平移，从 fromX 到 toX
     */
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration((long) (Math.abs(fromX - toX) * MS_PER_PX));
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        return anim;
    }
}
