/*
 * Walks the app from its launcher as a user would, recording each screen's class name and saving
 * an image of it. On the main screen it taps every bottom tab before moving on. After each screen
 * it polls in half-second steps, for up to 15 seconds, for a newly started activity. The walk
 * stops when none starts or six screens have been seen, and the first two must be Welcome and
 * MainActivity.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;

import com.solsalia.precom.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (README): the app from its launcher, each screen it opens in turn, printed and saved as PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    /** Each bottom tab in turn, as a user taps it. */
    private static void showTabs(Activity main) throws Exception {
        // The five tab ids in bar order; i + 1 goes into each image name, e.g. the third tab gives
        // "2-MainActivity-tab3-" followed by its class name.
        int[] tabs = {R.id.ll_tab01, R.id.ll_tab02, R.id.ll_tab03, R.id.ll_tab04, R.id.ll_tab05};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppDriver.pump(3000);
            Activity tab = ((TabActivity) main).getCurrentActivity();
            AppDriver.show(main, "2-MainActivity-tab" + (i + 1) + "-" + tab.getClass().getSimpleName());
        }
        // Returns to the first tab, so the main screen is left as it started before the next
        // activity is looked for.
        main.findViewById(tabs[0]).performClick();
        AppDriver.pump(500);
    }

    @Test
    public void startFromLauncher() throws Exception {
        AppDriver.startServer();
        List<String> seen = new ArrayList<>();
        Activity screen = AppDriver.launch();
        // The cap of six ends the walk even if screens keep starting one another.
        while (screen != null && seen.size() < 6) {
            seen.add(screen.getClass().getSimpleName());
            AppDriver.pump(2500);
            AppDriver.show(screen, seen.size() + "-" + screen.getClass().getSimpleName());
            if (screen instanceof MainActivity) {
                showTabs(screen);
            }
            Activity next = null;
            // Polls at most 30 times, 500 ms each, leaving as soon as a start is seen; if none
            // comes, next stays null and the walk ends.
            for (int waited = 0; next == null && waited < 15000; waited += 500) {
                AppDriver.pump(500);
                // peekNextStartedActivity leaves the intent queued, so followNext can still take
                // it.
                if (shadowOf(screen).peekNextStartedActivity() != null) next = AppDriver.followNext(screen);
            }
            screen = next;
        }
        assertEquals("Welcome", seen.get(0));
        assertEquals("MainActivity", seen.get(1));
    }
}
