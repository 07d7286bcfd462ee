/*
 * Decodes bitmaps from the app's assets or from a file path. The one-argument assets overload uses
 * the application context from App.get(). The assets stream is closed either way, and a read
 * failure maps to null.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnoren.app.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromAssets(String assetPath) {
        return getBitmapFromAssets(App.get(), assetPath);
    }

    /** 读不到时为 null */
    public static Bitmap getBitmapFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // decodeStream can also return null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromPath(String filePath) {
        // decodeFile returns null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(filePath);
    }
}
