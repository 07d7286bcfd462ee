/*
 * Checks existence through PluginManager rather than PluginUtil; no Pay call is forwarded.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.managers.PluginManager;

/**
 * 付费插件的静态调用入口（本工程中没有它的代码）
 */
public class PayPao {

    public static boolean hasPayPlugin() {
        return PluginManager.get().checkPluginIsExist("Pay");
    }
}
