/*
 * Process-wide registry mapping plugin names to plugin objects, backed by a HashMap. The instance
 * is created lazily, through a holder class, on the first get().
 */
package com.jalnoren.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件注册表：App 启动时按插件名注册本工程中有代码的插件
 */
public class PluginManager {

    private final Map<String, Object> plugins = new HashMap<>();

    public static PluginManager get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private final static PluginManager INSTANCE = new PluginManager();
    }

    /**
     * Registering the same name again replaces the earlier plugin, and checkPluginIsExist stays
     * true.
     */
    public void register(String name, Object plugin) {
        plugins.put(name, plugin);
    }

    public boolean checkPluginIsExist(String name) {
        return plugins.containsKey(name);
    }

    public Object getPlugin(String name) {
        return plugins.get(name);
    }
}
