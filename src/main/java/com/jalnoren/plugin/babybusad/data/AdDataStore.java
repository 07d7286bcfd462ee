/*
 * Keeps ad data as files under one SD card directory: a key-value store with one file per key, the
 * channel's default ad JSON, and downloaded images for default ads. A single eagerly built
 * instance is shared, and every path is built from getDir, so all methods work in the same folder.
 */
package com.jalnoren.plugin.babybusad.data;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;

/**
 * SD 卡上的广告数据：每个键一个文件，渠道的默认广告文件和它的图片
 */
public class AdDataStore {
    private static final AdDataStore INSTANCE = new AdDataStore();
    public static final String CHANNEL_FILE = "default_ads.json";

    public static AdDataStore getInstance() {
        return INSTANCE;
    }

    public String getDir() {
        return PathUtil.getSelfPath() + "addata/";
    }

    /** 首次安装时清掉 SD 卡上以前安装留下的数据 */
    public void initFirstInstall() {
        // The preference flag makes the wipe happen only once: after "1" is stored, later calls
        // skip it, so data written afterwards survives.
        if (SpUtil.getString("ad_store_installed", "").isEmpty()) {
            BBFileUtil.removeDirectory(getDir());
            SpUtil.putString("ad_store_installed", "1");
        }
    }

    /** 下载本渠道的默认广告文件 */
    public void downloadChannelFiles() {
        // For channel "x", the URL is the resource URL plus channel/x/default_ads.json, and the
        // file is saved into getDir.
        String url = UrlUtil.getUrl4ResourceUrl() + "channel/" + App.get().channel + "/" + CHANNEL_FILE;
        DownloadManager.get().singleDownload(DownloadManager.get().getDownloadInfo(url, null, null, getDir()), null);
    }

    /** 下载默认广告中不在 assets 里的图片 */
    public void downloadAdImages() {
        for (DefaultDataBean bean : DefaultSelfAdManager.get().getAllLists()) {
            for (String image : new String[]{bean.getImage(), bean.getVerticalImage()}) {
                // Skips empty names, images found in assets, and images whose file already exists
                // at getImagePath, so repeated calls fetch only what is missing.
                if (!TextUtils.isEmpty(image) && !DefaultSelfAdManager.get().isAsset(image)
                        && !new File(getImagePath(image)).exists()) {
                    DownloadInfo info = DownloadManager.get().getDownloadInfo(UrlUtil.getUrl4ResourceUrl() + image, null, null, getDir() + "images");
                    DownloadManager.get().singleDownload(info, null);
                }
            }
        }
    }

    /** 下载的默认广告图片 */
    public String getImagePath(String image) {
        return getDir() + "images/" + StringUtil.getFileName(image);
    }

    public void putString(String key, String value) {
        // The key is used directly as the file name inside getDir, so it must be a valid file
        // name.
        IOUtil.writeString(new File(getDir(), key), value);
    }

    /** 不存在时为空 */
    public String getString(String key) {
        return IOUtil.readString(new File(getDir(), key));
    }
}
