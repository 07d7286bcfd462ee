/*
 * Lifecycle contract: show, pause, resume and remove, plus a logo-view query.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 启动页插件
 */
public interface IStartupView {
    /** 在游戏主界面上显示启动页 */
    void show();

    void pause();

    void resume();

    void remove();

    boolean isShowNineLogoView();
}
