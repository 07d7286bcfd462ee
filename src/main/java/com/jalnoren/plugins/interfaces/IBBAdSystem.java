package com.jalnoren.plugins.interfaces;

/**
 * 自推广告数据插件
 */
public interface IBBAdSystem {
    void requestAdList(String type);

    String getADData(String type);

    void handleLocalData(String type);

    String getDefaultData(String type);
}
