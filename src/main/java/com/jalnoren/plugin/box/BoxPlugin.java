/*
 * Plugin entry for the local box: start sets up IconBoxManager before asking it for the icon
 * library, and the box opens only through BoxActivity.
 */
package com.jalnoren.plugin.box;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.box.activity.BoxActivity;
import com.jalnoren.plugin.box.icon2.IconBoxManager;
import com.jalnoren.plugins.interfaces.IBox;

/**
 * 本地盒子插件（"Box"）：启动时准备盒子缓存并同步图标库
 */
public class BoxPlugin implements IBox {

    public void start() {
        IconBoxManager.getInstance().init();
        IconBoxManager.getInstance().requestIconLib();
    }

    @Override
    public boolean isOpenLocalBox() {
        return IconBoxManager.getInstance().hasEnoughApps();
    }

    @Override
    public void openLocalBox() {
        Intent intent = new Intent(App.get(), BoxActivity.class);
        // Needed because the activity is started from the application context, not from another
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
