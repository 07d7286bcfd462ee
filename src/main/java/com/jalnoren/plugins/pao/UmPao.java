/*
 * Forwards events straight to the UmengAnalytics singleton with no plugin lookup, so every call
 * logs.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.umeng.UmengAnalytics;

/**
 * 友盟统计的静态调用入口
 */
public class UmPao {

    public static void sendEvent(String key) {
        UmengAnalytics.get().sendEvent(key);
    }

    public static void sendEvent(String key, String value) {
        UmengAnalytics.get().sendEvent(key, value);
    }
}
