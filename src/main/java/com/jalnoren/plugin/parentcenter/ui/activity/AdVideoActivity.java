/*
 * Plays an ad video full screen from a local cache file chosen by the "updateTime" extra. If that
 * file is missing, it downloads the "url" extra to the same place and plays it once the download
 * finishes.
 */
package com.jalnoren.plugin.parentcenter.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.jalnoren.plugin.parentcenter.cache.VideoCacheUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;

/**
 * 广告视频（extra url 为视频链接，updateTime 为缓存的键）：先下载到缓存再播放
 */
public class AdVideoActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        final File cached = VideoCacheUtil.getCacheFile(getIntent().getStringExtra("updateTime"));
        // A cache hit plays at once and skips the download.
        if (cached.isFile()) {
            play(cached);
            return;
        }
        DownloadInfo info = DownloadManager.get().getDownloadInfo(getIntent().getStringExtra("url"), ".mp4",
                cached.getName().replace(".mp4", ""), cached.getParent());
        DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(final DownloadInfo done) {
                // Only STATE_FINISHED plays; any other state leaves the view empty.
                if (done.state == DownloadInfo.STATE_FINISHED) {
                    UIUtil.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            play(cached);
                        }
                    });
                }
            }
        });
    }

    private void play(File file) {
        videoView.setVideoPath(file.getPath());
        videoView.start();
    }
}
