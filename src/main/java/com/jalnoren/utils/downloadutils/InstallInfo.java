/*
 * Describes one app to install: its package name, which names the APK file and keys the pending
 * install in InstallUtil, plus an ad type, an optional listener and an optional OpenAppBean.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.bean.OpenAppBean;

/**
 * 要安装的应用：包名（安装包以它命名）、广告信息、监听
 */
public class InstallInfo {
    private final String packageName;
    private final String adtype;
    /**
     * Set before installing to receive startInstall and installComplete; null means neither is
     * called.
     */
    private InstallListener installListener;
    private OpenAppBean openAppBean;

    /**
     * Without an ad type, the empty string is stored.
     */
    public InstallInfo(String packageName) {
        this(packageName, "");
    }

    public InstallInfo(String packageName, String adtype) {
        this.packageName = packageName;
        this.adtype = adtype;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdtype() {
        return adtype;
    }

    public InstallListener getInstallListener() {
        return installListener;
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public OpenAppBean getOpenAppBean() {
        return openAppBean;
    }

    public void setOpenAppBean(OpenAppBean openAppBean) {
        this.openAppBean = openAppBean;
    }
}
