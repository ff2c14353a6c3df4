/*
 * Drives the app's rewards screens under Robolectric against a local server that is started before
 * each test. Each test begins on a freshly opened main tab activity and moves from screen to
 * screen by tapping views, following the intent each tap starts, and pumping the looper so
 * requests can finish. Server-side state is read back with direct posts after UI actions, so a
 * change is confirmed both on screen and in the server's answers. Affected state includes points,
 * draws left, stock, prize codes and invites.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.ConfirmedActivity;
import com.solsalia.precom.activity.ExcListActivity;
import com.solsalia.precom.activity.InstructionActivity;
import com.solsalia.precom.activity.QiangjuanActivity;
import com.solsalia.precom.activity.SearchStretchActivity;
import com.solsalia.precom.activity.ShopDetailActivity;
import com.solsalia.precom.activity.ShopListActivity;
import com.solsalia.precom.activity.SignActivity;
import com.solsalia.precom.activity.StretchActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.choujiang.ChoujiangMainActivity;
import com.solsalia.precom.activity.choujiang.ChoujiangXiangqingFragmentActivity;
import com.solsalia.precom.activity.ouyalingjuan.QiangjuanActivity1;
import com.solsalia.precom.activity.srarch.SearchFragmentActivity;
import com.solsalia.precom.activity.yqm.YqmFragmentActivity;
import com.solsalia.precom.activity.yqm.YqmListActivity;
import com.solsalia.precom.adapter.ExcItemAdapter;
import com.solsalia.precom.adapter.ShopItemAdapter;
import com.solsalia.precom.util.MyTools;
import com.stx.xhb.xbanner.XBanner;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards: activities, lucky draw, coupons, points mall, sign-in, invite codes, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

    /**
     * Tab host opened fresh for each test. mine() and the tab-switching code cast it to
     * TabActivity to reach the activity each tab hosts.
     */
    private Activity main;

    @Before
    public void openMain() throws Exception {
        // The server must be running before the main screen is opened, because openMain follows
        // immediately.
        AppDriver.startServer();
        main = AppDriver.openMain();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * Taps the fifth tab and pumps for 1.5 s so its data can load. It then returns the activity
     * the tab host now shows, which most tests use as the start for the reward entries.
     */
    private Activity mine() {
        click(main, R.id.ll_tab05);
        AppDriver.pump(1500);
        return ((TabActivity) main).getCurrentActivity();
    }

    /** Taps view ID of FROM and starts the screen it opens. */
    private static Activity open(Activity from, int id, long ms) throws Exception {
        click(from, id);
        // followNext launches the intent the click started. Pumping only after that lets the new
        // screen's own startup requests run before the caller inspects it.
        Activity next = AppDriver.followNext(from);
        AppDriver.pump(ms);
        return next;
    }

    private static String text(Activity a, int id) {
        // The ID must name a TextView or a subclass. A missing ID gives null and the call throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until view ID of A shows TEXT (a served answer). */
    private static void waitForText(Activity a, int id, String text) {
        // The match is exact, so digits and spacing in the expected text must equal what the
        // screen sets.
        AppDriver.waitFor(() -> text(a, id).equals(text));
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** The logged-in user's session as the app stored it, as a query. */
    private static String session() {
        com.solsalia.precom.entity.Userinfo u = com.solsalia.precom.util.MC.getLoginCustomer(RuntimeEnvironment.getApplication());
        // Builds the query the server's points page takes. For example, a stored user with id 1
        // and sn "abc" gives "userid=1&sn=abc".
        return "userid=" + u.getId() + "&sn=" + u.getSn();
    }

    /** The points the stand-in holds for the logged-in user (from the points-task page). */
    private static int points() throws Exception {
        String page = AppDriver.post("/app/other/html", session());
        // With (?s), "." also matches newlines, so the whole HTML page is replaced by the digits
        // after "我的积分：". For example, "…我的积分：120…" becomes "120" and parses to 120. If the label
        // is missing, replaceAll leaves the page as is and parseInt throws NumberFormatException.
        return Integer.parseInt(page.replaceAll("(?s).*我的积分：(\\d+).*", "$1"));
    }

    /** The "确定"-like button of the dialog shown last, tapped. */
    private static void tapInDialog(String label) {
        // The boolean from tapText is ignored, so a label that is not found taps nothing. The pump
        // then lets any request started by the tap run.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        AppDriver.pump(1500);
    }

    /**
     * Searches depth-first, with buttons matching because they are TextViews. A matching view
     * whose performClick returns false makes this branch return false, so the parent's loop goes
     * on to later siblings.
     */
    private static boolean tapText(View v, String label) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapText(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void activitiesOfMyCityAreListedSearchedAndOpened() throws Exception {
        StretchActivity acts = (StretchActivity) open(mine(), R.id.rl_huodong, 1500);
        // Waits on the condition first, then asserts again on a fresh snapshot so a failure
        // message lists every text that was visible.
        AppDriver.waitFor(() -> visibleTexts(acts).containsAll(java.util.Arrays.asList("城市随手拍 摄影大赛", "迎新春 幸运大转盘")));
        List<String> seen = visibleTexts(acts);
        assertTrue(seen.toString(), seen.contains("城市随手拍 摄影大赛") && seen.contains("迎新春 幸运大转盘"));
        AppDriver.screenshot(acts, "rewards-activities");

        // The search bar opens the search screen; the typed keyword must narrow the list to
        // exactly one activity.
        SearchStretchActivity search = (SearchStretchActivity) open(acts, R.id.iv_search_bar, 300);
        type(search.getWindow().getDecorView(), R.id.st_search, "摄影");
        click(search, R.id.btn_search);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.lv_circle_item)).getRefreshableView();
        // Header and footer rows of the pull-to-refresh list are subtracted so only result rows
        // are counted. Here that count must reach exactly 1.
        AppDriver.waitFor(() -> found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount() == 1);
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        AppDriver.tapRow(found, 0);
        Activity page = AppDriver.followNext(search);
        assertTrue(page instanceof StretchDetailsActivity);
        // The detail WebView's URL is null until the screen starts loading, so the test waits for
        // it before comparing.
        AppDriver.waitFor(() -> ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.jumpto_wv)).getUrl() != null);
        // The URL is the request URL plus "?id=9002", the id of the one matched activity.
        assertEquals(MyTools.getRequestURL("/app/other/actDetail") + "?id=9002",
                ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.jumpto_wv)).getUrl());
        // Posting the same id directly must return the activity's title, tying the URL the screen
        // loads to the matched entry.
        assertTrue(AppDriver.post("/app/other/actDetail", "id=9002").contains("城市随手拍 摄影大赛"));
    }

    /** The activities' banner: page 2 (type 2) is the lucky draw, after login. */
    private ChoujiangMainActivity openDraw() throws Exception {
        StretchActivity acts = (StretchActivity) open(mine(), R.id.rl_huodong, 1500);
        // XBanner's first child is taken as its ViewPager. The wait for more than one child
        // ensures the index-1 child exists before it is tapped.
        XBanner banner = acts.findViewById(R.id.xb_b1);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        AppDriver.waitFor(() -> pages.getChildCount() > 1);
        pages.getChildAt(1).performClick();
        AppDriver.pump(1500);
        ChoujiangMainActivity draw = (ChoujiangMainActivity) AppDriver.followNext(acts);
        // the wheel's picture shows first: its loading clears a turn that began before
        AppDriver.waitFor(() -> ((android.widget.ImageView) draw.findViewById(R.id.image1)).getDrawable() != null);
        return draw;
    }

    @Test
    public void luckyDrawCountsTheDaysDrawsAndRefusesWhenNoneLeft() throws Exception {
        // Draw counts are kept per user on the server, so the test logs in before opening the draw
        // screen.
        AppDriver.login("13800000001", "123456");
        ChoujiangMainActivity draw = openDraw();
        waitForText(draw, R.id.choujiangcishu, "今日还有2次抽奖次数");
        assertEquals("今日还有2次抽奖次数", text(draw, R.id.choujiangcishu));
        AppDriver.screenshot(draw, "rewards-draw");
        // Two passes with left going 1 then 0: each tap on the start button must lower the count
        // by one. The wheel animation must finish before the next tap.
        for (int left = 1; left >= 0; left--) {
            click(draw, R.id.image);
            waitForText(draw, R.id.choujiangcishu, "今日还有" + left + "次抽奖次数");
            View wheel = draw.findViewById(R.id.image1);
            AppDriver.waitFor(() -> wheel.getAnimation() == null || wheel.getAnimation().hasEnded()); // a tap while it turns draws nothing
            assertEquals("今日还有" + left + "次抽奖次数", text(draw, R.id.choujiangcishu));
        }
        // Reopening the screen reloads the count, checking that zero draws left is what the server
        // now reports.
        draw = openDraw();
        waitForText(draw, R.id.choujiangcishu, "今日还有0次抽奖次数");
        assertEquals("今日还有0次抽奖次数", text(draw, R.id.choujiangcishu));
        click(draw, R.id.image);
        // With no draws left, a tap shows a dialog containing rl_wcs instead of turning the wheel.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_wcs));
        // A direct lottery post for the same user and raffle must also get {"code":2}, so the
        // refusal holds on the server and not only on screen.
        assertEquals("{\"code\":2}", AppDriver.post("/app/choujiang/lottery", "userId=1&raffleId=9101"));
    }

    @Test
    public void drawRulesAndMyPrizeClaimedWithCheckedData() throws Exception {
        AppDriver.login("13800009001", "123456");
        ChoujiangMainActivity draw = openDraw();
        ChoujiangXiangqingFragmentActivity details = (ChoujiangXiangqingFragmentActivity) open(draw, R.id.iv_chakanguize, 1500);
        AppDriver.waitFor(() -> visibleTexts(details).containsAll(java.util.Arrays.asList("2024-01-20-2099-02-28", "保温杯",
                "活动期间每位登录用户每天可抽奖2次，奖品以实际发放为准。")));
        List<String> seen = visibleTexts(details);
        assertTrue(seen.toString(), seen.contains("2024-01-20-2099-02-28") && seen.contains("保温杯")
                && seen.contains("活动期间每位登录用户每天可抽奖2次，奖品以实际发放为准。"));
        AppDriver.screenshot(details, "rewards-draw-rules");

        ((ViewPager) details.findViewById(R.id.mViewPager_video)).setCurrentItem(1, false);
        AppDriver.pump(500);
        ListView prizes = ((PullToRefreshListView) details.findViewById(R.id.mListView)).getRefreshableView();
        // The first data row is the child right after the list's header views.
        AppDriver.waitFor(() -> visibleTexts(prizes.getChildAt(prizes.getHeaderViewsCount())).contains("视频会员月卡"));
        View row = prizes.getChildAt(prizes.getHeaderViewsCount());
        assertTrue(visibleTexts(row).contains("视频会员月卡"));
        type(row, R.id.et_xingming, "王新");
        // A 14-digit ID number is entered, so this claim must not go through.
        type(row, R.id.et_shenfenzheng, "22010219900101");
        type(row, R.id.et_shoujihao, "13800000001");
        row.findViewById(R.id.tv_lingqu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_queding).performClick();
        AppDriver.pump(1500);
        // The claim form stays VISIBLE, showing the first claim was not accepted.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_lingquduihuanma).getVisibility());

        // A full 18-digit ID number is entered for the second claim attempt.
        type(row, R.id.et_shenfenzheng, "220102199001011234");
        row.findViewById(R.id.tv_lingqu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_queding).performClick();
        // Each poll re-posts to myWinsList. It stops only when the server holds a non-empty prize
        // code and the first row shows that same code.
        AppDriver.waitFor(() -> !JSON.parseObject(AppDriver.post("/app/choujiang/myWinsList", "userId=9001")).getJSONArray("datas").getJSONObject(0)
                .getString("prize_code").isEmpty() && ((TextView) prizes.getChildAt(prizes.getHeaderViewsCount()).findViewById(R.id.tv_duihuanma))
                .getText().toString().equals(JSON.parseObject(AppDriver.post("/app/choujiang/myWinsList", "userId=9001")).getJSONArray("datas")
                .getJSONObject(0).getString("prize_code")));
        // The row is fetched again because the list may have rebound or replaced the row view
        // after the claim.
        row = prizes.getChildAt(prizes.getHeaderViewsCount());
        String code = JSON.parseObject(AppDriver.post("/app/choujiang/myWinsList", "userId=9001")).getJSONArray("datas")
                .getJSONObject(0).getString("prize_code");
        assertTrue(code.startsWith("DH9123"));
        assertEquals(code, ((TextView) row.findViewById(R.id.tv_duihuanma)).getText().toString());
        AppDriver.screenshot(details, "rewards-draw-prizes");
    }

    @Test
    public void newUserCouponFromTheNewsTabAndTheCouponPageFromTheBanner() throws Exception {
        // The news tab must show the coupon button before anyone is logged in.
        click(main, R.id.ll_tab01);
        AppDriver.pump(2000);
        TopNewsActivity news = (TopNewsActivity) ((TabActivity) main).getCurrentActivity();
        AppDriver.waitFor(() -> news.findViewById(R.id.iv_qianjuan).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_qianjuan).getVisibility());
        // Logging in after the tab loaded means the coupon screen opened next runs with this user.
        AppDriver.login("13800000001", "123456");
        QiangjuanActivity coupon = (QiangjuanActivity) open(news, R.id.iv_qianjuan, 500);
        click(coupon, R.id.yhj_toxcx);
        assertEquals("您不是新用户，无法领取优惠券", ShadowToast.getTextOfLatestToast());
        AppDriver.screenshot(coupon, "rewards-coupon");

        // Toasts are cleared so the loop below can see that a grab for the second user raises no
        // toast at all.
        ShadowToast.reset();
        // A second user is logged in before the coupon screen is opened again.
        AppDriver.login("13800009001", "123456");
        coupon = (QiangjuanActivity) open(news, R.id.iv_qianjuan, 500);
        // Two grabs in a row must both pass silently with the screen left open, so a repeat grab
        // is not shown as an error either.
        for (int grab = 0; grab < 2; grab++) {
            click(coupon, R.id.yhj_toxcx);
            AppDriver.pump(1000);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertFalse(coupon.isFinishing());
        }

        StretchActivity acts = (StretchActivity) open(mine(), R.id.rl_huodong, 1500);
        // The banner pages load asynchronously, so the test waits for at least one page before
        // tapping the first.
        AppDriver.waitFor(() -> ((ViewPager) ((XBanner) acts.findViewById(R.id.xb_b1)).getChildAt(0)).getChildCount() > 0);
        ((ViewPager) ((XBanner) acts.findViewById(R.id.xb_b1)).getChildAt(0)).getChildAt(0).performClick();
        // getNextStartedActivity takes the started intent without launching it, so its target
        // class and "username" extra can be checked first. start() then launches it by hand.
        Intent page = shadowOf(acts).getNextStartedActivity();
        assertEquals(QiangjuanActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("gh_mall0001", page.getStringExtra("username"));
        Activity shown = AppDriver.start(page);
        AppDriver.screenshot(shown, "rewards-coupon1");
        // QiangjuanActivity2 is launched straight from an intent and must show its own coupon
        // prompt.
        Activity older = AppDriver.start(new Intent(main, com.solsalia.precom.activity.ouyalingjuan.QiangjuanActivity2.class));
        AppDriver.waitFor(() -> visibleTexts(older).contains("点击图片领取优惠券"));
        assertTrue(visibleTexts(older).contains("点击图片领取优惠券"));
    }

    @Test
    public void pointsMallRedeemsForPointsAndListsMyRedemptions() throws Exception {
        AppDriver.login("13800000001", "123456");
        // Points are read from the server before redeeming, so the deduction can be checked as a
        // difference.
        int points = points();
        ShopListActivity shop = (ShopListActivity) open(mine(), R.id.rl_jfsc, 1500);
        // The shown points must equal the server's value, and the goods and recent-redemption rows
        // must have loaded.
        AppDriver.waitFor(() -> text(shop, R.id.tv_jf).equals(String.valueOf(points))
                && visibleTexts(shop).containsAll(java.util.Arrays.asList("定制帆布袋", "李记者兑换了新闻纪念笔记本")));
        assertEquals(String.valueOf(points), text(shop, R.id.tv_jf));
        List<String> seen = visibleTexts(shop);
        assertTrue(seen.toString(), seen.contains("定制帆布袋") && seen.contains("李记者兑换了新闻纪念笔记本"));
        AppDriver.screenshot(shop, "rewards-shop");

        // blind_item is searched for the RecyclerView it contains, because the rows are that
        // view's children.
        RecyclerView goods = findRecycler(shop.findViewById(R.id.blind_item));
        ((ShopItemAdapter) LiveTest.field(shop, "adapter")).setHeaderView(new View(shop)); // a header view (no screen sets one today) keeps the rows in step
        AppDriver.pump(100);
        goods.getChildAt(0).performClick();
        Activity detail = AppDriver.followNext(shop);
        // The detail screen must show 20 items left for the first goods before the exchange
        // starts.
        waitForText(detail, R.id.tv_shop_surnum, "剩余20件");
        assertTrue(detail instanceof ShopDetailActivity);
        assertEquals("剩余20件", text(detail, R.id.tv_shop_surnum));
        ConfirmedActivity confirm = (ConfirmedActivity) open(detail, R.id.tv_shop_exc, 300);
        type(confirm.getWindow().getDecorView(), R.id.name, "张明");
        type(confirm.getWindow().getDecorView(), R.id.phone, "13800000001");
        click(confirm, R.id.cardview);
        // The exchange is only sent after the confirmation dialog's "确定" is tapped.
        tapInDialog("确定");
        AppDriver.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && confirm.isFinishing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The first goods costs 50 points. For example, 300 points before gives 250 after.
        assertEquals(points - 50, points());
        assertTrue(confirm.isFinishing());
        // Stock on the server drops by exactly one, from 20 to 19, after a single exchange.
        assertEquals(19, JSON.parseObject(AppDriver.post("/app/other/goodsDetail", "goodsid=9201")).getIntValue("surnum"));

        ExcListActivity mine = (ExcListActivity) open(shop, R.id.ll_dhjl, 1500);
        AppDriver.waitFor(() -> visibleTexts(mine).contains("定制帆布袋"));
        assertTrue(visibleTexts(mine).contains("定制帆布袋"));
        ((ExcItemAdapter) ((RecyclerView) mine.findViewById(R.id.rv_exc)).getAdapter()).setHeaderView(new View(mine));
        AppDriver.pump(100);
        assertTrue(visibleTexts(mine).contains("定制帆布袋"));
        AppDriver.screenshot(mine, "rewards-exclist");
    }

    @Test
    public void pointsMallWhoseFirstLoadFailedLoadsItsFirstPageOnLoadMore() throws Exception {
        Activity mine = mine();
        // The original root is kept so it can be restored.
        String root = System.getProperty("server.root");
        // The screen is opened while server.root points to a loopback port expected to refuse
        // connections, with no pump, so its first load fails.
        System.setProperty("server.root", "http://127.0.0.1:1");
        ShopListActivity shop;
        try {
            shop = (ShopListActivity) open(mine, R.id.rl_jfsc, 0);
        } finally {
            // The root is restored in finally even if opening throws, so later requests in this
            // test and in other tests reach the server.
            System.setProperty("server.root", root);
        }
        // LiveTest.field reads the screen's private loading dialog. Waiting for it to close means
        // the failed first load has finished.
        Dialog loading = (Dialog) LiveTest.field(shop, "progressDialog");
        AppDriver.waitFor(() -> !loading.isShowing());
        assertFalse(visibleTexts(shop).contains("定制帆布袋"));
        // an empty list cannot be scrolled to its end, so the screen's load-more listener is called as that scroll would
        ((FamiliarRefreshRecyclerView.OnLoadMoreListener) LiveTest.field(shop.findViewById(R.id.blind_item), "mOnLoadMoreListener")).onLoadMore();
        // The load-more call, made after the root is restored, must fetch the first page, so the
        // goods appear.
        AppDriver.waitFor(() -> visibleTexts(shop).contains("定制帆布袋"));
        assertTrue(visibleTexts(shop).contains("定制帆布袋"));
    }

    /**
     * Searches depth-first and returns v itself if it is a RecyclerView, else the first one among
     * its descendants, or null. Leaf views skip the loop because of the ViewGroup check.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void redeemingWithTooFewPointsIsRefusedAndTheClaimInstructionsShow() throws Exception {
        AppDriver.login("13800000001", "123456");
        int points = points();
        // The confirm screen is started directly with one goods of price 500 and id 9203.
        Intent intent = new Intent(main, ConfirmedActivity.class).putExtra("goodsName", "蓝牙音箱").putExtra("goodsNum", 1)
                .putExtra("goodsPrice", 500).putExtra("goodsID", 9203);
        Activity confirm = AppDriver.start(intent);
        type(confirm.getWindow().getDecorView(), R.id.name, "张明");
        type(confirm.getWindow().getDecorView(), R.id.phone, "13800000001");
        click(confirm, R.id.cardview);
        tapInDialog("确定");
        AppDriver.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // A refused exchange leaves the server's points unchanged.
        assertEquals(points, points());

        Activity note = AppDriver.start(new Intent(main, InstructionActivity.class));
        // The instructions text loads after the screen starts, so the test waits for its opening
        // lines.
        AppDriver.waitFor(() -> text(note, R.id.tv_shop_text).startsWith("领奖说明：\n1. 兑换成功后"));
        assertTrue(text(note, R.id.tv_shop_text).startsWith("领奖说明：\n1. 兑换成功后"));
    }

    @Test
    public void signingInOnceADayAddsPointsThatTheMineTabShows() throws Exception {
        AppDriver.login("13800000001", "123456");
        SignActivity sign = (SignActivity) open(mine(), R.id.tv_qd, 500);
        AppDriver.waitFor(() -> ((com.tencent.smtt.sdk.WebView) sign.findViewById(R.id.web)).getUrl() != null);
        String url = ((com.tencent.smtt.sdk.WebView) sign.findViewById(R.id.web)).getUrl();
        // The sign-in page URL is the html request URL plus the stored user's query, so
        // "?userid=1&sn=" must follow it.
        assertTrue(url, url.startsWith(MyTools.getRequestURL(sign.getString(R.string.html)) + "?userid=1&sn="));
        // The query after "?" is reused for the direct posts to the same page.
        String query = url.substring(url.indexOf('?') + 1);
        String page = AppDriver.post("/app/other/html", query);
        int before = points();
        assertTrue(page, page.contains("签到 +10积分"));
        // The first "sign=1" post must answer with a sign-in success.
        assertTrue(AppDriver.post("/app/other/html", query + "&sign=1").contains("签到成功 +10积分"));
        // A second "sign=1" post must answer that today's sign-in is already done, instead of
        // signing in again.
        assertTrue(AppDriver.post("/app/other/html", query + "&sign=1").contains("今日已签到"));
        // Only the first sign-in adds points: exactly 10 more than before.
        assertEquals(before + 10, points());

        // The test logs in again and leaves the Mine tab for the news tab, so Mine is shown anew
        // when it is reopened.
        AppDriver.login("13800000001", "123456");
        click(main, R.id.ll_tab01);
        Activity mine = mine();
        // points() is posted on each poll, so the comparison always uses the server's current
        // value.
        AppDriver.waitFor(() -> text(mine, R.id.tv_jifen).equals(String.valueOf(points())));
        assertEquals(String.valueOf(points()), text(mine, R.id.tv_jifen));
    }

    private static View page(Activity a, int i) {
        // Indexes the FragmentActivity's fragments in the order the manager lists them. getView is
        // null for a fragment whose view is not yet created.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    @Test
    public void inviteCodeIsSharedItsInvitesListedAndAFriendsCodeEntered() throws Exception {
        AppDriver.login("13800000001", "123456");
        Activity yqm = open(mine(), R.id.rl_yqm, 1000);
        assertTrue(yqm instanceof YqmFragmentActivity);
        View my = page(yqm, 0);
        // Page 0 holds the user's own code, which loads from the server.
        AppDriver.waitFor(() -> ((TextView) my.findViewById(R.id.tv_yqm)).getText().toString().equals("ZM2024"));
        assertEquals("ZM2024", ((TextView) my.findViewById(R.id.tv_yqm)).getText().toString());
        // The share button must end in a "分享成功" toast.
        my.findViewById(R.id.bt_yqm).performClick();
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The landing page for the code must name the inviting user.
        assertTrue(AppDriver.post("/app/invDown/toDown", "invcode=ZM2024").contains("张明 邀请你使用客户端"));
        // The server returns image bytes, decoded below as a 100×100 bitmap.
        byte[] qr = AppDriver.postBytes("/app/yqm/getErweima", "userid=1");
        android.graphics.Bitmap code = android.graphics.BitmapFactory.decodeByteArray(qr, 0, qr.length);
        assertEquals(100, code.getWidth());
        int[] px = new int[100 * 100];
        // Pixels are copied row by row, with a stride of 100, into the int array that zxing's
        // RGBLuminanceSource reads.
        code.getPixels(px, 0, 100, 0, 0, 100, 100);
        // The QR image is binarized and decoded with zxing. The text it holds must be the
        // landing-page link for this code.
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(100, 100, px)))).getText();
        assertEquals(System.getProperty("server.root") + "/app/invDown/toDown?invcode=ZM2024", link);
        // Fetching the decoded link must serve the same landing page as the direct post.
        assertTrue(ReadingTest.get(link).contains("张明 邀请你使用客户端"));
        AppDriver.screenshot(yqm, "rewards-yqm");

        // bt_ck opens the list of invites, which must show each date with its count.
        my.findViewById(R.id.bt_ck).performClick();
        Activity list = AppDriver.followNext(yqm);
        AppDriver.waitFor(() -> visibleTexts(list).containsAll(java.util.Arrays.asList("2024-05-03", "1人", "2024-05-01", "2人")));
        assertTrue(list instanceof YqmListActivity);
        List<String> seen = visibleTexts(list);
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("2024-05-03", "1人", "2024-05-01", "2人")));

        // Page 1 is where a friend's code is entered.
        View enter = page(yqm, 1);
        type(enter, R.id.tv_yqm, "NOPE99");
        // An unknown code is refused with a toast.
        enter.findViewById(R.id.bt_yqm).performClick();
        AppDriver.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        type(enter, R.id.tv_yqm, "LJZ888");
        // A valid code is accepted, and the server then reports one download for that code.
        enter.findViewById(R.id.bt_yqm).performClick();
        AppDriver.waitFor(() -> ((TextView) enter.findViewById(R.id.tv_yqm1)).getText().toString().equals("已成功接受李记者的邀请"));
        assertEquals("已成功接受李记者的邀请", ((TextView) enter.findViewById(R.id.tv_yqm1)).getText().toString());
        assertTrue(AppDriver.post("/app/yqm/getDownListByInv", "invcode=LJZ888").contains("\"nums\":1"));
        type(enter, R.id.tv_yqm, "WX9001");
        // Once the device has accepted one invite, a further code is refused.
        enter.findViewById(R.id.bt_yqm).performClick();
        AppDriver.waitFor(() -> "该设备已接受过邀请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该设备已接受过邀请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderInviteScreenAndItsMyCodePageStartedDirectly() throws Exception {
        AppDriver.login("13800009001", "123456");
        // This screen is launched straight from an intent and must show the logged-in user's code.
        FragmentActivity old = (FragmentActivity) AppDriver.start(new Intent(main, SearchFragmentActivity.class));
        AppDriver.waitFor(() -> visibleTexts(old).containsAll(java.util.Arrays.asList("我的邀请码", "WX9001")));
        assertTrue(visibleTexts(old).containsAll(java.util.Arrays.asList("我的邀请码", "WX9001")));
        AppDriver.screenshot(old, "rewards-yqm-old");
        android.support.v4.app.Fragment mine = new com.solsalia.precom.activity.srarch.fragment.Fragment_wdyqm();
        // commitNow adds the fragment synchronously, so its view exists when the wait below starts
        // reading it.
        old.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        AppDriver.waitFor(() -> ((TextView) mine.getView().findViewById(R.id.tv_yqm)).getText().toString().equals("WX9001"));
        assertEquals("WX9001", ((TextView) mine.getView().findViewById(R.id.tv_yqm)).getText().toString());
    }
}
