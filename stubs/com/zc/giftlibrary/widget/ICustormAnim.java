/*
 * Stand-in for the gift library com.zc.giftlibrary (a fork of LiveGiftLayout), which is not served:
 * the animations of one gift view (enter, count change, leave).
 */
package com.zc.giftlibrary.widget;

import android.view.View;

public interface ICustormAnim {

    void startAnim(View giftView);

    void comboAnim(View countView);

    void endAnim(View giftView, Runnable onEnd);
}
