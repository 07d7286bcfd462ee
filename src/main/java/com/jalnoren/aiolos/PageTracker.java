/*
 * Writes one JSON line per page visit to page.cache, with the page name, entrance, start second,
 * seconds spent and session id. trackPageActivation closes the current visit and opens a new one.
 * As LogUploader's sink, a stop closes the visit and marks it paused, a start reopens the same
 * page with a new start time, and an end closes it and forgets the page. The page and crash caches
 * are read back as JSON arrays and cleared together, and the page state is shared under the
 * instance lock.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 页面统计：记录每个页面的入口和停留时长（page.cache），并读出崩溃缓存（CrashManager）一起上报。
 * 作为 LogUploader 的收集器，应用退到后台时结束当前页面，回到前台时重新开始计时。
 */
public class PageTracker implements LogSink {
    private static final PageTracker INSTANCE = new PageTracker();

    private File pageFile;
    private File crashFile;
    private String screen;
    private String entrance;
    private long pageStart;
    /** 退到后台时的页面，回到前台时继续 */
    private boolean paused;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appVersion) {
        pageFile = FileUtil.openFile(context, "page.cache");
        crashFile = FileUtil.openFile(context, CrashManager.CACHE_NAME);
    }

    public LogSink getUploadCallback() {
        return this;
    }

    public synchronized void trackPageActivation(String screenName, String entranceName) {
        endPage();
        screen = screenName;
        entrance = entranceName;
        pageStart = TimeUtil.currentTimeSeconds();
        paused = false;
    }

    private void endPage() {
        // Nothing is written without a page, and nothing while paused, because the visit was
        // already written when the app stopped.
        if (screen == null || paused) {
            return;
        }
        try {
            JSONObject page = new JSONObject();
            page.put("pnm", screen);
            page.put("pen", entrance);
            page.put("pst", pageStart);
            page.put("pdu", TimeUtil.currentTimeSeconds() - pageStart);
            page.put("eud", AppInfo.sessionId);
            FileUtil.appendLine(pageFile, page.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void dispatch(boolean newSession, long seconds, String uuid) {
        if (screen != null && paused) {
            // A page opened at 100 and stopped at 160 is written with pdu 60; restarted at 300 and
            // replaced at 330, it is written again with pst 300 and pdu 30.
            pageStart = TimeUtil.currentTimeSeconds();
            paused = false;
        }
    }

    @Override
    public synchronized void dispatch(boolean newSession, long seconds) {
        endPage();
        paused = true;
    }

    @Override
    public synchronized void dispatch(long seconds) {
        endPage();
        screen = null;
    }

    public void deleteCacheFile() {
        FileUtil.clearFile(pageFile);
        FileUtil.clearFile(crashFile);
    }

    public JSONArray getCachedPages() {
        return readRecords(pageFile);
    }

    /** 崩溃缓存 */
    public JSONArray readCppCachedPages() {
        return readRecords(crashFile);
    }

    private JSONArray readRecords(File file) {
        JSONArray records = new JSONArray();
        ArrayList<String> lines = FileUtil.readLines(file);
        // A missing list gives an empty array, and a line that does not parse as a JSON object is
        // skipped.
        if (lines != null) {
            for (String line : lines) {
                try {
                    records.put(new JSONObject(line));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }
}
