package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.utils.PluginUtil;

/**
 * 自推广告数据插件的静态调用入口，插件不存在时不做处理
 */
public class BBAdSystemPao {

    public static void requestAdList(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            plugin.requestAdList(type);
        }
    }

    public static String getADData(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            return plugin.getADData(type);
        }
        return "";
    }

    public static void handleLocalData(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }

    public static String getDefaultData(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            return plugin.getDefaultData(type);
        }
        return "";
    }
}
