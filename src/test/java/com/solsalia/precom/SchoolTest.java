/*
 * Drives the training school screens in a Robolectric app against a stub server that restarts
 * empty before each test. The helpers log in, read and tap views, choose from pickers and menus,
 * and read the server's answers, and the tests chain them from the school home to each feature.
 * Check-in tests change the default time zone so the app and the server see a chosen local hour.
 * The zone is put back after each test, and a toast is reset before any wait that needs a new one.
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
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.activity.SchoolCommandInfoActivity;
import com.solsalia.school.activity.SchoolJycfJumpTo;
import com.solsalia.school.activity.SchoolJyfcActivity;
import com.solsalia.school.activity.SchoolLoginActivity;
import com.solsalia.school.activity.SchoolfbActivity;
import com.solsalia.school.activity.SchoolfbDetailActivity;
import com.solsalia.school.activity.SchoolpxActivity;
import com.solsalia.school.activity.SchoolQdActivity;
import com.solsalia.school.activity.SchoolQjActivity;
import com.solsalia.school.activity.SchoolSelectDetailActivity;
import com.solsalia.school.activity.SchoolSelecltActivity;
import com.solsalia.school.activity.SchoolStudyActivity;
import com.solsalia.school.activity.SchoolStudyFileActivity;
import com.solsalia.school.activity.SchoolStudyFileDActivity;
import com.solsalia.school.activity.SchoolUserActivity;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.solsalia.precom.AppDriver.click;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The training school (学苑): login, credits, courses, study, archive, check-in and leave, classes, showcase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolTest {

    @Before
    public void server() {
        StubServer.stop(); // a fresh store: these tests choose courses, check in and ask for leave
        AppDriver.startServer();
    }

    /**
     * Captured once when the class loads, before any test calls localTime(), so clock() always
     * restores the zone that held at the start.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    @After
    public void clock() {
        // Without this, a zone set by a check-in test would carry into later tests and shift their
        // times.
        TimeZone.setDefault(ZONE);
    }

    /** Makes the local time of day (app and stand-in alike) about HOUR:05 by choosing the time zone. */
    static void localTime(int hour) {
        // The current UTC time of day in ms, minutes included and seconds dropped.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 3600000 + utc.get(Calendar.MINUTE) * 60000;
        // The offset that moves the current UTC time to HOUR:05, wrapped into 0..24 h. For
        // example, at 10:30 UTC, hour 13 gives 47100000 − 37800000 = 9300000, which is +2:35.
        int offset = Math.floorMod(hour * 3600000 + 300000 - now, 86400000);
        // Offsets past 12 h are turned negative so they stay in a usable range. For example, hour
        // 19 at 02:00 UTC gives 61500000, so −24900000 (−6:55), which is 19:05 of the previous
        // day.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "school-test"));
    }

    /** Taps 确定 on the picker on show, leaving its selection. */
    static void confirmPicker() {
        // Looks for the 确定 text in the latest dialog's own view tree, so a picker must be on show.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.pump(100);
    }

    /**
     * A depth-first search that taps the first TextView whose whole text equals TEXT, in child
     * order. If performClick() returns false, the search goes on in the following siblings.
     */
    private static boolean tapText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (tapText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Fills the school login form and taps 登录; the screen it started, or null. */
    static Activity login(Activity form, String user, String password) throws Exception {
        ((EditText) form.findViewById(R.id.login_Username)).setText(user);
        ((EditText) form.findViewById(R.id.login_Pwd)).setText(password);
        // Without the reset, the wait below could pass on the toast of an earlier login and return
        // before this one is answered.
        ShadowToast.reset();
        click(form, R.id.login_btnLogin);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the answer, or the form's own check
        // A failed login starts no screen, so null tells the caller the form stayed.
        return shadowOf(form).peekNextStartedActivity() == null ? null : AppDriver.followNext(form);
    }

    /** The school home after a login as trainee zhangming. */
    static Activity hub() throws Exception {
        // The login screen is started directly, without going through the main tabs.
        return login(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SchoolLoginActivity.class)), "zhangming", "123456");
    }

    /** The stand-in's answer to a school endpoint. */
    static JSONObject served(int path, String query) throws Exception {
        // The endpoint path comes from a string resource, so the tests post to the same address
        // the app uses.
        return JSON.parseObject(AppDriver.post(RuntimeEnvironment.getApplication().getString(path), query));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until view ID of A shows TEXT (a served answer). */
    static void waitForText(Activity a, int id, String text) {
        // Polls the view's text and assumes the view is a TextView.
        AppDriver.waitFor(() -> text(a, id).equals(text));
    }

    @Test
    public void logInFromTheMineTabAndKeepTheLogin() throws Exception {
        Activity main = AppDriver.openMain();
        click(main, R.id.ll_tab05);
        AppDriver.pump(2000);
        // The mine tab is a child activity of the TabActivity, so its views are reached through
        // getCurrentActivity().
        Activity mine = ((TabActivity) main).getCurrentActivity();
        click(mine, R.id.rl_xyrk);
        Activity form = AppDriver.followNext(mine);
        assertTrue(form instanceof SchoolLoginActivity);
        AppDriver.show(form, "school_login");

        Activity home = login(form, "zhangming", "123456");
        assertTrue(home instanceof SchoolUserActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The saved login is JSON whose list object holds the user id, and the test checks 8001.
        String kept = SPUtils.get(form).getString("schoolLoginUser", "");
        assertEquals("8001", JSON.parseObject(kept).getJSONObject("list").getString("userId"));
        waitForText(home, R.id.menuFragment_tvUserName, "张明");
        assertEquals("张明", text(home, R.id.menuFragment_tvUserName));
        AppDriver.show(home, "school_home");
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        Activity form = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SchoolLoginActivity.class));
        // Each refused login returns null and leaves its own toast: first the server's answer to a
        // wrong password, then the form's own checks.
        assertNull(login(form, "zhangming", "12345"));
        assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        // A blank password is refused by the form, so its check looks at trimmed text, not only
        // empty text.
        assertNull(login(form, "zhangming", " "));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(login(form, "", "123456"));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // After three refusals the form is still open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void creditsAndHoursComeFromTheStudyRecords() throws Exception {
        Activity home = hub();
        // Both numbers come from served records, so the test waits for them before asserting.
        AppDriver.waitFor(() -> text(home, R.id.tv_text).equals("0") && text(home, R.id.tv_text_two).equals("5"));
        // required 4 + 2 credits, earned 0; hours 10:00:00 + 05:00:00 required, 00:49:00 + 0 earned
        assertEquals("0", text(home, R.id.tv_text));
        assertEquals("5", text(home, R.id.tv_text_two));
        click(home, R.id.iv_progress);
        Activity info = AppDriver.followNext(home);
        assertTrue(info instanceof SchoolCommandInfoActivity);
        // Waits for all six texts together, because they may arrive at different times.
        AppDriver.waitFor(() -> text(info, R.id.tv_bx_xf).equals("必修: 4") && text(info, R.id.tv_xx_xf).equals("选修: 2")
                && text(info, R.id.tv_wc_bx_xf).equals("必修: 0") && text(info, R.id.tv_bx_xs).equals("必修: 10:00:00")
                && text(info, R.id.tv_wc_bx_xs).equals("必修: 00:49:00") && text(info, R.id.xf_isok).equals("不合格"));
        AppDriver.show(info, "school_credits");
        assertEquals("必修: 4", text(info, R.id.tv_bx_xf));
        assertEquals("选修: 2", text(info, R.id.tv_xx_xf));
        assertEquals("必修: 0", text(info, R.id.tv_wc_bx_xf));
        assertEquals("必修: 10:00:00", text(info, R.id.tv_bx_xs));
        assertEquals("必修: 00:49:00", text(info, R.id.tv_wc_bx_xs));
        assertEquals("不合格", text(info, R.id.xf_isok));
    }

    /** The list inside a pull-to-refresh list of the screen. */
    static ListView list(android.view.View root, int id) {
        // The id names the PullToRefreshListView wrapper, and getRefreshableView() returns the
        // ListView inside it, header rows included.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void chooseACourseByCategoryThenItIsInMyCourses() throws Exception {
        Activity home = hub();
        click(home, R.id.iv_class);
        Activity select = AppDriver.followNext(home);
        assertTrue(select instanceof SchoolSelecltActivity);
        // Page 0 of the pager holds the first category, and the wait is for its list to fill.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list(((ViewPager) select.findViewById(R.id.school_mViewPager)).getChildAt(0), R.id.scrollView))
                .contains("公文写作与处理"));
        AppDriver.show(select, "school_select");
        ViewPager pager = (ViewPager) select.findViewById(R.id.school_mViewPager);
        ListView courses = list(pager.getChildAt(0), R.id.scrollView);
        // 必修课 without the course already chosen this year
        assertTrue(AppDriver.visibleTexts(courses).contains("公文写作与处理"));
        // The course already chosen for this trainee is left out of the list.
        assertFalse(AppDriver.visibleTexts(courses).contains("党的建设总要求专题"));

        // Row 1 counts from the first course after the headers.
        AppDriver.tapRow(courses, 1);
        Activity detail = AppDriver.followNext(select);
        assertTrue(detail instanceof SchoolSelectDetailActivity);
        AppDriver.waitFor(() -> text(detail, R.id.tv_study_name).equals("课程名称: 公文写作与处理") && text(detail, R.id.tv_class_a).equals("1分"));
        AppDriver.show(detail, "school_select_detail");
        assertEquals("课程名称: 公文写作与处理", text(detail, R.id.tv_study_name));
        assertEquals("1分", text(detail, R.id.tv_class_a));

        ((CheckBox) courses.getChildAt(courses.getHeaderViewsCount() + 1).findViewById(R.id.cb_select)).setChecked(true);
        // Ticking a box updates the count of chosen courses shown next to the submit button.
        assertEquals("(1)", text(select, R.id.tv_cob));
        click(select, R.id.btn_cobs);
        // Polls the server's self list until the chosen course is stored, so the check does not
        // depend on the app's own refresh.
        AppDriver.waitFor(() -> served(R.string.courseList, "command=self&userId=8001").toJSONString().contains("公文写作与处理"));
        // The home screen is still open behind the others, so it can be tapped again to reach my
        // courses.
        click(home, R.id.iv_study);
        Activity mine = AppDriver.followNext(home);
        assertTrue(mine instanceof SchoolStudyActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(mine).contains("公文写作与处理"));
        assertTrue(AppDriver.visibleTexts(mine).contains("公文写作与处理"));

        // the same course chosen again is refused
        click(select, R.id.btn_cobs);
        // The select screen is still open, and submitting the same choice again is refused by the
        // server.
        AppDriver.waitFor(() -> "有重复选课记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("有重复选课记录", ShadowToast.getTextOfLatestToast());
    }

    /** Picks row ROW of the list in the menu dialog on show. */
    static void pickFromMenu(int row) {
        // Child 0 of the dialog's content is its layout, whose child 1 is the ListView. This fixed
        // path breaks if the menu layout changes.
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) content.getChildAt(1)).performItemClick(null, row, row);
        // A null view is passed to performItemClick, so the row's listener must rely only on its
        // position.
        AppDriver.pump(1500);
    }

    @Test
    public void studyArchiveByYearAndARecordsDetails() throws Exception {
        Activity home = hub();
        click(home, R.id.iv_file);
        Activity archive = AppDriver.followNext(home);
        assertTrue(archive instanceof SchoolStudyFileActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list(archive.getWindow().getDecorView(), R.id.school_list)).contains("马克思主义基本原理导读")
                && text(archive, R.id.tv_text).equals("6") && text(archive, R.id.text_ok).equals("不合格"));
        AppDriver.show(archive, "school_archive");
        ListView courses = list(archive.getWindow().getDecorView(), R.id.school_list);
        assertTrue(AppDriver.visibleTexts(courses).contains("马克思主义基本原理导读"));
        assertEquals("6", text(archive, R.id.tv_text));
        assertEquals("不合格", text(archive, R.id.text_ok));

        AppDriver.tapRow(courses, -1); // the header above the rows is no record
        // A tap on the header row must not open any screen.
        assertNull(shadowOf(archive).peekNextStartedActivity());
        AppDriver.tapRow(courses, 0);
        Activity record = AppDriver.followNext(archive);
        assertTrue(record instanceof SchoolStudyFileDActivity);
        ListView wares = list(record.getWindow().getDecorView(), R.id.school_list);
        // Needs at least two courseware rows past the headers before row 1 is tapped.
        AppDriver.waitFor(() -> wares.getChildCount() > wares.getHeaderViewsCount() + 1);
        // Tapping row 1 shows its details in place, in the same list that the next lines read.
        AppDriver.tapRow(wares, 1);
        AppDriver.show(record, "school_archive_record");
        List<String> shown = AppDriver.visibleTexts(wares);
        assertTrue(shown.contains("需要完成： 00:20:00"));
        assertTrue(shown.contains("已完成： 00:19:00"));
        assertTrue(shown.contains("完成进度： 95%"));

        // Opens the year menu. Row 9 is picked, and the query button applies it.
        click(archive, R.id.select_year);
        pickFromMenu(9);
        click(archive, R.id.isSelect);
        // The year title, the earned credits and the list change together once the new year's
        // answer arrives.
        AppDriver.waitFor(() -> text(archive, R.id.select_year).equals("2018年学习档案") && text(archive, R.id.tv_text_wc).equals("1.0")
                && AppDriver.visibleTexts(courses).contains("领导干部依法行政"));
        assertEquals("2018年学习档案", text(archive, R.id.select_year));
        assertEquals("1.0", text(archive, R.id.tv_text_wc));
        assertTrue(AppDriver.visibleTexts(courses).contains("领导干部依法行政"));
    }

    /** Today's check-in record of trainee 8001 in the class 8501, as the stand-in holds it. */
    static JSONObject signs() throws Exception {
        // Reads the first record of the server's sign list for the trainee and class, which the
        // check-in tests treat as today's.
        return served(R.string.ThSign, "command=SignList&userId=8001&classId=8501").getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void checkInWithinTheAfternoonWindow() throws Exception {
        // About 13:05 local time, inside the afternoon window served by the second pair of
        // check-in views.
        localTime(13);
        Activity home = hub();
        click(home, R.id.iv_qd);
        AppDriver.pump(1500);
        Activity qd = AppDriver.followNext(home);
        assertTrue(qd instanceof SchoolQdActivity);
        waitForText(qd, R.id.select_year, "中青年干部培训班（春季）");
        waitForText(qd, R.id.rl_zi2, "签到");
        assertEquals("中青年干部培训班（春季）", text(qd, R.id.select_year));
        assertEquals("签到", text(qd, R.id.rl_zi2));
        click(qd, R.id.rl_yuan2);
        AppDriver.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The server stores IsSign2 as the string "1", not a boolean.
        assertEquals("1", signs().getString("IsSign2"));
        // A second tap is refused with an "already checked in" toast.
        click(qd, R.id.rl_yuan2);
        AppDriver.waitFor(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        // A fresh check-in screen has to show the stored state, not state kept from the first
        // screen.
        click(home, R.id.iv_qd);
        AppDriver.pump(1500);
        qd = AppDriver.followNext(home);
        waitForText(qd, R.id.rl_zi2, "已签到");
        // substring(11) drops the first 11 characters of the stored time, the date and its space,
        // so only the time of day is compared.
        waitForText(qd, R.id.rl_sj2, signs().getString("Sign2Time").substring(11));
        AppDriver.show(qd, "school_checkin");
        assertEquals("已签到", text(qd, R.id.rl_zi2));
        assertEquals(signs().getString("Sign2Time").substring(11), text(qd, R.id.rl_sj2));
    }

    @Test
    public void outsideTheWindowsNoCheckInIsSent() throws Exception {
        // About 19:05, outside both check-in windows.
        localTime(19);
        Activity home = hub();
        click(home, R.id.iv_qd);
        AppDriver.pump(1500);
        Activity qd = AppDriver.followNext(home);
        waitForText(qd, R.id.rl_zi1, "未签到");
        waitForText(qd, R.id.rl_zi2, "未签到");
        assertEquals("未签到", text(qd, R.id.rl_zi1));
        assertEquals("未签到", text(qd, R.id.rl_zi2));
        click(qd, R.id.rl_yuan1);
        click(qd, R.id.rl_yuan2);
        // Gives the taps time to send a request if one were sent. None is, so the last toast is
        // still the one from the login.
        AppDriver.pump(1500);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast()); // nothing answered since the login
        // Both flags on the server stay "0".
        assertEquals("0", signs().getString("IsSign1"));
        assertEquals("0", signs().getString("IsSign2"));
    }

    /** The leave form, opened from the school home. */
    static Activity leaveForm(Activity home) throws Exception {
        click(home, R.id.iv_qj);
        // Runs the looper so the leave form's own start-up loads before it is returned.
        AppDriver.pump(1500);
        Activity qj = AppDriver.followNext(home);
        assertTrue(qj instanceof SchoolQjActivity);
        return qj;
    }

    /** Picks the first class, the picker's start time and hours, writes the reason and submits. */
    static void askLeave(Activity qj) {
        // Each picker is confirmed with its default selection: class, start time, then hours.
        click(qj, R.id.tv_pxbxz);
        confirmPicker();
        click(qj, R.id.tv_kssj);
        confirmPicker();
        click(qj, R.id.tv_ksxz);
        confirmPicker();
        ((EditText) qj.findViewById(R.id.et_nr)).setText("参加单位年度考核");
        // Reset so the wait below sees the answer to this submit.
        ShadowToast.reset();
        click(qj, R.id.tv_tj);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void askForLeaveInAClass() throws Exception {
        Activity home = hub();
        Activity qj = leaveForm(home);
        askLeave(qj);
        AppDriver.show(qj, "school_leave");
        // The first class and the default of one hour come from the pickers' defaults.
        assertEquals("中青年干部培训班（春季）", text(qj, R.id.tv_pxbxz));
        assertEquals("1学时", text(qj, R.id.tv_ksxz));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(qj.isFinishing());

        // the same leave again is refused: the first one is stored
        qj = leaveForm(home);
        // The second submit repeats the stored leave, is refused, and leaves the form open.
        askLeave(qj);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(qj.isFinishing());
    }

    @Test
    public void aLeaveFormWithoutItsChoicesIsRefused() throws Exception {
        Activity qj = leaveForm(hub());
        // The form checks its choices in order: class first, then start time. Neither check waits
        // for the server.
        click(qj, R.id.tv_tj);
        assertEquals("请选择所在培训班", ShadowToast.getTextOfLatestToast());
        click(qj, R.id.tv_pxbxz);
        confirmPicker();
        click(qj, R.id.tv_tj);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTrainingClassesAClassesDetailsAndThePlan() throws Exception {
        Activity home = hub();
        click(home, R.id.iv_fb);
        Activity classes = AppDriver.followNext(home);
        assertTrue(classes instanceof SchoolfbActivity);
        // Counts the adapter's rows, not laid-out children, so off-screen rows count too.
        AppDriver.waitFor(() -> ((ListView) classes.findViewById(R.id.lv_fb)).getAdapter().getCount() == 2);
        AppDriver.show(classes, "school_classes");
        ListView rows = (ListView) classes.findViewById(R.id.lv_fb);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is the second class.
        AppDriver.tapRow(rows, 1);
        Activity detail = AppDriver.followNext(classes);
        assertTrue(detail instanceof SchoolfbDetailActivity);
        waitForText(detail, R.id.tv_bc, "基层治理能力提升班");
        waitForText(detail, R.id.tv_pxdz, "北辰市委党校报告厅");
        AppDriver.show(detail, "school_class");
        assertEquals("基层治理能力提升班", text(detail, R.id.tv_bc));
        assertEquals("北辰市委党校报告厅", text(detail, R.id.tv_pxdz));

        // The home screen is reused to open the training plan.
        click(home, R.id.iv_px);
        Activity plan = AppDriver.followNext(home);
        assertTrue(plan instanceof SchoolpxActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(plan).contains("数字政府建设研讨班"));
        // The plan screen's title bar reads 培训计划.
        assertEquals("培训计划", text(plan, R.id.tv_blck));
        assertTrue(AppDriver.visibleTexts(plan).contains("数字政府建设研讨班"));
    }

    @Test
    public void classShowcaseAndAnArticle() throws Exception {
        Activity home = hub();
        click(home, R.id.iv_jyfc);
        Activity showcase = AppDriver.followNext(home);
        assertTrue(showcase instanceof SchoolJyfcActivity);
        // Waits for the showcase list to fill from the server before reading it.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(showcase.findViewById(R.id.school_list)).contains("春季中青年干部培训班开展现场教学"));
        AppDriver.show(showcase, "school_showcase");
        ListView rows = (ListView) showcase.findViewById(R.id.school_list);
        assertTrue(AppDriver.visibleTexts(rows).contains("春季中青年干部培训班开展现场教学"));
        // Row 1 of the raw list, header rows included.
        AppDriver.tapRow(rows, 1);
        Activity article = AppDriver.followNext(showcase);
        assertTrue(article instanceof SchoolJycfJumpTo);
        // The article page is a WebView, so the test waits until it has loaded a URL.
        AppDriver.waitFor(() -> shadowOf((android.webkit.WebView) article.findViewById(R.id.jumpto_wv)).getLastLoadedUrl() != null);
        // The article URL is the server root plus a path built from the article id.
        assertEquals(System.getProperty("server.root") + "/fengcai/8602.html",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.jumpto_wv)).getLastLoadedUrl());
    }
}
