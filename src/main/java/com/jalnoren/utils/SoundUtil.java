/*
 * Plays one-shot raw sound resources, each on its own MediaPlayer, so effects can overlap.
 */
package com.jalnoren.utils;

import android.media.MediaPlayer;

import com.jalnoren.app.App;

/**
 * 音效
 */
public class SoundUtil {
    private static final SoundUtil INSTANCE = new SoundUtil();

    public static SoundUtil get() {
        return INSTANCE;
    }

    /** 播放 raw 中的音效，放完释放 */
    public void playEffect(int rawResId) {
        MediaPlayer player = MediaPlayer.create(App.get(), rawResId);
        // create returns null when the resource cannot be prepared, and the effect is then
        // skipped.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing on completion frees each player as soon as its sound ends.
                mp.release();
            }
        });
        player.start();
    }
}
