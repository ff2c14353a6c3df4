/*
 * Exercises the code around MainActivity: how a push's type and id choose the next screen, the
 * vendor-push landing screen and the WeChat entry screen, the update prompt, the listen bar and
 * the ad detail screen. Most expected screens are checked as Intents recorded by Robolectric,
 * without launching them. Teardown ends requests, closes MyApplication and stops StubServer, in
 * that order. Unlike the other test classes here, the app-wide state is reset after every test,
 * including MyApplication.isplaying and the current reading set by the listen test.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.activity.AdviertisementActivity;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.MfrMessageActivity;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsPushActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.XfcDetailActivity;
import com.solsalia.precom.activity.YiLiveActivity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shell around the main screen: push routing, the vendor-push and WeChat entry points, the update prompt, the
 * listen-to-news bar, and the ad detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest {

    /**
     * Base URL returned by startServer, used to build the expected download URL.
     */
    private String root;

    @Before
    public void startServer() {
        root = AppDriver.startServer();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Requests are ended first, so nothing is still in flight when the application is closed
        // and the server is stopped.
        AppDriver.endRequests();
        MyApplication.close();
        StubServer.stop();
    }

    /**
     * Built on the application context because no activity exists yet when a test starts.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The installed app's version, which the app sends to the update check. */
    private static void installedVersion(String version) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Sets versionName on the PackageInfo held by Robolectric's package manager. It must be
        // called before MainActivity starts: 0.9.0 yields the update prompt and 1.0.0 yields none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = version;
    }

    @Test
    public void pushOpensItsContentByType() throws Exception {
        // Push extras are read at start-up. Type "0" with id "5" opens NewsPushActivity and
        // finishes main.
        Activity main = AppDriver.start(intent(MainActivity.class).putExtra("type", "0").putExtra("id", "5"));
        assertEquals(NewsPushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // type, id, screen opened (null: none), name of its id extra, whether the main screen closes
        Object[][] routes = {
                {"1", 5, PhtotActivity.class, "id", true},
                {"2", 5, NewsPushActivity.class, "id", true},
                {"3", 5, NewsProjectActivity.class, "id", false},
                {"4", 5, NewsPushActivity.class, "id", true},
                {"5", 5, LiveNewsActivity.class, "liveid", true},
                {"12", 5, YiLiveActivity.class, "liveid", false},
                {"10", 5, StretchDetailsActivity.class, "id", true},
                {"8", 4102, VideoActivity2_zbtwByTx.class, "id", false},
                {"8", 99, null, null, false},              // no such video: nothing opens
                {"77", 5, MainActivity.class, null, true},  // unknown type: the main screen starts afresh
        };
        // Every row reuses the same main activity and calls sa directly, passing the id first and
        // the type second.
        for (Object[] r : routes) {
            // main may already be finishing from the previous row, so the flag is reset and each
            // row checks only its own effect.
            shadowOf(main).resetIsFinishing();
            ((MainActivity) main).sa((Integer) r[1], (String) r[0]);
            // For routes that must open something, the test waits for the Intent. For routes that
            // must open nothing, it pumps 500 and then expects none.
            if (r[2] != null) AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            else AppDriver.pump(500);
            // getNextStartedActivity removes the Intent it returns, so the next row cannot see
            // this row's screen.
            Intent next = shadowOf(main).getNextStartedActivity();
            String route = "type " + r[0] + " id " + r[1];
            assertEquals(route, r[4], main.isFinishing());
            if (r[2] == null) {
                assertNull(route, next);
                continue;
            }
            assertEquals(route, ((Class<?>) r[2]).getName(), next.getComponent().getClassName());
            if (r[3] == null) {
                // For an unknown type such as 77, the restarted MainActivity must carry no extras
                // at all.
                assertNull(route, next.getExtras());
            } else {
                // Both sides go through String.valueOf because the extra may be stored as an int
                // or as a String. Example: for the row {"5", 5, LiveNewsActivity, "liveid"}, the
                // liveid extra must read "5".
                assertEquals(route, String.valueOf(r[1]), String.valueOf(next.getExtras().get((String) r[3])));
            }
        }
    }

    @Test
    public void vendorPushOpensMainWithTheMessageAndWeChatReturnCloses() throws Exception {
        // The notification's extra object carries pushtype and id. The landing screen must pass
        // them on as the type and id extras of MainActivity, then finish.
        Activity landing = AppDriver.start(intent(MfrMessageActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\",\"extra\":{\"pushtype\":\"0\",\"id\":\"6\"},\"body\":{\"title\":\"t\"}}"));
        Intent main = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("type"));
        assertEquals("6", main.getStringExtra("id"));
        assertTrue(landing.isFinishing());

        // Launching that Intent drives the push route for real. The string id "6" must reach
        // NewsPushActivity as the int extra 6.
        Activity article = AppDriver.followNext(AppDriver.start(main));
        assertTrue(article instanceof NewsPushActivity);
        assertEquals(6, article.getIntent().getIntExtra("id", 0));

        // A message without an extra object must start nothing.
        Activity noTarget = AppDriver.start(intent(MfrMessageActivity.class).putExtra("body", "{\"display_type\":\"notification\"}"));
        assertNull("a message without a target opens nothing", shadowOf(noTarget).getNextStartedActivity());

        // The WeChat entry screen finishes as soon as it starts.
        assertTrue(AppDriver.start(intent(WXEntryActivity.class)).isFinishing());
    }

    @Test
    public void newerVersionPromptsAndItsButtonDownloadsTheApk() throws Exception {
        installedVersion("0.9.0");
        Activity main = AppDriver.start(intent(MainActivity.class));
        // The update check runs after start-up, so the test waits for a dialog that is showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("the update prompt shows", prompt);
        assertTrue(prompt.isShowing());
        assertEquals("新版本：修复已知问题，提升稳定性。", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        // The cancel button is visible, so this prompt is not a forced update.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.bt_quxiao).getVisibility());

        // Confirming must start an ACTION_VIEW Intent on the server's apk URL and dismiss the
        // prompt.
        prompt.findViewById(R.id.bt_queren).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(root + "/upload/app.apk", download.getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void listenBarPlaysStopsClosesAndOpensTheDetail() throws Exception {
        // The current version keeps the update dialog away, so the later assertNull on the latest
        // dialog checks exactly that.
        installedVersion("1.0.0");
        // A news item is being read, as a list's speaker button starts it.
        NewsTop news = JSON.parseObject(AppDriver.post(RuntimeEnvironment.getApplication().getString(R.string.getNewsByID), "newsid=1"), NewsTop.class);
        MyApplication.xfdetailBean = news;
        // a reading long enough to go on through the test, however the app's clock runs
        news.setContent(new String(new char[40]).replace("\0", news.getContent()));
        // The reading starts before MainActivity does, so the bar must already be visible when the
        // screen opens.
        MyApplication.play(news.getContent());

        Activity main = AppDriver.start(intent(MainActivity.class));
        AppDriver.pump(1000);
        assertNull("the app is up to date: no prompt", ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_xfc_main).getVisibility());
        View play = main.findViewById(R.id.iv_play);
        assertEquals(View.GONE, play.getVisibility());

        // The first R.id.iv_title tap expands the bar, revealing the play and stop buttons, which
        // were gone until then.
        main.findViewById(R.id.iv_title).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_stop).getVisibility());
        // R.id.iv_play toggles MyApplication.isplaying: the first tap pauses and the second
        // resumes.
        play.performClick();
        assertFalse(MyApplication.isplaying);
        play.performClick();
        assertTrue(MyApplication.isplaying);

        // With the bar already expanded, a second R.id.iv_title tap opens XfcDetailActivity for
        // the item being read.
        main.findViewById(R.id.iv_title).performClick();
        Activity detail = AppDriver.followNext(main);
        assertTrue(detail instanceof XfcDetailActivity);
        assertEquals(news.getTitle(), ((TextView) detail.findViewById(R.id.tv_xfc_title)).getText().toString());

        // Stop both ends the playing and sets MyApplication.isclose to 1.
        main.findViewById(R.id.iv_stop).performClick();
        assertFalse(MyApplication.isplaying);
        assertEquals(1, MyApplication.isclose);
    }

    @Test
    public void adDetailShowsTheAdById() throws Exception {
        // The first ad served for channelid=1 supplies the id and object that the detail screen is
        // started with.
        String ads = AppDriver.post(RuntimeEnvironment.getApplication().getString(R.string.getAdInfoN), "channelid=1");
        NewsTop ad = JSON.parseArray(ads, NewsTop.class).get(0);
        Activity detail = AppDriver.start(intent(AdviertisementActivity.class).putExtra("id", ad.getId()).putExtra("news", ad));
        // The SDK WebView wraps a platform WebView returned by getView. That inner view's shadow
        // records loadDataWithBaseURL, so the wait covers both the HTML load and the title.
        AppDriver.waitFor(() -> shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.jumpto_wv)).getView())
                .getLastLoadDataWithBaseURL() != null && ad.getTitle().equals(((TextView) detail.findViewById(R.id.tv_text)).getText().toString()));
        assertEquals(ad.getTitle(), ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        // The HTML served for the same adid must equal the loaded data exactly.
        String served = AppDriver.post(detail.getString(R.string.getAdDetail), "adid=" + ad.getId());
        com.tencent.smtt.sdk.WebView page = detail.findViewById(R.id.jumpto_wv);
        assertEquals(served, shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data);
        // R.id.top_blck closes the screen.
        detail.findViewById(R.id.top_blck).performClick();
        assertTrue(detail.isFinishing());
    }
}
