/*
 * Contract for the login state, opening the center, and game-log records.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 家长中心插件
 */
public interface IParentCenter {
    boolean isLogin();

    void showParentCenter();

    /** 游戏的使用记录 */
    void addGameLog(String message, String code, int type);
}
