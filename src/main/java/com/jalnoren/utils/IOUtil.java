package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 读取文件
 */
public class IOUtil {

    /** assets 中的文本文件，读不到时为空 */
    public static String getJsonFromAssets(String name) {
        try (InputStream in = App.get().getAssets().open(name)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
