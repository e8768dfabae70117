// Stand-in for the maker's customised ijkplayer sample widget IjkVideoView (tv.danmaku.ijk; a native video
// renderer, not served and not loadable under Robolectric): a plain black view that takes a path, keeps the
// player state (preparing, prepared, playing, paused) and, on the main thread, reports the first frame
// (MEDIA_INFO_VIDEO_RENDERING_START) once it is prepared and started, so the players' code runs.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    /** 是否硬解码 */
    public boolean mCanhwDecode;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
    };
    private String mPath;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private boolean mRenderingStarted;
    private int mCurrentAspectRatio;

    private IMediaController mMediaController;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    private final Runnable mPrepareTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != STATE_PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(mPath)) {
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            mCurrentState = STATE_PREPARED;
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final Runnable mRenderingStartTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == STATE_PLAYING && !mRenderingStarted) {
                mRenderingStarted = true;
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mMediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * 0 适应 1 填充 3 16:9 4 4:3
     */
    public void setCurrentAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setVideoPath(String path) {
        release();
        mPath = path;
        mCurrentState = STATE_PREPARING;
        mHandler.post(mPrepareTask);
        requestLayout();
        invalidate();
    }

    public void start() {
        if (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED) {
            mCurrentState = STATE_PLAYING;
            if (!mRenderingStarted) {
                mHandler.post(mRenderingStartTask);
            }
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public void stopPlayback() {
        release();
        mTargetState = STATE_IDLE;
    }

    private void release() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.removeCallbacks(mRenderingStartTask);
        mPath = null;
        mRenderingStarted = false;
        mCurrentState = STATE_IDLE;
    }
}
