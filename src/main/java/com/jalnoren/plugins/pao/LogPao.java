/*
 * Uses the same lookup as ParentCenterPao, under "ParentCenter"; arguments pass through unchanged
 * and nothing is queued when the lookup fails.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.utils.PluginUtil;

/**
 * 使用记录的静态调用入口：交给家长中心插件，插件不存在时不做处理
 */
public class LogPao {

    public static void addGameLog(String message, String code, int type) {
        IParentCenter plugin = (IParentCenter) PluginUtil.INSTANCE.getPlugin("ParentCenter");
        if (plugin != null) {
            plugin.addGameLog(message, code, type);
        }
    }
}
