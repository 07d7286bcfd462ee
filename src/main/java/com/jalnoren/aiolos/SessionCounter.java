/*
 * Counts open sessions in static state shared across the process: acquire increments the count and
 * release decrements it. isFirstAcquire is true only when the latest acquire started from a count
 * of zero.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class SessionCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int count = 0;
    private static boolean firstAcquire = false;

    public static boolean isActive(Context context) {
        return count>0;
    }

    public static boolean isFirstAcquire(Context context) {
        return firstAcquire;
    }

    public static void acquire() {
        firstAcquire = false;
        if(count==0){
            firstAcquire = true;
        }
        count++;
    }

    public static void release() {
        count--;
    }
}
