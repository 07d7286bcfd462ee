package com.jalnoren.plugins.interfaces;

/**
 * 家长中心插件
 */
public interface IParentCenter {
    boolean isLogin();

    void showParentCenter();
}
