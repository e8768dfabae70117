package com.quavovik.aiqiu.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞冒泡动画：气泡从底部沿贝塞尔曲线飘到顶部并渐隐
 */
public class BubblingLayout extends RelativeLayout {

    private static final long DURATION = 2500;
    private static final long INTERVAL = 150;

    private final List<Drawable> mDrawables = new ArrayList<>();
    private final List<Animator> mAnimators = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Runnable mAddBubbling = this::addBubbling;
    private int mBubbleSize;

    public BubblingLayout(Context context) {
        this(context, null);
    }

    public BubblingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBubbleSize = (int) (28 * getResources().getDisplayMetrics().density);
    }

    /**
     * 默认的气泡图案
     */
    public void setDefaultDrawableList() {
        mDrawables.clear();
        int[] colors = {Color.parseColor("#FF6A6A"), Color.parseColor("#FFB74D"),
                Color.parseColor("#4FC3F7"), Color.parseColor("#81C784"), Color.parseColor("#BA68C8")};
        for (int color : colors) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawable.setSize(mBubbleSize, mBubbleSize);
            mDrawables.add(drawable);
        }
    }

    /**
     * 依次冒出 count 个随机气泡
     */
    public void addRandomBubblingCount(int count) {
        for (int i = 0; i < count; i++) {
            postDelayed(mAddBubbling, i * INTERVAL);
        }
    }

    private void addBubbling() {
        if (mDrawables.isEmpty()) {
            setDefaultDrawableList();
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageDrawable(mDrawables.get(mRandom.nextInt(mDrawables.size())));
        LayoutParams params = new LayoutParams(mBubbleSize, mBubbleSize);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(bubble, params);

        final PointF start = new PointF((getWidth() - mBubbleSize) / 2f, getHeight() - mBubbleSize);
        final PointF end = new PointF(mRandom.nextInt(Math.max(1, getWidth() - mBubbleSize)), 0);
        final PointF control1 = randomPoint(2);
        final PointF control2 = randomPoint(1);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
            bubble.setX(x);
            bubble.setY(y);
            bubble.setAlpha(u);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
                mAnimators.remove(animation);
            }
        });
        mAnimators.add(animator);
        animator.start();
    }

    private PointF randomPoint(int scale) {
        PointF point = new PointF();
        point.x = mRandom.nextInt(Math.max(1, getWidth() - mBubbleSize));
        point.y = mRandom.nextInt(Math.max(1, getHeight() / 2)) / (float) scale;
        if (scale == 2) {
            point.y += getHeight() / 2f;
        }
        return point;
    }

    /**
     * 停止所有气泡
     */
    public void onStop() {
        removeCallbacks(mAddBubbling);
        for (Animator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
        mAnimators.clear();
        removeAllViews();
    }
}
