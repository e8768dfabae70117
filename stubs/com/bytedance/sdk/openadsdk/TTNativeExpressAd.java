// Stand-in for the Bytedance Pangle ad SDK (com.bytedance.sdk.openadsdk, an ad service, not served): a loaded
// express ad (the stand-in loads none).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
