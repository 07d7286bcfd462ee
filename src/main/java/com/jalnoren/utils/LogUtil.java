/*
 * Wraps android.util.Log: the one-argument methods use the "jalnoren" tag, and the ad log uses
 * "jalnoren-ad".
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "jalnoren";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** 临时调试日志 */
    public static void t(String msg) {
        Log.d(TAG, msg);
    }

    /** 广告日志，level 1 普通，2 错误 */
    public static void ad(String msg, int level) {
        // Any level of 2 or more logs as an error; 1, 0 or a negative level logs as info.
        if (level >= 2) {
            Log.e("jalnoren-ad", msg);
        } else {
            Log.i("jalnoren-ad", msg);
        }
    }
}
