/*
 * Opens topic screens the way a user reaches them, from rows in the news feed, and checks that
 * each lists the server's news and opens the right screen for each kind of row. Before each test
 * the server is started, the splash is followed to the main tab screen, the news tab is selected
 * and the test waits for the channel pager; main and root are kept for the tests. tapRow is the
 * shared step: it scrolls a list until a row shows the given text, taps that row and returns the
 * activity it started. openFromFeed applies tapRow to the home channel's list, while url and list
 * read back what a tap opened and where a topic screen's rows live.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.ZtActivity;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.NewsProjectActivity_newsNoChild;
import com.solsalia.precom.activity.NewsProjectActivity_news_zzt;
import com.solsalia.precom.activity.NewsProjectActivity_news_zzt_new;
import com.solsalia.precom.activity.NewsProjectActivity_ztChild;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Special topics: a topic and its child lists, the interview/Q&A layouts, sub-topics and the topic list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicsTest {

    /**
     * The main tab screen, reached through the splash; its current activity is the news screen
     * that holds the channel pager.
     */
    private Activity main;
    /**
     * The server root returned by startServer, used to build the addresses that link rows and ad
     * rows must open.
     */
    private String root;

    @Before
    public void openNewsTab() throws Exception {
        root = AppDriver.startServer();
        Activity splash = AppDriver.launch();
        main = AppDriver.followNext(splash);
        // ll_tab01 selects the news tab, and getCurrentActivity then returns the news screen.
        main.findViewById(R.id.ll_tab01).performClick();
        ViewPager channels = ((TabActivity) main).getCurrentActivity().findViewById(R.id.mViewPager);
        // Waiting until the pager has an adapter and a page view lets openFromFeed find the home
        // fragment's list.
        AppDriver.waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** Scrolls LIST to the row showing TEXT and taps it; the screen FROM starts then, started in its turn. */
    static Activity tapRow(Activity from, ListView list, String text) throws Exception {
        // Rows load asynchronously, so the scan waits for at least one row beyond the headers and
        // footers.
        AppDriver.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (int i = 0; i < list.getCount(); i++) {
            // setSelection scrolls row i into view, and only on-screen rows exist as children, so
            // after each scroll the text is searched among the current children.
            list.setSelection(i);
            AppDriver.pump(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (AppDriver.visibleTexts(list.getChildAt(c)).contains(text)) {
                    // Child c sits at adapter position firstVisible + c; for example, first
                    // visible 3 and c 2 give position 5, which is passed as both position and id.
                    int position = list.getFirstVisiblePosition() + c;
                    list.performItemClick(list.getChildAt(c), position, position);
                    // followNext(from) starts whatever activity the tap asked from to start.
                    return AppDriver.followNext(from);
                }
            }
            int rows = list.getCount();
            // At the last loaded row the loop waits for the list to grow by a further page; the
            // for condition rereads getCount, so new rows are scanned too.
            if (i == rows - 1) AppDriver.waitFor(() -> list.getCount() > rows); // at the end: the next page, if any
        }
        // Reached only when every loaded row was scrolled to without a match; the message lists
        // the list's visible texts.
        throw new AssertionError("no row " + text + " in " + AppDriver.visibleTexts(list));
    }

    /** Scrolls the home feed to the row titled TITLE, taps it and starts the screen it opens. */
    private Activity openFromFeed(String title) throws Exception {
        Activity news = ((TabActivity) main).getCurrentActivity();
        ViewPager pager = news.findViewById(R.id.mViewPager);
        Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // main is passed as from because the news screen is a child of main's tab, and starts made
        // by a child activity go through its parent.
        return tapRow(main, ((ViewGroup) home.getView().findViewById(R.id.mListView)).findViewById(android.R.id.list), title);
    }

    /** The address the link rows of the topics' lists carry (in their summary). */
    private String link() {
        return root + "/app/news/getChannelH5?channelid=1138";
    }

    /** The address the browser screen OPENED was given. */
    private static String url(Activity opened) {
        // A tap that opened anything but JumpTo fails here with that activity's description,
        // before the Url extra is read.
        assertTrue(String.valueOf(opened), opened instanceof JumpTo);
        return opened.getIntent().getStringExtra("Url");
    }

    private static ListView list(Activity topic) {
        // Topic screens hold a PullToRefreshListView under mListView, and their rows live in its
        // refreshable ListView.
        return ((PullToRefreshListView) topic.findViewById(R.id.mListView)).getRefreshableView();
    }

    @Test
    public void topicListsItsNewsAndOpensOne() throws Exception {
        Activity topic = openFromFeed("专题：老街区改造");
        assertTrue(String.valueOf(topic), topic instanceof NewsProjectActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).containsAll(java.util.Arrays.asList("老街区改造首批项目完工", "居民谈改造：住得更舒心")));
        List<String> texts = AppDriver.visibleTexts(topic);
        assertTrue(texts.toString(), texts.contains("老街区改造首批项目完工") && texts.contains("居民谈改造：住得更舒心"));
        AppDriver.show(topic, "topic-project");
        // topic is passed as from because the article is started by the topic screen itself.
        Activity article = tapRow(topic, list(topic), "居民谈改造：住得更舒心");
        assertTrue(String.valueOf(article), article instanceof NewsDetail);
        assertTrue(ReadingTest.web(article, R.id.newsDetail_wv) != null);
    }

    @Test
    public void topicLayoutsByShowTypeListTheirNews() throws Exception {
        // Each case holds the topic's feed title, a news title, a link row title and an ad row
        // title; case i pairs with screens[i], the layout class that title must open.
        String[][] cases = {{"问政：社区养老服务", "养老服务站点一览", "养老网页：服务地图", "养老推广：助餐点"},
                {"访谈：街道书记谈改造", "访谈实录：改造怎么干", "访谈网页：改造地图", "访谈推广：老街地图"}};
        Class<?>[] screens = {NewsProjectActivity_news1.class, NewsProjectActivity_news2.class};
        for (int i = 0; i < cases.length; i++) {
            Activity topic = openFromFeed(cases[i][0]);
            assertEquals(screens[i], topic.getClass());
            String shown = cases[i][1];
            // shown is a separate local so that the lambda captures an effectively final value
            // instead of the loop index.
            AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).contains(shown));
            assertTrue(AppDriver.visibleTexts(topic).contains(cases[i][1]));
            AppDriver.show(topic, "topic-" + topic.getClass().getSimpleName());
            // tapRow scans from row 0 each time, so the three taps find their rows wherever they
            // sit.
            assertTrue(tapRow(topic, list(topic), cases[i][1]) instanceof NewsDetail);
            assertEquals(link(), url(tapRow(topic, list(topic), cases[i][2]))); // a link row opens the address in its summary
            assertEquals(root + "/ad/101", url(tapRow(topic, list(topic), cases[i][3]))); // an ad row (link ad) its url
            // finish ends this case's topic screen before the next case opens its own from the
            // feed.
            topic.finish();
        }
    }

    @Test
    public void subTopicOfATopicListsItsNews() throws Exception {
        Activity topic = openFromFeed("问政：老街区停车难");
        assertTrue(String.valueOf(topic), topic instanceof NewsProjectActivity_news);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).contains("停车泊位新增两百个"));
        assertTrue(AppDriver.visibleTexts(topic).contains("停车泊位新增两百个"));
        AppDriver.show(topic, "topic-news");
        assertEquals(link(), url(tapRow(topic, list(topic), "停车网页：泊位查询")));
        assertEquals(root + "/ad/101", url(tapRow(topic, list(topic), "停车推广：智慧停车")));
        // findViewById on the list searches only its attached children, so rl_gd is found only
        // while it is on screen.
        list(topic).findViewById(R.id.rl_gd).performClick();
        AppDriver.pump(100);
        // The sub-topic is started by the topic screen, so it is followed from topic.
        Activity sub = AppDriver.followNext(topic);
        assertTrue(String.valueOf(sub), sub instanceof NewsProjectActivity_news_zzt);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(sub).contains("停车泊位新增两百个"));
        List<String> texts = AppDriver.visibleTexts(sub);
        assertTrue(texts.toString(), texts.contains("停车泊位新增两百个"));
        AppDriver.show(sub, "topic-zzt");
        assertTrue(tapRow(sub, list(sub), "停车泊位新增两百个") instanceof NewsDetail);
        assertEquals(link(), url(tapRow(sub, list(sub), "停车网页：泊位查询")));
        assertEquals(root + "/ad/101", url(tapRow(sub, list(sub), "停车推广：智慧停车")));
        // a topic row opens in its own layout (show type 2)
        assertEquals(NewsProjectActivity_news1.class, tapRow(sub, list(sub), "停车专题：泊位共享").getClass());
    }

    @Test
    public void topicListFromTheFeedOpensATopic() throws Exception {
        // the topic strip is a row of the 财经 channel
        Activity news = ((TabActivity) main).getCurrentActivity();
        // The first child of tabs holds one TextView per channel, and the loop clicks the one
        // whose label matches.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals("财经")) tabs.getChildAt(i).performClick();
        }
        // The pause lets the pager move to the chosen channel before its current fragment is read.
        AppDriver.pump(500);
        ViewPager pager = news.findViewById(R.id.mViewPager);
        Fragment channel = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ListView feed = channel.getView().findViewById(android.R.id.list);
        AppDriver.waitFor(() -> feed.getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        View more = null;
        // Scans row by row, as tapRow does, until a visible row holds the horizontal topic strip,
        // then takes the strip's more link; if no row has it, more stays null and the click below
        // throws NullPointerException.
        for (int i = 0; i < feed.getCount() && more == null; i++) {
            feed.setSelection(i);
            AppDriver.pump(100);
            for (int c = 0; c < feed.getChildCount() && more == null; c++) {
                View strip = feed.getChildAt(c).findViewById(R.id.horizontal_ScrollView_zt);
                if (strip != null && strip.getVisibility() == View.VISIBLE) more = strip.findViewById(R.id.tv_dmpt_gd_zt);
            }
        }
        more.performClick();
        AppDriver.pump(100);
        // The click comes from a view inside main's channel fragment, so the topic list is
        // followed from main.
        Activity topics = AppDriver.followNext(main);
        assertTrue(String.valueOf(topics), topics instanceof ZtActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("专题：党媒看老街"));
        assertTrue(AppDriver.visibleTexts(topics).contains("专题：党媒看老街"));
        AppDriver.show(topics, "topic-zt");
        Activity topic = tapRow(topics, list(topics), "专题：党媒看老街");
        assertTrue(String.valueOf(topic), topic instanceof NewsProjectActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).contains("党媒记者走进老街"));
        assertTrue(AppDriver.visibleTexts(topic).contains("党媒记者走进老街"));
    }

    /** Older topic screens, which no screen starts: each with the extras its code reads. */
    @Test
    public void olderTopicVersionsListTheirNews() throws Exception {
        // These classes are started directly by intent rather than through the feed; id 2040 is
        // the topic whose title and news the wait checks for.
        Class<?>[] older = {NewsProjectActivity_newsNoChild.class, NewsProjectActivity_ztChild.class};
        for (Class<?> c : older) {
            Activity topic = AppDriver.start(new Intent(main, c).putExtra("id", 2040).putExtra("isFromMain", false));
            AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).containsAll(java.util.Arrays.asList("问政：老街区停车难", "停车泊位新增两百个")));
            List<String> texts = AppDriver.visibleTexts(topic);
            assertTrue(c.getSimpleName() + texts, texts.contains("问政：老街区停车难") && texts.contains("停车泊位新增两百个"));
            AppDriver.show(topic, "topic-" + c.getSimpleName());
            // the share button shares the topic
            ShadowToast.reset();
            AppDriver.click(topic, R.id.top_img);
            AppDriver.waitFor(() -> ShadowToast.showedToast("分享成功"));
            assertTrue(c.getSimpleName(), ShadowToast.showedToast("分享成功"));
        }
        // The newer sub-topic screen also gets titleName and is given topic 2111.
        Activity sub = AppDriver.start(new Intent(main, NewsProjectActivity_news_zzt_new.class).putExtra("id", 2111)
                .putExtra("titleName", "停车").putExtra("isFromMain", false));
        AppDriver.waitFor(() -> AppDriver.visibleTexts(sub).contains("停车泊位新增两百个"));
        assertTrue(AppDriver.visibleTexts(sub).contains("停车泊位新增两百个"));
        AppDriver.show(sub, "topic-zzt-new");
        assertTrue(tapRow(sub, list(sub), "停车泊位新增两百个") instanceof NewsDetail);
    }

    @Test
    public void sharingASubTopicKeepsItOpen() throws Exception {
        Activity topic = openFromFeed("问政：老街区停车难");
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).contains("停车泊位新增两百个"));
        list(topic).findViewById(R.id.rl_gd).performClick();
        AppDriver.pump(100);
        Activity sub = AppDriver.followNext(topic);
        assertTrue(String.valueOf(sub), sub instanceof NewsProjectActivity_news_zzt);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(sub).contains("停车泊位新增两百个"));
        // top_img on the sub-topic is its share button; afterwards the screen must still be open
        // and still show its list.
        sub.findViewById(R.id.top_img).performClick();
        AppDriver.pump(100);
        assertTrue(!sub.isFinishing() && AppDriver.visibleTexts(sub).contains("停车泊位新增两百个"));
    }
}
