// Stand-in for the Bytedance Pangle ad SDK (com.bytedance.sdk.openadsdk, an ad service, not served). No ad
// server is reachable, so every request ends, on the main thread, with the SDK's "no ad" error (20001).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdManager {

    private static final int ERROR_NO_AD = 20001;
    private static final int ERROR_CODE_ID = 40006;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(adSlot.getCodeId())) {
                            listener.onError(ERROR_CODE_ID, "代码位 id 不能为空");
                        } else {
                            listener.onError(ERROR_NO_AD, "没有合适的广告");
                        }
                    }
                });
            }
        };
    }
}
