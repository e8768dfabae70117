// Stand-in for the Bytedance Pangle ad SDK (com.bytedance.sdk.openadsdk, an ad service, not served): entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
