/*
 * Robolectric tests drive the app's circle screens end to end against a StubServer that is started
 * before each test and stopped after it. Each test logs in through AppDriver, opens a screen, taps
 * its views and then checks two things: what the screen shows, and what the server answers when
 * queried directly through served, using the session query that me builds. The helpers wrap the
 * waiting: open and next pump the driver after reaching a screen, while shows and row poll the
 * visible texts, with relaid requesting a fresh layout first. The rule test posts wrong requests
 * straight to the server and compares the reply codes.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.solsalia.precom.activity.CircleActivity;
import com.solsalia.precom.activity.CircleDetailsActivity;
import com.solsalia.precom.activity.CircleItemActivity;
import com.solsalia.precom.activity.CircleMoreActivity;
import com.solsalia.precom.activity.CircleOneDetailActivity;
import com.solsalia.precom.activity.MyCircleActivity;
import com.solsalia.precom.activity.UserActivity;
import com.solsalia.precom.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circles: the home tabs, my circles, a circle, a post, create/edit/members, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTest {

    /**
     * Runs before every test, so each test talks to a freshly started server.
     */
    @Before
    public void startServer() {
        AppDriver.startServer();
    }

    /** Each test starts from the seed data. */
    @After
    public void stopServer() throws InterruptedException {
        // The driver's requests are ended before the server stops, so the next test's startServer
        // begins with neither running.
        AppDriver.endRequests();
        StubServer.stop();
    }

    // ---- helpers ----

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starts SCREEN with an explicit intent on the Robolectric application, then pumps with
        // 2500 so callers read the screen only after that pump.
        Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.pump(2500);
        return a;
    }

    /**
     * Follows the activity that FROM started last and pumps with 2500 before returning it; callers
     * cast the result to the screen class they expect.
     */
    static Activity next(Activity from) throws Exception {
        Activity a = AppDriver.followNext(from);
        AppDriver.pump(2500);
        return a;
    }

    /**
     * Polls until the relaid decor view shows TEXT, then asserts it again so that a failure
     * message lists every visible text of the screen.
     */
    static void shows(Activity screen, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(relaid(screen.getWindow().getDecorView())).contains(text));
        assertTrue(text + " in " + AppDriver.visibleTexts(screen), AppDriver.visibleTexts(screen).contains(text));
    }

    /** V, laid out afresh at the next frame: a row that grows after its list was measured (its count badge) is not left cut off. */
    static View relaid(View v) {
        // requestLayout only marks the view; the new layout happens on the next frame the driver
        // runs, which is why the callers poll instead of reading once.
        v.requestLayout();
        return v;
    }

    /**
     * Same check as the Activity overload but limited to one view, such as a single list row.
     */
    static void shows(View view, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(relaid(view)).contains(text));
        assertTrue(text + " in " + AppDriver.visibleTexts(view), AppDriver.visibleTexts(view).contains(text));
    }

    /** The logged-in user's id and session as the app sends them. */
    static String me() {
        // Reads the stored loginUser record, so a login must come first; for a record with id 1
        // and sn abc this returns "userid=1&sn=abc", which the tests prefix to every write.
        JSONObject u = JSON.parseObject(SPUtils.get(RuntimeEnvironment.getApplication()).getString("loginUser", ""));
        return "userid=" + u.getString("id") + "&sn=" + u.getString("sn");
    }

    /**
     * PATH is a string resource id holding the endpoint; the raw reply is returned, so callers can
     * compare it with a bare code or parse it as JSON.
     */
    static String served(int path, String query) throws Exception {
        return AppDriver.post(RuntimeEnvironment.getApplication().getString(path), query);
    }

    /** The names in a served list envelope. */
    static List<String> names(String envelope, String key) {
        List<String> out = new ArrayList<>();
        // Each element of datas is cast to JSONObject, so this helper suits only list replies
        // whose datas holds objects; the order of the returned names follows the served order.
        for (Object o : JSON.parseObject(envelope).getJSONArray("datas")) out.add(((JSONObject) o).getString(key));
        return out;
    }

    /** The row of LIST whose texts hold TEXT. */
    static View row(ListView list, String text) {
        // Waits first, because a ListView has children only for its rows on screen, and a row that
        // is not yet laid out would be missed by the loop below.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(relaid(list)).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first child whose texts contain TEXT, so with duplicate texts the upper
            // row wins.
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Reached only when the wait ended without a child matching; the message lists what the
        // list did show.
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(list));
    }

    static void longPress(ListView list, String text) {
        View r = row(list, text);
        // The adapter position comes from the row view found on screen, not from the row's index
        // among the children.
        int p = list.getPositionForView(r);
        // Calls the list's long-click listener directly, passing the position as both position and
        // id, then pumps so the dialog it opens can appear.
        list.getOnItemLongClickListener().onItemLongClick(list, r, p, p);
        AppDriver.pump(300);
    }

    static void confirm() {
        // Presses the positive button of whichever AlertDialog was shown most recently, so it must
        // follow the action that opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.pump(1500);
    }

    /** Taps the item TEXT of the popup list the screen shows last. */
    static void popupItem(int listId, String text) {
        // Takes the application's latest PopupWindow, so the menu or kind popup must have been
        // opened just before this call.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = w.getContentView().findViewById(listId);
        // The short pump comes before the search for the row, giving the popup list time to
        // produce its children.
        AppDriver.pump(100);
        row(list, text).performClick();
        AppDriver.pump(2500);
    }

    /** Answers the photo picker that SCREEN opened last with one picture, as the picker's 完成 does. */
    static void pickPhoto(Activity screen) throws Exception {
        // getNextStartedActivity consumes the intent, so each call answers one picker launch, and
        // the assert fails if SCREEN's latest launch was anything else.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.muzhi.camerasdk.PhotoPickActivity", pick.getComponent().getClassName());
        // The nanoTime suffix gives each picked photo its own file in the cache dir, so two picks
        // in one test do not overwrite each other.
        File png = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 bitmap filled with one opaque colour is written as PNG, giving the app a
            // real, decodable image file to upload.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3A7BD5);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The parameter object from the picker request is reused with its image list replaced, so
        // every other setting the screen sent comes back unchanged.
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) pick.getExtras().getSerializable("extra_camerasdk_parameter");
        ArrayList<String> images = new ArrayList<>();
        images.add(png.getPath());
        info.setImage_list(images);
        Bundle b = new Bundle();
        b.putSerializable("extra_camerasdk_parameter", info);
        // Delivers the answer as RESULT_OK for the very intent that was consumed, which is how the
        // screen matches it to its own request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtras(b));
        AppDriver.pump(300);
    }

    /**
     * The cast fails if ID does not name an EditText; setText alone is enough for screens that
     * read the field when submitting.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Mine page -> 我的圈子. */
    static MyCircleActivity myCircles() throws Exception {
        // Every my-circle test logs in as this seeded account first, because the later served
        // checks build me() from its session.
        AppDriver.login("13800000001", "123456");
        Activity user = open(UserActivity.class);
        AppDriver.click(user, R.id.menuFragment_rltProblemBar);
        // The cast fails if the tap on the problem bar opened any screen other than
        // MyCircleActivity.
        return (MyCircleActivity) next(user);
    }

    /** Taps the circle NAME in one of my circle lists. */
    static CircleDetailsActivity openCircle(MyCircleActivity mine, ListView list, String name) throws Exception {
        // Taps by adapter position, found from the row that shows NAME, then expects
        // CircleDetailsActivity to be the next screen.
        AppDriver.tapRow(list, list.getPositionForView(row(list, name)));
        return (CircleDetailsActivity) next(mine);
    }

    // ---- jobs ----

    @Test
    public void circlesHomeTabsListServedCirclesAndPosts() throws Exception {
        AppDriver.login("13800000001", "123456");
        CircleActivity home = (CircleActivity) open(CircleActivity.class);
        ViewPager pager = home.findViewById(R.id.mViewPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        String[] expected = {"本周六下午看新上映的科幻片，有人一起吗", "社保卡补办流程已更新，请查看指南",
                "今晨南湖的日出，分享给大家", "本周招牌锅包肉八折", "周末观影团"};
        // Each tab index is paired with the text its list is expected to show; the tabs are
        // switched in order from 0 without animation.
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i, false);
            // The lambda needs an effectively final copy of the loop index.
            int tab = i;
            AppDriver.waitFor(() -> AppDriver.visibleTexts(tabs.getItem(tab).getView()).contains(expected[tab]));
            // Reads the texts again after the wait, so the assertion message lists what the tab
            // showed if the wait timed out.
            List<String> texts = AppDriver.visibleTexts(tabs.getItem(i).getView());
            assertTrue(i + ": " + texts, texts.contains(expected[i]));
        }
        AppDriver.show(home, "circle-home");
        // the 达人 tab's "more" lists the circles of its kind, with their counts
        pager.setCurrentItem(0, false);
        // The more control sits inside the fragment view of tab 0, so the pager is moved back to
        // that tab before the click.
        tabs.getItem(0).getView().findViewById(R.id.ll_more).performClick();
        Activity kind = next(home);
        assertTrue(kind instanceof CircleItemActivity);
        shows(kind, "周末观影团");
        AppDriver.show(kind, "circle-item");
    }

    @Test
    public void myCirclesListDeleteLeaveAndMore() throws Exception {
        MyCircleActivity mine = myCircles();
        ListView created = mine.findViewById(R.id.lv_set), managed = mine.findViewById(R.id.lv_manage);
        shows(created, "跑步爱好者");
        // Polled directly instead of through shows(View) because the list is looked up again on
        // each poll.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(relaid(mine.findViewById(R.id.lv_focus))).contains("周末观影团"));
        assertTrue(AppDriver.visibleTexts(mine.findViewById(R.id.lv_focus)).contains("周末观影团"));
        AppDriver.show(mine, "my-circle");

        longPress(created, "跑步爱好者");   // in review: may be deleted
        confirm();
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(created).contains("跑步爱好者"));
        assertFalse(AppDriver.visibleTexts(created).contains("跑步爱好者"));
        // The check is made against the server's list of created circles as well, so a row that
        // merely disappeared from the screen would not pass.
        assertFalse(names(served(R.string.myCreate, me()), "circlename").contains("跑步爱好者"));

        longPress(managed, "老街美食铺");
        confirm();
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(managed).contains("老街美食铺"));
        assertFalse(AppDriver.visibleTexts(managed).contains("老街美食铺"));
        // A substring check on the raw reply: the name must be absent anywhere in it, not only
        // from the names field.
        assertFalse(served(R.string.myManage, me()).contains("老街美食铺"));

        // eight followed circles: "more" opens the whole list
        AppDriver.click(mine, R.id.tv_focus_more);
        Activity more = next(mine);
        assertTrue(more instanceof CircleMoreActivity);
        // The more screen must show every followed circle name the server lists, whatever their
        // number or order.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(relaid(more.getWindow().getDecorView())).containsAll(names(served(R.string.myFollow, me()), "circlename")));
        assertTrue(AppDriver.visibleTexts(more).containsAll(names(served(R.string.myFollow, me()), "circlename")));
        AppDriver.show(more, "circle-more");
    }

    @Test
    public void circleShowsInfoPostsFollowsAndTakesAdminApplication() throws Exception {
        MyCircleActivity mine = myCircles();
        ListView followed = mine.findViewById(R.id.lv_focus);
        CircleDetailsActivity circle = openCircle(mine, followed, "周末观影团");
        shows(circle, "本周六下午看新上映的科幻片，有人一起吗");
        shows(circle, "管理员： 王圈主");
        AppDriver.show(circle, "circle-details");

        AppDriver.click(circle, R.id.btn_focus);      // followed: unfollow
        // The server state is polled, because the tap sends its request without the screen showing
        // a result the test could wait for.
        AppDriver.waitFor(() -> !served(R.string.myFollow, me()).contains("周末观影团"));
        assertFalse(served(R.string.myFollow, me()).contains("周末观影团"));
        AppDriver.click(circle, R.id.btn_focus);      // follow again
        AppDriver.waitFor(() -> served(R.string.myFollow, me()).contains("周末观影团"));
        assertTrue(served(R.string.myFollow, me()).contains("周末观影团"));

        AppDriver.click(circle, R.id.rltTime);        // menu: 详情
        // popupItem finds the menu popup by its list id and taps the row 详情, which opens the info
        // screen that next picks up.
        popupItem(R.id.popWindowKind_lvList, "详情");
        Activity info = next(circle);
        shows(info, "简介:新片速递，约伴观影");
        AppDriver.show(info, "circle-info");

        AppDriver.click(circle, R.id.rltTime);        // menu: 加入 -> the application's remark
        popupItem(R.id.popWindowKind_lvList, "加入");
        Activity remark = next(circle);
        type(remark, R.id.et_context, "想帮忙组织观影");
        // top_img is the title-bar button that submits the remark typed above.
        AppDriver.click(remark, R.id.top_img);
        // After the submit, the test sends the same apply request for circle 5003 itself and polls
        // until the reply is 7004.
        AppDriver.waitFor(() -> "7004".equals(served(R.string.applyManage, me() + "&circleid=5003")));
        assertEquals("7004", served(R.string.applyManage, me() + "&circleid=5003"));
    }

    @Test
    public void postIsShownLikedAndCommented() throws Exception {
        MyCircleActivity mine = myCircles();
        CircleDetailsActivity circle = openCircle(mine, mine.findViewById(R.id.lv_set), "摄影达人圈");
        // PullToRefreshListView wraps a plain ListView; row and the click need that inner list,
        // which getRefreshableView returns.
        ListView posts = ((com.handmark.pulltorefresh.library.PullToRefreshListView) circle.findViewById(R.id.lv_circle_item)).getRefreshableView();
        // The click goes to layout_c inside the row, not to the row itself, since that inner
        // layout is what opens the post.
        row(posts, "今晨南湖的日出，分享给大家").findViewById(R.id.layout_c).performClick();
        CircleOneDetailActivity post = (CircleOneDetailActivity) next(circle);
        shows(post, "拍得真好看");

        AppDriver.click(post, R.id.tv_focus_num);     // like
        // The same upvote request is then sent by the test for post 5001, and the reply must
        // become 1204.
        AppDriver.waitFor(() -> "1204".equals(served(R.string.upvotePubInfo, me() + "&pubid=5001")));
        assertEquals("1204", served(R.string.upvotePubInfo, me() + "&pubid=5001"));

        AppDriver.click(post, R.id.newsDetail_btnSubmit);   // empty: refused before any request
        assertEquals("你确定不说点什么吗？", ShadowToast.getTextOfLatestToast());
        type(post, R.id.newsDetail_etInputComm, "光线很美");
        AppDriver.click(post, R.id.newsDetail_btnSubmit);
        shows(post, "光线很美");
        AppDriver.show(post, "circle-post");

        // the master posts to the circle with a photo
        AppDriver.click(circle, R.id.btn_submit);
        Activity pub = next(circle);
        // Clicking the grid first, then its first cell, opens the photo picker that pickPhoto
        // answers.
        pub.findViewById(R.id.noScrollgridview).performClick();
        android.widget.GridView grid = pub.findViewById(R.id.noScrollgridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pickPhoto(pub);
        type(pub, R.id.et_context, "傍晚的彩虹");
        AppDriver.show(pub, "circle-pubinfo");
        AppDriver.click(pub, R.id.top_img);
        // The publish screen finishes once the post is accepted, so isFinishing marks the end of
        // the submit.
        AppDriver.waitFor(pub::isFinishing);
        assertTrue(pub.isFinishing());
        // The test reads element 0 of the circle's list as the newest post, so it relies on the
        // server listing posts newest first.
        JSONObject newest = JSON.parseObject(served(R.string.queryPubByCircleId, "circleid=5002")).getJSONArray("datas").getJSONObject(0);
        assertEquals("傍晚的彩虹", newest.getString("content"));
        // The stored image path must begin with /upload/, which shows that the picked file was
        // uploaded and not just referenced locally.
        assertTrue(newest.getString("conimg").startsWith("/upload/"));
    }

    @Test
    public void circleIsCreatedEditedAndItsMembersManaged() throws Exception {
        MyCircleActivity mine = myCircles();
        AppDriver.click(mine, R.id.top_img);
        Activity create = next(mine);
        type(create, R.id.et_context, "登山社");
        type(create, R.id.et_intro, "周末登山");
        type(create, R.id.et_phone, "13800000001");
        type(create, R.id.et_address, "长白山");
        AppDriver.click(create, R.id.iv_add);
        pickPhoto(create);
        AppDriver.show(create, "circle-create");
        AppDriver.click(create, R.id.top_img);
        // The new circle must appear in the server's created list; the screen itself is not
        // checked.
        AppDriver.waitFor(() -> served(R.string.myCreate, me()).contains("登山社"));
        assertTrue(served(R.string.myCreate, me()).contains("登山社"));

        CircleDetailsActivity circle = openCircle(mine, mine.findViewById(R.id.lv_set), "摄影达人圈");
        AppDriver.click(circle, R.id.rltTime);
        popupItem(R.id.popWindowKind_lvList, "成员");
        Activity admin = next(circle);
        ListView members = ((com.handmark.pulltorefresh.library.PullToRefreshListView) admin.findViewById(R.id.lv_circle_item)).getRefreshableView();
        AppDriver.show(admin, "circle-admin");
        View applicant = row(members, "李记者");
        // performItemClick passes the applicant's adapter position; the dialog it opens is then
        // accepted by confirm.
        members.performItemClick(applicant, members.getPositionForView(applicant), 0);
        confirm();                                      // 通过
        // The row view found before the click is checked again, so the adapter must update that
        // same view.
        shows(applicant, "成员");
        // manusers of circle 5002 is polled until it reads "2" after the approval.
        AppDriver.waitFor(() -> "2".equals(JSON.parseObject(served(R.string.queryCircleDetail, "circleid=5002")).getString("manusers")));
        assertEquals("2", JSON.parseObject(served(R.string.queryCircleDetail, "circleid=5002")).getString("manusers"));
        admin.finish();                                 // the list shows the new state when opened again
        AppDriver.click(circle, R.id.rltTime);
        popupItem(R.id.popWindowKind_lvList, "成员");
        admin = next(circle);
        members = ((com.handmark.pulltorefresh.library.PullToRefreshListView) admin.findViewById(R.id.lv_circle_item)).getRefreshableView();
        applicant = row(members, "李记者");
        members.performItemClick(applicant, members.getPositionForView(applicant), 0);
        // The dialog here is a list dialog; its first item is clicked with a null view, and
        // manusers must then become empty.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);   // 删除
        AppDriver.waitFor(() -> "".equals(JSON.parseObject(served(R.string.queryCircleDetail, "circleid=5002")).getString("manusers")));
        assertEquals("", JSON.parseObject(served(R.string.queryCircleDetail, "circleid=5002")).getString("manusers"));

        AppDriver.click(circle, R.id.rltTime);
        popupItem(R.id.popWindowKind_lvList, "修改");
        Activity edit = next(circle);
        type(edit, R.id.et_circle, "摄影达人俱乐部");
        AppDriver.show(edit, "circle-update");
        AppDriver.click(edit, R.id.top_img);
        // The rename is confirmed from the created list, where the new name must appear.
        AppDriver.waitFor(() -> served(R.string.myCreate, me()).contains("摄影达人俱乐部"));
        assertTrue(served(R.string.myCreate, me()).contains("摄影达人俱乐部"));
    }

    @Test
    public void searchFindsStoredCirclesAndPosts() throws Exception {
        CircleActivity home = (CircleActivity) open(CircleActivity.class);
        AppDriver.click(home, R.id.iv_search_bar);
        Activity search = next(home);
        // The kind must be chosen before the keyword, since the popup decides whether circles or
        // posts are searched.
        AppDriver.click(search, R.id.subKinds_rltGetKind);
        popupItem(R.id.popWindowKind_lvList, "圈子");
        type(search, R.id.subKinds_etKeyWord, "美食");
        AppDriver.click(search, R.id.subKinds_ibtnSearch);
        shows(search, "老街美食铺");
        // Shows that the keyword filtered the results: a circle without 美食 in its name must not be
        // listed.
        assertFalse(AppDriver.visibleTexts(search).contains("周末观影团"));
        AppDriver.show(search, "circle-search");

        AppDriver.click(search, R.id.subKinds_rltGetKind);
        popupItem(R.id.popWindowKind_lvList, "内容");
        type(search, R.id.subKinds_etKeyWord, "社保卡");
        AppDriver.click(search, R.id.subKinds_ibtnSearch);
        shows(search, "社保卡补办流程已更新，请查看指南");
        // a tap on the post found, after the circle search before it
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.subKinds_lvShop)).getRefreshableView();
        // Tapping the found post must leave the search screen open and still showing the post,
        // even though a circle search ran just before it.
        AppDriver.tapRow(found, found.getPositionForView(row(found, "社保卡补办流程已更新，请查看指南")));
        assertFalse(search.isFinishing());
        shows(search, "社保卡补办流程已更新，请查看指南");
    }

    @Test
    public void circleWithNoPostsShowsItsFirstPageOnPullUpOncePostsCome() throws Exception {
        MyCircleActivity mine = myCircles();
        CircleDetailsActivity circle = openCircle(mine, mine.findViewById(R.id.lv_focus), "书法交流社");
        PullToRefreshListView list = circle.findViewById(R.id.lv_circle_item);
        // Round 1 uses the circle as seeded; round 2 begins after all posts were deleted and a
        // pull down reloaded the list.
        for (int round = 1; round <= 2; round++) {      // as opened, then after a pull down found its posts deleted
            shows(circle, "暂无内容");
            for (int day = 1; day <= 11; day++) {       // enough for a second page
                // Eleven posts are added straight to the server, for example 1临帖1 through 1临帖11,
                // so the circle holds more than one page.
                served(R.string.addPubInfo, me() + "&circleid=5006&content=" + java.net.URLEncoder.encode(round + "临帖" + day, "UTF-8"));
            }
            // Reads the library's private mRefreshing field and waits until it is false, so the
            // pull up starts only after the previous pull ended.
            AppDriver.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "mRefreshing"));    // the last pull has ended
            list.setRefreshingFromEnd();
            // A pull up from the empty state must load the first page, and that page holds the
            // newest post, here the eleventh.
            shows(circle, round + "临帖11");
            // pagesize=20 covers all eleven posts, so each one is deleted in a single pass.
            for (Object p : JSON.parseObject(served(R.string.queryPubByCircleId, "circleid=5006&pagesize=20")).getJSONArray("datas")) {
                served(R.string.delPubInfo, me() + "&circleid=5006&pubid=" + ((JSONObject) p).getString("pubid"));
            }
            AppDriver.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "mRefreshing"));
            // The pull down reloads the now empty circle, which the next round's first shows
            // expects to read 暂无内容.
            list.setRefreshing();
        }
    }

    // ---- rules ----

    @Test
    public void writesNeedASessionAndRefuseWrongInput() throws Exception {
        // Sent before any login with a wrong sn, so the server answers with a code instead of
        // following.
        assertEquals("1202", served(R.string.follow, "userid=1&sn=wrong&circleid=5002"));
        AppDriver.login("13800000001", "123456");
        // Each later line sends one wrong input with a valid session and expects a fixed reply
        // code: an unknown circle, an unfollow of an unfollowed circle, an empty comment, a taken
        // circle name, and checks on circle 5003.
        assertEquals("7001", served(R.string.follow, me() + "&circleid=999"));
        assertEquals("1206", served(R.string.cancelFollow, me() + "&circleid=5002"));
        assertEquals("3002", served(R.string.getCommentadd, me() + "&pubid=5001&content="));
        assertEquals("7003", served(R.string.applyCircleT, me() + "&circlename=" + java.net.URLEncoder.encode("老街美食铺", "UTF-8") + "&telphone=1"));
        assertEquals("7007", served(R.string.masterCheck, me() + "&circleid=5003&checkuserid=2&status=1"));
        assertEquals("7005", served(R.string.delPubInfo, me() + "&circleid=5003&pubid=5002"));
    }

    @Test
    public void commentsPostedInOneSecondShowNewestFirst() throws Exception {
        MyCircleActivity mine = myCircles();
        CircleDetailsActivity circle = openCircle(mine, mine.findViewById(R.id.lv_set), "摄影达人圈");
        ListView posts = ((com.handmark.pulltorefresh.library.PullToRefreshListView) circle.findViewById(R.id.lv_circle_item)).getRefreshableView();
        row(posts, "今晨南湖的日出，分享给大家").findViewById(R.id.layout_c).performClick();
        CircleOneDetailActivity post = (CircleOneDetailActivity) next(circle);
        // Each comment is waited for before the next one is typed, so both are posted separately
        // within the same second.
        for (String text : new String[]{"先说一句", "再补一句"}) {
            type(post, R.id.newsDetail_etInputComm, text);
            AppDriver.click(post, R.id.newsDetail_btnSubmit);
            AppDriver.waitFor(() -> AppDriver.visibleTexts(post).contains(text));
        }
        List<String> seen = AppDriver.visibleTexts(post);
        // Both indexes must exist and the later comment must come first, proving newest-first
        // order even when the post times tie.
        assertTrue(seen.toString(), seen.indexOf("再补一句") >= 0 && seen.indexOf("再补一句") < seen.indexOf("先说一句"));
    }
}
