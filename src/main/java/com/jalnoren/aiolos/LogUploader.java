/*
 * Tracks app usage sessions in one process-wide instance and uploads cached analytics events to a
 * log server. startSession begins a session or resumes the current one. stopSession, endSession,
 * onExit and sendInBackground close it: each measures elapsed seconds from sessionStart, passes
 * them to the registered LogSink collectors, adds them to a running total kept in preferences, and
 * records a session event through EventLogic. The stop, exit and background paths then call
 * sendLog, which reads a server timestamp with a GET, posts the compressed, encrypted JSON, and
 * clears the caches when the server answers status "1". A context must be set through init or
 * setContext before any session method runs, because they all read preferences through it.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话管理，负责上报日志
 */

public class LogUploader {
    /**
     * Written from the "timestamp" header of the GET in sendLog, on an OkHttp callback thread, and
     * sent as "ntp" by buildJson; it stays null until a GET response arrives.
     */
    private String serverTimestamp; // 服务器时间
    private Context context;
    /**
     * Set by onExit and notified from the type 3 upload callbacks, from the handler timeout, or at
     * once when no network is available.
     */
    private IOnExitListener exitListener;
    /**
     * Built with the constructor's Handler(Callback), which binds to the calling thread's Looper,
     * so the first getInstance call must come from a thread that has one.
     */
    private Handler handler;
    /**
     * 开始时间
     */
    private long sessionStart;
    /**
     * 上次停止会话的时间
     */
    private long lastStopTime;
    /**
     * 距上次停止的时间间隔
     */
    private long pauseDuration;
    private String appId, appSecret;
    /**
     * Seconds value read at the latest startSession; it becomes the new sessionStart after a stop.
     */
    private long lastRecordTime;
    private boolean enabled;
    /**
     * True after init or after a pause of more than 30 seconds; startSession then creates a new
     * uuid and clears the flag at its end, so dispatchTime still passes true to the collectors.
     */
    private boolean newSession;
    /**
     * Keyed by the sink's class name, so a second sink of the same class replaces the first;
     * iteration order is that of a HashMap.
     */
    private Map<String, LogSink> collectors;
    private IGetAppLastUseDurationListener lastUseDurationListener;
    /**
     * Created by startSession when null and cleared by each closing method after reportSession, so
     * a second close before the next start adds no session event.
     */
    private SessionState session;
    /**
     * Stays "0" until the first new session; a long pause also sets it back to "0" just before
     * startSession replaces it with a random UUID.
     */
    private String uuid = "0";
    private String sendTimeKey = "eventlogic_sendtime";
    /**
     * Preferences key for the seconds of use added up since the last new session began;
     * startSession hands the total to the listener and then zeroes it.
     */
    private String lastUseDurationKey = "aiolos_last_use_duration";

    /**
     * Private so that only InstanceHolder builds the instance.
     */
    private LogUploader() {
        collectors = new HashMap<>();
        // 退出超时后收到这个消息，通知退出监听器
        handler = new Handler(new Handler.Callback() {
            // Messages arrive only from sendLog type 3; returning false lets the Handler's own
            // handleMessage run as well.
            public boolean handleMessage(Message msg) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
                return false;
            }
        });
    }

    /**
     * 单例延迟加载
     *
     * @return 该类单例
     */
    public static synchronized LogUploader getInstance() {
        // InstanceHolder is loaded on the first call, and the instance is built then.
        return InstanceHolder.instance;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        // Makes the next startSession open a new session even when lastStopTime is still 0.
        this.newSession = true;
    }

    /**
     * 开始会话
     */
    public void startSession() {
        // All times here are whole seconds from TimeUtil.
        lastRecordTime = TimeUtil.currentTimeSeconds();
        // Nonzero only after a closing method actually closed the session. For example, a stop at
        // 1000 and a start at 1040 give a pause of 40, which is over 30 and so starts a new
        // session; a start at 1020 gives 20 and keeps the uuid, though sessionStart still moves to
        // 1020.
        if (lastStopTime != 0) {
            // 上次停止的时间不为0的时候
            sessionStart = lastRecordTime;
            // pauseDuration stays unchanged when lastStopTime is 0, such as on the first start or
            // after stopSession found the counter still active.
            pauseDuration = sessionStart - lastStopTime;
            // 如果间隔时间大于30秒，那么重置uuid和初始状态
            if (pauseDuration > 30) {
                uuid = "0";
                newSession = true;
            }
        }
        // 判断是否初始化，如果初始化，那么是一次新会话开始
        if (newSession) {
            // Any earlier value, including the "0" set just above, is replaced here.
            uuid = UUID.randomUUID() + "";
            AppInfo.sessionId = uuid;
            // The start event is followed by a cache write; a failure in that write is only
            // printed, so the session still starts.
            AiolosFacade.getInstance().recordEvent("app-83453d9998a24a0f821b456ecb907b78");
            try {
                EventLogic.getInstance().writeEventsToCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored total is cleared even when no listener is set, so each total is handed
            // out at most once.
            long lastDuration = PrefsStore.getLong(context, lastUseDurationKey, 0);
            if (lastDuration > 0 && lastUseDurationListener != null) {
                lastUseDurationListener.receive(lastDuration);
            }
            if (lastDuration > 0) {
                PrefsStore.putLong(context, lastUseDurationKey, 0);
            }
        }
        // The first start ever, with lastStopTime still 0, sets sessionStart here. A quick restart
        // keeps the earlier sessionStart, so the duration keeps running across short pauses.
        if (sessionStart == 0) {
            sessionStart = lastRecordTime;
        }
        if (session == null) {
            session = new SessionState();
        }
        // pauseDuration passed here can be the value from an earlier resume, because it changes
        // only when lastStopTime is nonzero.
        if (SessionCounter.isFirstAcquire(context)) {
            dispatchTime(pauseDuration);
        }
        // Cleared last, so dispatchTime above still reports a new session.
        newSession = false;
    }

    /**
     * 停止会话
     */
    public void stopSession() {
        // Left at 0 when the counter is still active, so the next startSession keeps the running
        // sessionStart and uuid.
        lastStopTime = 0;
        // Example: with sessionStart 1000 and a stop at 1300, duration is 300; collectors get 300,
        // the stored total grows by 300, and the event carries value "1000" and extra "300".
        if (!SessionCounter.isActive(context)) {
            try {
                lastStopTime = TimeUtil.currentTimeSeconds();
                long duration = lastStopTime - sessionStart;
                // newSession is normally false here, because startSession clears it.
                dispatchElapsed(duration);
                // 累加使用时长
                long lastTime = PrefsStore.getLong(context, lastUseDurationKey, 0);
                lastTime += duration;
                PrefsStore.putLong(context, lastUseDurationKey, lastTime);
                if (session != null) {
                    session.setStartTime(sessionStart);
                    session.setSessionUuid(uuid);
                    session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                    // reportSession sends the duration as the event extra.
                    session.setDuration(duration);
                    session.setActive(true);
                    reportSession();

                    // Cleared only after reportSession, which reads these fields.
                    session = null;
                }
                // 上传事件日志
                if (NetworkUtil.isNetworkAvailable(context)
                        && AreaLogic.getInstance().hasCountry()
                        && NetworkState.getInstance().isConnected()) {
                    sendLog(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 结束会话
     */
    public void endSession() {
        // Unlike stopSession, this closes the session without the SessionCounter check and without
        // an upload, and collectors get only the duration.
        lastStopTime = TimeUtil.currentTimeSeconds();
        // 计算间隔时间
        long duration = lastStopTime - sessionStart;
        // 派发时间
        dispatchDuration(duration);
        // 累加使用时长
        long lastTime = PrefsStore.getLong(context, lastUseDurationKey, 0);
        lastTime += duration;
        PrefsStore.putLong(context, lastUseDurationKey, lastTime);
        if (session != null) {
            session.setStartTime(sessionStart);
            session.setSessionUuid(uuid);
            session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
            session.setDuration(duration);
            session.setActive(true);
            reportSession();

            session = null;
        }
    }

    /**
     * 关闭应用操作
     *
     * @param listener 接口
     */
    public void onExit(IOnExitListener listener) {
        // Follows the same bookkeeping as endSession, then uploads with type 3 so that the exit
        // listener is told when the upload ends.
        try {
            lastStopTime = TimeUtil.currentTimeSeconds();
            long duration = lastStopTime - sessionStart;
            dispatchDuration(duration);
            // 累加使用时长
            long lastTime = PrefsStore.getLong(context, lastUseDurationKey, 0);
            lastTime += duration;
            PrefsStore.putLong(context, lastUseDurationKey, lastTime);
            if (session != null) {
                session.setStartTime(sessionStart);
                session.setSessionUuid(uuid);
                session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                session.setDuration(duration);
                session.setActive(true);
                reportSession();

                session = null;
            }
            // Stored before sendLog so that its callbacks and the handler timeout can reach the
            // listener.
            this.exitListener = listener;
            if (NetworkUtil.isNetworkAvailable(context)
                    && AreaLogic.getInstance().hasCountry()
                    && NetworkState.getInstance().isConnected()) {
                //上传日志
                sendLog(3);
            } else {
                // Without a usable network there is nothing to wait for, so the listener is told
                // at once.
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束会话并在新线程中上传日志
     */
    public void sendInBackground() {
        // The bookkeeping runs on the calling thread; only the network check and the upload move
        // to a new thread.
        lastStopTime = TimeUtil.currentTimeSeconds();
        long duration = lastStopTime - sessionStart;
        // 分发时长
        dispatchDuration(duration);
        // 累加使用时长
        long lastTime = PrefsStore.getLong(context, lastUseDurationKey, 0);
        lastTime += duration;
        PrefsStore.putLong(context, lastUseDurationKey, lastTime);
        if (session != null) {
            session.setStartTime(sessionStart);
            session.setSessionUuid(uuid);
            session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
            session.setDuration(duration);
            session.setActive(true);
            reportSession();

            session = null;
        }
        new Thread(new Runnable() {
            public void run() {
                if (NetworkUtil.isNetworkAvailable(context)
                        && AreaLogic.getInstance().hasCountry()
                        && NetworkState.getInstance().isConnected()) {
                    //上传日志
                    try {
                        // Type 4 makes sendLog hand over to CrashManager's default
                        // uncaught-exception handler after the post ends.
                        sendLog(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 派发时间
     *
     * @param duration 时长
     */
    public void dispatchTime(long duration) {
        // Passes the new-session flag, the duration and the current uuid to every registered sink;
        // with no sinks it does nothing.
        String who = null;
        if (collectors != null && collectors.size() > 0) {
            for (Map.Entry<String, LogSink> entry : collectors.entrySet()) {
                who = entry.getKey();
                entry.getValue().dispatch(newSession, duration, uuid);
            }
        }
    }

    /**
     * 派发经过的时间
     *
     * @param duration 时长
     */
    public void dispatchElapsed(long duration) {
        // Like dispatchTime but without the uuid, so a different dispatch overload of LogSink is
        // called.
        String who = null;
        if (collectors != null && collectors.size() > 0) {
            for (Map.Entry<String, LogSink> entry : collectors.entrySet()) {
                who = entry.getKey();
                entry.getValue().dispatch(newSession, duration);
            }
        }
    }

    /**
     * 派发会话时长
     */
    private void dispatchDuration(long duration) {
        // Passes only the duration, through the single-argument dispatch overload.
        String who = null;
        if (collectors != null && collectors.size() > 0) {
            for (Map.Entry<String, LogSink> entry : collectors.entrySet()) {
                who = entry.getKey();
                entry.getValue().dispatch(duration);
            }
        }
    }

    /**
     * 设置最后使用时间监听器
     *
     * @param listener 监听器
     */
    public void setLastUseDurationListener(IGetAppLastUseDurationListener listener) {
        this.lastUseDurationListener = listener;
    }

    /**
     * 注册收集器，以类名为键
     *
     * @param performer 收集器
     */
    public void registerCollector(LogSink performer) {
        // Throws a NullPointerException on a null performer, since the key comes from getClass.
        String who = performer.getClass().getName();
        collectors.put(who, performer);
    }

    public void reset() {
    }

    /**
     * 发送会话Session
     */
    private void reportSession() {
        // Each caller sets the fields and marks the session active just before calling, so both
        // guards only stop calls with no session.
        if (session == null) {
            return;
        }
        if (!session.isActive()) {
            return;
        }
        // Example: a session started at 1000 that lasted 300 becomes a type "10" event with value
        // "1000" and extra "300", which is added and then written to the cache.
        EventRecord record = new EventRecord();
        record.setEventId(session.getEventId());
        record.setEventValue(session.getStartTime() + "");
        record.setSessionId(session.getSessionUuid());
        record.setEventExtra(session.getDuration() + "");
        record.setEventType("10");
        record.setAppVersion(AppInfo.versionName);
        EventLogic.getInstance().addEvent(record);
        try {
            EventLogic.getInstance().writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        this.context = context;
        this.enabled = true;
    }

    /**
     * 上传日志
     *
     * @param type 类型
     */
    public void sendLog(final int type) {
        // AppInfo.logServer wins when set; otherwise the stored base address is decrypted. The
        // same url serves the GET and the POST.
        String url = (AppInfo.logServer != null ? AppInfo.logServer : DesUtil.decrypt(AppInfo.dataOne, DesUtil.generateKey("PtRYi3sp7TOR69UrKEIicA=="))) + "/index.php/Api/Log/revice";
        // The GET only supplies the server timestamp; its response is closed once the header is
        // read.
        HttpClient2.getInstance().get(url, new Callback() {
            public void onResponse(Call call, Response response) {
                try {
                    Headers headers = response.headers();
                    serverTimestamp = headers.get("timestamp");
                    response.close();
                    List<String> events = EventLogic.getInstance().getCachedEvents();
                    // With no cached events nothing is posted, and only the type 3 timer still
                    // reaches the exit listener.
                    if (events != null && events.size() > 0) {
                        ConfigInfo config = ConfigManager.getInstance().buildConfig();
                        TextRecord textRecord = DeviceModule.getInstance().getTextRecord();
                        RecordHolder holder = new RecordHolder();
                        holder.setConfig(config);
                        holder.setRecord(textRecord);
                        holder.setEntries(events);
                        // Throws when any cached event is not valid JSON; the outer catch prints
                        // it and nothing is posted.
                        String result = encodePayload(holder);
                        Map<String, String> params = new HashMap<>();
                        params.put("data", result);
                        // The tag "8.1" matches the "sve" value written by buildJson.
                        HttpClient2.getInstance().postWithTag(url, params, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failed post leaves every cache in place for a later upload.
                                if (type == 3) {
                                    if (exitListener != null) {
                                        exitListener.onExit();
                                    }
                                } else if (type == 4) {
                                    CrashManager.get().defaultUnCaughtExceptionHandler();
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // Caches are cleared only on an HTTP success whose JSON has status
                                // "1"; any other reply keeps them and skips the type 3 and type 4
                                // follow-ups.
                                if (response != null && response.isSuccessful()) {
                                    try {
                                        String respString = response.body().string();
                                        JSONObject jsonObject = new JSONObject(respString);
                                        String status = jsonObject.getString("status");
                                        if ("1".equals(status)) {
                                            //上传成功，清空本地数据
                                            EventLogic.getInstance().flushEvents();
                                            // 删除模块日志缓存
                                            ModuleLogic.getInstance().deleteCacheFile();
                                            // 删除事件插桩缓存
                                            EventTracker.getInstance().clearCache();
                                            // 删除归因缓存
                                            CrossAppTracker.getInstance().clearCache();
                                            // 删除page缓存
                                            PageTracker.getInstance().deleteCacheFile();
                                            // Runs only after all five caches have been cleared.
                                            if (AiolosFacade.getInstance().isDebug()) {
                                                Log.e("com.sinyee.jalnoren", "\u3010babybus-aiolos\u3011upload success!");
                                            }
                                            if (type == 3) {
                                                if (exitListener != null) {
                                                    exitListener.onExit();
                                                }
                                            } else if (type == 4) {
                                                CrashManager.get().defaultUnCaughtExceptionHandler();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Closed on every path, including a non-success reply or a parse
                                // failure.
                                if (response != null) {
                                    response.close();
                                }
                            }
                        }, "8.1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If the timestamp GET fails, nothing is posted. The type 3 fallback timer still runs,
            // and the background send hands the crash on to the default handler at once.
            public void onFailure(Call call, IOException e) {
                // Only type 4 reacts here; type 3 relies on the timer scheduled below.
                if (type == 4) {
                    CrashManager.get().defaultUnCaughtExceptionHandler();
                }
            }
        });
        // Scheduled right after the GET is queued, so the exit listener is reached within about
        // 3000 ms even when neither request returns.
        if (type == 3 && handler != null) {
            //当前事件：退出app
            //发送日志之后再退出app，最长等待3000ms，超过就主动通知退出
            handler.sendMessageDelayed(new Message(), 3000);
        }
    }

    /**
     * 加密并压缩上传数据
     *
     * @param holder 传入参数
     * @return 编码结果
     */
    private String encodePayload(RecordHolder holder) throws JSONException {
        // In debug mode the plain JSON, device fields included, is written to the log before
        // encryption.
        JSONObject j = buildJson(holder);
        if (AiolosFacade.getInstance().isDebug()) {
            Log.e("com.jalnoren.aiolos", "\u3010babybus-aiolos\u3011j:" + j.toString());
        }
        // Encrypts first and then compresses, so the receiver must decompress before it decrypts.
        return GzipUtil.compress(CipherUtil.encrypt(j.toString(), CryptoKeyProvider.getKey()));
    }

    /**
     * 构建上报的JSON
     *
     * @param holder 具体信息
     * @return jSONObject数据
     */
    private JSONObject buildJson(RecordHolder holder) throws JSONException {
        // Device and config fields come from the holder; location, module, flow, utm, page and
        // crash data are read here from their own singletons.
        ConfigInfo config = holder.getConfig();
        TextRecord textRecord = holder.getRecord();
        List<String> entries = holder.getEntries();

        JSONObject root = new JSONObject();
        // These four device fields are added only when deviceType is "2" and sendDeviceIds is set.
        if (AppInfo.deviceType.equals("2") && AppInfo.sendDeviceIds) {
            root.put("ime", textRecord.getImei());
            root.put("mac", textRecord.getMacAddress());
            root.put("aid", textRecord.getAndroidId());
            root.put("bti", textRecord.getBuildTime());
        }
        root.put("aky", config.getSourceKey());
        root.put("did", textRecord.getDeviceId());
        root.put("bid", textRecord.getBuildId());
        root.put("dtp", textRecord.getModel());
        root.put("dbr", textRecord.getBrand());
        root.put("dla", textRecord.getLanguage());
        root.put("dre", textRecord.getResolution());
        root.put("dve", textRecord.getOsVersion());
        root.put("dvt", textRecord.getDeviceType());

        root.put("apk", config.getPackageName());
        root.put("ave", config.getAppVersion());
        root.put("ach", config.getSourceValue());
        root.put("ctr", AreaLogic.getInstance().getCountry());
        root.put("pro", AreaLogic.getInstance().getProvince());
        root.put("cty", AreaLogic.getInstance().getCity());
        root.put("car", AreaLogic.getInstance().getCarrier());

        JSONArray arrayEntries = new JSONArray();
        if (entries != null && entries.size() > 0) {
            for (String e : entries) {
                // Each cached entry must parse as a JSON object; one bad entry throws and stops
                // the whole upload.
                arrayEntries.put(new JSONObject(e));
            }
        }

        root.put("data", arrayEntries);

        // Only null is checked here, so an empty module array is still sent under "parent", while
        // utm, page and crash below are left out when empty.
        JSONArray arrayModule = ModuleLogic.getInstance().getCachedRecords();
        if (arrayModule != null) {
            JSONObject moduleObjection = new JSONObject();
            moduleObjection.put("data", arrayModule);
            root.put("parent", moduleObjection);
        }
        // 事件插桩
        JSONArray arrayEvent = EventTracker.getInstance().readCache();
        if (arrayEvent != null) {
            root.put("flow", arrayEvent);
        }
        // 归因缓存
        JSONArray utmEvent = CrossAppTracker.getInstance().readCachedEvents();
        if (utmEvent != null && utmEvent.length() > 0) {
            root.put("utm", utmEvent);
        }
        // 页面统计
        JSONArray pageEvent = PageTracker.getInstance().getCachedPages();
        if (pageEvent != null && pageEvent.length() > 0) {
            root.put("page", pageEvent);
        }
        // crash缓存的上传
        JSONArray crashEvent = PageTracker.getInstance().readCppCachedPages();
        if (crashEvent != null && crashEvent.length() > 0) {
            root.put("crash", crashEvent);
        }
        // A null timestamp makes org.json drop the "ntp" key rather than send it.
        root.put("ntp", serverTimestamp);
        root.put("sve", "8.1");
        return root;
    }

    /**
     * Holds the values that reportSession turns into a session event; it is an inner class, so
     * each instance holds a reference to the uploader.
     */
    class SessionState {
        private String eventId;
        private long startTime;
        private long duration;
        private boolean active;
        private String sessionUuid;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public String getSessionUuid() {
            return sessionUuid;
        }

        public void setSessionUuid(String sessionUuid) {
            this.sessionUuid = sessionUuid;
        }
    }

    /**
     * Holder class that builds the single instance when getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final LogUploader instance = new LogUploader();
    }
}
