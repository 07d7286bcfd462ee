/*
 * Contract reached through AdManagerPao: a readiness query and a call that places the open-screen
 * ad in a container, with a callback.
 */
package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 广告管理插件（横幅、第三方开屏）
 */
public interface IAdManager {
    boolean isOpenScreenReady();

    void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback);
}
