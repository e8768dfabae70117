// Stand-in for the Bytedance Pangle content SDK (com.bytedance.sdk.dp, a short-video content service, not
// served): the draw feed's parameters.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {

    String mLiveAdCodeId;
    String mLiveNativeAdCodeId;
    int mAdOffset;
    boolean mIsHideClose;
    View.OnClickListener mCloseListener;
    IDPDrawListener mListener;
    IDPAdListener mAdListener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams liveAdCodeId(String id) {
        mLiveAdCodeId = id;
        return this;
    }

    public DPWidgetDrawParams liveNativeAdCodeId(String id) {
        mLiveNativeAdCodeId = id;
        return this;
    }

    public DPWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean isHideClose, View.OnClickListener listener) {
        mIsHideClose = isHideClose;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        mAdListener = listener;
        return this;
    }
}
