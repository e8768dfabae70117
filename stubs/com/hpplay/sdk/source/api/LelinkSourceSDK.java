// Stand-in for the Hpplay Lelink screen-cast SDK (com.hpplay, a cast device service, not served). There is no
// network with cast receivers here: binding succeeds, a browse finds no device (reported on the main thread),
// and playing needs a connected device, which therefore never happens.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {

    public static final int MEDIA_TYPE_VIDEO = 102;

    private static final LelinkSourceSDK instance = new LelinkSourceSDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBound;
    private IBrowseListener mBrowseListener;
    private LelinkServiceInfo mConnected;
    private String mPlayingUrl;

    public static LelinkSourceSDK getInstance() {
        return instance;
    }

    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        final boolean success = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        mBound = success;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBindCallback(success);
                }
            }
        });
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    private final Runnable mBrowseTask = new Runnable() {
        @Override
        public void run() {
            if (mBrowseListener == null) {
                return;
            }
            if (mBound) {
                mBrowseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
            } else {
                mBrowseListener.onBrowse(IBrowseListener.BROWSE_ERROR_AUTH, new ArrayList<LelinkServiceInfo>());
            }
        }
    };

    public void startBrowse() {
        mHandler.removeCallbacks(mBrowseTask);
        mHandler.post(mBrowseTask);
    }

    public void stopBrowse() {
        mHandler.removeCallbacks(mBrowseTask);
    }

    public void connect(LelinkServiceInfo info) {
        mConnected = info;
    }

    public void startPlayMedia(String url, int mediaType, boolean isLocalFile) {
        if (mConnected == null) {
            throw new IllegalStateException("no connected cast device");
        }
        mPlayingUrl = url;
    }

    public void stopPlay() {
        mPlayingUrl = null;
    }
}
