/*
 * Stand-in for the gift library com.zc.giftlibrary (a fork of LiveGiftLayout), which is not served:
 * the default gift animations: slide in from the left, pulse the count, fade out.
 */
package com.zc.giftlibrary.widget;

import android.view.View;

public class CustormAnim implements ICustormAnim {

    @Override
    public void startAnim(View giftView) {
        giftView.setAlpha(0f);
        giftView.setTranslationX(-giftView.getResources().getDisplayMetrics().widthPixels / 2f);
        giftView.animate().alpha(1f).translationX(0f).setDuration(300).start();
    }

    @Override
    public void comboAnim(View countView) {
        countView.setScaleX(1.6f);
        countView.setScaleY(1.6f);
        countView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    @Override
    public void endAnim(View giftView, Runnable onEnd) {
        giftView.animate().alpha(0f).translationY(-giftView.getHeight()).setDuration(300).withEndAction(() -> {
            giftView.setTranslationY(0f);
            onEnd.run();
        }).start();
    }
}
