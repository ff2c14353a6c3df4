/*
 * Checks the logged-in user's collections, comments, reminders and messages screens. They are
 * reached either from the main screen's Mine tab or from UserActivity opened directly. Login goes
 * through AccountTest.logsIn. The helper served then asks the server, as the stored user with its
 * id and sn, what it now holds, so actions on screen are checked against the server's state.
 * Screens started by taps are mostly checked as Intents through next, which waits for an Intent
 * and removes it.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.MyCollectActivity;
import com.solsalia.precom.activity.MyComments;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.RemindActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.UserActivity;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.mine.CollectionFragmentActivity;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_clh;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_news;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_video;
import com.solsalia.precom.activity.msg.MsgActivity;
import com.solsalia.precom.entity.LiveEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.solsalia.precom.AccountTest.logsIn;
import static com.solsalia.precom.AccountTest.storedUser;
import static com.solsalia.precom.AccountTest.toast;
import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My content: collections, my comments, reminders, messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyContentTest {

    @Before
    public void server() {
        // Each test logs in its own seeded user after the server starts, so one test's deletions
        // or changes to collections do not affect another's account.
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** What the stand-in answers the logged-in user for the endpoint PATH with the extra query. */
    private static String served(int path, String query) throws Exception {
        return AppDriver.post(RuntimeEnvironment.getApplication().getString(path),
                "userid=" + storedUser().getString("id") + "&sn=" + storedUser().getString("sn") + query);
    }

    /** The screen A started, once it has started one. */
    private static Intent next(Activity a) {
        // peek waits without removing anything, then get removes the Intent, so the next call on
        // the same screen waits for a newly started one.
        AppDriver.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitForText(Object screen, String text) {
        AppDriver.waitFor(() -> texts(screen).contains(text));
        // The assertion repeats the waited condition so that a failure prints every visible text.
        assertTrue(texts(screen).toString(), texts(screen).contains(text));
    }

    private static List<String> texts(Object screen) {
        // Dispatches to the Activity or the View overload of AppDriver.visibleTexts. Any other
        // object fails its cast to View.
        return screen instanceof Activity ? AppDriver.visibleTexts((Activity) screen) : AppDriver.visibleTexts((View) screen);
    }

    /** The screen that an entry of the older Mine page (started directly, it has no route) opens, once it shows TEXT. */
    private static Activity fromOlderMinePage(int entry, String text) throws Exception {
        Activity page = AccountTest.open(UserActivity.class);
        // entry is a view id on UserActivity. The screen it starts is looked up from page, which
        // performed the click.
        click(page, entry);
        Activity screen = AppDriver.followNext(page);
        waitForText(screen, text);
        return screen;
    }

    private static ListView list(Activity a, int id) {
        // Rows and item listeners live on the ListView inside the PullToRefreshListView, not on
        // the wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void collectionTabsListOpenAndUncollect() throws Exception {
        assertTrue(logsIn("13800007001", "123456"));
        Activity main = AppDriver.openMain();
        click(main, R.id.ll_tab05);
        click(((TabActivity) main).getCurrentActivity(), R.id.rl_wdsc);
        Activity sc = AppDriver.followNext(main);
        assertTrue(sc instanceof CollectionFragmentActivity);
        // Each row holds the tab's view id, its fragment class, the seeded title, the detail
        // screen a tap opens, and the type filter for myCollect.
        Object[][] tabs = {{R.id.tv_xw, Fragment_sc_news.class, "全市重点项目集中开工 总投资超百亿元", NewsDetail.class, "type=0"},
                {R.id.tv_sp, Fragment_sc_video.class, "一分钟看懂新政策", VideoActivity_short.class, "type=1"},
                {R.id.tv_clh, Fragment_sc_clh.class, "老旧小区加装电梯 居民下楼不再难", NewsDetailClh.class, "type=2"}};
        for (Object[] tab : tabs) {
            click(sc, (Integer) tab[0]);
            View page = null;
            // The tab's page is found by exact fragment class among the attached fragments. If
            // none matches, page stays null and the next line throws.
            for (Fragment f : ((FragmentActivity) sc).getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tab[1]) page = f.getView();
            }
            ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_sc)).getRefreshableView();
            waitForText(page, (String) tab[2]);
            tapRow(rows, 0);
            assertEquals(((Class<?>) tab[3]).getName(), next(sc).getComponent().getClassName());
            // R.id.iv_del switches the list into delete mode, where tapping a row uncollects it
            // instead of opening it. The second click on R.id.iv_del leaves that mode.
            click(sc, R.id.iv_del);
            // Toasts are reset so that toast() stays null until the uncollect reports its result.
            org.robolectric.shadows.ShadowToast.reset();
            tapRow(rows, 0);
            AppDriver.waitFor(() -> toast() != null);
            assertEquals("取消成功", toast());
            click(sc, R.id.iv_del);
            assertFalse(AppDriver.visibleTexts(page).contains((String) tab[2]));
            // The server's list for the same type must no longer contain the title.
            assertFalse(served(R.string.myCollect, "&pagenow=1&" + tab[4]).contains((String) tab[2]));
        }
    }

    @Test
    public void olderCollectionListOpensThePhotoSet() throws Exception {
        assertTrue(logsIn("13800007002", "123456"));
        Activity mine = fromOlderMinePage(R.id.menuFragment_rltSetting, "图说：城市新地标夜景");
        assertTrue(mine instanceof MyCollectActivity);
        tapRow(list(mine, R.id.myBlogList_lvBlog), 0);
        Intent photos = next(mine);
        assertEquals(PhtotActivity.class.getName(), photos.getComponent().getClassName());
        // The collected item is photo set 8, passed as an int extra.
        assertEquals(8, photos.getIntExtra("id", 0));
    }

    @Test
    public void myCommentsListAndOpenTheArticle() throws Exception {
        assertTrue(logsIn("13800007002", "123456"));
        Activity comments = fromOlderMinePage(R.id.rl_comment, "政策很实在，点赞！");
        assertTrue(comments instanceof MyComments);
        List<String> seen = AppDriver.visibleTexts(comments);
        assertTrue(seen.contains("政策很实在，点赞！"));
        assertTrue(seen.contains("全市重点项目集中开工 总投资超百亿元"));
        tapRow(list(comments, R.id.subNews_lvNews), 0);
        Intent article = next(comments);
        assertEquals(NewsDetail.class.getName(), article.getComponent().getClassName());
        // The comment belongs to article 2, which opens in NewsDetail.
        assertEquals(2, article.getIntExtra("id", 0));
    }

    @Test
    public void remindersListOpenAndDelete() throws Exception {
        assertTrue(logsIn("13800007002", "123456"));
        Activity remind = fromOlderMinePage(R.id.rl_notice, "恭喜您，您所申请的#防汛一线图文直播#直播间，审核通过！");
        assertTrue(remind instanceof RemindActivity);
        ListView rows = list(remind, R.id.lv_circle_item);
        tapRow(rows, 0);
        Intent live = next(remind);
        assertEquals(LiveNewsActivity.class.getName(), live.getComponent().getClassName());
        // The first reminder opens live room 2 through the liveid int extra.
        assertEquals(2, live.getIntExtra("liveid", 0));

        // Header rows count as positions, so 1 plus the header count addresses the second
        // reminder. Using it with getChildAt as well assumes the list is unscrolled.
        int position = 1 + rows.getHeaderViewsCount();
        // The long-click is sent through the listener directly. It opens a confirmation dialog,
        // whose positive button performs the delete.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
        org.robolectric.shadows.ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> toast() != null);
        assertEquals("删除成功", toast());
        assertFalse(AppDriver.visibleTexts(remind).contains("恭喜您，您申请的圈子#摄影爱好者#审核通过！"));
        String left = served(R.string.getRemind, "");
        // Only the long-pressed reminder is deleted on the server, and the first one remains.
        assertTrue(left.contains("防汛一线图文直播") && !left.contains("摄影爱好者"));
    }

    @Test
    public void messagesMarkReadAndOpenLiveArticleActivity() throws Exception {
        assertTrue(logsIn("13800007002", "123456"));
        Activity main = AppDriver.openMain();
        click(main, R.id.ll_tab05);
        // The messages screen is opened from R.id.tv_xx on the Mine tab's activity.
        click(((TabActivity) main).getCurrentActivity(), R.id.tv_xx);
        Activity msg = AppDriver.followNext(main);
        assertTrue(msg instanceof MsgActivity);
        waitForText(msg, "防汛一线图文直播进行中");
        ListView rows = list(msg, R.id.lv_circle_item);
        tapRow(rows, 0);
        Intent live = next(msg);
        assertEquals(LiveNewsActivity.class.getName(), live.getComponent().getClassName());
        // A live message passes the whole LiveEntity as a serializable extra, and the test checks
        // its id, 2.
        assertEquals(2, ((LiveEntity) live.getSerializableExtra("live")).getId());
        // Marking a message read reaches the server after the tap, so the test waits until the
        // first message's isread becomes "1".
        AppDriver.waitFor(() -> "1".equals(com.alibaba.fastjson.JSON.parseObject(served(R.string.getMessageList, "&pagenow=1"))
                .getJSONArray("datas").getJSONObject(0).getString("isread")));
        com.alibaba.fastjson.JSONObject read = com.alibaba.fastjson.JSON.parseObject(served(R.string.getMessageList, "&pagenow=1"))
                .getJSONArray("datas").getJSONObject(0);
        // Joining the id and isread into one string checks, in a single assertion, that message
        // 7001 is the one marked read.
        assertEquals("7001 1", read.getString("id") + " " + read.getString("isread"));
        // Rows 1 and 2 open NewsDetail for article 2 and StretchDetailsActivity, so each message
        // type is shown to route to its own screen.
        tapRow(rows, 1);
        Intent article = next(msg);
        assertEquals(NewsDetail.class.getName(), article.getComponent().getClassName());
        assertEquals(2, article.getIntExtra("id", 0));
        tapRow(rows, 2);
        assertEquals(StretchDetailsActivity.class.getName(), next(msg).getComponent().getClassName());
    }

    @Test
    public void seededRemindersReadAsText() throws Exception {
        // A different seeded user, whose reminders include join requests and comment notices, is
        // used to check that their text appears on screen as stored.
        assertTrue(logsIn("13800000001", "123456"));
        Activity remind = fromOlderMinePage(R.id.rl_notice, "恭喜您，您申请的圈子#摄影达人圈#审核通过！");
        List<String> seen = texts(remind);
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("用户@王圈主正在申请加入#摄影达人圈#圈子",
                "用户@王圈主评论了您的发布消息“今晨南湖的日出，分享给大...”,快来查看吧！")));
    }
}
