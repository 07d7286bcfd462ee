/*
 * Retrofit interface for the daily push request. The full URL is passed on each call, and
 * platform, channel, language and age are sent as form-encoded POST fields; the answer is read as
 * a NotifyBean.
 */
package com.jalnoren.plugin.notification.api;

import com.jalnoren.plugin.notification.bean.NotifyBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 每日推送接口
 */
public interface NotificationService {
    @FormUrlEncoded
    @POST
    Call<NotifyBean> getNotifyData(@Url String url, @Field("platform") String platform, @Field("channel") String channel,
                                   @Field("language") String language, @Field("age") String age);
}
