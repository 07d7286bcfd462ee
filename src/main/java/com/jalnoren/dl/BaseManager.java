/*
 * Wraps the Retrofit interface for the ad configuration request in a lazily created singleton.
 * postSDKKey only builds the Call; the caller must execute or enqueue it to send the form POST and
 * receive the parsed AdConfigBean.
 */
package com.jalnoren.dl;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.utils.downloadutils.ApiManager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 广告相关接口
 */
public class BaseManager {
    private static BaseManager instance;
    /**
     * Built from ApiManager's Retrofit instance when the singleton is first created, so that
     * instance must be ready by then.
     */
    private final Api api = ApiManager.get().create(Api.class);

    interface Api {
        @FormUrlEncoded
        @POST
        Call<AdConfigBean> postSDKKey(@Url String url, @Field("plt") String plt, @Field("package") String packageName,
                                      @Field("appversion") String appVersion, @Field("channel") String channel,
                                      @Field("language") String language, @Field("phoneModel") String phoneModel);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BaseManager get() {
        if (instance == null) {
            instance = new BaseManager();
        }
        return instance;
    }

    /** 请求广告配置 */
    public Call<AdConfigBean> postSDKKey(String url, String plt, String packageName, String appVersion,
                                         String channel, String language, String phoneModel) {
        return api.postSDKKey(url, plt, packageName, appVersion, channel, language, phoneModel);
    }
}
