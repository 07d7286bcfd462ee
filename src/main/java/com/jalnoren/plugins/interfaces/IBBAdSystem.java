/*
 * Contract behind BBAdSystemPao, keyed by ad type: request lists, return ad, default and local-apk
 * data as strings, record show times and handle ad web views.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 自推广告数据插件
 */
public interface IBBAdSystem {
    void requestAdList(String type);

    String getADData(String type);

    void handleLocalData(String type);

    String getDefaultData(String type);

    String getLocalApkData(String type);

    void writeShowTime(String key, String updateTime, String showNum);

    void openAdWebView(String adType, String openUrl, String adId, String systemBrowserFlag);

    void addAdWebView(String type);
}
