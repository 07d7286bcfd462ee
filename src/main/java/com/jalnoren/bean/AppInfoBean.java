/*
 * Plain holder for a package name, an app name and an open address, with a getter and a setter
 * each.
 */
package com.jalnoren.bean;

/**
 * 可更新的应用
 */
public class AppInfoBean {
    private String packageName;
    private String appName;
    private String openUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
