/*
 * Shows the exit dialog through the "Shutdown" plugin when the per-call lookup finds one;
 * otherwise the call has no effect.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IShutdown;
import com.jalnoren.utils.PluginUtil;

/**
 * 退出插件的静态调用入口，插件不存在时不做处理
 */
public class ShutdownPao {

    public static void showExitDialog() {
        IShutdown plugin = (IShutdown) PluginUtil.INSTANCE.getPlugin("Shutdown");
        if (plugin != null) {
            plugin.showExitDialog();
        }
    }
}
