/*
 * Thin file-system helpers over java.io.File; the results of mkdirs and delete are discarded, so
 * failures pass silently. removeDirectory deletes depth-first because a directory can only be
 * removed once it is empty.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.File;

/**
 * 文件工具
 */
public class BBFileUtil {

    public static boolean checkFile(String path) {
        // Only regular files count; a directory path gives false.
        return path != null && new File(path).isFile();
    }

    /** 在 SD 卡上创建目录（路径为完整路径） */
    public static void createFileToSdcardDir(String dir) {
        new File(dir).mkdirs();
    }

    /** 在应用私有目录下创建目录；完整路径原样创建 */
    public static void createFileToFilesDir(String dir) {
        // A relative name resolves under the app's files directory, so "cache/img" becomes
        // filesDir/cache/img.
        File file = new File(dir);
        (file.isAbsolute() ? file : new File(App.get().getFilesDir(), dir)).mkdirs();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** 删除目录及其中所有文件 */
    public static void removeDirectory(String dir) {
        File file = new File(dir);
        // listFiles is null when the path is not a readable directory, so a plain file skips the
        // loop and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    removeDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        file.delete();
    }
}
