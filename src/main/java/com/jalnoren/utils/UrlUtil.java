/*
 * Builds server URLs from the API_URL and RESOURCE_URL manifest metadata.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 服务器地址，来自 manifest 的设置（API_URL、RESOURCE_URL），以 / 结尾
 */
public class UrlUtil {

    /** 接口地址 */
    public static String getURL4JalnorenManager() {
        // Defaults to "", so without the metadata the ad URLs become the bare relative paths
        // "ad/list" and "ad/config".
        return App.get().METADATA.getString("API_URL", "");
    }

    /** 资源（图片、压缩包）地址，调用方在后面拼相对路径 */
    public static String getUrl4ResourceUrl() {
        return App.get().METADATA.getString("RESOURCE_URL", "");
    }

    /** 自推广告列表 */
    public static String getAdListUrl() {
        return getURL4JalnorenManager() + "ad/list";
    }

    /** 广告配置 */
    public static String getAdConfigUrl() {
        return getURL4JalnorenManager() + "ad/config";
    }
}
