/*
 * Facade over the AdRequestManager singleton for self-promotion ads. start() prepares the cache
 * and then loads stored ads for type "0". requestAdList posts a form to the ad list URL with
 * OkHttp. When the answer has status "1" and a data array, the parsed JsonInfoBean list goes back
 * to the manager together with the requested type. Most getters simply delegate to the manager.
 * openAdWebView chooses between the system browser and the in-app web view.
 */
package com.jalnoren.plugin.babybusad;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.plugin.babybusad.adtype.BaseAd;
import com.jalnoren.plugin.babybusad.request.AdRequestManager;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自推广告数据插件（"BBAdSystem"）：启动时准备缓存并加载离线广告，按类型向服务器请求广告列表
 */
public class BBAdSystemPlugin implements IBBAdSystem {
    /**
     * A single client is reused for every list request, so OkHttp's connection pool and dispatcher
     * threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    /** 应用启动时 */
    public void start() {
        // The cache is initialised before the first load. Type "0" stands for all types, as on the
        // server request.
        AdRequestManager.getInstance().initCache();
        AdRequestManager.getInstance().loadAdsByType("0");
    }

    /**
     * 请求该类型的广告列表（"0" 为所有类型），应答 {"status":"1","data":[JsonInfoBean...]} 交给 handleAdList
     */
    @Override
    public void requestAdList(final String type) {
        AdRequestManager manager = AdRequestManager.getInstance();
        // language is the integer code from UIUtil, turned into a string by appending it to "".
        // age is read from the manager's current field at call time.
        FormBody form = new FormBody.Builder()
                .add("type", type)
                .add("platform", "2")
                .add("language", UIUtil.getLanguageInt() + "")
                .add("age", manager.age)
                .add("channel", App.get().channel)
                .add("package", App.get().packName)
                .build();
        // enqueue returns immediately. OkHttp runs both callbacks on its own worker thread, not
        // the UI thread.
        client.newCall(new Request.Builder().url(UrlUtil.getAdListUrl()).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("BBAdSystem", "ad list failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    // Any other status, or a missing data key, is dropped silently. Body or JSON
                    // errors land in the catch below and are only logged.
                    if ("1".equals(answer.optString("status")) && answer.has("data")) {
                        List<JsonInfoBean> list = new Gson().fromJson(answer.getJSONArray("data").toString(),
                                new TypeToken<List<JsonInfoBean>>() {
                                }.getType());
                        // The type this request was made for, captured by the final parameter, is
                        // passed along with the list.
                        AdRequestManager.getInstance().handleAdList(list, type);
                    }
                } catch (Exception e) {
                    LogUtil.e("BBAdSystem", "ad list not read: " + e);
                }
            }
        });
    }

    @Override
    public String getADData(String type) {
        return AdRequestManager.getInstance().getAdValue(type);
    }

    /** 重新加载该类型的本地数据 */
    @Override
    public void handleLocalData(String type) {
        AdRequestManager.getInstance().loadAdsByType(type);
    }

    @Override
    public String getDefaultData(String type) {
        return AdRequestManager.getInstance().getWelcomeConstValue(type);
    }

    @Override
    public String getLocalApkData(String type) {
        // Reads the same stored value as getADData.
        return AdRequestManager.getInstance().getAdValue(type);
    }

    @Override
    public void writeShowTime(String key, String updateTime, String showNum) {
        BaseAd.writeShowTime(key, updateTime, showNum);
    }

    /** systemBrowserFlag 为 "1" 时用系统浏览器打开，否则用网页插件 */
    @Override
    public void openAdWebView(String adType, String openUrl, String adId, String systemBrowserFlag) {
        if ("1".equals(systemBrowserFlag)) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        } else {
            WebViewPao.openWebNavigator(openUrl, 0);
        }
    }

    @Override
    public void addAdWebView(String type) {
        AdRequestManager.getInstance().openStartUpWebAd(type);
    }
}
