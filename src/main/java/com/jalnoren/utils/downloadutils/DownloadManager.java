/*
 * Downloads files inside the app over OkHttp on a shared pool of three threads. getDownloadInfo
 * derives the destination path from the link. singleDownload then marks the task as downloading,
 * streams the body into a .tmp file beside the target and renames that file into place. The result
 * is written into the DownloadInfo state, and then the listener, if there is one, is called on the
 * worker thread.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用内下载：在后台线程下载到临时文件，完成后改名；状态变化时回调（5 完成，4 失败）
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public interface DownloadListener {
        void doDownload(DownloadInfo info);
    }

    public static DownloadManager get() {
        return INSTANCE;
    }

    /**
     * @param ext      文件后缀（含点），为空时取链接的后缀
     * @param fileName 文件名（不含后缀），为空时取链接的文件名
     * @param dir      保存目录
     */
    public DownloadInfo getDownloadInfo(String url, String ext, String fileName, String dir) {
        // Only a null ext or fileName falls back to the link; an empty string is used as given.
        // For "a/b/game.apk?v=2" with both null and dir "d", urlName is "game.apk", name is
        // "game", suffix is ".apk" and the path is "d/game.apk".
        String urlName = url.substring(url.lastIndexOf('/') + 1);
        int query = urlName.indexOf('?');
        if (query >= 0) {
            urlName = urlName.substring(0, query);
        }
        // The test dot > 0 keeps a name with a leading dot, such as ".cfg", whole and gives it no
        // suffix.
        int dot = urlName.lastIndexOf('.');
        String name = fileName != null ? fileName : (dot > 0 ? urlName.substring(0, dot) : urlName);
        String suffix = ext != null ? ext : (dot > 0 ? urlName.substring(dot) : "");
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.path = new File(dir, name + suffix).getPath();
        return info;
    }

    public void singleDownload(final DownloadInfo info, final DownloadListener listener) {
        // Set on the caller's thread before queuing, so the task reads as downloading while it
        // waits for a pool thread.
        info.state = DownloadInfo.STATE_DOWNLOADING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(info.path);
                File temp = new File(info.path + ".tmp");
                try (Response response = client.newCall(new Request.Builder().url(info.url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code() + " " + info.url);
                    }
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        IOUtil.copy(in, out);
                    }
                    // Deleting the old file first clears the way for renameTo, which can fail when
                    // the target already exists.
                    target.delete();
                    if (!temp.renameTo(target)) {
                        throw new java.io.IOException("rename failed " + target);
                    }
                    info.state = DownloadInfo.STATE_FINISHED;
                } catch (Exception e) {
                    LogUtil.e("download failed: " + e);
                    temp.delete();
                    info.state = DownloadInfo.STATE_FAILED;
                }
                if (listener != null) {
                    listener.doDownload(info);
                }
            }
        });
    }
}
