/*
 * Base screen for pushing a live camera stream over RTMP with the Alivc live push SDK, which
 * subclasses build on. On creation it reads the camera index from the launching intent and the
 * quality level, push URL and room id from stored preferences, then builds an AlivcLivePushConfig
 * and an AlivcLivePusher and registers listeners on it. SDK error and network callbacks stop the
 * push, clear isStarted and post a delayed restart message to RestartHandler, which calls
 * restartPush only while isStarted is still false. Push-start callbacks set isStarted and post
 * messages that show toasts and call connectionStateChanged. Lifecycle methods pause and resume
 * the pusher, drop pending handler messages on stop and destroy the pusher on destroy, while
 * startYUV can loop raw frames from a file into the pusher.
 */
package com.quavovik.aiqiu.player.broadcast.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.live.detect.TaoFaceFilter;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcBeautyLevelEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.aliyun.pusher.core.utils.SharedPreferenceUtils;
import com.common.utils.StatusbarUtils;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rtmp推流---实时视频基本Activity
 */

public class BaseBroadcastingActivity extends Activity {

    /**
     * Message codes posted to restartHandler; handleMessage has cases for MSG_SHOW, MSG_START,
     * MSG_BITRATE, MSG_CHECKBUFFER and MSG_CHECKSPEED_RESTART, while MSG_PUSHER_START, sent from
     * onPreviewStarted, matches no case there.
     */
    public static final int MSG_START = 4;
    public static final int MSG_BITRATE = 3;
    public static final int MSG_CHECKBUFFER = 2;
    public static final int MSG_CHECKSPEED_RESTART = 1;
    public static final int MSG_PUSHER_START = 5;
    public static final int MSG_SHOW = 6;

    //检测网络频率
    public final static int CHECK_BUFFER_TIME = 10 * 1000;
    public final static int CHECK_BITRATE_TIME = 2000;

    /**
     * Max, standard and min values per quality level, each a multiple of 1024, for example 1200 *
     * 1024 = 1,228,800; initAliPusher copies only the medium triple into the quality_value_*
     * fields.
     */
    public static final int QUALITY_VERY_HEIGHT_VALUE_MAX = 1200 * 1024;
    public static final int QUALITY_VERY_HEIGHT_VALUE_STANDARD = 800 * 1024;
    public static final int QUALITY_VERY_HEIGHT_VALUE_MIN = 200 * 1024;

    public static final int QUALITY_HEIGHT_VALUE_MAX = 800 * 1024;
    public static final int QUALITY_HEIGHT_VALUE_STANDARD = 600 * 1024;
    public static final int QUALITY_HEIGHT_VALUE_MIN = 200 * 1024;

    public static final int QUALITY_MEDIUM_VALUE_MAX = 600 * 1024;
    public static final int QUALITY_MEDIUM_VALUE_STANDARD = 450 * 1024;
    public static final int QUALITY_MEDIUM_VALUE_MIN = 200 * 1024;

    public static final int QUALITY_LOW_VALUE_MAX = 450 * 1024;
    public static final int QUALITY_LOW_VALUE_STANDARD = 350 * 1024;
    public static final int QUALITY_LOW_VALUE_MIN = 200 * 1024;

    /**
     * Stored quality levels; initAliPusher handles LOW, MEDIUM, HEIGHT and VERY_HEIGHT by name,
     * while QUALITY_AUTO and any other value take the default branch.
     */
    public static final int QUALITY_VERY_HEIGHT = 5;
    public static final int QUALITY_HEIGHT = 4;
    public static final int QUALITY_MEDIUM = 3;
    public static final int QUALITY_LOW = 2;
    public static final int QUALITY_AUTO = 1;
    protected boolean isPort = true;
    /**
     * Starts at 0 and is overwritten by getDefinition before initAliPusher reads it.
     */
    public int quality = 0;
    private int definition;
    private int quality_value_min;
    private int quality_value_max;
    private int quality_value_standard;

    /**
     * Guards the restart logic: set true by onPushStarted or after the handler calls restartPush,
     * cleared whenever an error or network callback stops the push.
     */
    protected boolean isStarted = false;
    protected RestartHandler restartHandler;

    public TaoFaceFilter taoFaceFilter;

    public int cameraIndex = 1;

    // 推流地址
    public String rtmp_url;
    public String mRoomId;

    /**
     * Null until initAliPusher runs and null again after stopPusher, which is why the lifecycle
     * methods check it.
     */
    public AlivcLivePusher mAlivcLivePusher = null;
    public boolean isLiving = false;
    public SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;


    // 是否一直循环推本地视频
    public boolean videoThreadOn = false;

    public AlivcLivePushConfig mAlivcLivePushConfig;


    // 是否异步方式调用切后台接口
    public boolean mAsync = false;

    // 是否暂停了
    public boolean isPause = false;
    /**
     * Starts at 0 and is toggled between the front and back camera ids by switchCamera.
     */
    public int mCameraId;
    /**
     * Last current bitrate reported by onAdjustBitRate, reset to 0 on each onCreate.
     */
    public int curBitrate = 0;
    private AlivcResolutionEnum alivcResolutionEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtils.translucentStatusBar(BaseBroadcastingActivity.this, false);
        // dealWithIntent builds the pusher before restartHandler exists; the listeners only read
        // restartHandler when they fire.
        dealWithIntent(getIntent());
        restartHandler = new RestartHandler();
        curBitrate = 0;
    }

    /**
     * Reads cameraIndex from the activity's own intent, defaulting to 1, then loads stored values;
     * getDefinition must run before initAliPusher because the resolution, bitrates and fps are
     * chosen from quality.
     */
    protected void dealWithIntent(Intent data) {
        cameraIndex = getIntent().getIntExtra("cameraIndex", 1);
        getDefinition();
        getRtmpUrl();
        getRoomId();
        initAliPusher();
    }

    /**
     * Called with true when MSG_START is handled; empty here so subclasses can react to the stream
     * going live.
     */
    public void connectionStateChanged(boolean status) {
    }

    /**
     * Builds the push config from isPort, stored beauty values and quality, creates and
     * initialises the pusher, then attaches the error, info, network, background music and face
     * detect listeners.
     */
    public void initAliPusher() {
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        // isPort is read here, so a subclass must set it before this runs.
        mAlivcLivePushConfig.setPreviewOrientation(isPort ? AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT : AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        mAlivcLivePushConfig.setBeautyOn(true);
        mAlivcLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
        mAlivcLivePushConfig.setBeautyWhite(SharedPreferenceUtils.getWhiteValue(this));
        mAlivcLivePushConfig.setBeautyBuffing(SharedPreferenceUtils.getBuffing(this));
        mAlivcLivePushConfig.setBeautyRuddy(SharedPreferenceUtils.getRuddy(this));
        mAlivcLivePushConfig.setBeautyThinFace(SharedPreferenceUtils.getSlimFace(this));
        mAlivcLivePushConfig.setBeautyBigEye(SharedPreferenceUtils.getBigEye(this));
        mAlivcLivePushConfig.setBeautyShortenFace(SharedPreferenceUtils.getBuffing(this));
        mAlivcLivePushConfig.setBeautyCheekPink(SharedPreferenceUtils.getCheekpink(this));
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        // 分辨率,帧率,分辨率,默认为540p
        switch (quality) {
            case QUALITY_LOW:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_360P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1000);
                mAlivcLivePushConfig.setMinVideoBitrate(300);
                mAlivcLivePushConfig.setInitialVideoBitrate(800);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
                break;
            case QUALITY_MEDIUM:
            // QUALITY_AUTO, the initial 0 or any unlisted stored value lands here: 540P, target
            // 1200, min 400, initial 900, 20 fps, and quality is rewritten to QUALITY_MEDIUM so
            // later reads see 3.
            default:
                // 分辨率
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1200);
                mAlivcLivePushConfig.setMinVideoBitrate(400);
                mAlivcLivePushConfig.setInitialVideoBitrate(900);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
                quality = QUALITY_MEDIUM;
                quality_value_standard = QUALITY_MEDIUM_VALUE_STANDARD;
                quality_value_min = QUALITY_MEDIUM_VALUE_MIN;
                quality_value_max = QUALITY_MEDIUM_VALUE_MAX;
                break;
            case QUALITY_HEIGHT:
                // 分辨率
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1200);
                mAlivcLivePushConfig.setMinVideoBitrate(400);
                mAlivcLivePushConfig.setInitialVideoBitrate(1000);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
                break;
            case QUALITY_VERY_HEIGHT:
                // 分辨率
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1800);
                mAlivcLivePushConfig.setMinVideoBitrate(600);
                mAlivcLivePushConfig.setInitialVideoBitrate(1500);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
                break;
        }
        mAlivcLivePushConfig.setResolution(alivcResolutionEnum);
        mAlivcLivePushConfig.setEnableAutoResolution(true);
        mAlivcLivePushConfig.setEnableBitrateControl(true);
        mAlivcLivePushConfig.setFocusBySensor(true);
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);


        mAlivcLivePusher = new AlivcLivePusher();

        // If init throws, a toast is shown and finish() is called, but finish only schedules
        // closing, so the method still goes on to register listeners on the same pusher object.
        try {
            mAlivcLivePusher.init(SoftApplication.mContext, mAlivcLivePushConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showToast("初始化失败");
            finish();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showToast("初始化失败");
            finish();
        }

        // System and SDK errors are handled the same way: ignored when the error is null or the
        // push has not started, otherwise the push is stopped and a restart is scheduled.
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                if (error == null) return;
                if (isStarted) {
                    showToast("已断连,正在重连");
                    mAlivcLivePusher.stopPush();
                    isStarted = false;
                    // Because isStarted is now false, MSG_CHECKSPEED_RESTART handled 3000 ms later
                    // calls restartPush; if onPushStarted sets isStarted in the meantime the
                    // handler does nothing.
                    restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
                }
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                if (error == null) return;
                if (isStarted) {
                    showToast("已断连,正在重连");
                    mAlivcLivePusher.stopPush();
                    isStarted = false;
                    restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
                }
            }
        });


        mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {
                // Posted only while the push is not yet running.
                if (!isStarted) {
                    restartHandler.sendEmptyMessage(MSG_PUSHER_START);
                }
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher pusher) {

            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher pusher) {

            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                // The guard makes MSG_START fire once per change from stopped to started, so the
                // success toast and connectionStateChanged(true) do not repeat while already live.
                if (!isStarted) {
                    isStarted = true;
                    restartHandler.sendEmptyMessage(MSG_START);
                }
            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher pusher) {

            }

            @Override
            public void onPushPauesed(AlivcLivePusher pusher) {

            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {

            }

            @Override
            public void onPushStoped(AlivcLivePusher pusher) {

            }

            @Override
            public void onPushRestarted(AlivcLivePusher pusher) {
                // Toasts from callbacks are routed through restartHandler as MSG_SHOW so showToast
                // runs on the handler's thread.
                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "连接成功";
                message.sendToTarget();
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate) {
                Log.e("api2", " 当前码率：" + currentBitrate + "Kps, 目标码率：" + targetBitrate + "Kps");
                // Only the current value is kept; the target is logged and dropped.
                curBitrate = currentBitrate;
            }

            @Override
            public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {

            }

            @Override
            public void onDropFrame(AlivcLivePusher pusher, int countBefore, int countAfter) {

            }
        });


        mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher pusher) {
                // Shows a hint only; the push is not stopped for a poor network.
                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "弱网状态,建议切换到流畅";
                message.sendToTarget();
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher pusher) {

            }

            @Override
            public void onReconnectStart(AlivcLivePusher pusher) {

            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher pusher) {

            }

            @Override
            public void onReconnectFail(AlivcLivePusher pusher) {
                // Unlike the other failure paths this calls showToast directly and waits 5000 ms
                // rather than 3000 ms before the restart message.
                showToast("已断连,正在重连");
                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 5000);
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher pusher) {
                // Same stop and 3000 ms restart sequence as the error listener, with the toast
                // sent through the handler.
                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "已断连,正在重连";
                message.sendToTarget();
                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
            }

            @Override
            public void onConnectFail(AlivcLivePusher pusher) {
                // A failed connection follows the send-timeout path with a different toast text.
                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "已断连,正在重启";
                message.sendToTarget();
                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                // Returns null, so no replacement URL is handed back to the pusher.
                return null;
            }

            @Override
            public void onSendMessage(AlivcLivePusher pusher) {

            }
        });


        mAlivcLivePusher.setLivePushBGMListener(new AlivcLivePushBGMListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onStoped() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onResumed() {

            }

            @Override
            public void onProgress(long progress, long duration) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onDownloadTimeout() {

            }

            @Override
            public void onOpenFailed() {

            }
        });



        // taoFaceFilter is created inside customDetectCreate, so it stays null until the pusher
        // invokes that callback.
        mAlivcLivePusher.setCustomDetect(new AlivcLivePushCustomDetect() {
            @Override
            public void customDetectCreate() {
                taoFaceFilter = new TaoFaceFilter(getApplicationContext());
                taoFaceFilter.customDetectCreate();
            }

            @Override
            public long customDetectProcess(long texture, int textureWidth, int textureHeight, int textureFormat, int matrix, long extra) {
                if (taoFaceFilter != null) {
                    return taoFaceFilter.customDetectProcess(texture, textureWidth, textureHeight, textureFormat, matrix, extra);
                }
                // Returns 0 when the filter does not exist yet, and the texture is not processed.
                return 0;
            }

            @Override
            public void customDetectDestroy() {
                if (taoFaceFilter != null) {
                    taoFaceFilter.customDetectDestroy();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // isPause is set only when pause() returns without throwing, so a failed pause leaves
        // resume skipped in onResume.
        if (mAlivcLivePusher != null) {
            // 当主播切换到后台时，SDK暂停推流
            if (mAlivcLivePusher != null) {
                try {
                    mAlivcLivePusher.pause();
                    isPause = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Stops the push only if it is marked started, then always destroys the pusher; an
     * IllegalStateException from either call is printed and swallowed.
     */
    private void stopPusher() {
        if (null != mAlivcLivePusher) {
            try {
                if (isStarted) {
                    mAlivcLivePusher.stopPush();
                }
                mAlivcLivePusher.destroy();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        // Cleared even after a failure, so every later null check on mAlivcLivePusher skips the
        // pusher.
        mAlivcLivePusher = null;
        mAlivcLivePushConfig = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAlivcLivePusher != null) {
            // 当主播返回应用时，如果是之前是停止状态，SDK重新启动推流
            if (mAlivcLivePusher != null) {
                try {
                    // Resumes only after a successful pause; mAsync picks resumeAsync over the
                    // blocking resume.
                    if (isPause) {
                        if (mAsync) {
                            mAlivcLivePusher.resumeAsync();
                        } else {
                            mAlivcLivePusher.resume();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending message, including a scheduled restart and the repeating
        // MSG_CHECKBUFFER, and nothing in onStart or onResume posts them again.
        restartHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the pusher here means the activity cannot be reused for pushing after
        // onDestroy.
        stopPusher();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Flips mCameraId between the front and back ids before asking the pusher to switch; any
     * exception, including a null pusher, is printed and swallowed.
     */
    public void switchCamera() {
        try {
            if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
                mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
            } else {
                mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
            }
            mAlivcLivePusher.switchCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams raw frames from a file on external storage into the pusher on a new single-thread
     * executor, looping the file until stopYUV clears videoThreadOn.
     */
    public void startYUV(final Context context) {
        ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            private AtomicInteger atoInteger = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("LivePushActivity-readYUV-Thread"
                        + atoInteger.getAndIncrement());
                return thread;
            }
        });
        exec.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second before the first frame, then sets videoThreadOn so the loop
                    // can run.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videoThreadOn = true;
                try {
                    File yuvFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/capture0.yuv");
                    InputStream is = new FileInputStream(yuvFile);
                    // One frame of 720 by 1280 pixels at 1.5 bytes per pixel: 720 * 1280 * 3 / 2 =
                    // 1,382,400 bytes.
                    byte[] buffer = new byte[720 * 1280 * 3 / 2];
                    int length = is.read(buffer);
                    while (length > 0 && videoThreadOn) {

                        // Passes width 720, height 1280, stride 720, the frame size and a
                        // timestamp in microseconds from System.nanoTime() / 1000.
                        mAlivcLivePusher.inputStreamVideoData(buffer, 720, 1280, 720, 720 * 1280 * 3 / 2, System.nanoTime() / 1000, 0);
                        try {
                            // A 40 ms pause per frame caps the rate at about 25 frames per second,
                            // less once send time is added.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        length = is.read(buffer);
                        // At end of file the stream is reopened and read again, so the file plays
                        // in a loop rather than ending.
                        if (length <= 0) {
                            is.close();
                            is = new FileInputStream(yuvFile);
                            length = is.read(buffer);
                        }
                    }
                    is.close();
                    videoThreadOn = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The frame loop checks the flag once per frame, so it exits after the frame in progress and
     * closes the file.
     */
    public void stopYUV() {
        videoThreadOn = false;
    }

    public void getDefinition() {
        // QUALITY_MEDIUM is the fallback when nothing is stored; the value goes to both quality
        // and definition.
        quality = definition = com.quavovik.aiqiu.utils.SharedPreferenceUtils.getInstance().getDefinition(QUALITY_MEDIUM);
    }

    public void getRtmpUrl() {
        rtmp_url = com.quavovik.aiqiu.utils.SharedPreferenceUtils.getInstance().getRtmUrl();
    }

    public void getRoomId() {
        mRoomId = com.quavovik.aiqiu.utils.SharedPreferenceUtils.getInstance().getRoomId();
    }

    /**
     * Skips the toast once the activity is finishing.
     */
    public void showToast(String message) {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(this, message, Toast.LENGTH_LONG);
    }

    /**
     * Created in onCreate without a Looper argument, so it binds to the thread running onCreate
     * and handles every message there.
     */
    class RestartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    String message = (String) msg.obj;
                    showToast(message);
                    break;
                case MSG_START:
                    connectionStateChanged(true);//链接成功
                    showToast("连接成功,开始直播");
                    break;
                case MSG_BITRATE:

                    break;
                case MSG_CHECKBUFFER:
                    // Reposts itself every CHECK_BUFFER_TIME (10 s) with no other work, until
                    // onStop removes it.
                    restartHandler.sendEmptyMessageDelayed(MSG_CHECKBUFFER, CHECK_BUFFER_TIME);
                    break;
                case MSG_CHECKSPEED_RESTART:
                    // Restarts only if nothing has marked the push as started since the failure,
                    // then sets the flag so a second queued restart is skipped.
                    if (!isStarted) {
                        mAlivcLivePusher.restartPush();
                        isStarted = true;
                    }

                    break;
            }
        }
    }
}
