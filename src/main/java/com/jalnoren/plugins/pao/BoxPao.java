/*
 * Forwards to the "Box" plugin, which is looked up on each call; without it, isOpenLocalBox is
 * false and openLocalBox does nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IBox;
import com.jalnoren.utils.PluginUtil;

/**
 * 本地盒子插件的静态调用入口，插件不存在时不做处理
 */
public class BoxPao {

    public static boolean isOpenLocalBox() {
        // The registered object must implement IBox, or this cast throws ClassCastException.
        IBox plugin = (IBox) PluginUtil.INSTANCE.getPlugin("Box");
        if (plugin != null) {
            return plugin.isOpenLocalBox();
        }
        return false;
    }

    public static void openLocalBox() {
        IBox plugin = (IBox) PluginUtil.INSTANCE.getPlugin("Box");
        if (plugin != null) {
            plugin.openLocalBox();
        }
    }
}
