/*
 * Plays the video path passed as the "mp4" extra in a full-screen VideoView. The media controller
 * stays hidden, and on KitKat and later the status bar is made translucent and tinted black. A
 * loading dialog is shown when playback starts and closes on the first info event. Tapping the
 * escape area finishes the screen.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solsalia.precom.R;
import com.solsalia.precom.util.SystemBarTintManager;

public class SurfaceActivity1 extends Activity implements View.OnClickListener {

    SurfaceHolder surfaceHolder;//控制SurfaceView
    Button play;//播放按钮
    Button stop;//停止按钮
    Button pause;//暂停按钮
    VideoView surface;//SurfaceView对象：视频显示
    RelativeLayout esc;
    TextView tv_esc;
    String mp4;
    private Dialog progressDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface1);
        // Read before initView, which passes the path to the VideoView.
        mp4=getIntent().getStringExtra("mp4");
        // Translucent status and the tint manager need KitKat or later, so older systems keep the
        // default bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);//通知栏所需颜色
        }
        initView();
    }
    private void initView(){
        surface =  (VideoView)  this.findViewById(R.id.surface);
        tv_esc = (TextView) this.findViewById(R.id.tv_esc);
        esc = (RelativeLayout) this.findViewById(R.id.rr_esc);
        //实例化控制器
        MediaController controller = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear.
        controller.setVisibility(View.GONE);
        //绑定控制器。
        surface.setMediaController(controller);
        surface.setVideoPath(mp4);
        // Playback starts right after the path is set; the VideoView plays once its surface is
        // ready.
        surface.start();
        esc.setOnClickListener(this);
        //进度条
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
        // Shown after start; the info listener below is what closes it.
        progressDialog.show();
        surface.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
                // Both branches dismiss, so any info event closes the dialog, including the start
                // of buffering. Returning true marks each info event as handled.
                if (what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
                    progressDialog.dismiss();
                }else {
                    progressDialog.dismiss();
                }
                return true;
            }
        });

    }

    // 设置沉浸式(透明状态栏)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on sets the translucent-status bit in the window flags; off clears only that bit and
        // leaves the other flags as they are.
        if (on)
            winParams.flags |= bits;
        else
            winParams.flags &= ~bits;
        // The changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rr_esc:
                SurfaceActivity1.this.finish();
                break;
        }
    }
}
