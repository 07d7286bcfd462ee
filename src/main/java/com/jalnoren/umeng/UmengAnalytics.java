/*
 * Eager singleton whose send methods each write one info-level log line under the tag
 * UmengAnalytics, joining arguments with spaces; the map variants print {label=value}.
 */
package com.jalnoren.umeng;

import android.util.Log;

import com.jalnoren.aiolos.AiolosFacade;

/**
 * 友盟统计入口。友盟的统计服务不在本工程中，事件写入日志；sendEvent4Aiolos 同时记入 aiolos。
 */
public class UmengAnalytics {
    private static final String TAG = "UmengAnalytics";
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String key) {
        Log.i(TAG, key);
    }

    public void sendEvent(String key, String value) {
        Log.i(TAG, key + " " + value);
    }

    public void sendEvent(String key, String value, boolean flag) {
        Log.i(TAG, key + " " + value + " " + flag);
    }

    public void sendEventWithMap(String key, String label, String value) {
        // For example, sendEventWithMap("apk_update", "stage", "done") logs apk_update
        // {stage=done}.
        Log.i(TAG, key + " {" + label + "=" + value + "}");
    }

    public void sendEventWithMap(String key, String label, String value, boolean flag) {
        Log.i(TAG, key + " {" + label + "=" + value + "} " + flag);
    }

    public void sendEvent4Aiolos(String eventId, String arg1, String arg2) {
        Log.i(TAG, eventId + " " + arg1 + " " + arg2);
        // Logging happens before the AiolosFacade call, so the log line appears even if recording
        // throws.
        AiolosFacade.getInstance().recordEventWithArgs(eventId, arg1, arg2);
    }
}
