/*
 * Tests the parent center screens against StandIn responses for welfare, course, mail and the ad
 * list. open starts the center through PlatformSystem and builds ParentCenterActivity from the
 * started intent. awaitRows idles the main looper until a list with a given adapter type reaches a
 * row count, and listOf finds each page's list by adapter class instead of by id. Tests then check
 * row content, folding course cards, date headers in the game log, the stored daily play-time
 * choice, and where taps on welfare, ad and card rows lead, including the mobile-data warning
 * before a video.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.app.TestApp;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.parentcenter.adapter.ActivityBoonAdapter;
import com.jalnoren.plugin.parentcenter.adapter.CourseCardAdapter;
import com.jalnoren.plugin.parentcenter.adapter.LogAdapter;
import com.jalnoren.plugin.parentcenter.adapter.MailAdapter;
import com.jalnoren.plugin.parentcenter.adapter.RadioAdapter;
import com.jalnoren.plugin.parentcenter.ui.activity.AdVideoActivity;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.testing.StandIn;
import com.jalnoren.utils.PC_KeyChainUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ParentCenterTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        // The welfare array has a type 2 web entry and a video ad with openType 3, and card has
        // one entry with open_type 4.
        server.put("/api/parentcenter/welfare", "{\"status\":\"1\",\"data\":{\"welfare\":["
                + "{\"id\":\"1\",\"title\":\"Club\",\"type\":\"2\",\"url\":\"https://example.com/club\",\"user_headimgurl\":[]},"
                + "{\"id\":\"5\",\"ad_type\":\"ad\",\"openType\":3,\"url\":\"https://example.com/v.mp4\",\"updateTime\":\"8\",\"user_headimgurl\":[]}],"
                + "\"card\":[{\"id\":\"3\",\"title\":\"Card\",\"open_type\":\"4\",\"activity_id\":\"9\",\"link\":\"https://example.com/card\"}]}}");
        // Type 18 adds an app ad with a market link and a video ad whose video URL sits in iqyId;
        // both use one image.
        server.put("/api/ad/list", "{\"status\":\"1\",\"data\":[{\"adType\":\"18\",\"ad\":["
                + "{\"id\":\"1801\",\"ident\":\"p-app\",\"image\":\"img/p18.png\",\"openType\":\"1\",\"openUrl\":\"market://details?id=com.example.p\"},"
                + "{\"id\":\"1802\",\"ident\":\"p-video\",\"image\":\"img/p18.png\",\"openType\":\"3\",\"iqyId\":\"https://example.com/p18.mp4\"}]}]}");
        File image = new File(server.folder, "res/img/p18.png");
        image.getParentFile().mkdirs();
        // The shared image is a real 400 by 300 PNG, so it can be decoded and shown in the row's
        // image view.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", image);
        // Two rooms become two age cards, and the empty units array gives them no lessons.
        server.put("/api/parentcenter/course", "{\"status\":\"1\",\"data\":{\"rooms\":[{\"age_text\":\"0-2\"},{\"age_text\":\"3-4\"}],\"units\":[]}}");
        // One unread and one read mail, so the red point can be checked in both states.
        server.put("/api/parentcenter/mail", "{\"status\":\"1\",\"data\":[{\"isHaveRead\":false,\"title\":\"New\",\"start_time\":1767225600},"
                + "{\"isHaveRead\":true,\"title\":\"Old\",\"start_time\":1767225600}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the activity that setup has already taken through create, start and resume.
     */
    private static ParentCenterActivity open() {
        PlatformSystem.showParentCenter();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ParentCenterActivity.class, intent).setup().get();
    }

    /** The list on a page whose adapter is of this type. */
    private static RecyclerView listOf(View view, Class<?> adapterType) {
        // Checks the view itself first, then each child in order, and returns the first match
        // found depth-first; null when nothing in the subtree matches.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each poll idles the main looper so responses posted to it are applied. The row count is a
     * minimum, so more rows also pass; the list is looked up again after the wait and passed to
     * StandIn.layOut.
     */
    private static RecyclerView awaitRows(ParentCenterActivity activity, Class<?> adapterType, int rows) throws Exception {
        View root = activity.getWindow().getDecorView();
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = listOf(root, adapterType);
            return list != null && list.getAdapter().getItemCount() >= rows;
        });
        return StandIn.layOut(listOf(root, adapterType));
    }

    @Test
    public void pagesShowTheServersWelfareCourseAndMailRows() throws Exception {
        ParentCenterActivity activity = open();
        // head, two welfare rows, one card
        assertEquals(4, awaitRows(activity, ActivityBoonAdapter.class, 4).getAdapter().getItemCount());
        // two age cards between their start and end boundaries; a tap unfolds a card and folds the open one
        RecyclerView cards = awaitRows(activity, CourseCardAdapter.class, 4);
        assertEquals(4, cards.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the second card. Tapping it expands it and leaves the card at position 1
        // folded, and the expanded state lives in the listener kept as the view's tag.
        View second = cards.findViewHolderForAdapterPosition(2).itemView;
        second.performClick();
        assertTrue(((CourseCardAdapter.CardUnfoldListener) second.getTag()).isExpanded());
        assertFalse(((CourseCardAdapter.CardUnfoldListener) cards.findViewHolderForAdapterPosition(1).itemView.getTag()).isExpanded());
        // the open card, recycled to another position, folds
        cards.getAdapter().bindViewHolder(cards.findViewHolderForAdapterPosition(2), 1);
        // Binding that holder to position 1 resets the listener held in its tag, which now reports
        // folded.
        assertFalse(((CourseCardAdapter.CardUnfoldListener) second.getTag()).isExpanded());
        RecyclerView mails = awaitRows(activity, MailAdapter.class, 2);
        // The unread first mail shows the red point, and the read second one hides it.
        assertEquals(View.VISIBLE, mails.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.red_point).getVisibility());
        assertEquals(View.GONE, mails.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void gameLogEntriesShowUnderOneDateHeaderPerDay() throws Exception {
        // Two entries for the same game on the same day give two rows, and only the first should
        // carry the date header.
        LogPao.addGameLog("Drawing", "123", 1);
        LogPao.addGameLog("Drawing", "123", 1);
        RecyclerView logs = awaitRows(open(), LogAdapter.class, 2);
        assertEquals(View.VISIBLE, logs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_log_cg_date).getVisibility());
        assertEquals(View.GONE, logs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_log_cg_date).getVisibility());
        // rows bound out of order still put the header on the day's first row only
        LogAdapter fresh = new LogAdapter(logs.getContext(), ((LogAdapter) logs.getAdapter()).getLogs());
        // A new adapter over the same logs builds and binds position 1 without ever binding
        // position 0, and that row still hides its header.
        RecyclerView.ViewHolder row = fresh.createViewHolder(logs, fresh.getItemViewType(1));
        fresh.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_log_cg_date).getVisibility());
    }

    @Test
    public void dailyPlayTimeShowsTheStoredOptionAndAChoiceIsStoredForTheTimer() throws Exception {
        // With 30 stored before opening, the option at position 3 is checked; tapping position 1
        // replaces the stored value with 10.
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "30");
        RecyclerView options = awaitRows(open(), RadioAdapter.class, 2);
        assertTrue(((CompoundButton) options.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rb_type)).isChecked());
        assertFalse(((CompoundButton) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_type)).isChecked());
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_type).performClick();
        assertEquals("10", PC_KeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime"));
    }

    @Test
    public void welfareRowOfTypeTwoOpensTheWebPageAndAVideoOnMobileDataAsksFirst() throws Exception {
        RecyclerView welfare = awaitRows(open(), ActivityBoonAdapter.class, 4);
        // Row 1 is the type 2 welfare entry, and its url reaches WebViewActivity as the
        // web_activity extra.
        clickRow(welfare, 1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/club", web.getStringExtra("web_activity"));

        ((TestApp) App.get()).useNetwork(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the video row shows its rl_netplay warning and starts nothing.
        View video = welfare.findViewHolderForAdapterPosition(2).itemView;
        video.performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_netplay).getVisibility());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the warning's own button plays the video all the same
        View playAnyway = video.findViewById(R.id.tv_continue);
        // isShown requires the button and all its parents to be visible; the click then starts the
        // player with the video URL as the url extra.
        assertTrue(playAnyway.isShown());
        playAnyway.performClick();
        assertEquals("https://example.com/v.mp4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void welfareAdRowsShowTheDownloadedImageAndTheVideoRowPlaysTheVideo() throws Exception {
        BBAdSystemPao.requestAdList("18");
        // The type 18 ads are stored before the center opens, which brings the welfare list to six
        // rows instead of four.
        StandIn.await(() -> BBAdSystemPao.getADData("18").contains("p-video"));
        RecyclerView welfare = awaitRows(open(), ActivityBoonAdapter.class, 6);
        // Row 3 is the app ad. Its image loads asynchronously, so the looper is advanced in 100 ms
        // steps until the decoded bitmap is as wide as the view.
        ImageView image = welfare.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_ad_img);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == image.getWidth();
        });
        // Row 4 is the video ad, which opens AdVideoActivity with the iqyId URL as the url extra.
        clickRow(StandIn.layOut(welfare), 4);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://example.com/p18.mp4", video.getStringExtra("url"));
    }

    @Test
    public void campaignCardOpensItsLinkOnTheWebPage() throws Exception {
        // Row 3 of the four-row list is the card, whose link opens in WebViewActivity.
        clickRow(awaitRows(open(), ActivityBoonAdapter.class, 4), 3);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/card", web.getStringExtra("web_activity"));
    }

    /**
     * Clicks the row itself when it has a listener, otherwise its lin_boon view; performClick
     * returns true only if a listener ran, so a row with no handler fails the assertion.
     */
    private static void clickRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View clickable = row.hasOnClickListeners() ? row : row.findViewById(R.id.lin_boon);
        assertTrue(clickable.performClick());
    }
}
