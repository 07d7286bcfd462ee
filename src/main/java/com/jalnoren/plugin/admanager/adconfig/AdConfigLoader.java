/*
 * Fetches ad ordering configuration from a server through Retrofit and hands the results to an
 * AdConfigListener. requestAdConfig gathers app and device details from App and UIUtil, posts them
 * via BaseManager, and in the callback checks the status before reading the first map of the data
 * list: key "17" feeds onBannerItems and key "1" feeds onItems. Every failure path reaches the
 * listener as an onError message. getDefaultAdConfigItem separately builds a fixed item chosen by
 * distribution channel.
 */
package com.jalnoren.plugin.admanager.adconfig;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.dl.BaseManager;
import com.jalnoren.plugin.admanager.listener.AdConfigListener;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：广告配置数据加载器，异步获取广告配置数据
 */
public class AdConfigLoader {

    /**
     * 单例方法
     *
     * @return {@link AdConfigLoader}
     */
    public static AdConfigLoader get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static AdConfigLoader INSTANCE = new AdConfigLoader();
    }

    private AdConfigLoader() {
    }

    /**
     * 获取默认广告排序
     *
     * @return {@link AdConfigItemBean}
     */
    public static AdConfigItemBean getDefaultAdConfigItem() {
        // The channel decides the first argument: A023_SDK, A017 and A016 give "0", A023 gives
        // "12", and any other channel, including null, gives "2"; the second argument is "7" in
        // every case.
        if ("A023_SDK".equals(App.get().channel)||"A017".equals(App.get().channel)||"A016".equals(App.get().channel)) {
            return new AdConfigItemBean("0", "7");
        } else if ("A023".equals(App.get().channel)) {
            return new AdConfigItemBean("12", "7");
        } else {//其他渠道baidu顺序
            return new AdConfigItemBean("2", "7");
        }
    }

    /**
     * 请求广告相关配置信息
     *
     * @param listener 加载监听器
     */
    public void requestAdConfig(final AdConfigListener listener) {
        String url = UrlUtil.getAdConfigUrl();
        String pakcage = App.get().packName;
        String channel = App.get().channel;
        // The platform field is sent as the fixed value "2".
        String plt = "2";
        String appversion = App.get().versionCode + "";
        String language = UIUtil.getLanguageInt() + "";
        String phoneModel = UIUtil.getDeviceManufacturer();
        LogUtil.ad("request ad config", 2);
        // Each answer reports to the listener of its own request.
        BaseManager.get().postSDKKey(url, plt, pakcage, appversion, channel, language, phoneModel).enqueue(new BBCallback<AdConfigBean>() {
            @Override
            public void onSuccess(Call<AdConfigBean> call, Response<AdConfigBean> response) {
                LogUtil.t("requestAdConfig onSuccess");
                AdConfigBean result = response.body();
                // Only status "1" counts as success; response.body() is read without a null check,
                // so a successful call must carry a body.
                if ("1".equals(result.getStatus())) {
                    LogUtil.ad(new Gson().toJson(result, AdConfigBean.class), 2);
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // Only the first map in the data list is read; with a nonempty list under
                        // key "17", the listener receives onBannerItems before onItems.
                        List<AdConfigItemBean> bannerData = result.getData().get(0).get("17");
                        if (bannerData != null && !bannerData.isEmpty()) {
                            dispatchBannerItems(listener, bannerData);
                        } else {
                            // onError does not end handling here: the list under key "1" is still
                            // dispatched next, and it is null when that key is absent.
                            listener.onError("response banner data empty");
                        }
                        dispatchItems(listener, result.getData().get(0).get("1"));
                    } else {
                        listener.onError("response data empty");
                    }
                } else {
                    listener.onError("response code error");
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.t("requestAdConfig onFail");
                // The msg from BBCallback is not forwarded; every transport failure reaches the
                // listener as the same fixed message.
                listener.onError("request ad fail");
            }
        });
    }

    /**
     * 派发加载完成的广告配置数据
     *
     * @param data 配置数据
     */
    private void dispatchItems(AdConfigListener listener, List<AdConfigItemBean> data) {
        listener.onItems(data);
    }

    /**
     * 派发加载完成的横版banner广告配置数据
     *
     * @param data 配置数据
     */
    private void dispatchBannerItems(AdConfigListener listener, List<AdConfigItemBean> data) {
        listener.onBannerItems(data);
    }
}
