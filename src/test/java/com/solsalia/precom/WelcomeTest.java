/*
 * Checks the splash screen under Robolectric, with StubServer started before each test and stopped
 * after it. launch starts the splash and pumps for 1500; opened checks that the splash queued
 * exactly one start, of the expected class. Some tests first give the server another start ad
 * through setConfig, whose flag selects image, video or carousel in these tests. They then wait in
 * real time for things the splash does on its own, such as loading images, downloading the video
 * and switching carousel ads. The skip tests click the count-down view and pump well past the
 * count-down's end, to prove that only one screen opens.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.activity.JumpTo1;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.entity.NewsTop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash: started from the launcher, it shows the served ad (image, video or carousel) with its count-down and
 * loads the start data; the count-down or the skip button opens the main screen, a tap on the ad opens its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {

    /**
     * The splash under test, set by launch or directly by AppDriver.launch; opened reads the
     * starts it queued.
     */
    private Activity splash;

    @Before
    public void startServer() {
        AppDriver.startServer();
    }

    /** The next test starts with the stand-in's own data again (some tests give it another start ad). */
    @After
    public void stopServer() throws InterruptedException {
        AppDriver.endRequests();
        StubServer.stop();
    }

    private void launch() throws Exception {
        splash = AppDriver.launch();
        // The skip tests below avoid this pump, or split it, so that they can click earlier.
        AppDriver.pump(1500);
    }

    /** The activity the splash opened last (it opens at most one), asserted to be of class CLS. */
    private Intent opened(Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, so the second call sees only a
        // further start, and its null proves that no second screen was opened.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened a screen", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertNull("only one screen", shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void splashShowsServedAdAndStartData() throws Exception {
        launch();
        assertTrue(splash instanceof Welcome);
        ImageView ad = splash.findViewById(R.id.startAd);
        // The ad image arrives over the network, so the test waits in real time until it is set
        // and both views are visible.
        AppDriver.waitInRealTime(() -> ad.getDrawable() != null && ad.getVisibility() == View.VISIBLE
                && splash.findViewById(R.id.countDownView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.countDownView).getVisibility());
        assertNotNull("the ad image was loaded", ad.getDrawable());

        // The same getOtherNews answer, fetched with an empty userid, is the list the splash must
        // have loaded.
        List<NewsTop> served = JSON.parseArray(AppDriver.post(splash.getString(R.string.getOtherNews), "userid="), NewsTop.class);
        assertFalse(served.isEmpty());
        // Welcome keeps the start data in static fields, filled by the splash's requests; the wait
        // ends once all three are filled.
        AppDriver.waitInRealTime(() -> Welcome.listqt.size() == served.size() && !Welcome.hotBeanResultList.isEmpty() && !Welcome.zhuanlanBean.isEmpty());
        assertEquals(served.size(), Welcome.listqt.size());
        // Comparing the first title ties listqt to the served list beyond its size alone.
        assertEquals(served.get(0).getTitle(), Welcome.listqt.get(0).getTitle());
        assertFalse(Welcome.hotBeanResultList.isEmpty());
        assertFalse(Welcome.zhuanlanBean.isEmpty());
    }

    @Test
    public void countDownEndOpensMainScreen() throws Exception {
        launch();
        // Without any click, the count-down alone must queue the main screen.
        AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipButtonOpensMainScreenAtOnceAndOnlyOnce() throws Exception {
        launch();
        // The count-down view doubles as the skip button, and clicking it finishes the splash at
        // once.
        splash.findViewById(R.id.countDownView).performClick();
        assertTrue(splash.isFinishing());
        // Pumping for 6000, past the count-down, gives any leftover timer the chance to start a
        // second screen, which opened would catch.
        AppDriver.pump(6000);
        opened(MainActivity.class);
    }

    @Test
    public void skipInTheFirstSecondOpensMainScreenOnlyOnce() throws Exception {
        // AppDriver.launch is called without launch's 1500 pump, so the skip comes straight after
        // the start.
        splash = AppDriver.launch();
        splash.findViewById(R.id.countDownView).performClick();
        AppDriver.pump(6000);
        opened(MainActivity.class);
    }

    @Test
    public void skipWhileTheAdIsLoadingOpensMainScreenOnlyOnce() throws Exception {
        splash = AppDriver.launch();
        // The pump and the click run inside a block synchronized on StubServer.class, so any
        // server work that takes the same lock waits until the block ends.
        synchronized (StubServer.class) {
            AppDriver.pump(1100);
            splash.findViewById(R.id.countDownView).performClick();
        }
        AppDriver.pump(6000);
        opened(MainActivity.class);
    }

    @Test
    public void tappingImageAdOpensItsLinkInTheBrowser() throws Exception {
        // A {root} in the config becomes the server's root, as the Url check against server.root
        // shows, while a startbg without it stays a plain path.
        StubServer.setConfig("startad", "{\"id\": 2, \"flag\": 0, \"time\": 3, \"ads\": [{\"startbg\": \"/upload/start1.png\","
                + " \"lstartbg\": \"/upload/start1_long.png\", \"adlink\": \"{root}/ad/start1\"}]}");
        launch();
        AppDriver.waitInRealTime(() -> ((ImageView) splash.findViewById(R.id.startAd)).getDrawable() != null);
        splash.findViewById(R.id.startAd).performClick();
        Intent browser = opened(JumpTo1.class);
        assertEquals(System.getProperty("server.root") + "/ad/start1", browser.getStringExtra("Url"));
        assertTrue(browser.getBooleanExtra("isFromMain", false));
        AppDriver.pump(6000);
        // Once the ad was tapped, the end of the count-down must not also open the main screen;
        // opened has already taken the browser intent off the queue.
        assertNull("the count-down opens nothing after the tap", shadowOf(splash).getNextStartedActivity());
    }

    /** First start: the poster shows while the video downloads; next start: the downloaded video plays. */
    @Test
    public void videoAdIsDownloadedThenPlayedAndOpensItsLink() throws Exception {
        StubServer.setConfig("startad", "{\"id\": 7, \"flag\": 1, \"time\": 3, \"ads\": [],"
                + " \"svideo\": \"{root}/upload/start_video.mp4\", \"lvideo\": \"{root}/upload/start_video_long.mp4\","
                + " \"svideoimg\": \"/upload/start_video.png\", \"lvideoimg\": \"/upload/start_video_long.png\","
                + " \"advlink\": \"{root}/ad/video\"}");
        // The expected download is named after the ad id, 7, under cl/download/sp on external
        // storage, which is marked mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(Environment.getExternalStorageDirectory(), "cl/download/sp/7.mp4");
        launch();
        ImageView poster = splash.findViewById(R.id.startAd);
        AppDriver.waitInRealTime(() -> poster.getDrawable() != null);
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertNotNull(poster.getDrawable());
        // On the first start only the poster shows, and the video view stays gone.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_video).getVisibility());
        AppDriver.waitInRealTime(() -> video.length() > 0);
        assertTrue("the video was downloaded", video.length() > 0);

        // A second launch in the same test finds the downloaded file and plays it from its local
        // path.
        launch();
        AppDriver.waitInRealTime(() -> splash.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_video).getVisibility());
        ShadowVideoView player = shadowOf((VideoView) splash.findViewById(R.id.videoNet));
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        splash.findViewById(R.id.rl_video).performClick();
        assertEquals(System.getProperty("server.root") + "/ad/video", opened(JumpTo1.class).getStringExtra("Url"));
    }

    /** Launches with a carousel of two ads (the second links into the app) and waits until it shows the second. */
    private ImageView showSecondOfTwoCarouselAds() throws Exception {
        // The second ad's link carries type=1, which the tap test expects as the main screen's
        // type extra.
        StubServer.setConfig("startad", "{\"id\": 3, \"flag\": 2, \"time\": 5, \"ads\": ["
                + "{\"startbg\": \"{root}/upload/c1.png\", \"lstartbg\": \"{root}/upload/c1_long.png\", \"adlink\": \"{root}/ad/c1\"},"
                + "{\"startbg\": \"{root}/upload/c2.png\", \"lstartbg\": \"{root}/upload/c2_long.png\", \"adlink\": \"{root}/ad/c2?type=1\"}]}");
        launch();
        ImageView ad = splash.findViewById(R.id.startAd);
        AppDriver.waitInRealTime(() -> ad.getDrawable() != null);
        Drawable first = ad.getDrawable();
        assertNotNull(first);
        // the carousel's own clock (real time): 5 s over 2 ads, 2.5 s each
        AppDriver.waitInRealTime(() -> ad.getDrawable() != first && ad.getDrawable() != null);
        assertNotSame("the second ad is shown", first, ad.getDrawable());
        return ad;
    }

    /** The carousel moves on to the next ad; a tap opens the shown ad's link, here one into the app. */
    @Test
    public void carouselAdAdvancesAndATapOpensTheShownAd() throws Exception {
        ImageView ad = showSecondOfTwoCarouselAds();

        ad.performClick();
        // A link with type=1 opens MainActivity rather than the browser, with the link and its
        // type passed as extras.
        Intent main = opened(MainActivity.class);
        assertEquals(System.getProperty("server.root") + "/ad/c2?type=1", main.getStringExtra("Url"));
        assertEquals("1", main.getStringExtra("type"));
        assertTrue(main.getBooleanExtra("isFromMain", false));
    }

    /** The carousel's clock ticks on after the last ad; a tap then still opens the shown (last) ad. */
    @Test
    public void carouselTapAfterTheLastTickOpensTheLastAd() throws Exception {
        ImageView ad = showSecondOfTwoCarouselAds();
        // the carousel's own clock (real time) ticks again at 5 s, past the last of the 2 ads
        long pastLastTick = System.nanoTime() + 3_500_000_000L;
        AppDriver.waitInRealTime(() -> System.nanoTime() > pastLastTick);

        ad.performClick();
        assertEquals(System.getProperty("server.root") + "/ad/c2?type=1", opened(MainActivity.class).getStringExtra("Url"));
    }
}
