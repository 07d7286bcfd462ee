/*
 * Retrofit interface for the box's icon library and new-app list. Both calls are form-encoded
 * POSTs to a full URL passed in on each call.
 */
package com.jalnoren.plugin.box.api;

import com.jalnoren.plugin.box.bean.IconLibBean;
import com.jalnoren.plugin.box.bean.NewAppListBean;
import com.jalnoren.utils.downloadutils.ApiManager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 盒子的接口：图标库和新品列表
 */
public interface IconApiService {

    @FormUrlEncoded
    @POST
    Call<IconLibBean> getIconLib(@Url String url, @Field("language") String language);

    @FormUrlEncoded
    @POST
    Call<NewAppListBean> getNewApps(@Url String url, @Field("platform") String platform,
                                    @Field("language") String language, @Field("channel") String channel);

    static IconApiService getInstance() {
        return Holder.API;
    }

    /**
     * The holder class is initialized on first access, so the ApiManager-made instance is created
     * on the first getInstance call and then reused.
     */
    class Holder {
        static final IconApiService API = ApiManager.get().create(IconApiService.class);
    }
}
