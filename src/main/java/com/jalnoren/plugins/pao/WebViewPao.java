/*
 * Facade over the "WebView" plugin, looked up on each call; both methods pass their arguments
 * through and do nothing when the plugin is absent.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IWebView;
import com.jalnoren.utils.PluginUtil;

/**
 * 网页插件的静态调用入口，插件不存在时不做处理
 */
public class WebViewPao {

    public static void openWebNavigator(String url, int type) {
        // The registered object must implement IWebView, or this cast throws ClassCastException.
        IWebView plugin = (IWebView) PluginUtil.INSTANCE.getPlugin("WebView");
        if (plugin != null) {
            plugin.openWebNavigator(url, type);
        }
    }

    public static void showCampaignWebviewActivity(com.jalnoren.bean.CampaignBean campaign) {
        IWebView plugin = (IWebView) PluginUtil.INSTANCE.getPlugin("WebView");
        if (plugin != null) {
            plugin.showCampaignWebviewActivity(campaign);
        }
    }
}
