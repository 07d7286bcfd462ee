/*
 * Static facade over the "BBAdSystem" plugin: every method looks the plugin up again through
 * PluginUtil and forwards its arguments unchanged. With no plugin, the void calls do nothing and
 * the three data getters return an empty string instead of null.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.utils.PluginUtil;

/**
 * 自推广告数据插件的静态调用入口，插件不存在时不做处理
 */
public class BBAdSystemPao {

    public static void requestAdList(String type) {
        // The registered object must implement IBBAdSystem, or this cast throws
        // ClassCastException; the same holds in every method here.
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            // No reference to the plugin is kept between calls.
            plugin.requestAdList(type);
        }
    }

    public static String getADData(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            return plugin.getADData(type);
        }
        // Returns an empty string, not null, when no plugin is present, as getDefaultData and
        // getLocalApkData also do.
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

    public static String getLocalApkData(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            return plugin.getLocalApkData(type);
        }
        return "";
    }

    public static void writeShowTime(String key, String updateTime, String showNum) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            // The arguments are strings as given; nothing here parses updateTime or showNum.
            plugin.writeShowTime(key, updateTime, showNum);
        }
    }

    public static void openAdWebView(String adType, String openUrl, String adId, String systemBrowserFlag) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            plugin.openAdWebView(adType, openUrl, adId, systemBrowserFlag);
        }
    }

    public static void addAdWebView(String type) {
        IBBAdSystem plugin = (IBBAdSystem) PluginUtil.INSTANCE.getPlugin("BBAdSystem");
        if (plugin != null) {
            plugin.addAdWebView(type);
        }
    }
}
