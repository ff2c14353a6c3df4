/*
 * Drives the tip-off screens end to end under Robolectric against StubServer, which is started
 * before each test and stopped after it. The first test logs in, fills in and posts a tip-off, and
 * checks the post through the server's own myBlog answer. It then opens the tip-off from the list,
 * comments on it and calls the page's share and report links. The second test calls the write
 * endpoints directly with bad input and checks the codes they return. Shared steps such as
 * opening, typing, picking a photo and reaching the page bridge come from CircleTest and
 * ReadingTest.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.BlogDetail;
import com.solsalia.precom.activity.LbsActivity;
import com.solsalia.precom.activity.MyBlogList;
import com.solsalia.precom.activity.TipoffActivity;
import com.solsalia.precom.activity.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.solsalia.precom.CircleTest.me;
import static com.solsalia.precom.CircleTest.next;
import static com.solsalia.precom.CircleTest.open;
import static com.solsalia.precom.CircleTest.served;
import static com.solsalia.precom.CircleTest.shows;
import static com.solsalia.precom.CircleTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tip-offs: post one with text, a photo and a place; my tip-offs; one with its comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipoffTest {

    @Before
    public void startServer() {
        AppDriver.startServer();
    }

    @After
    public void stopServer() throws InterruptedException {
        AppDriver.endRequests();
        // The server is stopped after each test, so posts and comments made here do not carry into
        // the next test's server.
        StubServer.stop();
    }

    @Test
    public void tipoffIsPostedListedAndCommented() throws Exception {
        // The login comes first because me() later supplies the logged-in user's query prefix,
        // which the myBlog and comment calls reuse.
        AppDriver.login("13800000001", "123456");
        Activity user = open(UserActivity.class);
        AppDriver.click(user, R.id.rl_tipoff);
        // next(user) starts the screen that the click asked user to start; the cast fails if
        // anything but TipoffActivity was opened.
        TipoffActivity tipoff = (TipoffActivity) next(user);
        type(tipoff, R.id.et_title, "井盖缺失");
        type(tipoff, R.id.et_context, "人民大街东段一处井盖缺失，夜间危险。");
        GridView grid = tipoff.findViewById(R.id.noScrollgridview);
        // Clicking the first cell, the add tile while no photo is chosen, starts the picker that
        // CircleTest.pickPhoto then answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CircleTest.pickPhoto(tipoff);
        assertEquals(2, grid.getAdapter().getCount());           // the photo and the add tile

        // the place: LbsActivity lists the places AMap finds nearby; its row answers result 11 with the address
        AppDriver.click(tipoff, R.id.tv_location);
        // peekNextStartedActivity leaves the intent queued, so next(tipoff) can still start
        // LbsActivity for its screenshot, and the same intent is then used to feed the result
        // back.
        Intent lbs = shadowOf(tipoff).peekNextStartedActivity();
        assertEquals(LbsActivity.class.getName(), lbs.getComponent().getClassName());
        AppDriver.show(next(tipoff), "lbs");
        // receiveResult hands back the address as if LbsActivity had returned it, without driving
        // its list.
        shadowOf(tipoff).receiveResult(lbs, 11, new Intent().putExtra("address", "人民大街东段"));
        shows(tipoff, "人民大街东段");
        AppDriver.show(tipoff, "tipoff");
        // Clicking top_img sends the tip-off; the send runs asynchronously, so the test waits
        // until the screen finishes before asserting it.
        AppDriver.click(tipoff, R.id.top_img);
        AppDriver.waitFor(tipoff::isFinishing);
        assertTrue(tipoff.isFinishing());
        // The server's myBlog answer for this user must hold the new title and an /upload/ path,
        // which shows that the photo went up with it.
        String mine = served(R.string.myBlog, me());
        assertTrue(mine, mine.contains("井盖缺失") && mine.contains("/upload/"));

        // my tip-offs, newest first, and the new one's page with a comment added
        AppDriver.click(user, R.id.menuFragment_rltSearch);
        MyBlogList list = (MyBlogList) next(user);
        shows(list, "井盖缺失");
        // This second title is never typed by the test, so it comes from the server's data: the
        // list shows older tip-offs besides the new one.
        shows(list, "路灯损坏无人修");
        AppDriver.show(list, "my-blog");
        // The PullToRefreshListView wraps the real ListView, and rows are tapped on
        // getRefreshableView.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.myBlogList_lvBlog)).getRefreshableView();
        AppDriver.tapRow(rows, 0);
        BlogDetail detail = (BlogDetail) next(list);
        AppDriver.click(detail, R.id.blogDetail_btnSubmit);      // empty: refused before any request
        assertEquals("你确定不说点什么吗？", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.blogDetail_etInputComm, "已反映给市政");
        AppDriver.click(detail, R.id.blogDetail_btnSubmit);
        // The comment post is asynchronous, so the wait ends on the success toast.
        AppDriver.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // blogid 5002 is the new tip-off, as its title and the fresh comment in the returned page
        // show.
        String page = AppDriver.post("/app/blog/getBlogDetail", "blogid=5002");
        assertTrue(page, page.contains("井盖缺失") && page.contains("张明: 已反映给市政"));
        AppDriver.show(detail, "blog-detail");

        // the page's share link (MyWebViewClient binds #sharewx to shareTo('wx')) opens the share board
        ReadingTest.call(ReadingTest.bridge(detail, R.id.blogDetail_wv), "shareTo", "wx");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // its report link, called on the bridge's thread, opens the report dialog
        ReadingTest.reportFromThePage(detail, R.id.blogDetail_wv);
    }

    @Test
    public void tipoffWritesNeedASessionAndAStoredTipoff() throws Exception {
        // With a wrong sn, both the write and the read get 1202, even before any login.
        assertEquals("1202", served(R.string.addBlog, "userid=1&sn=wrong&title=a&content=b"));
        assertEquals("1202", served(R.string.myBlog, "userid=1&sn=wrong"));
        AppDriver.login("13800000001", "123456");
        // After login, a comment on blog 999, an id with no stored tip-off, gets 3001; an empty
        // content on blog 5001 gets 3002.
        assertEquals("3001", served(R.string.addBlogComment, me() + "&blogid=999&content=a"));
        assertEquals("3002", served(R.string.addBlogComment, me() + "&blogid=5001&content="));
    }
}
