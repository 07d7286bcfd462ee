/*
 * Per-platform open-screen contract: a checkBanner test on a config item, plus showOpenScreen into
 * a container with a callback.
 */
package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 第三方广告平台插件：开屏
 */
public interface IOpenScreen {
    boolean checkBanner(AdConfigItemBean item);

    /** 把开屏广告放进容器 */
    void showOpenScreen(AdConfigItemBean item, ViewGroup container, IShowOpenScreenCallback callback);
}
