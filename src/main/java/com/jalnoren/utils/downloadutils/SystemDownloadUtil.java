/*
 * Queues APK downloads with the Android DownloadManager and tracks each one by the id the service
 * returns. download skips a key that is already running, clears the destination, enqueues the
 * request and calls startDownload. One completion receiver, registered on first use, hands each id
 * to finished, which drops the entry and calls downloadComplete only when the service reports
 * success.
 */
package com.jalnoren.utils.downloadutils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.utils.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用系统下载服务下载安装包到 PathUtil.getApkPath(包名)，完成时通知监听
 */
public class SystemDownloadUtil {
    private static final SystemDownloadUtil INSTANCE = new SystemDownloadUtil();
    private final Map<Long, SystemDownloadInfo> running = new HashMap<>();
    private boolean receiving;

    public static SystemDownloadUtil get() {
        return INSTANCE;
    }

    public synchronized void download(SystemDownloadInfo info) {
        // A key already in the map gets continueDownload and no second request; the listener is
        // required both here and for startDownload.
        for (SystemDownloadInfo other : running.values()) {
            if (other.getKey().equals(info.getKey())) {
                info.getListener().continueDownload(info);
                return;
            }
        }
        listen();
        File apk = new File(PathUtil.getApkPath(info.getKey()));
        apk.getParentFile().mkdirs();
        // Any earlier file at the path is deleted before the service writes there.
        apk.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()))
                .setTitle(info.getTitle())
                .setDestinationUri(Uri.fromFile(apk))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        running.put(manager().enqueue(request), info);
        info.getListener().startDownload(info);
    }

    private DownloadManager manager() {
        return (DownloadManager) App.get().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void listen() {
        if (receiving) {
            return;
        }
        receiving = true;
        App.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an id gives -1, which matches no entry.
                finished(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void finished(long id) {
        SystemDownloadInfo info;
        synchronized (this) {
            // The entry is removed in every case, so a failed download sends no callback but lets
            // the same key be downloaded again.
            info = running.remove(id);
        }
        if (info == null) {
            return;
        }
        try (Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                info.getListener().downloadComplete(info);
            }
        }
    }
}
