/*
 * Tracks the active periods of a "parent" module and hands each finished period to that module's
 * init along with the cache file. init stores the context and app details, creates the module map
 * and opens the file. registerModule then starts a timed record, and dispatchParam feeds it
 * values. onBackground or onModuleHidden closes the record, copies the held values into it, calls
 * its init and drops it from the map. onForeground restarts a record for the key saved at
 * background time, and getCachedRecords reads the file back as JSON. Until init runs the map is
 * null, so the map-based methods do nothing.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 子应用 处理类
 */
public class ModuleLogic {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The only ModuleLogic object; the constructor is private.
         */
        private final static ModuleLogic INSTANCE = new ModuleLogic();
    }

    public static synchronized ModuleLogic getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0],
                ModuleLogic.class);
        if (result.isSupported) {
            return (ModuleLogic) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private ModuleLogic() {
    }

    /**
     * Keyed by module name; only "parent" ever gets an entry, and a closed entry is removed at
     * once.
     */
    private HashMap<String, ModuleBase> modules;

    private String appId;

    private String appVersion;

    /**
     * 暂存字段
     */
    private HashMap<String, String> pendingParams;

    // 记录上一页面，比如本次，是从哪一页返回，哪一页恢复
    private String currentKey;

    private Context context;

    /**
     * File name passed to FileUtil.openFile; all records share this one file.
     */
    private String cacheFileName = "module_parent.cache";

    /**
     * Null until loadCache succeeds; passed to each closed module's init and read by
     * getCachedRecords and deleteCacheFile.
     */
    private File cacheFile;

    public void init(Context context, String appId, String appVersion) {
        if (PatchProxy.proxy(new Object[]{context, appId, appVersion}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,String)",
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        // A fresh map on each call, so calling init again drops any open record without closing
        // it.
        modules = new HashMap<>();
        // A failure opening the file is only printed: modules is already non-null, so tracking
        // proceeds while cacheFile stays null.
        try {
            loadCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次加载时 加载文件
     */
    private void loadCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u4eba\u6765\u4e3a\u8981\u4f5c\u89c1\u8bc1\u5c31\u662f\u4e3a\u5149\u4f5c\u89c1\u8bc1\u53eb\u4f17\u4eba\u56e0\u4ed6\u53ef\u4ee5\u4fe1()",
                new Class[0], void.class).isSupported) {
            return;
        }
        cacheFile = FileUtil.openFile(context, cacheFileName);
    }

    /**
     * 前台回调生命周期
     */
    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728()", new Class[0], void.class).isSupported) {
            return;
        }
        // Resumes only when the last background flush closed the "parent" record; clearing
        // currentKey afterwards means a second foreground event starts nothing.
        if (currentKey != null && modules != null && "parent"
                .equals(currentKey)) {
            if (AiolosFacade.getInstance().isDebug()) {
                Log.e("com.sinyee.jalnoren", "【jalnoren-aiolos】" + "ModuleLogic " + currentKey + " onFrontView");
            }
            // A new object with a fresh start time rather than the closed one, so each foreground
            // period gets its own record and duration.
            ModuleCacheWriter moduleBase = new ModuleCacheWriter();
            moduleBase.setStartTime(TimeUtil.currentTimeSeconds());
            moduleBase.setActive(true);
            modules.put(currentKey, moduleBase);
            currentKey = null;

        }
    }

    /**
     * 后台回调生命周期
     */
    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u751f\u547d\u5728\u4ed6\u91cc\u5934\u8fd9\u751f\u547d\u5c31\u662f\u4eba\u7684\u5149()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Records are closed only when SessionCounter.isActive returns false; otherwise a
        // background event changes nothing.
        if (!SessionCounter.isActive(context)) {
            // app 完全退至后台
            long currentTime = TimeUtil.currentTimeSeconds();
            if (modules != null && modules.size() > 0) {
                for (Iterator<HashMap.Entry<String, ModuleBase>> it = modules
                        .entrySet().iterator(); it.hasNext(); ) {
                    HashMap.Entry<String, ModuleBase> item = it.next();
                    String key = item.getKey();
                    ModuleBase module = item.getValue();
                    // Inactive entries are skipped and stay in the map.
                    if (module.isActive()) {
                        module.putAll(pendingParams);
                        module.setEndTime(currentTime);
                        module.setActive(false);
                        // For example, a start of 1000 and a background time of 1090 give a
                        // duration of 90.
                        module.setDuration(module.getEndTime() - module.getStartTime());
                        if (AiolosFacade.getInstance().isDebug()) {
                            Log.e("com.sinyee.jalnoren", "【jalnoren-aiolos】" + "ModuleLogic " + key + " onBackground");
                        }
                        // The values, end time and duration are all set before init receives the
                        // record.
                        module.init(context, cacheFile);
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that modules.remove would raise during the loop.
                        it.remove();
                        // 记录current
                        currentKey = key;
                    }
                }
            }
        }
    }

    /**
     * 分发参数
     *
     * @param key
     * @param value
     */
    public void dispatchParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // With no registered module, the value is dropped: it is neither cached nor held in
        // pendingParams.
        if (modules != null && modules.size() > 0) {
            for (Iterator<HashMap.Entry<String, ModuleBase>> it = modules
                    .entrySet().iterator(); it.hasNext(); ) {
                HashMap.Entry<String, ModuleBase> item = it.next();
                String module = item.getKey();
                ModuleBase moduleBase = item.getValue();
                // Every module whose matchesModule accepts the key gets the value; a repeated key
                // overwrites the earlier value, both in the module cache and in pendingParams.
                if (moduleBase != null && moduleBase.matchesModule(key)) {
                    // 1- 每个子Module进入缓存
                    moduleBase.put(key, value);
                    // 需要缓存的参数暂存
                    if (moduleBase.isCacheKey(key)) {
                        if (pendingParams == null) {
                            pendingParams = new HashMap<>();
                        }
                        pendingParams.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * 注册模块时 单独拆开聚合类
     *
     * @param module
     */
    public void registerModule(String module) {
        if (PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Only the name "parent" creates a record and any other name is ignored; registering
        // "parent" again replaces the open record, with a new start time, without flushing the old
        // one.
        if (modules != null) {
            if ("parent".equals(module)) {
                ModuleCacheWriter moduleBase = new ModuleCacheWriter();
                moduleBase.setStartTime(TimeUtil.currentTimeSeconds());
                moduleBase.setActive(true);
                modules.put(module, moduleBase);
            }
        }
    }

    /**
     * 模块销毁时执行 按传入的模块结束 ，针对父模块切换用，
     */
    public void onModuleHidden(String currentModule) {
        if (PatchProxy.proxy(new Object[]{currentModule}, this, changeQuickRedirect, false,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        long currentTime = TimeUtil.currentTimeSeconds();
        if (modules != null && modules.size() > 0) {
            for (Iterator<HashMap.Entry<String, ModuleBase>> it = modules
                    .entrySet().iterator(); it.hasNext(); ) {
                HashMap.Entry<String, ModuleBase> item = it.next();
                String key = item.getKey();
                ModuleBase module = item.getValue();
                // The test is on the argument, not on each entry: "parent" closes and removes
                // every entry, active or not, and any other value leaves the map untouched.
                // currentKey is not set here, so onForeground will not restart the record.
                if ("parent".equals(currentModule)) {
                    module.putAll(pendingParams);
                    module.setEndTime(currentTime);
                    module.setActive(false);
                    module.setDuration(module.getEndTime() - module.getStartTime());
                    module.init(context, cacheFile);
                    it.remove();
                }
            }
        }
    }

    public JSONArray getCachedRecords() {
        try {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "\u5149\u7167\u5728\u9ed1\u6697\u91cc\u9ed1\u6697\u5374\u4e0d\u63a5\u53d7\u5149()", new Class[0],
                    JSONArray.class);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
            // Each line of the cache file is parsed as one JSON object.
            ArrayList<String> records = FileUtil.readLines(cacheFile);
            // Returns null rather than an empty array when the file has no lines.
            if (records == null || records.size() <= 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < records.size(); i++) {
                // A line that is not a JSON object throws JSONException, which ends the loop and
                // discards the records parsed so far.
                jsonArray.put(new JSONObject(records.get(i)));
            }
            return jsonArray;
        } catch (JSONException e) {
            // sneakyThrow itself throws, so this throw is never reached; it only tells the
            // compiler that the branch ends. The JSONException leaves the method unchanged and
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    public void release() {

    }

    public void deleteCacheFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u6709\u4e00\u4e2a\u4eba\u662f\u4ece\u795e\u90a3\u91cc\u5dee\u6765\u7684\u540d\u53eb\u7ea6\u7ff0()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Uses the file opened in init, which is null if init never ran or the open failed.
        FileUtil.clearFile(cacheFile);
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception needs no
        // throws clause; the cast is erased at run time, so the original exception object is
        // thrown as it is.
        throw (T) thrown;
    }
}
