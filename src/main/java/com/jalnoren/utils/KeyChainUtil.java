/*
 * Singleton string store backed by the "jalnoren_keychain" shared-preferences file; UserUtil reads
 * the baby age from it.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 钥匙串：游戏和家长中心共用的键值存储
 */
public class KeyChainUtil {
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.get().getSharedPreferences("jalnoren_keychain", Context.MODE_PRIVATE);
    }

    public void setKeyChain(String key, String value) {
        // commit writes to disk synchronously, so the value is persisted by the time this call
        // returns; its success result is ignored.
        prefs().edit().putString(key, value).commit();
    }

    /** 不存在时返回 null */
    public String getKeyChain(String key) {
        return prefs().getString(key, null);
    }

    public String getKeyChain(String key, String def) {
        return prefs().getString(key, def);
    }

    public void deleteKeyChain(String key) {
        // Also committed synchronously; removing a key that is not there has no effect.
        prefs().edit().remove(key).commit();
    }
}
