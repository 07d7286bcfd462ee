/*
 * Collects behaviour events in memory and saves them as JSON lines in a cache file. One shared
 * instance is set up through init, which creates the in-memory list, opens the cache file and
 * starts EventTimer. Events logged before init are not kept. Each logging call builds an
 * EventRecord and adds it to the list. writeEventsToCache then appends every pending record to the
 * file and empties the list. Timed events are handed to EventTimer, and the cache is written once
 * they end. getCachedEvents reads the file back line by line, and flushEvents empties it.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * 描述：行为事件业务类
 */
public class EventLogic {
    /**
     * The holder class is loaded only on the first getInstance call, so class initialisation
     * creates the instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final EventLogic INSTANCE = new EventLogic();
    }

    private EventLogic() {
    }

    public static synchronized EventLogic getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Application context from init, used here only to open the cache file.
     */
    private Context context;
    private String appId;
    private String appKey;

    //事件列表（写入内存）
    private CopyOnWriteArrayList<EventRecord> eventList;

    //用于缓存的文件
    private File cacheFile;

    /**
     * 缓存文件的文件名
     */
    private String cacheName = "event.cache";

    /**
     * 传入上下文、appId和appKey
     *
     * @param appContext
     * @param appId
     * @param appKey
     */
    public void init(Context appContext, String appId, String appKey) {
        this.context = appContext;
        this.appId = appId;
        this.appKey = appKey;

        // The list must exist first, because addEvent and writeEventsToCache both do nothing while
        // it is null.
        initEventList();
        EventTimer.getInstance().init(appContext);
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void refresh() {
        EventTimer.getInstance().refresh();
    }

    public void syncEvents() {
        EventTimer.getInstance().applyOffsets();
    }

    /**
     * 触发一个简单行为事件，不需要指定后两个参数
     *
     * @param eventId 事件名称
     */
    public void logEvent(String eventId) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.setEventId(eventId);
        eventRecord.setSessionId(AppInfo.sessionId);
        // Simple events use type "0" and extra "0". The value is the current time in seconds as
        // decimal text, so 12345 seconds becomes "12345".
        eventRecord.setEventType("0");
        eventRecord.setEventValue(TimeUtil.currentTimeSeconds() + "");
        // eventArg1 and eventArg2 stay null here, so the getters make the written JSON hold "未设置"
        // for both.
        eventRecord.setEventExtra("0");
        eventRecord.setAppVersion(AppInfo.versionName);
        addEvent(eventRecord);
        //缓存一份
        try {
            // A failed write is only printed, so logging carries on. Because the list is cleared
            // only after a full write, the record stays queued for the next attempt.
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发一个复杂行为事件，后两个参数为空时读取结果为 "未设置"
     *
     * @param eventId   事件名称
     * @param eventArg1
     * @param eventArg2
     */
    public void logEventWithArgs(String eventId, String eventArg1, String eventArg2) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.setEventId(eventId);
        eventRecord.setSessionId(AppInfo.sessionId);
        eventRecord.setEventType("0");
        eventRecord.setEventValue(TimeUtil.currentTimeSeconds() + "");
        eventRecord.setEventExtra("0");
        eventRecord.setEventArg1(eventArg1);
        eventRecord.setEventArg2(eventArg2);
        eventRecord.setAppVersion(AppInfo.versionName);
        addEvent(eventRecord);
        //缓存一份
        try {
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始记录一个计时事件
     *
     * @param eventId 事件名称
     */
    public void startEvent(String eventId) {
        EventTimer.getInstance().startEvent(eventId);
    }

    /**
     * 开始记录一个带参数的计时事件
     *
     * @param eventId   事件名称
     * @param eventArg1
     * @param eventArg2
     */
    public void startEventWithArgs(String eventId, String eventArg1, String eventArg2) {
        EventTimer.getInstance().startEvent(eventId, eventArg1, eventArg2);
    }

    /**
     * 交给计时器处理后缓存一份事件
     *
     * @param eventId 事件名称
     */
    public void endEvent(String eventId) {
        EventTimer.getInstance().endEvent(eventId);
        //缓存一份
        try {
            // Every record the list holds at this point is written, including records added by
            // earlier calls that could not be saved.
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getCachedEvents() {
        return readCacheFile();
    }

    /**
     * 添加一个行为事件记录
     *
     * @param eventRecord
     */
    public synchronized void addEvent(EventRecord eventRecord) {
        // A null record, or a call made before init has created the list, is dropped without an
        // error.
        if (eventRecord != null && eventList != null) {
            eventList.add(eventRecord);
        }
    }

    /**
     * 清空缓存文件
     */
    public void flushEvents() {
        saveToCacheFile();
    }


    private void initEventList() {
        // The null check keeps records already queued if init runs again, while the cache file is
        // reopened each time.
        if (eventList == null) {
            eventList = new CopyOnWriteArrayList<>();
        }
        cacheFile = FileUtil.openFile(context, cacheName);
    }

    /**
     * 将内存中的事件逐条写入缓存文件
     */
    @SneakyThrows
    public synchronized void writeEventsToCache() {
        // @SneakyThrows lets checked JSON or file exceptions escape without a throws clause. The
        // logging methods in this class catch them. An empty list writes nothing and logs nothing.
        if (eventList != null && eventList.size() > 0) {
            // addEvent waits for this lock, so no record is added between the loop and the clear.
            for (EventRecord eventRecord : eventList) {
                JSONObject j = new JSONObject();
                // Each record becomes one JSON object with short keys. The getters replace null
                // arguments and a null session id with defaults, so those keys always carry text.
                j.put("eid", eventRecord.getEventId());
                j.put("eud", eventRecord.getSessionId());
                j.put("etp", eventRecord.getEventType());
                j.put("eva", eventRecord.getEventValue());
                j.put("eex", eventRecord.getEventExtra());
                j.put("ea1", eventRecord.getEventArg1());
                j.put("ea2", eventRecord.getEventArg2());
                j.put("ave", eventRecord.getAppVersion());
                String line = j.toString();
                // Each object goes on its own line, so readCacheFile yields one serialised record
                // per entry.
                FileUtil.appendLine(cacheFile, line, true);
            }
            //用完清空列表
            eventList.clear();
            // The success message appears only in debug mode and only after at least one record
            // was written.
            if (AiolosFacade.getInstance().isDebug())
                Log.e("com.example.analytics", "【jalnoren-aiolos】EventLogic writeDataEventToCache success!");
        }
    }

    /**
     * 读取缓存文件
     */
    public List<String> readCacheFile() {
        // Reading does not clear the file, so records stay there until flushEvents is called.
        return FileUtil.readLines(cacheFile);
    }

    /**
     * 清空缓存文件
     */
    public void saveToCacheFile() {
        // This empties the cache file rather than saving to it; flushEvents calls it.
        FileUtil.clearFile(cacheFile);
    }
}
