/*
 * Fetches push-notification entries from a server at most once a day, picks one whose app is not
 * installed, and posts it as a system notification when asked. request() records the current age
 * and date, and it sends the query only if App.writeSDCard is set, Wi-Fi is on and shouldRequest()
 * finds no matching record for today. The answer arrives asynchronously. On status "1",
 * handleData() sets currentInfo from the common list first and then from the specage list, and
 * saveState() marks today as done. showNotification() reads currentInfo and notificationManager
 * from this single shared instance, so it posts nothing until a successful answer has picked an
 * entry.
 */
package com.jalnoren.plugin.notification.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.notification.api.NotificationApiHolder;
import com.jalnoren.plugin.notification.bean.NotifyBean;
import com.jalnoren.plugin.notification.bean.NotifyInfoBean;
import com.jalnoren.plugin.notification.service.ClickService;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 消息推送展示
 */
public class PushNotifier {
    /**
     * Redirect handle given to every PatchProxy.proxy call; when the proxy reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One fixed ID, so each new notification replaces the previous one from this class instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 100;

    /**
     * True only when the chosen entry came from the common list; saveRecords then stores today's
     * date under key "0" instead of under the age.
     */
    private boolean hasCommonInfo;
    /**
     * Set in request() and read later by shouldRequest and by saveRecords when the answer arrives.
     */
    private String date;
    private String age;
    /**
     * Assigned by initManager before the query is sent, which is before currentInfo can become
     * non-null.
     */
    private NotificationManager notificationManager;
    /**
     * Kept so pickSpecageInfo can reach the specage list after pickInfo falls back from the common
     * list.
     */
    private NotifyBean.DataBean data;
    /**
     * Entry to show; null means showNotification does nothing.
     */
    private NotifyInfoBean currentInfo;
    private int requestCode = 1;
    /**
     * With the same requestCode and FLAG_UPDATE_CURRENT, a new PendingIntent for the same target
     * replaces the extras of the existing one.
     */
    private int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;

    private PushNotifier() {

    }

    /**
     * The instance is created when SingletonHolder is first loaded, and class initialization runs
     * only once even across threads.
     */
    public static PushNotifier getInstance() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "do()", new Class[]{}, PushNotifier.class);
        if (patchProxyresult.isSupported) {
            return (PushNotifier) patchProxyresult.result;
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final PushNotifier INSTANCE = new PushNotifier();
    }

    public void request() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "if()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Both values must be set before shouldRequest, which compares them with the stored
        // record.
        age = UserUtil.getAge4SelfAd();
        date = DateUtil.getCurDate();
        if (App.writeSDCard && NetUtil.isWiFiActive() && shouldRequest()) {
            requestNotifyData();
        }
    }

    /**
     * 判断是否请求数据
     * 同一年龄，一天一次
     */
    private boolean shouldRequest() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "int()", new Class[]{}, boolean.class);
        if (patchProxyresult.isSupported) {
            return (boolean) patchProxyresult.result;
        }
        // The record is a JSON map from age to the date of the last successful request, with key
        // "0" standing for the common list; no record means a request is due.
        String lastRecord = KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA");
        if (TextUtils.isEmpty(lastRecord)) {
            return true;
        }
        Map<String, String> recordMap = new Gson().fromJson(lastRecord, new TypeToken<Map<String, String>>() {
        }.getType());
        if (recordMap == null || recordMap.isEmpty()) {
            return true;
        } else {
            //代表命中通用策略，而且今天有请求过
            if (recordMap.containsKey("0") && TextUtils.equals(date, recordMap.get("0"))) {
                return false;
            }
            //没有命中通用策略时，对应年龄今天未请求过才需要请求
            return !recordMap.containsKey(age) || !TextUtils.equals(date, recordMap.get(age));
        }
    }

    private String getRequestUrl() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "new()", new Class[]{}, String.class);
        if (patchProxyresult.isSupported) {
            return (String) patchProxyresult.result;
        }
        // The fixed API path is appended to the base manager URL.
        return UrlUtil.getURL4JalnorenManager() + "api.php/v4/msg_push";
    }

    /**
     * 网络请求获取数据
     */
    private void requestNotifyData() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "try()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Fetched first, so the manager is ready before the callback can set currentInfo and make
        // showNotification post.
        initManager();
        final String myage = age;
        String requestUrl = getRequestUrl();
        String adAppInstallType = "2";
        String channel = App.get().channel;
        // The language code is sent as a decimal string.
        String language = UIUtil.getLanguageInt() + "";
        NotificationApiHolder.getApi().getNotifyData(requestUrl, adAppInstallType, channel, language, myage).enqueue(new BBCallback<NotifyBean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Call<NotifyBean> call, Response<NotifyBean> response) {
                PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onSuccess(Call,Response)", new Class[]{Call.class, Response.class}, void.class);
                if (patchProxyresult.isSupported) {
                    return;
                }
                NotifyBean bean = response.body();
                // Only status "1" changes state. saveState must follow handleData because
                // saveRecords reads the hasCommonInfo value set while picking. Any other status
                // saves no record, so the next request() today tries again.
                if (TextUtils.equals("1", bean.getStatus())) {
                    handleData(bean.getData());
                    saveState();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * 筛选数据
     */
    private void handleData(NotifyBean.DataBean data) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "do(NotifyBean$DataBean)", new Class[]{NotifyBean.DataBean.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        this.data = data;
        // Each answer picks anew: nothing from an earlier request is shown or recorded.
        currentInfo = null;
        hasCommonInfo = false;
        if (this.data == null) {
            return;
        }
        //优先取配置项common中的数据
        if (this.data.getCommon() != null && this.data.getCommon().size() > 0) {
            pickInfo(this.data.getCommon(), true);
        } else {
            pickSpecageInfo();
        }
    }

    /**
     * Picks the first entry whose app is not installed; if none qualifies currentInfo stays null.
     */
    private void pickInfo(List<NotifyInfoBean> list, boolean isCommon) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{list, new Byte(isCommon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "do(List,boolean)", new Class[]{List.class, boolean.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Entries are checked in list order with the same resolved key that the click intent
        // carries; the first app not installed wins.
        for (NotifyInfoBean info : list) {
            if (ApkUtil.isInstalled(resolveAppKey(info))) {
                continue;
            }
            currentInfo = info;
            if (isCommon) {
                hasCommonInfo = true;
            }
            break;
        }
        // Example: common list [A, B] with both installed leaves hasCommonInfo false, so the
        // specage list is searched with isCommon false, which cannot recurse again.
        if (isCommon && !hasCommonInfo) {
            pickSpecageInfo();
        }
    }

    /**
     * 筛选与本机年龄对应的数据
     */
    private void pickSpecageInfo() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "byte()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // A null or empty specage list leaves currentInfo null, so nothing is shown and the date
        // is saved under the age.
        if (data.getSpecage() != null && data.getSpecage().size() > 0) {
            pickInfo(data.getSpecage(), false);
        }
    }


    /**
     * 初始化NotificationManager
     */
    private void initManager() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "case()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Needs App.get().mainActivity to be set when the query is made.
        notificationManager = (NotificationManager) App.get().mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 根据打开类型创建通知点击后的PendingIntent
     * 0：打开活动
     * 2：服务类型
     * 1：应用类型，额外携带应用信息
     */
    private PendingIntent createPendingIntent() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "char()", new Class[]{}, PendingIntent.class);
        if (patchProxyresult.isSupported) {
            return (PendingIntent) patchProxyresult.result;
        }
        PendingIntent pendingIntent = null;
        // Any openType other than "0", "1" or "2" yields null, and the notification is posted
        // without a click action.
        String openType = currentInfo.getOpenType();
        if ("0".equals(openType)) {
            pendingIntent = createActivityIntent();
        } else if ("2".equals(openType)) {
            pendingIntent = createServiceIntent();
        } else if ("1".equals(openType)) {
            pendingIntent = createAppServiceIntent();
        }
        return pendingIntent;
    }

    private PendingIntent createActivityIntent() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "else()", new Class[]{}, PendingIntent.class);
        if (patchProxyresult.isSupported) {
            return (PendingIntent) patchProxyresult.result;
        }
        //空Intent，不携带任何参数
        Intent viewIntent = new Intent();
        return PendingIntent.getActivity(App.get().mainActivity, requestCode, viewIntent, pendingFlags);
    }

    private PendingIntent createServiceIntent() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "goto()", new Class[]{}, PendingIntent.class);
        if (patchProxyresult.isSupported) {
            return (PendingIntent) patchProxyresult.result;
        }
        // ClickService receives the open type and the URL.
        Intent serviceIntent = new Intent(App.get().mainActivity, ClickService.class);
        serviceIntent.putExtra("type", currentInfo.getOpenType());
        serviceIntent.putExtra("url", currentInfo.getOpenUrl());
        return PendingIntent.getService(App.get().mainActivity, requestCode, serviceIntent, pendingFlags);
    }

    private PendingIntent createAppServiceIntent() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "long()", new Class[]{}, PendingIntent.class);
        if (patchProxyresult.isSupported) {
            return (PendingIntent) patchProxyresult.result;
        }
        Intent serviceIntent = new Intent(App.get().mainActivity, ClickService.class);
        serviceIntent.putExtra("type", currentInfo.getOpenType());
        serviceIntent.putExtra("url", currentInfo.getOpenUrl());
        // Resolved the same way as in pickInfo, so the service gets the key that was checked for
        // installation.
        serviceIntent.putExtra("appKey", resolveAppKey(currentInfo));
        serviceIntent.putExtra("appName", currentInfo.getAppName());
        return PendingIntent.getService(App.get().mainActivity, requestCode, serviceIntent, pendingFlags);
    }

    public void showNotification() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "for()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Two gates: the media push switch and a chosen entry.
        if (!ADUtil.isMediaPushOpen() || currentInfo == null) {
            return;
        }
        // The analytics event carries the raw app key, not the resolved one.
        UmengAnalytics.get().sendEvent("E6589AE37E0ADC0B51932974271FEBD1", currentInfo.getAppKey());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.get().mainActivity);
        // Tapping removes the notification (auto-cancel), and DEFAULT_ALL uses the system's
        // default sound, vibration and lights.
        builder.setContentTitle(currentInfo.getTitle()).setContentText(currentInfo.getIntro()).setContentIntent(createPendingIntent(
        )).setAutoCancel(true).setTicker(currentInfo.getTitle()).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis());
        // The small icon is looked up by name as drawable "icon".
        builder.setSmallIcon(UIUtil.getId("drawable", "icon"));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 本地记录请求的数据，用于判断请求数据时进行匹配
     */
    private void saveState() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "this()", new Class[]{}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        KeyChainUtil.get().setKeyChain("REQUEST_NOTIFICATION_TIME", date);
        String lastRecord = KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA");
        // Either branch ends in saveRecords, which adds this request's entry to the map.
        if (TextUtils.isEmpty(lastRecord)) {
            saveRecords(new HashMap<String, String>());
        } else {
            restoreRecords(lastRecord);
        }
    }

    /**
     * 从json中还原
     */
    private void restoreRecords(String json) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        Map<String, String> recordMap = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        // An unparsable or empty record starts a new map, so the date is still written.
        if (recordMap == null || recordMap.isEmpty()) {
            saveRecords(new HashMap<String, String>());
        } else {
            saveRecords(recordMap);
        }
    }

    /**
     * 保存到本地
     * 持久化当前记录
     */
    private void saveRecords(Map<String, String> recordMap) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{recordMap}, this, changeQuickRedirect, false, "do(Map)", new Class[]{Map.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        if (recordMap == null) {
            return;
        }
        // Example: a common pick on day D stores "0": D, which makes shouldRequest false for every
        // age that day; otherwise only this age is marked.
        if (hasCommonInfo) {
            recordMap.put("0", date);
        } else {
            recordMap.put(age, date);
        }
        String json = new Gson().toJson(recordMap);
        KeyChainUtil.get().setKeyChain("REQUEST_NOTIFICATION_SAVE_DATA", json);
    }

    /**
     * 如果当前渠道为A016且有oppoAppKey，优先使用oppoAppKey
     */
    private String resolveAppKey(NotifyInfoBean infoBean) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{infoBean}, this, changeQuickRedirect, false, "do(NotifyInfoBean)", new Class[]{NotifyInfoBean.class}, String.class);
        if (patchProxyresult.isSupported) {
            return (String) patchProxyresult.result;
        }
        String channel = App.get().channel;
        // On channel "A016", a non-empty alternate key from getOppoAppKey() is used; in all other
        // cases getAppKey() is used.
        if (TextUtils.equals(channel, "A016") && !TextUtils.isEmpty(infoBean
                .getOppoAppKey())) {
            return infoBean.getOppoAppKey();
        }
        return infoBean.getAppKey();
    }

}
