/*
 * Plays a course video for a logged-in student and reports the study time to the school server
 * when the student leaves. onCreate reads the stored login user, binds the views, handlers and a
 * five-second timer, then reads the intent extras to choose a play address and start the player.
 * It then sends a "begin" request whose reply gives the record id used when saving. Once the
 * player is prepared, a one-second task counts seconds into count, holding while mPause is set,
 * and a handler loop refreshes the seek bar each second until videoPlayEnd clears mHandler. The
 * back bar and back key check today's stored total and the one-minute minimum, then send a "save"
 * request and store the new daily total in shared preferences.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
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
import com.solsalia.precom.view.MyDialog.OnAlertViewClickListener;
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

//直播
public class SchoolLiveActivity extends BaseActivity implements OnClickListener {
	/**
	 * Hold the "wctime" and "tqtime" extras, shown through DateTools.getStrTime_hms in tv_type_a
	 * and tv_wc_ks_t.
	 */
	private String time, time2;
	// 切换视频源需要
	private List<String> Pathlist;
	/**
	 * Read from the "SETTINGS" preferences key "choose_decode"; only the value "useharddecode"
	 * sets useHwCodec.
	 */
	private String choosedecode; // 保存当前解码模式
	private String choosedebug;
	private String HtmlAndExe;

	private String Peopleid;
	private Context mContext;
	/**
	 * Message codes for mHandler and TmHandler; UPDATE_SEEKBAR is the one mHandler acts on, by
	 * calling setVideoProgress(0).
	 */
	public static final int UPDATE_SEEKBAR = 0;
	public static final int HIDDEN_SEEKBAR = 1;
	public static final int UPDATE_QOSMESS = 2;
	public static final int UPADTE_QOSVIEW = 3;
	public static final int UPDATE_TEXTVIEW = 4;
	LinearLayout layout_s;

	private RelativeLayout btnBack;
	SeekBar mPlayerSeekbar;
	private TextView ztime;
	private SharedPreferences sharedPreferences;
	private TextView timeing;
	ImageView iv_stop;
	FrameLayout school_live;
	private Dialog progressDialog = null;
	/**
	 * True while the description is collapsed to three lines; each tv_out click flips it.
	 */
	boolean flag = true;

	/**
	 * Recorded in onPrepared; the size-change listener acts only once both are positive.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	boolean useHwCodec = false;

	/**
	 * Last position in milliseconds picked by dragging the seek bar, applied when the drag ends.
	 */
	private int mVideoProgress = 0;
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Read by the counting task, which sleeps instead of counting while it is true; the play
	 * button toggles it and onPause sets it.
	 */
	private boolean mPause = false;
	private long mPauseStartTime = 0;
	private long mPausedTime = 0;
	// 横屏显示
	private boolean isLANDSCAPE = true;
	private TextView tv_out;
	private TextView tv_study_context, tv_study_name, tv_js_a;
	private RelativeLayout panelLayout;
	private boolean mPlayerPanelShow = false;
	RelativeLayout topbar;
	// 下一个要播放的视频序号
	int pathIndex = 1;

	private Timer mTimer = null; // 定时器
	private TimerTask mTimerTask = null; // 定时任务
	private Handler TmHandler = null;
	/**
	 * Seconds counted by mTimerTask since playback started; stopTimer resets it to 0, and it is
	 * sent as playTime and added to the daily total.
	 */
	private int count = 0;
	private boolean isStop = true;
	private int delay = 1000; // 定时任务启动延迟
	private int period = 1000; // 定时任务循环间隔
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	private SharedPreferences settings;
	private TextView tv_text, tv_wc_ks_t, tv_tv_text_a, tv_type_a;
	SchoolUserWareEntity entity; // 继承序列化的学习列表
	LinearLayout top_study, bottomBar;
	private Handler mHandler;
	/**
	 * Cwaddr is the address played first, and the one reloaded on info code 40020.
	 */
	String Coursenames, Coursebodys, Courseteachers, Coursechecks,
			Cwaddr;
	private String Coursesortname;
	String ucID; // 课程id
	/**
	 * Set from the "begin" reply's type when its msg is "1", and sent as ucwId in the save
	 * request.
	 */
	private String ucwid;
	private SchoolUserEntityOne userInfo;
	/**
	 * Taken from the stored login JSON; its userId and loginKey go into the server requests.
	 */
	private SchoolUserEntityOne.AppUser user;
	private QosThread mQosThread;
	private KSYTextureView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getUser_2 runs before courseWare, which reads user. initTitleBar binds the views and the
		// dialog that getDate and initPlater use. getDate sets ucID and entity for courseWare.
		super.onCreate(savedInstanceState);
		// FLAG_KEEP_SCREEN_ON : 保持屏幕点亮，即不灭屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_school_live);
		mContext = SchoolLiveActivity.this;
		// 获取userid
		getUser_2();
		initTitleBar();
		// 获取参数
		getDate();
		courseWare();
	}

	/**
	 * Builds the loading dialog, binds the views and listeners, fixes the video height, and
	 * creates both handlers and the five-second timer.
	 */
	private void initTitleBar() {
		progressDialog = new Dialog(mContext, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// 返回按钮
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(SchoolLiveActivity.this);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("课程学习");
		mVideoView = (KSYTextureView) findViewById(R.id.textureview);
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
		// 播放/暂停按钮
		btnBack = (RelativeLayout) findViewById(R.id.btn_stop);
		// 横竖屏幕
		btn_full = (RelativeLayout) findViewById(R.id.btn_full);
		// topbar
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		top_study = (LinearLayout) findViewById(R.id.top_study);
		bottomBar = (LinearLayout) findViewById(R.id.us);
		school_live = (FrameLayout) findViewById(R.id.school_live);
		panelLayout = (RelativeLayout) findViewById(R.id.sss);
		mVideoView.setOnTouchListener(mTouchListener);
		tv_out.setOnClickListener(this);
		btnBack.setOnClickListener(mStartBtnListener);
		btn_full.setOnClickListener(this);
		// 初始化高度为550
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView
				.getLayoutParams();
		// Layout height in pixels; getHeightOld restores the same value when leaving landscape.
		params.height = 550;
		mVideoView.setLayoutParams(params);
		
		// The listener removes itself on the first layout pass, so the line count is measured
		// once, after getDate has set the description text; tv_out shows only for more than three
		// lines.
		tv_study_context.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						tv_study_context.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						/**
						 * 回调后，可以得到文本实际展示的行数
						 */
						int lineCount = tv_study_context.getLineCount();
						if (lineCount > 3) {
							tv_out.setVisibility(View.VISIBLE);

						} else {
							tv_out.setVisibility(View.GONE);
						}
					}
				});

		// Created with no looper argument, so it runs on the thread that runs onCreate;
		// UPDATE_SEEKBAR calls setVideoProgress(0), which reads the current position and posts the
		// next UPDATE_SEEKBAR.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case UPDATE_SEEKBAR: {
					setVideoProgress(0);
					break;
				}
				}
			}
		};

		TmHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case UPDATE_TEXTVIEW:
					break;
				default:
					break;
				}
			}
		};

		if (timerTask == null) {
			// The task posts UPADTE_QOSVIEW to mHandler, starting 2 seconds after scheduling and
			// then every 5 seconds; the check on mHandler stops the posts after videoPlayEnd.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						Message message = new Message();
						message.what = UPADTE_QOSVIEW;
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					} catch (NullPointerException ex) {
						ex.printStackTrace();
					}
				}
			};
		}

		if (timer == null) {
			// A daemon timer, so its thread does not keep the process alive; onDestroy cancels it.
			timer = new Timer(true);
		}
		timer.schedule(timerTask, 2000, 5000);
		// initPlater replaces this instance, so the thread started in onPrepared is the one built
		// there.
		mQosThread = new QosThread(mContext, mHandler);
	}

	// 课程学习记录状态
	private void courseWare() {
		// Sends the "begin" command with the course id, courseware id and user id; a reply with
		// msg "1" stores ucwid, "0" shows a toast, and other values change nothing.
		RequestParams requestParams = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(getString(R.string.courseWare));
		requestParams.put("command", "begin");
		requestParams.put("ucId", ucID);
		requestParams.put("courseWareId", entity.getId());
		requestParams.put("userId", user.getUserId());
		HttpUtil.get(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				SchoolxOneEntity mSchoolxEntity = JSON.parseObject(result,
						SchoolxOneEntity.class);
				String msg = mSchoolxEntity.getMsg();
				if (msg.equals("1")) {
					ucwid = mSchoolxEntity.getType();
				} else if (msg.equals("0")) {
					T.showShort(mContext, "获取类型异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 失败
				T.showShort(mContext, "转码异常" + error);
			}
		});
	}

	/**
	 * Timer and task are created only when null, so after stopTimer a new pair is built; both
	 * start after delay and repeat at period, 1000 ms each.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Each run posts UPDATE_TEXTVIEW, sleeps at least one second, keeps sleeping
					// while mPause is set, then adds one; with no pause, 90 seconds of play gives
					// a count near 90.
					System.out.println(count);
					sendMessage(UPDATE_TEXTVIEW);
					// 暂停期间不计时
					do {
						try {
							Thread.sleep(1000);

						} catch (InterruptedException e) {
						}
					} while (mPause);
					count++;
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	// 通过sharedPreferences获取登录用户
	private void getUser_2() {
		// When "schoolLoginUser" is blank, user and Peopleid keep their previous values.
		sharedPreferences = SPUtils.get(mContext);
		String userName = sharedPreferences.getString("schoolLoginUser", "");
		if (StringUtils.isNotBlank(userName)) {
			userInfo = JSON.parseObject(userName, SchoolUserEntityOne.class);
			user = userInfo.getList();
			Peopleid = user.getUserId();
		}
	}

	/**
	 * Cancels and clears both objects so startTimer can build new ones, and resets count, so a
	 * later save sees 0.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		count = 0;
	}

	public void sendMessage(int what) {
		// The check is on mHandler, but the message goes to TmHandler; once videoPlayEnd clears
		// mHandler the counting task stops posting.
		if (mHandler != null) {
			Message msg = Message.obtain(TmHandler, what);
			TmHandler.sendMessage(msg);
		}
	}

	/**
	 * Each call builds a new QosThread and sets up the player; getDate calls it once, with the
	 * address it chose.
	 */
	private void initPlater(String path) {
		// Stays visible until the info listener dismisses it.
		progressDialog.show();
		mQosThread = new QosThread(mContext, mHandler);
		mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		mVideoView.setOnCompletionListener(mOnCompletionListener);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnInfoListener(mOnInfoListener);
		mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
		mVideoView.setOnErrorListener(mOnErrorListener);
		mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
		mVideoView.setScreenOnWhilePlaying(true);
		// Buffer limit, timeouts and buffer size are set before the source and prepareAsync.
		mVideoView.setBufferTimeMax(3.0f);
		mVideoView.setTimeout(300, 50);
		mVideoView.setBufferSize(100);
		mVideoView
				.setDeinterlaceMode(KSYMediaPlayer.KSYDeinterlaceMode.KSY_Deinterlace_Open);
		mVideoView
				.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

		// 读取当前设置的解码方式
		settings = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		choosedecode = settings.getString("choose_decode", "undefind");
		mVideoView
				.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO); // 解码
		if (choosedecode.equals("useharddecode"))
			useHwCodec = true;
		else
			useHwCodec = false;
		if (useHwCodec)
			mVideoView
					.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);// 解码
		try {
			// 设置路径
			mVideoView.setDataSource(path);
		} catch (IOException e1) {
			// An IOException is only printed, and prepareAsync still runs.
			e1.printStackTrace();
		}
		mVideoView.prepareAsync();
	}

	/**
	 * Records the video size, starts the one-second seek bar loop through setVideoProgress(0),
	 * starts the QosThread if it is not running, plays, and starts the study counter.
	 */
	private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer arg0) {
			if (mVideoView != null) {
				mVideoWidth = mVideoView.getVideoWidth();
				mVideoHeight = mVideoView.getVideoHeight();
				setVideoProgress(0);
				// The isAlive check keeps a second prepare from starting the same thread again.
				if (null != mQosThread && !mQosThread.isAlive())
					mQosThread.start();
				mVideoView.setVideoScalingMode(2);
				mVideoView.start();
				startTimer();
			}
		}
	};

	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			dealTouchEvent(arg0, arg1);
			// Returning false leaves the touch event unconsumed.
			return false;
		}
	};

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
			long duration = mVideoView.getDuration();
			// The product is computed in long before dividing: a 600000 ms video at 25 percent
			// gives 150000, in the same millisecond scale as the seek bar max.
			long newposition = (duration * percent) / 100;
			mPlayerSeekbar.setSecondaryProgress((int) newposition);
		}
	};

	/**
	 * pathIndex starts at 1 because getDate plays entry 0; with three entries the first two
	 * completions reload entries 1 and 2, and the third finds pathIndex 3 past the last index and
	 * ends playback. A one-entry list ends on its first completion.
	 */
	private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
		public void onCompletion(IMediaPlayer mp) {
			// 依次播放下一个视频源
			if (Pathlist != null && Pathlist.size() > 0) {
				if ((pathIndex > (Pathlist.size() - 1))) {
					videoPlayEnd();
					return;
				}
				if (Pathlist.size() > 1) {
					String playUrl = MyTools.getSchoolRequestURL(Pathlist
							.get(pathIndex++));
					mVideoView.reload(playUrl, true);
					return;
				} else {
					videoPlayEnd();
					return;
				}
			} else {
				videoPlayEnd();
				return;
			}
		}
	};
	public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
		// Code 40020 reloads Cwaddr in accurate mode, 50001 shows a toast, and codes 3 and 10002
		// dismiss the loading dialog; every case returns false.
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch (what) {
			case 40020:
				if (null != mVideoView) {
					mVideoView.reload(Cwaddr, false,
							KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
				}
				break;
			case 50001:
				Toast.makeText(mContext, "Succeed to reload video.",
						Toast.LENGTH_SHORT).show();
				return false;
			case 3:
				progressDialog.dismiss();
				break;
			case 10002:
				progressDialog.dismiss();
				break;
			}
			return false;
		}
	};

	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
				int sarNum, int sarDen) {
			// Size changes reported before onPrepared has recorded a positive size are ignored.
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				if (width != mVideoWidth || height != mVideoHeight) {
					mVideoWidth = mp.getVideoWidth();
					mVideoHeight = mp.getVideoHeight();
					if (mVideoView != null) {
						mVideoView.setVideoScalingMode(2);
					}
				}
			}
		}
	};

	private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
		// Any player error ends playback through videoPlayEnd, which also stops the counter and
		// resets count.
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			videoPlayEnd();
			return false;
		}
	};

	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer iMediaPlayer) {

		}
	};
	private RelativeLayout btn_full;

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Each user move stores the position and pushes the pending HIDDEN_SEEKBAR back to 3
			// seconds after the latest move.
			if (fromUser == true && mHandler != null) {
				mVideoProgress = progress;
				mHandler.removeMessages(HIDDEN_SEEKBAR);
				Message msg = new Message();
				msg.what = HIDDEN_SEEKBAR;
				mHandler.sendMessageDelayed(msg, 3000);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mVideoView == null)
				return;
			// Seeks to the dragged position, then refreshes the labels with it, because
			// setVideoProgress uses a positive argument in place of the player's position.
			mVideoView.seekTo(mVideoProgress);
			setVideoProgress(mVideoProgress);
		}
	};

	// 屏蔽点击暂停，播放操作
	private void dealTouchEvent(View v, MotionEvent event) {
		// Each call flips the panel; showing it queues HIDDEN_SEEKBAR 3 seconds later, hiding it
		// removes pending ones. After videoPlayEnd it does nothing.
		if (mHandler == null)
			return;
		mPlayerPanelShow = !mPlayerPanelShow;
		if (mPlayerPanelShow) {
			panelLayout.setVisibility(View.VISIBLE);
			Message msg = new Message();
			msg.what = HIDDEN_SEEKBAR;
			mHandler.sendMessageDelayed(msg, 3000);
		} else {
			panelLayout.setVisibility(View.GONE);
			mHandler.removeMessages(HIDDEN_SEEKBAR);
		}
	}

	private void videoPlayEnd() {
		// Every step is guarded by a null check, so the repeated calls from errors, completion,
		// the back paths and onDestroy release the player once.
		if (mVideoView != null) {
			mVideoView.release();
			mVideoView = null;
		}
		if (mQosThread != null) {
			mQosThread.stopThread();
			mQosThread = null;
		}
		// Clearing mHandler ends the one-second setVideoProgress loop, because setVideoProgress
		// only posts the next UPDATE_SEEKBAR while mHandler is non-null; the touch and play
		// handlers then return without acting.
		mHandler = null;
		stopTimer();
	}

	public int setVideoProgress(int currentProgress) {
		// Returns -1 once videoPlayEnd has released the player, which also ends the refresh loop.
		if (mVideoView == null) {
			return -1;
		}

		// A positive argument wins over the player's position; with position 65000 and duration
		// 600000 the bar max is 600000, progress is 65000, and both labels get millisToString
		// values.
		long position = currentProgress > 0 ? (long) currentProgress
				: mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();

		int progress = (int) position;
		mPlayerSeekbar.setMax((int) duration);
		mPlayerSeekbar.setProgress(progress);

		if (position >= 0) {
			ztime.setText(Strings.millisToString(position));
			timeing.setText(Strings.millisToString(duration));
		}

		// Posting the next UPDATE_SEEKBAR here is what makes the refresh repeat every second.
		Message msg = new Message();
		msg.what = UPDATE_SEEKBAR;
		if (mHandler != null)
			mHandler.sendMessageDelayed(msg, 1000);
		return progress;
	}

	// 接受传递过来的参数
	private void getDate() {
		// The "Study" extra is required: getExtras and the entity are used without a null check on
		// the extras.
		entity = (SchoolUserWareEntity) getIntent().getExtras().getSerializable(
				"Study");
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
		// Codes "0", "1" and "2" pick the label; any other non-blank code leaves the label
		// unchanged.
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
			Spanned stu_name = Html
					.fromHtml("<font color='#222222'>课程名称: </font>"
							+ Coursenames);
			tv_study_name.setText(stu_name);
		} else {
			Spanned stu_name = Html
					.fromHtml("<font color='#222222'>课程名称: </font>暂无信息");
			tv_study_name.setText(stu_name);
		}

		if (StringUtils.isNotBlank(Coursebodys)) {
			Spanned stu_name = Html
					.fromHtml("<font color='#222222'>课程简介: </font>"
							+ Coursebodys);
			tv_study_context.setText(stu_name);
		} else {
			Spanned stu_name = Html
					.fromHtml("<font color='#222222'>课程简介: </font>暂无信息");
			tv_study_context.setText(stu_name);
		}

		if (StringUtils.isNotBlank(Courseteachers)) {
			tv_js_a.setText(Courseteachers + "");
		} else {
			tv_js_a.setText("暂无");
		}
		if (null != entity) {
			liveType(entity);
		}
		// Cwaddr from the first list entry replaces the address set by liveType; with an empty
		// list, the entity address from liveType is played.
		if ((Pathlist != null) && (Pathlist.size() > 0)
				&& !Pathlist.equals("[]")) {
			Cwaddr = MyTools.getSchoolRequestURL(Pathlist.get(0));
			initPlater(Cwaddr);
		} else {
			initPlater(Cwaddr);
		}
	}

	private void liveType(SchoolUserWareEntity entity) {
		// Turns the entity's address into a full request URL with MyTools.getSchoolRequestURL.
		Cwaddr = MyTools.getSchoolRequestURL(entity.getAddress());
	}

	private void getHeight() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView
				.getLayoutParams();
		// The height is the value PhoneUtil.getScreenWidth returns, read before the landscape
		// orientation is requested.
		params.height = PhoneUtil.getScreenWidth(SchoolLiveActivity.this);
		mVideoView.setLayoutParams(params);
	}

	private void getHeightOld() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView
				.getLayoutParams();
		params.height = 550;
		mVideoView.setLayoutParams(params);
	}

	// 横竖屏幕
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_full:
			if (isLANDSCAPE) {
				isLANDSCAPE = false;
				topbar.setVisibility(View.GONE);
				top_study.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);

				// 改变视频容器的高度
				getHeight();
				// 切换为横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				isLANDSCAPE = true;
				topbar.setVisibility(View.VISIBLE);
				top_study.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				// 改变视频容器的高度
				getHeightOld();
				// 切换为竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.top_blck:
			// 返回时提交学习记录
				if (SPUtils.contains(mContext, "TodayDate")) {
					sharedPreferences = SPUtils.get(mContext);
					String todaydate = sharedPreferences.getString("TodayDate",
							"");
					boolean todaykey = false;
					try {
						todaykey = DateTools.IsToday(todaydate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (todaykey == true) {
						if (SPUtils.contains(mContext, "Studylen")) {
							sharedPreferences = SPUtils.get(mContext);
							int len = sharedPreferences
									.getInt("Studylen", 0);
							if (len > 7200) {
								T.show(mContext, "今天学习已经超过2小时，请明天再来", 1);
								finish();
								return;
							}
						}
					}
				}
				// Under 60 counted seconds nothing is saved; playback ends and the activity closes
				// only from the dialog's cancel callback.
				if (count < 60) {
					videoPlayEnd();
					MyDialog.showAlertView(mContext, R.drawable.dialog_icon,
							"成绩提交信息", "由于学习时间不足一分钟，不予记录成绩！", "确定", null,
							new OnAlertViewClickListener() {
								@Override
								public void confirm(String result) {}
								@Override
								public void cancel() {
									finish();
								}
							});
					return;
				}
				String datat = String.valueOf(count);
				// Passes the current count and today's date; the reply handler stores that date
				// and adds to the daily total.
				getStudyRecord(count, DateTools.getTodayDate());
			break;
		case R.id.tv_out:
			if (flag) { // 展开
				// Expanding allows up to 20 lines; collapsing restores the three-line limit used
				// by the layout check.
				tv_study_context.setMaxLines(20);
				tv_out.setText("收起");
				flag = false;

			} else {
				tv_study_context.setMaxLines(3);
				tv_out.setText("展开");
				flag = true;
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is never null here because initTitleBar always creates it.
		timer.cancel();
		videoPlayEnd();
		mVideoView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			// Pause is set rather than toggled, so the counter stays stopped while in the background.
			mPause = true;
			// Background mode is switched on before pausing.
			mVideoView.runInBackground(true);
			mVideoView.pause();
			iv_stop.setBackgroundResource(R.drawable.school_star);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoView != null) {
			// Rereads the login user and keeps the player paused with the play icon; mPause left
			// set by onPause holds the counter until the play button clears it.
			getUser_2();
			mVideoView.runInForeground();
			mVideoView.pause();
			iv_stop.setBackgroundResource(R.drawable.school_star);
		}
	}

	private OnClickListener mStartBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// After videoPlayEnd both fields may be null, and the button then does nothing.
			if (mHandler == null || mVideoView == null)
				return;
			mPause = !mPause;
			mHandler.removeMessages(HIDDEN_SEEKBAR);
			Message msg = new Message();
			msg.what = HIDDEN_SEEKBAR;
			mHandler.sendMessageDelayed(msg, 3000);
			if (mPause) {
				iv_stop.setBackgroundResource(R.drawable.school_star);
				mVideoView.pause();
				// Paused wall time adds up: pausing at 10000 ms and resuming at 15000 ms adds 5000
				// to mPausedTime.
				mPauseStartTime = System.currentTimeMillis();
			} else {
				iv_stop.setBackgroundResource(R.drawable.school_sotp);
				mVideoView.start();
				mPausedTime += System.currentTimeMillis() - mPauseStartTime;
				mPauseStartTime = 0;
			}
		}
	};

	private OnClickListener mStopButton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mVideoView != null) {
				mVideoView.stop();
			}
		}
	};

	private void getStudyRecord(int time, final String begintime) {
		// Sends the "save" command with ucwid, the passed seconds, zero positions, the current
		// year, the user id and the login key as secret.
		RequestParams requestParams = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(getString(R.string.courseWare));
		requestParams.put("command", "save");
		requestParams.put("ucwId", ucwid);
		requestParams.put("playTime", time);
		requestParams.put("playEnd", 0);
		requestParams.put("farPlayPosition", 0);
		requestParams.put("playPosition", 0);
		requestParams.put("year", DateTools.getCurrentYear());
		requestParams.put("userId", user.getUserId());
		requestParams.put("secret", user.getLoginKey());
		requestParams.put("StudyFrom", "Android");
		HttpUtil.get(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				SchoolDelectOneEntity mSchoolxEntity = JSON.parseObject(result,
						SchoolDelectOneEntity.class);
				String msg = mSchoolxEntity.getMsg();
				// The prior total counts only when the stored date is today, so a new day starts
				// from 0; 3000 stored today plus a count of 1200 stores 4200.
				int todayLen = 0; // 当天已保存的学习时长
				try {
					if (SPUtils.contains(mContext, "TodayDate")
							&& DateTools.IsToday(SPUtils.get(mContext).getString("TodayDate", ""))) {
						todayLen = SPUtils.get(mContext).getInt("Studylen", 0);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SPUtils.put(mContext, "TodayDate", begintime); // 保存学习日期
				// This adds the field count as it stands when the reply arrives, while playTime
				// carried the value passed in.
				SPUtils.put(mContext, "Studylen", todayLen + count); // 保存学习时长
				if (msg.equals("1")) {
					// More than 7200 seconds shows a fixed two-hour message; hasWindowFocus
					// decides between a dialog that finishes on cancel and a toast that finishes
					// at once.
					if (count > 7200) {
						// 防止退出时播放没完
						videoPlayEnd();
						if(hasWindowFocus()){
						MyDialog.showAlertView(mContext,
								R.drawable.dialog_icon, "成绩提交信息",
								"您本次学习时间为2小时", "确定", null,
								new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
									}

									@Override
									public void cancel() {
										videoPlayEnd();
										finish();
									}
								});
						}else{
							T.show(mContext, "您本次学习时间为2小时", 1);
							videoPlayEnd();
							finish();
						}
					} else {
						// Minutes use integer division, so 119 seconds reads as 1 minute and 179
						// as 2.
						String minute = String.valueOf((count / 60)) + "分钟";
						String time = "您本次学习时间为" + minute;
						if(hasWindowFocus()){
						MyDialog.showAlertView(mContext,
								R.drawable.dialog_icon, "成绩提交信息", time,
								"确定", null, new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
									}

									@Override
									public void cancel() {
										videoPlayEnd();
										finish();
									}
								});
						}else{
							T.show(mContext, time, 1);
							videoPlayEnd();
							finish();
						}
					}
					return;
				} else if (msg.equals("0")) {
					videoPlayEnd();
					finish();
					T.showShort(mContext, "获取播放地址异常");
					return;
				} else if (msg.equals("-1")) {
					videoPlayEnd();
					finish();
					T.showShort(mContext,
							"由于您的登录标识被修改，请重新登录系统！（本次学习不计时）");
					return;
				} else if (msg.equals("-2")) {
					videoPlayEnd();
					finish();
					T.showShort(mContext, "学习时间小于10秒，不计时");
					return;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 失败
				videoPlayEnd();
				finish();
				T.showShort(mContext, "转码异常" + error);
				return;
			}
		});
	}

	// 物理返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back-bar logic; returning true for the back key stops the default finish, so
		// the activity closes only through the paths below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SPUtils.contains(mContext, "TodayDate")) {
				sharedPreferences = SPUtils.get(mContext);
				String todaydate = sharedPreferences.getString("TodayDate", "");
				boolean todaykey = false;
				try {
					todaykey = DateTools.IsToday(todaydate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (todaykey == true) {
					if (SPUtils.contains(mContext, "Studylen")) {
						sharedPreferences = SPUtils.get(mContext);
						int len = sharedPreferences.getInt("Studylen", 0);
						// As on the back bar, this path finishes and returns, so the
						// under-a-minute check and the save request below are skipped.
						if (len > 7200) {
							T.show(mContext, "今天学习已经超过2小时，请明天再来", 1);
							finish();
							return true;
						}
					}
				}
			}
			if (count < 60) {
				videoPlayEnd();
				MyDialog.showAlertView(mContext, R.drawable.dialog_icon, "成绩提交信息",
						"由于学习时间不足一分钟，不予记录成绩！", "确定", null,
						new OnAlertViewClickListener() {
							@Override
							public void confirm(String result) {}
							@Override
							public void cancel() {
								finish();
							}
						});
			} else {
				String datat = String.valueOf(count);
				getStudyRecord(count, DateTools.getTodayDate());
			}
			return true;
		}
		// Other keys are passed to the base class for their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
