package com.jalnoren.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The stand-in server on the manifest's port, over a fresh data folder, for tests.
 */
public class StandIn {
    /** The port that the manifest's server settings name. */
    public static final int PORT = 18081;

    public final File folder;
    private final StandInServer server;

    public StandIn() throws IOException {
        // Each instance gets a new temporary folder, so files put and requests logged in one test
        // never show in another.
        folder = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(PORT, folder);
        server.start();
    }

    /**
     * Only the server stops; the folder and its files stay on disk.
     */
    public void stop() {
        server.stop();
    }

    /** Puts a file that the server answers at this path. */
    public void put(String path, String content) throws IOException {
        File file = new File(folder, path);
        // Creates any missing parent folders, so a nested path like "a/b.json" works.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public void remove(String path) {
        // A path that was never put just gives false here, which is ignored.
        new File(folder, path).delete();
    }

    /** The requests the server has logged so far. */
    public List<JSONObject> requests() throws Exception {
        List<JSONObject> requests = new ArrayList<>();
        File log = new File(folder, StandInServer.LOG_NAME);
        // Before the log exists the list is empty. A line that is not a JSON object throws.
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath())) {
                requests.add(new JSONObject(line));
            }
        }
        return requests;
    }

    /** The requests logged after the first {@code count}. */
    public List<JSONObject> requestsSince(int count) throws Exception {
        List<JSONObject> all = requests();
        // The clamp turns a count past the end into an empty list; count 5 with 3 logged gives [].
        // A negative count throws.
        return all.subList(Math.min(count, all.size()), all.size());
    }

    /** Waits up to ten seconds for a condition that other threads make true. */
    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // A condition that already holds returns at once, and it is polled every 50 ms.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Waits for a condition that needs the main looper's posted work (network answers) too. */
    public static void awaitMain(Condition condition) throws Exception {
        await(() -> {
            // Runs the main looper's queued tasks before each check, so answers posted there reach
            // the condition.
            shadowOf(Looper.getMainLooper()).idle();
            return condition.holds();
        });
    }

    /** Lays a view out anew at 960x2000, so that a list binds the rows its adapter changed. */
    public static <T extends View> T layOut(T view) {
        // EXACTLY fixes the size whatever the layout params ask for, and layout needs a measure
        // first.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 2000);
        return view;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
