/*
 * Static path holders; App.onCreate sets both, so both are null before it.
 */
package com.jalnoren.app;

/**
 * 常量
 */
public class C {

    public static class Path {
        /** 公共目录（SD卡，以 / 结尾），应用启动时设置 */
        public static String PUBLIC_PATH;
        /** 盒子图标目录 */
        public static String ICON_PATH;
    }
}
