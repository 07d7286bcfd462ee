/*
 * Extracts the final segment of a URL or path.
 */
package com.jalnoren.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 链接或路径的最后一段（去掉查询参数） */
    public static String getFileName(String urlOrPath) {
        if (urlOrPath == null) {
            return "";
        }
        String path = urlOrPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The query is cut first, so "a/b/game.apk?v=2" gives "game.apk"; with no slash the whole
        // string is kept, and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
