/*
 * Singleton that forwards event and tracking calls to AiolosFacade, choosing recordEventWithArgs
 * or startTrackWithMap by overload, and reads the Android ID straight from secure settings.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.provider.Settings;

import com.jalnoren.aiolos.AiolosFacade;

import java.util.Map;

/**
 * 应用侧的 aiolos 统计入口
 */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String eventId) {
        AiolosFacade.getInstance().recordEvent(eventId);
    }

    public void recordEvent(String eventId, String label) {
        AiolosFacade.getInstance().recordEvent(eventId, label);
    }

    /**
     * A call with exactly two strings picks the label overload above, not this one.
     */
    public void recordEvent(String eventId, String arg1, String arg2) {
        AiolosFacade.getInstance().recordEventWithArgs(eventId, arg1, arg2);
    }

    public void startTrack(String key, String createType, String value) {
        AiolosFacade.getInstance().startTrack(key, createType, value);
    }

    public void startTrack(String key, String createType, Map<String, String> dataMap) {
        AiolosFacade.getInstance().startTrackWithMap(key, createType, dataMap);
    }

    /**
     * Read on every call, not cached; PlatformSystem.getAndroidId goes through here.
     */
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
