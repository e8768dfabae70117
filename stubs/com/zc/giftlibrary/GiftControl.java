/*
 * Stand-in for the gift library com.zc.giftlibrary (a fork of LiveGiftLayout), which is not served:
 * shows sent gifts (sender, gift picture, name) in a few rows of a LinearLayout, counts repeated gifts of the
 * same sender (xN), hides each row some seconds after its last update and queues gifts while all rows are busy.
 */
package com.zc.giftlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zc.giftlibrary.widget.CircleImageView;
import com.zc.giftlibrary.widget.GiftModel;
import com.zc.giftlibrary.widget.ICustormAnim;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftControl {

    private static final int COMBO_STEP = 200;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GiftItem> mItems = new ArrayList<>();
    private final LinkedList<GiftModel> mQueue = new LinkedList<>();
    private ICustormAnim mCustormAnim;
    private boolean mHideMode = true;

    public GiftControl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param parent     礼物行的容器
     * @param maxLayouts 同时显示的礼物行数
     */
    public GiftControl setGiftLayout(LinearLayout parent, int maxLayouts) {
        parent.removeAllViews();
        mItems.clear();
        for (int i = 0; i < maxLayouts; i++) {
            GiftItem item = new GiftItem();
            mItems.add(item);
            parent.addView(item.root);
        }
        return this;
    }

    /**
     * true: 礼物消失后移除所占位置(GONE)；false: 保留位置(INVISIBLE)
     */
    public GiftControl setHideMode(boolean hideMode) {
        mHideMode = hideMode;
        for (GiftItem item : mItems) {
            if (item.model == null) {
                item.root.setVisibility(hideMode ? View.GONE : View.INVISIBLE);
            }
        }
        return this;
    }

    public void setCustormAnim(ICustormAnim custormAnim) {
        mCustormAnim = custormAnim;
    }

    public void loadGift(GiftModel model) {
        for (GiftItem item : mItems) {
            if (item.model != null && !item.leaving && isSameGift(item.model, model)) {
                item.combo(model);
                return;
            }
        }
        for (GiftItem item : mItems) {
            if (item.model == null) {
                item.show(model);
                return;
            }
        }
        mQueue.add(model);
    }

    public void cleanAll() {
        mQueue.clear();
        mHandler.removeCallbacksAndMessages(null);
        for (GiftItem item : mItems) {
            item.root.animate().cancel();
            item.clear();
        }
    }

    private static boolean isSameGift(GiftModel a, GiftModel b) {
        return TextUtils.equals(a.getSendUserId(), b.getSendUserId()) && TextUtils.equals(a.getGiftName(), b.getGiftName());
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 一行礼物：头像、送礼人、礼物名、礼物图片、数量
     */
    private class GiftItem {
        final LinearLayout root;
        final CircleImageView avatar;
        final TextView userName;
        final TextView giftName;
        final ImageView giftPic;
        final TextView count;
        GiftModel model;
        boolean leaving;
        int shownCount;
        int targetCount;

        final Runnable hideTask = this::hide;
        final Runnable stepTask = new Runnable() {
            @Override
            public void run() {
                if (model != null && shownCount < targetCount) {
                    shownCount++;
                    updateCount();
                    mHandler.postDelayed(this, COMBO_STEP);
                }
            }
        };

        GiftItem() {
            root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(dp(2), dp(2), dp(8), dp(2));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x66000000);
            bg.setCornerRadius(dp(22));
            root.setBackground(bg);
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLp.topMargin = dp(4);
            root.setLayoutParams(rootLp);
            root.setVisibility(mHideMode ? View.GONE : View.INVISIBLE);

            avatar = new CircleImageView(mContext);
            root.addView(avatar, new LinearLayout.LayoutParams(dp(36), dp(36)));

            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(6), 0, dp(6), 0);
            userName = new TextView(mContext);
            userName.setTextColor(Color.WHITE);
            userName.setTextSize(13);
            userName.setSingleLine(true);
            giftName = new TextView(mContext);
            giftName.setTextColor(0xFFFFD600);
            giftName.setTextSize(12);
            giftName.setSingleLine(true);
            texts.addView(userName);
            texts.addView(giftName);
            root.addView(texts);

            giftPic = new ImageView(mContext);
            giftPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(giftPic, new LinearLayout.LayoutParams(dp(40), dp(40)));

            count = new TextView(mContext);
            count.setTextColor(0xFFFFD600);
            count.setTextSize(20);
            count.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
            count.setPadding(dp(4), 0, 0, 0);
            root.addView(count);
        }

        void show(GiftModel gift) {
            model = gift;
            leaving = false;
            targetCount = gift.getHitCombo() + Math.max(gift.getGiftCount(), 1);
            shownCount = gift.getJumpCombo() > 0 ? targetCount : gift.getHitCombo() + 1;
            userName.setText(gift.getSendUserName());
            giftName.setText("送出 " + gift.getGiftName());
            Glide.with(mContext).load(gift.getSendUserPic()).into(avatar);
            Glide.with(mContext).load(gift.getGiftPic()).into(giftPic);
            updateCount();
            root.setAlpha(1f);
            root.setVisibility(View.VISIBLE);
            if (mCustormAnim != null) {
                mCustormAnim.startAnim(root);
            }
            mHandler.removeCallbacks(stepTask);
            mHandler.postDelayed(stepTask, COMBO_STEP);
            scheduleHide();
        }

        void combo(GiftModel gift) {
            int added = Math.max(gift.getGiftCount(), 1);
            targetCount = gift.isCurrentStart() ? targetCount + added : gift.getHitCombo() + added;
            model.setDuration(gift.getDuration());
            if (gift.getJumpCombo() > 0 || shownCount > targetCount) {
                shownCount = targetCount;
                updateCount();
            } else {
                mHandler.removeCallbacks(stepTask);
                mHandler.post(stepTask);
            }
            scheduleHide();
        }

        void updateCount() {
            count.setText("x" + shownCount);
            if (mCustormAnim != null) {
                mCustormAnim.comboAnim(count);
            }
            scheduleHide();
        }

        void scheduleHide() {
            mHandler.removeCallbacks(hideTask);
            mHandler.postDelayed(hideTask, model.getDuration());
        }

        void hide() {
            leaving = true;
            mHandler.removeCallbacks(stepTask);
            if (mCustormAnim != null) {
                mCustormAnim.endAnim(root, this::next);
            } else {
                next();
            }
        }

        /**
         * 本行礼物结束，显示排队中的下一个礼物
         */
        void next() {
            clear();
            GiftModel queued = mQueue.poll();
            if (queued != null) {
                loadGift(queued);
            }
        }

        void clear() {
            mHandler.removeCallbacks(hideTask);
            mHandler.removeCallbacks(stepTask);
            model = null;
            leaving = false;
            count.setText("");
            root.setVisibility(mHideMode ? View.GONE : View.INVISIBLE);
        }
    }
}
