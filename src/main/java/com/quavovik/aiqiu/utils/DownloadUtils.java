package com.quavovik.aiqiu.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统 DownloadManager 下载安装包，完成后调起安装
 */
public class DownloadUtils {

    private final Context mContext;
    private final DownloadManager mDownloadManager;
    private long mDownloadId;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == mDownloadId) {
                checkStatus();
            }
        }
    };

    public DownloadUtils(Context context, String url, String name) {
        this.mContext = context.getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadAPK(url, name);
    }

    private void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(name);
        request.setDescription("正在下载" + name);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        mDownloadId = mDownloadManager.enqueue(request);
        mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ToastUtil.showShort(mContext, "开始下载" + name);
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadId);
        Cursor cursor = mDownloadManager.query(query);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    installAPK();
                    mContext.unregisterReceiver(mReceiver);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToastUtil.showShort(mContext, "下载失败");
                    mContext.unregisterReceiver(mReceiver);
                }
            } else {
                // 下载已被取消或删除
                mContext.unregisterReceiver(mReceiver);
            }
        } finally {
            cursor.close();
        }
    }

    private void installAPK() {
        Uri apkUri = mDownloadManager.getUriForDownloadedFile(mDownloadId);
        if (apkUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
