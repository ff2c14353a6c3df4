/*
 * Lets a signed-in user enter a circle's name, intro, phone and address, pick one background
 * image, and post them all to the server. onCreate wires the views and reads the stored user and
 * city code from shared preferences. onResume reads them again, so a return from Login is picked
 * up. Tapping iv_add opens the camera SDK picker, and onActivityResult turns the chosen image into
 * fileArr and a scaled preview. Tapping top_img sends the form through applyCircle, whose response
 * string decides whether to re-login, show an error notice or confirm the submission.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.MyDialog;
import com.muzhi.camerasdk.library.utils.T;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CreatCircleActivity extends Activity implements View.OnClickListener {
	RelativeLayout top_img, balck;
	TextView tv_title, tv_type, tv_num, tv_fabu, tvLocation;
	EditText et_context, et_intro, et_phone, et_address;
	ImageView iv_add;
	/**
	 * Holds the single chosen background image. It stays null until an image is picked, and
	 * applyCircle refuses to send while it is null.
	 */
	File[] fileArr;
	/**
	 * Upper bound on images the picker allows. With 1, only one path comes back, which is why only
	 * index 0 of the image list is read.
	 */
	int maxNum = 1;
	String file;
	private CameraSdkParameterInfo mCameraSdkParameterInfo;
	InputStream is;
	private Dialog progressDialog = null;
	/**
	 * One-byte stream that every request posts as its sessionfile part.
	 */
	InputStream inputNull = new ByteArrayInputStream(new byte[1]);
	private File cacheDir;
	Context context;
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "code" preference. When that entry is empty, applyCircle sends no citycode
	 * parameter.
	 */
	private String citycode;
	/**
	 * Parsed from the "loginUser" preference. While it is null, onClick opens Login instead of
	 * posting.
	 */
	Userinfo customer;

	public CreatCircleActivity() {
		// Created up front so openCameraSDKImagePreview has an object to set a position on even
		// before any pick.
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_circle);
		cacheDir = this.getCacheDir();
		context = this;
		initView();
		getUser_2();
	}

	private void initView() {
		/**
		 * get view
		 */
		tv_title = (TextView) findViewById(R.id.tv_text);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		et_context = (EditText) findViewById(R.id.et_context);
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_intro = (EditText) findViewById(R.id.et_intro);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		balck = (RelativeLayout) findViewById(R.id.top_blck);
		/**
		 * setlistener
		 */
		balck.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		/**
		 * init view
		 */
		tv_title.setText("创建圈子");
		tv_fabu.setText("创建");
		// Built once here and reused. applyCircle shows it before validating, and each early exit
		// and error branch dismisses it.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交...");
		progressDialog.setCanceledOnTouchOutside(false);
		et_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = et_context.getText().toString();
				// The counter updates on every edit, so 12 characters show "12/50". At 50
				// characters (length above 49) the limit notice is also raised, though nothing
				// here truncates the text.
				tv_num.setText(text.length() + "/50");
				if (text.length() > 49) {
					T.showShort(context, "最多只能输入50个字");
				}
			}
		});
	}

	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String json = sharedPreferences.getString("loginUser", "");
		// A blank or missing entry leaves customer unchanged, so a user parsed earlier is not
		// cleared here.
		if (StringUtils.isNotBlank(json)) {
			customer = JSON.parseObject(json, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		System.out.println(citycode);
	}

	/**
	 * 创建圈子
	 * 
	 * @param customer
	 */
	private void applyCircle(Userinfo customer) {
		// Fields are checked in the order intro, name, phone, image. The first empty one dismisses
		// the dialog, raises its notice and returns before any request is sent. Address and city
		// code are optional.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		String circleName = et_context.getText().toString().trim();
		String descript = et_intro.getText().toString().trim();
		String telphone = et_phone.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String URL = MyTools.getRequestURL(getString(R.string.applyCircleT));
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		params.put("address", address);
		params.put("sessionfile", inputNull);
		if (StringUtils.isNotBlank(descript)) {
			params.put("descript", descript);
		} else {
			progressDialog.dismiss();
			T.showShort(context, "圈子简介不能为空");
			return;
		}
		if (null != citycode && StringUtils.isNotBlank(citycode)) {
			params.put("citycode", citycode);
		}

		if (StringUtils.isNotBlank(circleName)) {
			params.put("circlename", circleName);
		} else {
			progressDialog.dismiss();
			T.showShort(context, "圈子的名字不能为空");
			return;
		}
		if (StringUtils.isNotBlank(telphone)) {
			params.put("telphone", telphone);
		} else {
			progressDialog.dismiss();
			T.showShort(context, "联系方式不能为空");
			return;
		}

		// Putting the File array can throw FileNotFoundException. The catch only dismisses the
		// dialog and logs, and execution continues to the post below.
		try {
			if (fileArr != null) {
				// 圈子背景图
				params.put("circlebg", fileArr);
			} else {
				progressDialog.dismiss();
				T.showShort(context, "背景图片不能为空");
				return;
			}

		} catch (FileNotFoundException e) {
			progressDialog.dismiss();
			e.printStackTrace();
		}

		HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is compared as a plain string. An empty body or "[]" does nothing, each
				// listed code dismisses the dialog with its own notice, and any other body leaves
				// the dialog showing.
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json)) {
					if (!json.equals("[]")) {
						if (json.equals("1202")) {
							progressDialog.dismiss();
							T.showShort(CreatCircleActivity.this, "帐号未登录");
							// This code also runs isLogin, which clears a stored session and
							// reopens Login.
							isLogin();
						} else if (json.equals("9999")) {
							progressDialog.dismiss();
							T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
						} else if (json.equals("7002")) {
							progressDialog.dismiss();
							T.showShort(CreatCircleActivity.this, "圈子标题为空");
						} else if (json.equals("7003")) {
							progressDialog.dismiss();
							T.showShort(CreatCircleActivity.this, "圈子标题已存在");
						} else if (json.equals("7008")) {
							progressDialog.dismiss();
							T.showShort(CreatCircleActivity.this, "手机号为空");
						} else if (json.equals("0")) {
							progressDialog.dismiss();
							// On "0", the confirmation dialog's cancel callback finishes the
							// activity, while confirm does nothing.
							MyDialog.showAlertView(context,
									R.drawable.dialog_icon, "申请已提交",
									"您申请已提交，请耐心等待审核", "确定", null,
									new MyDialog.OnAlertViewClickListener() {

										@Override
										public void confirm(String number) {

										}

										@Override
										public void cancel() {
											finish();
										}
									});
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progressDialog.dismiss();
				// On failure the dialog is dismissed and HttpUtil.cancel is called before the
				// notice.
				HttpUtil.cancel();

				T.showShort(context, "申请失败");
			}
		});

	}

	/* 预览已选图片 */
	public void openCameraSDKImagePreview(Activity mActivity, String url,
			int position) {
		// Reuses the current parameter info, so the preview sees the images from the last pick.
		// The result comes back under request code 300.
		mCameraSdkParameterInfo.setPosition(position);
		Intent intent = new Intent();
		intent.setClassName(mActivity.getApplication(),
				"com.muzhi.camerasdk.PreviewActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(bundle);
		CreatCircleActivity.this.startActivityForResult(intent, 300);
	}

	/* 进入相册 */
	public void openCameraSDKPhotoPick(Activity mActivity) {
		Intent intent = new Intent();
		intent.setClassName(mActivity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		// A fresh parameter info for each pick discards any earlier selection. The result returns
		// under request code 200.
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		mCameraSdkParameterInfo.setMax_image(maxNum);
		bundle.putSerializable("extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(bundle);
		CreatCircleActivity.this.startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		if (requestCode == 200) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
						.getSerializable("extra_camerasdk_parameter");
				// Only the first path is used. It is handed to FileUtil.getLoacalBitmap with
				// fileArr and index 0, and decoded separately for the preview.
				String urlTemp = mCameraSdkParameterInfo.getImage_list().get(0);
				if (urlTemp != null && StringUtils.isNotBlank(urlTemp)) {
					fileArr = new File[1];
					FileUtil
							.getLoacalBitmap(urlTemp, fileArr, 0, context);
				}
				Bitmap img = FileUtil.getLoacalBitmapExt(urlTemp);
				int ow = img.getWidth();
				int oh = img.getHeight();
				// Wide images are scaled to 640 px wide, with height cut by the same fraction. For
				// 1280x960, val is 0.5 and the thumbnail is 640x480. Images 640 wide or narrower
				// are shown as decoded.
				if (640 < ow) {
					float val = (float) (ow - 640) / ow;
					bitmap = ThumbnailUtils.extractThumbnail(img, 640,
							oh - (int) (val * oh));
				} else {
					bitmap = img;
				}
				iv_add.setImageBitmap(bitmap);
			}
		} else if (requestCode == 300) {
			if (data != null) {
				// -1 is the default when the preview returns no position, and that case changes
				// nothing.
				int position = data.getIntExtra("position", -1);
				if (position < 0) {
					return;
				}
				// After the previewed image is removed, the remaining first image, if any,
				// replaces fileArr and the preview. If the list is now empty, the earlier fileArr
				// and image stay as they were.
				mCameraSdkParameterInfo.getImage_list().remove(position);
				if (mCameraSdkParameterInfo.getImage_list() != null
						&& mCameraSdkParameterInfo.getImage_list().size() > 0) {
					String urlTemp = mCameraSdkParameterInfo.getImage_list()
							.get(0);
					if (urlTemp != null && StringUtils.isNotBlank(urlTemp)) {
						fileArr = new File[1];
						FileUtil.getLoacalBitmap(urlTemp, fileArr, 0, context);
					}
					Bitmap img = FileUtil.getLoacalBitmapExt(urlTemp);
					int ow = img.getWidth();
					int oh = img.getHeight();
					if (640 < ow) {
						float val = (float) (ow - 640) / ow;
						bitmap = ThumbnailUtils.extractThumbnail(img, 640,
								oh - (int) (val * oh));
					} else {
						bitmap = img;
					}
					iv_add.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * 跳转到登录界面
	 */
	private void isLogin() {
		// With a stored login, MyTools.logout clears the session, MyApplication.isEsc is set, and
		// Login opens under request code 7. Otherwise only a notice is shown.
		boolean islogin = MyTools.isLogin(context);
		if (islogin) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			startActivityForResult(new Intent(context, Login.class), 7);
			CreatCircleActivity.this.overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			this.finish();
			break;
		case R.id.top_img:
			// 判断账号是否登陆
			if (customer == null) {
				startActivityForResult(new Intent(context, Login.class), 7);
				CreatCircleActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				applyCircle(customer);
			}

			break;
		case R.id.iv_add:
			openCameraSDKPhotoPick(CreatCircleActivity.this);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading preferences here lets a login completed in Login become the customer used by
		// the next create tap. It also runs right after onCreate, so the first read happens twice.
		getUser_2();
	}

}
