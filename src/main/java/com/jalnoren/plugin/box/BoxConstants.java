package com.jalnoren.plugin.box;

/**
 * 盒子的常量
 */
public class BoxConstants {
    /** 不记录“最近玩过”列表的应用 */
    public static final String[] excludedPackages = new String[0];
}
