/*
 * Lets a signed-in user edit an existing circle and submit the changes for review. The circle
 * arrives as a serialized CircleDetailsEntity extra, and its name, description, phone, address and
 * remote background fill the form. Tapping the background opens an external photo picker whose
 * result (request 200, or 300 after a preview) marks a new image for upload and shows a copy at
 * most 640 pixels wide. The submit button checks the fields and posts a multipart form. The
 * plain-text reply code picks which toast or dialog to show. The logged-in user is parsed from
 * shared preferences in onCreate and again in each onResume, so a return from Login fills it in.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.CircleDetailsEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Handles its own clicks for back, submit and the background image through a single onClick
 * switch.
 */
public class UpdateCircleActivity extends Activity implements View.OnClickListener {
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced with a fresh instance on each picker launch, then overwritten by the instance the
	 * picker returns, so case 300 edits the list from the last pick.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * Passed as the picker's maximum, so at most one image is chosen.
	 */
	int maxNum = 1;
	/**
	 * Set only in onActivityResult once a local image is picked; when false, updateCircle sends no
	 * circlebg part.
	 */
	private boolean IS_IMG;
	private SharedPreferences sharedPreferences;
	Userinfo customer;

	RelativeLayout btnBack;
	TextView tvTitle;
	TextView tv_fabu;
	RelativeLayout top_img;
	private ImageView iv_bg;
	private EditText tv_text;
	CircleDetailsEntity entity;
	DisplayImageOptions listoptions;
	private EditText tv_name;
	private EditText et_follownum;
	private EditText et_address;
	private Dialog progressDialog = null;
	String file;
	private File cacheDir;
	/**
	 * One-slot array for the picked image, handed to FileUtil.getLoacalBitmap and later posted as
	 * circlebg.
	 */
	File[] fileArr;
	InputStream is;
	/**
	 * A one-byte stream that is sent as the sessionfile part with every update.
	 */
	InputStream inputNull = new ByteArrayInputStream(new byte[1]);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_update_circle);
		this.context = this;
		initTitleBar();
		initView();
		// Must follow initView only for the user; the form itself does not depend on customer.
		getUser_2();
	}

	private void initTitleBar() {
		// 返回键
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		// 标题
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("修改圈子信息");
		// 提交修改
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tv_fabu.setText("修改");
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setOnClickListener(this);
	}

	private void initView() {
		listoptions = Options.getListOptions();
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_bg.setOnClickListener(this);
		tv_text = (EditText) findViewById(R.id.et_circle);
		et_follownum = (EditText) findViewById(R.id.et_follownum);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_name = (EditText) findViewById(R.id.et_intro);

		Intent i = getIntent();
		// getExtras() is dereferenced directly, so this activity must be started with the
		// CircleDetailsEntity extra.
		entity = (CircleDetailsEntity) i.getExtras().getSerializable(
				"CircleDetailsEntity");

		// The dialog is built once here and shown or dismissed by updateCircle and its callbacks;
		// it cannot be dismissed by touching outside.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交...");
		progressDialog.setCanceledOnTouchOutside(false);

		String address = entity.getAddress();
		String contexts = entity.getDescript();
		String Circlename = entity.getCirclename();
		String phone = entity.getTelphone();

		// The remote background is shown asynchronously and also loaded as a bitmap so
		// getCompress can keep it as a JPEG stream in is.
		if (entity.getCirclebg() != null
				&& StringUtils.isNotBlank(entity.getCirclebg())) {
			imageLoader.displayImage(
					MyTools.getRequestURL(entity.getCirclebg()), iv_bg, listoptions);
			// This second load is separate from displayImage above; only its bitmap reaches
			// getCompress.
			ImageLoader.getInstance().loadImage(
					MyTools.getRequestURL(entity.getCirclebg()), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							getCompress(loadedImage);
						}
					});
		} else {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.bg));
		}
		// Each field falls back to an empty string, so blank or null entity values never show the
		// text "null".
		if (address != null && StringUtils.isNotBlank(address)) {
			et_address.setText(address.toString().trim());
		} else {
			et_address.setText("");
		}
		if (context != null && StringUtils.isNotBlank(contexts)) {
			tv_name.setText(entity.getDescript().toString().trim());
		} else {
			tv_name.setText("");
		}
		if (Circlename != null && StringUtils.isNotBlank(Circlename)) {
			tv_text.setText(Circlename.toString().trim());
		} else {
			tv_text.setText("");
		}
		if (phone != null && StringUtils.isNotBlank(phone)) {
			et_follownum.setText(phone.toString().trim());
		} else {
			et_follownum.setText("");
		}

	}

	/**
	 * Shows the dialog first, so every early return below must dismiss it. Name and phone are
	 * required and checked in that order; address and description are sent even when empty.
	 */
	private void updateCircle() {
			progressDialog.show();
			String circlename = tv_text.getText().toString().trim();
			String descript = tv_name.getText().toString().trim();
			String telphone = et_follownum.getText().toString().trim();
			String address = et_address.getText().toString();

			String url = MyTools
					.getRequestURL(getString(R.string.updateCircleT));
			RequestParams params = HttpUtil.getRequestParams();
			params.put("userid", customer.getId());
			params.put("circleid", entity.getId());
			params.put("sn", customer.getSn());
			// Sent on every call, whether or not a new background was picked.
			params.put("sessionfile", inputNull);
			if(StringUtils.isNotBlank(circlename)){
				params.put("circlename", circlename);
			}else{
				progressDialog.dismiss();
				T.showShort(context, "圈子名称不能为空");
				return;
			}
			if(StringUtils.isNotBlank(telphone)){
				params.put("telphone", telphone);
			}else{
				progressDialog.dismiss();
				T.showShort(context, "联系方式不能为空");
				return;
			}
			
			params.put("address", address);
			params.put("descript", descript);
			
			// Only a newly picked image is uploaded; otherwise the server receives no circlebg
			// part.
			if (IS_IMG) {
				try {
					if(fileArr == null){
						progressDialog.dismiss();
						T.showShort(context,"背景图片不能为空");
						return;
					}else{
						// Putting a File array can throw FileNotFoundException, which is why this
						// block is wrapped in try.
						params.put("circlebg", fileArr);
					}
					
				} catch (FileNotFoundException e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}

			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// The body is read as a bare status string and compared exactly, so
					// surrounding whitespace would fall through to the success branch.
					String result = new String(response);
					
					if (result.equals("1202")) {// 账号已在其他设备登录
						progressDialog.dismiss();
						T.showShort(context,
								"帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("9999")) {// 内容包含敏感词汇
						progressDialog.dismiss();
						T.showShort(context,
								"抱歉，您输入的内容包含敏感词汇");
					} else if (result.equals("7001")) {
						progressDialog.dismiss();
						T.showShort(context, "圈子不存在！");
					} else if (result.equals("7003")) {
						progressDialog.dismiss();
						T.showShort(context, "圈子名字已经存在！");
					}else{
						progressDialog.dismiss();
						MyDialog.showAlertView(context,
								R.drawable.dialog_icon, "系统通知",
								"修改请求已经提交，请耐心等待后台审核，后台审核期间前台将无法显示您的圈子，谢谢！", "取消",
								new String[] { "确认" },
								new MyDialog.OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											finish();
										}
									}
									@Override
									public void cancel() {
										finish();
									}
								});
						
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					progressDialog.dismiss();
					T.showShort(context, "修改失败！");
				}
			});
	}

	/**
	 * On a 1202 reply, logs the local session out and opens Login with request 7; onActivityResult
	 * has no case for 7, so the user is reloaded in onResume instead.
	 */
	private void isLogin() {
		if (MyTools.isLogin(context)) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent, 7);
			this.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		case R.id.top_img:
			// A null customer means no stored login, so the user is sent to Login instead of
			// submitting.
			if (customer == null) {
				Intent intent = new Intent(context, Login.class);
				startActivityForResult(intent, 7);
				this.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				updateCircle();
			}
			break;
		case R.id.iv_bg:
			openCameraSDKPhotoPick(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves customer unchanged when the stored JSON is blank.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
		}
	}

	/**
	 * 调用照相控件
	 * 
	 * @param activity
	 *            不能为空
	 */
	public void openCameraSDKPhotoPick(Activity activity) {
		Intent intent = new Intent();
		// The picker is started by class name within this application, so its activity must be in
		// the same package space.
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		// setFilter_image(false) is also passed in the request.
		mCameraSdkParameterInfo.setMax_image(maxNum);
		mCameraSdkParameterInfo.setFilter_image(false);
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		// 传递CameraSdkParameterInfo参数
		intent.putExtras(b);
		// Request code 200 is handled in onActivityResult, which reads the parameter object back
		// from the same extra key.
		startActivityForResult(intent, 200);
	}

	/**
	 * Quality 100 keeps the JPEG at full quality. A null bitmap leaves is unchanged.
	 */
	private void getCompress(Bitmap bm) {
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

			is = new ByteArrayInputStream(baos.toByteArray());
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Reads the first entry of the returned image list as the new background path.
		case 200: {
			if (data != null) {
				mCameraSdkParameterInfo = (CameraSdkParameterInfo) data
						.getExtras().getSerializable(
								"extra_camerasdk_parameter");
				String path = mCameraSdkParameterInfo.getImage_list().get(0);
				// Clearing is here means the stream of the remote background is discarded once a
				// local image is picked.
				IS_IMG = true;
				is = null;
				if (path != null && StringUtils.isNotBlank(path)) {
					fileArr = new File[1];
					FileUtil.getLoacalBitmap(path, fileArr, 0,context);
					
				}
				Bitmap bm = FileUtil.getLoacalBitmapExt(path);
				
				// Example: a 1280x960 image gives bitRate 0.5, heightcha 480 and a 640x480 target,
				// keeping the aspect ratio; newWidth always ends up 640.
				int width = bm.getWidth();
				// 宽度超过640时按比例缩小
				if (width > 640) {
					float bitRate = (float) (width - 640) / (float) width;
					int extraWidth = width - 640;
					int newWidth = width - extraWidth;
					int heightcha = (int) ((float) bm.getHeight() * bitRate);
					int newHeight = bm.getHeight() - heightcha;
					// extractThumbnail scales to the target size; with the ratio preserved above,
					// nothing visible is cropped.
					bm = ThumbnailUtils.extractThumbnail(bm, newWidth, newHeight);
					
				}
				iv_bg.setImageBitmap(bm);
				

			}
		}
			break;
		// deal with the result from PreviewActivity
		case 300: {
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				if (position >= 0) {
					// Removes the entry at the position reported by the preview; a negative
					// position leaves the list and state untouched.
					mCameraSdkParameterInfo.getImage_list().remove(position);
					IS_IMG = true;
					is = null;
					// If the list is now empty, the displayed image and fileArr keep their earlier
					// values even though IS_IMG is set.
					if (mCameraSdkParameterInfo.getImage_list() != null
							&& mCameraSdkParameterInfo.getImage_list().size() > 0) {
						String path = mCameraSdkParameterInfo.getImage_list()
								.get(0);
						if (path != null && StringUtils.isNotBlank(path)) {
							fileArr = new File[1];
							FileUtil.getLoacalBitmap(path, fileArr, 0,context);
						}
						Bitmap bm = FileUtil.getLoacalBitmapExt(path);
						
						int width = bm.getWidth();
						// Same downscaling as case 200: widths above 640 shrink to 640 with height
						// reduced by the same fraction.
						if (width > 640) {
							float bitRate = (float) (width - 640) / (float) width;
							int extraWidth = width - 640;
							int newWidth = width - extraWidth;
							int heightcha = (int) ((float) bm.getHeight() * bitRate);
							int newHeight = bm.getHeight() - heightcha;
							bm = ThumbnailUtils.extractThumbnail(bm, newWidth, newHeight);
							
						}
						
						iv_bg.setImageBitmap(bm);
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and again after Login returns, refreshing customer when a non-blank
		// login is stored.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
		}
	}
}
