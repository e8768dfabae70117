// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): keeps the pusher's
// states (inited, previewing, pushing, paused, destroyed) and fires, on the main thread, the callbacks whose
// cause happens here: preview started after startPreview, push started after startPush, paused/resumed/
// stopped/restarted after those calls, the first A/V frame when an external stream frame is pushed. The
// custom detect hook is created with the preview and destroyed with the pusher. Like the SDK it throws
// IllegalStateException for a call in the wrong state and IllegalArgumentException for bad arguments.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomDetect;

public class AlivcLivePusher {

    private enum State {IDLE, INITED, PREVIEWED, PUSHED, DESTROYED}

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.IDLE;
    private boolean mPaused;
    private boolean mFirstFramePushed;
    private AlivcLivePushConfig mConfig;
    private String mPushUrl;
    private int mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();

    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private AlivcLivePushBGMListener mBGMListener;
    private AlivcLivePushCustomDetect mCustomDetect;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        if (mState != State.IDLE) {
            throw new IllegalStateException("init in state " + mState);
        }
        mConfig = config;
        mState = State.INITED;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        mErrorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        mInfoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        mNetworkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        mBGMListener = listener;
    }

    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        mCustomDetect = detect;
    }

    public void startPreview(SurfaceView surfaceView) {
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView must not be null");
        }
        if (mState != State.INITED) {
            throw new IllegalStateException("startPreview in state " + mState);
        }
        mState = State.PREVIEWED;
        if (mCustomDetect != null) {
            mCustomDetect.customDetectCreate();
        }
        postInfo(new InfoEvent() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                l.onPreviewStarted(AlivcLivePusher.this);
            }
        });
    }

    public void startPush(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url must not be empty");
        }
        if (mState != State.PREVIEWED) {
            throw new IllegalStateException("startPush in state " + mState);
        }
        mPushUrl = url;
        mState = State.PUSHED;
        mFirstFramePushed = false;
        postInfo(new InfoEvent() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                l.onPushStarted(AlivcLivePusher.this);
            }
        });
    }

    public void stopPush() {
        if (mState != State.PUSHED) {
            throw new IllegalStateException("stopPush in state " + mState);
        }
        mState = State.PREVIEWED;
        postInfo(new InfoEvent() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                l.onPushStoped(AlivcLivePusher.this);
            }
        });
    }

    public void restartPush() {
        if (mState != State.PREVIEWED && mState != State.PUSHED) {
            throw new IllegalStateException("restartPush in state " + mState);
        }
        if (TextUtils.isEmpty(mPushUrl)) {
            throw new IllegalStateException("restartPush before startPush");
        }
        mState = State.PUSHED;
        mFirstFramePushed = false;
        postInfo(new InfoEvent() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                l.onPushRestarted(AlivcLivePusher.this);
            }
        });
    }

    public void pause() {
        if (mState != State.PREVIEWED && mState != State.PUSHED) {
            throw new IllegalStateException("pause in state " + mState);
        }
        if (mPaused) {
            return;
        }
        mPaused = true;
        if (mState == State.PUSHED) {
            postInfo(new InfoEvent() {
                @Override
                public void fire(AlivcLivePushInfoListener l) {
                    l.onPushPauesed(AlivcLivePusher.this);
                }
            });
        }
    }

    /** 预览或推流状态下都可调用，未暂停时不做任何事 */
    public void resume() {
        if (mState == State.DESTROYED) {
            throw new IllegalStateException("resume after destroy");
        }
        if (!mPaused) {
            return;
        }
        mPaused = false;
        if (mState == State.PUSHED) {
            postInfo(new InfoEvent() {
                @Override
                public void fire(AlivcLivePushInfoListener l) {
                    l.onPushResumed(AlivcLivePusher.this);
                }
            });
        }
    }

    public void resumeAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != State.DESTROYED) {
                    resume();
                }
            }
        });
    }

    public void switchCamera() {
        if (mState != State.PREVIEWED && mState != State.PUSHED) {
            throw new IllegalStateException("switchCamera in state " + mState);
        }
        mCameraId = mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId()
                : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
    }

    public void inputStreamVideoData(byte[] data, int width, int height, int stride, int size, long pts, int rotation) {
        if (!mConfig.isExternMainStream()) {
            throw new IllegalStateException("inputStreamVideoData needs an extern main stream config");
        }
        if (data == null || size <= 0 || size > data.length) {
            throw new IllegalArgumentException("bad video frame");
        }
        if (mState == State.PUSHED && !mPaused && !mFirstFramePushed) {
            mFirstFramePushed = true;
            postInfo(new InfoEvent() {
                @Override
                public void fire(AlivcLivePushInfoListener l) {
                    l.onFirstAVFramePushed(AlivcLivePusher.this);
                }
            });
        }
    }

    public void destroy() {
        if (mState == State.DESTROYED) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mCustomDetect != null && mState != State.IDLE && mState != State.INITED) {
            mCustomDetect.customDetectDestroy();
        }
        mState = State.DESTROYED;
        mErrorListener = null;
        mInfoListener = null;
        mNetworkListener = null;
        mBGMListener = null;
        mCustomDetect = null;
    }

    private interface InfoEvent {
        void fire(AlivcLivePushInfoListener l);
    }

    private void postInfo(final InfoEvent event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null && mState != State.DESTROYED) {
                    event.fire(mInfoListener);
                }
            }
        });
    }
}
