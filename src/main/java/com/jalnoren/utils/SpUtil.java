/*
 * Reads and writes values in the "jalnoren_sp" preferences file through the application context, a
 * file separate from the keychain. Every getter returns def when the key is missing.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 应用内的键值存储（不需要传 Context）
 */
public class SpUtil {
    private static final String NAME = "jalnoren_sp";

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        // Reading a key stored with another type throws ClassCastException rather than returning
        // def.
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, unlike the keychain's
        // synchronous commit.
        prefs().edit().putString(key, value).apply();
    }
}
