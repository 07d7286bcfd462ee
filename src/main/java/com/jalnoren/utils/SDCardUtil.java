/*
 * Helpers for the external storage root; deletion delegates to BBFileUtil.
 */
package com.jalnoren.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡工具
 */
public class SDCardUtil {

    public static void deleteFile4SDCard(String path) {
        BBFileUtil.deleteFile(path);
    }

    public static boolean checkFileExist(String path) {
        // Unlike BBFileUtil.checkFile, exists also accepts directories.
        return path != null && new java.io.File(path).exists();
    }

    public static void deleteDir4SDCard(String dir) {
        BBFileUtil.removeDirectory(dir);
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** 总大小（字节） */
    public static String getSDTotalSize() {
        // The byte counts are returned as decimal strings, for example "64000000000".
        return new StatFs(getSDCardPath()).getTotalBytes() + "";
    }

    /** 可用大小（字节） */
    public static String getSDAvailableSize() {
        return new StatFs(getSDCardPath()).getAvailableBytes() + "";
    }
}
