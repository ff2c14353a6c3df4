/*
 * Exercises profile editing, settings and the Mine pages under Robolectric, with the server
 * started before each test and the main activity opened lazily by mineTab. Login goes through
 * AccountTest.logsIn, and the saved user record is read with storedUser, so screen contents can be
 * compared with what the app stored. Camera, gallery and crop apps are answered with receiveResult
 * instead of real apps. Alert dialogs are confirmed through confirm, which waits for the toast
 * that follows. A server config changed with StubServer.setConfig is put back in a finally block.
 */
package com.solsalia.precom;

import android.Manifest;
import android.app.Activity;
import java.io.File;
import android.os.Environment;
import android.provider.MediaStore;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solsalia.precom.activity.MyBlogList;
import com.solsalia.precom.activity.MyCircleActivity;
import com.solsalia.precom.activity.MyCollectActivity;
import com.solsalia.precom.activity.MyComments;
import com.solsalia.precom.activity.MyLiveActivity;
import com.solsalia.precom.activity.MyLiveNActivity;
import com.solsalia.precom.activity.RemindActivity;
import com.solsalia.precom.activity.Setting;
import com.solsalia.precom.activity.TipoffActivity;
import com.solsalia.precom.activity.UserActivity;
import com.solsalia.precom.activity.UserInfoActivity;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.activity.SchoolLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.solsalia.precom.AccountTest.logsIn;
import static com.solsalia.precom.AccountTest.storedUser;
import static com.solsalia.precom.AccountTest.toast;
import static com.solsalia.precom.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, settings and the Mine pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * JUnit creates a new instance for each test, so this is null at the start of every test and
     * is set on the first mineTab call.
     */
    private Activity main;

    @Before
    public void server() {
        AppDriver.startServer();
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /**
     * Tapping the first tab before the fifth makes the Mine tap a real change of tab even when
     * Mine was already showing, so it is shown anew.
     */
    private Activity mineTab() throws Exception {
        if (main == null) {
            main = AppDriver.openMain();
        }
        click(main, R.id.ll_tab01);
        click(main, R.id.ll_tab05);
        AppDriver.pump(1500);
        return ((TabActivity) main).getCurrentActivity();
    }

    private static void confirm() {
        // Toasts are reset first, so the wait below is satisfied only by a toast raised after this
        // confirmation.
        org.robolectric.shadows.ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> toast() != null);
    }

    private static void tapText(View root, String text) {
        // Only touchable views are searched and the first match is clicked. If none matches, an
        // AssertionError names the missing text.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void editProfileWithAlbumPictureNameAndGender() throws Exception {
        assertTrue(logsIn("13800006004", "123456"));
        click(mineTab(), R.id.ll_userlogin);
        UserInfoActivity info = (UserInfoActivity) AppDriver.followNext(main);
        // The camera permission is granted before the avatar tap, so the photo choice is not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.user_info_head_image);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a content URI, and the screen then starts a crop of that
        // picture.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must be asked for a 300-pixel-wide output.
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        // A 300×300 JPEG is written to the crop's output path, as a crop app would, so the screen
        // has a file to use when the result arrives.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

        AccountTest.type(info, R.id.user_info_name, "孙新名");
        click(info, R.id.user_sex);
        // Item 1, the second choice, must set "女士" on screen and store sex 1 after submit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女士", ((TextView) info.findViewById(R.id.user_sex)).getText().toString());
        click(info, R.id.btn_submit_user_info);
        confirm();
        assertTrue(info.isFinishing());
        assertEquals(1, storedUser().getIntValue("sex"));
        assertTrue(storedUser().getString("headimg").startsWith("/upload/head-6004-"));
        // The uploaded head image is downloaded from the server root and must still be 300 pixels
        // wide.
        try (java.io.InputStream served = new java.net.URL(System.getProperty("server.root") + storedUser().getString("headimg")).openStream()) {
            assertEquals(300, android.graphics.BitmapFactory.decodeStream(served).getWidth());
        }
        Activity mine = mineTab();
        AppDriver.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).getText().toString().equals("孙新名"));
        assertEquals("孙新名", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // Logging in again fetches the user from the server, so the new name is checked there and
        // not only in the local record.
        assertTrue(logsIn("13800006004", "123456"));
        assertEquals("孙新名", storedUser().getString("username"));
    }

    @Test
    public void avatarFromTheCameraAsksForAPhotoThroughTheFileProvider() throws Exception {
        assertTrue(logsIn("13800006004", "123456"));
        click(mineTab(), R.id.ll_userlogin);
        UserInfoActivity info = (UserInfoActivity) AppDriver.followNext(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.user_info_head_image);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
        // The camera intent's output must be a FileProvider URI with the app's authority, ending
        // in zhaopian1.jpg.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.solsalia.precom.fileprovider", photo.getAuthority());
        assertTrue(photo.getPath().endsWith("/zhaopian1.jpg"));
    }

    @Test
    public void settingsClearCacheCheckUpdateAboutAndLogOut() throws Exception {
        assertTrue(logsIn("13800000001", "123456"));
        click(mineTab(), R.id.tv_sz);
        Activity setting = AppDriver.followNext(main);
        assertTrue(setting instanceof Setting);
        AccountTest.answered(setting, R.id.setting_rltClear);
        assertEquals("没有需要清理的缓存", toast());
        AccountTest.answered(setting, R.id.setting_rltCheckNew);
        assertEquals("已经是最新版本！", toast());
        // A newer version in the server config makes the update check show a dialog with the new
        // version's message.
        StubServer.setConfig("version", "{\"version\":\"9.0.0\",\"message\":\"新版本9.0.0\",\"forceupdate\":\"no\",\"url\":\"/upload/app.apk\"}");
        try {
            click(setting, R.id.setting_rltCheckNew);
            AppDriver.waitFor(() -> AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本9.0.0"));
            assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本9.0.0"));
        } finally {
            // The earlier version config is restored even if the dialog check fails, so other
            // tests still see the app as up to date.
            StubServer.setConfig("version", "{\"version\":\"1.0.0\",\"message\":\"新版本：修复已知问题，提升稳定性。\",\"forceupdate\":\"no\",\"url\":\"/upload/app.apk\"}");
        }
        click(setting, R.id.setting_gyfm);
        Activity about = AppDriver.followNext(setting);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(about).contains("示例市示例路1号"));
        assertTrue(AppDriver.visibleTexts(about).contains("示例市示例路1号"));

        // Logging out asks for confirmation. After confirming, the screen closes, the stored user
        // is gone and Mine shows the logged-out name.
        click(setting, R.id.esc);
        confirm();
        assertTrue(setting.isFinishing());
        assertNull(storedUser());
        Activity mine = mineTab();
        AppDriver.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).getText().toString().equals("亲！你还没有登录喔~"));
        assertEquals("亲！你还没有登录喔~", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deleteAccountThenLoginFails() throws Exception {
        assertTrue(logsIn("13800006002", "123456"));
        Activity setting = AccountTest.open(Setting.class);
        // the login record gone while the question is open (signed out elsewhere): no account is deleted
        click(setting, R.id.setting_zx);
        // The stored login is removed after the question opens and before it is confirmed.
        SPUtils.remove(setting, "loginUser");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The account still logs in, so confirming without a stored login deleted nothing.
        assertTrue(logsIn("13800006002", "123456"));
        click(setting, R.id.setting_zx);
        // This time the deletion goes through, and a later login is refused as an unregistered
        // account.
        confirm();
        assertEquals("注销成功", toast());
        assertNull(storedUser());
        assertFalse(logsIn("13800006002", "123456"));
        assertEquals("帐号未注册！", toast());
    }

    @Test
    public void mineTabShowsPointsUnreadMarkAndNoWeatherOffline() throws Exception {
        assertTrue(logsIn("13800000001", "123456"));
        Activity mine = mineTab();
        // Name, points equal to the stored "bpnum", and the iv_dian mark load asynchronously, so
        // all three are waited for together.
        AppDriver.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).getText().toString().equals("张明")
                && ((TextView) mine.findViewById(R.id.tv_jifen)).getText().toString().equals(storedUser().getString("bpnum"))
                && mine.findViewById(R.id.iv_dian).getVisibility() == View.VISIBLE);
        assertEquals("张明", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(storedUser().getString("bpnum"), ((TextView) mine.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_dian).getVisibility());
        // The weather text must stay empty.
        assertEquals("", ((TextView) mine.findViewById(R.id.tv_tq)).getText().toString());
    }

    @Test
    public void olderMinePageOpensEachEntry() throws Exception {
        assertTrue(logsIn("13800000002", "123456"));
        Activity page = AccountTest.open(UserActivity.class);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("李记者"));
        AppDriver.show(page, "UserActivity");
        assertTrue(AppDriver.visibleTexts(page).contains("李记者"));
        // Each pair holds an entry's view ID and the activity class it must start.
        Object[][] routes = {
                {R.id.menuFragment_lltUserHead, UserInfoActivity.class}, {R.id.menuFragment_rltReport, MyLiveNActivity.class},
                {R.id.menuFragment_rltMyComment, MyComments.class}, {R.id.menuFragment_rltSearch, MyBlogList.class},
                {R.id.menuFragment_rltSchool, SchoolLoginActivity.class}, {R.id.menuFragment_rltSetting, MyCollectActivity.class},
                {R.id.menuFragment_rltMyliveBar, MyLiveActivity.class}, {R.id.menuFragment_rltProblemBar, MyCircleActivity.class},
                {R.id.menuFragment_rltabout, com.solsalia.precom.ABoutActivity.class}, {R.id.rl_tipoff, TipoffActivity.class},
                {R.id.setting, Setting.class}, {R.id.rl_notice, RemindActivity.class}, {R.id.rl_comment, MyComments.class}};
        for (Object[] route : routes) {
            click(page, (Integer) route[0]);
            // getNextStartedActivity takes each started intent in turn. A click that starts
            // nothing gives null, and the next line then fails the test.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
    }
}
