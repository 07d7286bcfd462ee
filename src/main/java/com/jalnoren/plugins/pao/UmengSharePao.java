/*
 * Facade over the "UmengShare" plugin; dataComplete is false and share does nothing when the
 * per-call lookup finds no plugin.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IUmengShare;
import com.jalnoren.utils.PluginUtil;

/**
 * 分享插件的静态调用入口，插件不存在时不做处理
 */
public class UmengSharePao {

    public static boolean dataComplete(int platform) {
        IUmengShare plugin = (IUmengShare) PluginUtil.INSTANCE.getPlugin("UmengShare");
        return plugin != null && plugin.dataComplete(platform);
    }

    public static void share(String json) {
        IUmengShare plugin = (IUmengShare) PluginUtil.INSTANCE.getPlugin("UmengShare");
        if (plugin != null) {
            plugin.share(json);
        }
    }
}
