package com.quavovik.aiqiu.advert;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲（TTAdSdk）广告：首页信息流中的横幅广告
 */
public class TTadvertManager {

    private static final String BANNER_AD_CODE_ID = "YOUR_BANNER_AD_CODE_ID";

    private static TTadvertManager mInstance;

    public static TTadvertManager getInstance() {
        if (mInstance == null) {
            mInstance = new TTadvertManager();
        }
        return mInstance;
    }

    /**
     * 加载横幅广告到 container，没有广告时隐藏 container
     */
    public void loadBannerAd(Context context, final FrameLayout container) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BANNER_AD_CODE_ID)
                .setExpressViewAcceptedSize(widthDp, widthDp * 90 / 600)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                ad.render();
            }
        });
    }
}
