package com.jalnoren.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.aiolos.AiolosFacade;
import com.jalnoren.app.App;
import com.jalnoren.app.TestApp;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.bean.ShareActionBean;
import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.utils.RxBus;
import com.sinyee.jalnoren.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.lang.reflect.Method;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * The program's start: runs the app in its Android host (Robolectric), launches the main activity
 * and writes PNGs of the screen under target/. Not part of the test run (see README).
 *
 * -Ddata=FOLDER starts the stand-in server on the port of the manifest's server settings, over
 * that folder. -Dscript=FILE plays the game's part: each line is a call the game makes, e.g.
 * "aiolos recordEvent e1" (a call into the analytics SDK, string arguments) or
 * "route system getKeyChain {"key":"k1"}" (a route request: target, action, JSON parameters),
 * "wait 2" (let two seconds pass, for downloads), "run 60" (run the app's clock 60 s ahead at once), "screen NAME" (write target/NAME.png of the
 * current activity and a dialog over it), "click ID" (tap the shown view with that resource id, or
 * the one that shows that text, in the dialog first), "back" (the back key: one of the app's own screens closes), "restart" (leave the game and start it again, in the same
 * process), "page N" (show page N of the current screen's pager), "home" (the game goes to the
 * background), "notifications" (print the posted
 * notifications), "install PACKAGE" / "remove PACKAGE" (another app is installed on or removed from the
 * device), "share JSON" (the game's share call) or "server stop". Downloads handed to the system's
 * download service are fetched and reported done. Activities that the
 * app starts are opened over the paused game when they are its own (it resumes when they close),
 * and named when they are another app's.
 * -Dchannel=CODE starts the app under another channel than the manifest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {
    /**
     * Null unless -Ddata is given, and again after "server stop".
     */
    private static StandInServer server;
    private ActivityController<Main> controller;
    /** The app's own screens open over the game, the newest first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Set by "home": the game is then already paused and stopped.
     */
    private boolean inBackground;
    /**
     * Download ids already handled, so each request is fetched once.
     */
    private final Set<Long> downloaded = new HashSet<>();
    /**
     * Toasts already reported; only a newer toast is printed.
     */
    private int toastsShown;

    @BeforeClass
    public static void startServer() throws Exception {
        String data = System.getProperty("data");
        if (data != null && !data.isEmpty()) {
            String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
            Matcher port = Pattern.compile("AIOLOS_LOG_SERVER\" android:value=\"http://127.0.0.1:(\\d+)").matcher(manifest);
            port.find();
            server = new StandInServer(Integer.parseInt(port.group(1)), new File(data));
            server.start();
            say("stand-in server on 127.0.0.1:" + port.group(1) + " over " + data);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        String channel = System.getProperty("channel");
        if (channel != null && !channel.isEmpty()) {
            // Set before Main is built, so the launch already runs under this channel.
            App.get().channel = channel;
            say("channel " + channel);
        }
        // Subscribed before the launch, so events during startup are printed too.
        RxBus.get().subscribe("SHARE_ACTION", event -> say("SHARE_ACTION platform "
                + ((ShareActionBean) event).getPlatform() + " action " + ((ShareActionBean) event).getAction()));
        RxBus.get().subscribe("CLOSE_SHARE_BOARD", event -> say("CLOSE_SHARE_BOARD"));
        controller = Robolectric.buildActivity(Main.class).setup();
        say("launched " + controller.get().getClass().getName());
        screenshot(controller.get(), "screen-main.png");

        String script = System.getProperty("script");
        if (script != null && !script.isEmpty()) {
            for (String line : Files.readAllLines(new File(script).toPath())) {
                // Lines are trimmed and blank ones skipped, so words[0] always exists in play.
                if (!line.trim().isEmpty()) {
                    play(line.trim());
                    afterStep();
                }
            }
        }

        // Finishing every open screen lets closeFinishedScreens tear them down before the game
        // itself.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.get().finish();
        }
        closeFinishedScreens();
        // A game sent home only needs destroying. A game that finished on its own is not driven
        // through pause again.
        if (inBackground) {
            controller.destroy();
        } else if (!controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        say("stopped the app");
        Thread.sleep(3000);
    }

    /**
     * Downloads come first, because their completion broadcasts can start activities, which the
     * next step then opens.
     */
    private void afterStep() throws Exception {
        finishDownloads();
        followStartedActivities();
        closeFinishedScreens();
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The newest open screen, or the game when none is open.
     */
    private ActivityController<? extends Activity> front() {
        return screens.isEmpty() ? controller : screens.peek();
    }

    /** Screens that closed (the back key, or by themselves) are left; the one below comes back to the front. */
    private void closeFinishedScreens() {
        boolean closed = false;
        // Pops from the top only. A finished screen under an open one stays until those above it
        // close.
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            say("closed " + screens.peek().get().getClass().getSimpleName());
            screens.pop().pause().stop().destroy();
            closed = true;
        }
        // Resumes only when something closed, so the front is not resumed twice.
        if (closed) {
            front().resume();
        }
    }

    /** Activities that the app started: its own are launched over the paused front one, others are only named. */
    private void followStartedActivities() throws Exception {
        for (Intent intent; (intent = shadowOf(App.get()).getNextStartedActivity()) != null; ) {
            // Only explicit intents into this package are opened. Implicit ones and other packages
            // are printed.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(App.get().getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The front is paused before the new screen becomes the front.
                front().pause();
                screens.push(Robolectric.buildActivity(type, intent).setup());
                StringBuilder extras = new StringBuilder();
                // No extras gives an empty set rather than a null loop.
                for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
                    extras.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
                say("opened " + type.getSimpleName() + extras);
            } else {
                say("opens outside the app: " + intent.getAction() + " " + intent.getDataString()
                        + (intent.getPackage() == null ? "" : " in " + intent.getPackage())
                        + (intent.hasExtra(Intent.EXTRA_TEXT) ? " text: " + intent.getStringExtra(Intent.EXTRA_TEXT) : ""));
            }
        }
    }

    /** The host's download service: fetches each new download to its destination and reports it done. */
    private void finishDownloads() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) App.get().getSystemService(Context.DOWNLOAD_SERVICE));
        // Scans ids 0 to 999 until as many requests are handled as were made. A request with id
        // 1000 or above is never fetched.
        for (long id = 0; downloaded.size() < downloads.getRequestCount() && id < 1000; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            // Skips ids with no request and ids already handled, where add returns false.
            if (request == null || !downloaded.add(id)) {
                continue;
            }
            Uri url = shadowOf(request).getUri();
            File destination = new File(shadowOf(request).getDestination().getPath());
            // Any exception marks the download failed. Either way the completion broadcast is
            // sent.
            try (InputStream in = new URL(url.toString()).openStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                say("downloaded " + url + " to " + destination);
            } catch (Exception e) {
                shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
                say("download failed: " + url + " (" + e + ")");
            }
            App.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Idles so the receiver runs before the next request.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One call of the game. */
    private void play(String line) throws Exception {
        String[] words = line.split("\\s+");
        if ("aiolos".equals(words[0])) {
            // Arguments are passed as strings. The method is chosen by name and count only, the
            // first match in getMethods order. With no match the line falls through to "not
            // understood".
            Object[] args = Arrays.copyOfRange(words, 2, words.length);
            for (Method method : AiolosFacade.class.getMethods()) {
                if (method.getName().equals(words[1]) && method.getParameterCount() == args.length) {
                    method.invoke(AiolosFacade.getInstance(), args);
                    say("aiolos " + words[1] + " " + Arrays.toString(args));
                    return;
                }
            }
        }
        if ("screen".equals(words[0])) {
            // Idles so pending layout and posted work appear in the picture.
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(App.get().getCurAct(), words[1] + ".png");
            return;
        }
        if ("restart".equals(words[0])) {
            // The old game is destroyed fully before a new Main is set up in the same process.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(Main.class).setup();
            say("restarted the game");
            return;
        }
        // Only the exact line "server stop" while a server is running; otherwise it is not
        // understood.
        if (line.equals("server stop") && server != null) {
            server.stop();
            server = null;
            say("stand-in server stopped");
            return;
        }
        if ("page".equals(words[0])) {
            ViewPager pager = findPager(App.get().getCurAct().getWindow().getDecorView());
            // Without smooth scrolling the page switches at once.
            pager.setCurrentItem(Integer.parseInt(words[1]), false);
            shadowOf(Looper.getMainLooper()).idle();
            say("page " + words[1]);
            return;
        }
        if ("home".equals(words[0])) {
            // Only the game is paused and stopped; screens over it stay as they are.
            controller.pause().stop();
            inBackground = true;
            say("the game went to the background");
            return;
        }
        if ("notifications".equals(words[0])) {
            NotificationManager manager = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                say("notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
            }
            return;
        }
        if ("install".equals(words[0])) {
            ((TestApp) App.get()).install(words[1]);
            // "install PACKAGE market" also installs it in the market.
            if (words.length > 2 && "market".equals(words[2])) {
                ((TestApp) App.get()).installMarket(words[1]);
            }
            // substring(8) drops "install " (8 characters), so the market word is printed too.
            say("installed " + line.substring(8));
            return;
        }
        if ("network".equals(words[0])) {
            ((TestApp) App.get()).useNetwork("mobile".equals(words[1]) ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
            say("on " + words[1]);
            return;
        }
        if ("remove".equals(words[0])) {
            shadowOf(App.get().getPackageManager()).deletePackage(words[1]);
            App.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + words[1])));
            shadowOf(Looper.getMainLooper()).idle();
            say("removed " + words[1]);
            return;
        }
        if ("share".equals(words[0])) {
            // substring(6) drops "share ", keeping JSON with spaces in one piece.
            UmengSharePao.share(line.substring(6));
            shadowOf(Looper.getMainLooper()).idle();
            say("share " + line.substring(6));
            return;
        }
        if ("back".equals(words[0])) {
            App.get().getCurAct().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            say("back");
            return;
        }
        if ("click".equals(words[0])) {
            // substring(6) drops "click "; a text target may hold spaces.
            String target = line.substring(6);
            // 0 means no id of that name in the app's package, and the target is then matched as
            // text.
            int id = App.get().getResources().getIdentifier(target, "id", App.get().getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is searched first, then the current activity.
            View view = dialog != null && dialog.isShowing() ? (id != 0 ? dialog.findViewById(id)
                    : findText(dialog.getWindow().getDecorView(), target)) : null;
            if (view == null) {
                View screen = App.get().getCurAct().getWindow().getDecorView();
                view = id != 0 ? screen.findViewById(id) : findText(screen, target);
            }
            // Only a shown view is clicked; any other is reported as "not shown".
            boolean shown = view != null && view.isShown();
            if (shown) {
                view.performClick();
            }
            say("click " + target + (shown ? "" : ": not shown"));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if ("run".equals(words[0])) {
            // a second at a time, so that a screen the app opens comes to the front when it would
            for (long second = 0; second < Long.parseLong(words[1]); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                afterStep();
            }
            say("the app's clock ran " + words[1] + " s");
            return;
        }
        if ("wait".equals(words[0])) {
            // in step with the wall clock: the app's clock runs each second just after that second begins
            for (long second = 0; second < Long.parseLong(words[1]); second++) {
                // Sleeps 51 to 1050 ms to land 50 ms past the next wall-clock second. At ms 300 it
                // sleeps 750.
                Thread.sleep(1050 - System.currentTimeMillis() % 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                afterStep();
            }
            say("waited " + words[1] + " s");
            return;
        }
        if ("route".equals(words[0]) && words.length >= 3) {
            // A limit of 4 keeps JSON parameters with spaces in one part; without parameters "{}"
            // is sent.
            String[] parts = line.split("\\s+", 4);
            String params = parts.length == 4 ? parts[3] : "{}";
            String reply = RouteManager.request("{\"target\":\"" + parts[1] + "\",\"action\":\"" + parts[2]
                    + "\",\"params\":" + params + "}");
            say("route " + parts[1] + " " + parts[2] + " " + params + " -> " + (reply == null ? "(no reply)" : reply));
            return;
        }
        say("not understood: " + line);
    }

    /** The shown text, or the clickable view that holds it (a button without an id, a card). */
    private static View findText(View view, String text) {
        // Only shown TextViews with exactly this text. The walk climbs to the nearest clickable
        // ancestor, or to the root when none is clickable.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth first; the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first pager depth first, or null if there is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Measures and lays out the decor at display size before drawing. The configured w960dp-h540dp
     * at mdpi gives a 960×540 picture.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog is a window of its own: drawn centred over the dimmed screen
            canvas.drawColor(0x99000000);
            View dialogView = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its own size, up to the screen.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            // Centres the dialog: a 400 px wide dialog on 960 px is drawn from x = 280.
            canvas.translate((width - dialogView.getMeasuredWidth()) / 2f, (height - dialogView.getMeasuredHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // target/ must already exist, or FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + file.getPath());
    }
}
