/*
 * Calls showRest on the "Rest" plugin if the per-call lookup finds it; otherwise nothing happens.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IRest;
import com.jalnoren.utils.PluginUtil;

/**
 * 休息插件的静态调用入口，插件不存在时不做处理
 */
public class RestPao {

    public static void showRest() {
        IRest plugin = (IRest) PluginUtil.INSTANCE.getPlugin("Rest");
        if (plugin != null) {
            plugin.showRest();
        }
    }
}
