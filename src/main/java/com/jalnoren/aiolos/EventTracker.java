/*
 * Buffers tracked events in memory, writes them as JSON batches to a cache file in the app's files
 * directory, reads them back as one array, and reports device and app details to a log server
 * until one report is accepted. init must come first: until it sets the context and cache file, a
 * flush drops pending events without writing them, and the device report has no context to read.
 * Each added record goes into both lists; flushEvents empties pendingEvents into one appended file
 * line, while cachedEvents keeps records so removeEvent can take back the newest one for a target
 * package.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件跟踪
 */
public class EventTracker {

	/**
	 * Events added since the last flush. They are written to the cache file as one batch and then
	 * cleared. flushEvents holds the tracker's lock, as the adders do, so no event is added between
	 * the write and the clear.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;private CopyOnWriteArrayList<FlowRecord> pendingEvents = new CopyOnWriteArrayList<FlowRecord>(); // 等待发送的事件列表
	/**
	 * Records stay here after a flush; only removeEvent takes them out.
	 */
	private ArrayList<FlowRecord> cachedEvents = new ArrayList<FlowRecord>(); // 缓冲区的事件列表

	private Context context;
	private String appId;
	private String appVersion;
	/**
	 * Null until ensureCacheFile runs; flushEvents, readCache and clearCache skip all file work
	 * while it is null.
	 */
	private File cacheFile; // 缓存文件
	private String cacheFileName = "track.cache"; // 缓存的文件名
	/**
	 * Preference key for the first start time in seconds; 0 means not yet stored, and
	 * sendDeviceInfo sends the stored value as "dac".
	 */
	private String firstStartupKey = "tracklogic_firststartup"; // 首次启动时间key

	/**
	 * Set true only when the device-info post answers with status "1"; while it is false, each
	 * reportDeviceInfo call sends the report again.
	 */
	private String postActedKey = "tracklogic_postActed"; // ac是否上传成功
	/**
	 * Taken from the "timestamp" header of the GET response and sent as "ntp"; if the header is
	 * missing it is null, and org.json's put then leaves "ntp" out.
	 */
	private String serverTime; // 当前服务器时间戳

	/**
	 * The instance is created when this class is first loaded, on the first getInstance call that
	 * reaches its return.
	 */
	private static class TrackerHolder {
public static ChangeQuickRedirect changeQuickRedirect;
		private static final EventTracker instance = new EventTracker();
	}

	private EventTracker() {
	}

	public static synchronized EventTracker getInstance() {
		// PatchProxy.proxy asks whether a loaded patch replaces this method; when isSupported is
		// true the patch's result is returned and the body is skipped. Most methods here open with
		// the same check.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0], EventTracker.class);
		if (result.isSupported) {
			return (EventTracker) result.result;
		}
		return TrackerHolder.instance;
	}

	/**
	 * Repeat calls replace context, appId and appVersion but keep the first cache file, since
	 * ensureCacheFile only builds one while cacheFile is null. An IOException is printed, not
	 * thrown.
	 */
	public void init(Context context, String appId, String appVersion) {
		if (PatchProxy.proxy(new Object[]{context, appId, appVersion}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		this.context = context;
		this.appId = appId;
		this.appVersion = appVersion;
		try {
			ensureCacheFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same work as flushPending; failures are printed and not passed on, so the caller cannot tell
	 * whether the batch was written.
	 */
	public void flush() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u751f\u547d\u5728\u4ed6\u91cc\u5934\u8fd9\u751f\u547d\u5c31\u662f\u4eba\u7684\u5149()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			flushEvents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void flushPending() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u5149\u7167\u5728\u9ed1\u6697\u91cc\u9ed1\u6697\u5374\u4e0d\u63a5\u53d7\u5149()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			flushEvents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once when the post flag is already set; otherwise the report runs inside HTTP
	 * callbacks.
	 */
	public void reportDeviceInfo() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u6709\u4e00\u4e2a\u4eba\u662f\u4ece\u795e\u90a3\u91cc\u5dee\u6765\u7684\u540d\u53eb\u7ea6\u7ff0()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		sendDeviceInfo();
	}

	/**
	 * @param eventId 事件ID
	 * @param type 事件类型
	 * @param targetPackageName 跳转目标应用包名
	 */
	public synchronized void addEvent(String eventId, String type, String targetPackageName) {
		if (PatchProxy.proxy(new Object[]{eventId, type, targetPackageName}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			// Time is stored as whole seconds in text form, in the click time field.
			String currentTimeSeconds=TimeUtil.currentTimeSeconds()+"";
			FlowRecord record = new FlowRecord();
			record.setEventId(eventId);
			record.setType(type);
			record.setClickTime(currentTimeSeconds);
			record.setVersion(AppInfo.versionName);
			record.setTargetPackageName(targetPackageName);
			// Adding to both lists under the lock keeps them in the same order.
			pendingEvents.add(record);

			// 保留缓存
			cachedEvents.add(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param eventId 事件ID
	 * @param type 事件类型
	 * @param params 事件参数："tcs"的值作为名称，其余键值对写入偏移量与标签
	 */
	public synchronized void addEventWithParams(String eventId, String type, Map<String,String> params) {
		if (PatchProxy.proxy(new Object[]{eventId, type, params}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,String,Map)", new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			String currentTimeSeconds=TimeUtil.currentTimeSeconds()+"";
			FlowRecord record = new FlowRecord();
			record.setEventId(eventId);
			record.setType(type);
			record.setClickTime(currentTimeSeconds);
			record.setVersion(AppInfo.versionName);
			if (params!=null&&params.size()>0) {
				// Map order decides the result. If several keys other than "tcs" are present, only
				// the last one iterated stays as the target package and act type.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if ("tcs".equals(entry.getKey())) {
						// Written to the JSON only when not empty.
						record.setTrackContent(entry.getValue());
					}else{
						record.setTargetPackageName(entry.getKey());
						record.setActType(entry.getValue());
					}

				}
			}
			pendingEvents.add(record);
			// 保留缓存
			cachedEvents.add(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches from newest to oldest, so only the most recent record with a matching target package
	 * is removed. A null package name throws.
	 */
	public synchronized FlowRecord removeEvent(String targetPackageName, String activityTime) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{targetPackageName, activityTime}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(String,String)", new Class[]{String.class, String.class}, FlowRecord.class);
		if (result.isSupported) {
			return (FlowRecord) result.result;
		}
		// Example: with cached records A(x), B(y), C(x), removeEvent("x", ...) removes and returns
		// C and keeps A. No match or an empty list returns null. pendingEvents is not touched, so
		// the record may still be flushed.
		FlowRecord record = null;
		if (cachedEvents != null && cachedEvents.size() > 0) {
			int index = -1;
			for (int i = cachedEvents.size() - 1; i >= 0; i--) {
				FlowRecord temp =cachedEvents.get(i);
				if (targetPackageName.equals(temp.getTargetPackageName())) {
					record = temp;
					index = i;
					break;
				}
			}

			if (index >= 0) {
				cachedEvents.remove(index);
			}
		}
		return record;
	}

	/**
	 * 把等待发送的事件写入缓存文件
	 */
	private synchronized void flushEvents() throws Exception {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u90a3\u5149\u662f\u771f\u5149\u7167\u4eae\u4e00\u5207\u751f\u5728\u4e16\u4e0a\u7684\u4eba()", new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Nothing is written when no event is pending.
		if (pendingEvents != null && pendingEvents.size() > 0) {

			JSONObject object;
			JSONArray jsonArray = new JSONArray();
			for (FlowRecord record : pendingEvents) {
				object = new JSONObject();
				// org.json's put drops a key whose value is null, so a record with no target
				// package or act type has no "aim" or "aic".
				object.put("tr1", record.getEventId());
				object.put("tr2", record.getType());
				object.put("stc", record.getClickTime());
				object.put("aim", record.getTargetPackageName());
				object.put("aic", record.getActType());
				String tcs = record.getTrackContent();
				if(tcs!=null&&!"".equals(tcs)){
					object.put("tcs",tcs);
				}

				object.put("spv", record.getVersion());
				jsonArray.put(object);
			}

			if (cacheFile != null && jsonArray != null) {
				// Example: two pending records become one line "[{...},{...}]"; the next flush
				// appends another line.
				FileUtil.appendLine(cacheFile, jsonArray.toString(),true);
			}
			// Reached only if the append did not throw, so after a write failure the events stay
			// pending for the next flush; with a null cacheFile they are cleared without being
			// written.
			pendingEvents.clear();
		}

	}

	/**
	 * 读取缓存文件中的事件
	 */
	public JSONArray readCache() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u8fd9\u4eba\u6765\u4e3a\u8981\u4f5c\u89c1\u8bc1\u5c31\u662f\u4e3a\u5149\u4f5c\u89c1\u8bc1\u53eb\u4f17\u4eba\u56e0\u4ed6\u53ef\u4ee5\u4fe1()", new Class[0], JSONArray.class);
		if (result.isSupported) {
			return (JSONArray) result.result;
		}
		try {
			// Each line holds one flushed batch as a JSON array; their records are joined into one
			// array.
			JSONArray read = new JSONArray();
			if (cacheFile != null) {
				BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
				String str;
				while ((str = reader.readLine()) != null) {
					// A line that is not a JSON array throws, and the exception is passed on
					// unchecked by sneakyThrow.
					JSONArray batch = new JSONArray(str);
					for (int i = 0; i < batch.length(); i++) {
						read.put(batch.get(i));
					}
				}
				reader.close();
			}

			// Example: lines [a,b] and [c] give [a,b,c]. With no records, or no cache file, null
			// is returned instead of an empty array.
			if (read.length() > 0) {
				return read;
			}
			return null;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 清空缓存文件
	 */
	public void clearCache() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u4ed6\u4e0d\u662f\u90a3\u5149\u4e43\u662f\u8981\u4e3a\u5149\u4f5c\u89c1\u8bc1()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (cacheFile != null) {
			try {
				// FileWriter without the append flag truncates the file, so the empty write leaves
				// it with no lines, which readCache reads as no records.
				FileWriter fw = new FileWriter(cacheFile);
				fw.write("");
				fw.flush();
				fw.close();
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}

	}

	private void ensureCacheFile() throws IOException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u4ed6\u5728\u4e16\u754c\u4e16\u754c\u4e5f\u662f\u501f\u7740\u4ed6\u9020\u7684\u4e16\u754c\u5374\u4e0d\u8ba4\u8bc6\u4ed6()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Requires init to have set context. An existing file is kept with its content, so batches
		// survive restarts until clearCache.
		if (cacheFile == null) {
			File filesDir = context.getFilesDir();
			cacheFile = new File(filesDir, cacheFileName);
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			}
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void start(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		// Stored on the first call only; later starts keep it.
		if (PrefsStore.getLong(context, firstStartupKey, 0L) == 0L) {
			PrefsStore.putLong(context, firstStartupKey, TimeUtil.currentTimeSeconds()); // 记录首次启动时间戳
		}
	}

	public boolean isPostActed(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728(Context)", new Class[]{Context.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Reads the flag that sendDeviceInfo sets after an accepted post; false when never set.
		return PrefsStore.getBoolean(context, postActedKey, false);
	}

	/**
	 * 未上传过时，取服务器时间后上传设备与应用信息
	 */
	private void sendDeviceInfo() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "\u4ed6\u5230\u81ea\u5df1\u7684\u5730\u65b9\u6765\u81ea\u5df1\u7684\u4eba\u5012\u4e0d\u63a5\u5f85\u4ed6()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Flow: a GET to the log URL yields the server time in a header, then the device JSON is
		// encrypted, gzipped and posted as form field "data" to the same URL. Both onFailure
		// handlers are empty, so a network failure leaves the flag false and a later call retries.
		boolean isPostActed = PrefsStore.getBoolean(context, postActedKey, false);
		if (!isPostActed) {
			// AppInfo.logServer wins when set; otherwise the base address is decrypted from
			// AppInfo.dataOne. The path is appended either way.
			String url = (AppInfo.logServer != null ? AppInfo.logServer : DesUtil.decrypt(AppInfo.dataOne,DesUtil.generateKey("PtRYi3sp7TOR69UrKEIicA==")))+"/index.php/Api/Log/revice";
			HttpClient2.getInstance().get(url, new Callback() {

				@Override
				public void onResponse(Call call, Response response) {
					if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onResponse(Call,Response)", new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
						return;
					}
					try {
						Headers headers = response.headers();
						serverTime = headers.get("timestamp");
						// Only the headers are needed, so the response is closed without reading
						// its body.
						response.close();

						String aim = context.getPackageName();
						PackageInfo pi = context.getPackageManager().getPackageInfo(aim, 0);
						String aiv = pi.versionName;
						// "0" when start has never stored a first start time.
						long dacValue = PrefsStore.getLong(context, firstStartupKey,0L);
						String dac = dacValue + "";
						JSONObject object = new JSONObject();
						object.put("aim", aim);
						object.put("aiv", aiv);
						object.put("dac", dac);
						object.put("did", AppInfo.deviceId);
						object.put("sve", "8.1");
						object.put("dvt", AppInfo.deviceType);
						// 服务器将当前时间戳返回给对方
						object.put("ntp", serverTime);
						object.put("type", "2");

						String actingData = object.toString();
						if (AiolosFacade.getInstance().isDebug()) {
							Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】acting data：" + actingData);
						}
						if (actingData != null && !"".equals(actingData)) {
							// The JSON is encrypted first and the ciphertext is then compressed.
							String data = GzipUtil.compress(CipherUtil.encrypt(actingData, CryptoKeyProvider.getKey()));
							Map<String, String> params = new HashMap<String, String>();
							params.put("data", data);
							HttpClient2.getInstance().postWithTag(url, params, new Callback() {
								@Override
								public void onResponse(Call call, Response response) {
									if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onResponse(Call,Response)", new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
										return;
									}
									// A non-success HTTP status leaves the flag unset, so the
									// report is sent again next time.
									if (response != null && response.isSuccessful()) {
										try {
											String result = response.body().string();
											JSONObject resultJson = new JSONObject(result);
											// A missing "status" throws; the catch prints it and
											// the flag stays false.
											String status = resultJson.getString("status");
											if ("1".equals(status)) {
												PrefsStore.putBoolean(context, postActedKey, true);
												if (AiolosFacade.getInstance().isDebug()) { // 调试标示
													Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】ac upload success!");
												}
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Closed whether or not the body parsed.
									if (response != null) {
										response.close();
									}
								}

								@Override
								public void onFailure(Call call, IOException e) {
								}
							},"8.1");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call call, IOException e) {
				}
			});
		}
	}

	/**
	 * 不声明受检异常而直接抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so the
		// original exception, checked or not, is thrown unchanged; the returned type only lets
		// callers write "throw sneakyThrow(e)", and nothing is ever returned.
		throw (T) thrown;
	}
}
