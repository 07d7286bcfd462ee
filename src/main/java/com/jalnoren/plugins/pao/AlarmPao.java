/*
 * Forwards hint requests to the "Alarm" plugin, which is looked up on each call; with no plugin
 * the hint is dropped.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAlarm;
import com.jalnoren.utils.PluginUtil;

/**
 * 提醒插件的静态调用入口，插件不存在时不做处理
 */
public class AlarmPao {

    public static void showHint(String tipType) {
        IAlarm plugin = (IAlarm) PluginUtil.INSTANCE.getPlugin("Alarm");
        if (plugin != null) {
            plugin.showHint(tipType);
        }
    }
}
