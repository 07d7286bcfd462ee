package com.jalnoren.app;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as Robolectric runs it (it picks "Test" + the manifest's application class): the host
 * device has its external storage mounted, as the devices the app is made for do.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
