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
import com.solsalia.precom.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.activity.SchoolCommandInfoActivity;
import com.solsalia.school.activity.SchoolLoginActivity;
import com.solsalia.school.activity.SchoolSelectDetailActivity;
import com.solsalia.school.activity.SchoolSelecltActivity;
import com.solsalia.school.activity.SchoolStudyActivity;
import com.solsalia.school.activity.SchoolUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.solsalia.precom.AppDriver.click;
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

    /** Fills the school login form and taps 登录; the screen it started, or null. */
    static Activity login(Activity form, String user, String password) throws Exception {
        ((EditText) form.findViewById(R.id.login_Username)).setText(user);
        ((EditText) form.findViewById(R.id.login_Pwd)).setText(password);
        click(form, R.id.login_btnLogin);
        AppDriver.pump(1500);
        return AppDriver.followNext(form);
    }

    /** The school home after a login as trainee zhangming. */
    static Activity hub() throws Exception {
        return login(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SchoolLoginActivity.class)), "zhangming", "123456");
    }

    /** The stand-in's answer to a school endpoint. */
    static JSONObject served(int path, String query) throws Exception {
        return JSON.parseObject(AppDriver.post(RuntimeEnvironment.getApplication().getString(path), query));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logInFromTheMineTabAndKeepTheLogin() throws Exception {
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.pump(1000);
        click(main, R.id.ll_tab05);
        AppDriver.pump(2000);
        Activity mine = ((TabActivity) main).getCurrentActivity();
        click(mine, R.id.rl_xyrk);
        Activity form = AppDriver.followNext(mine);
        assertTrue(form instanceof SchoolLoginActivity);
        AppDriver.show(form, "school_login");

        Activity home = login(form, "zhangming", "123456");
        assertTrue(home instanceof SchoolUserActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        String kept = SPUtils.get(form).getString("schoolLoginUser", "");
        assertEquals("8001", JSON.parseObject(kept).getJSONObject("list").getString("userId"));
        AppDriver.pump(2500);
        assertEquals("张明", text(home, R.id.menuFragment_tvUserName));
        AppDriver.show(home, "school_home");
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        Activity form = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SchoolLoginActivity.class));
        assertNull(login(form, "zhangming", "12345"));
        assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(login(form, "zhangming", " "));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(login(form, "", "123456"));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void creditsAndHoursComeFromTheStudyRecords() throws Exception {
        Activity home = hub();
        AppDriver.pump(2500);
        // required 4 + 2 credits, earned 0; hours 10:00:00 + 05:00:00 required, 00:49:00 + 0 earned
        assertEquals("0", text(home, R.id.tv_text));
        assertEquals("5", text(home, R.id.tv_text_two));
        click(home, R.id.iv_progress);
        Activity info = AppDriver.followNext(home);
        assertTrue(info instanceof SchoolCommandInfoActivity);
        AppDriver.pump(1500);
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
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void chooseACourseByCategoryThenItIsInMyCourses() throws Exception {
        Activity home = hub();
        click(home, R.id.iv_class);
        Activity select = AppDriver.followNext(home);
        assertTrue(select instanceof SchoolSelecltActivity);
        AppDriver.pump(1500);
        AppDriver.show(select, "school_select");
        ViewPager pager = (ViewPager) select.findViewById(R.id.school_mViewPager);
        ListView courses = list(pager.getChildAt(0), R.id.scrollView);
        // 必修课 without the course already chosen this year
        assertTrue(AppDriver.visibleTexts(courses).contains("公文写作与处理"));
        assertFalse(AppDriver.visibleTexts(courses).contains("党的建设总要求专题"));

        AppDriver.tapRow(courses, 1);
        Activity detail = AppDriver.followNext(select);
        assertTrue(detail instanceof SchoolSelectDetailActivity);
        AppDriver.show(detail, "school_select_detail");
        assertEquals("课程名称: 公文写作与处理", text(detail, R.id.tv_study_name));
        assertEquals("1分", text(detail, R.id.tv_class_a));

        ((CheckBox) courses.getChildAt(courses.getHeaderViewsCount() + 1).findViewById(R.id.cb_select)).setChecked(true);
        assertEquals("(1)", text(select, R.id.tv_cob));
        click(select, R.id.btn_cobs);
        AppDriver.pump(1500);
        click(home, R.id.iv_study);
        Activity mine = AppDriver.followNext(home);
        assertTrue(mine instanceof SchoolStudyActivity);
        AppDriver.pump(1500);
        assertTrue(AppDriver.visibleTexts(mine).contains("公文写作与处理"));

        // the same course chosen again is refused
        click(select, R.id.btn_cobs);
        AppDriver.pump(1500);
        assertEquals("有重复选课记录", ShadowToast.getTextOfLatestToast());
    }
}
