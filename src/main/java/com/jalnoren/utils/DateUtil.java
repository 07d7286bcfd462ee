/*
 * Formats the current date and time in the device's default time zone, and tells whether today is
 * Saturday or Sunday.
 */
package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtil {

    /** "yyyy-MM-dd" */
    public static String getCurDate() {
        // Locale.US keeps the digits ASCII whatever the device language; a new formatter is made
        // on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** "HH:mm:ss" */
    public static String getCurHHmmss() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean todayIsWeekend() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }
}
