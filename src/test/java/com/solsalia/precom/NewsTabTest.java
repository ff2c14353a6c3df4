/*
 * Checks the News tab under Robolectric by comparing what its channel fragments show with pages
 * fetched straight from the server through AppDriver.post. setUp runs the launch path in a fixed
 * order: start the server, launch the splash, wait for Welcome's static hot-word list, follow to
 * the main screen, pick tab 01, and wait until the channel pager has pages. shownChannel gets the
 * current fragment from the pager adapter, and openChannel switches pages by tapping a tab strip
 * entry by its text. scrollThrough and bannerTitles collect what a user would see, and the tests
 * assert that those sets contain the served titles.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.bean.HexinYaowenBean;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.fragemnt.NewsFragment;
import com.solsalia.precom.fragemnt.ShouyeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The News tab: the home feed of the served channels, another channel's list, and its next page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {

    /**
     * The News activity shown by tab 01, set in setUp and used by every helper to find views and
     * post queries.
     */
    private TopNewsActivity news;

    @Before
    public void openNewsTab() throws Exception {
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        // hotBeanResultList is a static field of Welcome, filled during the splash. The wait is in
        // real time rather than on the pumped clock.
        AppDriver.waitInRealTime(() -> !Welcome.hotBeanResultList.isEmpty()); // the hot words the News tab takes at its start
        Activity main = AppDriver.followNext(splash);
        main.findViewById(R.id.ll_tab01).performClick();
        news = (TopNewsActivity) ((TabActivity) main).getCurrentActivity();
        ViewPager channels = news.findViewById(R.id.mViewPager);
        // A pager with an adapter but no child has not laid out a channel page yet, and
        // shownChannel would find no view.
        AppDriver.waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * Pages are counted from 1, and the city code is fixed. The answer is parsed into the
     * NewsTopOne the list is compared with.
     */
    private NewsTopOne servedPage(int channel, int page) throws Exception {
        return JSON.parseObject(AppDriver.post(news.getString(R.string.getNewsByChannelAndColumnN),
                "channels=" + channel + "&pagenow=" + page + "&citycode=0431"), NewsTopOne.class);
    }

    /** The captions the channel's banner shows on its first five pages. */
    private static Set<String> bannerTitles(Fragment channel) {
        ViewPager banner = channel.getView().findViewById(R.id.viewPagers);
        TextView caption = channel.getView().findViewById(R.id.tv_titles);
        Set<String> shown = new LinkedHashSet<>();
        for (int i = 0; i < 5; i++) {
            // false skips the smooth scroll, so the caption is read right after each switch
            // without pumping. Repeated captions collapse in the set.
            banner.setCurrentItem(i, false);
            shown.add(caption.getText().toString());
        }
        return shown;
    }

    private static List<String> titles(List<NewsTop> items) {
        List<String> out = new ArrayList<>();
        for (NewsTop n : items) out.add(n.getTitle());
        return out;
    }

    private Fragment shownChannel() {
        ViewPager pager = news.findViewById(R.id.mViewPager);
        // The adapter is asked for the item at the current page. The tests use its getView, so
        // this must return the fragment already shown.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Scrolls the channel's list from top to bottom as a user would; the texts of the rows seen on the way. */
    private static Set<String> scrollThrough(Fragment channel) {
        // mListView wraps the list, and the ListView itself is looked up inside it by
        // android.R.id.list.
        ListView list = ((ViewGroup) channel.getView().findViewById(R.id.mListView)).findViewById(android.R.id.list);
        Set<String> seen = new LinkedHashSet<>();
        // getCount is read on every pass, so rows appended while scrolling, such as the next page
        // loading, are visited too.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            // Each selection is pumped so that rows are laid out before their texts are read.
            AppDriver.pump(100);
            for (int c = 0; c < list.getChildCount(); c++) seen.addAll(AppDriver.visibleTexts(list.getChildAt(c)));
        }
        return seen;
    }

    private void openChannel(String name) {
        // The tab strip's entries are the children of the tabs view's first child.
        ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every entry with the name is clicked; the loop does not stop at the first one.
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(name)) strip.getChildAt(i).performClick();
        }
        AppDriver.pump(500);
    }

    @Test
    public void homeFeedShowsServedBannerTickersAndList() throws Exception {
        Fragment home = shownChannel();
        assertTrue(home instanceof ShouyeFragment);

        // the banner pages through the channel's served focus news
        List<NewsTop> focus = JSON.parseArray(AppDriver.post(news.getString(R.string.getFocusNews), "channelid=1"), NewsTop.class);
        AppDriver.waitFor(() -> ((ViewPager) home.getView().findViewById(R.id.viewPagers)).getAdapter() != null);
        Set<String> bannerTitles = bannerTitles(home);
        // containsAll lets the banner show more than the served focus items, but none of those may
        // be missing.
        assertTrue(bannerTitles + " holds " + titles(focus), bannerTitles.containsAll(titles(focus)));

        // flash-news ticker, key news and the hot words in the title bar
        List<NewsTop> flash = JSON.parseArray(AppDriver.post(news.getString(R.string.getNewsFlashList), ""), NewsTop.class);
        // The ticker, key-news block and flash title fill in asynchronously, so all three are
        // awaited together before the asserts.
        AppDriver.waitFor(() -> home.getView().findViewById(R.id.ll_kx).getVisibility() == View.VISIBLE
                && AppDriver.visibleTexts(home.getView().findViewById(R.id.tv_kx)).contains(flash.get(0).getTitle())
                && home.getView().findViewById(R.id.ll_hxyw1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_kx).getVisibility());
        assertTrue(AppDriver.visibleTexts(home.getView().findViewById(R.id.tv_kx)).contains(flash.get(0).getTitle()));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_hxyw1).getVisibility());
        // The first hot word from the splash's static list shows in the title bar's ticker.
        assertTrue(AppDriver.visibleTexts(news.findViewById(R.id.tv_kx)).contains(Welcome.hotBeanResultList.get(0).getText()));

        // the list: every item of the served pages, the second page's too
        AppDriver.waitFor(() -> scrollThrough(home).containsAll(titles(servedPage(1, 2).getDatas())));
        Set<String> rows = scrollThrough(home);
        List<String> served = titles(servedPage(1, 1).getDatas());
        served.addAll(titles(servedPage(1, 2).getDatas()));
        // More than ten titles in total shows that both served pages had content.
        assertTrue(served.size() > 10);
        assertTrue(rows + " holds " + served, rows.containsAll(served));
        AppDriver.screenshot(news, "news-home");
    }

    @Test
    public void tappingAKeyNewsLineOpensTheNewsItShows() throws Exception {
        TextView line = shownChannel().getView().findViewById(R.id.tv_scroll1);
        AppDriver.waitFor(() -> line.getVisibility() == View.VISIBLE && line.getWidth() > 0);
        Map<Integer, String> titles = new HashMap<>();
        // The titles are keyed by id from Welcome's static key-news data, so each tap can be
        // checked against the started intent's id.
        for (HexinYaowenBean key : Welcome.shouyeYaowenBean.getTopRatedList()) titles.put(key.getId(), key.getTitle());
        // taps all through the line's turn: scrolling, the pause at its end, the next title
        for (int t = 0; t < 150; t++) {
            String shown = line.getText().toString();
            line.performClick();
            // A started intent without "id" gives 0, which finds no title and fails the assert.
            assertEquals(shown, titles.get(shadowOf(news).getNextStartedActivity().getIntExtra("id", 0)));
            AppDriver.pump(100);
        }
    }

    @Test
    public void otherChannelShowsItsServedListAndLoadsPageTwo() throws Exception {
        openChannel("时政");
        Fragment channel = shownChannel();
        assertTrue(channel instanceof NewsFragment);
        NewsTopOne first = servedPage(2, 1);
        NewsTopOne second = servedPage(2, 2);
        // The server pages channel 2 by two items, so a short scroll already reaches page 2.
        assertEquals(2, first.getPageSize());
        ListView list = channel.getView().findViewById(android.R.id.list);
        // Data rows are the adapter count minus the headers and footers. With a page size of 2,
        // the wait needs exactly two rows.
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == first.getDatas().size());
        assertEquals(first.getDatas().size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        AppDriver.screenshot(news, "news-channel2");

        // scrolling down loads the next page into the list
        AppDriver.waitFor(() -> scrollThrough(channel).containsAll(titles(second.getDatas())));
        Set<String> rows = scrollThrough(channel);
        assertTrue(rows + " holds " + titles(first.getDatas()), rows.containsAll(titles(first.getDatas())));
        assertTrue(rows + " holds " + titles(second.getDatas()), rows.containsAll(titles(second.getDatas())));
        // The first home item must be absent, so the channel does not show the home feed's list.
        assertFalse(rows.contains(servedPage(1, 1).getDatas().get(0).getTitle()));
    }

    @Test
    public void homeBannerKeepsItsOwnNewsWhenAnotherChannelShowsItsBanner() throws Exception {
        Fragment home = shownChannel();
        AppDriver.waitFor(() -> ((ViewPager) home.getView().findViewById(R.id.viewPagers)).getAdapter() != null);
        openChannel("时政");
        Fragment other = shownChannel();
        List<NewsTop> otherFocus = JSON.parseArray(AppDriver.post(news.getString(R.string.getFocusNews), "channelid=2"), NewsTop.class);
        // The wait holds until channel 2's banner caption shows its first focus title, meaning its
        // banner loaded while home was still in memory.
        AppDriver.waitFor(() -> ((TextView) other.getView().findViewById(R.id.tv_titles)).getText().toString().equals(otherFocus.get(0).getTitle()));
        openChannel("首页");

        List<NewsTop> focus = JSON.parseArray(AppDriver.post(news.getString(R.string.getFocusNews), "channelid=1"), NewsTop.class);
        Set<String> bannerTitles = bannerTitles(home);
        assertTrue(bannerTitles + " holds " + titles(focus), bannerTitles.containsAll(titles(focus)));
        for (String title : titles(otherFocus)) {
            // A channel-2 focus title may show on home only when channel 1 serves it too.
            assertTrue(bannerTitles + " lacks " + title, titles(focus).contains(title) || !bannerTitles.contains(title));
        }
    }

    @Test
    public void tappingTheChannelListHeaderOpensNothing() throws Exception {
        openChannel("时政");
        Fragment channel = shownChannel();
        ListView list = channel.getView().findViewById(android.R.id.list);
        AppDriver.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position 0 must be a header for the tap below to hit the banner and not a news row.
        assertTrue(list.getHeaderViewsCount() > 0);
        list.setSelection(0);
        AppDriver.pump(100);
        // a tap on a blank part of the banner header at the top of the list
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppDriver.pump(500);
        // No activity was started, so a header tap leads nowhere.
        assertNull(shadowOf(news).getNextStartedActivity());
    }
}
