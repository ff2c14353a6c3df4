/*
 * Robolectric tests of reading news items. Each test starts the stub server, then reaches a screen
 * through the launched app's News tab or by starting it with an Intent. The checks cover both the
 * screen and the HTML the server returns for the URL its web view loaded. Pages reach the app
 * through the bridge registered as "imagelistener". Robolectric's web view runs no script, so the
 * tests fetch that bridge from the web view's shadow and call its methods by reflection, some of
 * them on a separate thread. Comments, collections and shares are confirmed by toasts and again by
 * fetching the server's page afresh. main is filled on first use by openNewsTab and shared by the
 * feed and card helpers.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.JumpTo1;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.NewsCommActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsDetailLbs;
import android.widget.ListView;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.NewsPushActivity;
import com.solsalia.precom.activity.PhtotActivitylbs;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.NewsDetail_tuijian;
import com.solsalia.precom.activity.XfcDetailActivity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.SPUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: an article from the News tab, its comments, collect and share, listening, photo sets, topics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    /**
     * Null until openNewsTab launches the app. Tests that start a screen directly with an Intent
     * never set it.
     */
    private Activity main;
    /**
     * Base URL returned by AppDriver.startServer. Loaded page URLs are checked against it with
     * startsWith or equality.
     */
    private String root;

    @Before
    public void startServer() {
        root = AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** The app as launched, on its News tab. */
    private void openNewsTab() throws Exception {
        // Launches from the splash screen and follows its next started activity to reach the tabs.
        Activity splash = AppDriver.launch();
        main = AppDriver.followNext(splash);
        main.findViewById(R.id.ll_tab01).performClick();
        ViewPager channels = ((TabActivity) main).getCurrentActivity().findViewById(R.id.mViewPager);
        // Waits until the channel pager has an adapter and at least one page view, so feed rows
        // exist before any row is tapped.
        AppDriver.waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
    }

    /** Scrolls the home feed to the row titled TITLE, taps it and starts the screen it opens. */
    private Activity openFromFeed(String title) throws Exception {
        if (main == null) openNewsTab();
        Activity news = ((TabActivity) main).getCurrentActivity();
        ViewPager pager = news.findViewById(R.id.mViewPager);
        // The fragment shown at the current position is reached through the adapter's
        // instantiateItem, and its view holds the feed list.
        Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The rows live in the android.R.id.list view inside mListView. That inner list is what is
        // searched for TITLE.
        return TopicsTest.tapRow(main, ((ViewGroup) home.getView().findViewById(R.id.mListView)).findViewById(android.R.id.list), title);
    }

    /** The system web view inside a screen's X5 web view. */
    static WebView web(Activity screen, int id) {
        // The layout holds an X5 web view. Its getView is cast to the platform WebView so that
        // Robolectric's shadow can report loaded URLs, clients and JavaScript interfaces.
        return (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(id)).getView();
    }

    /** What the stand-in answers to a GET of URL (a page a web view loads). */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter, next() returns the whole body as one token. An empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The app's own bridge object that a page calls as "imagelistener". */
    static Object bridge(Activity screen, int id) {
        return shadowOf(web(screen, id)).getJavascriptInterface("imagelistener");
    }

    /** The page calls a bridge method, as its JS does (a JavascriptInterface method with string arguments). */
    static Object call(Object bridge, String method, String... args) throws Exception {
        // Every argument is a String, so the lookup asks for a method with args.length String
        // parameters. getMethod finds public methods only, and a missing one throws
        // NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible lets the reflective call succeed even when the bridge class itself is not
        // public.
        m.setAccessible(true);
        Object out = m.invoke(bridge, (Object[]) args);
        // Pumps 1500 ms so that work posted by the bridge method runs before the caller checks the
        // screen.
        AppDriver.pump(1500);
        return out;
    }

    /** The page calls a bridge method on the bridge's own thread, as a web view does; what it throws there fails the test. */
    static void callOnBridgeThread(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        // A one-element array carries the throwable out of the lambda, which cannot assign a
        // local. join() before the read makes the thread's write visible.
        Throwable[] thrown = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                m.invoke(bridge);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        page.start();
        page.join();
        // Method.invoke wraps what the bridge method threw in an InvocationTargetException. That
        // wrapper becomes the cause of the assertion failure.
        if (thrown[0] != null) throw new AssertionError(method + " on the bridge thread", thrown[0]);
        AppDriver.pump(1500);
    }

    /** The page that web view ID starts, as a web view reports it to its client (Robolectric's does not). */
    static void pageStarted(Activity screen, int id, String url) {
        // Calls the web view client's onPageStarted by hand with a null favicon. The URL given
        // here is the page the bridge treats as current, as theLoginGoesOnlyToTheServersPages
        // relies on.
        shadowOf(web(screen, id)).getWebViewClient().onPageStarted(web(screen, id), url, null);
    }

    private Activity openArticle() throws Exception {
        // The article row must open NewsDetail; the failure message names whatever screen opened
        // instead. A 1000 ms pump follows so the page can load.
        Activity detail = openFromFeed("社区食堂开进老街区");
        assertTrue(String.valueOf(detail), detail instanceof NewsDetail);
        AppDriver.pump(1000);
        return detail;
    }

    @Test
    public void readArticleAndOpenRecommended() throws Exception {
        Activity detail = openArticle();
        String url = shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl();
        // startsWith lets further query parameters follow newsid=2001.
        assertTrue(url, url.startsWith(root + "/app/news/getNewsDetail?newsid=2001"));
        String page = get(url);
        assertTrue(page, page.contains("<h1>社区食堂开进老街区</h1>") && page.contains("评论 1") && page.contains("社区食堂解决了老人吃饭难"));
        AppDriver.show(detail, "reading-detail");

        // a recommended article of the page opens in NewsDetail_tuijian with its own page
        assertTrue(page.contains("imagelistener.openNews('2002','0','0')"));
        // Calls openNews with the same three arguments as the page's link shows.
        call(bridge(detail, R.id.newsDetail_wv), "openNews", "2002", "0", "0");
        Activity next = AppDriver.followNext(detail);
        assertTrue(String.valueOf(next), next instanceof NewsDetail_tuijian);
        AppDriver.waitFor(() -> shadowOf(web(next, R.id.newsDetail_wv)).getLastLoadedUrl() != null);
        String nextUrl = shadowOf(web(next, R.id.newsDetail_wv)).getLastLoadedUrl();
        assertTrue(nextUrl, get(nextUrl).contains("<h1>社区食堂背后的志愿者</h1>"));
        AppDriver.show(next, "reading-tuijian");
        // The report link must also open its dialog on the recommended-article screen.
        reportFromThePage(next, R.id.newsDetail_wv);

        // closed, it leaves no check of the reading's controls running
        Handler checks = ReflectionHelpers.getField(next, "dsqHandler");
        // dsqHandler and hideControlsTask are read by field name, so renaming either breaks the
        // test. The task must be queued while the screen is open and gone after AppDriver.close.
        Runnable check = ReflectionHelpers.getField(next, "hideControlsTask");
        assertTrue(checks.hasCallbacks(check));
        AppDriver.close(next);
        assertFalse(checks.hasCallbacks(check));
    }

    @Test
    public void theLoginGoesOnlyToTheServersPages() throws Exception {
        // A stored login is needed for getLoginUser to have anything to hand back.
        AppDriver.login("13800000001", "123456");
        Activity detail = openArticle();
        call(bridge(detail, R.id.newsDetail_wv), "openNews", "2002", "0", "0");
        Activity next = AppDriver.followNext(detail);
        AppDriver.waitFor(() -> shadowOf(web(next, R.id.newsDetail_wv)).getLastLoadedUrl() != null);
        // Reports the served page's own URL as started. getLoginUser must then return exactly the
        // "loginUser" string stored in SPUtils.
        pageStarted(next, R.id.newsDetail_wv, shadowOf(web(next, R.id.newsDetail_wv)).getLastLoadedUrl());
        Object js = bridge(next, R.id.newsDetail_wv);
        assertEquals(SPUtils.get(next).getString("loginUser", ""), call(js, "getLoginUser"));
        // a link of the page leads to another site, which gets no login
        pageStarted(next, R.id.newsDetail_wv, "http://elsewhere.example/page.html");
        assertEquals("", call(js, "getLoginUser"));
    }

    @Test
    public void listenToArticle() throws Exception {
        Activity detail = openArticle();
        String page = get(shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl());
        // No script runs, so the argument of the page's getWords call is pulled from the HTML with
        // a regex. Group 1 is the quoted text without its quotes.
        Matcher words = Pattern.compile("imagelistener.getWords\\('([^']*)'\\)").matcher(page);
        assertTrue(words.find());
        Object js = bridge(detail, R.id.newsDetail_wv);
        call(js, "getWords", words.group(1));
        // getWords hands over the text, then speech starts reading it. MyApplication.isplaying is
        // the flag shared by the detail screen and the main screen's bar.
        call(js, "speech");
        assertTrue("reading aloud", MyApplication.isplaying);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_xfc_main).getVisibility());

        // back on the tabs, MainActivity's bar shows the reading; its button pauses and resumes it
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_xfc_main).getVisibility());
        AppDriver.click(main, R.id.iv_play);
        assertFalse(MyApplication.isplaying);
        AppDriver.click(main, R.id.iv_play);
        assertTrue(MyApplication.isplaying);

        // the bar's picture opens the broadcast detail, which shows the article and closes the reading
        AppDriver.click(detail, R.id.iv_title);
        AppDriver.click(detail, R.id.iv_title);
        Activity xfc = AppDriver.followNext(detail);
        assertTrue(String.valueOf(xfc), xfc instanceof XfcDetailActivity);
        assertTrue(AppDriver.visibleTexts(xfc).contains("社区食堂开进老街区"));
        AppDriver.show(xfc, "reading-xfc");
        // iv_xfc_close both clears the shared playing flag and finishes XfcDetailActivity.
        AppDriver.click(xfc, R.id.iv_xfc_close);
        assertFalse(MyApplication.isplaying);
        assertTrue(xfc.isFinishing());
    }

    @Test
    public void commentOnArticle() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity detail = openArticle();
        EditText input = detail.findViewById(R.id.newsDetail_etInputComm);
        // An empty comment only shows the prompt toast.
        AppDriver.click(detail, R.id.newsDetail_btnSubmit);
        assertEquals("你确定不说点什么吗？", ShadowToast.getTextOfLatestToast());
        input.setText("食堂的饭菜很可口");
        AppDriver.click(detail, R.id.newsDetail_btnSubmit);
        // Success needs both the toast and a javascript:refreshPage() call, which the shadow
        // records as the last loaded URL.
        AppDriver.waitFor(() -> ShadowToast.showedToast("评论成功") && "javascript:refreshPage()".equals(shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl()));
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals("javascript:refreshPage()", shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl());
        // The server's page now shows the comment under the user's bold name, and the count has
        // moved from 1 to 2.
        String page = get(root + "/app/news/getNewsDetail?newsid=2001");
        assertTrue(page, page.contains("<b>张明</b>：食堂的饭菜很可口") && page.contains("评论 2"));
    }

    @Test
    public void collectShareAndReportArticle() throws Exception {
        AppDriver.login("13800000001", "123456");
        // The stored "loginUser" JSON supplies the id and sn that the collections query needs.
        Userinfo me = JSON.parseObject(SPUtils.get(RuntimeEnvironment.getApplication()).getString("loginUser", ""), Userinfo.class);
        Activity detail = openArticle();
        // (a toast of points earned, a view without text, may come in between: reading and sharing earn points)
        ShadowToast.reset();
        // Each click toggles: collect, cancel, collect again. The toasts are reset between clicks
        // so that each check sees only its own click's toast.
        AppDriver.click(detail, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertTrue(ShadowToast.showedToast("收藏成功") && !ShadowToast.showedToast("取消成功"));
        ShadowToast.reset();
        AppDriver.click(detail, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.showedToast("取消成功"));
        assertTrue(ShadowToast.showedToast("取消成功") && !ShadowToast.showedToast("收藏成功"));
        ShadowToast.reset();
        AppDriver.click(detail, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // my collections hold it once
        String mine = AppDriver.post(detail.getString(R.string.myCollect), "pagenow=1&type=0&userid=" + me.getId() + "&sn=" + me.getSn());
        // Counts rows with id 2001 in the server's collection list. The count must be exactly 1,
        // so collecting twice left no duplicate.
        assertEquals(1, JSON.parseObject(mine).getJSONArray("datas").stream().filter(n -> ((JSONObject) n).getIntValue("id") == 2001).count());

        // share through the sheet: WeChat reports back, the share is counted
        AppDriver.click(detail, R.id.iv_wytw_share);
        // The share sheet is the application's latest popup window, and ll_wx is clicked inside
        // its content view.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.ll_wx).performClick();
        // Waits for the success toast and for the server page's share count to read 1.
        AppDriver.waitFor(() -> ShadowToast.showedToast("分享成功") && get(root + "/app/news/getNewsDetail?newsid=2001").contains("分享 1"));
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertTrue(get(root + "/app/news/getNewsDetail?newsid=2001").contains("分享 1"));

        // report from the page's link with a reason
        callOnBridgeThread(bridge(detail, R.id.newsDetail_wv), "report");
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.sign_et)).setText("标题与内容不符");
        report.findViewById(R.id.sign_define).performClick();
        AppDriver.waitFor(() -> ShadowToast.showedToast("举报成功"));
        assertTrue(ShadowToast.showedToast("举报成功"));
    }

    @Test
    public void photoSetPagesPicturesAndTakesComments() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity photos = openFromFeed("图集：老街区的新面貌");
        assertTrue(String.valueOf(photos), photos instanceof PhtotActivity);
        // Waits until the adapter holds three pictures and the first caption is shown. The title
        // reads "position/count title".
        AppDriver.waitFor(() -> ((ViewPager) photos.findViewById(R.id.photoview)).getAdapter().getCount() == 3
                && ((TextView) photos.findViewById(R.id.tv_context)).getText().toString().equals("改造后的街口"));
        ViewPager pager = photos.findViewById(R.id.photoview);
        assertEquals(3, pager.getAdapter().getCount());
        TextView title = photos.findViewById(R.id.tv_title);
        TextView caption = photos.findViewById(R.id.tv_context);
        assertEquals("1/3 图集：老街区的新面貌", title.getText().toString());
        assertEquals("改造后的街口", caption.getText().toString());
        // Paging to item 1 and pumping 200 ms changes the counter to 2/3 and shows the second
        // caption.
        pager.setCurrentItem(1);
        AppDriver.pump(200);
        assertEquals("2/3 图集：老街区的新面貌", title.getText().toString());
        assertEquals("新修的小广场", caption.getText().toString());
        AppDriver.show(photos, "reading-photos");

        ((EditText) photos.findViewById(R.id.et_Comm)).setText("夜景真美");
        AppDriver.click(photos, R.id.btn_Submit);
        AppDriver.waitFor(() -> ShadowToast.showedToast("回复成功！"));
        assertTrue(ShadowToast.showedToast("回复成功！"));
        // The reply is checked on the photo set's own comment page, for newsid 2010, at the path
        // in string resource toImgsNewsComm.
        assertTrue(get(root + photos.getString(R.string.toImgsNewsComm) + "?newsid=2010").contains("<b>张明</b>：夜景真美"));
    }

    @Test
    public void articlePictureOpensFullScreen() throws Exception {
        Activity detail = openArticle();
        String page = get(shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl());
        assertTrue(page, page.contains("imagelistener.openImage('/upload/news2001.png','/upload/news2001.png')"));
        // Both arguments are the same single path, so the full-screen viewer counts 1/1.
        call(bridge(detail, R.id.newsDetail_wv), "openImage", "/upload/news2001.png", "/upload/news2001.png");
        Activity big = AppDriver.followNext(detail);
        assertTrue(String.valueOf(big), big instanceof ImageShowActivity);
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_image_num)).getText().toString());
        AppDriver.show(big, "reading-imageshow");
    }

    /** The comment page of a news item (its button is hidden on the photo sets, so started with the id it reads). */
    @Test
    public void commentPageTakesAReply() throws Exception {
        AppDriver.login("13800000001", "123456");
        // The id is passed as an int extra. The screen loads the comment page for newsid 2001 with
        // the logged-in userid 1.
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewsCommActivity.class).putExtra("id", 2001));
        AppDriver.waitFor(() -> shadowOf(web(page, R.id.jumpto_wv)).getLastLoadedUrl() != null);
        String url = shadowOf(web(page, R.id.jumpto_wv)).getLastLoadedUrl();
        assertEquals(root + "/app/news/toImgsNewsComm?newsid=2001&userid=1", url);
        assertTrue(get(url).contains("社区食堂解决了老人吃饭难"));
        ((EditText) page.findViewById(R.id.newsDetail_etInputComm)).setText("同意楼上");
        AppDriver.click(page, R.id.newsDetail_btnSubmit);
        AppDriver.waitFor(() -> ShadowToast.showedToast("回复成功！"));
        assertTrue(ShadowToast.showedToast("回复成功！"));
        assertTrue(get(url).contains("<b>张明</b>：同意楼上"));
        AppDriver.show(page, "reading-comments");
    }

    @Test
    public void browserShowsLinkedPageSharesItAndGoesBack() throws Exception {
        Activity browser = openFromFeed("活动：老街区摄影展");
        assertTrue(String.valueOf(browser), browser instanceof JumpTo);
        AppDriver.waitFor(() -> shadowOf(web(browser, R.id.jumpto_wv)).getLastLoadedUrl() != null);
        assertEquals("活动：老街区摄影展", ((TextView) browser.findViewById(R.id.tv_text)).getText().toString());
        String url = shadowOf(web(browser, R.id.jumpto_wv)).getLastLoadedUrl();
        // The link row's page is the shareNewsDetail URL of item 2001, and the browser's tv_text
        // shows the row's title.
        assertEquals(root + "/app/news/shareNewsDetail?newsid=2001", url);
        assertTrue(get(url).contains("<h1>社区食堂开进老街区</h1>"));
        AppDriver.show(browser, "reading-jumpto");
        // A click on top_img must end in the share success toast.
        AppDriver.click(browser, R.id.top_img);
        AppDriver.waitFor(() -> ShadowToast.showedToast("分享成功"));
        assertTrue(ShadowToast.showedToast("分享成功"));
        // Without the isFromMain extra, the back key finishes the browser and starts no other
        // screen.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
        assertNull("back to the feed, nothing new opened", shadowOf(browser).getNextStartedActivity());

        // opened by the splash ad (isFromMain), the back key goes on to the tabs
        Activity fromSplash = AppDriver.start(new Intent(main, JumpTo1.class).putExtra("Url", url).putExtra("isFromMain", true));
        fromSplash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromSplash.isFinishing());
        assertTrue(AppDriver.followNext(fromSplash) instanceof MainActivity);
    }

    /** The article page a screen's web view loaded, checked to be the news item's page on the stand-in. */
    private String loadedArticle(Activity screen, String newsid, String title) throws Exception {
        AppDriver.waitFor(() -> shadowOf(web(screen, R.id.newsDetail_wv)).getLastLoadedUrl() != null);
        String url = shadowOf(web(screen, R.id.newsDetail_wv)).getLastLoadedUrl();
        // The trailing & forces more parameters after newsid. So a URL for newsid 20010 cannot
        // pass as 2001.
        assertTrue(url, url.startsWith(root + "/app/news/getNewsDetail?newsid=" + newsid + "&"));
        assertTrue(get(url).contains("<h1>" + title + "</h1>"));
        return url;
    }

    @Test
    public void otherArticleScreensLoadTheirServedPage() throws Exception {
        // a link-type item of the feed
        Activity link = openFromFeed("外链：市政府网站公告");
        // The link-type row opens NewsLinkActivity, which loads item 2030's article page.
        assertTrue(String.valueOf(link), link instanceof NewsLinkActivity);
        loadedArticle(link, "2030", "外链：市政府网站公告");
        AppDriver.show(link, "reading-link");

        // the local channel's article and photo set, opened from its list
        TopNewsActivity news = FeedChannelsTest.openNewsTab();
        ListView local = FeedChannelsTest.listOf(FeedChannelsTest.openChannel(news, "本地").getView());
        AppDriver.waitFor(() -> FeedChannelsTest.rows(local) > 3);
        AppDriver.tapRow(local, 0);
        Activity lbs = AppDriver.followNext(news);
        assertTrue(String.valueOf(lbs), lbs instanceof NewsDetailLbs);
        // The local article's URL must also carry an areaCode parameter.
        assertTrue(loadedArticle(lbs, "1031", "本地：长春地铁新线试运行").contains("areaCode="));
        reportFromThePage(lbs, R.id.newsDetail_wv);
        // setSelection scrolls row 3 into view before it is tapped. Header views sit at the top of
        // the list, so they are counted first.
        local.setSelection(local.getHeaderViewsCount() + 3);
        AppDriver.pump(100);
        AppDriver.tapRow(local, 3);
        Activity photos = AppDriver.followNext(news);
        assertTrue(String.valueOf(photos), photos instanceof PhtotActivitylbs);
        AppDriver.waitFor(() -> ((ViewPager) photos.findViewById(R.id.photoview)).getAdapter().getCount() == 3
                && ((TextView) photos.findViewById(R.id.tv_context)).getText().toString().equals("改造后的街口"));
        assertEquals(3, ((ViewPager) photos.findViewById(R.id.photoview)).getAdapter().getCount());
        assertEquals("改造后的街口", ((TextView) photos.findViewById(R.id.tv_context)).getText().toString());
    }

    @Test
    public void pushedArticleLoadsItsServedPage() throws Exception {
        // a push of type 0 opens the article through MainActivity; types 2 and 4 take the same route
        Activity pushed = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "0").putExtra("id", "2001"));
        // Each pass follows one started NewsPushActivity. Type 0 comes from the starting Intent,
        // and types 2 and 4 come from the sa call with id 2002.
        for (String type : new String[] {"0", "2", "4"}) {
            if (!type.equals("0")) ((MainActivity) pushed).sa(2002, type);
            Activity article = AppDriver.followNext(pushed);
            assertTrue(String.valueOf(article), article instanceof NewsPushActivity);
            // Type 0 must load item 2001, and types 2 and 4 item 2002.
            if (type.equals("0")) loadedArticle(article, "2001", "社区食堂开进老街区");
            else loadedArticle(article, "2002", "社区食堂背后的志愿者");
            if (type.equals("0")) {
                reportFromThePage(article, R.id.newsDetail_wv);
                // a guest's report asks for a login first
                ShadowDialog.getLatestDialog().findViewById(R.id.sign_define).performClick();
                assertTrue(AppDriver.followNext(article) instanceof Login);
            }
        }
    }

    @Test
    public void pushedArticleActsOnlyOnceLoadedAndItsLoadingDialogClosesWithThePage() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity article;
        // The screen is started and share, top_img and collect are clicked while the test holds
        // StubServer's class monitor.
        synchronized (StubServer.class) {
            article = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewsPushActivity.class).putExtra("id", 2001));
            AppDriver.click(article, R.id.iv_wytw_share);
            AppDriver.click(article, R.id.top_img);
            AppDriver.click(article, R.id.iv_wytw_sc);
        }
        // None of those three clicks may have started another screen.
        assertNull(shadowOf(article).getNextStartedActivity());
        loadedArticle(article, "2001", "社区食堂开进老街区");
        // progressDialog, read by field name, still shows after the page URL has loaded. It must
        // close only once the client's onPageFinished is called and a pump runs.
        Dialog loading = (Dialog) LiveTest.field(article, "progressDialog");
        assertTrue(loading.isShowing());
        shadowOf(web(article, R.id.newsDetail_wv)).getWebViewClient().onPageFinished(web(article, R.id.newsDetail_wv), root);
        AppDriver.pump(100);
        assertFalse(loading.isShowing());
    }

    /** The report link of the page in web view ID, called on the bridge's thread: the report dialog shows. */
    static void reportFromThePage(Activity article, int id) throws Exception {
        callOnBridgeThread(bridge(article, id), "report");
        // The latest dialog is the one the report call opened, and sign_et is its reason box.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sign_et) != null);
    }

    @Test
    public void commentAndCollectAskForLoginFirst() throws Exception {
        Activity detail = openArticle();
        ((EditText) detail.findViewById(R.id.newsDetail_etInputComm)).setText("没登录也想说");
        AppDriver.click(detail, R.id.newsDetail_btnSubmit);
        // A guest's comment and collect each start Login.
        assertTrue(AppDriver.followNext(detail) instanceof Login);
        AppDriver.click(detail, R.id.iv_wytw_sc);
        assertTrue(AppDriver.followNext(detail) instanceof Login);
        // The server's page still counts 1 comment and lacks the text, so nothing was posted.
        String page = get(root + "/app/news/getNewsDetail?newsid=2001");
        assertTrue(page.contains("评论 1") && !page.contains("没登录也想说"));
    }

    @Test
    public void commentWithABannedWordIsRefused() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewsCommActivity.class).putExtra("id", 2001));
        ((EditText) page.findViewById(R.id.newsDetail_etInputComm)).setText("欢迎来赌博");
        AppDriver.click(page, R.id.newsDetail_btnSubmit);
        // The refusal shows up as the latest toast. The server's comment page must not contain the
        // text.
        AppDriver.waitFor(() -> "抱歉，您输入的内容包含敏感词汇".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抱歉，您输入的内容包含敏感词汇", ShadowToast.getTextOfLatestToast());
        assertFalse(get(root + "/app/news/toImgsNewsComm?newsid=2001").contains("欢迎来赌博"));
    }

    @Test
    public void theMainBarResumesAPausedReadingWhereItStopped() throws Exception {
        Activity detail = openArticle();
        Matcher words = Pattern.compile("imagelistener.getWords\\('([^']*)'\\)").matcher(get(shadowOf(web(detail, R.id.newsDetail_wv)).getLastLoadedUrl()));
        assertTrue(words.find());
        Object js = bridge(detail, R.id.newsDetail_wv);
        call(js, "getWords", words.group(1));
        // begun marks when speech started. The wait below runs until 5500 ms of uptime have
        // passed, then the bar pauses the reading.
        long begun = android.os.SystemClock.uptimeMillis();
        call(js, "speech");
        // read at 5 characters a second, 25 of the page's 40 are read when the main screen's bar pauses
        AppDriver.waitFor(() -> android.os.SystemClock.uptimeMillis() - begun >= 5500);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.click(main, R.id.iv_play);
        assertFalse(MyApplication.isplaying);
        AppDriver.click(main, R.id.iv_play);
        long resumed = android.os.SystemClock.uptimeMillis();
        assertTrue(MyApplication.isplaying);
        // the rest takes 3 s; read again from a start, the page's words take 8 s, the item's 30-character content 6 s
        AppDriver.waitFor(() -> !MyApplication.isplaying);
        long took = android.os.SystemClock.uptimeMillis() - resumed;
        // Worked bound: 15 characters are left, which at 5 a second takes 3 s. Restarting would
        // take 6 or 8 s, so a finish within 5000 ms shows a resume.
        assertTrue("the reading ended " + took + " ms after it resumed", took < 5000);
    }

    /** Taps the picture of the home feed's block card titled TITLE (the two cards above the list) and starts the screen it opens. */
    private Activity openBlockCard(String title) throws Exception {
        if (main == null) openNewsTab();
        // Searches the whole decor view of the News tab activity for views showing TITLE.
        View home = ((TabActivity) main).getCurrentActivity().getWindow().getDecorView();
        View[] card = new View[1];
        AppDriver.waitFor(() -> {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            home.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                while (view.getParent() instanceof View && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
                if (view.getParent() instanceof android.support.v7.widget.RecyclerView) card[0] = view;
            }
            // The wait ends once a card is found; if several cards match, the last one wins.
            return card[0] != null;
        });
        card[0].findViewById(R.id.iv_pic).performClick();
        // The click on iv_pic must record a start on main before it is followed.
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppDriver.followNext(main);
    }

    @Test
    public void photoSetOfTheHomeFeedShowsThePicturesItsRowNames() throws Exception {
        Activity photos = openBlockCard("图说：城市新地标夜景");
        assertTrue(String.valueOf(photos), photos instanceof PhtotActivity);
        ViewPager pager = photos.findViewById(R.id.photoview);
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        // The block card's set must hold three pictures, and the counter shows 1/3 with the card's
        // title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 图说：城市新地标夜景", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void collectedArticleOpensAgainCollected() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity detail = openBlockCard("老旧小区改造惠及十万居民");
        // the card hands on an item without its id: a tap is meant once the article's answer has replaced it
        AppDriver.waitFor(() -> ((NewsTop) LiveTest.field(detail, "news")).getId() != 0);
        AppDriver.click(detail, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // The first screen is finished and the same card is opened again. The new screen must show
        // the btn_notify_collected drawable, matched by constant state because each drawable is a
        // separate instance.
        detail.finish();
        Activity again = openBlockCard("老旧小区改造惠及十万居民");
        ImageView collect = again.findViewById(R.id.iv_wytw_sc);
        Object collected = again.getResources().getDrawable(R.drawable.btn_notify_collected).getConstantState();
        AppDriver.waitFor(() -> collected.equals(collect.getDrawable().getConstantState()));
        // Counts toasts so the wait ends on the new one. Tapping an already-collected item must
        // cancel it.
        int toasts = ShadowToast.shownToastCount();
        AppDriver.click(again, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }
}
