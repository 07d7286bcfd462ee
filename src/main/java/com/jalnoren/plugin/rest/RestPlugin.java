/*
 * Opens RestActivity when the rest screen is requested.
 */
package com.jalnoren.plugin.rest;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.plugins.interfaces.IRest;

/**
 * 休息插件（"Rest"）：打开休息界面
 */
public class RestPlugin implements IRest {

    @Override
    public void showRest() {
        Intent intent = new Intent(App.get(), RestActivity.class);
        // App.get() is the starting context here, and Android needs this flag when that context is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
