/*
 * Shows a full-screen rest image under a countdown label. The tick runnable reads the remaining
 * seconds from UsageTimer, shows them as mm:ss and re-posts itself every second on the handler
 * until the rest ends; onDestroy removes it.
 */
package com.jalnoren.plugin.rest.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.plugin.rest.R;
import com.jalnoren.plugin.timer.usage.UsageTimer;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BitmapUtil;

import java.util.Locale;

/**
 * 休息界面：休息广告（类型 10）的图片，没有时为占位色块，和每秒更新的剩余休息时间；休息结束时关闭，回到游戏
 */
public class RestActivity extends Activity {
    /**
     * The handler is bound to the looper of the thread that builds the activity, so tick can
     * update timeView.
     */
    private final Handler handler = new Handler();
    private TextView timeView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int remaining = UsageTimer.getInstance().getRemainingSeconds();
            // A value of -1 means the rest is over, so the screen closes and stops re-posting.
            if (remaining == -1) {
                finish();
                return;
            }
            // For example, 125 seconds gives "02:05"; Locale.US keeps ASCII digits.
            timeView.setText(getString(R.string.rest_time_left,
                    String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60)));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap ad = loadAdImage();
        if (ad != null) {
            image.setImageBitmap(ad);
        } else {
            image.setImageDrawable(new ColorDrawable(Color.rgb(94, 53, 177)));
        }
        content.addView(image);
        timeView = new TextView(this);
        timeView.setTextSize(32);
        timeView.setTextColor(Color.WHITE);
        timeView.setBackgroundColor(0x99000000);
        timeView.setPadding(24, 12, 24, 12);
        content.addView(timeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(content);
        // The first tick runs at once so the label is filled before a second passes, which is why
        // timeView must already exist here.
        tick.run();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops it from running after the activity is destroyed.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    /** 休息广告的本地图片，没有广告时为 null */
    private static Bitmap loadAdImage() {
        String json = BBAdSystemPao.getADData("10");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The image path comes from the ad JSON parsed as LocalADBean, and BitmapUtil loads the
        // file from that path.
        return BitmapUtil.getBitmapFromPath(new Gson().fromJson(json, LocalADBean.class).getImage());
    }
}
