/*
 * Keeps one configuration key and value, together with the application context, in a lazily
 * created singleton, and turns them into a ConfigInfo on request. Callers call init first, and
 * isReady reports whether that has happened. buildConfig combines the stored key and value with
 * AppInfo's package name and version name.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 管理配置的类
 */
public class ConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context appContext;

    private String configKey;

    private String configValue;

    private ConfigManager() {

    }

    private static class ConfigManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ConfigManager instance = new ConfigManager();
    }

    /**
     * 获取单例
     */
    public static synchronized ConfigManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0],
                ConfigManager.class);
        if (result.isSupported) {
            return (ConfigManager) result.result;
        }
        return ConfigManagerHolder.instance;
    }

    /**
     * Replaces context, key and value together on every call. Nothing is fetched or written to
     * disk here.
     */
    public void init(Context context,String key,String value) {
        this.appContext = context;
        this.configKey = key;
        this.configValue = value;

    }

    /**
     * init 之后才能生成上报配置
     */
    public boolean isReady() {
        return appContext != null;
    }

    /**
     * Does not check isReady, so before init the result carries a null key and value. AppInfo
     * fields are read at each call, and a new ConfigInfo is returned every time.
     */
    public ConfigInfo buildConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728()", new Class[0], ConfigInfo.class);
        if (result.isSupported) {
            return (ConfigInfo) result.result;
        }
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setSourceKey(configKey);
        configInfo.setPackageName(AppInfo.packageName);
        configInfo.setAppVersion(AppInfo.versionName);
        configInfo.setSourceValue(configValue);
        return configInfo;
    }
}
