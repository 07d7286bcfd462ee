/*
 * Forwards startup-view calls to the "StartupView" plugin; each method calls plugin() twice, once
 * for the null check and once for the call, so each does two lookups.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IStartupView;
import com.jalnoren.utils.PluginUtil;

/**
 * 启动页插件的静态调用入口，插件不存在时不做处理
 */
public class StartupViewPao {

    private static IStartupView plugin() {
        return (IStartupView) PluginUtil.INSTANCE.getPlugin("StartupView");
    }

    public static void show() {
        if (plugin() != null) {
            plugin().show();
        }
    }

    public static void pause() {
        if (plugin() != null) {
            plugin().pause();
        }
    }

    public static void resume() {
        if (plugin() != null) {
            plugin().resume();
        }
    }

    public static void remove() {
        if (plugin() != null) {
            plugin().remove();
        }
    }

    public static boolean isShowNineLogoView() {
        // The short-circuit && skips the second lookup when none is found, giving false.
        return plugin() != null && plugin().isShowNineLogoView();
    }
}
