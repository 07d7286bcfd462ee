package com.jalnoren.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sinyee.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: runs the app in its Android host (Robolectric), launches the main activity
 * and writes PNGs of the screen under target/. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        say("launched " + controller.get().getClass().getName());
        screenshot(controller.get(), "screen-main.png");
    }

    static void say(String line) {
        System.out.println("[start] " + line);
    }

    static void screenshot(android.app.Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = 1280;
        int height = 720;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + file.getPath());
    }
}
