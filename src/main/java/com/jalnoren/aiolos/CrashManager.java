/*
 * Records Lua errors and uncaught Java exceptions as JSON lines in crash.cache, and holds a crash
 * back from the earlier default handler while logs upload. init must run first: it opens the cache
 * and installs this singleton as the default handler, remembering the one it replaced.
 * uncaughtException writes the stack trace, stores the thread and throwable, starts the upload and
 * blocks on a one-count latch. defaultUnCaughtExceptionHandler releases that latch and passes the
 * crash on; this thread calls it itself after a timeout or an interrupt.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃收集：Lua 报错和未捕获异常写入 crash.cache（随日志上报）。未捕获异常时先在后台上报日志，
 * 上报结束（或最多等 3 秒）后交回系统原来的异常处理器。
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    public static final String CACHE_NAME = "crash.cache";
    private static final CrashManager INSTANCE = new CrashManager();

    private File cacheFile;
    private Thread.UncaughtExceptionHandler previousHandler;
    private Thread crashedThread;
    private Throwable crash;
    private CountDownLatch handedOver;

    public static CrashManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        cacheFile = FileUtil.openFile(context, CACHE_NAME);
        // A second init, as when the app starts again in the same process, must not hand the
        // crash on to this handler itself.
        if (previousHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void caughtLuaError(String error) {
        record("lua", error);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        record("java", trace.toString());
        crashedThread = thread;
        crash = throwable;
        // A fresh latch is made for each crash, and it is created before the upload starts, so a
        // handover during the upload always has a latch to release.
        handedOver = new CountDownLatch(1);
        LogUploader.getInstance().sendInBackground();
        try {
            // await returns false after 3 seconds without a countdown, and then this thread hands
            // the crash over itself.
            if (!handedOver.await(3, TimeUnit.SECONDS)) {
                defaultUnCaughtExceptionHandler();
            }
        } catch (InterruptedException e) {
            defaultUnCaughtExceptionHandler();
        }
    }

    /** 交回系统原来的处理器（只交一次） */
    public synchronized void defaultUnCaughtExceptionHandler() {
        // crash is cleared under the lock, so only the first call after a crash hands it on; later
        // calls, and calls before any crash, return here without touching the latch.
        if (crash == null) {
            return;
        }
        Throwable throwable = crash;
        crash = null;
        handedOver.countDown();
        if (previousHandler != null) {
            previousHandler.uncaughtException(crashedThread, throwable);
        }
    }

    private void record(String type, String message) {
        // Before init there is no file, so records are dropped silently.
        if (cacheFile == null) {
            return;
        }
        try {
            // ctp is "lua" or "java", cmg is the text, ctm is the time in seconds and ave is the
            // app version; PageTracker.readCppCachedPages reads these lines back.
            JSONObject record = new JSONObject();
            record.put("ctp", type);
            record.put("cmg", message);
            record.put("ctm", TimeUtil.currentTimeSeconds());
            record.put("ave", AppInfo.versionName);
            FileUtil.appendLine(cacheFile, record.toString(), true);
        } catch (JSONException e) {
            Log.e("com.jalnoren.aiolos", "crash record failed", e);
        }
    }
}
