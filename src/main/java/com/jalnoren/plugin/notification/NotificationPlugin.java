/*
 * Registers itself for the app's activity lifecycle callbacks when started, and reacts only to the
 * app's main activity. Creating that activity triggers a push request, and stopping it asks
 * PushNotifier to show its notification. Nothing happens until start has been called, and every
 * other callback is left empty.
 */
package com.jalnoren.plugin.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.plugin.notification.push.PushNotifier;

/**
 * 每日推送插件（"Notification"）：游戏主界面打开时请求推送，游戏退到后台时发出保存的推送
 */
public class NotificationPlugin implements Application.ActivityLifecycleCallbacks {

    public void start() {
        App.get().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is compared by identity with the app's main activity, so other activities
        // created in the process never trigger a request.
        if (activity == App.get().mainActivity) {
            PushNotifier.getInstance().request();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == App.get().mainActivity) {
            PushNotifier.getInstance().showNotification();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
