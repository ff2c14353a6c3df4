/*
 * Robolectric tests that drive the main TabActivity through its bottom bar. Before each test the
 * server is started and the main screen is opened. A test clicks a tab button, then compares the
 * tab with the rows the server itself returns for the same request. Taps are checked through the
 * next Intent recorded on the main activity. Login is the one screen the tests start themselves,
 * to finish a sign-in. AppDriver.endRequests runs after every test.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.Setting;
import com.solsalia.precom.activity.ShopListActivity;
import com.solsalia.precom.activity.SignActivity;
import com.solsalia.precom.activity.StretchActivity;
import com.solsalia.precom.activity.UserActivity_new;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.VideoPlayerActivity;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.clh.ClhMainActivity;
import com.solsalia.precom.activity.dsp.DspFragmentActivity;
import com.solsalia.precom.activity.mine.CollectionFragmentActivity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.school.activity.SchoolLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Video, Short-video and Mine tabs of the main screen, opened from its bottom bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    /**
     * The main TabActivity, opened fresh before each test. The tests read started Intents from
     * this activity's shadow, including those fired from inside its child tabs.
     */
    private Activity main;

    @Before
    public void openMain() throws Exception {
        // Started first, so the server is already running when the main screen is opened and its
        // tabs send their first requests.
        AppDriver.startServer();
        main = AppDriver.openMain();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * Clicks a bottom-bar button and pumps 2000 ms so the tab can be created and answered. It then
     * returns the TabActivity's current child activity, which is the screen of that tab.
     */
    private Activity tab(int button) {
        click(main, button);
        AppDriver.pump(2000);
        return ((TabActivity) main).getCurrentActivity();
    }

    /** The rows the stand-in serves for the endpoint PATH asked with QUERY. */
    private List<JSONObject> served(int path, String query) throws Exception {
        // Posts QUERY to the endpoint whose URL is the string resource PATH and returns its
        // "datas" array as JSON objects. Assertions then compare the screen with exactly what the
        // server sends, not with rows written into the test.
        return JSON.parseObject(AppDriver.post(main.getString(path), query)).getJSONArray("datas").toJavaList(JSONObject.class);
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the Intent it returns. Each call therefore takes one
        // recorded start, and every tap under test must be matched by one call.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void videoTabShowsLivesThenPictureTextLives() throws Exception {
        // ll_tab03 must show a VideoPlayerActivity.
        Activity video = tab(R.id.ll_tab03);
        assertTrue(video instanceof VideoPlayerActivity);
        assertEquals(Welcome.toph, video.findViewById(R.id.ll_ztl).getLayoutParams().height); // the tabs sit below the status bar
        List<JSONObject> lives = served(R.string.getRoughLiveEventList, "pagenow=1");
        List<JSONObject> teletexts = served(R.string.teletextList, "pagenow=1");
        // Waits until every served live name is on screen. The first teletext title must still be
        // absent, which shows that the first page holds the live list.
        AppDriver.waitFor(() -> lives.stream().allMatch(live -> AppDriver.visibleTexts(video).contains(live.getString("name"))));
        List<String> seen = AppDriver.visibleTexts(video);
        for (JSONObject live : lives) assertTrue(seen.contains(live.getString("name")));
        assertFalse(seen.contains(teletexts.get(0).getString("title")));

        ViewPager pager = video.findViewById(R.id.mViewPager_video);
        // Taps row 0 of the list on the pager's first page. The Intent must name
        // VideoActivity2_zbtwByTx and carry that row's rtmpurl as "videoPath".
        tapRow(((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.live_fragment)).getRefreshableView(), 0);
        Intent player = nextStarted();
        assertEquals(VideoActivity2_zbtwByTx.class.getName(), player.getComponent().getClassName());
        assertEquals(lives.get(0).getString("rtmpurl"), player.getStringExtra("videoPath"));

        // tv_twzb moves the pager to page 1. The test waits there until every teletext title has
        // been rendered.
        click(video, R.id.tv_twzb);
        AppDriver.waitFor(() -> teletexts.stream().allMatch(live -> AppDriver.visibleTexts(video).contains(live.getString("title"))));
        assertEquals(1, pager.getCurrentItem());
        seen = AppDriver.visibleTexts(video);
        for (JSONObject live : teletexts.subList(0, 3)) assertTrue(seen.contains(live.getString("title"))); // the rows on screen

        // The row's LiveEntity travels as a Serializable extra under "live". Its id is compared
        // with the served row's integer "id".
        tapRow(((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.live_fragment)).getRefreshableView(), 0);
        Intent room = nextStarted();
        assertEquals(LiveNewsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(teletexts.get(0).getIntValue("id"), ((LiveEntity) room.getSerializableExtra("live")).getId());
    }

    @Test
    public void shortVideoTabShowsServedVideos() throws Exception {
        // ll_tab04 must show DspFragmentActivity, filled from the getVideoList endpoint.
        Activity dsp = tab(R.id.ll_tab04);
        assertTrue(dsp instanceof DspFragmentActivity);
        List<JSONObject> videos = served(R.string.getVideoList, "pagenow=1");
        AppDriver.waitFor(() -> videos.stream().allMatch(v -> AppDriver.visibleTexts(dsp).contains(v.getString("name"))));
        List<String> seen = AppDriver.visibleTexts(dsp);
        for (JSONObject v : videos) assertTrue(seen.contains(v.getString("name")));

        // Row 0 must start VideoActivity_short with the served "sourceurl" as "videoPath" and the
        // served id as a String extra "id".
        tapRow(((PullToRefreshListView) dsp.findViewById(R.id.video_fragment)).getRefreshableView(), 0);
        Intent player = nextStarted();
        assertEquals(VideoActivity_short.class.getName(), player.getComponent().getClassName());
        assertEquals(videos.get(0).getString("sourceurl"), player.getStringExtra("videoPath"));
        assertEquals(videos.get(0).getString("id"), player.getStringExtra("id"));
    }

    @Test
    public void mineTabLogsInThroughLoginAndOpensUserEntries() throws Exception {
        // ll_tab05 must be UserActivity_new. As a guest its tv_name shows the not-logged-in
        // prompt.
        Activity mine = tab(R.id.ll_tab05);
        assertTrue(mine instanceof UserActivity_new);
        TextView name = mine.findViewById(R.id.tv_name);
        assertEquals("亲！你还没有登录喔~", name.getText().toString());

        // ll_userlogin only records an Intent. The test starts Login from that Intent, fills
        // phone, password and the checkbox, and clicks login_btnLogin.
        click(mine, R.id.ll_userlogin);
        Intent toLogin = nextStarted();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        Activity login = AppDriver.start(toLogin);
        ((EditText) login.findViewById(R.id.login_etPhoneNum)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login_btnLogin).performClick();
        AppDriver.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // A successful sign-in finishes Login with result code 7.
        assertEquals(7, shadowOf(login).getResultCode());

        // away and back: the Mine tab rebuilds its header from the login that Login stored
        tab(R.id.ll_tab01);
        // The same tv_name view captured before the login is expected to change to the user's
        // name. So the Mine activity is re-entered, not replaced.
        tab(R.id.ll_tab05);
        AppDriver.waitFor(() -> name.getText().toString().equals("张明"));
        assertEquals("张明", name.getText().toString());
        // After the login, rl_wdsc starts CollectionFragmentActivity, whereas for a guest the
        // table below expects Login.
        click(mine, R.id.rl_wdsc);
        assertEquals(CollectionFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineEntriesOpenTheirScreensOrLoginForAGuest() throws Exception {
        Activity mine = tab(R.id.ll_tab05);
        // Pairs of view id and the activity a guest's click must start. The last six entries need
        // a login, so all of them lead to Login.
        Object[][] routes = {
                {R.id.tv_sz, Setting.class}, {R.id.tv_qd, SignActivity.class}, {R.id.rl_jfrw, SignActivity.class},
                {R.id.rl_jfsc, ShopListActivity.class}, {R.id.rl_xyrk, SchoolLoginActivity.class},
                {R.id.rl_huodong, StretchActivity.class}, {R.id.rl_cailianhao, ClhMainActivity.class},
                {R.id.rl_wddy, Login.class}, {R.id.rl_wdsc, Login.class}, {R.id.rl_wdwb, Login.class},
                {R.id.rl_yqm, Login.class}, {R.id.tv_xx, Login.class}, {R.id.iv_photo, Login.class}};
        for (Object[] route : routes) {
            click(mine, (Integer) route[0]);
            Intent next = nextStarted();
            // The view's resource entry name is the failure message, so a wrong route names the
            // tapped view. A click that starts nothing leaves next null and fails at getComponent.
            assertEquals(mine.getResources().getResourceEntryName((Integer) route[0]),
                    ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
    }
}
