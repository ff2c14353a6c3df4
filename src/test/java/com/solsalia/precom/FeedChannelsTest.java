/*
 * Drives the News tab of the main screen against the local server that AppDriver starts, and
 * checks that each named channel tab shows the expected fragment class and its first served
 * headline. openNewsTab, openChannel, listOf and rows are static so that FeedTest can reuse them.
 * listOf finds a page's list, and rows counts its data rows without header or footer views. Each
 * test starts from a freshly opened News tab in open and ends outstanding requests in endRequests,
 * so the order is always server, main screen, News tab, then channel taps.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.ReleaseItemActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.wb.fragment.AsksFragment;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.AutoPlayingViewPager2;
import com.solsalia.precom.fragemnt.H5Fragment;
import com.solsalia.precom.fragemnt.NewsFragmentDangmei;
import com.solsalia.precom.fragemnt.NewsFragmentLocationNews;
import com.solsalia.precom.fragemnt.NewsFragment_sheying;
import com.solsalia.precom.fragemnt.NewsFragment_yaowen;
import com.solsalia.precom.fragemnt.ReleaseNewsFragment;
import com.solsalia.precom.fragemnt.VideoListFragment;
import com.solsalia.precom.util.DateTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News feed: each channel with a page of its own opens as its tab of the News tab and shows its served news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedChannelsTest {

    /**
     * The News tab activity, opened again before each test; every test reads its views and the
     * activities it starts.
     */
    private TopNewsActivity news;

    /** The News tab of the main screen, its channels loaded. */
    static TopNewsActivity openNewsTab() throws Exception {
        // The server is started before the main screen opens, so the channel requests the tab
        // makes on start are answered.
        AppDriver.startServer();
        Activity main = AppDriver.openMain();
        // Tapping the first tab makes its activity current in the TabActivity host, and the cast
        // below relies on that activity being TopNewsActivity.
        main.findViewById(R.id.ll_tab01).performClick();
        TopNewsActivity news = (TopNewsActivity) ((TabActivity) main).getCurrentActivity();
        ViewPager channels = news.findViewById(R.id.mViewPager);
        // Channels arrive asynchronously, so the pager is awaited until it has an adapter and at
        // least one page view; only then can callers tap channel tabs.
        AppDriver.waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        return news;
    }

    /** Taps the channel's tab; the page it shows. */
    static Fragment openChannel(TopNewsActivity news, String name) {
        // The tab strip's first child holds the channel tabs, and each tab is cast to TextView to
        // read its label.
        ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every tab whose text equals NAME is clicked; with no match nothing is clicked, and
            // the page already shown is returned.
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(name)) strip.getChildAt(i).performClick();
        }
        // Gives the click and the pager's page change time to settle before the current item is
        // read.
        AppDriver.pump(500);
        ViewPager pager = news.findViewById(R.id.mViewPager);
        // Asks the adapter for the fragment at the current position; callers then read its view,
        // so that page must already have been created.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    static ListView listOf(View page) {
        return page.findViewById(android.R.id.list);
    }

    static int rows(ListView list) {
        // The adapter count includes header and footer views, so both are subtracted: 12 items
        // with one header and one footer give 10 news rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Before
    public void open() throws Exception {
        news = openNewsTab();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * Opens NAME, checks the page class, then waits for FIRSTNEWS among the page's visible texts;
     * a null FIRSTNEWS skips both the wait and the text check, for channels without a fixed first
     * item.
     */
    private Fragment assertChannel(String name, Class<?> page, String firstNews) {
        Fragment shown = openChannel(news, name);
        assertEquals(name, page, shown.getClass());
        AppDriver.waitFor(() -> firstNews == null || AppDriver.visibleTexts(shown.getView()).contains(firstNews));
        List<String> texts = AppDriver.visibleTexts(shown.getView());
        assertTrue(name + " shows " + firstNews + ": " + texts, firstNews == null || texts.contains(firstNews));
        return shown;
    }

    @Test
    public void eachChannelOpensAsItsTabAndListsItsNews() throws Exception {
        assertChannel("要闻", NewsFragment_yaowen.class, "王省长调研重点项目");
        Fragment photos = assertChannel("摄影", NewsFragment_sheying.class, "摄影：长白山雪景");
        // the banner's column label follows its page: none for a news item without a source
        AppDriver.waitFor(() -> photos.getView().findViewById(R.id.viewPagers) != null);
        // The banner exists only after the photo page has loaded its data, which is why it is
        // awaited before this lookup.
        ViewPager banner = photos.getView().findViewById(R.id.viewPagers);
        TextView label = photos.getView().findViewById(R.id.tv_lanmu);
        // With smooth scrolling off the page changes at once, so the label can be read right
        // after: page 0 carries the source 要闻, page 1 has none and leaves the label empty.
        banner.setCurrentItem(0, false);
        assertEquals("要闻", label.getText().toString());
        banner.setCurrentItem(1, false);
        assertEquals("", label.getText().toString());
        // A null first item checks only that this channel opens its page class.
        assertChannel("党媒", NewsFragmentDangmei.class, null);
        // the local channel: the news of its city (长春, 0431) only
        Fragment local = assertChannel("本地", NewsFragmentLocationNews.class, "本地：长春地铁新线试运行");
        // Four data rows: the local channel lists the news of one city only, so an item of another
        // city would raise the count.
        assertEquals(4, rows(listOf(local.getView())));
        // a news item without a picture shows its time as the others do
        ListView localList = listOf(local.getView());
        TextView time = null;
        // Only the list's visible children are searched; if the picture-less item is off screen,
        // time stays null and the assertion below fails.
        for (int c = 0; c < localList.getChildCount(); c++) {
            if (AppDriver.visibleTexts(localList.getChildAt(c)).contains("本地：长春夜市开市")) time = localList.getChildAt(c).findViewById(R.id.publish_time);
        }
        // The expected text comes from the same DateTools.getTimeBefore the app uses, so the check
        // holds whatever the current clock reads.
        assertEquals(DateTools.getTimeBefore("2024-05-21 23:26:00"), time.getText().toString());
        AppDriver.screenshot(news, "feed-local");
        Fragment shorts = assertChannel("短视频", VideoListFragment.class, "一分钟看懂新政策");
        // Taps the first row of the list inside the pull-to-refresh wrapper; the started activity
        // is then read from the News activity's shadow rather than followed.
        AppDriver.tapRow(((PullToRefreshListView) shorts.getView().findViewById(R.id.video_fragment)).getRefreshableView(), 0);
        assertEquals(VideoActivity_short.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        assertChannel("问吧", AsksFragment.class, null);
    }

    @Test
    public void releaseChannelListsAKindOfReleasesAndOpensOne() throws Exception {
        Fragment releases = assertChannel("发布", ReleaseNewsFragment.class, "厅局发布");
        // Tapping the bureau entry starts ReleaseItemActivity, and followNext brings that started
        // intent up as a running activity whose list can be read.
        releases.getView().findViewById(R.id.tv_release_bureau).performClick();
        Activity list = AppDriver.followNext(news);
        assertTrue(list instanceof ReleaseItemActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("厅局发布：教育厅发布招生政策"));
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("厅局发布：教育厅发布招生政策"));
        // The list holds one kind of release only, so an item of the other kind must be absent.
        assertFalse(texts.contains("本省发布：省政府常务会议召开"));
        AppDriver.show(list, "feed-releases");

        // The release list lives in an activity rather than a fragment, so it is found from the
        // decor view; its first row must open NewsDetail with the item id 1053.
        AppDriver.tapRow(listOf(list.getWindow().getDecorView()), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(1053, opened.getIntExtra("id", 0));
    }

    /** A channel banner given local images (resource ids, as its initialize(int[]) takes) shows them. */
    @Test
    public void bannerOfImageIdsShowsTheImages() {
        // Both banner kinds are given the same one-image array, and the bitmap decoded below is
        // the reference that each shown page is compared with.
        AutoPlayingViewPager banner = new AutoPlayingViewPager(news).initialize(new int[]{R.drawable.bg});
        banner.build();
        AutoPlayingViewPager2 banner2 = new AutoPlayingViewPager2(news).initialize(new int[]{R.drawable.bg});
        banner2.build();
        Bitmap image = BitmapFactory.decodeResource(news.getResources(), R.drawable.bg);
        for (FrameLayout b : new FrameLayout[]{banner, banner2}) {
            // A fixed 720 by 400 size gives the banner room to lay out its page and set the image
            // before the check.
            news.addContentView(b, new ViewGroup.LayoutParams(720, 400));
            AppDriver.pump(100);
            ImageView page = b.findViewById(R.id.img_item_auto_play);
            // sameAs compares the size and pixels of both bitmaps, so the check passes only if the
            // page shows that resource; the cast needs the page's drawable to be a BitmapDrawable.
            assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().sameAs(image));
        }
    }

    @Test
    public void h5ChannelLoadsItsPage() throws Exception {
        Fragment h5 = assertChannel("H5", H5Fragment.class, null);
        // The WebView is found by a walk of the page's view tree, and the wait ends once its
        // shadow has recorded any loaded URL.
        AppDriver.waitFor(() -> shadowOf(findWebView(h5.getView())).getLastLoadedUrl() != null);
        String url = shadowOf(findWebView(h5.getView())).getLastLoadedUrl();
        // The URL must begin with the server root, the channel H5 path and channel id 991;
        // startsWith allows further query parameters after them.
        assertTrue(url, url.startsWith(System.getProperty("server.root") + news.getString(R.string.getChannelH5) + "?channelid=991"));
        // Posting the same request directly must return the page's content, which ties the loaded
        // URL to the served H5 page.
        assertTrue(AppDriver.post(news.getString(R.string.getChannelH5), "channelid=991").contains("H5：数说吉林"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
