package com.solsalia.precom;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solsalia.precom.activity.BindingActivity;
import com.solsalia.precom.activity.FindPassword;
import com.solsalia.precom.activity.ForgotPaswordActivity;
import com.solsalia.precom.activity.JumpTo_xy_ys;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.ModifyPwdActivity;
import com.solsalia.precom.activity.RegisterActivity;
import com.solsalia.precom.activity.Setting;
import com.solsalia.precom.activity.Webviewdetail;
import com.solsalia.precom.util.SPUtils;

import org.junit.After;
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
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, bind, passwords and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Runs before every test, so password changes made by one test never reach the next.
     */
    @Before
    public void server() {
        AppDriver.startServer();
    }

    /**
     * Waits at most ten seconds for running requests, so a late answer cannot arrive while the
     * next test is being set up.
     */
    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * AppDriver.start records the screen's controller, which lets the next test's startServer
     * close it.
     */
    static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null once ShadowToast.reset has run and no toast has shown since.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets app time pass until the condition holds (at most about ten seconds of real time). */
    /** Taps a button whose answer from the stand-in shows as a toast or closes the screen. */
    static void answered(Activity a, int id) {
        // Clearing first makes the wait end only on this tap's toast; an older toast would end it
        // at once.
        ShadowToast.reset();
        click(a, id);
        AppDriver.waitFor(() -> toast() != null || a.isFinishing());
        // The extra 700 ms of app time lets work that follows the answer run before the caller
        // asserts, such as setting the result and finishing.
        AppDriver.pump(700);
    }

    /** Taps the screen's code button and answers the code the stand-in "sent by SMS" to MOBILE. */
    static String codeSentTo(Activity a, String mobile) {
        answered(a, R.id.btn_getcode);
        return StubServer.sentCode(mobile);
    }

    static JSONObject storedUser() {
        // The empty default stands for no saved user, so assertNull(storedUser()) means no login
        // was stored.
        String json = SPUtils.get(RuntimeEnvironment.getApplication()).getString("loginUser", "");
        return json.isEmpty() ? null : JSON.parseObject(json);
    }

    /** Logs in through Login; answers whether the screen accepted it. */
    static boolean logsIn(String account, String password) throws Exception {
        Activity login = open(Login.class);
        type(login, R.id.login_etPhoneNum, account);
        type(login, R.id.login_etUserPwd, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        answered(login, R.id.login_btnLogin);
        // A successful login is read as the screen finishing; a refused one leaves it open with a
        // toast.
        return login.isFinishing();
    }

    @Test
    public void loginChecksThePasswordAndThirdPartySignInFails() throws Exception {
        Activity login = open(Login.class);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        type(login, R.id.login_etPhoneNum, "13800000001");
        // A plain click is enough here because the missing-password toast shows within click's own
        // 100 ms pump.
        click(login, R.id.login_btnLogin);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_etUserPwd, "654321");
        answered(login, R.id.login_btnLogin);
        assertEquals("帐号或密码错误!", toast());
        // The third-party button must leave Login open and save no user.
        click(login, R.id.login_ivWeiXin);
        AppDriver.pump(500);
        assertFalse(login.isFinishing());
        assertNull(storedUser());

        Activity login1 = open(Login1.class);
        type(login1, R.id.login_etPhoneNum, "13800000001");
        type(login1, R.id.login_etUserPwd, "123456");
        answered(login1, R.id.login_btnLogin);
        assertTrue(login1.isFinishing());
        // Login1 reports success through result code 7 and saves the user's name.
        assertEquals(7, shadowOf(login1).getResultCode());
        assertEquals("张明", storedUser().getString("username"));
    }

    @Test
    public void registerWithSmsCodeAndInviteCodeThenLogIn() throws Exception {
        Activity login = open(Login.class);
        click(login, R.id.login_btnRegister);
        Activity register = AppDriver.followNext(login);
        assertTrue(register instanceof RegisterActivity);
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        type(register, R.id.register_edit_phone, "13900006100");
        String code = codeSentTo(register, "13900006100");
        assertEquals("短信验证码发送成功！", toast());
        type(register, R.id.register_edit_pwd, "abc12345");
        type(register, R.id.register_edit_yqm, "zm2024");
        // Chooses a code that cannot match the sent one: for a sent "000000" it types "111111",
        // otherwise "000000".
        type(register, R.id.register_edit_code, code.equals("000000") ? "111111" : "000000");
        answered(register, R.id.user_to_login);
        assertEquals("短信验证码错误！", toast());
        type(register, R.id.register_edit_code, code);
        answered(register, R.id.user_to_login);
        // Result code 8 marks the registration as accepted; the new account must then be able to
        // log in.
        assertEquals(8, shadowOf(register).getResultCode());
        assertTrue(logsIn("13900006100", "abc12345"));
        assertEquals("用户6100", storedUser().getString("username"));
    }

    @Test
    public void bindAPhoneToAThirdPartyUser() throws Exception {
        // The "userid" extra names the existing third-party user that the phone is bound to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class).putExtra("userid", "6003");
        Activity binding = AppDriver.start(intent);
        type(binding, R.id.register_edit_phone, "13800000002");
        // A number that is already registered is refused at the code request, so its code is never
        // used.
        codeSentTo(binding, "13800000002");
        assertEquals("手机号码已被注册！", toast());
        type(binding, R.id.register_edit_phone, "13900006103");
        String code = codeSentTo(binding, "13900006103");
        type(binding, R.id.register_edit_pwd, "bind6103");
        type(binding, R.id.register_edit_code, code);
        answered(binding, R.id.user_to_login);
        // 123 is the bind screen's success result.
        assertEquals(123, shadowOf(binding).getResultCode());
        assertTrue(logsIn("13900006103", "bind6103"));
        // Logging in by phone now yields user 6003, which shows the phone was attached to that
        // user and not to a new one.
        assertEquals(6003, storedUser().getIntValue("id"));
    }

    @Test
    public void forgottenPasswordResetBySmsCode() throws Exception {
        Activity login = open(Login.class);
        click(login, R.id.login_tvForgetPwd);
        Activity find = AppDriver.followNext(login);
        assertTrue(find instanceof FindPassword);
        type(find, R.id.findPassword_etEmail, "13800009999");
        // An unknown account is refused before any code is sent.
        codeSentTo(find, "13800009999");
        assertEquals("帐号不存在！", toast());
        type(find, R.id.findPassword_etEmail, "13800006001");
        String code = codeSentTo(find, "13800006001");
        assertEquals("验证码已经发送你的手机！", toast());
        type(find, R.id.register_edit_pwd, "new6001");
        type(find, R.id.register_edit_code, code);
        answered(find, R.id.findPassword_btnNext);
        assertTrue(find.isFinishing());
        assertFalse(logsIn("13800006001", "123456"));
        assertTrue(logsIn("13800006001", "new6001"));
    }

    @Test
    public void legacyScreensResetAndChangeThePassword() throws Exception {
        // ForgotPaswordActivity has no code button of its own: the code comes as FindPassword asks for it
        String token = AppDriver.post(RuntimeEnvironment.getApplication().getString(R.string.getT), "mobile=13800006005");
        AppDriver.post(RuntimeEnvironment.getApplication().getString(R.string.forgotCheckCode), "account=13800006005&token=" + token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPaswordActivity.class).putExtra("phone", "13800006005");
        Activity forgot = AppDriver.start(intent);
        type(forgot, R.id.forgot_edit_pwd, "reset6005");
        type(forgot, R.id.forgot_edit_code, StubServer.sentCode("13800006005"));
        answered(forgot, R.id.user_to_forgot);
        assertTrue(forgot.isFinishing());
        assertTrue(logsIn("13800006005", "reset6005"));

        // ModifyPwdActivity needs the user id and the "sn" of the saved login user, so the account
        // logs in first.
        assertTrue(logsIn("13800006006", "123456"));
        intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class)
                .putExtra("userId", 6006).putExtra("sn", storedUser().getString("sn"));
        Activity modify = AppDriver.start(intent);
        type(modify, R.id.modify_edit_pwd, "mod6006");
        type(modify, R.id.modify_edit_pwdtwo, "mod6006");
        // codeSentTo runs before type, so the next assertion checks the code request's toast.
        type(modify, R.id.modify_edit_code, codeSentTo(modify, "13800006006"));
        assertEquals("发送短信验证码成功！", toast());
        answered(modify, R.id.user_to_modify);
        assertEquals(8, shadowOf(modify).getResultCode());
        assertFalse(logsIn("13800006006", "123456"));
        assertTrue(logsIn("13800006006", "mod6006"));
    }

    @Test
    public void agreementAndPrivacyPagesOpenFromLoginRegisterSettingAndBinding() throws Exception {
        String root = System.getProperty("server.root");
        // Each row holds the screen to open, the view to tap, and the path the page loads.
        Object[][] routes = {
                {Login.class, R.id.tv_tiaokuan, "/app/user/userAgreement"}, {Login.class, R.id.tv_tiaokuan1, "/app/user/userPersonal"},
                {RegisterActivity.class, R.id.tv_tiaokuan, "/app/user/userAgreement"}, {RegisterActivity.class, R.id.tv_tiaokuan1, "/app/user/userPersonal"},
                {Setting.class, R.id.setting_yhxy, "/app/user/userAgreement"}, {Setting.class, R.id.setting_yszc, "/app/user/userPersonal"},
                {BindingActivity.class, R.id.tv_tiaokuan, "/app/user/userAgreement"}};
        for (Object[] route : routes) {
            @SuppressWarnings("unchecked")
            Activity from = open((Class<? extends Activity>) route[0]);
            click(from, (Integer) route[1]);
            Activity page = AppDriver.followNext(from);
            assertTrue(page instanceof JumpTo_xy_ys);
            // The page is always a JumpTo_xy_ys, and a Webviewdetail exactly when BindingActivity
            // opened it.
            assertEquals(route[0] == BindingActivity.class, page instanceof Webviewdetail);
            assertEquals(root + route[2], ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.jumpto_wv)).getUrl());
        }
        assertTrue(AppDriver.post("/app/user/userAgreement", "").contains("<h1>用户协议</h1>"));
        assertTrue(AppDriver.post("/app/user/userPersonal", "").contains("<h1>隐私政策</h1>"));
    }
}
