/*
 * Plays a course's video segments in a MediaPlayer drawn on a SurfaceView, counts unpaused study
 * seconds in count, and reports that count to the school server when the user leaves. onCreate
 * reads the saved login, binds the views, starts a one-second timer task that advances count,
 * reads the course extras and schedules player setup two seconds later, then sends a "begin"
 * request whose reply fills ucwid. Once prepared, playback starts and setVideoProgress keeps the
 * seek bar and time labels current by re-posting itself through mHandler every second, while
 * completion walks Pathlist using the index i. Leaving by the back key or the top bar first checks
 * a daily limit kept in shared preferences, then either drops sessions under 60 seconds or sends a
 * "save" request with count and adds it to the stored daily total. videoPlayEnd releases the
 * player, stops the QoS thread, clears mHandler and zeroes count, so anything that reads count
 * must run before it.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.PhoneUtil;
import com.solsalia.precom.util.QosThread;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.Strings;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.school.entity.SchoolDelectOneEntity;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolUserWareEntity;
import com.solsalia.school.entity.SchoolxOneEntity;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolMpLiveActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private TextView tv_out;

    private TextView tv_study_name;
    private TextView tv_study_context;
    private TextView tv_js_a;
    private TextView tv_type_a;
    private TextView tv_wc_ks_t;
    private TextView tv_tv_text_a;
    private TextView tv_text;
    private RelativeLayout btn_full;
    private SurfaceView surfaceView;
    private Context mContext;
    private Dialog progressDialog = null;
    RelativeLayout topbar;
    LinearLayout top_study;
    LinearLayout us;
    FrameLayout school_live;

    SurfaceHolder surfaceHolder;
    //视频宽度
    private int mVideoWidth = 0;
    //视频高度
    private int mVideoHeight = 0;
    boolean useHwCodec = false;
    LinearLayout layout_s;
    //视频进度条
    SeekBar mPlayerSeekbar;
    //视频播放进度
    private int mVideoProgress = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;
    //手动暂停标志位(是否暂停)
    private boolean mPause = false;
    //暂停按钮的起始时间
    private long mPauseStartTime = 0;
    //暂停的合计时间
    private long mPausedTime = 0;
    //课程简介是否处于收起状态
    boolean flag = true;
    private RelativeLayout panelLayout;
    private TextView ztime;
    private TextView timeing;

    //全屏属性
    private boolean isLANDSCAPE = true;

    //视频播放控制面板的可见性
    private boolean mPlayerPanelShow = false;
    //下一个要播放的地址在列表中的下标
    int i = 1;
    private MediaPlayer mVideoView;

    /**
     * 消息
     */
    public static final int UPDATE_QOSMESS = 2;
    /**
     * Message codes posted to mHandler or TmHandler; mHandler's handleMessage reacts to
     * UPDATE_SEEKBAR by refreshing the seek bar.
     */
    public static final int UPDATE_SEEKBAR = 0;
    public static final int HIDDEN_SEEKBAR = 1;
    public static final int UPADTE_QOSVIEW = 3;
    public static final int UPDATE_TEXTVIEW = 4;
    /**
     * 定时器
     */
    private Timer mTimer = null;
    /**
     * 定时器任务
     */
    private TimerTask mTimerTask = null;

    /**
     * Created in initTitleBar and set to null by videoPlayEnd. Most posts check it for null first;
     * the play/pause listener instead relies on mVideoView being cleared in the same call.
     */
    private Handler mHandler;
    //服务质量线程
    private QosThread mQosThread;
    private Handler TmHandler = null;
    private Handler XHandler = null;
    /**
     * 记录学习时间
     */
    private int count = 0;

    private boolean isStop = true;
    private int delay = 1000; //延时
    private int period = 1000; //频率
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;


    /**
     * Reloaded from SPUtils.get before each read, so it always reflects the latest stored
     * TodayDate and Studylen.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences settings;

    String Coursenames, Coursebodys, Courseteachers, Coursechecks;

    private String Coursesortname;
    private String HtmlAndExe;
    private String choosedecode;
    private String choosedebug;
    private String Peopleid;
    private List<String> Pathlist;
    private String time;
    private String time2;
    private String ucwid;
    /**
     * entity and ucID come from the launching intent in getDate, and courseWare sends both, so
     * courseWare must run after getDate.
     */
    SchoolUserWareEntity entity;
    String Cwaddr;
    String ucID;
    private SchoolUserEntityOne userInfo;
    private SchoolUserEntityOne.AppUser user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_school_mp);
        mContext = this;
        // The order matters: getUser_2 sets user, initTitleBar binds the views that getDate writes
        // into, and courseWare needs user plus the entity and ucID that getDate reads.
        getUser_2();
        initTitleBar();
        getDate();
        courseWare();
    }


    private void initTitleBar() {
        // Loading dialog that initPlater shows and onPrepared dismisses once the first segment is
        // ready.
        progressDialog = new Dialog(mContext, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText("课程学习");
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        tv_js_a = (TextView) findViewById(R.id.tv_js_a);
        tv_type_a = (TextView) findViewById(R.id.tv_type_a);
        tv_tv_text_a = (TextView) findViewById(R.id.tv_tv_text_a);
        tv_wc_ks_t = (TextView) findViewById(R.id.tv_wc_ks_t);
        tv_study_name = (TextView) findViewById(R.id.tv_study_name);
        tv_study_context = (TextView) findViewById(R.id.tv_study_context);
        iv_stop = (ImageView) findViewById(R.id.iv_stop);
        mPlayerSeekbar = (SeekBar) findViewById(R.id.sb_detail_play_progress);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerSeekbar.setEnabled(true);
        ztime = (TextView) findViewById(R.id.ztime);
        timeing = (TextView) findViewById(R.id.timeing);

        tv_out = (TextView) findViewById(R.id.tv_out);
        // btnBack is reused here for the play/pause button. The top_blck view keeps this activity
        // as its click listener from the earlier registration, while btn_stop gets
        // mStartBtnListener.
        btnBack = (RelativeLayout) findViewById(R.id.btn_stop);
        btn_full = (RelativeLayout) findViewById(R.id.btn_full);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        top_study = (LinearLayout) findViewById(R.id.top_study);
        us = (LinearLayout) findViewById(R.id.us);

        school_live = (FrameLayout) findViewById(R.id.school_live);
        panelLayout = (RelativeLayout) findViewById(R.id.sss);
        // Each tap on the video toggles the control panel through dealTouchEvent.
        surfaceView.setOnTouchListener(mTouchListener);

        tv_out.setOnClickListener(this);
        btnBack.setOnClickListener(mStartBtnListener);
        btn_full.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // Fixed portrait height in pixels. getHeightOld restores the same 550 when leaving full
        // screen.
        layoutParams.height = 550;
        surfaceView.setLayoutParams(layoutParams);
        // The listener removes itself on the first layout pass, so the line count is measured
        // once. The expand/collapse toggle is shown only when the intro wraps past 3 lines, which
        // matches the collapsed setMaxLines(3) in onClick.
        tv_study_context.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tv_study_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int content_Line_Num = tv_study_context.getLineCount();
                if (content_Line_Num > 3) {
                    tv_out.setVisibility(View.VISIBLE);
                } else {
                    tv_out.setVisibility(View.GONE);
                }
            }
        });
        // UPDATE_SEEKBAR calls setVideoProgress(0), which posts another UPDATE_SEEKBAR one second
        // later. This forms a refresh loop that ends once mHandler or mVideoView is null.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //设置视频进度更新消息
                if (msg.what == UPDATE_SEEKBAR) {
                    setVideoProgress(0);
                }
            }
        };
        TmHandler = new Handler() {

            public void handleMessage(Message msg) {

                int what = msg.what;
            }
        };

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        //update qos message
                        Message m = new Message();
                        m.what = UPADTE_QOSVIEW;
                        if (mHandler != null) {
                            mHandler.sendMessage(m);
                        }
                        //播放进度
                        sendMessage(UPDATE_TEXTVIEW);
                        //学习计时，暂停期间不累加
                        while (true) {
                            try {
                                Thread.sleep(1000);

                            } catch (InterruptedException e) {
                            }
                            if (!mPause) {
                                break;
                            }
                        }
                        ++count;//累加计时

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (timer == null) {
            // The timer runs on a daemon thread and is cancelled only in onDestroy, so the
            // counting task keeps running after videoPlayEnd.
            timer = new Timer(true);
        }
        timer.schedule(timerTask, 0, 1000);
        // The QoS thread reports through mHandler. initPlater replaces this instance with a new
        // one before playback starts.
        mQosThread = new QosThread(mContext, mHandler);


    }

    /**
     * Only creates mTimer if none exists. stopTimer cancels it; count itself is advanced by the
     * separate timer field.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
    }

    /**
     * Reads the login JSON stored under schoolLoginUser. When that value is blank, user and
     * Peopleid keep their earlier values, which are null on the first call.
     */
    private void getUser_2() {
        sharedPreferences = com.solsalia.precom.util.SPUtils.get(mContext);
        String schoolLoginUser = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(schoolLoginUser)) {
            userInfo = JSON.parseObject(schoolLoginUser, SchoolUserEntityOne.class);
            user = userInfo.getList();
            Peopleid = user.getUserId();
        }
    }


    /**
     * count is zeroed even when mTimer is null, so every videoPlayEnd call discards the session's
     * study seconds.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        this.count = 0;
    }

    /**
     * The null check is on mHandler but the message goes to TmHandler, so posting stops once
     * videoPlayEnd has cleared mHandler.
     */
    public void sendMessage(int what) {
        if (mHandler != null) {
            Message Msg = Message.obtain(TmHandler, what);
            TmHandler.sendMessage(Msg);
        }
    }

    /**
     * Sends the "begin" command for this course ware. On msg "1" the reply's type becomes ucwid,
     * which getStudyRecord later sends as ucwId; on "0" only a toast appears; any other msg
     * changes nothing.
     */
    private void courseWare() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.courseWare));
        params.put("command", "begin");
        params.put("ucId", ucID);
        params.put("courseWareId", entity.getId());
        params.put("userId", user.getUserId());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                SchoolxOneEntity en = JSON.parseObject(s, SchoolxOneEntity.class);
                String msg = en.getMsg();
                if (msg.equals("1")) {
                    ucwid = en.getType();
                } else if (msg.equals("0")) {
                    T.showShort(mContext, "获取类型异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(mContext, "转码异常" + error);
            }
        });
    }

    /**
     * Called from the two-second delayed runnable in getDate, and needs Cwaddr to be set first.
     * prepare() is synchronous, so this call blocks until the first segment is ready or throws.
     */
    private void initPlater() {
        progressDialog.show();
        mQosThread = new QosThread(mContext, mHandler);
        surfaceHolder = surfaceView.getHolder();
        mVideoView = new MediaPlayer();
        mVideoView.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoView.setDisplay(surfaceHolder);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                SystemClock.sleep(200L);
                mp.start();
            }
        });
        try {
            mVideoView.setDataSource(Cwaddr);
            // An IOException from setDataSource or prepare is only logged here.
            mVideoView.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The cast to long comes before the multiply, so large durations do not overflow int.
            // Example: a duration of 600000 ms at 25 percent gives a secondary progress of 150000.
            long bufferPosition = ((long) mVideoView.getDuration() * percent) / 100;
            mPlayerSeekbar.setSecondaryProgress((int) bufferPosition);
        }
    };


    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {

                //转圈消失，播放开始
                progressDialog.dismiss();
                // These are stored in mVideoWidth and mVideoHeight, which the layout code does not
                // read; the surface height is set separately by getHeight and getHeightOld.
                mVideoWidth = mVideoView.getVideoWidth();
                mVideoHeight = mVideoView.getVideoHeight();

                //开启服务质量显示并开始播放
                setVideoProgress(0);
                // A Thread can be started only once; starting it again throws
                // IllegalThreadStateException, hence the isAlive check.
                if (mQosThread != null && !mQosThread.isAlive()) {
                    mQosThread.start();
                }
                mp.start();

                startTimer();
            }
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            // i starts at 1, the index of the next path. With three paths: after the first ends,
            // index 1 plays and i becomes 2; next index 2 plays and i becomes 3; then 3 > 2 ends
            // playback. With one path, 1 > 0 ends playback at once.
            if (Pathlist.size() > 0) {
                //播放地址问题检查
                if (i > Pathlist.size() - 1) {
                    videoPlayEnd();
                } else if (Pathlist.size() > 1) {  //如果列表没播完就继续播
                    try {
                        String schoolRequestURL = MyTools.getSchoolRequestURL(Pathlist.get(i++));
                        // reset returns the player to its idle state, which a new setDataSource
                        // requires. Later segments are prepared and started synchronously here,
                        // without onPrepared starting them.
                        mVideoView.reset();
                        mVideoView.setDataSource(schoolRequestURL);
                        mVideoView.prepare();
                        mVideoView.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    videoPlayEnd();
                }
            } else {
                videoPlayEnd();
            }
        }
    };

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dealTouchEvent(v, event);
            // Returning false leaves the touch unconsumed, so other handling of the event still
            // runs.
            return false;
        }
    };

    private View.OnClickListener mStartBtnListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (mVideoView == null) {
                return;
            }
            // Flipping mPause also freezes or releases count through the wait loop in the timer
            // task.
            mPause = !mPause;
            //视频播放控制面板显示3秒后消失
            mHandler.removeMessages(HIDDEN_SEEKBAR);
            Message m = new Message();
            m.what = HIDDEN_SEEKBAR;
            mHandler.sendMessageDelayed(m, 3000);
            // Example: pausing at 10000 ms and resuming at 13500 ms adds 3500 to mPausedTime.
            if (mPause) {
                iv_stop.setBackgroundResource(R.drawable.school_star);
                mVideoView.pause();
                //获取暂停的起始时间
                mPauseStartTime = System.currentTimeMillis();
            } else {
                iv_stop.setBackgroundResource(R.drawable.school_sotp);
                mVideoView.start();
                //获取暂停的结束时间并计算合计暂停时间
                mPausedTime += System.currentTimeMillis() - mPauseStartTime;
                //将起始时间清零
                mPauseStartTime = 0;
            }
        }
    };


    private void dealTouchEvent(View v, MotionEvent e) {
        // Each touch flips the panel. Showing it also posts a HIDDEN_SEEKBAR message for 3 seconds
        // later, and hiding it removes any pending one.
        mPlayerPanelShow = !mPlayerPanelShow;

        if (mPlayerPanelShow) {
            panelLayout.setVisibility(View.VISIBLE);
            //视频播放控制面板显示3秒后消失
            Message m = new Message();
            m.what = HIDDEN_SEEKBAR;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(m, 3000);
            }
        } else {
            panelLayout.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeMessages(HIDDEN_SEEKBAR);
            }
        }

    }

    //视频播放完成
    private void videoPlayEnd() {
        // Every step checks for null first, so the paths that call this twice only repeat the
        // handler clearing and the count reset.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        if (mQosThread != null) {
            mQosThread.stopThread();
            mQosThread = null;
        }
        // Clearing mHandler ends the seek bar refresh loop and turns sendMessage into a no-op.
        mHandler = null;
        stopTimer();
    }


    //停止按钮监听器
    private View.OnClickListener mStopButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView != null) {
                mVideoView.stop();
            }
        }
    };

    /**
     * 设置视频播放进度
     *
     * @param mVideoProgress 视频播放进度值
     * @return 实际的视频播放进度
     */
    public int setVideoProgress(int mVideoProgress) {

        if (mVideoView == null) {
            // Returning before posting also stops the one-second refresh loop once the player is
            // released.
            return -1;
        }

        //参数不大于0时取当前播放位置，否则取参数值
        long currPosition = (mVideoProgress <= 0) ?
                mVideoView.getCurrentPosition() : mVideoProgress;
        // Example: after a drag to 45000 ms, the label shows 45000 at once, before the player
        // reports its own position.
        long duration = mVideoView.getDuration();
        // The max is reset to the duration on every call, so seek bar units are milliseconds and
        // progress maps directly to seekTo.
        mPlayerSeekbar.setMax((int) duration);
        mPlayerSeekbar.setProgress((int) currPosition);
        if (currPosition >= 0) {
            ztime.setText(Strings.millisToString(currPosition));
            timeing.setText(Strings.millisToString(duration));
        }
        //继续发送延迟一秒的消息更新播放进度
        Message m = new Message();
        m.what = UPDATE_SEEKBAR;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(m, 1000);
        }

        return (int) currPosition;
    }

    //拖动进度条监听器
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mHandler != null) {
                // Only drags by the user are stored; progress set by setVideoProgress passes
                // fromUser as false and is ignored.
                mVideoProgress = progress;

                mHandler.removeMessages(HIDDEN_SEEKBAR);
                Message m = new Message();
                m.what = HIDDEN_SEEKBAR;
                mHandler.sendMessageDelayed(m, 3000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoView == null) {
                return;
            }
            // The seek-complete listener set in initPlater waits 200 ms and then calls start once
            // the seek finishes.
            mVideoView.seekTo(mVideoProgress);
            setVideoProgress(mVideoProgress);
        }

    };
    ImageView iv_stop;


    private void getDate() {

        // The launching intent must carry extras and a Pathlist, because both are used directly
        // without checks.
        entity = (SchoolUserWareEntity) getIntent().getExtras().getSerializable("Study");
        ucID = getIntent().getExtras().getString("ucID");
        Pathlist = getIntent().getStringArrayListExtra("Pathlist");
        Coursenames = getIntent().getExtras().getString("Coursename");
        Coursebodys = getIntent().getExtras().getString("Coursebody");
        Courseteachers = getIntent().getExtras().getString("Courseteacher");
        Coursechecks = getIntent().getExtras().getString("Coursecheck");
        Coursesortname = getIntent().getExtras().getString("Coursecheck");
        time = getIntent().getExtras().getString("wctime");
        time2 = getIntent().getExtras().getString("tqtime");
        tv_type_a.setText(DateTools.getStrTime_hms(time));
        tv_wc_ks_t.setText(DateTools.getStrTime_hms(time2));

        // Checking codes "0", "1" and "2" pick an online exam, a summary submission or an
        // assessment course. Any other non-blank value leaves the label as the layout set it.
        if (StringUtils.isNotBlank(Coursechecks)) {
            if (Coursechecks.equals("0")) {
                tv_tv_text_a.setText("在线考试");
            } else if (Coursechecks.equals("1")) {
                tv_tv_text_a.setText("提交小结");
            } else if (Coursechecks.equals("2")) {
                tv_tv_text_a.setText("考查课");
            }
        } else {
            tv_tv_text_a.setText("暂无");
        }

        if (StringUtils.isNotBlank(Coursenames)) {
            // Only the label is coloured by the font tag; the course name follows it as plain
            // text.
            Spanned fromHtml = Html.fromHtml("<font color='" + "#222222" + "'>" + "课程名称: " + "</font>" + Coursenames);
            tv_study_name.setText(fromHtml);
        } else {
            Spanned fromHtml = Html.fromHtml("<font color='" + "#222222" + "'>" + "课程名称: " + "</font>" + "暂无信息");
            tv_study_name.setText(fromHtml);
        }

        if (StringUtils.isNotBlank(Coursebodys)) {
            Spanned fromHtml = Html.fromHtml("<font color='" + "#222222" + "'>" + "课程简介: " + "</font>" + Coursebodys);
            tv_study_context.setText(fromHtml);
        } else {
            Spanned fromHtml = Html.fromHtml("<font color='" + "#222222" + "'>" + "课程简介: " + "</font>" + "暂无信息");
            tv_study_context.setText(fromHtml);
        }
        if (StringUtils.isNotBlank(Courseteachers)) {
            tv_js_a.setText(Courseteachers);
        } else {
            tv_js_a.setText("暂无");
        }

        if (Pathlist.size() > 0) {
            if (Pathlist != null && Pathlist.size() > 0 && !Pathlist.equals("[]")) {
                // Only the first path is used here; onCompletion fetches the rest by index i. The
                // player is created 2 seconds later on this thread's looper.
                Cwaddr = MyTools.getSchoolRequestURL(Pathlist.get(0));


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        initPlater();
                    }
                }, 2000);//延迟2秒初始化播放器

            } else {
                T.showShort(mContext, "播放地址为空");
            }
        }
    }

    private void getHeight() {
        int mWindowHeight;
        // The height is taken from PhoneUtil.getScreenWidth, read before the landscape orientation
        // request below takes effect.
        mWindowHeight = PhoneUtil.getScreenWidth(this);
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        LayoutParams.height = mWindowHeight;
        surfaceView.setLayoutParams(LayoutParams);
    }

    /**
     * 复原拉伸的高度
     */
    private void getHeightOld() {
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        LayoutParams.height = 550;
        surfaceView.setLayoutParams(LayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before saving, a stored total for today above 2 hours closes the screen without
            // sending anything. If DateTools.IsToday throws ParseException, today stays false and
            // the limit check is skipped.
            case R.id.top_blck:

                if (com.solsalia.precom.util.SPUtils.contains(mContext, "TodayDate")) {
                    boolean today = false;
                    sharedPreferences = com.solsalia.precom.util.SPUtils.get(mContext);
                    String todayDate = sharedPreferences.getString("TodayDate", "");
                    try {
                        today = DateTools.IsToday(todayDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (today == true) {
                        if (com.solsalia.precom.util.SPUtils.contains(mContext, "Studylen")) {
                            sharedPreferences = com.solsalia.precom.util.SPUtils.get(mContext);
                            int todayDate2 = sharedPreferences.getInt("Studylen", 0);
                            // 2 * 60 * 60 = 7200 seconds. Example: a stored Studylen of 7300 under
                            // today's date shows the limit toast and finishes.
                            if (todayDate2 > (2 * 60 * 60)) {
                                T.show(mContext, "今天学习已经超过2小时，请明天再来", 1);
                                finish();
                                return;
                            }
                        }
                    }

                }
                int studySeconds = count;
                // Sessions under 60 seconds are never sent. The player is released at once, and
                // the screen closes only through the dialog's cancel callback.
                if (studySeconds < 60) {
                    videoPlayEnd();
                    MyDialog.showAlertView(mContext, R.drawable.dialog_icon, "成绩提交信息", "由于学习时间不足一分钟，不予记录成绩！", "确定", null, new MyDialog.OnAlertViewClickListener() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void confirm(String inputText) {
                        }
                    });
                } else {
                    String s = String.valueOf(studySeconds);
                    // count is passed as seconds and also added to Studylen by the success
                    // handler.
                    getStudyRecord(count, DateTools.getTodayDate());
                }
                break;
            case R.id.tv_out:
                // flag true means the intro is collapsed to 3 lines; expanding allows up to 20.
                if (flag == true) {
                    tv_study_context.setMaxLines(20);
                    tv_out.setText("收起");
                    flag = false;
                } else {
                    tv_study_context.setMaxLines(3);
                    tv_out.setText("展开");

                    flag = true;
                }

                break;
            case R.id.btn_full: //全屏切换
                // isLANDSCAPE true is the starting state. Switching hides the title, info and
                // intro areas, sizes the surface with getHeight and requests landscape; switching
                // back reverses each step.
                if (isLANDSCAPE == true) {
                    isLANDSCAPE = false;
                    topbar.setVisibility(View.GONE);
                    top_study.setVisibility(View.GONE);
                    us.setVisibility(View.GONE);
                    getHeight();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isLANDSCAPE = true;
                    topbar.setVisibility(View.VISIBLE);
                    top_study.setVisibility(View.VISIBLE);
                    us.setVisibility(View.VISIBLE);
                    getHeightOld();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the counting task, which videoPlayEnd does not touch.
        timer.cancel();
        videoPlayEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Leaving the screen always marks playback as paused, which also stops the study
            // counter.
            mPause = true;
            // mPause stays true after returning, so count stays frozen until the play/pause button
            // is tapped.
            mVideoView.pause();
            iv_stop.setBackgroundResource(R.drawable.school_star);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // The login is reloaded and playback held paused on return; the icon is set to the
            // start image to match mPause.
            getUser_2();
            mVideoView.pause();
            iv_stop.setBackgroundResource(R.drawable.school_star);
        }
    }

    /**
     * 提交学习记录
     */
    private void getStudyRecord(int i, String todayDate) {

        // Sends the "save" command. ucwid comes from the courseWare reply and is null if that
        // reply has not arrived yet.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.courseWare));

        params.put("command", "save");
        params.put("ucwId", ucwid);
        params.put("playTime", i);
        // Only playTime carries session data; the end flag and both positions are always sent as
        // 0.
        params.put("playEnd", 0);
        params.put("farPlayPosition", 0);
        params.put("playPosition", 0);
        params.put("year", com.solsalia.precom.util.DateTools.getCurrentYear());
        params.put("userId", user.getUserId());
        // The stored login key goes out as the secret parameter alongside userId.
        params.put("secret", user.getLoginKey());
        params.put("StudyFrom", "Android");

        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                SchoolDelectOneEntity schoolDelectOneEntity = JSON.parseObject(s, SchoolDelectOneEntity.class);
                String msg = schoolDelectOneEntity.getMsg();
                // Today's date and the day's running total are saved before msg is checked, so
                // even a rejected submission updates the daily total. This must happen before any
                // videoPlayEnd, which zeroes count.
                int studyLen = count;
                // Example: if TodayDate already holds today's date with Studylen 3000 and count is
                // 900, 3900 is stored. On a new day the old total is dropped and 900 is stored.
                if (todayDate.equals(SPUtils.get(mContext).getString("TodayDate", ""))) {
                    studyLen += SPUtils.get(mContext).getInt("Studylen", 0);
                }
                SPUtils.put(mContext, "TodayDate", todayDate);
                SPUtils.put(mContext, "Studylen", studyLen);

                if (msg.equals("1")) {

                    // 7200 seconds is 2 hours, so sessions above that get a fixed 2-hour message
                    // instead of a minute count.
                    if (count > 7200) {
                        videoPlayEnd();
                        // The dialog is shown only while the window has focus. Otherwise a toast
                        // appears and the screen closes at once.
                        if (SchoolMpLiveActivity.this.hasWindowFocus()) {
                            MyDialog.showAlertView(mContext, R.drawable.dialog_icon, "成绩提交信息", "您本次学习时间为2小时", "确定", null, new MyDialog.OnAlertViewClickListener() {
                                @Override
                                public void cancel() {
                                    videoPlayEnd();
                                    finish();
                                }

                                @Override
                                public void confirm(String inputText) {
                                }
                            });
                        } else {
                            T.show(mContext, "您本次学习时间为2小时", 1);
                            videoPlayEnd();
                            finish();
                        }
                    } else {
                        // Integer division truncates; for example, 150 seconds is shown as 2
                        // minutes.
                        String minutes = String.valueOf(count / 60) + "分钟";
                        String mepayTime = "您本次学习时间为" + minutes;
                        if (SchoolMpLiveActivity.this.hasWindowFocus()) {
                            MyDialog.showAlertView(mContext, R.drawable.dialog_icon, "成绩提交信息", mepayTime, "确定", null, new MyDialog.OnAlertViewClickListener() {
                                @Override
                                public void cancel() {
                                    videoPlayEnd();
                                    finish();
                                }

                                @Override
                                public void confirm(String inputText) {
                                }
                            });
                        } else {
                            T.show(mContext, mepayTime, 1);
                            videoPlayEnd();
                            finish();
                        }

                    }
                }
                else if (msg.equals("0")) {
                    videoPlayEnd();
                    finish();
                    T.showShort(mContext, "获取播放地址异常");
                } else if (msg.equals("-1")) {
                    videoPlayEnd();
                    finish();
                    T.showShort(mContext, "由于您的登录标识被修改，请重新登录系统！（本次学习不计时）");
                } else if (msg.equals("-2")) {
                    videoPlayEnd();
                    finish();
                    T.showShort(mContext, "学习时间小于10秒，不计时");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or server failure ends playback and closes the screen without updating
                // the stored daily total.
                videoPlayEnd();
                finish();
                T.showShort(mContext, "转码异常" + error);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Mirrors the top_blck branch.
            case KeyEvent.KEYCODE_BACK: // 返回键
                // The back key is consumed in every path, so the screen closes only through the
                // finish calls, either directly or from the dialog and submission callbacks.
                boolean today = false;
                if (com.solsalia.precom.util.SPUtils.contains(mContext, "TodayDate")) {
                    sharedPreferences = com.solsalia.precom.util.SPUtils.get(mContext);
                    String todayDate = sharedPreferences.getString("TodayDate", "");
                    try {
                        today = DateTools.IsToday(todayDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (today == true) {
                        if (com.solsalia.precom.util.SPUtils.contains(mContext, "Studylen")) {
                            sharedPreferences = com.solsalia.precom.util.SPUtils.get(mContext);
                            int todayDate2 = sharedPreferences.getInt("Studylen", 0);
                            if (todayDate2 > (2 * 60 * 60)) {
                                T.show(mContext, "今天学习已经超过2小时，请明天再来", 1);
                                finish();
                                return true;
                            }
                        }
                    }
                }

                // Same 60-second threshold as the top bar path; shorter sessions are released and
                // not sent.
                int studySeconds = count;
                if (studySeconds < 60) {
                    videoPlayEnd();
                    MyDialog.showAlertView(mContext, R.drawable.dialog_icon, "成绩提交信息", "由于学习时间不足一分钟，不予记录成绩！", "确定", null, new MyDialog.OnAlertViewClickListener() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void confirm(String inputText) {
                        }
                    });
                } else {
                    String s = String.valueOf(studySeconds);
                    getStudyRecord(count, DateTools.getTodayDate());
                }

                return true;
        }
        // Keys other than back reach super.
        return super.onKeyDown(keyCode, event);
    }

}
