/*
 * Looks up plugin instances by name through PluginManager, with an optional existence check first.
 */
package com.jalnoren.utils

import com.jalnoren.managers.PluginManager

/**
 * 按名称取插件实例
 */
object PluginUtil {

    /** 插件不存在时返回 null */
    fun getPlugin(name: String): Any? {
        // Checking first means an unknown name returns null without calling getPlugin.
        if (!PluginManager.get().checkPluginIsExist(name)) return null
        return getPluginWithoutCheck(name)
    }

    fun getPluginWithoutCheck(name: String): Any? {
        return PluginManager.get().getPlugin(name)
    }
}
