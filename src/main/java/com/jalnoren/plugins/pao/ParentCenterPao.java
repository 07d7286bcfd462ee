/*
 * Looks up the "ParentCenter" plugin on each call; without it, isLogin reports false, the same as
 * a logged-out state, and showParentCenter does nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.utils.PluginUtil;

/**
 * 家长中心插件的静态调用入口，插件不存在时不做处理
 */
public class ParentCenterPao {

    public static boolean isLogin() {
        IParentCenter plugin = (IParentCenter) PluginUtil.INSTANCE.getPlugin("ParentCenter");
        if (plugin != null) {
            return plugin.isLogin();
        }
        return false;
    }

    public static void showParentCenter() {
        IParentCenter plugin = (IParentCenter) PluginUtil.INSTANCE.getPlugin("ParentCenter");
        if (plugin != null) {
            plugin.showParentCenter();
        }
    }
}
