/*
 * Drives the app from launch to the second bottom tab and checks that the tab's web view loaded a
 * URL under the server root. It then fetches that URL over HTTP and checks for a 200 reply with an
 * HTML page holding the expected title and first-page heading.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.webkit.WebView;

import com.solsalia.precom.activity.PaperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Paper tab: its web view loads the e-paper page the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperTabTest {

    /**
     * Runs after each test, pass or fail, so AppDriver.endRequests is reached even when an
     * assertion throws.
     */
    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    @Test
    public void paperTabLoadsServedEpaper() throws Exception {
        // The root is kept so the web view's URL can be checked against it: the URL must start
        // with root followed by a slash.
        String root = AppDriver.startServer();
        Activity splash = AppDriver.launch();
        Activity main = AppDriver.followNext(splash);
        main.findViewById(R.id.ll_tab02).performClick();
        AppDriver.pump(1000);

        // The tab's content is a separate activity hosted by the TabActivity, so the web view is
        // looked up in that activity rather than in main.
        Activity paper = ((TabActivity) main).getCurrentActivity();
        assertTrue(paper instanceof PaperActivity);
        // The URL is read only once the shadow reports one; the shadow records loaded URLs without
        // fetching them.
        AppDriver.waitFor(() -> shadowOf((WebView) paper.findViewById(R.id.jumpto_wv)).getLastLoadedUrl() != null);
        String loaded = shadowOf((WebView) paper.findViewById(R.id.jumpto_wv)).getLastLoadedUrl();
        // Passing the URL as the message shows the actual value when it fails the prefix check.
        assertTrue(loaded, loaded.startsWith(root + "/"));

        // Because the shadow web view fetches nothing, the page is requested directly to check
        // what the server returns.
        HttpURLConnection c = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decoded as UTF-8 so the Chinese title and heading compare as text.
            String page = out.toString("UTF-8");
            assertTrue(page, page.contains("<title>北辰晨刊</title>") && page.contains("第01版：要闻"));
        }
    }
}
