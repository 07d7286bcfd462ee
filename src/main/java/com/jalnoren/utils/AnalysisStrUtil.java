/*
 * Buckets a duration in seconds into an analytics label, with inclusive upper bounds.
 */
package com.jalnoren.utils;

/**
 * 统计用的文字
 */
public class AnalysisStrUtil {

    /** 时长（秒）所在的区间 */
    public static String getDuration4Analytics(long seconds) {
        // Zero or a negative value gives an empty label; 5 gives 0-5s and 301 gives >5min.
        if (seconds <= 0) {
            return "";
        }
        if (seconds <= 5) {
            return "0-5s";
        }
        if (seconds <= 30) {
            return "5-30s";
        }
        if (seconds <= 60) {
            return "30-60s";
        }
        return seconds <= 300 ? "1-5min" : ">5min";
    }
}
