/*
 * Times named events in seconds and hands each finished one to EventLogic as a type "1"
 * EventRecord. startEvent stores a record and a start time per id in a concurrent map. endEvent
 * removes that entry, so each start is reported at most once. applyOffsets and refresh bracket a
 * pause and shift every running start forward by its length.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 计时事件：startEvent 记下开始时间，endEvent 把时长作为事件交给 EventLogic。
 * 应用在后台的时间不计入（applyOffsets 记下暂停时间，refresh 把开始时间顺延）。
 */
public class EventTimer {
    private static final EventTimer INSTANCE = new EventTimer();

    private final Map<String, Running> running = new ConcurrentHashMap<>();
    private long pausedAt;

    private static class Running {
        EventRecord record;
        long start;
    }

    public static EventTimer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        pausedAt = 0;
    }

    public void startEvent(String eventId) {
        startEvent(eventId, null, null);
    }

    public void startEvent(String eventId, String arg1, String arg2) {
        Running event = new Running();
        event.start = TimeUtil.currentTimeSeconds();
        event.record = new EventRecord();
        event.record.setEventId(eventId);
        event.record.setEventType("1");
        event.record.setEventArg1(arg1);
        event.record.setEventArg2(arg2);
        event.record.setAppVersion(AppInfo.versionName);
        // A second start for the same id replaces the first and discards its start time.
        running.put(eventId, event);
    }

    /** 结束计时：事件值为开始时间，附加值为时长（秒） */
    public void endEvent(String eventId) {
        Running event = running.remove(eventId);
        if (event == null) {
            return;
        }
        event.record.setSessionId(AppInfo.sessionId);
        event.record.setEventValue(event.start + "");
        // An event started at 1000 and ended at 1060 gives the value "1000" and the extra "60".
        event.record.setEventExtra((TimeUtil.currentTimeSeconds() - event.start) + "");
        EventLogic.getInstance().addEvent(event.record);
    }

    /** 应用暂停 */
    public void applyOffsets() {
        pausedAt = TimeUtil.currentTimeSeconds();
    }

    /** 应用恢复：暂停的时间不计入进行中的事件 */
    public void refresh() {
        if (pausedAt > 0) {
            // A pausedAt of zero means no pause is pending; pausing at 2000 and resuming at 2030
            // moves every running start 30 seconds later, and a second applyOffsets without a
            // refresh overwrites the earlier pause time.
            long paused = TimeUtil.currentTimeSeconds() - pausedAt;
            for (Running event : running.values()) {
                event.start += paused;
            }
            pausedAt = 0;
        }
    }
}
