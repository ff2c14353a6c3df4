/*
 * Edits an existing live broadcast. The entity and user arrive as intent extras and fill the
 * title, phone, description, begin-time and background views. The user can replace the background
 * through the camera SDK picker and the time through a slide date-time picker. The form is then
 * posted to the update endpoint. The customer field is shared between onClick, SendLive and
 * onResume; a login saved in preferences replaces the intent's user on every resume. The server's
 * reply body is matched against fixed codes, and any other reply counts as success and closes the
 * screen.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.testjson.view.SlideDateTimeListener;
import com.example.testjson.view.SlideDateTimePicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveUpdateActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Sent to the picker as the image limit; result handling only ever reads index 0 of the
	 * returned list.
	 */
	int maxNum = 1;// 最多可选图片数
	Context context;																																				// 上下文
	TextView tv_title;																																				// 标题
	TextView tv_fabu;
	EditText et_phone;
	EditText et_context;
	EditText et_intro;
	TextView tvLocation;
	RelativeLayout top_img;
	RelativeLayout balck;
	/**
	 * Comes first from the "user" extra and later from preferences; while null, submitting opens
	 * the login screen instead of posting.
	 */
	Userinfo customer;
	ImageView iv_add;
	/**
	 * Null until an image is picked; SendLive sends it as livebg only when non-null, so with no
	 * pick the request carries no new background.
	 */
	File[] fileArr;
	/**
	 * Entity being edited, from the "live" extra; its id is posted as liveid.
	 */
	LiveEntity live;
	private boolean IS_IMG;
	/**
	 * Parameter object exchanged with the SDK activities: replaced by a fresh one on each pick,
	 * replaced by the returned one in result 200, and trimmed in place in result 300.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * Produces the begin-time text that SendLive posts unchanged.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");																				//时间
	private SharedPreferences sharedPreferences;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions listoptions;
	String file;
	private File cacheDir;
	private Dialog progressDialog = null;// 显示提交中对话框
	/**
	 * Receives the JPEG bytes of the remote background from getCompress.
	 */
	InputStream is ;


	/**
	 * Single-byte in-memory stream put as the sessionfile part of every update request.
	 */
	InputStream inputNull = new ByteArrayInputStream(new byte[1]);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initTitleBar looks up views, and initTitleBar must run
		// before getDate writes into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_update);
		listoptions = Options.getListOptions();
		initTitleBar();
		getDate();
	}
	
	/**
	 * Also assigns context, which getDate and every toast rely on, so it has to run first.
	 */
	private void initTitleBar() {
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_text);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tvLocation = (TextView)findViewById(R.id.tvLocation);
		tvLocation.setOnClickListener(this);
		et_context = (EditText)findViewById(R.id.et_context);
		et_intro = (EditText)findViewById(R.id.et_intro);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_phone = (EditText)findViewById(R.id.et_phone);
		iv_add = (ImageView)findViewById(R.id.iv_add);
		top_img = (RelativeLayout)findViewById(R.id.top_img);
		balck = (RelativeLayout)findViewById(R.id.top_blck);
		balck.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_title.setText("修改直播");
		tv_fabu.setText("修改");
		//进度条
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
		switch(v.getId()){
		case R.id.top_blck://返回
			finish();
			break;
		case R.id.top_img://发布
			// Login returns to request code 7, which onActivityResult ignores; onResume then
			// reloads customer from preferences.
			if(customer==null){
	        	Intent intent = new Intent(context, Login.class);
				startActivityForResult(intent, 7);
				super.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
	        }else{
	        	 SendLive();
	        }
			break;
		case R.id.iv_add://直播图片
			openCameraSDKPhotoPick(this);
			break;
		case R.id.tvLocation:
			//选择时间
			tvLocation.setText("");
			// The minimum date is now, so no earlier time can be chosen.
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
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}
	
	/**
	 * Loads customer from the stored login JSON, leaving it unchanged when nothing is stored.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String jsonString = sharedPreferences.getString("loginUser",
				"");
		if (StringUtils.isNotBlank(jsonString)) 
				customer = JSON.parseObject(jsonString,
						Userinfo.class);
	}
	
	/**
	 * Precondition: the intent must carry extras with a non-null "live" entry, or this throws.
	 * Blank fields are shown as empty, and others are trimmed.
	 */
	private void getDate(){
		Intent intent=this.getIntent();
		Bundle bundle=intent.getExtras();
		live=(LiveEntity) bundle.getSerializable("live");
		customer=(Userinfo)bundle.getSerializable("user");
		if(live.getTitle()!= null && StringUtils.isNotBlank(live.getTitle())){
			et_context.setText(live.getTitle().toString().trim());
		}else{
			et_context.setText("");
		}
		if(live.getTelphone()!= null && StringUtils.isNotBlank(live.getTelphone())){
			et_phone.setText(live.getTelphone().toString().trim());
		}else{
			et_phone.setText("");
		}
		if(live.getDesc()!= null && StringUtils.isNotBlank(live.getDesc())){
			et_intro.setText(live.getDesc().toString().trim());
		}else{
			et_intro.setText("");
		}
		if(live.getBegintime()!= null && StringUtils.isNotBlank(live.getBegintime())){
			tvLocation.setText(live.getBegintime().toString().trim());
		}else{
			tvLocation.setText("");
		}
		if(live.getLivebg()!=null && StringUtils.isNotBlank(live.getLivebg())){
			// The image is shown directly and also fetched a second time as a Bitmap so
			// getCompress can encode it.
			imageLoader.displayImage(MyTools.getRequestURL(live.getLivebg()), iv_add,listoptions);
			ImageLoader.getInstance().loadImage(MyTools.getRequestURL(live.getLivebg()), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					getCompress(loadedImage);
				}
			});
		}else{
			iv_add.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
		}
	}
	
	//发布
	private void SendLive() {
		progressDialog.show();
		//获取控件的文本
		String Title = et_context.getText().toString().trim();//标题
		String Content = et_intro.getText().toString().trim();//内容
		String phone = et_phone.getText().toString().trim();//电话
		String begintime = tvLocation.getText().toString();//时间
		String url = MyTools.getRequestURL(getString(R.string.updateLive));
		RequestParams params = HttpUtil.getRequestParams();
		// userid, liveid, sn and sessionfile are sent on every request, before any field is
		// validated.
		params.put("userid", customer.getId());
		params.put("liveid", live.getId());
		params.put("sn", customer.getSn());
		params.put("sessionfile", inputNull);
		//标题  时间  电话头像  简介
		if(StringUtils.isNotBlank(Title)){
			params.put("title", Title);
			if(StringUtils.isNotBlank(begintime)){
				params.put("begintime", begintime);
				if(StringUtils.isNotBlank(phone)){
					params.put("telphone", phone);
					try {
						//直播背景
						if(fileArr != null){
							params.put("livebg", fileArr);
						}	
					} catch (FileNotFoundException e) {
						progressDialog.dismiss();
						e.printStackTrace();
					}
					if(StringUtils.isNotBlank(Content)){
							params.put("desc", Content);
						 HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int status, Header[] headers,
											byte[] response) {
										// The body is decoded with the platform default charset.
										// 1202 triggers logout and re-login, while 9999, 1001,
										// 1102 and 1203 show their messages and keep the screen
										// open.
										String result = new String(response);
										if(result.equals("1202")){
											progressDialog.dismiss();
											T.showShort(context, "帐号已在其他设备登录，请重新登录！");
											isLogin();
										}else if(result.equals("9999")){
											progressDialog.dismiss();
											T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
										}else if(result.equals("1001")){
											progressDialog.dismiss();
											T.showShort(context, "帐号不存在！");
										}else if(result.equals("1102")){
											progressDialog.dismiss();
											T.showShort(context, "帐号已锁定！");
										}
										else if(result.equals("1203")){
											progressDialog.dismiss();
											T.showShort(context, "不是记者，不能创建直播");
										}
										
										else{
											progressDialog.dismiss();
											T.showShort(context, "提交成功");
											finish();
										}
									}
									

									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] responseBody,
											Throwable error) {
										progressDialog.dismiss();
										T.showShort(context, "申请失败！");
									}

					});
						}else{
							progressDialog.dismiss();
							T.showShort(context, "直播描述不能为空");
						}
				}else{
					progressDialog.dismiss();
					T.showShort(context, "联系电话不能为空");
				}
			}else{
				progressDialog.dismiss();
				T.showShort(context, "直播时间不能为空");
			}
		}else{
			progressDialog.dismiss();
			T.showShort(context, "标题不能为空");
		}
	}
	
	//调用本地相册预览
	  public void openCameraSDKImagePreview(Activity activity, String path,int position) {
		  mCameraSdkParameterInfo.setPosition(position);
		  Intent intent = new Intent();
		  intent.setClassName(activity.getApplication(),"com.muzhi.camerasdk.PreviewActivity");
		  Bundle b = new Bundle();
		  b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		  intent.putExtras(b);
		  startActivityForResult(intent, 300);
	  }
	  //调用本地相册增加图片
	  public void openCameraSDKPhotoPick(Activity activity) {
	        Intent intent = new Intent();
	        intent.setClassName(activity.getApplication(),
	                "com.muzhi.camerasdk.PhotoPickActivity");
	        Bundle b = new Bundle();
	        mCameraSdkParameterInfo = new CameraSdkParameterInfo();
            mCameraSdkParameterInfo.setMax_image(maxNum);
	        mCameraSdkParameterInfo.setFilter_image(false);// 是否过滤图片
	        b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
	        intent.putExtras(b);
	        startActivityForResult(intent, 200);
	    }
		 
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 200:// 返回到图片选择界面
        	// With no returned data, fileArr and the preview keep their previous values.
        	if(data != null){
        		  mCameraSdkParameterInfo=(CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                  String path = mCameraSdkParameterInfo.getImage_list().get(0);
                  if(path != null && StringUtils.isNotBlank(path)){
                	  fileArr=new File[1];
                	  // fileArr gets a new one-slot array that FileUtil fills at index 0; the
                	  // upload and the preview bitmap are produced separately.
                	  FileUtil.getLoacalBitmap(path, fileArr, 0 ,context);
                  }
                  //进行强制压缩
                  Bitmap bm = FileUtil.getLoacalBitmapExt(path);
                  int width = bm.getWidth();
                  if(640< width){
                	  float bitRate = ((float)(width-640))/width;//缩放率
                	  int  newHeight =  bm.getHeight()-(int)(bm.getHeight()*bitRate);
                	  bm = ThumbnailUtils.extractThumbnail(bm, 640, newHeight);
                  }
                  iv_add.setImageBitmap(bm);
            }
            break;
        case 300:// 返回到大图预览界面
            if (data != null) {
            	// The default of -1 means nothing was removed in the preview.
            	int position=data.getIntExtra("position", -1);
            	if(position>=0){
            		// After removing the previewed image, the new first image replaces fileArr and
            		// the preview. If the list is now empty, both keep the image that was removed.
            		mCameraSdkParameterInfo.getImage_list().remove(position);
            		if(mCameraSdkParameterInfo.getImage_list() != null && mCameraSdkParameterInfo.getImage_list().size()>0){
            			String path = mCameraSdkParameterInfo.getImage_list().get(0);
                        if(path != null && StringUtils.isNotBlank(path)){
                      	  fileArr=new File[1];
                      	  FileUtil.getLoacalBitmap(path, fileArr, 0 ,context);
                        }
                        Bitmap bm = FileUtil.getLoacalBitmapExt(path);
                        int width = bm.getWidth();
                        if(640< width){
                      	  float bitRate = ((float)(width-640))/width;//缩放率
                      	  int  newHeight =  bm.getHeight()-(int)(bm.getHeight()*bitRate);
                      	  bm = ThumbnailUtils.extractThumbnail(bm, 640, newHeight);
                        }
                        iv_add.setImageBitmap(bm);
            		}
            	}
            }
            break;
		}

   }
	


	@Override
	public void onResume() {
		// Runs after onCreate and after returning from Login, so a stored login overrides the
		// intent's user; a blank store keeps the current customer.
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String jsonString = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(jsonString)) 
			customer = JSON.parseObject(jsonString, Userinfo.class);
	}
	
	//如果用户登录状态为true时，
	private void isLogin() {
		if(MyTools.isLogin(context)){
			//用户退出登录
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent,7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}else{
			T.showShort(context, "您还没有登录噢");
		}
	}
	
	/**
	 * On a set date, writes the formatted time into tvLocation, which SendLive reads as begintime.
	 * Cancel leaves the field as onClick cleared it.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

	    StringBuffer sb = new StringBuffer();

	    @Override
	    public void onDateTimeSet(Date date)
	    {
	        //时间格式化
	        tvLocation.setText(mFormatter.format(date).toString());
	    }

	    // Optional cancel listener
	    @Override
	    public void onDateTimeCancel()
	    {

	    }
	};

	/**
	 * Encodes at JPEG quality 100 into memory and keeps the result in is; a null bitmap leaves is
	 * unchanged.
	 */
	private void getCompress(Bitmap bm){
		if(bm != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			is = new ByteArrayInputStream(baos.toByteArray());
		}
	}
}
