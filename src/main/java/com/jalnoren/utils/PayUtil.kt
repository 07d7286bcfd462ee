/*
 * Reads the PAY_OPEN boolean from manifest metadata, defaulting to false.
 */
package com.jalnoren.utils

import com.jalnoren.app.App

/**
 * 付费相关开关
 */
object PayUtil {

    /** 付费去广告开关（manifest 的 PAY_OPEN），未设置时关闭 */
    fun isPayOpen(): Boolean {
        return App.get().METADATA.getBoolean("PAY_OPEN", false)
    }
}
