/*
 * Walks the app by touch from launch through the five tabs, login, user info with its picture
 * dialog, settings, search and a news row, collecting every control or text that has no size, lies
 * off the screen outside a scrolling parent, or would not get a tap on its middle. look lets the
 * screen settle, saves an image and runs faultsOf on the window's decor view. faultsOf walks the
 * tree with check, which clips each view by what its parents show and redoes touch dispatch with
 * touched and within. All faults meet one assert, so one run reports them all.
 */
package com.solsalia.precom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.Welcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, reached by touch from the launcher: each
 * control (a view with a click listener, an input, a check box) and each text shows (not 0 px, not off the screen
 * outside what scrolls), and a tap on the middle of a control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * Filled by every look of one test; JUnit makes a new instance per test, so it starts empty.
     */
    private final List<String> faults = new ArrayList<>();

    /** The status bar height that the launcher keeps for the app's life; the tests that start past it run without. */
    private final int statusBarHeight = Welcome.toph;

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
        // Puts Welcome.toph back to the value read when this instance was made, so a test that
        // changes it leaves the next as it found it.
        Welcome.toph = statusBarHeight;
    }

    @Test
    public void eachControlAndTextShowsAndIsReachedByATouch() throws Exception {
        AppDriver.startServer();
        Activity welcome = AppDriver.launch();
        look(welcome, "Welcome");
        Activity main = AppDriver.followNext(welcome);
        int[] tabs = {R.id.ll_tab01, R.id.ll_tab02, R.id.ll_tab03, R.id.ll_tab04, R.id.ll_tab05};
        // Each tab is pumped 2000 ms after its click so its content can load before it is checked.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            AppDriver.pump(2000);
            look(main, "tab" + (i + 1));
        }

        // The tab host's current activity is the one of the last tab clicked, tab05 here, whose
        // login row is tapped.
        Activity mine = ((TabActivity) main).getCurrentActivity();
        click(mine, R.id.ll_userlogin);
        Activity login = AppDriver.followNext(mine);
        look(login, "Login");
        ((EditText) login.findViewById(R.id.login_etPhoneNum)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("123456");
        click(login, R.id.checkBox);
        click(login, R.id.login_btnLogin);
        // Once the login screen finishes, the same row opens the screen checked as UserInfo
        // instead of login.
        AppDriver.waitFor(login::isFinishing);
        click(mine, R.id.ll_userlogin);
        Activity info = AppDriver.followNext(mine);
        look(info, "UserInfo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.user_info_head_image);
        Dialog picture = ShadowDialog.getLatestDialog();
        // A dialog has its own window outside the activity's tree, so its decor view is checked on
        // its own, then dismissed before going on.
        faults.addAll(faultsOf("picture dialog", picture.getWindow().getDecorView()));
        picture.dismiss();
        click(mine, R.id.tv_sz);
        look(AppDriver.followNext(mine), "Setting");

        // Back on tab01, the tab host's current activity is the news screen cast below.
        click(main, R.id.ll_tab01);
        TopNewsActivity news = (TopNewsActivity) ((TabActivity) main).getCurrentActivity();
        click(news, R.id.iv_search);
        look(AppDriver.followNext(news), "Search");
        ListView list = FeedChannelsTest.listOf(FeedChannelsTest.openChannel(news, "要闻").getView());
        // The rows arrive later; waits for at least one before tapping the first.
        AppDriver.waitFor(() -> FeedChannelsTest.rows(list) > 0);
        AppDriver.tapRow(list, 0);
        look(AppDriver.followNext(news), "News");

        // Comparing with an empty string makes a failure print every fault, one per line.
        assertEquals("", String.join("\n", faults));
    }

    private void look(Activity screen, String name) throws Exception {
        AppDriver.pump(1500);
        AppDriver.show(screen, "walk-" + name);
        faults.addAll(faultsOf(name + " (" + screen.getClass().getSimpleName() + ")", screen.getWindow().getDecorView()));
    }

    /** Each control or text of ROOT that is 0 px, off the screen, or not reached by a tap on its middle. */
    static List<String> faultsOf(String screen, View root) {
        List<String> faults = new ArrayList<>();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // Root's rectangle on the screen: the first clip, and the origin that turns screen points
        // into root points for touched.
        Rect window = new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight());
        check(screen, root, window, root, window, false, faults);
        return faults;
    }

    /** Checks V and its children; WINDOW is ROOT's place on the screen, CLIP the part of it that V's parents show. */
    private static void check(String screen, View root, Rect window, View v, Rect clip, boolean scrolls, List<String> faults) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect shown = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        // intersect shrinks shown to the part inside clip and returns false when nothing is left;
        // an empty clip passed down from an off-screen parent makes every descendant off the
        // screen.
        boolean onScreen = shown.intersect(clip);
        boolean control = v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control || text) {
            String name = screen + ": " + v.getClass().getSimpleName() + (v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "")
                    + (text ? " \"" + ((TextView) v).getText() + "\"" : "");
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                boolean empty = v instanceof TextView || (v instanceof ImageView && ((ImageView) v).getDrawable() == null);
                // A 0 px TextView with empty text or an ImageView with no drawable passes; a 0 px
                // TextView reading "Login" fails.
                if (text || !empty) faults.add(name + " is 0 px"); // an empty text or picture is the code's to fill
            } else if (!onScreen) {
                // Under any scroller an off-screen view is let pass, as scrolling may bring it in.
                if (!scrolls) faults.add(name + " is off the screen");
            } else if (control && !within(v, touched(root, shown.centerX() - window.left, shown.centerY() - window.top))) {
                faults.add(name + " is not reached by a touch");
            }
        }
        if (v instanceof ViewGroup) {
            // ViewPager, RecyclerView and WebView are matched by class name, so any package's
            // version counts.
            boolean scroller = v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                    || v.getClass().getName().matches(".*(ViewPager|RecyclerView|WebView).*");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are clipped by this view's visible part, and scrolls stays true for the
                // rest of the subtree once set.
                check(screen, root, window, ((ViewGroup) v).getChildAt(i), onScreen ? shown : new Rect(), scrolls || scroller, faults);
            }
        }
    }

    /** The view that a tap at X,Y of V takes, as touch dispatch picks it: the topmost child there that takes it, else V. */
    private static View touched(View v, int x, int y) {
        // X and Y are in v's own coordinates; outside its bounds or when not visible nothing is
        // hit.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Later children draw on top, so they are tried first, last to first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Into child coordinates: add the parent's scroll, take off the child's position
                // and translation; x 100 in a parent scrolled by 20 with a child at left 50 gives
                // 70.
                View hit = touched(c, x + v.getScrollX() - c.getLeft() - (int) c.getTranslationX(), y + v.getScrollY() - c.getTop() - (int) c.getTranslationY());
                if (hit != null) return hit;
            }
        }
        // When no child takes the tap, v takes it only if clickable or long-clickable.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean within(View v, View hit) {
        // Climbs from hit through its parents and stops at the first parent that is not a View; a
        // null hit gives false.
        for (Object p = hit; p instanceof View; p = ((View) p).getParent()) {
            if (p == v) return true;
        }
        return false;
    }
}
