/*
 * Acts as a single entry point that an app calls to drive analytics. init stores the context, app
 * id and version and passes them to a fixed sequence of module singletons. The lifecycle methods
 * (onResume, onPause, onStop, endSession, onExit) fan each host event out to those same modules,
 * and the record, start, end and track methods forward each call to EventLogic, EventTracker,
 * CrossAppTracker, PageTracker or ModuleLogic. On resume, checkAndStart sends logs once the area
 * and config modules are ready, or asks DelayHandler to try again one second later. The debug flag
 * only adds logging and, for the startTrack variants, warning toasts.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

/**
 * aiolos入口
 */
public class AiolosFacade {
    /**
     * These four fields are set by init, and context is later read by checkAndStart and by the
     * debug toasts; debug stays false until setDebug is called.
     */
    private String appId;
    private String appVersion;
    private boolean debug;
    private Context context;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * singleton, and throws if that thread has none, so the first getInstance call needs a Looper
     * thread such as the main thread.
     */
    private final DelayHandler handler = new DelayHandler();

    /******************* Construct & on Init **********************************/
    public static synchronized AiolosFacade getInstance() {
        // The holder class is loaded on the first call, so INSTANCE and its DelayHandler are
        // created then, on the calling thread.
        return InstanceHolder.INSTANCE;
    }

    private AiolosFacade() {
    }

    private static class InstanceHolder {
        private static final AiolosFacade INSTANCE = new AiolosFacade();
    }

    public void init(Context context, String appId, String appVersion) {
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        // An exception from any step skips every later step, including the collector registration,
        // and is only printed, so init returns normally with modules partly set up.
        try {
            // 检查首次启动
            checkFirstStartup(context);

            AppInfo.init(this.context);
            CipherUtil.init();
            ConfigManager.getInstance().init(this.context, this.appId, this.appVersion);
            AreaLogic.getInstance().init(this.context, this.appId, this.appVersion);
            PageTracker.getInstance().init(this.context, this.appId, this.appVersion);
            EventLogic.getInstance().init(this.context, this.appId, this.appVersion);
            ReportModule.getInstance().init(this.context, this.appId, this.appVersion);
            DeviceModule.getInstance().init(this.context, this.appId, this.appVersion);
            EventTracker.getInstance().init(this.context, this.appId, this.appVersion);
            ModuleLogic.getInstance().init(this.context, this.appId, this.appVersion);
            CrossAppTracker.getInstance().init(this.context, this.appId, this.appVersion);

            LogUploader.getInstance().init(this.context, this.appId, this.appVersion);
            // Must follow the PageTracker and LogUploader init calls above, because the
            // callback is read from PageTracker and handed to the initialised LogUploader.
            LogUploader.getInstance().registerCollector(PageTracker.getInstance().getUploadCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkAndStart runs last, after LogUploader.startSession.
     */
    public void onResume() {
        EventLogic.getInstance().refresh();
        EventTracker.getInstance().onResume();
        ModuleLogic.getInstance().onForeground();
        CrossAppTracker.getInstance().onTargetAppReady();
        LogUploader.getInstance().startSession();
        checkAndStart();
    }

    public void onPause() {
        EventTracker.getInstance().onPause();
        EventLogic.getInstance().syncEvents();
        ModuleLogic.getInstance().release();
        CrossAppTracker.getInstance().onEventSent();
        LogUploader.getInstance().reset();
    }

    public void onStop() {
        EventLogic.getInstance().onStop();
        EventTracker.getInstance().flush();
        ModuleLogic.getInstance().onBackground();
        CrossAppTracker.getInstance().flushPending();
        LogUploader.getInstance().stopSession();
    }

    public void stopTracking() {
        CrossAppTracker.getInstance().stopTracking();
    }

    public void endSession() {
        EventLogic.getInstance().onStart();
        EventTracker.getInstance().flushPending();
        CrossAppTracker.getInstance().stopAndFlush();
        LogUploader.getInstance().endSession();
    }

    /**
     * Same first three steps as endSession, but hands the listener to LogUploader.onExit
     * instead of ending the session directly.
     */
    public void onExit(IOnExitListener onExitListener) {
        EventLogic.getInstance().onStart();
        EventTracker.getInstance().flushPending();
        CrossAppTracker.getInstance().stopAndFlush();
        LogUploader.getInstance().onExit(onExitListener);

    }

    /**
     * 版块入口
     *
     * @param moduleName
     */
    public void enterModule(String moduleName) {
        // ModuleLogic does the work; the facade only adds a debug log.
        ModuleLogic.getInstance().registerModule(moduleName);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】enterModule:[moduleName:" + moduleName + "]");
        }
    }

    /**
     * 版块出口
     *
     * @param moduleName
     */
    public void exitModule(String moduleName) {
        ModuleLogic.getInstance().onModuleHidden(moduleName);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】exitModule:[moduleName:" + moduleName + "]");
        }
    }

    /**
     * 上下文数据
     *
     * @param key
     * @param value
     */
    public void setCustomData(String key, String value) {
        ModuleLogic.getInstance().dispatchParam(key, value);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】setCS:[key:" + key + ", value:" + value + "]");
        }
    }

    /**
     * 获取应用上次使用时长
     */
    public void getAppLastUseDuration(IGetAppLastUseDurationListener listener) {
        // The listener is only handed to LogUploader, and any duration reaches the caller through
        // it.
        LogUploader.getInstance().setLastUseDurationListener(listener);
    }

    /**
     * 条件满足时开始发送，否则一秒后由handler重试
     */
    private void checkAndStart() {
        // Traces: if isFirstAcquire is false, nothing happens; if it is true and both the country
        // and the config are ready, sendLog(1) and the device-info report run now; otherwise one
        // retry is posted.
        try {
            if (SessionCounter.isFirstAcquire(this.context)) {
                if (AreaLogic.getInstance().hasCountry() && ConfigManager.getInstance().isReady()) {
                    LogUploader.getInstance().sendLog(1);
                    EventTracker.getInstance().reportDeviceInfo();
                } else {
                    // An empty Message is enough because DelayHandler ignores its contents; this
                    // posts one retry only, since the handler never posts again.
                    handler.sendMessageDelayed(new Message(), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化安装一次
     *
     * @param context
     */
    private void checkFirstStartup(Context context) {
        // A missing key reads as true, so the block runs on the first init after install; once the
        // flag is false it is skipped on later runs.
        if (PrefsStore.getBoolean(context, "firststartup", true)) {
            LogUploader.getInstance().setContext(context);
            EventTracker.getInstance().start(context);
            CrossAppTracker.getInstance().markAppStartup(context);
            // The flag is written only after the three calls, so if one of them throws, the flag
            // stays true and the block runs again on the next init.
            PrefsStore.putBoolean(context, "firststartup", false);
        }
    }

    /**
     * 某页面下某行为
     *
     * @param eventId
     */
    public synchronized void recordEvent(String eventId) {
        // The facade lock serialises this with the other synchronized record and track calls.
        EventLogic.getInstance().logEvent(eventId);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】recordEvent:[eventid:" + eventId + "]");
        }
    }

    /**
     * 某页面下某行为，带一个标签
     *
     * @param eventId
     * @param label
     */
    public void recordEvent(String eventId, String label) {
        // The label travels as the key argument with an empty value; the lock comes from
        // recordEventWithArgs, since this overload is not synchronized itself.
        recordEventWithArgs(eventId, label, "");
    }

    /**
     * 某页面下某行为
     *
     * @param eventId
     * @param key
     * @param value
     */
    public synchronized void recordEventWithArgs(String eventId, String key, String value) {
        EventLogic.getInstance().logEventWithArgs(eventId, key, value);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】recordEvent:[eventid:" + eventId + ",arg1:" + key + ",arg2:" + value + "]");
        }
    }

    /**
     * 某页面下某行为发生
     *
     * @param eventId
     */
    public synchronized void startEvent(String eventId) {
        EventLogic.getInstance().startEvent(eventId);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】startEvent:[eventid:" + eventId + "]");
        }
    }

    /**
     * 某页面下某行为发生
     *
     * @param eventId
     * @param key
     * @param value
     */
    public synchronized void startEventWithArgs(String eventId, String key, String value) {
        EventLogic.getInstance().startEventWithArgs(eventId, key, value);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】startEvent:[eventid:" + eventId + ",arg1:" + key + ",arg2:" + value + "]");
        }
    }

    /**
     * 某页面下某行为结束
     *
     * @param eventId
     */
    public synchronized void endEvent(String eventId) {
        // Unlike startEvent, no debug log is written here.
        EventLogic.getInstance().endEvent(eventId);
    }

    /**
     * 流量跟踪开始
     *
     * @param key
     * @param createType
     * @param value
     */
    public synchronized void startTrack(String key, String createType, String value) {
        // Both trackers receive the same three arguments before any debug checks run.
        EventTracker.getInstance().addEvent(key, createType, value);
        CrossAppTracker.getInstance().addEventRecord(key, createType, value);
        if (debug) {
            // value must be non-null when debug is on, since startsWith is called on it; for
            // example, "com.game.x" passes unless it equals the host package, while "home" fails.
            if (!value.startsWith("com.") || value.equals(AppInfo.packageName)) {
                Log.e("com.jalnoren.aiolos", "【aiolos】startTrack(arg1, arg2, aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是点击图片（按钮）对应的app包名！请检查修改~");
                // The same long toast is queued three times, so the warning shows three times in a
                // row.
                Toast.makeText(context, "【流量跟踪】startTrack(arg1, arg2, aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是点击图片（按钮）对应的app包名！请检查修改~", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "【流量跟踪】startTrack(arg1, arg2, aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是点击图片（按钮）对应的app包名！请检查修改~", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "【流量跟踪】startTrack(arg1, arg2, aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是点击图片（按钮）对应的app包名！请检查修改~", Toast.LENGTH_LONG).show();
            }
            // This log is written whether or not the check above failed.
            Log.e("com.example.kids", "【kids-aiolos】-bbb-startTrack:[trackArg1:" + key + ",trackArg2:" + createType + ",aims:" + value + "]");
        }
    }

    /**
     * 流量跟踪开始
     *
     * @param key
     * @param createType
     * @param dataMap
     */
    public synchronized void startTrackWithMap(String key, String createType, Map<String, String> dataMap) {
        // Both trackers receive the map before any debug checks run.
        EventTracker.getInstance().addEventWithParams(key, createType, dataMap);
        CrossAppTracker.getInstance().addEventRecordWithExtras(key, createType, dataMap);
        // The debug flag is read here both directly and through isDebug(); the inner checks on it
        // are therefore always true when reached.
        if (debug && AiolosFacade.getInstance().isDebug()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("aims:");
            // A null or empty map leaves the buffer as just "aims:" and shows no toast.
            if (dataMap != null && dataMap.size() > 0) {
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    String mapKey = entry.getKey();
                    String mapValue = entry.getValue();
                    buffer.append("(key:" + mapKey + ",value:" + mapValue + ")");
                    // Each entry is checked on its own, so a map such as {"com.game.x":"1",
                    // "home":"2"} warns only for "home", with three toasts; a null key throws here
                    // when debug is on.
                    if (AiolosFacade.getInstance().isDebug() && (!mapKey.startsWith("com.") || mapKey.equals(AppInfo.packageName))) {
                        Log.e("com.jalnoren.aiolos", "【aiolos】startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是一个map对象，其中key是点击图片（按钮）对应的app包名，value是激活方式！请修改哦~");
                        Toast.makeText(context, "【流量跟踪】startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是一个map对象，其中key是点击图片（按钮）对应的app包名，value是激活方式！请修改哦~", Toast.LENGTH_LONG).show();
                        Toast.makeText(context, "【流量跟踪】startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是一个map对象，其中key是点击图片（按钮）对应的app包名，value是激活方式！请修改哦~", Toast.LENGTH_LONG).show();
                        Toast.makeText(context, "【流量跟踪】startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是一个map对象，其中key是点击图片（按钮）对应的app包名，value是激活方式！请修改哦~", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (debug) {
                Log.e("com.example.kids", "【kids-aiolos】startTrack:[trackArg1:" + key + ",trackArg2:" + createType + "," + buffer.toString() + "]");
            }
        }
    }

    /**
     * 页面激活
     *
     * @param screenName
     * @param entranceName
     */
    public void viewActivating(String screenName, String entranceName) {
        // entranceName is passed to PageTracker and appears in the debug log under the label
        // spriteName.
        PageTracker.getInstance().trackPageActivation(screenName, entranceName);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】viewActivating:[screenName:" + screenName + ",spriteName:" + entranceName + "]");
        }
    }

    /**
     * 捕获lua的报错
     *
     * @param error
     */
    public void reportLuaError(String error) {
        // Errors go to CrashManager through its get() accessor, not through the getInstance
        // pattern the other modules use.
        CrashManager.get().caughtLuaError(error);
        if (debug) {
            Log.e("com.example.kids", "【kids-aiolos】caughtLuaError:[error:" + error + "]");
        }
    }

    /**************************Debug & others...**************************/

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean isDebug) {
        // This affects only the calls made after it; earlier calls keep whatever logging they
        // already did.
        this.debug = isDebug;
    }

    public void release() {

    }

    /**
     * Being a static class, it holds no reference to the facade and reaches every module through
     * its singleton accessor.
     */
    private static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Repeats the readiness checks of checkAndStart but skips isFirstAcquire, and it
                // does not post again, so if either check still fails, nothing is sent for this
                // resume.
                if (AreaLogic.getInstance().hasCountry()) {
                    if (ConfigManager.getInstance().isReady()) {
                        LogUploader.getInstance().sendLog(1);
                        EventTracker.getInstance().reportDeviceInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
