// Stand-in for the "once" library (jonathanfinerty.once), which no registry serves: whether a
// tagged action was done within a given time, kept in preferences. initialise() runs at app start.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class Once {
    private static SharedPreferences prefs;

    public static void initialise(Context context) {
        prefs = context.getSharedPreferences("once", Context.MODE_PRIVATE);
    }

    /** true when markDone(tag) was called no longer than amount of unit ago. */
    public static boolean beenDone(TimeUnit unit, long amount, String tag) {
        long doneAt = prefs.getLong(tag, -1L);
        return doneAt >= 0 && System.currentTimeMillis() - doneAt <= unit.toMillis(amount);
    }

    public static void markDone(String tag) {
        prefs.edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
