/*
 * Form for applying to create a live broadcast: title, description, phone, a start time from a
 * date-time picker, one background image from a photo-pick screen, and a live-type switch. The
 * logged-in user is read from shared preferences in onCreate and again in every onResume. Tapping
 * submit without a user opens Login with request code 7. SendLive checks the fields one by one,
 * stops with a toast at the first empty one, posts a request with user id, sn, type flag and city
 * code, and treats the reply body as a status code. The chosen image comes back through
 * onActivityResult: request 200 for the picker, 300 for preview-with-delete.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.testjson.view.SlideDateTimeListener;
import com.example.testjson.view.SlideDateTimePicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveCreateActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * et_context holds the broadcast title, et_intro the description.
	 */
	EditText et_context, et_intro, et_phone;// 直播标题 介绍 电话

	ImageView iv_add;

	RelativeLayout balck, top_img;

	/**
	 * The picker is limited to this many images; only the first image is ever used.
	 */
	int maxNum = 1;

	/**
	 * City code read from preferences; when blank, SendLive sends defultCode instead.
	 */
	String code;

	Userinfo customer;

	TextView tv_title, tv_fabu,tvLocation;
	/**
	 * Stays null until an image is picked; SendLive refuses to submit while it is null.
	 * FileUtil.getLoacalBitmap fills index 0.
	 */
	File[] fileArr;
	String file;
	InputStream is;

	Context context;
	private File cacheDir;
	private SharedPreferences sharedPreferences;

	private Dialog progressDialog = null;
	/**
	 * Replaced by a new object on each pick, then by the one the picker returns, so image_list
	 * reflects the latest selection.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	
	SwitchButton switchButton;

	/**
	 * Formats the chosen start time both for display in tvLocation and as the begintime value sent
	 * to the server.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_create);
		initTitleBar();
		getLiveUser();

	}

	
	private void initTitleBar() {
		// Set first because the dialog, the listeners and getLiveUser all rely on it.
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_text);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tvLocation=(TextView)findViewById(R.id.tvLocation);
		tvLocation.setOnClickListener(this);
		et_context = (EditText) findViewById(R.id.et_context);
		et_intro = (EditText) findViewById(R.id.et_intro);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		balck = (RelativeLayout) findViewById(R.id.top_blck);
		switchButton=(SwitchButton)findViewById(R.id.switch_button);
		// The switch drives isLive, which is sent as livetype.
		switchButton.setOnCheckedChangeListener(lisetener);
		balck.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_title.setText("申请直播");
		tv_fabu.setText("申请");
		// 添加进度条
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交...");
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		case R.id.top_img:
			// customer is null when no saved login exists; after Login returns, onResume reloads
			// it.
			if (customer == null) {
				Intent intent = new Intent(context, Login.class);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				SendLive();
			}
			break;
		case R.id.iv_add:
			// 选择图片
			openCameraSDKPhotoPick(LiveCreateActivity.this);
			break;
		case R.id.tvLocation:
			//点击显示时间选择器
			tvLocation.setText("");
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
	        .setListener(listener)
	        .setInitialDate(new Date())
	        .setMinDate(new Date())
	        .setIs24HourTime(true)
	        .setTheme(1)
	        .build()
	        .show();

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back press sends the user to the home screen and leaves this activity in place instead
		// of finishing it.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	private void SendLive() {
		// Shown first; every validation failure below dismisses it before returning.
		progressDialog.show();
		String Title = et_context.getText().toString().trim();
		String Content = et_intro.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		//后台传递时间
		String begintime=tvLocation.getText().toString();

		String url = MyTools.getRequestURL(getString(R.string.createLive));
		RequestParams params = HttpUtil.getRequestParams();
		// customer is non-null here because onClick calls SendLive only when a user is loaded.
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		// 0 or 1, depending on the switch state.
		params.put("livetype", isLive);
		// Validation order: title, start time, image, phone, description; each missing value stops
		// the submission with its own toast.
		if (StringUtils.isNotBlank(Title)) {
			params.put("title", Title);
			if (StringUtils.isNotBlank(begintime)) {
				params.put("begintime", begintime);
				try {
					if (fileArr == null) {
						progressDialog.dismiss();
						T.showShort(context, "背景图片不能为空");
						return;
					}
					params.put("livebg", fileArr);
				} catch (FileNotFoundException e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}

				if (StringUtils.isNotBlank(phone)) {
					params.put("telphone", phone);
					if (StringUtils.isNotBlank(Content)) {
						params.put("desc", Content);
					} else {
						progressDialog.dismiss();
						T.showShort(context, "直播介绍不能为空");
						return;
					}
				} else {
					progressDialog.dismiss();
					T.showShort(context, "联系电话不能为空");
					return;
				}
			} else {
				progressDialog.dismiss();
				T.showShort(context, "直播时间不能为空");
				return;
			}
		} else {
			progressDialog.dismiss();
			T.showShort(context, "标题不能为空");
			return;
		}
		// For a blank or missing saved code, the fixed defultCode is sent.
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}else{
			params.put("citycode", defultCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// The body is decoded with the platform default charset and compared as plain
				// text. 1202 means logged in on another device and triggers isLogin; 1001 means no
				// such account; 9999 means sensitive words; 1102 means account locked; 1203 means
				// the user is not a reporter; 0 means success and finishes. Only these six values
				// are matched.
				String result = new String(body);
				if (result.equals("1202")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				} else if (result.equals("1001")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号不存在！");
				} else if (result.equals("9999")) {
					progressDialog.dismiss();
					T.showShort(context, "抱歉，您输入的内容包含敏感词汇");	
				} else if (result.equals("1102")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号已锁定！");
				} else if(result.equals("1203")){
					progressDialog.dismiss();
					T.showShort(context, "不是记者，不能创建直播");
				}else if(result.equals("0")){
					progressDialog.dismiss();
					T.showShort(context, "提交成功");
					finish();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Any transport or HTTP failure gives a single "application failed" toast.
				progressDialog.dismiss();
				T.showShort(context, "申请失败！");
			}

		});

	}

	/**
	 * Opens the preview screen at the given position under request 300; the result can report a
	 * position to remove.
	 */
	public void openCameraSDKImagePreview(Activity activity, String path,
			int position) {
		mCameraSdkParameterInfo.setPosition(position);
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PreviewActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 300);
	}

	public void openCameraSDKPhotoPick(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		// New parameters for each pick: at most maxNum images, no filtering.
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		mCameraSdkParameterInfo.setMax_image(maxNum);
		mCameraSdkParameterInfo.setFilter_image(false);
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			if (data != null) {
				mCameraSdkParameterInfo = (CameraSdkParameterInfo) data
						.getExtras().getSerializable(
								"extra_camerasdk_parameter");
				// Only the first selected path is used, both as the upload file and for the
				// thumbnail.
				String path = mCameraSdkParameterInfo.getImage_list().get(0);
				if (path != null && StringUtils.isNotBlank(path)) {
					fileArr = new File[1];
					FileUtil.getLoacalBitmap(path, fileArr, 0, context);
				}
				Bitmap bm = FileUtil.getLoacalBitmapExt(path);
				int width = bm.getWidth();
				Bitmap bmp;
				// Wider images are shrunk to 640 wide with the height cut by the same fraction.
				// For 1280x960, bitRate is (1280-640)/1280 = 0.5, so the height becomes 960-480 =
				// 480, giving 640x480.
				if (640 < width) {
					float bitRate = (float) (width - 640)
							/ width;
					bmp = ThumbnailUtils.extractThumbnail(bm,
							640, (bm.getHeight() - (int) (bm
									.getHeight() * bitRate)));
				} else {
					bmp = bm;
				}
				iv_add.setImageBitmap(bmp);
			}
			break;
		case 300:
			if (data != null) {
				// The default of -1 means no removal is reported.
				int position = data.getIntExtra("position", -1);
				if (position >= 0) {
					// Drops the image deleted in preview. If one remains, it becomes the upload
					// file and thumbnail; if none remain, the previous fileArr and image stay as
					// they were.
					mCameraSdkParameterInfo.getImage_list().remove(position);

					if (mCameraSdkParameterInfo.getImage_list() != null
							&& mCameraSdkParameterInfo.getImage_list().size() > 0) {
						String path = mCameraSdkParameterInfo.getImage_list()
								.get(0);
						if (path != null && StringUtils.isNotBlank(path)) {
							fileArr = new File[1];
							FileUtil.getLoacalBitmap(path, fileArr, 0, context);
						}
						Bitmap bm = FileUtil.getLoacalBitmapExt(path);
						int width = bm.getWidth();
						Bitmap bmp;
						if (640 < width) {
							float bitRate = (float) (width - 640)
									/ width;
							bmp = ThumbnailUtils.extractThumbnail(bm,
									640, (bm.getHeight() - (int) (bm
											.getHeight() * bitRate)));
						} else {
							bmp = bm;
						}
						iv_add.setImageBitmap(bmp);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, ended in onPause.
		MobclickAgent.onPageStart("创建直播"); // 统计页面
		MobclickAgent.onResume(this);
		// Reloads the user and city code so a login made via request 7 is seen when returning.
		getLiveUser();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("创建直播");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and reports the key handled; menu is swallowed; other keys go to super.
		boolean b=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			b=true;
		} else {
			b= super.onKeyDown(keyCode, event);
		}

		return b;
	}
	/**
	 * Fallback city code used when preferences hold none.
	 */
	String defultCode="0431";
	private void getLiveUser() {
		// A blank "loginUser" leaves customer as it was; otherwise the JSON is parsed into a fresh
		// Userinfo.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	private void isLogin() {
		if (MyTools.isLogin(context)) {
			// If logged in, the session is cleared, MyApplication.isEsc is set and Login opens
			// with request 7. Otherwise it only shows a "not logged in" toast.
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
		}

	}
	
	//直播类型开关状态切换
	int isLive=0;
	/**
	 * Checked maps to livetype 1, unchecked to 0.
	 */
	private SwitchButton.OnCheckedChangeListener lisetener=new SwitchButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(SwitchButton view, boolean isChecked) {
			if(isChecked){
				isLive=1;
			}else{
				isLive=0;
			}
		}
	};

	//时间控件点击监听器
	private SlideDateTimeListener listener=new SlideDateTimeListener()
	{
		StringBuffer sb=new StringBuffer();

		@Override
		public void onDateTimeSet(Date date)
		{
			// The formatted time becomes the form's start time, later read back as begintime.
			tvLocation.setText(mFormatter.format(date).toString());
		}

		@Override
		public void onDateTimeCancel()
		{
			// Cancelling only shows a toast; the field was already cleared when the picker opened.
			Toast.makeText(LiveCreateActivity.this,"Canceled", Toast.LENGTH_SHORT).show();
		}
	};

}
