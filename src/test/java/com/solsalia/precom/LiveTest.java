package com.solsalia.precom;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.solsalia.precom.AppDriver.click;
import static com.solsalia.precom.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video and live (issue 10): watching lives, replays and short videos, picture-text rooms, Inke lives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {

    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Logs in through the Login screen as AppDriver.login does, waiting longer for a busy machine. */
    static void login(String account) throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        ((EditText) login.findViewById(R.id.login_etPhoneNum)).setText(account);
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login_btnLogin).performClick();
        for (int i = 0; i < 40 && !login.isFinishing(); i++) AppDriver.pump(300);
        assertTrue(login.isFinishing());
    }

    /** A private field of a stand-in (the player keeps its source and play state). */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The screen the tab TAB of the main screen opens on tapping row ROW of its list LIST (page PAGE). */
    private Activity fromVideoTab(int tab, int page, int list, int row) throws Exception {
        main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.pump(1000);
        click(main, tab);
        AppDriver.pump(2000);
        Activity shown = ((TabActivity) main).getCurrentActivity();
        ViewPager pager = shown.findViewById(R.id.mViewPager_video);
        if (page > 0) {
            click(shown, R.id.tv_twzb);
            AppDriver.pump(2000);
        }
        tapRow(((PullToRefreshListView) (pager == null ? shown.getWindow().getDecorView() : pager.getChildAt(page))
                .findViewById(list)).getRefreshableView(), row);
        return AppDriver.followNext(main);
    }

    @Test
    public void watchLiveWithFeedCommentCollectShare() throws Exception {
        login("13800000001");
        Activity player = fromVideoTab(R.id.ll_tab03, 0, R.id.live_fragment, 0);
        AppDriver.pump(2000);
        assertTrue(player instanceof VideoActivity2_zbtwByTx);
        Object view = player.findViewById(R.id.superVodPlayerView);
        assertEquals(null, field(view, "model")); // off Wi-Fi it asks first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(player, R.id.tv_goon);
        assertEquals("rtmp://127.0.0.1/live/event1", ((SuperPlayerModel) field(view, "model")).url);
        assertEquals(true, field(view, "playing"));
        AppDriver.show(player, "live_player");
        assertTrue(AppDriver.visibleTexts(player).contains("欢迎收看开工仪式直播"));

        ((EditText) player.findViewById(R.id.liveDetail_etInputComm)).setText("开工大吉");
        click(player, R.id.liveDetail_btnSubmit);
        AppDriver.pump(2000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleTexts(player).contains("开工大吉"));

        player.findViewById(R.id.rl_tlive).performClick();
        AppDriver.pump(500);
        assertTrue(AppDriver.visibleTexts(player).contains("首批项目集中签约"));

        click(player, R.id.iv_wytw_sc);
        AppDriver.pump(1500);
        assertEquals("1", field(player, "iscollect"));
        click(player, R.id.iv_share);
        AppDriver.pump(500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
