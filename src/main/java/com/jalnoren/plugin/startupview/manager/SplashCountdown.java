/*
 * Runs a single delayed finish on the main looper. startedAt marks a running period and is -1 when
 * idle, and remaining holds the time left.
 */
package com.jalnoren.plugin.startupview.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 启动页倒计时：start 开始（或继续），stop 暂停并保留剩余时间，cancel 取消并恢复完整时长，结束时回调
 */
public class SplashCountdown {
    public static final long DURATION_MILLIS = 3000;

    public interface Callback {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private final Runnable finish;
    private long remaining = DURATION_MILLIS;
    private long startedAt = -1;

    public SplashCountdown(final Callback callback) {
        this.callback = callback;
        finish = new Runnable() {
            @Override
            public void run() {
                // After finishing, remaining is 0, so another start posts finish with no delay
                // until cancel restores 3000ms.
                startedAt = -1;
                remaining = 0;
                callback.onFinish();
            }
        };
    }

    public void start() {
        handler.removeCallbacks(finish);
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remaining);
    }

    public void stop() {
        handler.removeCallbacks(finish);
        if (startedAt >= 0) {
            // For example, starting with 3000 and stopping 1200ms later leaves 1800 for the next
            // start; the floor of 0 covers a late stop.
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
            startedAt = -1;
        }
    }

    public void cancel() {
        handler.removeCallbacks(finish);
        startedAt = -1;
        remaining = DURATION_MILLIS;
    }
}
