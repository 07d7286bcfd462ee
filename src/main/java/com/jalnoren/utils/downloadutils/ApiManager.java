/*
 * Builds two shared Retrofit clients on the manager base address, each created lazily: one
 * converts replies with Gson, the other returns them as plain strings. Both deliver callbacks
 * through UIUtil.postTaskSafely, and the base address is read only when each instance is first
 * built.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 接口的 Retrofit，基础地址为 UrlUtil 的接口地址
 */
public class ApiManager {
    private static Retrofit gsonInstance;
    private static Retrofit stringInstance;
    /** Callbacks run on the main thread, as Retrofit does on Android, whatever the host */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            UIUtil.postTaskSafely(command);
        }
    };

    /** 应答按 JSON 解析成对象 */
    public static synchronized Retrofit get() {
        if (gsonInstance == null) {
            // Built once under the class lock, so a later change to the base address does not
            // reach an instance that already exists.
            gsonInstance = new Retrofit.Builder().baseUrl(UrlUtil.getURL4JalnorenManager()).callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return gsonInstance;
    }

    /** 应答为字符串 */
    public static synchronized Retrofit getStringInstance() {
        if (stringInstance == null) {
            stringInstance = new Retrofit.Builder().baseUrl(UrlUtil.getURL4JalnorenManager()).callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
        }
        return stringInstance;
    }
}
