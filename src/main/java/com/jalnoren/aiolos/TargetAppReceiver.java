package com.jalnoren.aiolos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TargetAppReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Despite its name, this holds the last start time taken from getDuration(). It is static, so
     * it persists across broadcasts for the life of the process and filters out repeated
     * deliveries for the same start.
     */
    public static String lastPackageName = "";

    TargetAppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(Context,Intent)", new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        String packageName = intent.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME");
        String activityTime = intent.getStringExtra("EXTRA_TARGET_APP_ACTIVITY_TIME");
        String gameVersion = intent.getStringExtra("EXTRA_TARGET_APP_VERSION");
        // Broadcasts that carry this app's own package name are ignored.
        if (!AppInfo.packageName.equals(packageName)) {
            EventRecord2 eventRecord2 = EventTracker.getInstance().removeEvent(packageName, activityTime);
            if (eventRecord2 == null) {
                return;
            }
            eventRecord2.setCategory(gameVersion);
            String duration = eventRecord2.getDuration();
            if (duration == null) {
                return;
            }
            // The same start value seen twice is dropped before any parsing.
            if (lastPackageName.equals(duration)) {//防止不必要的判断
                return;
            }
            lastPackageName = duration;
            if (packageName != null && !"".equals(packageName) && duration != null && !"".equals(duration)) {
                // Long.parseLong throws NumberFormatException on a null or non-numeric
                // activityTime. Nothing here catches it.
                long millisecond = Long.parseLong(activityTime);
                long startMillisecond = Long.parseLong(duration);
                long duration_second = millisecond - startMillisecond;
                // Only a difference strictly between 0 and 1800, in the same unit as the two
                // extras, is reported. Example: 1000 to 1600 gives 600, which is sent. Equal
                // values or a gap of 1800 or more are not sent.
                if (duration_second > 0 && duration_second < 1800) {
                    Context appContext = context.getApplicationContext();
                    CrossAppTracker.getInstance().sendTargetAppBroadcast(eventRecord2, appContext);
                    // abortBroadcast only takes effect for an ordered broadcast. It stops
                    // lower-priority receivers from handling the same event.
                    abortBroadcast();
                }
            }

        }
    }
}
