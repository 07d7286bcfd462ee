/*
 * Holds one APK to hand to the system download service: its link, a key used as the package name
 * for the file path and the duplicate check, an ad type, a notification title, a required listener
 * and an optional OpenAppBean.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.bean.OpenAppBean;

/**
 * 交给系统下载服务的一个安装包：链接、应用包名（key）、下载标题或广告信息、监听
 */
public class SystemDownloadInfo {
    private final String url;
    private final String key;
    private final String adtype;
    private final String title;
    private final SystemDownloadListener listener;
    private OpenAppBean openAppBean;

    /** title 为下载通知的标题 */
    public SystemDownloadInfo(String url, String key, String title, SystemDownloadListener listener) {
        // The four-argument form stores an empty ad type.
        this(url, key, "", title, listener);
    }

    public SystemDownloadInfo(String url, String key, String adtype, String adPackage, SystemDownloadListener listener) {
        this.url = url;
        this.key = key;
        this.adtype = adtype;
        // The fourth argument is stored as the notification title.
        this.title = adPackage;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getTitle() {
        return title;
    }

    public SystemDownloadListener getListener() {
        return listener;
    }

    public OpenAppBean getOpenAppBean() {
        return openAppBean;
    }

    public void setOpenAppBean(OpenAppBean openAppBean) {
        this.openAppBean = openAppBean;
    }
}
