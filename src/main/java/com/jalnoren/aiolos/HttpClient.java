/*
 * Wraps one shared OkHttpClient and sends asynchronous GET and form-encoded POST requests through
 * it. getInstance hands out the single holder instance, whose constructor builds the client once.
 * get, post and postWithHeader each build a Request and enqueue it, so they return at once and the
 * caller's Callback receives the response or failure later on an OkHttp background thread. Each
 * method first asks PatchProxy whether it supports the call, and if so returns that result instead
 * of running its own body.
 */
package com.jalnoren.aiolos;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once and under its own
         * lock, so only one HttpClient is ever built.
         */
        private static final HttpClient INSTANCE = new HttpClient();
    }

    /**
     * Unless the proxy supplies an object, every call returns the same holder instance.
     */
    public static synchronized HttpClient getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0],
                HttpClient.class);
        if (result.isSupported) {
            return (HttpClient) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private HttpClient() {
        initClient();
    }

    /**
     * Assigned by initClient during construction and shared by all requests; OkHttp pools
     * connections per client, so reusing one client lets requests share that pool.
     */
    private OkHttpClient client;

    private void initClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728()", new Class[0], void.class).isSupported) {
            return;
        }
        // Connecting gives up after 15 seconds, and a single write or read may stall for at most
        // 20 seconds; a timeout reaches the callback as a failure.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public void get(String url, Callback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Callback)",
                new Class[]{String.class, Callback.class}, void.class).isSupported) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        // A null body is what OkHttp requires for GET.
        builder.method("GET", null);
        Request request = builder.build();
        // enqueue does not block; the response goes to callback on another thread, and the
        // callback is responsible for closing it.
        client.newCall(request).enqueue(callback);
    }

    public void post(String url, Map<String, String> kvPairs,
                      Callback callback) {
        if (PatchProxy.proxy(new Object[]{url, kvPairs, callback}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Map,Callback)",
                new Class[]{String.class, Map.class, Callback.class}, void.class).isSupported) {
            return;
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null or empty map skips the loop, so the request still goes out with an empty form
        // body instead of failing.
        if (kvPairs != null && kvPairs.size() > 0) {
            for (Iterator<Map.Entry<String, String>> it = kvPairs.entrySet()
                    .iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                // Each entry becomes one URL-encoded form field, in the map's own iteration order.
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        client.newCall(request).enqueue(callback);
    }

    public void postWithHeader(String url, Map<String, String> kvPairs, Callback callback, String sve) {
        if (PatchProxy.proxy(new Object[]{url, kvPairs, callback, sve}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Map,Callback,String)",
                new Class[]{String.class, Map.class, Callback.class, String.class}, void.class).isSupported) {
            return;
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Built the same way as in post: a null or empty map yields an empty form.
        if (kvPairs != null && kvPairs.size() > 0) {
            for (Iterator<Map.Entry<String, String>> it = kvPairs.entrySet()
                    .iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = formBuilder.build();
        // The value is sent in the "sve" header; apart from that header, this request is built the
        // same way as in post.
        Request request = new Request.Builder()
                .addHeader("sve", sve)
                .url(url)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
