/*
 * Facade over the "Verify" plugin; the three-argument overload passes type 0, and both overloads
 * do nothing when the lookup finds no plugin.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.PluginUtil;

/**
 * 家长验证插件的静态调用入口，插件不存在时不做处理
 */
public class VerifyPao {

    public static void showVerify(int kind, int code, String place) {
        // The registered object must implement IVerify, or this cast throws ClassCastException.
        IVerify plugin = (IVerify) PluginUtil.INSTANCE.getPlugin("Verify");
        if (plugin != null) {
            plugin.showVerify(kind, code, place, 0);
        }
    }

    public static void showVerify(int kind, int code, String place, int type) {
        IVerify plugin = (IVerify) PluginUtil.INSTANCE.getPlugin("Verify");
        if (plugin != null) {
            plugin.showVerify(kind, code, place, type);
        }
    }
}
