/*
 * Forwards GET, POST and tagged POST requests, with okhttp Callbacks for the response, to the
 * HttpClient singleton. Each public method first lets PatchProxy run a patched version and
 * otherwise only delegates.
 */
package com.jalnoren.aiolos;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * okhttp框架封装的网络请求类
 */
public class HttpClient2 {

	/**
	 * Private, so the holder's field is the only instance.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;private HttpClient2() {
	}

	/**
	 * Created on the first getInstance call that reaches its return.
	 */
	private static class HttpClientHolder {
public static ChangeQuickRedirect changeQuickRedirect;
		private static final HttpClient2 instance = new HttpClient2();
	}

	private final OkHttpClient client = new OkHttpClient();

	/**
	 * Synchronized; a patch may hand back a different instance.
	 */
	public static synchronized HttpClient2 getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0], HttpClient2.class);
		if (result.isSupported) {
			return (HttpClient2) result.result;
		}
		return HttpClientHolder.instance;
	}

	public void get(String url, Callback callback) {
		if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Callback)", new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
			return;
		}
		// The response or failure arrives through callback, not as a return value.
		HttpClient.getInstance().get(url, callback);
	}

	public void post(String url, Map<String, String> params, Callback callback) {
		if (PatchProxy.proxy(new Object[]{url, params, callback}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Map,Callback)", new Class[]{String.class, Map.class, Callback.class}, Void.TYPE).isSupported) {
			return;
		}
		HttpClient.getInstance().post(url, params, callback);
	}

	public void postWithTag(final String url, Map<String, String> params, Callback callback, String tag) {
		if (PatchProxy.proxy(new Object[]{url, params, callback, tag}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,Map,Callback,String)", new Class[]{String.class, Map.class, Callback.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Delegates to postWithHeader, passing tag through; EventTracker passes "8.1".
		HttpClient.getInstance().postWithHeader(url, params, callback, tag);
	}
}
