/*
 * Opens the system installer for an APK and reports progress to the InstallInfo's listener.
 * install registers one PACKAGE_ADDED receiver on first use, records the info by package name,
 * calls startInstall and then starts the installer. When that package is added, installed removes
 * the record and calls installComplete.
 */
package com.jalnoren.utils.downloadutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.jalnoren.app.App;
import com.jalnoren.utils.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开系统安装界面安装安装包，应用装好（PACKAGE_ADDED）时通知监听
 */
public class InstallUtil {
    private static final InstallUtil INSTANCE = new InstallUtil();
    private final Map<String, InstallInfo> installing = new HashMap<>();
    private boolean receiving;

    public static InstallUtil get() {
        return INSTANCE;
    }

    /** 公共目录（PathUtil.getApkPath）中的安装包 */
    public void installPublicDirApk(InstallInfo info) {
        install(info, new File(PathUtil.getApkPath(info.getPackageName())));
    }

    /** 应用私有目录中的安装包 */
    public void installPrivateDirApk(InstallInfo info) {
        install(info, new File(new File(App.get().getFilesDir(), "apk"), info.getPackageName() + ".apk"));
    }

    private synchronized void install(InstallInfo info, File apk) {
        listen();
        // A second install of the same package replaces the earlier record, so only the latest
        // listener hears of completion.
        installing.put(info.getPackageName(), info);
        if (info.getInstallListener() != null) {
            info.getInstallListener().startInstall(info);
        }
        // The authority is the app package plus ".fileprovider"; getUriForFile throws if no
        // provider is declared under it.
        Uri uri = FileProvider.getUriForFile(App.get(), App.get().getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context starts the activity; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        App.get().startActivity(intent);
    }

    private void listen() {
        if (receiving) {
            return;
        }
        receiving = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        App.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installed(intent.getData() == null ? null : intent.getData().getSchemeSpecificPart());
            }
        }, filter);
    }

    private void installed(String packageName) {
        InstallInfo info;
        synchronized (this) {
            // The listener runs outside the lock; added packages that are not being installed find
            // no record and are ignored.
            info = installing.remove(packageName);
        }
        if (info != null && info.getInstallListener() != null) {
            info.getInstallListener().installComplete(info);
        }
    }
}
