/*
 * Singleton whose init hands the context to CrashManager, which opens the crash cache and installs
 * its handler.
 */
package com.jalnoren.aiolos;

import android.content.Context;

/**
 * 崩溃上报模块：初始化崩溃收集
 */
public class ReportModule {
    private static final ReportModule INSTANCE = new ReportModule();

    public static ReportModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appVersion) {
        CrashManager.get().init(context);
    }
}
