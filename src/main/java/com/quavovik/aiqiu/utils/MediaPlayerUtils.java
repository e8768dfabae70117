package com.quavovik.aiqiu.utils;

import android.media.MediaPlayer;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;

/**
 * 金币领取提示音
 */
public class MediaPlayerUtils {

    private static MediaPlayerUtils mInstance;
    private MediaPlayer mMediaPlayer;

    public static synchronized MediaPlayerUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayerUtils();
        }
        return mInstance;
    }

    public void startPlayer() {
        closeMedia();
        try {
            mMediaPlayer = MediaPlayer.create(SoftApplication.mContext, R.raw.coin_receive);
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeMedia() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }
}
