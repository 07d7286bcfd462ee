/*
 * Fetches the device's area (country, province, city and carrier) from a server once init is
 * called, and caches each part in shared preferences through PrefsStore. init stores the context
 * and app details, then requestAreaInfo issues an HTTP GET whose callback parses the reply and
 * writes each non-empty part under its own key. The getters read those keys back and return the
 * placeholder 未设置 when nothing is stored; hasCountry tests for that placeholder. Every method
 * first asks PatchProxy whether a patch replaces it, and returns the patched result if so.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 地区相关逻辑
 */
public class AreaLogic {
    /**
     * Passed to every PatchProxy.proxy call in this class as the source of any patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by init and used for every preference read and write. The getters need init to have run
     * first, because a null context cannot open preferences.
     */
    private Context context;

    /**
     * 保存国家信息的key
     */
    private String countryKey = "areaLogic_country";

    /**
     * 保存省份信息的key
     */
    private String provinceKey = "areaLogic_province";

    /**
     * 保存城市信息的key
     */
    private String cityKey = "areaLogic_city";

    /**
     * 保存运营商的key
     */
    private String carrierKey = "areaLogic_carrier";

    private String appId;

    private String appVersion;

    /**
     * Private, so the holder's instance is the only one this class creates.
     */
    private AreaLogic(){

    }

    /**
     * Holds the instance so it is built when getInstance first touches this class. Class loading
     * guards the one-time construction.
     */
    private static class AreaLogicHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AreaLogic instance = new AreaLogic();
    }

    /**
     * 获取单例
     */
    public static synchronized AreaLogic getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0],
                AreaLogic.class);
        if (result.isSupported) {
            return (AreaLogic) result.result;
        }
        return AreaLogicHolder.instance;
    }


    /**
     * 初始化上下文并请求区域信息
     */
    public void init(Context context, String appId, String appVersion){
        // If a patch handles init, none of the fields are set and no request is made.
        if (PatchProxy.proxy(new Object[]{context, appId, appVersion}, this, changeQuickRedirect, false,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,String)",
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        // Exceptions thrown while building the URL or starting the request, such as a failing
        // decrypt, are printed and swallowed, so init does not throw for them. The fields are
        // already set by then.
        try {
            requestAreaInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求区域信息
     */
    private void requestAreaInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u4eba\u6765\u4e3a\u8981\u4f5c\u89c1\u8bc1\u5c31\u662f\u4e3a\u5149\u4f5c\u89c1\u8bc1\u53eb\u4f17\u4eba\u56e0\u4ed6\u53ef\u4ee5\u4fe1()",
                new Class[0], void.class).isSupported) {
            return;
        }
        //请求api
        String formUrl = AppInfo.areaServer != null ? AppInfo.areaServer : DesUtil.decrypt(AppInfo.dataTwo, DesUtil.generateKey("PtRYi3sp7TOR69UrKEIicA=="));
        // The reply is handled only through this callback; requestAreaInfo itself stores nothing.
        HttpClient2.getInstance().get(formUrl, new Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                        "onResponse(Call,Response)", new Class[]{Call.class, Response.class}, void.class).isSupported) {
                    return;
                }
                if (response==null){
                    return;
                }
                if (response.isSuccessful()){
                    try {
                        // Reading the body consumes it. Any exception from here on is caught and
                        // printed below, leaving earlier values as they were: a JSON error, a
                        // missing status or data key, or too few fields.
                        String responseValue=response.body().string();
                        //解析json
                        JSONObject jsonObject=new JSONObject(responseValue);
                        String statusStr=jsonObject.getString("status");
                        // Only a status of "1" leads to storing; any other status leaves the
                        // stored values alone.
                        if ("1".equals(statusStr)){
                            String data=jsonObject.getString("data");
                            if (data==null||"".equals(data)){
                                return;
                            }
                            // Strips the first and last characters and every double quote, then
                            // splits on commas, so a bracketed list is expected. For example, data
                            // ["A","B","C","D"] becomes A,B,C,D, giving country A, province B,
                            // city C and carrier D. With fewer than three items, the index lookups
                            // throw.
                            String tempStr=data.substring(1,data.length()-1).replace("\"","");
                            String[] result=tempStr.split(",");
                            String countryTemp=result[0];
                            String provinceTemp=result[1];
                            String cityTemp=result[2];
                            // The carrier is always the last item whatever the count, so with five
                            // items the fourth is never stored.
                            String carrierTemp=result[result.length-1];
                            // Each part is written only when non-empty, so an empty field keeps
                            // whatever value was stored before.
                            if (countryTemp!=null&&!"".equals(countryTemp)){
                                PrefsStore.putString(context,countryKey,countryTemp);
                            }
                            if (provinceTemp!=null&&!"".equals(provinceTemp)){
                                PrefsStore.putString(context,provinceKey,provinceTemp);
                            }
                            if (cityTemp!=null&&!"".equals(cityTemp)){
                                PrefsStore.putString(context,cityKey,cityTemp);
                            }
                            if (carrierTemp!=null&&!"".equals(carrierTemp)){
                                PrefsStore.putString(context,carrierKey,carrierTemp);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Unsuccessful responses are closed here without storing anything.
                    response.close();
                }

            }
        });

    }

    /**
     * 检查是否获取到国家信息
     */
    public boolean hasCountry(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728()", new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // getCountry returns the placeholder rather than null when nothing is stored, so the
        // placeholder comparison decides the result.
        String country=getCountry();
        if (country!=null&&!"未设置".equals(country)){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 获取国家信息
     */
    public String getCountry(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u4e07\u7269\u662f\u501f\u7740\u4ed6\u9020\u7684\u51e1\u88ab\u9020\u7684\u6ca1\u6709\u4e00\u6837\u4e0d\u662f\u501f\u7740\u4ed6\u9020\u7684()",
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A missing value and an empty one both map to the placeholder 未设置, so callers never
        // receive an empty string. getProvince, getCity and getCarrier follow the same rule with
        // their own keys.
        String country= PrefsStore.getString(context,countryKey,"");
        if (country==null||"".equals(country)){
            return "未设置";
        }else {
            return country;
        }
    }

    /**
     * 获取省份信息
     */
    public String getProvince(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u751f\u547d\u5728\u4ed6\u91cc\u5934\u8fd9\u751f\u547d\u5c31\u662f\u4eba\u7684\u5149()", new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String province=PrefsStore.getString(context,provinceKey,"");
        if (province==null||"".equals(province)){
            return "未设置";
        }else {
            return province;
        }
    }

    /**
     * 获取城市信息
     */
    public String getCity(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u5149\u7167\u5728\u9ed1\u6697\u91cc\u9ed1\u6697\u5374\u4e0d\u63a5\u53d7\u5149()", new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String city=PrefsStore.getString(context,cityKey,"");
        if (city==null||"".equals(city)){
            return "未设置";
        }else {
            return city;
        }
    }

    /**
     * 获取运营商信息
     */
    public String getCarrier(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "\u6709\u4e00\u4e2a\u4eba\u662f\u4ece\u795e\u90a3\u91cc\u5dee\u6765\u7684\u540d\u53eb\u7ea6\u7ff0()",
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String carrier=PrefsStore.getString(context,carrierKey,"");
        if (carrier==null||"".equals(carrier)){
            return "未设置";
        }else {
            return carrier;
        }
    }

}
