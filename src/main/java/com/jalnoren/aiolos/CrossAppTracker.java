/*
 * Keeps one shared tracker per process that records which apps open or mark each other through two
 * implicit broadcast actions, and stores those records in a private cache file. init sets the
 * context and app details, registers receivers for the sourceapp and targetapp actions, sends a
 * sourceapp invite while this app is unmarked, and then creates the cache file. The record methods
 * add to the shared pendingEvents list, and flushEvents appends that list to the file as one JSON
 * array per line. Most methods first ask PatchProxy and return its result instead of running their
 * body when it reports the call as supported.
 */
package com.jalnoren.aiolos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 应用间关系追踪器
 *
 */
public class CrossAppTracker {

    /**
     * Checked by every PatchProxy.proxy call in this class; while it leaves a call unsupported,
     * the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until init, so the register, unregister and send paths do nothing or fail until
     * init has run.
     */
    private Context context;

    //是否已被其他应用通过广播标记
    private String markedByBroadcastKey = "brl_" + "markedByBroadcast";
    //本应用首次启动时间
    private String firstStartupTimeKey = "brl_" + "appFirstStartupTime";

    //数据缓存文件
    private File cacheFile;
    //数据
    private ArrayList<TextFields> pendingEvents = new ArrayList<>();


    //缓存文件名
    private String cacheFileName = "broadcastreceivermark.cache";

    //应用id
    private String appId;
    //应用版本
    private String appVersion;

    //来源应用
    private BroadcastReceiver sourceReceiver;
    //目标应用
    private BroadcastReceiver targetReceiver;


    /**
     * 单例Holder静态内部类
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first touched, which is the first getInstance call that is
         * not answered by the patch proxy. The JVM class-initialization lock makes this creation
         * lazy and happen once.
         */
        private static final CrossAppTracker INSTANCE = new CrossAppTracker();

    }

    /**
     * 私有构造函数
     */
    private CrossAppTracker() {
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static synchronized CrossAppTracker getInstance() {
        // A supported proxy result replaces the singleton with whatever object the proxy supplies.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "太初有道道与神同在道就是神()", new Class[0], CrossAppTracker.class);
        if (result.isSupported) {
            return (CrossAppTracker) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context     Context
     * @param appId 应用id
     * @param appVersion 应用版本
     */
    public void init(Context context, String appId, String appVersion) {
        if (PatchProxy.proxy(new Object[]{context, appId, appVersion}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // These fields must be assigned before the calls below, because each register method
        // checks context for null and the broadcast reads it.
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        //目标应用注册广播
        registerTargetReceiver();
        //来源应用注册广播
        registerSourceReceiver();
        //发送来源应用标记值的广播
        sendSourceAppBroadcast();
        // This runs after the receivers are registered, so an event that comes in before this
        // point waits in pendingEvents. ensureCacheFile assigns cacheFile before it creates the
        // file, so a failed creation still leaves cacheFile set. flushEvents then checks canWrite
        // on it.
        try {
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将待写入的事件写入缓存文件
     */
    public void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "生命在他里头这生命就是人的光()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // flushEvents sends every failure through rethrow. This catch logs any Exception,
        // including checked ones, but an Error still propagates to the caller.
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止追踪->关闭广播接收器->flushEvents
     */
    public void stopTracking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "光照在黑暗里黑暗却不接受光()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The source receiver is unregistered before the target receiver, and both go before the
        // flush, so no broadcast can add records after the final write. Each unregister step nulls
        // its field, so a repeated call skips the receivers and only flushes again.
        try {
            unregisterSourceReceiver();
            unregisterTargetReceiver();
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭广播接收器并写入缓存文件
     */
    public void stopAndFlush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "有一个人是从神那里差来的名叫约翰()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The steps match stopTracking: unregister both receivers, then write any pending events.
        try {
            unregisterSourceReceiver();
            unregisterTargetReceiver();
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭来源应用的跳转广播
     */
    private void unregisterSourceReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "道成了肉身住在我们中间充充满满的有恩典有真理我们也见过他的荣光正是父独生子的荣光()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the receiver field is already null, the step is skipped. This keeps a repeated stop
        // from unregistering the same receiver twice.
        if (context != null) {
            if (sourceReceiver != null) {
                // The field is cleared after unregistering, so a later registerSourceReceiver call
                // can create and register a new receiver.
                context.unregisterReceiver(sourceReceiver);
                sourceReceiver = null;
            }
        }
    }

    /**
     * 注册目标应用的跳转广播
     */
    private void registerTargetReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "约翰为他作见证喊着说这就是我曾说那在我以后来的反成了在我以前的因他本来在我以前()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            // The null check stops a second init from registering another receiver on the same
            // action.
            if (targetReceiver == null) {
                targetReceiver = new TargetAppReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // sendTargetAppBroadcast sends this same action string, so the two must stay equal
                // for events to reach TargetAppReceiver.
                intentFilter.addAction("com.jalnoren.aiolos.action.targetapp");
                context.registerReceiver(targetReceiver, intentFilter);
            }
        }
    }

    /**
     * 关闭目标应用的跳转广播
     */
    private void unregisterTargetReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "从他丰满的恩典里我们都领受了而且恩上加恩()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            if (targetReceiver != null) {
                context.unregisterReceiver(targetReceiver);
                targetReceiver = null;
            }
        }
    }

    /**
     * 将待写入的事件以JSON数组追加到缓存文件
     */
    private synchronized void flushEvents() {
        // This method is synchronized on the tracker, like the add methods and
        // handleSourceAppIntent, so the list cannot change while it is being serialized.
        // handleSourceAppIntent already holds the lock when it calls this, and the lock is
        // reentrant.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "律法本是借着摩西传的恩典和真理都是由耶稣基督来的()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // An empty list writes nothing, so the file never gets an empty "[]" line.
            if (pendingEvents != null && pendingEvents.size() > 0) {
                JSONArray eventsJsonArray = new JSONArray();
                for (TextFields textFields : pendingEvents) {
                    JSONObject textFieldsJson = new JSONObject();
                    // Each record is written under short keys: utp for type, uso/uto for the
                    // source and target package, usv/utv for the versions, ur1/ur2 for the track
                    // id and sub position, uic for the act type, uct/uit for the click and
                    // activity times, and ucs for the content.
                    textFieldsJson.put("utp", textFields.getType());
                    textFieldsJson.put("uso", textFields.getSourcePackageName());
                    textFieldsJson.put("uto", textFields.getTargetPackageName());
                    textFieldsJson.put("usv", textFields.getSourceVersion());
                    textFieldsJson.put("utv", textFields.getTargetVersion());
                    textFieldsJson.put("ur1", textFields.getTrackId());
                    textFieldsJson.put("ur2", textFields.getSubPosition());
                    textFieldsJson.put("uic", textFields.getActType());
                    textFieldsJson.put("uct", textFields.getClickTime());
                    textFieldsJson.put("uit", textFields.getActivityTime());
                    textFieldsJson.put("ucs", textFields.getTrackContent());
                    eventsJsonArray.put(textFieldsJson);
                }
                if (cacheFile != null && cacheFile.canWrite()) {
                    //内容添加到表尾
                    if (eventsJsonArray != null) {
                        // The whole batch goes onto one line. For example, flushing two records
                        // appends a line such as [{...},{...}], and readCachedEvents parses the
                        // file line by line as arrays.
                        FileUtil.appendLine(cacheFile, eventsJsonArray.toString(), true);
                    }
                }
                pendingEvents.clear();
            }
        } catch (Throwable thrown) {
            // rethrow gets RuntimeException inferred as its type, so a checked exception such as a
            // JSON error leaves this method unwrapped and undeclared.
            throw rethrow(thrown);
        }
    }

    /**
     * 读取缓存文件中的全部事件
     *
     * @return JSONArray
     */
    public JSONArray readCachedEvents() {
        try {
            // The proxy call sits inside the try, so a proxy failure is also rethrown unchecked.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "这人来为要作见证就是为光作见证叫众人因他可以信()", new Class[0], JSONArray.class);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
            JSONArray jsonArray = new JSONArray();
            // Each line is expected to be a JSON array, as flushEvents writes it. A line that does
            // not parse makes new JSONArray throw, and the read is abandoned.
            ArrayList<String> strings = FileUtil.readLines(cacheFile);
            if (strings != null && strings.size() > 0) {
                // This goes up once per read that finds at least one line, not once per line.
                // clearCache only tests it for being above zero.
                pendingCount++;
                for (int i = 0; i < strings.size(); i++) {
                    String line = strings.get(i);
                    // The per-line arrays are flattened into one array. For example, lines
                    // [{a},{b}] and [{c}] come back as [a,b,c].
                    JSONArray fields = new JSONArray(line);
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject jsonObject = fields.getJSONObject(j);
                        jsonArray.put(jsonObject);
                    }
                }
            }
            return jsonArray;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Counts reads that found cached lines since the last clear. It gates clearCache and is reset
     * there.
     */
    private int pendingCount;

    /**
     * 清空缓存文件
     */
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "他不是那光乃是要为光作见证()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a read that found lines, the file is left untouched, so clearing before a read
        // keeps the data.
        if (pendingCount > 0) {
            FileUtil.clearFile(cacheFile);
            pendingCount = 0;
        }
    }

    /**
     * onEventSent，空实现
     */
    public void onEventSent() {
    }

    /**
     * onTargetAppReady，空实现
     */
    public void onTargetAppReady() {
    }

    private void ensureCacheFile() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "那光是真光照亮一切生在世上的人()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The file is created only on the first call. Later calls keep the same File object,
        // placed in the app's private files directory.
        if (cacheFile == null) {
            // The context must already be set, so this needs init to have assigned it first.
            File fileDir = context.getFilesDir();
            cacheFile = new File(fileDir, cacheFileName);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    //----------------------------------------业务逻辑相关--------------------------------------------------

    /**
     * 记录应用启动时间
     *
     * @param context Context
     */
    public void markAppStartup(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the current time in seconds under firstStartupTimeKey and overwrites any earlier
        // value. sendSourceAppBroadcast sends this value as the activity time.
        PrefsStore.putLong(context, firstStartupTimeKey, TimeUtil.currentTimeSeconds());
    }

    private long getFirstStartupTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "他在世界世界也是借着他造的世界却不认识他()", new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 if markAppStartup has never stored a time.
        return PrefsStore.getLong(context, firstStartupTimeKey, 0L);
    }


    /**
     * 判断APP是否未被标记
     *
     * @return true:未被标记过，false:已被标记过
     */
    private boolean isUnmarked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "他到自己的地方来自己的人倒不接待他()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The flag is only ever set to true by handleSourceAppIntent. Once set,
        // sendSourceAppBroadcast stops sending invites.
        boolean isMarkedByApp = PrefsStore.getBoolean(context, markedByBroadcastKey, false);
        return !isMarkedByApp;
    }

    /**
     * 记录一次跳转事件
     *
     * @param eventId           跳转事件track
     * @param eventType         跳转事件subPosition
     * @param targetPackageName 跳转目标应用包名
     */
    public synchronized void addEventRecord(String eventId, String eventType, String targetPackageName) {
        if (PatchProxy.proxy(new Object[]{eventId, eventType, targetPackageName}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The record has type "1", this app as the source and the given package as the target.
            // The fields that are not known here are set to empty strings, not left unset.
            TextFields textFields = new TextFields();
            //utp
            textFields.setType("1");
            //来源应用信息
            textFields.setSourcePackageName(AppInfo.packageName);
            textFields.setTargetPackageName(targetPackageName);
            textFields.setSourceVersion(AppInfo.versionName);
            textFields.setTargetVersion("");
            textFields.setTrackId(eventId);
            textFields.setSubPosition(eventType);
            textFields.setActType("");
            // The click time is the current epoch time in seconds, turned into a decimal string.
            textFields.setClickTime(TimeUtil.currentTimeSeconds() + "");
            textFields.setActivityTime("");
            textFields.setTrackContent("");

            // The record only goes into memory here. It reaches the cache file on the next
            // flushPending, stopTracking, stopAndFlush or handleSourceAppIntent call.
            pendingEvents.add(textFields);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录一次跳转事件
     *
     * @param eventId   跳转事件track
     * @param eventType 跳转事件subPosition
     * @param params    "tcs" 对应跳转事件Content，其余键值为目标应用包名与交互类型
     */
    public synchronized void addEventRecordWithExtras(String eventId, String eventType, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{eventId, eventType, params}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(String,String,Map)", new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A null or empty map adds no record at all.
            if (params != null && params.size() > 0) {
                String targetPackageName = "";
                String actType = "";
                String trackContent = "";

                // Only the "tcs" entry is read as content. Any other entry is read as target
                // package to act type, and when several such entries exist, the one iterated last
                // wins. For example, {"tcs":"c1","com.a":"open"} gives content c1, target com.a
                // and act type open.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String eventName = entry.getKey();
                    String eventContent = entry.getValue();

                    if ("tcs".equals(eventName)) {
                        trackContent = eventContent;
                    } else {
                        targetPackageName = entry.getKey();
                        actType = entry.getValue();
                    }
                }

                TextFields textFields = new TextFields();
                //utp
                textFields.setType("1");
                //来源应用信息
                textFields.setSourcePackageName(AppInfo.packageName);
                textFields.setTargetPackageName(targetPackageName);
                textFields.setSourceVersion(AppInfo.versionName);
                textFields.setTargetVersion("");
                textFields.setTrackId(eventId);
                textFields.setSubPosition(eventType);
                textFields.setActType(actType);
                textFields.setClickTime(TimeUtil.currentTimeSeconds() + "");
                textFields.setActivityTime("");
                textFields.setTrackContent(trackContent);

                pendingEvents.add(textFields);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理接收到的来源应用发送的Intent
     *
     */
    public synchronized void handleSourceAppIntent(Map<String, String> params, Context context) {
        if (PatchProxy.proxy(new Object[]{params, context}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(Map,Context)", new Class[]{Map.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            //本次被标记
            if (context != null) {
                // The marked flag is saved before params are checked, so even a null or empty map
                // marks this app and stops later invites.
                PrefsStore.putBoolean(context, markedByBroadcastKey, true);
            }
            if (params != null && params.size() > 0) {
                TextFields textFields = new TextFields();
                //utp:2:代表本应用被标记
                textFields.setType("2");
                // Only the listed extra keys fill the record. Each of them is also saved to
                // preferences under its own name.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    switch (key) {
                        case "EXTRA_TARGET_APP_PACKAGENAME":
                            textFields.setTargetPackageName(value);
                            break;
                        case "EXTRA_TARGET_APP_VERSION":
                            textFields.setTargetVersion(value);
                            break;
                        case "EXTRA_TARGET_APP_ACTIVITY_TIME":
                            textFields.setActivityTime(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_ID":
                            textFields.setTrackId(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_SUB_POSITION":
                            textFields.setSubPosition(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CS":
                            textFields.setTrackContent(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE":
                            textFields.setActType(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CLICK_TIME":
                            textFields.setClickTime(value);
                            break;
                        case "EXTRA_SOURCE_APP_PACKAGENAME":
                            textFields.setSourcePackageName(value);
                            break;
                        case "EXTRA_SOURCE_APP_VERSION":
                            textFields.setSourceVersion(value);
                            break;
                        default:
                            // An unknown key skips the putString below, so only the recognized
                            // extras reach preferences.
                            continue;

                    }
                    //保存键值
                    PrefsStore.putString(context, key, value);
                }
                // This record has type "2" and is flushed right away, together with anything else
                // pending, instead of waiting for a later flush.
                pendingEvents.add(textFields);
                flushEvents();
                if (AiolosFacade.getInstance().isDebug()) {
                    // Reads back the source package that the loop above just saved, and uses an
                    // empty string if none came with the intent.
                    String sourceAppPackageName = PrefsStore.getString(context, "EXTRA_SOURCE_APP_PACKAGENAME", "");
                    Log.e("com.example.aiolos", "【sample-aiolos】-bbb-" + "targetapp[" + AppInfo.packageName + "] is marked by " + "sourceapp[" + sourceAppPackageName + "]");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送来源应用标记值的广播
     */
    private void sendSourceAppBroadcast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "凡接待他的就是信他名的人他就赐他们权柄作神的儿女()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果未被标记,则发送邀约广播
        if (isUnmarked()) {
            // The invite carries this app's package name, its version and the stored startup time,
            // using the same extra keys that handleSourceAppIntent reads.
            long appFirstStartupTime = getFirstStartupTime();
            //构造一个隐式广播
            Intent intent = new Intent();
            // registerSourceReceiver listens on this same action string, so the two must stay
            // equal.
            intent.setAction("com.jalnoren.aiolos.action.sourceapp");
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", AppInfo.packageName);
            intent.putExtra("EXTRA_TARGET_APP_VERSION", AppInfo.versionName);
            intent.putExtra("EXTRA_TARGET_APP_ACTIVITY_TIME", appFirstStartupTime + "");
            //发送广播
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * 发送携带跳转事件信息的targetapp广播
     *
     */
    public void sendTargetAppBroadcast(FlowRecord eventRecord, Context context) {
        if (PatchProxy.proxy(new Object[]{eventRecord, context}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(x,Context)", new Class[]{FlowRecord.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null record sends nothing. The broadcast goes through the passed-in context, not the
        // stored one.
        if (eventRecord != null) {
            //构造一个隐式广播
            Intent intent = new Intent();
            intent.setAction("com.jalnoren.aiolos.action.targetapp");
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", eventRecord.getTargetPackageName());
            intent.putExtra("EXTRA_TARGET_APP_VERSION", eventRecord.getVersion());
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_ID", eventRecord.getEventId());
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION", eventRecord.getType());
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CS", eventRecord.getTrackContent());
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE", eventRecord.getActType());
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CLICK_TIME", eventRecord.getClickTime());
            // This app is named as the source, so the receiving side's handleSourceAppIntent can
            // record who sent the jump.
            intent.putExtra("EXTRA_SOURCE_APP_PACKAGENAME", AppInfo.packageName);
            intent.putExtra("EXTRA_SOURCE_APP_VERSION", AppInfo.versionName);
            //发送广播
            context.sendOrderedBroadcast(intent, null);
        }
    }


    /**
     * 注册来源应用的跳转广播
     */
    private void registerSourceReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "这等人不是从血气生的不是从情欲生的也不是从人意生的乃是从神生的()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            // The null check stops a repeated init from registering a second SourceAppReceiver.
            if (sourceReceiver == null) {
                sourceReceiver = new SourceAppReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.jalnoren.aiolos.action.sourceapp");
                context.registerReceiver(sourceReceiver, intentFilter);
            }
        }
    }

    /**
     * 不包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original Throwable is thrown as it is.
        // The RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
