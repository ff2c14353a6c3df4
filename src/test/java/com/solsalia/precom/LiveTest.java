/*
 * Logs users in through AppDriver, opens video and live screens from the main screen's video tabs
 * or by direct intents, and checks them against the local server. It covers play sources,
 * comments, collecting, sharing, the order of picture-text updates, Inke relays and countdowns.
 * fromVideoTab and at find a row by index or by room title, because rooms made by other tests can
 * shift positions. field reads private player state by reflection, and toast and shows wait before
 * they assert. Each test starts the server first and ends requests afterwards, and fromVideoTab
 * keeps the main activity in main so the screen it starts can be followed.
 */
package com.solsalia.precom;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.YinkeLiveActivity;
import com.solsalia.precom.activity.SurfaceActivity1;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.YiLiveActivity;
import com.solsalia.precom.entity.LiveDetailEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.util.SPUtils;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video and live: watching lives, replays and short videos, picture-text rooms, Inke lives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {

    /**
     * The main screen opened by fromVideoTab, kept so that the screen it starts can be followed.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    static void login(String account) throws Exception {
        // Every test account logs in with the same password.
        AppDriver.login(account, "123456");
    }

    /** Waits (a busy machine answers slowly) until the latest toast is EXPECTED. */
    static void toast(String expected) {
        AppDriver.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Asserting after the wait reports the actual latest toast when the expected one never
        // came.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Whether TEXT comes to be shown on the screen, waiting for a busy machine. */
    static boolean shows(Activity a, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(a).contains(text));
        // Returns a result instead of asserting, so callers wrap it in assertTrue.
        return AppDriver.visibleTexts(a).contains(text);
    }

    /** A private field of a stand-in (the player keeps its source and play state). */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself and not its superclasses, so
        // NAME must be declared on that exact class.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The screen the tab TAB of the main screen opens on tapping row ROW (or the room titled ROW) of its list LIST (page PAGE). */
    private Activity fromVideoTab(int tab, int page, int list, Object row) throws Exception {
        main = AppDriver.openMain();
        click(main, tab);
        // The tab click switches the host's current activity, and the pump gives that activity
        // time to start.
        AppDriver.pump(2000);
        Activity shown = ((TabActivity) main).getCurrentActivity();
        ViewPager pager = shown.findViewById(R.id.mViewPager_video);
        // The second page is reached by tapping the picture-text tab rather than by swiping the
        // pager.
        if (page > 0) {
            click(shown, R.id.tv_twzb);
            AppDriver.pump(2000);
        }
        // With no video pager the list is searched in the whole window; otherwise it is taken from
        // the pager child at index PAGE.
        ListView rows = ((PullToRefreshListView) (pager == null ? shown.getWindow().getDecorView() : pager.getChildAt(page))
                .findViewById(list)).getRefreshableView();
        // Waits until the list holds more items than the wanted position plus one; for a title not
        // yet listed at returns the count, so the condition stays false until the room appears.
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > at(rows, row) + 1);
        tapRow(rows, at(rows, row));
        return AppDriver.followNext(main);
    }

    /** ROW, or the row of LIST that shows the room titled ROW (rooms created by other tests come first); past the end while none does. */
    private static int at(ListView list, Object row) {
        // Only a String row starts the search; an Integer row skips the loop and comes back
        // unchanged.
        for (int i = 0; row instanceof String && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Adapter positions include header views, so the header count is subtracted to give
            // the data row index that tapRow takes.
            if (item instanceof LiveEntity && row.equals(((LiveEntity) item).getTitle())) return i - list.getHeaderViewsCount();
        }
        return row instanceof String ? list.getAdapter().getCount() : (Integer) row;
    }

    @Test
    public void watchLiveWithFeedCommentCollectShare() throws Exception {
        login("13800000001");
        Activity player = fromVideoTab(R.id.ll_tab03, 0, R.id.live_fragment, 0);
        AppDriver.pump(2000);
        assertTrue(player instanceof VideoActivity2_zbtwByTx);
        Object view = player.findViewById(R.id.superVodPlayerView);
        // Off Wi-Fi the source stays null until the user agrees to play.
        assertEquals(null, field(view, "model")); // off Wi-Fi it asks first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once READ_PHONE_STATE is granted, tapping continue sets the live's RTMP source and
        // starts playing.
        click(player, R.id.tv_goon);
        assertEquals("rtmp://127.0.0.1/live/event1", ((SuperPlayerModel) field(view, "model")).url);
        assertEquals(true, field(view, "playing"));
        AppDriver.show(player, "live_player");
        assertTrue(shows(player, "欢迎收看开工仪式直播"));

        ((EditText) player.findViewById(R.id.liveDetail_etInputComm)).setText("开工大吉");
        click(player, R.id.liveDetail_btnSubmit);
        toast("评论成功");
        assertTrue(shows(player, "开工大吉"));

        // rl_tlive switches to the picture-text updates, where the served post must appear.
        player.findViewById(R.id.rl_tlive).performClick();
        AppDriver.pump(500);
        assertTrue(shows(player, "首批项目集中签约"));

        // The Mine query for collected short videos (type 1) of user 1, signed with the sn of the
        // stored login user.
        String mine = "type=1&pagenow=1&userid=1&sn=" + JSON.parseObject(SPUtils.get(player).getString("loginUser", "")).getString("sn");
        String videos = AppDriver.post(player.getString(R.string.myCollect), mine);
        click(player, R.id.iv_wytw_sc);
        AppDriver.waitFor(() -> "1".equals(field(player, "iscollect")));
        assertEquals("1", field(player, "iscollect"));
        // Collecting a live must leave the short-video collection as it was before the tap.
        assertEquals(videos, AppDriver.post(player.getString(R.string.myCollect), mine)); // a live is no short video of Mine's
        click(player, R.id.iv_share);
        toast("分享成功");

        // closed, the player stops counting the time to the live's start
        AppDriver.close(player);
        // midTime is read right after closing and again 2.5 s later; equal values show the
        // countdown no longer changes it.
        Object left = field(player, "midTime");
        Thread.sleep(2500);
        assertEquals(left, field(player, "midTime"));
    }

    @Test
    public void watchShortVideoCollectAndShare() throws Exception {
        login("13800000001");
        Activity player = fromVideoTab(R.id.ll_tab04, 0, R.id.video_fragment, 0);
        AppDriver.pump(1500);
        assertTrue(player instanceof VideoActivity_short);
        Object view = player.findViewById(R.id.superVodPlayerView);
        // The served video gives the expected source URL and title, and its collect flag before
        // the tap.
        JSONObject video = JSON.parseObject(AppDriver.post(player.getString(R.string.getShortVideoById), "id=1&userid=1"));
        assertEquals(video.getString("sourceurl"), ((SuperPlayerModel) field(view, "model")).url);
        assertEquals(true, field(view, "playing"));
        assertTrue(shows(player, video.getString("name")));
        AppDriver.show(player, "short_video");

        click(player, R.id.iv_wytw_sc);
        // The tap toggles the served flag, so 0 becomes 1 and 1 becomes 0, which is 1 minus the
        // original value.
        AppDriver.waitFor(() -> JSON.parseObject(AppDriver.post(player.getString(R.string.getShortVideoById), "id=1&userid=1")).getIntValue("iscollect")
                == 1 - video.getIntValue("iscollect"));
        String served = AppDriver.post(player.getString(R.string.getShortVideoById), "id=1&userid=1");
        assertEquals(1 - video.getIntValue("iscollect"), JSON.parseObject(served).getIntValue("iscollect"));
        click(player, R.id.iv_wytw_share);
        toast("分享成功");
    }

    /** The contents of the updates a room's list shows, top to bottom. */
    private static List<String> posts(ListView list) {
        // Waits until at least one data item sits between the headers and footers.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<String> out = new ArrayList<>();
        // Adapter positions from the header count up to the count minus the footers are the data
        // items; each is cast to LiveDetailEntity.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((LiveDetailEntity) list.getAdapter().getItem(i)).getContent());
        }
        return out;
    }

    @Test
    public void pictureTextRoomOrderCommentShareAndClip() throws Exception {
        login("13800000001");
        Activity room = fromVideoTab(R.id.ll_tab03, 1, R.id.live_fragment, "人大会议开幕图文直播");
        AppDriver.pump(2000);
        assertTrue(room instanceof LiveNewsActivity);
        AppDriver.show(room, "live_room");
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_max)).getRefreshableView();
        List<String> shown = posts(list);
        assertEquals("倒序", ((TextView) room.findViewById(R.id.tv_px)).getText().toString());
        // In the initial order the clip post comes first.
        assertEquals("/upload/clip4003.mp4", shown.get(0));
        room.findViewById(R.id.rl_px).performClick();
        // Tapping the order button reloads the list; once it differs from the first list, it must
        // be that list reversed, with the button reading 正序.
        AppDriver.waitFor(() -> !posts(list).equals(shown));
        List<String> reversed = posts(list);
        Collections.reverse(reversed);
        assertEquals(shown, reversed);
        assertEquals("正序", ((TextView) room.findViewById(R.id.tv_px)).getText().toString());

        room.findViewById(R.id.rltcomment).performClick();
        AppDriver.pump(300);
        assertTrue(shows(room, "期待大会新举措"));
        ((EditText) room.findViewById(R.id.liveDetail_etInputComm)).setText("现场秩序井然");
        click(room, R.id.liveDetail_btnSubmit);
        toast("评论成功");
        // The comment must reach the server's list for live 1, not only the screen.
        assertTrue(AppDriver.post(room.getString(R.string.commList), "liveid=1").contains("现场秩序井然"));
        assertTrue(shows(room, "现场秩序井然"));

        click(room, R.id.top_img);
        toast("分享成功");

        room.findViewById(R.id.rl_tlive).performClick();
        // Back on the updates, scrolling to the end brings the clip's row into view, and the first
        // shown play button is taken as the clip's.
        list.setSelection(list.getCount() - 1);
        AppDriver.pump(300);
        View clip = null;
        for (int i = 0; i < list.getChildCount() && clip == null; i++) {
            View play = list.getChildAt(i).findViewById(R.id.chatting_status_btn);
            if (play != null && play.isShown()) clip = play;
        }
        clip.performClick();
        Activity surface = AppDriver.followNext(room);
        assertTrue(surface instanceof SurfaceActivity1);
        AppDriver.show(surface, "clip_player");
        VideoView video = surface.findViewById(R.id.surface);
        // The clip's relative path from the post is played with the server root put in front.
        assertEquals(System.getProperty("server.root") + "/upload/clip4003.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void inkeLiveOpensItsRoomOnTheHost() throws Exception {
        login("13800000001");
        // Clearing the logs first means only this test's SDK lines are searched.
        ShadowLog.clear();
        Activity yi = fromVideoTab(R.id.ll_tab03, 1, R.id.live_fragment, "映客直播：非遗夜市");
        assertTrue(yi instanceof YiLiveActivity);
        // Passes only when the relay screen is finishing and the InKeSdkPluginAPI log holds the
        // start line for room 1558001.
        AppDriver.waitFor(() -> yi.isFinishing() && ShadowLog.getLogsForTag("InKeSdkPluginAPI").stream().anyMatch(item -> item.msg.equals("start live 1558001 as 1")));
        assertTrue(yi.isFinishing());
        boolean opened = false;
        // The logs are scanned again after the wait so that the assertion below states the result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InKeSdkPluginAPI")) {
            opened |= item.msg.equals("start live 1558001 as 1");
        }
        assertTrue(opened);
    }

    @Test
    public void commentsNeedTextAndLoginAndABannedUserIsRefused() throws Exception {
        // Without a login, both submitting a comment and collecting start Login instead.
        Activity player = fromVideoTab(R.id.ll_tab03, 0, R.id.live_fragment, 0);
        click(player, R.id.liveDetail_btnSubmit);
        assertEquals(Login.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        click(player, R.id.iv_wytw_sc); // collecting asks for a login too
        assertEquals(Login.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        click(player, R.id.liveDetail_btnSubmit);
        // Logged in but with an empty input, the submit is refused with the empty-comment toast.
        toast("评论内容不能为空");

        // a pushed live (push type 5) where user 1 is banned
        Activity room = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LiveNewsActivity.class)
                .putExtra("isFromMain", true).putExtra("liveid", 4002));
        AppDriver.pump(2000);
        room.findViewById(R.id.rltlivedetails).performClick();
        AppDriver.pump(300);
        assertTrue(shows(room, "社区义诊图文直播"));
        room.findViewById(R.id.rltcomment).performClick();
        ((EditText) room.findViewById(R.id.liveDetail_etInputComm)).setText("请问几点开始");
        click(room, R.id.liveDetail_btnSubmit);
        toast("已被禁言，可以联系客服");
        // The refused comment must not reach the server's comment list for live 4002.
        assertTrue(!AppDriver.post(room.getString(R.string.commList), "liveid=4002").contains("请问几点开始"));
    }

    /** The live player for the opening ceremony (id 4101), which starts at START (epoch ms, "" when not given). */
    private static Intent ceremony(String start) {
        // Builds the player intent through the activity's own newIntent; only the start time
        // differs between uses.
        return VideoActivity2_zbtwByTx.newIntent(RuntimeEnvironment.getApplication(), "rtmp://127.0.0.1/live/event1", "live", "1", "",
                "4101", "全市重点项目开工仪式", "重点项目集中开工现场直播", "1", start, "4101", "");
    }

    @Test
    public void aLiveStartingSoonEndsItsCountdownAndItsEmptyPictureTextTabOpens() throws Exception {
        String root = System.getProperty("server.root");
        // Nothing listens on port 1, so the picture-text request fails while the player starts;
        // finally restores the root so that later requests reach the server.
        System.setProperty("server.root", "http://127.0.0.1:1"); // the picture-text feed does not come
        Activity player;
        try {
            player = AppDriver.start(ceremony(""));
        } finally {
            System.setProperty("server.root", root);
        }
        click(player, R.id.rl_tlive);
        // With no updates loaded, the empty-state image shows.
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_notw).getVisibility());
        AppDriver.close(player);

        // past its start the countdown ends and, off Wi-Fi, the screen asks as one opened after the start does
        VideoActivity2_zbtwByTx.isgoon = 0; // no earlier choice to play over mobile data
        // A start 2.5 s ahead keeps the countdown visible when the screen opens.
        Activity soon = AppDriver.start(ceremony(String.valueOf(System.currentTimeMillis() + 2500)));
        View countdown = soon.findViewById(R.id.rl_djs);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown runs on real time; after it hides, 1.5 s more and an idle main looper let
        // any pending tick run before the final state is checked.
        AppDriver.waitInRealTime(() -> countdown.getVisibility() == View.GONE);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, countdown.getVisibility());
        // The last countdown digit reads 0, and the off-Wi-Fi prompt shows as it would for a live
        // opened after its start.
        assertEquals("0", ((TextView) soon.findViewById(R.id.tv_djs3)).getText().toString());
        assertEquals(View.VISIBLE, soon.findViewById(R.id.rl_iswifi).getVisibility());
    }

    @Test
    public void inkeHostSharesALiveThroughYinkeLiveActivity() throws Exception {
        // The intent carries the title, text, platform, share URL and an empty image URL, as the
        // Inke host hands them over.
        Activity relay = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), YinkeLiveActivity.class)
                .putExtra("title", "映客直播：非遗夜市").putExtra("text", "主播带你逛夜市").putExtra("platform", "wechat")
                .putExtra("url", System.getProperty("server.root") + "/app/live/shareLive?liveid=4001").putExtra("imgUrl", ""));
        toast("分享成功");
        // The share page of live 4001 must serve the relayed title.
        assertTrue(AppDriver.post("/app/live/shareLive", "liveid=4001").contains("映客直播：非遗夜市"));
    }

    @Test
    public void theFloodRoomOpensFromTheVideoTabAsAPictureTextRoom() throws Exception {
        // The title is read from the server so that the row is found even if another test renamed
        // room 2.
        String title = JSON.parseObject(AppDriver.post(RuntimeEnvironment.getApplication().getString(R.string.LiveById), "liveid=2")).getString("title");
        Activity room = fromVideoTab(R.id.ll_tab03, 1, R.id.live_fragment, title); // 防汛一线图文直播, unless a test renamed it
        assertTrue(room instanceof LiveNewsActivity);
        // The room receives the tapped LiveEntity, whose id must be 2.
        assertEquals(2, ((LiveEntity) room.getIntent().getSerializableExtra("live")).getId());
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_max)).getRefreshableView();
        AppDriver.waitFor(() -> posts(list).contains("南湖大坝水位平稳"));
        assertTrue(posts(list).contains("南湖大坝水位平稳"));
    }

    @Test
    public void aFollowedRoomStillShowsFollowedAfterAPullDown() throws Exception {
        login("13800000001");
        main = AppDriver.openMain();
        click(main, R.id.ll_tab03);
        AppDriver.pump(2000);
        Activity shown = ((TabActivity) main).getCurrentActivity();
        click(shown, R.id.tv_twzb);
        AppDriver.pump(2000);
        // The list sits in the pager's second child, the picture-text page.
        PullToRefreshListView pull = ((ViewPager) shown.findViewById(R.id.mViewPager_video)).getChildAt(1).findViewById(R.id.live_fragment);
        ListView rows = pull.getRefreshableView();
        String title = "人大会议开幕图文直播";
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > at(rows, title) + 1);
        // at gives a data index; adding the headers makes it the adapter position used by
        // setSelection and the child lookup.
        int position = at(rows, title) + rows.getHeaderViewsCount();
        rows.setSelection(position);
        // Child views are indexed from the first visible position, so the position is made
        // relative to it.
        AppDriver.waitFor(() -> rows.getChildAt(position - rows.getFirstVisiblePosition()) != null);
        rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(R.id.focus).performClick();
        toast("关注成功");

        // The adapter held before the refresh shows when the refresh has replaced it.
        Object before = rows.getAdapter();
        pull.setRefreshing();
        AppDriver.waitFor(() -> rows.getAdapter() != before && rows.getChildAt(position - rows.getFirstVisiblePosition()) != null);
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // After the refresh builds a new adapter, the row must still read 已关注, so the follow state
        // has to survive the reload.
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_live_focus)).getText().toString());
    }
}
