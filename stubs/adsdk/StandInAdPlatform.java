// Stand-in for the third-party ad SDKs behind AdPlatformNames' codes, which are ad services that
// are not rebuilt here. Registered as "CustomBanner" (code 99): it serves banner and open-screen
// items of code 99 with a plain labelled view and calls back as an SDK would.
package adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;

public class StandInAdPlatform implements IBanner, IOpenScreen {
    public static final String NAME = "CustomBanner";
    public static final String CODE = "99";
    /** How long the open-screen ad stays before it dismisses itself. */
    private static final long OPEN_SCREEN_MILLIS = 3000;

    @Override
    public boolean checkBanner(AdConfigItemBean item) {
        return CODE.equals(item.getAdvertiserType());
    }

    @Override
    public void preloadBanner(AdConfigItemBean item, IBannerCallback callback) {
        callback.onRequest(NAME);
    }

    @Override
    public View createBannerView(AdConfigItemBean item, final IBannerCallback callback) {
        TextView view = label(App.get(), "Ad banner", Color.rgb(255, 200, 60));
        view.setLayoutParams(new ViewGroup.LayoutParams(App.get().getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(NAME);
            }
        });
        // created and shown once the caller has put the view on the screen
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCreate(NAME);
                callback.onExposure(NAME);
            }
        });
        return view;
    }

    @Override
    public void showOpenScreen(AdConfigItemBean item, ViewGroup container, final IShowOpenScreenCallback callback) {
        callback.onRequest(NAME);
        TextView view = label(container.getContext(), "Ad", Color.rgb(255, 200, 60));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(NAME);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onCreate(NAME);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDismissed(NAME);
            }
        }, OPEN_SCREEN_MILLIS);
    }

    private static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(color);
        return view;
    }
}
