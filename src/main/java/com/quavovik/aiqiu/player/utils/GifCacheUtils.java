/*
 * Keeps a local copy of each gift's animation file in a hidden folder on external storage. getData
 * fetches the gift list, and refreshCacheData stores it and starts a background thread. For each
 * gift, that thread downloads the animation to "<id>.animationUrl" when the file is missing, or
 * when the URL saved in shared preferences under the gift id differs from the current one.
 * download reports success only when the bytes written match the declared content length. The URL
 * is saved to preferences only after a successful download, so a failed entry is retried on the
 * next refresh.
 */
package com.quavovik.aiqiu.player.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GifCacheUtils {
    /**
     * Created in the constructor; every cached file sits directly inside it, named after the gift
     * id.
     */
    private File cacheDirFile;
    private static final String CACHE_DIR_NAME = ".mfGifCache";
    private static GifCacheUtils mInstance = null;
    private List<GiftChannel> mAnims;

    /**
     * Lazily creates the single instance, and that first call also creates the cache directory if
     * it is absent.
     */
    public static GifCacheUtils instance() {
        if (mInstance == null)
            mInstance = new GifCacheUtils();
        return mInstance;
    }

    private GifCacheUtils() {
        cacheDirFile = new File(Environment.getExternalStorageDirectory(), CACHE_DIR_NAME);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
    }

    /**
     * Only a CODE_OK response with a non-null list triggers a refresh; failures are ignored and
     * existing files stay as they are.
     */
    public void getData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/gift/getGiftList"))
                .build()
                .getAsync(new ICallback<GiftResponse>() {
                    @Override
                    public void onSuccess(GiftResponse data) {
                        if (data != null && data.code == Constants.CODE_OK) {
                            if (data.data != null) {
                                refreshCacheData(data.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                    }
                });
    }

    /**
     * Replaces the stored list and starts a new AnimGetThread that walks the mAnims field.
     */
    public void refreshCacheData(List<GiftChannel> mAnims) {
        this.mAnims = mAnims;
        new AnimGetThread().start();
    }

    class AnimGetThread extends Thread {
        @Override
        public void run() {
            // Each gift is handled inside its own try, so an exception on one entry is printed and
            // the loop moves on to the next.
            for (int i = 0; i < mAnims.size(); i++) {
                try {
                    File f = new File(cacheDirFile, mAnims.get(i).id + ".animationUrl");
                    // Compares the current URL with the one saved in preferences after this id's
                    // last successful download.
                    boolean isLatest = TextUtils.equals(mAnims.get(i).animationUrl, SharedPreferenceUtils.get(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, "").toString());
                    if (!f.exists()) {
                        boolean anim = download(mAnims.get(i).animationUrl, f.getAbsolutePath());
                        Log.e("api2", "-----animationUrl download 文件不存在------>" + anim);
                        if (anim) {
                            SharedPreferenceUtils.put(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, mAnims.get(i).animationUrl);
                        }
                    } else {
                        if (!isLatest) {
                            // The old file must go first because download returns false without
                            // writing when the destination already exists.
                            f.delete();
                            File newFile = new File(cacheDirFile, mAnims.get(i).id + ".animationUrl");
                            boolean anim = download(mAnims.get(i).animationUrl, newFile.getAbsolutePath());
                            Log.e("api2", "-----animationUrl download 文件存在 尝试更新------>" + anim);
                            if (anim) {
                                SharedPreferenceUtils.put(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, mAnims.get(i).animationUrl);
                            }
                        } else {
                            Log.e("api2", "-----animationUrl download 文件为最新版本------>");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false without any network access when url is empty or destFile already exists.
     * Otherwise it streams the body in 1 KB chunks with a 5-second connect timeout. Identity
     * encoding is requested so the declared content length matches the bytes actually read.
     */
    public boolean download(String url, final String destFile) {
        if (TextUtils.isEmpty(url) || new File(destFile).exists()) {
            return false;
        }

        HttpURLConnection httpUrlConnetcion = null;
        InputStream instream = null;
        BufferedInputStream entity = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL myURL = new URL(url); // 获取连接
            httpUrlConnetcion = (HttpURLConnection) myURL.openConnection();
            httpUrlConnetcion.setConnectTimeout(5 * 1000);
            httpUrlConnetcion.setRequestProperty("Accept-Encoding", "identity");
            httpUrlConnetcion.connect(); // 连接设置获得数据流
            int total = httpUrlConnetcion.getContentLength();
            instream = httpUrlConnetcion.getInputStream();
            entity = new BufferedInputStream(instream);
            int current = 0;

            // destFile 为保存路径
            fileOutputStream = new FileOutputStream(new File(destFile));
            int lastPercent = 0;
            byte[] buf = new byte[1024];
            while (true) {
                int numread = entity.read(buf);
                if (-1 == numread) {
                    break;
                }
                fileOutputStream.write(buf, 0, numread);
                current += numread;

                if (lastPercent != current * 5 / total) {
                    lastPercent = current * 5 / total;
                }
            }

            // A short body, for example 3000 of 4096 bytes, deletes the partial file so the next
            // refresh finds it missing and downloads it again.
            if (current < total) {
                new File(destFile).delete();
            }
            return total == current;
        } catch (Exception e) {
            // Any exception also deletes whatever partial file was written and reports failure.
            Log.e("api2", "Error while download file " + url, e);
            new File(destFile).delete();
            return false;
        } finally {
            // Each close and the disconnect sit in separate tries, so one failing close does not
            // skip the rest.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    Log.e("api2", "Error while closing inputstream");
                }
            }
            if (entity != null) {
                try {
                    entity.close();
                } catch (IOException e) {
                    Log.e("api2", "Error while closing bis");
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e("api2", "Error while closing fos");
                }
            }
            if (httpUrlConnetcion != null) {
                try {
                    httpUrlConnetcion.disconnect();
                } catch (Exception e) {
                    Log.e("api2", "Error while disconnect HttpURLConnection");
                }
            }
        }
    }


}
