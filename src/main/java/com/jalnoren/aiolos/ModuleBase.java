/*
 * Base for one module's timed record. Subclasses decide which module names and keys they accept
 * and what init does with the cache file. This class holds the start and end times, the duration,
 * the active flag and a lazily created key-value cache. ModuleLogic sets the start time and active
 * flag when it creates a record, feeds values through put and putAll, and then sets the end time
 * and duration before calling init. As elsewhere, each non-trivial method returns early when
 * PatchProxy reports that it supports the call.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能： 子应用 缓存类
 */
public abstract class ModuleBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected long startTime;

    protected long endTime;

    /**
     * Set by ModuleLogic as endTime minus startTime when the record is closed; for example, a
     * start of 1000 and an end of 1090 give 90.
     */
    protected long duration;

    protected boolean active;

    /**
     * Null until the first put or putAll, so any code that reads it must allow for null, as clear
     * does.
     */
    protected HashMap<String, String> cache;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    ModuleBase() {
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    /**
     * 同步字段
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Created on the first write, so a module that never receives a value holds no map.
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(key, value);
    }

    public void putAll(HashMap<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(HashMap)",
                new Class[]{HashMap.class}, void.class).isSupported) {
            return;
        }
        // Created before the empty check, so even a null or empty argument leaves a non-null,
        // empty cache behind.
        if (cache == null) {
            cache = new HashMap<>();
        }
        if (map == null || map.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only keys the subclass accepts are copied, whereas put stores any key without this
            // filter.
            if (isCacheKey(key)) {
                cache.put(key, value);
            }
        }
    }

    /**
     * 是否和模块匹配 在外面逻辑中调用 不同的模块需要不同的实现 每个模块不同的实现
     */
    public abstract boolean matchesModule(String module);

    /**
     * 判断当前Key 是不是要缓存的参数 不能太多，增加负担。 每个模块不同的实现
     *
     * @param key
     * @return
     */
    public abstract boolean isCacheKey(String key);

    /**
     * 依赖该模块中，只要是不再前台的时候，都需要同步数据，更换父模块时也要同步 每个模块不同的实现
     */
    public abstract void init(Context context, File file);

    /**
     * 清空缓存
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u5149\u7167\u5728\u9ed1\u6697\u91cc\u9ed1\u6697\u5374\u4e0d\u63a5\u53d7\u5149()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (cache != null) {
            cache.clear();
        }
    }
}
