/*
 * Returns ad data from the "GoogleAd" plugin for a type, or an empty string when no plugin is
 * registered.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IGoogleAd;
import com.jalnoren.utils.PluginUtil;

/**
 * 国际版广告数据插件（本工程中没有它的代码）的静态调用入口，插件不存在时不做处理
 */
public class GoogleAdPao {

    public static String getADData(String type) {
        IGoogleAd plugin = (IGoogleAd) PluginUtil.INSTANCE.getPlugin("GoogleAd");
        if (plugin != null) {
            return plugin.getADData(type);
        }
        return "";
    }
}
