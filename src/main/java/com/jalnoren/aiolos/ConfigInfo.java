/*
 * Plain data holder for one configuration entry: a key and value, plus the package name and app
 * version it belongs to. ConfigManager.buildConfig fills it in through the setters.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 配置信息
 */
public class ConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 配置key
     */
    private String sourceKey;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 包版本
     */
    private String appVersion;


    /**
     * 配置值
     */
    private String sourceValue;

    /**
     * Package-private, so instances can be created only within this package, for example by
     * ConfigManager.
     */
    ConfigInfo() {

    }



    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }
}
