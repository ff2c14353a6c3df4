/*
 * Records a short video while the shoot button is held, then uploads it to the same publish
 * endpoint that LivePubinfoActivity uses. A release with a time count above 1 posts to handler,
 * which stops the recorder, takes its file path and calls send. send grabs a frame from the video
 * as the cover image, replaces the path with the result of MyTools.encodeBase64File, and posts
 * both with contenttype 2. The isFinish flag is set in onResume and cleared in
 * onSaveInstanceState, so finishActivity does nothing once state has been saved.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MovieRecorderView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Listens to touches only on the shoot button: a press starts recording, and a release chooses
 * between upload and abort.
 */
public class LiveVideoActivity extends Activity implements View.OnTouchListener {

    MovieRecorderView mRecorderView;
    Button mShootBtn;
    String file;
    /**
     * Gate for finishActivity: true from onResume, false once onSaveInstanceState has run.
     */
    private boolean isFinish = true;
    /**
     * path holds the recorded file path until send, which then overwrites it with the encoded
     * content string.
     */
    String path, img;
    private Dialog progressDialog = null;

    /**
     * Cover image stream built by getImg; send uploads only when it is non-null.
     */
    InputStream is;
    private Bitmap bitmap;
    /**
     * Shared by every getImg() call and cleared before each frame is written to it.
     */
    private ByteArrayOutputStream out;
    private Context context;
    private Userinfo userinfo;
    private LiveEntity live;
    private File cacheDir;

    /**
     * onTouch posts here on a long enough release, so finishing runs from the message queue rather
     * than inside the touch callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finishActivity();
        }
    };
    private Handler sendHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            send();
        }

    };
    String mPageName = "LiveVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        // The translucent status flag and tinted bar need API 19, so older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.bar);
        }
        context = this;
        cacheDir = getCacheDir();
        initView();
        getUser_2();

    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's current attributes and writes them
     * back; it is only called with true here.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        mShootBtn.setOnTouchListener(this);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        out = new ByteArrayOutputStream();
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交");
    }

    private void getUser_2() {
        Intent intent = getIntent();
        live = (LiveEntity) intent.getSerializableExtra("live");
        userinfo = (Userinfo) intent.getSerializableExtra("user");
    }

    /**
     * Stops recording first, then reads the file path from the recorder view and uploads it.
     */
    private void finishActivity() {
        if (isFinish) {
            mRecorderView.stop();
            path = mRecorderView.getmVecordFile().toString();
            send();
        }

    }

    /**
     * Does nothing for a blank path. The frame has to be taken from the file path before path is
     * replaced by the encoded string. Without a cover stream it shows a toast and closes without
     * uploading.
     */
    private void send() {
        if (StringUtils.isNotBlank(path)) {
            bitmap = getBitmapsFromVideo(path);
            try {
                path = MyTools.encodeBase64File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                getImg(bitmap);
            }
            if (is != null) {
                SendVideo(is, path);
            } else {
                T.showShort(context, "小视频拍摄失败！");
                finish();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener given to record stops the recorder when the view reports the recording
        // finished on its own; only a release triggers an upload.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

                @Override
                public void onRecordFinish() {
                    mRecorderView.stop();
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Uploads only if the time count is above 1; otherwise it stops, closes the screen and
            // warns that the clip was too short.
            if (mRecorderView.getTimeCount() > 1) {
                handler.sendEmptyMessage(1);
            } else {
                mRecorderView.stop();
                finish();
                Toast.makeText(this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true consumes every touch event, so the button gets no separate click
        // handling.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the finish gate each time the activity comes back to the foreground.
        isFinish = true;
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        // Clearing isFinish makes a pending handler message a no-op once the recorder has been
        // stopped here.
        isFinish = false;
        mRecorderView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the duration in milliseconds, truncates it to whole seconds, and takes the nearest
     * sync frame at each whole second from 1 up to that count. Each frame is written as a quality
     * 80 JPEG to external storage, named by its second, and the last frame grabbed is returned as
     * the cover. For a 3500 ms clip the duration becomes 3, so frames at 1, 2 and 3 seconds are
     * taken and the 3 second frame is returned. A clip under one second runs no iteration and
     * returns whatever the bitmap field already held.
     */
    public Bitmap getBitmapsFromVideo(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);

        // 得到视频时长 单位：毫秒
        int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        duration = duration / 1000;
        // 每秒取出一帧bitmap并保存为jpg
        for (int i = 1; i <= duration; i++) {
            // getFrameAtTime takes microseconds, hence i * 1000 * 1000.
            bitmap = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String img = Environment.getExternalStorageDirectory() + File.separator + i + ".jpg"; // 保存图片的地址
            try {
                FileOutputStream fos = new FileOutputStream(img);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 拿到图片
     */
    private void getImg(Bitmap bitmap) {

        // Encodes the bitmap as a full-quality JPEG into the shared buffer, then wraps a copy of
        // its bytes in a new stream held in is.
        if (bitmap != null) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            is = new ByteArrayInputStream(out.toByteArray());

        } else {
            T.showShort(context, "找不到图片");
        }
    }

    /**
     * Called for the 1202 reply: with a local session it logs out through MyTools with cacheDir,
     * sets MyApplication.isEsc and opens Login with request code 7; without one it only shows a
     * toast.
     */
    private void isLogin() {
        boolean isLogin = MyTools.isLogin(context);
        if (isLogin) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            T.showShort(context, "您还没有登录喔");
        }
    }

    /**
     * Posts the cover stream as faceimg and, when it is non-blank, the encoded video text as
     * content, with contenttype 2. Replies are handled as in LivePubinfoActivity except that there
     * is no 9999 branch.
     */
    private void SendVideo(InputStream fileInputStreamClear, String con) {
        RequestParams params = HttpUtil.getRequestParams();
        // The dialog stays up for the whole request and is dismissed on each recognised reply or
        // on failure.
        progressDialog.show();
        String urlStr = MyTools.getRequestURL(getString(R.string.publishTeletextT));
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", live.getId());
        params.put("contenttype", 2);
        params.put("faceimg", fileInputStreamClear);
        if (StringUtils.isNotBlank(con)) {
            params.put("content", con);

        }
        HttpUtil.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, byte[] content) {
                // The body is compared as a plain string; a blank body or "[]" counts as a failed
                // send.
                String jsonAll = new String(content);
                if (StringUtils.isNotBlank(jsonAll) && !jsonAll.equals("[]")) {
                    if (jsonAll.equals("1202")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                        isLogin();
                    } else if (jsonAll.equals("1001")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号不存在！");
                    } else if (jsonAll.equals("1102")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已锁定！");
                    } else if (jsonAll.equals("1203")) {
                        progressDialog.dismiss();
                        T.showShort(context, "抱歉，您不是记者");
                    } else if (jsonAll.equals("6002")) {
                        progressDialog.dismiss();
                        T.showShort(context, "内容不存在！");
                    } else if (jsonAll.equals("6003")) {
                        progressDialog.dismiss();
                        T.showShort(context, "直播间不存在");
                    } else if (jsonAll.equals("0")) {
                        progressDialog.dismiss();
                        // Only "0" closes the screen; the other codes leave it open with a toast.
                        finish();
                        T.showShort(context, "发送成功");
                    }
                } else {
                    progressDialog.dismiss();
                    T.showShort(context, "发送失败");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                progressDialog.dismiss();
                T.showShort(context, "请求失败");
            }
        });

    }

    public interface OnShootCompletionListener {
        public void OnShootSuccess(String path, int second);

        public void OnShootFailure();
    }
}
