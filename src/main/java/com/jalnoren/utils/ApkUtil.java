/*
 * Answers questions about this app's build and about other apps on the device: the release region
 * from manifest metadata, whether a package is installed, whether its package file is downloaded
 * and can be parsed, and how to launch it. Installation is handed to ApkDownloadManager. The file
 * location comes from PathUtil.getApkPath, so isDownloaded and the installer look at the same
 * path.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnoren.managers.ApkDownloadManager;

import java.io.File;

import com.jalnoren.app.App;

/**
 * 应用与安装包
 */
public class ApkUtil {

    /** 发行地区（manifest 的 APP_REGION）：cn 国内版，intl 国际版，intl_cn 国内渠道的国际版 */
    private static String region() {
        // Missing metadata falls back to "cn", so a build without the setting counts as domestic.
        return App.get().METADATA.getString("APP_REGION", "cn");
    }

    public static boolean isInternationalApp() {
        // Prefix match: both "intl" and "intl_cn" give true, while "cn" gives false.
        return region().startsWith("intl");
    }

    public static boolean isDomesticChannelInternationalApp() {
        // Exact match, so only "intl_cn" qualifies and plain "intl" does not.
        return "intl_cn".equals(region());
    }

    public static boolean isInstalled(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return false;
        }
        try {
            // Only whether the lookup succeeds matters; the package manager throws
            // NameNotFoundException for an unknown package, which becomes false.
            App.get().getPackageManager().getPackageInfo(appKey, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开已安装的应用；closeSelf 时关闭当前界面 */
    public static void launchApp(String appKey, boolean closeSelf) {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(appKey);
        if (intent == null) {
            return;
        }
        // The intent is started from the application context rather than an activity, which
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
        // The current screen is finished only after the target has been started, and only when one
        // is tracked.
        Activity current = App.get().getCurAct();
        if (closeSelf && current != null) {
            current.finish();
        }
    }

    /** 安装包已下载 */
    public static boolean isDownloaded(String appKey) {
        return new File(PathUtil.getApkPath(appKey)).isFile();
    }

    /** 安装已下载的安装包，带上统计用的广告信息 */
    public static void installApkWithInfo(String appKey, String adInfo) {
        ApkDownloadManager.get().installPublicApk(appKey, adInfo);
    }

    /** 安装包完整（能读出包信息） */
    public static boolean apkIsComplete(String apkPath) {
        // A truncated or corrupt file cannot be parsed, so the archive info comes back null.
        return App.get().getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    public static void installApk(String appKey) {
        // Passes empty ad info for installs that have no ad to attribute.
        installApkWithInfo(appKey, "");
    }

    /** 用浏览器打开链接 */
    public static void openBrowser(String url, int flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
