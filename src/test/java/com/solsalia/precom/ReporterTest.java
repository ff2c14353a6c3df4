/*
 * Robolectric tests that drive the app's reporter screens against the server that AppDriver
 * starts, checking both what the screens show and what the server then returns. Each test begins
 * on the user page of a logged-in account and moves between activities by clicking and then taking
 * the started intent with AppDriver.followNext. Helpers stand in for the device: PNG photos in the
 * cache directory, picker results handed back to the asking activity, a MediaStore provider with
 * one video and shadowed video metadata. The server is started before the login and the first
 * activity, and AppDriver.endRequests runs after every test.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.LiveCommentActivity;
import com.solsalia.precom.activity.LiveNewsActivity1;
import com.solsalia.precom.activity.LivePubinfoActivity;
import com.solsalia.precom.activity.LiveUpdateActivity;
import com.solsalia.precom.activity.LiveVideoActivity;
import com.solsalia.precom.activity.SelectPhotoActivity;
import com.solsalia.precom.activity.SendPhotoActivity;
import com.solsalia.precom.entity.LiveDetailEntityOne;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.TaskUtil;
import com.alibaba.fastjson.JSON;
import com.solsalia.precom.entity.LiveDetailEntity;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.solsalia.precom.activity.LiveCreateActivity;
import com.solsalia.precom.activity.MyLiveActivity;
import com.solsalia.precom.activity.MyLiveNActivity;
import com.solsalia.precom.activity.UserActivity;
import com.solsalia.precom.activity.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.solsalia.precom.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reporter's tools: create and edit lives, post updates, delete, ban; and my lives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReporterTest {

    /**
     * Page the tests navigate from; onlyAReporterCreatesALiveAndATitleIsNeeded replaces it after
     * logging in a different account.
     */
    private Activity user;

    @Before
    public void reporterOnTheOlderMinePage() throws Exception {
        AppDriver.startServer();
        LiveTest.login("13800000002");
        user = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        // Pumps the main looper for 500 ms so the page can load before any test clicks on it.
        AppDriver.pump(500);
    }

    @After
    public void endRequests() throws InterruptedException {
        AppDriver.endRequests();
    }

    /** A photo on the device, as the camera would leave it. */
    static String photo(String name) throws Exception {
        // Same name gives the same file, so a second photo("dam") overwrites the first, e.g.
        // photo("cover") yields <cacheDir>/cover.png.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3A8EE6);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 is ignored and the file holds the exact 64 by
            // 48 pixels.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The photo picker that FROM opened returns the chosen PATHS, as its "完成" does. */
    static void pick(Activity from, String... paths) {
        // Takes the intent the activity just started, so this must follow the click that opened
        // the picker; with nothing started, the intent is null and the next line throws.
        Intent picker = shadowOf(from).getNextStartedActivity();
        // Reuses the parameter object the app sent, so its other settings go back unchanged and
        // only the image list is replaced.
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) picker.getExtras().getSerializable("extra_camerasdk_parameter");
        info.setImage_list(new ArrayList<>(java.util.Arrays.asList(paths)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        // Delivers the result to the activity's onActivityResult as if the picker had finished
        // with RESULT_OK.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(bundle));
        AppDriver.pump(300);
    }

    /**
     * Clicks BUTTON, takes the activity that click started, then pumps 1500 ms so its first
     * network load can finish before assertions.
     */
    private Activity open(Activity from, int button) throws Exception {
        click(from, button);
        Activity next = AppDriver.followNext(from);
        AppDriver.pump(1500);
        return next;
    }

    @Test
    public void createALiveThatShowsInMyLives() throws Exception {
        Activity reporting = open(user, R.id.menuFragment_rltMyliveBar);
        assertTrue(reporting instanceof MyLiveActivity);
        // The account already reports in this live, so the list shows it before anything is
        // created.
        assertTrue(LiveTest.shows(reporting, "人大会议开幕图文直播"));
        AppDriver.show(reporting, "my_reporting_lives");

        Activity create = open(reporting, R.id.right_text);
        assertTrue(create instanceof LiveCreateActivity);
        ((EditText) create.findViewById(R.id.et_context)).setText("新区发布会图文直播");
        ((EditText) create.findViewById(R.id.et_intro)).setText("新区规划首次发布");
        ((EditText) create.findViewById(R.id.et_phone)).setText("0431-88886666");
        // Choosing a location opens a dialog; accepting it with the positive button is what fills
        // the location in.
        click(create, R.id.tvLocation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(create, R.id.iv_add);
        pick(create, photo("cover"));
        AppDriver.show(create, "live_create");
        // The top image submits the form; success is shown by the toast and by the create screen
        // finishing.
        click(create, R.id.top_img);
        LiveTest.toast("提交成功");
        assertTrue(create.isFinishing());

        // The Report entry lists lives by this account, so the new live is expected there after
        // the server accepted it.
        Activity created = open(user, R.id.menuFragment_rltReport);
        assertTrue(created instanceof MyLiveNActivity);
        assertTrue(LiveTest.shows(created, "新区发布会图文直播"));

        Activity main = AppDriver.openMain(); // no city is stored: the Video tab lists every room
        click(main, R.id.ll_tab03);
        Activity video = ((TabActivity) main).getCurrentActivity();
        click(video, R.id.tv_twzb);
        assertTrue(LiveTest.shows(video, "新区发布会图文直播"));
    }

    /** Taps the view showing TEXT inside ROOT. */
    static void tapText(View root, String text) {
        // Depth-first walk that clicks every TextView whose text matches, not only the first one
        // found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
        // Runs on every recursive call too, so a root with three leaf children pumps four times,
        // 400 ms in all.
        AppDriver.pump(100);
    }

    /** The picture-text room at row ROW of the rooms I report in. */
    private Activity room(int row) throws Exception {
        Activity reporting = open(user, R.id.menuFragment_rltMyliveBar);
        ListView lives = ((PullToRefreshListView) reporting.findViewById(R.id.live_fragment)).getRefreshableView();
        // Child views exist only for laid-out rows, so with one header row 0 needs at least two
        // children before it can be tapped.
        AppDriver.waitFor(() -> lives.getChildCount() > lives.getHeaderViewsCount() + row);
        // Each call opens a fresh MyLiveActivity from the user page, so calling room again after a
        // post reloads the updates from the server.
        AppDriver.tapRow(lives, row);
        Activity room = AppDriver.followNext(reporting);
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_max)).getRefreshableView();
        // Waits until the adapter holds at least one item besides its header and footer rows, i.e.
        // at least one update.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        AppDriver.pump(300);
        return room;
    }

    private static List<LiveDetailEntity> updates(Activity room) {
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_max)).getRefreshableView();
        List<LiveDetailEntity> out = new ArrayList<>();
        // Skips header and footer rows: with one header, one footer and an adapter count of 5,
        // indices 1 to 3 give three updates in list order.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add((LiveDetailEntity) list.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void postTextWithPhotoThenDeleteIt() throws Exception {
        Activity room = room(0);
        assertTrue(room instanceof LiveNewsActivity);
        AppDriver.show(room, "reporter_room");
        View menu = room.findViewById(R.id.live_input);
        assertTrue(menu.isShown());
        // The "+" opens the posting menu inside the input bar, and the second tap chooses the
        // text-with-photo screen.
        tapText(menu, "+");
        tapText(menu, "图文");
        Activity pub = AppDriver.followNext(room);
        assertTrue(pub instanceof LivePubinfoActivity);
        ((EditText) pub.findViewById(R.id.et_context)).setText("抢险队伍已就位");
        GridView grid = pub.findViewById(R.id.noScrollgridview);
        // Tapping the first grid cell opens the photo picker that pick answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(pub, photo("dam"));
        AppDriver.show(pub, "live_pubinfo");
        click(pub, R.id.top_img);
        LiveTest.toast("发送成功");
        assertTrue(pub.isFinishing());

        // Reopening the room reloads from the server, and the new post is expected as the first
        // update.
        room = room(0);
        LiveDetailEntity posted = updates(room).get(0);
        assertEquals("抢险队伍已就位", posted.getContent());
        // Text with a photo is expected to be stored with content type 3, with the photo's server
        // path in faceimg.
        assertEquals(3, posted.getContenttype());
        assertTrue(posted.getFaceimg().startsWith("/upload/"));
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_max)).getRefreshableView();
        int at = list.getHeaderViewsCount();
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible position to find the view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at - list.getFirstVisiblePosition()), at, 0);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the long-press menu deletes the update.
        shadowOf(choose).clickOnItem(0);
        // Polls until no update row in the open room carries the deleted id, then reloads the room
        // to confirm the server dropped it too.
        AppDriver.waitFor(() -> java.util.stream.IntStream.range(list.getHeaderViewsCount(), list.getAdapter().getCount() - list.getFooterViewsCount())
                .noneMatch(i -> ((LiveDetailEntity) list.getAdapter().getItem(i)).getId() == posted.getId()));
        for (LiveDetailEntity d : updates(room(0))) assertTrue(d.getId() != posted.getId());
    }

    /** What a screen hosting the reporter's tools hands on: the room (as LiveById serves it) and the logged-in user. */
    private Intent forRoom(Class<?> screen, int liveid) throws Exception {
        // Fetches the room the way LiveById serves it, sending liveid as a form body and parsing
        // the reply into LiveEntity.
        LiveEntity live = JSON.parseObject(AppDriver.post(user.getString(R.string.LiveById), "liveid=" + liveid), LiveEntity.class);
        // The logged-in user comes from the JSON saved under loginUser in the app's preferences.
        Userinfo me = JSON.parseObject(SPUtils.get(user).getString("loginUser", ""), Userinfo.class);
        return new Intent(user, screen).putExtra("live", live).putExtra("user", me);
    }

    @Test
    public void pickedPhotoIsSentToTheRoom() throws Exception {
        // Starts the photo selection screen directly for room 2, without going through the room
        // menu.
        Activity select = AppDriver.start(forRoom(SelectPhotoActivity.class, 2));
        pick(select, photo("flood"));
        // the photo is still being read (the app's worker is busy) when send is tapped
        CountDownLatch busy = new CountDownLatch(1);
        // Occupies the app's task worker until the latch opens; the interrupt handler restores the
        // flag so the thread can still end.
        TaskUtil.submit(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Activity send = AppDriver.followNext(select);
        assertTrue(send instanceof SendPhotoActivity);
        AppDriver.show(send, "send_photo");
        // Releases the worker 500 ms later from another thread, so the send click below happens
        // while the worker is still held.
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            busy.countDown();
        }).start();
        click(send, R.id.selected_photo_btn);
        LiveTest.toast("发送成功");
        // Asks the server for room 2's updates; the first entry is expected to be the photo just
        // sent, with content type 1 and an uploaded file path as content.
        LiveDetailEntity sent = JSON.parseObject(AppDriver.post(user.getString(R.string.teletextDetail), "liveid=2"), LiveDetailEntityOne.class).getDatas().get(0);
        assertEquals(1, sent.getContenttype());
        assertTrue(sent.getContent().startsWith("/upload/upload_"));
    }

    @Test
    public void sendScreenWithABlankPhotoPathSaysThePictureIsMissing() throws Exception {
        // An empty path extra stands for a photo that cannot be found, and the screen is expected
        // to say so when it opens.
        AppDriver.start(forRoom(SendPhotoActivity.class, 2).putExtra("path", ""));
        LiveTest.toast("找不到图片");
    }

    @Test
    public void editALive() throws Exception {
        Activity edit = AppDriver.start(forRoom(LiveUpdateActivity.class, 2));
        // The screen fills the title from the server, so waiting first means the edit below is
        // made after the loaded title is in place.
        AppDriver.waitFor(() -> ((EditText) edit.findViewById(R.id.et_context)).getText().toString().equals("防汛一线图文直播"));
        assertEquals("防汛一线图文直播", ((EditText) edit.findViewById(R.id.et_context)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_context)).setText("防汛一线图文直播（更新）");
        AppDriver.show(edit, "live_update");
        click(edit, R.id.top_img);
        LiveTest.toast("提交成功");
        // The new title is checked on the server, not only on screen.
        assertEquals("防汛一线图文直播（更新）", JSON.parseObject(AppDriver.post(edit.getString(R.string.LiveById), "liveid=2")).getString("title"));
    }

    /** Long-presses row ROW of the comment list and picks ITEM from the menu. */
    private static void onComment(ListView list, int row, int item) {
        // ROW counts comment rows only, so header rows are added to get the adapter position.
        int at = row + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at - list.getFirstVisiblePosition()), at, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        AppDriver.pump(1500);
    }

    @Test
    public void banACommenterAndDeleteTheComment() throws Exception {
        // LiveNewsActivity1 is started directly for room 2 and given 2000 ms to load before its
        // comment button is used.
        Activity older = AppDriver.start(forRoom(LiveNewsActivity1.class, 2));
        AppDriver.pump(2000);
        AppDriver.show(older, "live_room_older");
        older.findViewById(R.id.rltcomment).performClick();
        Activity comments = AppDriver.followNext(older);
        assertTrue(comments instanceof LiveCommentActivity);
        AppDriver.pump(1500);
        AppDriver.show(comments, "live_comments");
        assertTrue(LiveTest.shows(comments, "注意安全，辛苦了"));
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.live_fragment_comment)).getRefreshableView();
        // Item 0 of the comment menu silences the commenter; the server then reports silenceuser
        // as "1" for the room.
        onComment(list, 0, 0);
        AppDriver.waitFor(() -> "1".equals(JSON.parseObject(AppDriver.post(user.getString(R.string.LiveById), "liveid=2")).getString("silenceuser")));
        assertEquals("1", JSON.parseObject(AppDriver.post(user.getString(R.string.LiveById), "liveid=2")).getString("silenceuser"));
        // Item 1 deletes the comment, which must disappear both from the server's comment list and
        // from the screen.
        onComment(list, 0, 1);
        AppDriver.waitFor(() -> !AppDriver.post(user.getString(R.string.commList), "liveid=2").contains("注意安全，辛苦了")
                && !AppDriver.visibleTexts(comments).contains("注意安全，辛苦了"));
        assertTrue(!AppDriver.post(user.getString(R.string.commList), "liveid=2").contains("注意安全，辛苦了"));
        assertTrue(!AppDriver.visibleTexts(comments).contains("注意安全，辛苦了"));
    }

    /** The device's video library (MediaStore): one short clip. */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Shared static path set by the test before the provider is registered, so the provider
         * instance and the test agree on the file.
         */
        static String clip;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_id", "title", "mime_type", "duration", "_size"});
            // Only queries on a video media URI get the single row; every other URI gets an empty
            // cursor with the same columns.
            if (uri.toString().contains("video/media")) c.addRow(new Object[]{clip, 1, "大坝巡查", "video/mp4", 3000, new File(clip).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A 3-second clip at PATH as the device's media decoder reads it. */
    static void clip(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file holds four text bytes rather than a real video; the shadow below supplies
            // what a decoder would read.
            out.write("clip".getBytes("UTF-8"));
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // Frame times are in microseconds, as MediaMetadataRetriever uses, so frames sit at 1, 2
        // and 3 seconds.
        for (int s = 1; s <= 3; s++) ShadowMediaMetadataRetriever.addFrame(path, s * 1000000L, frame);
    }

    /** The reporter's room, its "+" menu opened and ITEM tapped. */
    private Activity roomMenu(String item) throws Exception {
        // Always uses the first room in the list, then taps "+" and the named item in the input
        // bar.
        Activity room = room(0);
        tapText(room.findViewById(R.id.live_input), "+");
        tapText(room.findViewById(R.id.live_input), item);
        return room;
    }

    @Test
    public void chosenVideoIsPostedToTheRoom() throws Exception {
        DeviceVideos.clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dam.mp4").getPath();
        clip(DeviceVideos.clip);
        // Registers the fake provider under the MediaStore authority before the room opens the
        // video list, so the list's query reaches it.
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        Activity room = roomMenu("直播");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 本地上传
        Activity videos = AppDriver.followNext(room);
        assertTrue(videos instanceof VideoListActivity);
        AppDriver.show(videos, "video_list");
        assertTrue(LiveTest.shows(videos, "大坝巡查"));
        // Tapping the clip posts it straight away; the room is then reloaded to check the first
        // update.
        AppDriver.tapRow((ListView) videos.findViewById(R.id.lv_video), 0);
        LiveTest.toast("发送成功");
        LiveDetailEntity sent = updates(room(0)).get(0);
        // A video post is expected with content type 2 and a content path ending in .mp4.
        assertEquals(2, sent.getContenttype());
        assertTrue(sent.getContent().endsWith(".mp4"));
    }

    @Test
    public void recordedVideoIsPostedToTheRoom() throws Exception {
        Activity room = roomMenu("直播");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 立即拍摄
        Activity camera = AppDriver.followNext(room);
        assertTrue(camera instanceof LiveVideoActivity);
        AppDriver.show(camera, "live_video");
        View shoot = camera.findViewById(R.id.shoot_button);
        // Pressing the shoot button starts recording; the recorder's private output file is then
        // looked up and made a readable clip.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        clip(((File) LiveTest.field(camera.findViewById(R.id.movieRecorderView), "mVecordFile")).getPath());
        Thread.sleep(2500); // the recorder counts seconds on its own clock
        // Releasing at event time 2500 ends the recording, which is then sent to the room.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        LiveTest.toast("发送成功");
        assertEquals(2, updates(room(0)).get(0).getContenttype());
    }

    @Test
    public void onlyAReporterCreatesALiveAndATitleIsNeeded() throws Exception {
        // Logs in a second account and restarts the user page for it, replacing the page set up
        // before the test.
        LiveTest.login("13800000001");
        user = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        AppDriver.pump(500);
        // The My Lives entry is hidden for this account, so creation is reached through Report
        // instead.
        assertTrue(!user.findViewById(R.id.menuFragment_rltMyliveBar).isShown());
        Activity create = open(open(user, R.id.menuFragment_rltReport), R.id.right_text);
        // Submitting an empty form must be refused with the missing-title toast before anything is
        // sent.
        click(create, R.id.top_img);
        LiveTest.toast("标题不能为空");
        ((EditText) create.findViewById(R.id.et_context)).setText("市民自办直播");
        ((EditText) create.findViewById(R.id.et_intro)).setText("试一试");
        ((EditText) create.findViewById(R.id.et_phone)).setText("13800000001");
        click(create, R.id.tvLocation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(create, R.id.iv_add);
        pick(create, photo("mine"));
        click(create, R.id.top_img);
        // With every field filled, the server refuses the non-reporter, and the public live list
        // must not contain the title.
        LiveTest.toast("不是记者，不能创建直播");
        assertTrue(!AppDriver.post(user.getString(R.string.teletextList), "pagenow=1").contains("市民自办直播"));
    }

    @Test
    public void firstCommentInARoomWithoutCommentsShowsInTheList() throws Exception {
        // Room 3 has no comments, so the comment screen first shows its no-data view.
        Activity older = AppDriver.start(forRoom(LiveNewsActivity1.class, 3));
        AppDriver.pump(2000);
        older.findViewById(R.id.rltcomment).performClick();
        Activity comments = AppDriver.followNext(older);
        assertTrue(comments instanceof LiveCommentActivity);
        AppDriver.waitFor(() -> comments.findViewById(R.id.live_tvNoData).isShown());
        ((EditText) comments.findViewById(R.id.liveDetail_etInputComm)).setText("车展几点开门？");
        click(comments, R.id.liveDetail_btnSubmit);
        View list = comments.findViewById(R.id.live_fragment_comment);
        // Waits until the new comment text appears among the list's visible texts, replacing the
        // no-data view.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("车展几点开门？"));
        assertTrue(AppDriver.visibleTexts(list).contains("车展几点开门？"));
    }
}
