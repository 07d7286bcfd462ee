/*
 * Checks that setting up Main makes App record it as the current, main and last activity.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertSame;

import com.sinyee.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchingMainGivesAppItsCurrentAndMainActivity() {
        // setup() takes the activity through create, start and resume.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertSame(main, App.get().curActivity);
        assertSame(main, App.get().mainActivity);
        assertSame(main, App.get().getLastAct());
    }
}
