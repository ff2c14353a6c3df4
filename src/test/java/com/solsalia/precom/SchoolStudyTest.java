/*
 * Drives the training school's study flow in a Robolectric app: log in, open a course from my
 * courses, play one of its courseware rows, set the player's elapsed seconds, leave, and then
 * check the toast and the study time the stub server stored. course(), play(), played() and
 * studyAndLeave() must run in that order, and each test builds on the previous screen. The tests
 * share the local study log kept under TodayDate and Studylen with the app, and seed it to test
 * the two-hour daily cap.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.widget.ListView;

import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.SPUtils;

import com.alibaba.fastjson.JSONObject;
import com.solsalia.school.activity.SchoolLiveActivity;
import com.solsalia.school.activity.SchoolMpLiveActivity;
import com.solsalia.school.activity.SchoolStudyActivity;
import com.solsalia.school.activity.SchoolStudyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import static com.solsalia.precom.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Studying in the training school: my courses, a course, its courseware played with the study time recorded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolStudyTest {

    @Before
    public void server() {
        StubServer.stop(); // a fresh store: these tests add study time
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** The course 党的建设总要求专题 opened from my courses. */
    static Activity course() throws Exception {
        // The login comes first, because the study screen is reached from the school home that
        // hub() returns.
        Activity home = SchoolTest.hub();
        click(home, R.id.iv_study);
        Activity mine = AppDriver.followNext(home);
        assertTrue(mine instanceof SchoolStudyActivity);
        ListView courses = SchoolTest.list(mine.getWindow().getDecorView(), R.id.school_list);
        // The list fills from a served answer, so this waits until at least one course row exists
        // past the header rows. Row 0 below is then counted from the first course, not from a
        // header.
        AppDriver.waitFor(() -> courses.getChildCount() > courses.getHeaderViewsCount());
        AppDriver.tapRow(SchoolTest.list(mine.getWindow().getDecorView(), R.id.school_list), 0);
        Activity course = AppDriver.followNext(mine);
        assertTrue(course instanceof SchoolStudyDetailActivity);
        // Runs the looper for 1.5 s so the course screen can load its courseware list before
        // play() reads it.
        AppDriver.pump(1500);
        return course;
    }

    /** Taps the play icon of courseware ROW of the course and opens the player it starts. */
    static Activity play(Activity course, int row) throws Exception {
        ListView wares = SchoolTest.list(course.getWindow().getDecorView(), R.id.school_list);
        // Waits until the wanted row is laid out. For row 1 with one header, at least three
        // children are needed. getChildAt only sees rows that are on screen, so a row far down
        // would never appear.
        AppDriver.waitFor(() -> wares.getChildCount() > wares.getHeaderViewsCount() + row);
        // The tap goes to the row's view with id delete. Tapping the row itself is not used here
        // to start the player.
        wares.getChildAt(wares.getHeaderViewsCount() + row).findViewById(R.id.delete).performClick();
        AppDriver.pump(1500);
        return AppDriver.followNext(course);
    }

    /** Lets the player's study clock read SECONDS, as after that much playing. */
    static void played(Activity player, int seconds) throws Exception {
        // getDeclaredField only looks at fields declared on the player's own class, not inherited
        // ones. A player without an int field count fails here with NoSuchFieldException or
        // IllegalArgumentException.
        java.lang.reflect.Field count = player.getClass().getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(player, seconds);
    }

    /** Plays courseware ROW of the course for SECONDS and leaves the player by its back bar. */
    static Activity studyAndLeave(Activity course, int row, int seconds) throws Exception {
        Activity player = play(course, row);
        // Lets the player start before its count is set, so its own start-up runs first.
        AppDriver.pump(2500);
        played(player, seconds);
        click(player, R.id.top_blck);
        return player;
    }

    @Test
    public void studyAStreamAndTheTimeIsRecorded() throws Exception {
        Activity course = course();
        AppDriver.show(course, "school_course");
        // The list is filled asynchronously, so the wait comes before the assertion.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(course).contains("第二讲 专题辅导（直播回放）"));
        assertTrue(AppDriver.visibleTexts(course).contains("第二讲 专题辅导（直播回放）"));
        Activity player = play(course, 1);
        assertTrue(player instanceof SchoolLiveActivity);
        AppDriver.pump(2500);
        AppDriver.show(player, "school_live");
        // 125 seconds gives the toast "2分钟" below. 125 / 60 = 2 with the remainder dropped, just
        // as 90 seconds gives 1 minute in the MP4 test.
        played(player, 125);
        click(player, R.id.top_blck);
        AppDriver.waitFor(() -> "您本次学习时间为2分钟".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您本次学习时间为2分钟", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        // Row 1 of the server's courseware list is the row that was just played.
        JSONObject ware = SchoolTest.served(R.string.courseList, "command=ware&userId=8001&ucId=8301")
                .getJSONArray("list").getJSONObject(1);
        assertEquals("100%", ware.getString("percent"));
    }

    /** The seconds the stand-in holds for courseware ROW of the course 党的建设总要求专题. */
    static int stored(int row) throws Exception {
        // Reads playSumHour, in seconds, straight from the server, not from what the app shows.
        return SchoolTest.served(R.string.courseList, "command=ware&userId=8001&ucId=8301")
                .getJSONArray("list").getJSONObject(row).getIntValue("playSumHour");
    }

    @Test
    public void studyAnMp4AndTheTimeIsRecorded() throws Exception {
        Activity course = course();
        // Robolectric's media player needs each data source registered before it is prepared. This
        // one is 900000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("server.root") + "/media/school/8201-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(900000, 0));
        Activity player = play(course, 0);
        assertTrue(player instanceof SchoolMpLiveActivity);
        AppDriver.pump(2500);
        AppDriver.show(player, "school_mp");
        played(player, 90);
        click(player, R.id.top_blck);
        AppDriver.waitFor(() -> "您本次学习时间为1分钟".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您本次学习时间为1分钟", ShadowToast.getTextOfLatestToast());
        // The row held 1800 seconds before, so the 90 played seconds are added to it.
        assertEquals(1800 + 90, stored(0));
    }

    @Test
    public void underAMinuteOrPastTheDailyTwoHoursIsNotRecorded() throws Exception {
        Activity course = course();
        // 40 seconds is under a minute, so the app shows a dialog, not a toast, and nothing is
        // stored.
        Activity player = studyAndLeave(course, 1, 40);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("由于学习时间不足一分钟，不予记录成绩！"));

        // Setting today's date makes the saved Studylen count as today's. 7300 s is already past
        // the 7200 s of two hours, so the next 600 s session is refused.
        SPUtils.put(course, "TodayDate", DateTools.getTodayDate());
        SPUtils.put(course, "Studylen", 7300);
        player = studyAndLeave(course, 1, 600);
        AppDriver.waitFor(() -> "今天学习已经超过2小时，请明天再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天学习已经超过2小时，请明天再来", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        // 1140 is the row's earlier value, unchanged by both the 40 s and the 600 s sessions.
        assertEquals(1140, stored(1));
    }

    @Test
    public void theSessionsOfADayAddUpToTheTwoHours() throws Exception {
        Activity course = course();
        // 7000 s is under the two hours, so the first 300 s session below is recorded even though
        // 7000 + 300 = 7300 passes 7200. The limit only refuses the next session.
        SPUtils.put(course, "TodayDate", DateTools.getTodayDate());
        SPUtils.put(course, "Studylen", 7000);
        studyAndLeave(course, 1, 300);
        AppDriver.waitFor(() -> "您本次学习时间为5分钟".equals(ShadowToast.getTextOfLatestToast()));
        studyAndLeave(course, 1, 600);
        AppDriver.waitFor(() -> "今天学习已经超过2小时，请明天再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天学习已经超过2小时，请明天再来", ShadowToast.getTextOfLatestToast());
        // Only the first session reaches the server: 1140 + 300 = 1440.
        assertEquals(1140 + 300, stored(1));
    }

    @Test
    public void playPauseTappedBeforeTheMp4IsReady() throws Exception {
        Activity course = course();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("server.root") + "/media/school/8201-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(900000, 0));
        Activity player = play(course, 0);
        // The tap comes right after the player opens, with no pump, so the MP4 is not yet
        // prepared. The test only requires that the player does not close.
        click(player, R.id.btn_stop);
        AppDriver.pump(2500);
        assertFalse(player.isFinishing());
    }
}
