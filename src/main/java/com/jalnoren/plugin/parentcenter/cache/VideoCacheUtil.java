/*
 * Maps an update time string to video/<updateTime>.mp4 under the app cache folder. A video counts
 * as cached only when that path exists as a regular file.
 */
package com.jalnoren.plugin.parentcenter.cache;

import com.jalnoren.app.App;

import java.io.File;

/**
 * 广告视频缓存：每个视频按更新时间存一个文件
 */
public class VideoCacheUtil {

    public static File getCacheFile(String updateTime) {
        return new File(new File(App.get().getCacheDir(), "video"), updateTime + ".mp4");
    }

    public static boolean isCached(String updateTime) {
        return getCacheFile(updateTime).isFile();
    }
}
