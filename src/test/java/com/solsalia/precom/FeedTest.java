/*
 * Reuses FeedChannelsTest's News-tab helpers to check the column strip under a channel, column
 * subscription for a logged-in user, the screen each news type opens, paging with pull-to-refresh,
 * and the e-paper, coupon and promo buttons. Each test starts from a freshly opened News tab and
 * ends requests afterwards. Taps are made as a finger would make them: tapText climbs from the
 * matching text to the nearest ancestor with a click listener, and tapRow scrolls the row into
 * view first. A started activity is either read as an intent from the shadow or brought up with
 * AppDriver.followNext when the test goes on inside it.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.ColumnEditdingyueActivity;
import com.solsalia.precom.activity.ColumnFragmentActivity;
import com.solsalia.precom.activity.ColumnIntoActivity;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.QiangjuanActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.shizheng.ShiZhengActivity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.solsalia.precom.FeedChannelsTest.listOf;
import static com.solsalia.precom.FeedChannelsTest.openChannel;
import static com.solsalia.precom.FeedChannelsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News feed: the column strip, subscriptions, routes by news type, paging, e-paper, coupon and promo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {

    /**
     * The News tab activity, opened again before each test.
     */
    private TopNewsActivity news;

    @Before
    public void open() throws Exception {
        news = FeedChannelsTest.openNewsTab();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** Taps the view showing TEXT (through its clickable parent, as a finger would). */
    private static void tapText(View root, String text) {
        // The assertion message lists every visible text, so a missing label shows what the screen
        // held instead.
        View v = find(root, text);
        assertTrue("no " + text + " in " + AppDriver.visibleTexts(root), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppDriver.pump(300);
    }

    /**
     * Depth-first search for a TextView whose text equals TEXT exactly; the first match in child
     * order wins, and null means there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the row into view and taps it. */
    private static void tapRow(ListView list, int row) {
        // Selection positions count header views while data rows do not, so the header count is
        // added: row 0 under one header selects position 1.
        list.setSelection(row + list.getHeaderViewsCount());
        AppDriver.pump(300);
        AppDriver.tapRow(list, row);
    }

    private static String firstTitle(Fragment page) {
        ListView list = listOf(page.getView());
        // Reads the first data item from the adapter, past the headers, so no laid-out row is
        // needed; the cast requires the channel's items to be NewsTop.
        return ((NewsTop) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle();
    }

    @Test
    public void columnStripOpensTheColumnListAndTheVipColumn() throws Exception {
        openChannel(news, "要闻");
        RecyclerView strip = news.findViewById(R.id.newsRv1);
        // The visible texts are compared as one string, which checks both the column order and
        // that no other column shows.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(strip).toString().equals("[速递, 解读, 时政VIP]"));
        assertEquals("[速递, 解读, 时政VIP]", AppDriver.visibleTexts(strip).toString());
        tapText(strip, "速递");
        Activity column = AppDriver.followNext(news);
        assertTrue(column instanceof ColumnFragmentActivity);
        // Waits for both the column title and one of its items, because the column screen loads
        // its list after opening.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(column).containsAll(java.util.Arrays.asList("速递", "要闻：全省经济运行稳中向好")));
        List<String> texts = AppDriver.visibleTexts(column);
        assertTrue(texts.toString(), texts.contains("速递") && texts.contains("要闻：全省经济运行稳中向好"));
        // The column lists its own items only, so an item of another column in the same channel
        // must be absent.
        assertFalse(texts.contains("要闻图集：春耕一线"));
        AppDriver.show(column, "feed-column");

        // The strip still belongs to the News activity after the column screen opened, so it can
        // be tapped again for the VIP entry.
        tapText(strip, "时政VIP");
        Activity vip = AppDriver.followNext(news);
        assertTrue(vip instanceof ShiZhengActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(vip).containsAll(java.util.Arrays.asList("王省长", "省政府副省长", "王省长调研重点项目", "李副省长会见外宾")));
        texts = AppDriver.visibleTexts(vip);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("王省长", "省政府副省长", "王省长调研重点项目", "李副省长会见外宾")));
        AppDriver.show(vip, "feed-vip");
    }

    @Test
    public void channelManagementAsksForLoginFirst() throws Exception {
        // With no user logged in, both the add button and the subscribe button must start Login;
        // each pass consumes its own started intent.
        for (int button : new int[]{R.id.iv_add, R.id.subscribe_img}) {
            AppDriver.click(news, button);
            Intent next = shadowOf(news).getNextStartedActivity();
            assertEquals(Login.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void subscribedColumnsInTheirOrderAreStoredAndShapeTheChannel() throws Exception {
        AppDriver.login("13800000001", "123456");
        // The first title of the full feed is the baseline that the subscription change must alter
        // at the end of the test.
        AppDriver.waitFor(() -> "王省长调研重点项目".equals(firstTitle(openChannel(news, "要闻"))));
        assertEquals("王省长调研重点项目", firstTitle(openChannel(news, "要闻")));
        news.findViewById(R.id.iv_add).performClick();
        Activity into = AppDriver.followNext(news);
        assertTrue(into instanceof ColumnIntoActivity);
        // The column list fills from the server, so the test waits for the 要闻 row before reading
        // the screen.
        AppDriver.waitFor(() -> find(into.findViewById(R.id.column_edit_list), "要闻") != null);
        AppDriver.show(into, "feed-subscribe");
        // the user's own columns show as subscribed, not every column of the user's channels
        List<String> shown = AppDriver.visibleTexts(into);
        // 国内 is one of the user's own columns and shows as subscribed, while 国际, a column of the
        // user's channels that was never subscribed, must not show.
        assertTrue(shown.toString(), shown.contains("国内") && !shown.contains("国际"));
        ListView channels = into.findViewById(R.id.column_edit_list);
        View row = null;
        // Stops at the first visible row holding 要闻; row stays null if that row is off screen.
        for (int i = 0; row == null && i < channels.getChildCount(); i++) {
            if (find(channels.getChildAt(i), "要闻") != null) row = channels.getChildAt(i);
        }
        tapText(row, "订阅 >");
        Activity edit = AppDriver.followNext(into);
        assertTrue(edit instanceof ColumnEditdingyueActivity);
        AppDriver.waitFor(() -> find(edit.getWindow().getDecorView(), "解读") != null && find(edit.getWindow().getDecorView(), "速递") != null);
        View root = edit.getWindow().getDecorView();
        // The two columns are tapped in this order because the stored order is checked below as
        // 1102 before 1101.
        tapText(root, "解读");
        tapText(root, "速递");
        AppDriver.show(edit, "feed-columns");
        // Going back ends the edit screen; the server is read only once it is finishing.
        edit.onBackPressed();
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The server returns user 1's columns of channel 1138 as a JSON array in their stored
        // order; the third entry, not tapped here, has attention 0.
        JSONArray stored = JSON.parseArray(AppDriver.post(news.getString(R.string.getColumnById), "userid=1&channelid=1138"));
        assertEquals("1102,1101", stored.getJSONObject(0).getString("columnid") + "," + stored.getJSONObject(1).getString("columnid"));
        assertEquals("0", stored.getJSONObject(2).getString("attention"));

        // back on the News tab the channel lists the subscribed columns only
        into.onBackPressed();
        // Hands the subscribe screen's result code and intent to the News activity's
        // onActivityResult with request code 1, reached by reflection because the method is not
        // public.
        ReflectionHelpers.callInstanceMethod(news, "onActivityResult", ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, shadowOf(into).getResultCode()), ClassParameter.from(Intent.class, shadowOf(into).getResultIntent()));
        AppDriver.pump(500);
        // With only the subscribed columns, the channel's first item changes to one of theirs.
        AppDriver.waitFor(() -> "要闻：全省经济运行稳中向好".equals(firstTitle(openChannel(news, "要闻"))));
        assertEquals("要闻：全省经济运行稳中向好", firstTitle(openChannel(news, "要闻")));
    }

    @Test
    public void aListItemOpensTheScreenOfItsNewsType() throws Exception {
        ListView list = listOf(openChannel(news, "要闻").getView());
        // A copy of list that the lambdas can capture, since list itself is reassigned further
        // down.
        ListView news1138 = list;
        AppDriver.waitFor(() -> rows(news1138) > 0);
        // Selecting the last position scrolls to the end and asks for the next page; more than 10
        // rows shows it came.
        list.setSelection(list.getCount() - 1);
        AppDriver.waitFor(() -> rows(news1138) > 10); // the second page too
        // A TreeMap keeps news types in ascending order so that the string below is stable, and
        // putIfAbsent keeps the route of the first item of each type.
        Map<Integer, String> routes = new TreeMap<>();
        for (int row = 0; row < rows(list); row++) {
            NewsTop item = (NewsTop) list.getAdapter().getItem(row + list.getHeaderViewsCount());
            tapRow(list, row);
            Intent opened = shadowOf(news).getNextStartedActivity();
            // The key says what was opened: the Url extra with the server root cut off, else the
            // id of the LiveEntity extra, else the id extra. For example, type 55 opens JumpTo
            // with the H5 path of channel 1138.
            Object key = opened.hasExtra("Url") ? opened.getStringExtra("Url").replace(System.getProperty("server.root"), "")
                    : opened.hasExtra("live") ? ((LiveEntity) opened.getSerializableExtra("live")).getId() : opened.getExtras().get("id");
            routes.putIfAbsent(item.getNewstype(), opened.getComponent().getShortClassName() + " " + key);
        }
        // getShortClassName drops the package prefix, giving names like .activity.NewsDetail; the
        // entry for type 4 has no activity segment because that class sits outside the activity
        // package.
        assertEquals("{0=.activity.NewsDetail 1061, 1=.activity.PhtotActivity 1002, 3=.activity.NewsProjectActivity 1003, "
                + "4=.NewsLinkActivity 1004, 7=.activity.NewsProjectActivity_news 1005, 8=.activity.VideoActivity2_zbtwByTx 4101, "
                + "9=.activity.LiveNewsActivity 1, 10=.activity.StretchDetailsActivity 1, 12=.activity.VideoActivity_short 1, "
                + "55=.activity.JumpTo /app/news/getChannelH5?channelid=1138, 66=.activity.JumpTo /app/news/getChannelH5?channelid=991}",
                routes.toString());

        // a topic (7) in a generic channel opens the topic screen of its showType (1, 2, other)
        list = listOf(openChannel(news, "财经").getView());
        ListView finance = list;
        AppDriver.waitFor(() -> rows(finance) >= 3);
        StringBuilder topics = new StringBuilder();
        // Each of the first three rows is a topic that opens a screen chosen by its showType; the
        // started screens are gathered in row order and compared as one string.
        for (int row = 0; row < 3; row++) {
            tapRow(list, row);
            topics.append(shadowOf(news).getNextStartedActivity().getComponent().getShortClassName()).append(' ');
        }
        assertEquals(".activity.NewsProjectActivity_news2 .activity.NewsProjectActivity_news1 .activity.NewsProjectActivity_news ", topics.toString());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLastAndPullingRefreshes() throws Exception {
        Fragment page = openChannel(news, "要闻");
        ListView list = listOf(page.getView());
        // The first page brings 10 rows; scrolling to the end adds a second, shorter page of 7 for
        // 17 in all.
        AppDriver.waitFor(() -> rows(list) == 10);
        assertEquals(10, rows(list));
        list.setSelection(list.getCount() - 1);
        AppDriver.waitFor(() -> rows(list) == 17);
        assertEquals(17, rows(list));
        list.setSelection(list.getCount() - 1);
        // Scrolling to the end again and waiting 1500 ms must leave 17, because no page follows
        // the last.
        AppDriver.pump(1500);
        assertEquals("the last page asks for no more", 17, rows(list));
        list.setSelection(0);
        ((PullToRefreshListView) page.getView().findViewById(R.id.mListView)).setRefreshing();
        AppDriver.waitFor(() -> rows(listOf(page.getView())) == 10);
        assertEquals(10, rows(listOf(page.getView())));
    }

    @Test
    public void ePaperButtonsOpenThePaper() throws Exception {
        AppDriver.click(news, R.id.iv_dianzibao);
        Activity paper = AppDriver.followNext(news);
        assertTrue(paper instanceof PaperActivity);
        // The city button shows once the feed has loaded, so waiting for it also gives the paper
        // screen time to appear.
        AppDriver.waitFor(() -> news.findViewById(R.id.citys).getVisibility() == View.VISIBLE);
        AppDriver.show(paper, "feed-paper");
        // the home feed's city button
        assertEquals(View.VISIBLE, news.findViewById(R.id.citys).getVisibility());
        AppDriver.click(news, R.id.citys);
        // The city button opens the same PaperActivity as the e-paper icon.
        assertEquals(PaperActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponIconAndPromoOpenTheirPages() throws Exception {
        // Both icons show only after their data has loaded, so the test waits for both before
        // clicking either.
        AppDriver.waitFor(() -> news.findViewById(R.id.iv_qianjuan).getVisibility() == View.VISIBLE
                && news.findViewById(R.id.iv_xfc).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_qianjuan).getVisibility());
        AppDriver.click(news, R.id.iv_qianjuan);
        Activity coupons = AppDriver.followNext(news);
        assertTrue(coupons instanceof QiangjuanActivity);
        AppDriver.show(coupons, "feed-coupons");

        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_xfc).getVisibility());
        AppDriver.click(news, R.id.iv_xfc);
        Intent promo = shadowOf(news).getNextStartedActivity();
        assertEquals(JumpTo.class.getName(), promo.getComponent().getClassName());
        // The promo opens JumpTo and carries the served activity address in its Url extra.
        assertEquals("https://www.newsportal.example/act/1", promo.getStringExtra("Url"));
    }

    @Test
    public void theColumnStripShowsTheColumnsOfTheChannelShownAfterIt() throws Exception {
        openChannel(news, "要闻");
        RecyclerView strip = news.findViewById(R.id.newsRv1);
        // Three entries mean the first channel's columns have arrived before the channel is
        // switched.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(strip).size() == 3);
        openChannel(news, "时政");
        AppDriver.waitFor(() -> AppDriver.visibleTexts(strip).contains("国内"));
        // The strip now lists the second channel's columns and none of the first channel's.
        assertEquals("[国内, 国际]", AppDriver.visibleTexts(strip).toString());
        tapText(strip, "国际");
        Activity column = AppDriver.followNext(news);
        assertTrue(String.valueOf(column), column instanceof ColumnFragmentActivity);
        // The column screen gets the tapped column's id in the string extra columns, 202 for 国际.
        assertEquals("202", column.getIntent().getStringExtra("columns"));
        assertTrue(AppDriver.visibleTexts(column).contains("国际"));
    }

    @Test
    public void aHomeChannelColumnClosedBeforeItsUpdateNoticeDoesNotFail() throws Exception {
        // Starts the column screen directly, with the extras of the home channel's column, instead
        // of from the strip.
        Activity column = AppDriver.start(new Intent(news, ColumnFragmentActivity.class)
                .putExtra("id", "1").putExtra("columns", "101").putExtra("text", "推荐"));
        // The loading view turning GONE marks the end of the load; only after that is the screen
        // closed.
        AppDriver.waitInRealTime(() -> column.findViewById(R.id.detail_loading).getVisibility() == View.GONE);
        AppDriver.close(column);
        // the update notice comes a second after the load: by then the list has left its screen
        AppDriver.pump(1500);
    }
}
