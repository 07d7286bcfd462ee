/*
 * Static facade that looks up the "AdManager" plugin through PluginUtil on every call; with no
 * plugin, the ready check returns false and showing does nothing.
 */
package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.PluginUtil;

/**
 * 广告管理插件的静态调用入口，插件不存在时不做处理
 */
public class AdManagerPao {

    /** 第三方开屏可以展示 */
    public static boolean isOpenScreenReady() {
        // The object registered under this name must implement IAdManager, or this cast throws
        // ClassCastException.
        IAdManager plugin = (IAdManager) PluginUtil.INSTANCE.getPlugin("AdManager");
        if (plugin != null) {
            return plugin.isOpenScreenReady();
        }
        return false;
    }

    /** 第三方开屏放进容器 */
    public static void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        IAdManager plugin = (IAdManager) PluginUtil.INSTANCE.getPlugin("AdManager");
        if (plugin != null) {
            plugin.showOpenScreen(container, callback);
        }
    }
}
