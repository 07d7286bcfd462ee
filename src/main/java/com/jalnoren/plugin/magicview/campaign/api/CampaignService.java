/*
 * Retrofit service that form-posts a "type" field to a URL given at each call and parses the reply
 * as CampaignResponseBean.
 */
package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CampaignService {

    @FormUrlEncoded
    @POST
    Call<CampaignResponseBean> fetchCampaigns(@Url String url, @Field("type") String type) ;

}
