package com.jalnoren.plugins.interfaces;

/**
 * 广告管理插件（横幅、第三方开屏）
 */
public interface IAdManager {
    boolean isOpenScreenReady();
}
