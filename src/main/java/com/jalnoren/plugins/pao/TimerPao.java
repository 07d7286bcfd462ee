/*
 * Starts and stops the "Timer" plugin, cast to the UsageTimer class itself rather than to an
 * interface, so the registered object must be a UsageTimer.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.timer.usage.UsageTimer;
import com.jalnoren.utils.PluginUtil;

/**
 * 计时插件（UsageTimer）的静态调用入口，插件不存在时不做处理
 */
public class TimerPao {

    public static void startTime() {
        UsageTimer timer = (UsageTimer) PluginUtil.INSTANCE.getPlugin("Timer");
        if (timer != null) {
            timer.start();
        }
    }

    public static void stopTime() {
        UsageTimer timer = (UsageTimer) PluginUtil.INSTANCE.getPlugin("Timer");
        if (timer != null) {
            timer.stop();
        }
    }
}
