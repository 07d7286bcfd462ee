/*
 * Keeps the box's cached JSON as one file per key under a "box" folder in the shared public path,
 * through one shared instance. init creates the folder, and the named getters and savers map to
 * the fixed keys "icon_list" and "new_app" on top of getCache and putCache.
 */
package com.jalnoren.plugin.box.data.cache;

import com.jalnoren.app.C;

import com.jalnoren.utils.IOUtil;

import java.io.File;

/**
 * 盒子的缓存：SD 卡公共目录下的文件，同系列应用共用（图标列表、新品列表、最近玩过的应用）
 */
public class IconCacheStore {
    private static final IconCacheStore INSTANCE = new IconCacheStore();

    public static IconCacheStore getInstance() {
        return INSTANCE;
    }

    private File dir() {
        return new File(C.Path.PUBLIC_PATH, "box");
    }

    public void init() {
        dir().mkdirs();
    }

    public String getIconListJson() {
        return getCache("icon_list");
    }

    public void saveIconListJson(String json) {
        putCache("icon_list", json);
    }

    public String getNewAppJson() {
        return getCache("new_app");
    }

    public void saveNewAppJson(String json) {
        putCache("new_app", json);
    }

    /** 不存在时为空 */
    public String getCache(String key) {
        // The key is used directly as the file name, so each key needs to be a valid file name
        // inside the folder.
        return IOUtil.readString(new File(dir(), key));
    }

    public void putCache(String key, String value) {
        IOUtil.writeString(new File(dir(), key), value);
    }
}
