package com.jalnoren.utils

import android.text.TextUtils

object PC_KeyChainUtils {

    /**
     * 设置 key 和 value
     * @param key
     * @param value
     */
    fun setKeyData(key: String, value: String) {
        KeyChainUtil.get().setKeyChain(key, value)
    }

    /**
     * 用给定的 value 覆盖 key 对应的数据
     * @param key
     * @param value
     */
    fun clearKeyData(key: String, value: String) {
        // Writes value through the same call as setKeyData, so nothing is removed.
        KeyChainUtil.get().setKeyChain(key, value)
    }

    /**
     * 获取 key对应的value数据
     * @param key
     */
    fun getValues(key: String): String {
        // Missing and empty values both come back as "".
        return getValues(key, "")
    }

    /**
     * 获取 key对应的value数据，为空时返回 default
     * @param key
     * @param default
     */
    fun getValues(key: String, default: String): String {
        val keyChain = KeyChainUtil.get()
            .getKeyChain(key, default)
        // Falls back to default when the stored value is empty as well as when it is null, so an
        // empty string stored under key never reaches the caller.
        return if (TextUtils.isEmpty(keyChain)) default else keyChain
    }

    /**
     * 写入更新标记。
     */
    fun setUpdateValues() {
        setKeyData("PC_Updateinfo", "1")
    }
}
