package com.jalnoren.plugin.box.data.cache;

import com.jalnoren.app.C;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        File file = new File(dir(), key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    public void putCache(String key, String value) {
        try {
            dir().mkdirs();
            Files.write(new File(dir(), key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
