/*
 * Formats the current local date and time as one string.
 */
package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间
 */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII, and a fresh formatter is made on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
