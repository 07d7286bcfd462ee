/*
 * Reads and writes whole text files as UTF-8. Both readString overloads and getJsonFromAssets
 * funnel into readString(InputStream), which gathers all bytes through copy before decoding, and
 * ZipUtil also uses copy to extract entries. The file and asset readers turn failures into an
 * empty string, so callers cannot tell a missing file from an empty one.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读写文件
 */
public class IOUtil {

    /** assets 中的文本文件，读不到时为空 */
    public static String getJsonFromAssets(String name) {
        try (InputStream in = App.get().getAssets().open(name)) {
            return readString(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** 文本文件，不存在或读不到时为空 */
    public static String readString(File file) {
        // A missing path or a directory returns "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 写入文本文件（覆盖），按需建目录 */
    public static void writeString(File file, String value) {
        // Missing parent directories are created first so that the FileOutputStream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates an existing file, so the old content is replaced rather
            // than appended to.
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 流中的全部文本（UTF-8） */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        // Decoding once, after all bytes are collected, avoids splitting a multi-byte character
        // across buffer boundaries.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 把输入流写到输出流 */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Loops while read returns a positive count and writes only the n bytes actually read;
        // neither stream is closed here, so the caller keeps ownership of both.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
