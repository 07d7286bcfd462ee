/*
 * Robolectric tests of the share board opened by UmengSharePao.share with a JSON link. setUp
 * starts Main and subscribes to SHARE_ACTION on RxBus, recording each event as "platform/action".
 * choose opens the board, clicks the Button labelled with the platform and idles the main looper.
 * sentLink then looks for an ACTION_SEND among the activity's started intents. Clients count as
 * installed only after TestApp.install.
 */
package com.jalnoren.plugin.umengshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.TestApp;
import com.jalnoren.bean.ShareActionBean;
import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.utils.RxBus;
import com.sinyee.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Has no shareTagList, so the board shows its default platform list.
     */
    private static final String LINK = "{\"url\":\"https://example.com/game\",\"title\":\"Share\",\"webViewTitle\":\"A game\"}";
    /**
     * Rebuilt for each test and filled by the subscription made in setUp.
     */
    private final List<String> actions = new ArrayList<>();
    private Main main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        RxBus.get().subscribe("SHARE_ACTION", event -> {
            ShareActionBean bean = (ShareActionBean) event;
            actions.add(bean.getPlatform() + "/" + bean.getAction());
        });
    }

    private void choose(String platform) {
        UmengSharePao.share(LINK);
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        View button = findButton(board.getWindow().getDecorView(), platform);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent sentLink() {
        // Drains the activity's started intents up to the first ACTION_SEND; returns null if there
        // is none.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Depth-first search that matches only a Button with exactly this text; a plain TextView with
     * the same text is passed over.
     */
    private static View findButton(View view, String text) {
        if (view instanceof Button && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingAnInstalledClientSendsTheLinkToItAndReportsSuccess() {
        ((TestApp) App.get()).install("com.tencent.mm");
        choose("WEIXIN");
        Intent sent = sentLink();
        // The send intent is addressed to the installed client's package, and its text ends with
        // the link's url.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/game"));
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        // Checked as a subset, so order and extra events do not matter; on failure the message
        // prints the whole list.
        assertTrue(actions.toString(), actions.containsAll(List.of("1000/3", "1/3", "1/1")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGamesPlatformListIsShownAndOnlyTheDefaultListAddsTheBrowser() {
        ((TestApp) App.get()).install("com.tencent.mm");
        ((TestApp) App.get()).install("com.tencent.mobileqq");
        View board = shownBoard(LINK);
        assertNotNull(findButton(board, "QZONE"));
        assertNotNull(findButton(board, "浏览器打开"));
        // shareTagList "1" narrows the board: WEIXIN stays, while QQ is left out even though it is
        // installed, and so is the browser entry.
        board = shownBoard("{\"url\":\"https://example.com/game\",\"shareTagList\":\"1\"}");
        assertNotNull(findButton(board, "WEIXIN"));
        assertNull(findButton(board, "QQ"));
        assertNull(findButton(board, "浏览器打开"));
    }

    private static View shownBoard(String json) {
        UmengSharePao.share(json);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void choosingAPlatformWithoutItsClientTellsToInstallIt() {
        // QQ is not installed in this test, so nothing is sent, the toast is the install prompt,
        // and "3/1" is never published.
        choose("QQ");
        assertNull(sentLink());
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(actions.contains("3/1"));
    }
}
