// Stand-in for the rewarded-ad SDK behind AdmobRewardedPao, an ad service that is not rebuilt here.
// Registered as "AdmobRewarded": an ad space can show once its ad has loaded (loading starts when
// the space is first asked for and finishes on the next main-loop turn), showing puts up a plain
// view, and the reports are logged.
package adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugins.interfaces.IAdmobRewarded;

import java.util.HashSet;
import java.util.Set;

public class StandInRewardedAd implements IAdmobRewarded {
    public static final String NAME = "AdmobRewarded";
    private static final String TAG = "StandInRewardedAd";
    private final Set<String> loaded = new HashSet<>();
    private final Set<String> loading = new HashSet<>();

    @Override
    public boolean yomobCouldShowAd(String adSpaceId) {
        load(adSpaceId);
        return loaded.contains(adSpaceId);
    }

    private void load(final String adSpaceId) {
        if (loaded.contains(adSpaceId) || !loading.add(adSpaceId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading.remove(adSpaceId);
                loaded.add(adSpaceId);
            }
        });
    }

    @Override
    public void yomobReportAdAllow(String adSpaceId) {
        Log.i(TAG, "allowed " + adSpaceId);
    }

    @Override
    public void yomobReportAdRejected(String adSpaceId) {
        Log.i(TAG, "rejected " + adSpaceId);
    }

    @Override
    public void yomobShowAd(String adSpaceId) {
        Activity activity = App.get().getCurAct();
        if (!loaded.remove(adSpaceId) || activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("Rewarded ad (" + adSpaceId + ") - tap to close");
        ad.setTextColor(0xFF000000);
        ad.setBackgroundColor(0xFFFFC83C);
        ad.setPadding(48, 48, 48, 48);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(ad);
        dialog.show();
        Log.i(TAG, "shown " + adSpaceId);
    }
}
