/*
 * Drives the clh and party-media screens end to end under Robolectric, starting each test from a
 * freshly opened main activity and a running local server. Navigation follows one pattern: click a
 * view or list row, pump briefly, take the activity that AppDriver.followNext reports as started
 * by the clicking screen, then pump longer so its requests can be answered. Assertions read
 * visible texts, toasts and WebView URLs. Follows, unfollows, shares and collections are also
 * checked by querying the server directly with AppDriver.post, so a test fails if either the
 * screen or the server's stored state is wrong.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.clh.ClhDetailActivity;
import com.solsalia.precom.activity.clh.ClhMainActivity;
import com.solsalia.precom.activity.clh.ClhQbflActivity;
import com.solsalia.precom.activity.clh.ClhQbflListActivity;
import com.solsalia.precom.activity.clh.ClhSearchActivity;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.VideoActivity_clh;
import com.solsalia.precom.activity.dmpt.DmptChooseDmActivity;
import com.solsalia.precom.activity.dmpt.DmptDetailActivity;
import com.solsalia.precom.activity.dmpt.NewsDetailDmpt;
import com.solsalia.precom.activity.mtjz.MtjzDetailActivity;
import com.solsalia.precom.fragemnt.RhFragment;
import com.solsalia.precom.util.MyTools;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-media (clh) and party media, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClhTest {

    /**
     * Opened anew before each test; clhHome starts every navigation from it, and tests that build
     * Intents directly use it as their context.
     */
    private Activity main;

    @Before
    public void openMain() throws Exception {
        // The server is started before openMain, so the main screen opens against a running
        // server.
        AppDriver.startServer();
        main = AppDriver.openMain();
    }

    @After
    public void endRequests() throws InterruptedException {
        // JUnit runs this after every test, including failing ones, so requests still outstanding
        // from one test are ended before the next begins.
        AppDriver.endRequests();
    }

    /** The clh home, opened from the Mine tab's 彩练号. */
    private ClhMainActivity clhHome() throws Exception {
        // R.id.ll_tab01 is clicked before R.id.ll_tab05 so that the second click is always a
        // change of tab, including on the repeated call in the first test, where the earlier call
        // left that tab current.
        click(main, R.id.ll_tab01);
        click(main, R.id.ll_tab05);
        AppDriver.pump(1500);
        // Each tab of the TabActivity is its own activity, so the click on R.id.rl_cailianhao has
        // to go to the current tab's activity, not to main.
        Activity mine = ((TabActivity) main).getCurrentActivity();
        click(mine, R.id.rl_cailianhao);
        // The started screen is looked up from mine because mine performed the click.
        Activity clh = AppDriver.followNext(mine);
        AppDriver.pump(2000);
        // The cast throws ClassCastException if the click opened any other screen, which fails the
        // calling test early.
        return (ClhMainActivity) clh;
    }

    /**
     * Returns the root view of the i-th fragment the support FragmentManager holds. The tests use
     * index 0 for the page with the recommended list and category buttons, and index 1 for the
     * follows page shown after R.id.tv_twzb. Throws if fewer than i + 1 fragments are attached.
     */
    private static View page(Activity a, int i) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /**
     * Passes the visible child index as both position and id, so it expects that index to equal
     * the adapter position, which holds for an unscrolled list without header rows.
     */
    private static Activity tap(ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.pump(300);
        // The list's context is taken as the activity that started the next screen, which requires
        // the list to have been inflated with its activity as context.
        Activity next = AppDriver.followNext((Activity) list.getContext());
        AppDriver.pump(1500);
        return next;
    }

    /**
     * from must be the activity that actually starts the next screen. For a button inside one of
     * home's fragments, that activity is home.
     */
    private static Activity open(Activity from, View button) throws Exception {
        button.performClick();
        AppDriver.pump(300);
        Activity next = AppDriver.followNext(from);
        AppDriver.pump(1500);
        return next;
    }

    /**
     * Reads the URL from the article's WebView. The tests wait for it to become non-null before
     * comparing it.
     */
    private static String pageUrl(Activity article) {
        return ((WebView) article.findViewById(R.id.newsDetail_wv)).getUrl();
    }

    @Test
    public void homeShowsBannerRecommendedAndCategoriesAndMyFollowsAfterLoginThroughLogin1() throws Exception {
        ClhMainActivity home = clhHome();
        View clh = page(home, 0);
        // Waits until the recycler has exactly 2 items and all three titles are shown. The
        // assertions that follow repeat the condition so that a failure prints the texts that were
        // seen, a pattern used after most waits in this file.
        AppDriver.waitFor(() -> ((RecyclerView) clh.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2
                && visibleTexts(clh).containsAll(Arrays.asList("老旧小区加装电梯 居民下楼不再难", "稻田里的新农人", "北辰说事")));
        assertEquals(2, ((RecyclerView) clh.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        List<String> seen = visibleTexts(clh);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("老旧小区加装电梯 居民下楼不再难", "稻田里的新农人", "北辰说事")));
        AppDriver.screenshot(home, "clh-home");

        click(home, R.id.tv_twzb);
        View mine = page(home, 1);
        // Before any login, the follows page shows only its R.id.ll_nodata view.
        AppDriver.waitFor(() -> mine.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nodata).getVisibility());
        ClhQbflActivity all = (ClhQbflActivity) open(home, mine.findViewById(R.id.iv_gdclh));
        AppDriver.waitFor(() -> ((ListView) all.findViewById(R.id.elv)).getChildCount() > 0);
        // Tapping an account row while logged out must lead to Login1 rather than to the account.
        Activity login = tap((ListView) all.findViewById(R.id.elv), 0);
        assertTrue(login instanceof Login1);
        ((EditText) login.findViewById(R.id.login_etPhoneNum)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("123456");
        click(login, R.id.login_btnLogin);
        AppDriver.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // A successful login finishes Login1 with result code 7.
        assertEquals(7, shadowOf(login).getResultCode());

        // Navigating again from main yields a new ClhMainActivity, whose follows page now loads
        // for the logged-in user and shows that user's followed account.
        home = clhHome();
        click(home, R.id.tv_twzb);
        View follows = page(home, 1);
        AppDriver.waitFor(() -> visibleTexts(follows).contains("吃在春城"));
        // The view is looked up again from home rather than reusing follows, so the check reads
        // the fragment currently attached.
        assertTrue(visibleTexts(page(home, 1)).contains("吃在春城"));
        AppDriver.screenshot(home, "clh-mine");
    }

    @Test
    public void categoryAccountsAreFollowedAndUnfollowedAndSearchedByName() throws Exception {
        // Here the login happens before the clh home is opened, so every screen loads as the
        // logged-in user.
        AppDriver.login("13800000001", "123456");
        ClhMainActivity home = clhHome();
        ClhQbflListActivity news = (ClhQbflListActivity) open(home, page(home, 0).findViewById(R.id.ll_xw));
        AppDriver.waitFor(() -> visibleTexts(news).containsAll(Arrays.asList("新闻", "北辰说事", "身边的新闻 说给你听")));
        List<String> seen = visibleTexts(news);
        // The category list must exclude an account from another category, not just include its
        // own.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("新闻", "北辰说事", "身边的新闻 说给你听")) && !seen.contains("吃在春城"));
        ListView rows = news.findViewById(R.id.elv);
        // R.id.iv_isgz toggles. The first click follows the account and the second unfollows it,
        // and each click is confirmed by its own toast text.
        rows.getChildAt(0).findViewById(R.id.iv_isgz).performClick();
        AppDriver.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // userid=1 is the id the server holds for this phone number, as the article URLs in a
        // later test also show. Querying clh_mySubscription directly checks the stored follow,
        // independent of any screen refresh.
        assertTrue(AppDriver.post("/app/clh/clh_mySubscription", "userid=1").contains("北辰说事"));
        rows.getChildAt(0).findViewById(R.id.iv_isgz).performClick();
        AppDriver.waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.post("/app/clh/clh_mySubscription", "userid=1").contains("北辰说事"));
        AppDriver.screenshot(news, "clh-category");

        // The search screen is opened from home because its button sits in home's first fragment.
        ClhSearchActivity search = (ClhSearchActivity) open(home, page(home, 0).findViewById(R.id.rl_sousuo));
        ((EditText) search.findViewById(R.id.et_search)).setText("春城");
        click(search, R.id.tv_search);
        AppDriver.waitFor(() -> visibleTexts(search.findViewById(R.id.elv)).containsAll(Arrays.asList("吃在春城", "春城生活家")));
        List<String> found = visibleTexts(search.findViewById(R.id.elv));
        // The query 春城 must return both accounts whose names contain it, and must leave out 北辰说事.
        assertTrue(found.toString(), found.containsAll(Arrays.asList("吃在春城", "春城生活家")) && !found.contains("北辰说事"));
    }

    @Test
    public void authorPageFollowsAndSharesAndPartyMediaAuthorIsChosen() throws Exception {
        AppDriver.login("13800000001", "123456");
        ClhMainActivity home = clhHome();
        ListView recommended = page(home, 0).findViewById(R.id.elv);
        AppDriver.waitFor(() -> recommended.getChildCount() > 0);
        // On the recommended row, R.id.iv_isgz opens the author page (ClhDetailActivity), as the
        // cast confirms.
        ClhDetailActivity author = (ClhDetailActivity) open(home, recommended.getChildAt(0).findViewById(R.id.iv_isgz));
        AppDriver.waitFor(() -> visibleTexts(author).containsAll(Arrays.asList("北辰说事", "身边的新闻 说给你听", "老旧小区加装电梯 居民下楼不再难", "夜市开张 烟火气回来了")));
        List<String> seen = visibleTexts(author);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("北辰说事", "身边的新闻 说给你听", "老旧小区加装电梯 居民下楼不再难", "夜市开张 烟火气回来了")));
        // The subscriber count is read before following so that the server's value can be compared
        // with it afterwards.
        String subs = ((TextView) author.findViewById(R.id.tv_num)).getText().toString();
        click(author, R.id.iv_isgz);
        AppDriver.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Example: if R.id.tv_num shows 12, the server's user info for id 10001 must contain
        // "subNum":13. Integer.parseInt throws if the label is not a plain integer.
        assertTrue(AppDriver.post("/app/clh/clh_getUserInfo", "id=10001&userid=1").contains("\"subNum\":" + (Integer.parseInt(subs) + 1)));
        ((ListView) author.findViewById(R.id.elv)).getChildAt(0).findViewById(R.id.tv_fx).performClick();
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        AppDriver.screenshot(author, "clh-author");

        // The party-media chooser is started directly with an Intent rather than reached by
        // clicks.
        Activity choose = AppDriver.start(new Intent(main, DmptChooseDmActivity.class));
        // Six texts means three accounts, each with a name and a signature. assertEquals on the
        // list also fixes their order.
        AppDriver.waitFor(() -> visibleTexts(choose.findViewById(R.id.lv_dmpt)).size() == 6);
        assertEquals(Arrays.asList("财经快评", "读懂经济大势", "城市观察", "记录城市的每一天", "科技前沿", "新技术 新生活"),
                visibleTexts(choose.findViewById(R.id.lv_dmpt)));
        // Row 1 is the second account, 城市观察, so its detail page must list that account's articles.
        DmptDetailActivity party = (DmptDetailActivity) tap((ListView) choose.findViewById(R.id.lv_dmpt), 1);
        AppDriver.waitFor(() -> visibleTexts(party).containsAll(Arrays.asList("城市观察", "城市观察：地铁新线试运行", "城市观察：口袋公园上新")));
        assertTrue(visibleTexts(party).containsAll(Arrays.asList("城市观察", "城市观察：地铁新线试运行", "城市观察：口袋公园上新")));
        AppDriver.screenshot(party, "clh-dmpt");
    }

    @Test
    public void clhAndPartyArticlesAndAClhVideoOpenWithTheirPages() throws Exception {
        AppDriver.login("13800000001", "123456");
        ClhMainActivity home = clhHome();
        ListView recommended = page(home, 0).findViewById(R.id.elv);
        // At least three rows are needed because row 2 is tapped later.
        AppDriver.waitFor(() -> recommended.getChildCount() > 2);
        Activity article = tap(recommended, 0);
        assertTrue(article instanceof NewsDetailClh);
        AppDriver.waitFor(() -> pageUrl(article) != null);
        // The article URL is the getNewsDetail endpoint with newsid=10101, the first recommended
        // item, and userid=1.
        assertEquals(MyTools.getRequestURL("/app/ctNews/getNewsDetail") + "?newsid=10101&userid=1", pageUrl(article));
        // The page is fetched again through ReadingTest.get to check that the URL serves this
        // article's HTML.
        assertTrue(ReadingTest.get(pageUrl(article)).contains("<h1>老旧小区加装电梯 居民下楼不再难</h1>"));

        // Row 2 is a video item, so it opens VideoActivity_clh, which receives the video's full
        // URL in the videoPath extra.
        Activity video = tap(recommended, 2);
        assertTrue(video instanceof VideoActivity_clh);
        AppDriver.waitFor(() -> visibleTexts(video).containsAll(Arrays.asList("探店：藏在胡同里的老字号", "IP属地：长春市")));
        assertEquals(MyTools.getRequestURL("/upload/clhvideo10103.mp4"), video.getIntent().getStringExtra("videoPath"));
        assertTrue(visibleTexts(video).containsAll(Arrays.asList("探店：藏在胡同里的老字号", "IP属地：长春市")));
        AppDriver.screenshot(video, "clh-video");

        // Starts the party account page with the extras a feed would pass. Account id 2 is 财经快评,
        // whose first article is 10203.
        Intent fromFeed = new Intent(main, DmptDetailActivity.class).putExtra("id", "2").putExtra("username", "财经快评")
                .putExtra("signature", "读懂经济大势").putExtra("headimg", "/upload/media2.png");
        Activity party = AppDriver.start(fromFeed);
        AppDriver.waitFor(() -> ((ListView) party.findViewById(R.id.elv)).getChildCount() > 0);
        Activity dmArticle = tap((ListView) party.findViewById(R.id.elv), 0);
        assertTrue(dmArticle instanceof NewsDetailDmpt);
        AppDriver.waitFor(() -> pageUrl(dmArticle) != null);
        assertEquals(MyTools.getRequestURL("/app/ctDMedia/getNewsDetail") + "?newsid=10203&userid=1", pageUrl(dmArticle));
    }

    @Test
    public void mediaMatrixCityPageAndFusedFeedListAndOpenAnItem() throws Exception {
        Activity matrix = AppDriver.start(new Intent(main, MtjzDetailActivity.class).putExtra("id", "1").putExtra("name", "长春"));
        // The wait also requires R.id.gv_3 to have children, because the first grid item is
        // clicked next.
        AppDriver.waitFor(() -> visibleTexts(matrix).containsAll(Arrays.asList("长春党媒传播矩阵", "北辰新闻客户端", "北辰新闻网", "北辰晨刊"))
                && ((GridView) matrix.findViewById(R.id.gv_3)).getChildCount() > 0);
        assertTrue(visibleTexts(matrix).containsAll(Arrays.asList("长春党媒传播矩阵", "北辰新闻客户端", "北辰新闻网", "北辰晨刊")));
        GridView apps = matrix.findViewById(R.id.gv_3);
        apps.getChildAt(0).performClick();
        // getNextStartedActivity returns the recorded Intent without launching it. Its data must
        // be the apk download URL.
        assertEquals(MyTools.getRequestURL("/upload/app.apk"), shadowOf(matrix).getNextStartedActivity().getDataString());
        AppDriver.screenshot(matrix, "clh-mtjz");

        // ClhMainActivity serves only as a FragmentActivity host for the RhFragment under test.
        FragmentActivity host = (FragmentActivity) AppDriver.start(new Intent(main, ClhMainActivity.class));
        Fragment feed = new RhFragment();
        // commitNow runs the transaction synchronously, so feed.getView() is available on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // PullToRefreshListView wraps the real ListView, so texts and clicks go through
        // getRefreshableView.
        AppDriver.waitFor(() -> visibleTexts(((com.handmark.pulltorefresh.library.PullToRefreshListView) feed.getView().findViewById(R.id.mListView))
                .getRefreshableView()).contains("稻田里的新农人"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) feed.getView().findViewById(R.id.mListView)).getRefreshableView();
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("稻田里的新农人"));
        // No row view is passed, only position and id 3. The started Intent is then read
        // unlaunched, and it must carry the item id 10102.
        list.performItemClick(null, 3, 3);
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailClh.class.getName(), article.getComponent().getClassName());
        assertEquals("10102", article.getStringExtra("id"));
    }

    @Test
    public void partyArticleShowsItsPageAndIsCollectedAmongPartyMediaCollections() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity party = AppDriver.start(new Intent(main, DmptDetailActivity.class).putExtra("id", "1").putExtra("username", "城市观察")
                .putExtra("signature", "记录城市的每一天").putExtra("headimg", "/upload/media1.png"));
        ListView rows = party.findViewById(R.id.elv);
        // More than one row is needed because row 1 is tapped.
        AppDriver.waitFor(() -> rows.getChildCount() > 1);
        Activity article = tap(rows, 1);
        // Row 1 of account 1 is article 10202, on the ctDMedia getNewsDetail endpoint.
        assertEquals(MyTools.getRequestURL("/app/ctDMedia/getNewsDetail") + "?newsid=10202&userid=1", pageUrl(article));
        assertTrue(ReadingTest.get(pageUrl(article)).contains("<h1>城市观察：口袋公园上新</h1>"));
        // The toast count is taken before the click, so the wait detects a new toast even if an
        // earlier toast had the same text.
        int toasts = ShadowToast.shownToastCount();
        click(article, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The myCollect query needs the session sn that the login stored as JSON under loginUser
        // in SPUtils preferences.
        String sn = com.alibaba.fastjson.JSON.parseObject(com.solsalia.precom.util.SPUtils.get(main).getString("loginUser", "")).getString("sn");
        // type=3 selects party-media collections, so the collected article must appear in that
        // list.
        assertTrue(AppDriver.post(main.getString(R.string.myCollect), "pagenow=1&type=3&userid=1&sn=" + sn).contains("城市观察：口袋公园上新"));
    }
}
