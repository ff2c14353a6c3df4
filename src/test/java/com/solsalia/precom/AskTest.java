/*
 * Drives the Q&A screens under Robolectric against StubServer. Each test restarts the server from
 * its seed data, reaches a screen by starting it or tapping through the app with AppDriver, and
 * pumps the main looper until the served answer shows. It then checks both what the screen shows
 * and what the server now returns for the same data. The private helpers follow one pattern: find
 * a list, unwrapping pull-to-refresh, read the texts of its laid-out rows, tap a view or a sheet's
 * button, then pump app time so the reply lands. Tests whose actions need a user call login first.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.wb.AskCreateActivity;
import com.solsalia.precom.activity.wb.AskDetailActivity;
import com.solsalia.precom.activity.wb.AskDetailHfActivity;
import com.solsalia.precom.activity.wb.AskMineActivity;
import com.solsalia.precom.activity.wb.AskUpdateActivity;
import com.solsalia.precom.activity.wb.WbFragmentActivity;
import com.solsalia.precom.activity.wb.fragment.AsksFragment;
import com.solsalia.precom.activity.mine.CollectionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A (问吧): topics, a topic's questions and answers, the reply thread, create and edit, my Q&A. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskTest {

    @Before
    public void server() {
        StubServer.stop(); // each test starts from the seed data: the jobs change the store
        // When the application is new, startServer also ends the previous test's screens and
        // resets toasts and dialogs; it always sets the server.root property that AppDriver.post
        // builds its URLs from.
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        // Waits, up to ten seconds, until the app's HTTP client has no active requests, so a late
        // answer does not arrive while the next test is set up.
        AppDriver.endRequests();
    }

    /** Logs in seed user 1 (张明) through the Login screen. */
    private static void login() throws Exception {
        // Throws IllegalStateException if the Login screen has not finished within
        // AppDriver.waitFor's minute of real time.
        AppDriver.login("13800000001", "123456");
    }

    /**
     * The keyword picks the endpoint: "mine" posts to askmylist, "follows" to askTopicByUserId,
     * and any other word, such as "list", to askdetaillist. The raw response body lets a test
     * check what the server stored, apart from what the screen shows.
     */
    private static String served(String path, String query) throws Exception {
        return AppDriver.post(RuntimeEnvironment.getApplication().getString(path.equals("mine") ? R.string.askmylist
                : path.equals("follows") ? R.string.askTopicByUserId : R.string.askdetaillist), query);
    }

    private static Activity start(Class<?> screen, String topicid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extra is added only for a non-null id; the older my-Q&A screens are started with
        // null.
        if (topicid != null) i.putExtra("topicid", topicid);
        Activity a = AppDriver.start(i);
        // Gives the screen 1.5 s of app time so its first request can answer before the caller
        // reads it.
        AppDriver.pump(1500);
        return a;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off or not yet laid out are missing,
        // and the texts of header children are included.
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(AppDriver.visibleTexts(list.getChildAt(i)));
        return out;
    }

    private static ListView list(View root, int id) {
        View v = root.findViewById(id);
        // A missing view gives null, because the instanceof test fails and null casts to ListView;
        // any other view type throws ClassCastException.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Types TEXT into the input sheet the screen opened and taps its send button. */
    private static void send(String text) {
        // Takes the latest popup the application shows, so the screen must have opened its input
        // sheet just before, for example through a click on et_wytw or ll_hfhd.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) sheet.getContentView().findViewById(R.id.sign_et)).setText(text);
        sheet.getContentView().findViewById(R.id.sign_define).performClick();
        AppDriver.pump(1500);
    }

    private static String nextScreen(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // started after it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void topicsListPagesAndOpenATopic() throws Exception {
        TopNewsActivity host = FeedChannelsTest.openNewsTab();
        ListView list = list(FeedChannelsTest.openChannel(host, "问吧").getView(), R.id.mListView);
        AppDriver.waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        // Header and footer views are subtracted, so 10 is the number of topic rows on page 1.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(rows(list).contains("小区停车难怎么解决？"));
        AppDriver.show(host, "ask-topics");
        // scrolling to the end loads page 2
        list.setSelection(list.getCount() - 1);
        // 13 is the ten rows of page 1 plus the three topics that page 2 adds from the seed data.
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 13);
        assertEquals(13, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Row 0 comes after the headers; the first topic listed in the seed data has id 11013,
        // which the intent must carry.
        AppDriver.tapRow(list, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11013", open.getStringExtra("topicid"));
    }

    @Test
    public void topicFollowAskAndShare() throws Exception {
        // No login has happened yet, so this screen acts as a guest.
        Activity guest = start(AskDetailActivity.class, "11001");
        AppDriver.waitFor(() -> AppDriver.visibleTexts(guest).contains("地铁三号线何时开通？"));
        assertTrue(AppDriver.visibleTexts(guest).contains("地铁三号线何时开通？"));
        // asking needs a login
        AppDriver.click(guest, R.id.et_wytw);
        // A guest's tap on the ask button starts Login instead of opening the input sheet.
        assertEquals(Login.class.getName(), nextScreen(guest));

        login();
        // A new screen is started after login because the guest screen was built without a user.
        Activity topic = start(AskDetailActivity.class, "11001");
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topic).contains("地铁三号线何时开通？")
                && rows(list(topic.getWindow().getDecorView(), R.id.lv_new)).containsAll(java.util.Arrays.asList("三号线南段什么时候试运行？", "预计年底前开通试运行。")));
        List<String> shown = rows(list(topic.getWindow().getDecorView(), R.id.lv_new));
        assertTrue(shown.toString(), shown.contains("三号线南段什么时候试运行？") && shown.contains("预计年底前开通试运行。"));
        AppDriver.show(topic, "ask-detail");

        // follow, then unfollow: the store keeps each change
        AppDriver.click(topic, R.id.tv_gz);
        // The follow is checked on the server, through the user's followed-topics endpoint, not
        // only on the screen.
        AppDriver.waitFor(() -> served("follows", "userid=1&pagenow=1").contains("地铁三号线何时开通？"));
        assertTrue(served("follows", "userid=1&pagenow=1").contains("地铁三号线何时开通？"));
        AppDriver.click(topic, R.id.tv_gz);
        AppDriver.waitFor(() -> !served("follows", "userid=1&pagenow=1").contains("地铁三号线何时开通？"));
        assertFalse(served("follows", "userid=1&pagenow=1").contains("地铁三号线何时开通？"));

        // an empty question is not sent; a question is stored and shows
        AppDriver.click(topic, R.id.et_wytw);
        send("");
        // An empty question would be stored with an empty content field, so its absence shows the
        // send was skipped.
        assertFalse(served("list", "topicid=11001&pagenow=1").contains("\"content\":\"\""));
        send("南段站点有哪些？");
        AppDriver.waitFor(() -> rows(list(topic.getWindow().getDecorView(), R.id.lv_new)).contains("南段站点有哪些？"));
        assertTrue(rows(list(topic.getWindow().getDecorView(), R.id.lv_new)).contains("南段站点有哪些？"));
        assertTrue(served("list", "topicid=11001&pagenow=1").contains("南段站点有哪些？"));

        // share hands the topic's link to the share service, which reports back
        AppDriver.click(topic, R.id.iv_wytw_share);
        // Share ends with the success toast.
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // a topic that is gone loads no detail, and its share button shares nothing
        Activity gone = start(AskDetailActivity.class, "19999");
        // Topic 19999 is not in the seed data, and its screen shows the network-timeout toast.
        AppDriver.waitFor(() -> "网络超时，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.click(gone, R.id.iv_wytw_share);
        // The toast is unchanged after tapping share, which shows nothing else was shown.
        assertEquals("网络超时，请稍候重试", ShadowToast.getTextOfLatestToast());

        // a topic left before its detail comes: the late answer loads nothing into the closed screen
        Activity left;
        // Holding the StubServer monitor keeps the detail answer back until the screen is closed,
        // so the answer always lands after the close.
        synchronized (StubServer.class) { // the stand-in answers once this is released
            left = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AskDetailActivity.class).putExtra("topicid", "11001"));
            AppDriver.close(left);
        }
        // The detail request goes through OkHttpUtils' static sClient, not the client that
        // AppDriver.endRequests waits on, so its dispatcher is polled here.
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtils.class, "sClient");
        // The app clock stays still while the call completes in real time; pumping app time here
        // could run other timers.
        AppDriver.waitInRealTime(() -> client.dispatcher().runningCallsCount() == 0);
        // Runs the callback that the finished call posted to the main looper, so the assertion
        // sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        // The bean is read by reflection from the closed screen; null means the late answer filled
        // nothing in.
        assertNull(ReflectionHelpers.getField(left, "askDetailBean"));
    }

    @Test
    public void replyThreadShowsAndTakesAReply() throws Exception {
        login();
        Activity topic = start(AskDetailActivity.class, "11001");
        ListView questions = list(topic.getWindow().getDecorView(), R.id.lv_new);
        // Waits until the adapter holds at least one row besides headers and footers.
        AppDriver.waitFor(() -> questions.getAdapter().getCount() > questions.getHeaderViewsCount() + questions.getFooterViewsCount());
        AppDriver.tapRow(list(topic.getWindow().getDecorView(), R.id.lv_new), 0);
        // Tapping a question starts the reply thread; followNext starts the intent the topic
        // screen recorded.
        Activity thread = AppDriver.followNext(topic);
        assertTrue(thread instanceof AskDetailHfActivity);
        ListView replies = list(thread.getWindow().getDecorView(), R.id.elv);
        AppDriver.waitFor(() -> rows(replies).contains("预计年底前开通试运行。"));
        assertTrue(rows(replies).toString(), rows(replies).contains("预计年底前开通试运行。"));
        AppDriver.show(thread, "ask-thread");

        // an empty reply is refused as the sheet checks; a reply is stored and shows in the thread
        AppDriver.click(thread, R.id.ll_hfhd);
        send("");
        // The sheet refuses the empty reply with this toast, and nothing is sent.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        send("谢谢解答，期待开通！");
        AppDriver.waitFor(() -> rows(replies).contains("谢谢解答，期待开通！"));
        assertTrue(rows(replies).toString(), rows(replies).contains("谢谢解答，期待开通！"));
        // The reply is checked on the server, listed under the top reply id 11001.
        assertTrue(AppDriver.post(thread.getString(R.string.askdetailhflist), "topreplyid=11001&pagenow=1").contains("谢谢解答"));
    }

    /** A PNG the photo picker hands back. */
    private static Uri pickedPicture() {
        // A 40 by 20 bitmap filled with a single colour, encoded as PNG, gives a small valid
        // image.
        Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3d7fd6);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/11001");
        // The content resolver returns these bytes for this URI, so the picked cover can be read
        // without a media store.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private static void tapText(View root, String text) {
        // Every matching TextView in the tree is clicked, not only the first; after a match the
        // search does not go below that view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void createTopicWithPictureThenEditIt() throws Exception {
        login();
        TopNewsActivity host = FeedChannelsTest.openNewsTab();
        FeedChannelsTest.openChannel(host, "问吧").getView().findViewById(R.id.iv_create).performClick();
        Activity create = AppDriver.followNext(host);
        assertTrue(create instanceof AskCreateActivity);

        // the cover comes from the album
        AppDriver.click(create, R.id.iv_fm);
        // Choosing the album entry in the source dialog starts a pick intent, which is read next.
        tapText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picture as the pick result, as the photo picker would.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedPicture()));
        // a topic without a title is refused
        AppDriver.click(create, R.id.bt_tj);
        // Submitting without a title shows this toast, and the screen stays open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_title)).setText("夜市摊位怎么申请？");
        ((EditText) create.findViewById(R.id.et_ht)).setText("夜市摊位申请流程答疑");
        AppDriver.show(create, "ask-create");
        AppDriver.click(create, R.id.bt_tj);
        AppDriver.waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
        String mine = served("mine", "userid=1&pagenow=1");
        // The stored topic must carry coverbytes as well as the title, showing the picked cover
        // was uploaded.
        assertTrue(mine, mine.contains("夜市摊位怎么申请？") && mine.contains("coverbytes"));

        // editing a topic starts from its stored fields and stores the change
        Activity edit = start(AskUpdateActivity.class, "11013");
        AppDriver.waitFor(() -> ((EditText) edit.findViewById(R.id.et_title)).getText().toString().equals("小区停车难怎么解决？"));
        EditText title = edit.findViewById(R.id.et_title);
        assertEquals("小区停车难怎么解决？", title.getText().toString());
        title.setText("小区停车难，车位怎么规划？");
        AppDriver.click(edit, R.id.bt_tj);
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertTrue(served("mine", "userid=1&pagenow=1").contains("小区停车难，车位怎么规划？"));
    }

    private static Fragment page(Activity host, int index) {
        ViewPager pager = host.findViewById(R.id.mViewPager_video);
        // Selecting the page and pumping 300 ms lets the pager create that page's fragment and
        // start its load.
        pager.setCurrentItem(index);
        AppDriver.pump(300);
        // Calling instantiateItem for a page the pager already holds is used here to get that
        // page's fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** Taps the first row's button ID and confirms in the sheet that opens. */
    private static void confirmOnFirstRow(Fragment page, int id) {
        // Child 1 rather than 0: the code takes child 0 to be the header above the first row.
        list(page.getView(), R.id.lv_cj).getChildAt(1).findViewById(id).performClick();
        // This sheet button is the confirm action for both unfollow and delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_pop_album).performClick();
        AppDriver.pump(1500);
    }

    @Test
    public void myQaFromMineTabListsFollowedAndCreatedTopicsWithEditAndDelete() throws Exception {
        login();
        // Starts from the launcher activity, as a user would, and follows the splash to the main
        // screen.
        Activity splash = AppDriver.launch();
        Activity main = AppDriver.followNext(splash);
        main.findViewById(R.id.ll_tab05).performClick();
        AppDriver.pump(2000);
        // The fifth tab's activity hosts the rl_wdwb entry to my Q&A.
        Activity mineTab = ((TabActivity) main).getCurrentActivity();
        mineTab.findViewById(R.id.rl_wdwb).performClick();
        Activity wb = AppDriver.followNext(mineTab);
        // If the tab's activity shows no started intent, the hosting main screen is checked
        // instead.
        if (wb == null) wb = AppDriver.followNext(main);
        assertTrue(wb instanceof WbFragmentActivity);
        AppDriver.show(wb, "ask-mine-follows");

        // the topics I follow; unfollowing one removes it
        Fragment follows = page(wb, 0);
        AppDriver.waitFor(() -> rows(list(follows.getView(), R.id.lv_cj)).contains("老旧小区加装电梯怎么申请？"));
        assertTrue(rows(list(follows.getView(), R.id.lv_cj)).contains("老旧小区加装电梯怎么申请？"));
        confirmOnFirstRow(follows, R.id.iv_del);
        AppDriver.waitFor(() -> !rows(list(follows.getView(), R.id.lv_cj)).contains("老旧小区加装电梯怎么申请？"));
        assertFalse(rows(list(follows.getView(), R.id.lv_cj)).contains("老旧小区加装电梯怎么申请？"));
        // The unfollow is also checked on the server, through the followed-topics endpoint.
        assertFalse(served("follows", "userid=1&pagenow=1").contains("老旧小区加装电梯怎么申请？"));

        // the topics I created: edit opens the editor with its id, delete removes it
        Fragment created = page(wb, 1);
        AppDriver.show(wb, "ask-mine-created");
        ListView list = list(created.getView(), R.id.lv_cj);
        AppDriver.waitFor(() -> rows(list).contains("小区停车难怎么解决？"));
        assertTrue(rows(list).contains("小区停车难怎么解决？"));
        list.getChildAt(1).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(wb).getNextStartedActivity();
        assertEquals(AskUpdateActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button passes the row's topic id, 11013, to the editor.
        assertEquals("11013", edit.getStringExtra("topicid"));
        confirmOnFirstRow(created, R.id.iv_del);
        AppDriver.waitFor(() -> !rows(list(created.getView(), R.id.lv_cj)).contains("小区停车难怎么解决？"));
        assertFalse(rows(list(created.getView(), R.id.lv_cj)).contains("小区停车难怎么解决？"));
        // After delete the topic is gone from the server's list of the user's topics as well as
        // from the page.
        assertFalse(served("mine", "userid=1&pagenow=1").contains("小区停车难怎么解决？"));
    }

    @Test
    public void olderMyQaScreensListMyTopics() throws Exception {
        login();
        // Both older screens must list the user's topics and offer the same create button.
        for (Class<?> older : new Class<?>[]{AskMineActivity.class, CollectionListActivity.class}) {
            Activity a = start(older, null);
            AppDriver.waitFor(() -> rows(list(a.getWindow().getDecorView(), R.id.lv_cj)).contains("小区停车难怎么解决？"));
            assertTrue(older + " " + AppDriver.visibleTexts(a), rows(list(a.getWindow().getDecorView(), R.id.lv_cj)).contains("小区停车难怎么解决？"));
            AppDriver.show(a, "ask-older-" + older.getSimpleName());
            AppDriver.click(a, R.id.tv_wycj);
            assertEquals(AskCreateActivity.class.getName(), nextScreen(a));
        }
    }

    @Test
    public void swipingBackToTheTopicsChannelShowsEachTopicOnce() throws Exception {
        TopNewsActivity host = FeedChannelsTest.openNewsTab();
        ListView list = list(FeedChannelsTest.openChannel(host, "问吧").getView(), R.id.mListView);
        AppDriver.waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        // Keeps the first adapter so the wait below can tell when a new one has replaced it.
        Object shown = list.getAdapter();
        // Switching to another channel and back makes the Q&A channel load its list again.
        FeedChannelsTest.openChannel(host, "发布");
        ListView again = list(FeedChannelsTest.openChannel(host, "问吧").getView(), R.id.mListView);
        AppDriver.waitFor(() -> again.getAdapter() != null && again.getAdapter() != shown);
        // Exactly 10 rows, not 20, shows that page 1 was not appended a second time on return.
        assertEquals(10, again.getAdapter().getCount() - again.getHeaderViewsCount() - again.getFooterViewsCount());
    }
}
