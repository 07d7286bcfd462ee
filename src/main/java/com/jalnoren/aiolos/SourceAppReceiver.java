/*
 * Handles a broadcast about another app's launch. It looks up the matching flow record in
 * EventTracker and fills in the launched version. When the launch came soon enough after the
 * recorded click, it forwards the record through CrossAppTracker and aborts the ordered broadcast.
 */
package com.jalnoren.aiolos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SourceAppReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The last start time taken from getClickTime(). It is static, so it persists across
     * broadcasts for the life of the process and filters out repeated deliveries for the same
     * start.
     */
    public static String lastStartTime = "";

    SourceAppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the proxy result reports isSupported, the method returns before any of its own
        // steps run.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(Context,Intent)", new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        String packageName = intent.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME");
        String activityTime = intent.getStringExtra("EXTRA_TARGET_APP_ACTIVITY_TIME");
        String gameVersion = intent.getStringExtra("EXTRA_TARGET_APP_VERSION");
        // Broadcasts that name this app's own package are ignored.
        if (!AppInfo.packageName.equals(packageName)) {
            FlowRecord record = EventTracker.getInstance().removeEvent(packageName, activityTime);
            if (record == null) {
                return;
            }
            record.setVersion(gameVersion);
            String clickTime = record.getClickTime();
            if (clickTime == null) {
                return;
            }
            if (lastStartTime.equals(clickTime)) {//防止不必要的判断
                return;
            }
            // The click time is stored before the time check, so a click time outside the window
            // is not handled again either.
            lastStartTime = clickTime;
            if (packageName != null && !"".equals(packageName) && clickTime != null && !"".equals(clickTime)) {
                long millisecond = Long.parseLong(activityTime);
                long startMillisecond = Long.parseLong(clickTime);
                // Both extras must be decimal numbers here; times 5000 and 4000 give 1000, which
                // is strictly between 0 and 1800, while a difference of 0 or 1800 is not
                // forwarded.
                long elapsed = millisecond - startMillisecond;
                if (elapsed > 0 && elapsed < 1800) {
                    Context appContext = context.getApplicationContext();
                    CrossAppTracker.getInstance().sendTargetAppBroadcast(record, appContext);
                    // abortBroadcast stops an ordered broadcast from reaching later receivers.
                    abortBroadcast();
                }
            }

        }
    }
}
