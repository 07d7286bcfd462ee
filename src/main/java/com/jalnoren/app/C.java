package com.jalnoren.app;

import android.os.Environment;

/**
 * 常量
 */
public class C {

    public static class Path {
        /** 公共目录（SD卡） */
        public static String PUBLIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/.jalnoren";
        /** 盒子图标目录 */
        public static String ICON_PATH = PUBLIC_PATH + "/icon";
    }
}
