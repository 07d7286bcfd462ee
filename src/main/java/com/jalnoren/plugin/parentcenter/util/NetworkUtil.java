/*
 * Thin wrappers over shared network helpers, plus a rule that turns image paths into full URLs.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.content.Context;

import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;

/**
 * 家长中心的网络工具
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // Written fully qualified because this class has the same simple name.
        return com.jalnoren.aiolos.NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isMobileNetwork() {
        return NetUtil.isUseTraffic();
    }

    /** 相对路径前加资源地址；完整链接和本地文件不变 */
    public static String getImageUrl(String path) {
        // For example, "img/a.png" gets the resource base prefix, and null is returned unchanged.
        return path == null || path.startsWith("http") || path.startsWith("/") ? path : UrlUtil.getUrl4ResourceUrl() + path;
    }
}
