// Stand-in for the Bytedance Pangle content SDK (com.bytedance.sdk.dp, a short-video content service, not
// served). The draw widget's feed can't be loaded here: its fragment says so, and the feed listener is told
// that the request failed when the page is shown.
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public class DPSdk {

    /** 内容服务不可用 */
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final String MSG_SERVICE_UNAVAILABLE = "短视频内容服务在此不可用";

    private static final IDPWidgetFactory factory = new IDPWidgetFactory() {
        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new DrawWidget(params);
        }
    };

    public static IDPWidgetFactory factory() {
        return factory;
    }

    private static class DrawWidget implements IDPWidget {
        private IDPDrawListener listener;
        private final ContentUnavailableFragment fragment;

        DrawWidget(DPWidgetDrawParams params) {
            listener = params.mListener;
            fragment = ContentUnavailableFragment.newInstance(MSG_SERVICE_UNAVAILABLE);
            fragment.onShown = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDPRequestStart(null);
                        listener.onDPRequestFail(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE, null);
                    }
                }
            };
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
            listener = null;
            fragment.onShown = null;
        }
    }
}
