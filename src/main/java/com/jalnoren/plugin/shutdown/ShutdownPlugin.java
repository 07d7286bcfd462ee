/*
 * Chooses between quitting at once and showing an exit dialog for ad type "2", based on whether
 * stored ad data exists.
 */
package com.jalnoren.plugin.shutdown;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.shutdown.dialog.BaseDialog;
import com.jalnoren.plugin.shutdown.dialog.ExitMediaDialog;
import com.jalnoren.plugins.interfaces.IShutdown;
import com.jalnoren.plugins.pao.BBAdSystemPao;

/**
 * 退出插件（"Shutdown"）：有退屏广告（类型 2）时显示退屏弹框，没有时直接退出
 */
public class ShutdownPlugin implements IShutdown {

    @Override
    public void showExitDialog() {
        String json = BBAdSystemPao.getADData("2");
        if (TextUtils.isEmpty(json)) {
            // Null or empty data means there is no ad, so the game exits without a dialog.
            BaseDialog.exit();
            return;
        }
        // 一条广告或广告列表，取第一条
        ADMediaBean bean = json.startsWith("[")
                ? new Gson().fromJson(json, ADMediaBean[].class)[0]
                : new Gson().fromJson(json, ADMediaBean.class);
        // The dialog is built on the current activity that App reports.
        new ExitMediaDialog.Builder(App.get().getCurAct()).create(bean).show();
    }
}
