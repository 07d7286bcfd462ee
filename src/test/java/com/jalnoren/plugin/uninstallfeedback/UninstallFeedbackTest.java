/*
 * Robolectric tests for the questionnaire shown when another package is removed. A StandIn server
 * holds two questions, and before each test QuestionLoader is polled until it returns both.
 * removed broadcasts ACTION_PACKAGE_REMOVED with a package: URI, idles the main looper and returns
 * the next started activity, or null if nothing was started.
 */
package com.jalnoren.plugin.uninstallfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackActivity;
import com.jalnoren.plugin.uninstallfeedback.launcher.QuestionLoader;
import com.jalnoren.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallFeedbackTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        server.put("/api/uninstall/questions",
                "{\"status\":\"1\",\"data\":[{\"id\":\"1\",\"question\":\"Too hard\"},{\"id\":\"2\",\"question\":\"Too many ads\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void questionsLoaded() throws Exception {
        // Waits until loadQuestions gives the two entries the server holds, so the page can list
        // both.
        StandIn.await(() -> QuestionLoader.loadQuestions(App.get()).size() == 2);
    }

    private Intent removed(String packageName) {
        App.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the next started intent is returned; null means the broadcast started nothing.
        return shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void removingASiblingShowsItsQuestionnaireWhoseAnswersGoToTheServer() throws Exception {
        Intent started = removed("com.jalnoren.kids.music");
        assertEquals(UninstallFeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.jalnoren.kids.music", started.getStringExtra("packageName"));
        ViewGroup page = Robolectric.buildActivity(UninstallFeedbackActivity.class, started).setup().get()
                .findViewById(android.R.id.content);
        // The page is read by position: children 1 and 2 are the check boxes in the server's
        // order, and child 3 sends the answers.
        LinearLayout content = (LinearLayout) page.getChildAt(0);
        assertEquals("Too hard", ((CheckBox) content.getChildAt(1)).getText().toString());
        assertEquals("Too many ads", ((CheckBox) content.getChildAt(2)).getText().toString());
        // Only question id 2 is checked before sending, so the request must carry ids "2".
        content.getChildAt(2).performClick();
        content.getChildAt(3).performClick();
        // Scans the requests the server has recorded, matching on path, the removed package and
        // the chosen ids.
        StandIn.await(() -> server.requests().stream().anyMatch(request -> request.optString("path").equals("/api/uninstall/answer")
                && request.optJSONObject("fields").optString("package").equals("com.jalnoren.kids.music")
                && request.optJSONObject("fields").optString("ids").equals("2")));
    }

    @Test
    public void removingAnAppThatIsNotASiblingShowsNothing() {
        assertNull(removed("com.example.other"));
    }

    @Test
    public void aHigherRankedSiblingThatIsInstalledShowsItInstead() {
        // Registers an activity in another package for the uninstall-feedback action; with it
        // present, removing the package must start nothing in this app.
        ComponentName draw = new ComponentName("com.jalnoren.kids.draw", "com.jalnoren.kids.draw.Feedback");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(draw);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(draw,
                new IntentFilter("com.jalnoren.plugin.uninstallfeedback.activity"));
        assertNull(removed("com.jalnoren.kids.music"));
    }
}
