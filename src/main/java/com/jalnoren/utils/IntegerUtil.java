/*
 * Parses integers leniently, returning a fallback instead of throwing.
 */
package com.jalnoren.utils;

/**
 * 数字解析
 */
public class IntegerUtil {

    /** 不是整数时为 0 */
    public static int str2Int(String s) {
        return str2Int(s, 0);
    }

    public static int str2Int(String s, int def) {
        try {
            // Whitespace is trimmed, so " 42 " gives 42; null, "4.2" and out-of-range values all
            // throw a RuntimeException and give def.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
