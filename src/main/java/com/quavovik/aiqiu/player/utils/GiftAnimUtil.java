package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * 大礼物动画：播放 GifCacheUtils 缓存的礼物动画，没有缓存时用动画地址，依次播放
 */
public class GiftAnimUtil {
    /** 每个礼物动画显示时长 */
    private static final long SHOW_TIME = 3000;
    private final Activity mOwner;
    private ImageView mAnimView;
    private final LinkedList<String> mGiftIds = new LinkedList<>();
    private boolean isShowing;

    private final Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public GiftAnimUtil(Activity owner) {
        mOwner = owner;
    }

    public void addGiftView(RelativeLayout container) {
        mAnimView = new ImageView(mOwner);
        mAnimView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAnimView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(mAnimView, params);
    }

    public void createGiftItem(String giftId) {
        if (mAnimView == null || TextUtils.isEmpty(giftId)) {
            return;
        }
        mGiftIds.add(giftId);
        if (!isShowing) {
            showNext();
        }
    }

    private void showNext() {
        String giftId = mGiftIds.poll();
        if (giftId == null || mOwner.isFinishing()) {
            isShowing = false;
            mAnimView.setVisibility(View.GONE);
            return;
        }
        Object source = new File(new File(Environment.getExternalStorageDirectory(), ".mfGifCache"), giftId + ".animationUrl");
        if (!((File) source).exists()) {
            source = SharedPreferenceUtils.get(SoftApplication.mContext, "mf_share_data", giftId, "").toString();
        }
        if (TextUtils.isEmpty(source.toString())) {
            showNext();
            return;
        }
        isShowing = true;
        mAnimView.setVisibility(View.VISIBLE);
        Glide.with(mOwner).load(source).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mAnimView);
        mAnimView.postDelayed(mNextTask, SHOW_TIME);
    }

    /** 释放动画资源 */
    public void killer() {
        mGiftIds.clear();
        isShowing = false;
        if (mAnimView != null) {
            mAnimView.removeCallbacks(mNextTask);
            Glide.clear(mAnimView);
            mAnimView.setImageDrawable(null);
            mAnimView.setVisibility(View.GONE);
        }
    }
}
