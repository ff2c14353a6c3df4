/*
 * Exercises the app's search screens against a server started before each test. It covers the
 * hot-word screen reached from the News tab and the tabbed results with title, author and content
 * tabs. It also covers the paged news search, the spoken-word news and video searches, and the
 * release, live and tip-off searches. Helpers either walk from launch to the News tab or start a
 * screen directly with an Intent. They then type a keyword and trigger the search by the keyboard
 * action or a button. Rows are read from list children (on screen only) or from adapters (all
 * items). Each open check taps a row and compares the next started activity's class or extras.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.SearchAiNewsActivity;
import com.solsalia.precom.activity.SearchBolgActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.SearchReleaseActivity;
import com.solsalia.precom.activity.SearchliveActivity;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.ai.VideoListActivity_Ai;
import com.solsalia.precom.activity.srarch.SearchNewsFragmentActivity;
import com.solsalia.precom.activity.srarch.SearchNewsFragmentActivity_hot;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.view.FlowTagLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the keyword search screens, their history and hot words, the result tabs and the unreferenced searches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Before
    public void server() {
        // Started before any screen is launched, since the screens under test request their lists
        // when they open or search.
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        // Runs after each test, pass or fail, so AppDriver.endRequests is reached even when an
        // assertion throws.
        AppDriver.endRequests();
    }

    /** The News tab as the start reaches it. */
    private static Activity newsTab() throws Exception {
        Activity splash = AppDriver.launch();
        Activity main = AppDriver.followNext(splash);
        main.findViewById(R.id.ll_tab01).performClick();
        AppDriver.pump(3000);
        // The News tab is a child activity of the TabActivity, so callers search its views in the
        // returned activity, not in main.
        return ((TabActivity) main).getCurrentActivity();
    }

    /** Types WORD into the screen's search box and presses the keyboard's search key. */
    private static void search(Activity screen, String word) {
        EditText box = screen.findViewById(R.id.st_search);
        box.setText(word);
        // onEditorAction with IME_ACTION_SEARCH invokes the box's editor-action listener as a
        // keyboard search key would, with no soft keyboard involved.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.pump(1500);
    }

    @Test
    public void hotSearchShowsHotWordsKeepsHistoryAndSearches() throws Exception {
        Activity news = newsTab();
        news.findViewById(R.id.rl_column).performClick();
        Activity hot = AppDriver.followNext(news);
        // The hot words come from the server, so the check waits for one before asserting on the
        // screen.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(hot).contains("乡村振兴"));
        assertTrue(hot instanceof SearchNewsFragmentActivity_hot);
        AppDriver.show(hot, "search-hot");
        assertTrue(AppDriver.visibleTexts(hot).contains("乡村振兴"));

        // a hot word searches it
        AppDriver.tapRow((ListView) hot.findViewById(R.id.svlv_hotlist), 1);
        // Row 1 was tapped, so the expected word is the second entry of the hot list, not the
        // first.
        Intent results = shadowOf(hot).getNextStartedActivity();
        assertEquals("轨道交通", results.getStringExtra("hot"));

        // an empty keyword is refused; a typed one is kept in the history and searched
        search(hot, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so after the hot-word intent was
        // taken above, null here proves the empty keyword started nothing.
        assertNull(shadowOf(hot).getNextStartedActivity());
        search(hot, "雾凇");
        assertEquals("雾凇", shadowOf(hot).getNextStartedActivity().getStringExtra("hot"));
        // Only flowTagLayout's texts are searched, so the word in the search box itself cannot
        // satisfy the history check.
        assertTrue(AppDriver.visibleTexts(hot.findViewById(R.id.flowTagLayout)).contains("雾凇"));

        // clearing the history empties the tags
        AppDriver.click(hot, R.id.tv_del);
        // A child count of 0 shows every tag view was removed, not just hidden.
        assertEquals(0, ((FlowTagLayout) hot.findViewById(R.id.flowTagLayout)).getChildCount());
        AppDriver.show(hot, "search-hot-cleared");
    }

    /** The rows a result tab of the tabbed search screen shows. */
    private static List<String> tab(Activity results, int index) {
        ViewPager pager = results.findViewById(R.id.mViewPager_video);
        // instantiateItem is called to get the fragment for page index, so its list can be read
        // without swiping the pager to it.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        ListView list = f.getView().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        // Only laid-out child views are read, so just rows currently on screen count.
        for (int i = 0; i < list.getChildCount(); i++) rows.addAll(AppDriver.visibleTexts(list.getChildAt(i)));
        // Returns null for the empty state: when rl_nodata is visible the collected rows are
        // dropped, and callers test for that with == null.
        return f.getView().findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE ? null : rows;
    }

    private static Activity tabbedResults(String word) throws Exception {
        // The hot-word screen is started directly rather than through the News tab, since only its
        // search box is needed to reach the results.
        Activity hot = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchNewsFragmentActivity_hot.class));
        search(hot, word);
        Activity results = AppDriver.followNext(hot);
        AppDriver.pump(2000);
        return results;
    }

    @Test
    public void resultTabsSearchTitleAuthorAndContentAndOpenByType() throws Exception {
        Activity results = tabbedResults("雾凇");
        assertTrue(results instanceof SearchNewsFragmentActivity);
        AppDriver.show(results, "search-tabs");
        // Each tab is waited on by a row of its own, since the three tabs fill separately.
        AppDriver.waitFor(() -> tab(results, 0).contains("雾凇岛迎来观赏季") && tab(results, 1).contains("摄影展在城市书房开幕")
                && tab(results, 2).contains("江城清晨美景"));
        List<String> title = tab(results, 0), author = tab(results, 1), content = tab(results, 2);
        // Each tab must hold its own row and lack another tab's, showing the searches filter by
        // title, author and content rather than sharing one list.
        assertTrue(title.toString(), title.contains("雾凇岛迎来观赏季") && !title.contains("摄影展在城市书房开幕"));
        assertTrue(author.toString(), author.contains("摄影展在城市书房开幕") && !author.contains("雾凇岛迎来观赏季"));
        assertTrue(content.toString(), content.contains("江城清晨美景") && !content.contains("摄影展在城市书房开幕"));

        // a result opens by its type: plain news opens the article
        results.findViewById(R.id.tv_zz).performClick();
        // After tv_zz is clicked, page 1 (the author tab) is read and its row 0 tapped.
        AppDriver.pump(300);
        ViewPager pager = results.findViewById(R.id.mViewPager_video);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        AppDriver.tapRow((ListView) f.getView().findViewById(android.R.id.list), 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        // getIntExtra's default of 0 would mean the id extra was missing; the opened article must
        // carry 3014.
        assertEquals(3014, open.getIntExtra("id", 0));

        // another keyword gives other rows; one that nothing holds gives the empty view
        Activity found = tabbedResults("冰雪旅游");
        AppDriver.waitFor(() -> tab(found, 0).contains("冰雪旅游季第12站开放"));
        assertTrue(tab(found, 0).contains("冰雪旅游季第12站开放"));
        Activity none = tabbedResults("无此关键词");
        // tab returns null only when the no-data view is visible, so this waits for the content
        // tab's empty state.
        AppDriver.waitFor(() -> tab(none, 2) == null);
        assertNull(tab(none, 2));
    }

    /**
     * Texts of laid-out rows only; titles reads the adapter instead where tall rows leave items
     * off screen.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(AppDriver.visibleTexts(list.getChildAt(i)));
        return out;
    }

    /** The titles of the news a list holds (its rows are the feed's tall rows, so not all are on screen). */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter count includes header and footer entries; their items are not NewsTop, so
        // the instanceof test skips them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsTop) out.add(((NewsTop) item).getTitle());
        }
        return out;
    }

    private static ListView list(Activity screen, int id) {
        // The pull-to-refresh widget wraps a ListView; getRefreshableView returns that inner list,
        // which holds the adapter and rows.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, otherwise the started class name; reading also
        // removes the intent from the queue.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void searchNewsFromNewsTabPagesKeepsHistoryAndOpensResult() throws Exception {
        Activity news = newsTab();
        // iv_search opens the keyword search screen, as the instanceof check below confirms.
        news.findViewById(R.id.iv_search).performClick();
        Activity search = AppDriver.followNext(news);
        assertTrue(search instanceof SearchNewsActivity);
        search(search, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(search, "冰雪旅游");
        ListView list = list(search, R.id.lv_circle_item);
        // Headers and footers are subtracted so 10 counts news rows alone; e.g. an adapter count
        // of 12 with one header and one footer gives 10.
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(titles(list).contains("冰雪旅游季第12站开放"));
        AppDriver.show(search, "search-news");
        // pulling up loads page 2
        ((PullToRefreshListView) search.findViewById(R.id.lv_circle_item)).setRefreshingFromEnd();
        // setRefreshingFromEnd acts as pulling up; the count rising from 10 to 12 shows page 2 was
        // appended to page 1, not swapped in for it.
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        AppDriver.tapRow(list, 0);
        assertEquals(NewsDetail.class.getName(), nextScreen(search));

        // the keyword stays in the history until it is cleared
        ((EditText) search.findViewById(R.id.st_search)).setText("");
        // The box is emptied first, then the keyword must still be among the history tags.
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.flowTagLayout)).contains("冰雪旅游"));
        AppDriver.click(search, R.id.clear_history);
        // Checked by absence of this keyword rather than an empty layout, since other history
        // entries are not part of the check.
        assertFalse(AppDriver.visibleTexts(search.findViewById(R.id.flowTagLayout)).contains("冰雪旅游"));
    }

    private static Activity startWith(Class<?> screen, String key, String value) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // With a null key the screen starts with no extra; otherwise value is put as a string
        // extra under key.
        if (key != null) i.putExtra(key, value);
        Activity a = AppDriver.start(i);
        AppDriver.pump(1500);
        return a;
    }

    @Test
    public void aiNewsSearchRunsTheSpokenWordsAndOpensResult() throws Exception {
        // The spoken words reach the screen as the "ai" extra, so the search is run without typing
        // anything.
        Activity ai = startWith(SearchAiNewsActivity.class, "ai", "雾凇");
        ListView list = list(ai, R.id.lv_circle_item);
        // Titles are read from the adapter, not visible rows, since feed rows are tall and a match
        // can sit below the screen.
        AppDriver.waitFor(() -> titles(list).containsAll(java.util.Arrays.asList("雾凇岛迎来观赏季", "江城清晨美景")));
        assertTrue(titles(list).toString(), titles(list).containsAll(java.util.Arrays.asList("雾凇岛迎来观赏季", "江城清晨美景")));
        AppDriver.show(ai, "search-ai-news");
        AppDriver.tapRow(list, 0);
        assertEquals(NewsDetail.class.getName(), nextScreen(ai));
    }

    @Test
    public void aiVideoSearchesByNameAndPlaysResult() throws Exception {
        Activity videos = startWith(VideoListActivity_Ai.class, "vedioName", "冰雪");
        ListView list = list(videos, R.id.video_fragment);
        AppDriver.waitFor(() -> rows(list).contains("冰雪运动入门教学"));
        assertTrue(rows(list).contains("冰雪运动入门教学"));
        // The other video's absence shows the list is filtered by the name rather than listing
        // every video.
        assertFalse(rows(list).contains("一分钟看懂新政策"));
        AppDriver.show(videos, "search-ai-video");
        AppDriver.tapRow(list, 0);
        assertEquals(VideoActivity_short.class.getName(), nextScreen(videos));

        // the older list (ai.VideoListFragment) loads the videos when pulled down
        Activity older = startWith(com.solsalia.precom.activity.ai.VideoListFragment.class, null, null);
        ((PullToRefreshListView) older.findViewById(R.id.video_fragment)).setRefreshing();
        // The wait follows setRefreshing, which stands for pulling the older list down.
        AppDriver.waitFor(() -> rows(list(older, R.id.video_fragment)).contains("一分钟看懂新政策"));
        assertTrue(rows(list(older, R.id.video_fragment)).contains("一分钟看懂新政策"));
        AppDriver.tapRow(list(older, R.id.video_fragment), 0);
        assertEquals(VideoActivity_short.class.getName(), nextScreen(older));
    }

    private static Activity searchWithButton(Class<?> screen, String word) throws Exception {
        // For screens searched with btn_search instead of the keyboard action: the text is set,
        // then the button is clicked.
        Activity a = startWith(screen, null, null);
        ((EditText) a.findViewById(R.id.st_search)).setText(word);
        AppDriver.click(a, R.id.btn_search);
        AppDriver.pump(1500);
        return a;
    }

    @Test
    public void releaseLiveAndTipOffSearchesFindAndOpen() throws Exception {
        Activity release = searchWithButton(SearchReleaseActivity.class, "政府信息公开");
        AppDriver.waitFor(() -> titles(list(release, R.id.lv_circle_item)).contains("政府信息公开：城市供暖收费标准"));
        List<String> found = titles(list(release, R.id.lv_circle_item));
        assertTrue(found.toString(), found.contains("政府信息公开：城市供暖收费标准") && !found.contains("雾凇岛迎来观赏季"));
        AppDriver.show(release, "search-release");
        AppDriver.tapRow(list(release, R.id.lv_circle_item), 0);
        assertEquals(NewsDetail.class.getName(), nextScreen(release));

        // Logs in before the live search; the release search above runs without logging in.
        AppDriver.login("13800000001", "123456");
        Activity live = searchWithButton(SearchliveActivity.class, "人大");
        AppDriver.waitFor(() -> rows(list(live, R.id.lv_circle_item)).contains("人大会议开幕图文直播"));
        assertTrue(rows(list(live, R.id.lv_circle_item)).contains("人大会议开幕图文直播"));
        AppDriver.show(live, "search-live");
        AppDriver.tapRow(list(live, R.id.lv_circle_item), 0);
        assertEquals(LiveNewsActivity.class.getName(), nextScreen(live));

        Activity tips = searchWithButton(SearchBolgActivity.class, "路灯");
        AppDriver.waitFor(() -> rows(list(tips, R.id.lv_circle_item)).contains("幸福路路灯不亮"));
        found = rows(list(tips, R.id.lv_circle_item));
        // The other tip-off's absence shows the list is filtered by the keyword.
        assertTrue(found.toString(), found.contains("幸福路路灯不亮") && !found.contains("小区门口积水严重"));
        AppDriver.show(tips, "search-tipoffs");
    }
}
