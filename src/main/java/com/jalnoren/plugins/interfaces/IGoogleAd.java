/*
 * Contract that returns ad data as a string for a given type.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 国际版广告数据插件
 */
public interface IGoogleAd {
    String getADData(String type);
}
