package com.jalnoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app as Robolectric runs it (it picks "Test" + the manifest's application class): the host
 * device has its external storage mounted and is on Wi-Fi, as the devices the app is made for are.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Set before super.onCreate so App's startup already sees storage mounted and Wi-Fi.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        useNetwork(ConnectivityManager.TYPE_WIFI);
        super.onCreate();
    }

    /** Another app is installed on the device. */
    public void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Lets package queries on the device find the app.
        shadowOf(getPackageManager()).installPackage(app);
    }

    /** An app store is installed: it takes market:// links. */
    public void installMarket(String packageName) throws Exception {
        ComponentName details = new ComponentName(packageName, packageName + ".Details");
        shadowOf(getPackageManager()).addActivityIfNotPresent(details);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("market");
        shadowOf(getPackageManager()).addIntentFilterForActivity(details, links);
    }

    /** Puts the device on Wi-Fi or mobile data. */
    public void useNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Connected and available, of the given type, subtype 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
