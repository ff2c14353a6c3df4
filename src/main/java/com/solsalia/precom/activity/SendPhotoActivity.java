/*
 * Previews a photo picked elsewhere and, when send is tapped, posts it to a live room with
 * contenttype 1. onCreate reads the path, live entry and user from the Intent, shows a preview,
 * then submits a background task that fills fileArr from the path. sendPhoto waits for that task,
 * attaches fileArr and posts, then maps the plain-text reply code to a message: 0 closes the
 * screen and 1202 logs the user out and opens Login. onResume may swap the Intent's user for the
 * stored login, which then supplies the userid and sn sent.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.TaskUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SendPhotoActivity extends Activity implements View.OnClickListener{
	private Button btn_send;
    private TextView tv_black;
	private String path;
    private ByteArrayOutputStream out;
	private File cacheDir;
	private LiveEntity live;
	private Userinfo userinfo ;
	Context context;
	private SharedPreferences sharedPreferences;	
	private ImageView iv_photo;
	private Bitmap bitmap;
	private Dialog progressDialog = null;
	/**
	 * Copied from the Intent user in initDate, but sendPhoto reads userinfo.getId() directly
	 * instead.
	 */
	int userid;
	int liveid;
	InputStream is;
	/**
	 * One-slot array filled by the background task; it stays null for a blank path, and the post
	 * then goes without content.
	 */
	File[] fileArr;
	// The task that fills fileArr; sendPhoto waits for it.
	Future<?> photoTask;
	String file;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions listoptions = Options.getListOptions();
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_photo);
        // From KitKat on, the status bar is made translucent and tinted with the bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.bar);

        }
		
		context =this;
        // Must run before initView and getPhotoBitmap, which both read path; the user and live
        // extras are required, since the getId calls need them.
        initDate();
        //初始化控件
		initView();
		getPhotoBitmap();
		
		
    }
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only the translucent-status bit and keeps every other window flag.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	private void initView() {
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView mag = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		mag.setText("正在提交");
		btn_send=(Button) findViewById(R.id.selected_photo_btn);
		btn_send.setOnClickListener(this);
		tv_black=(TextView) findViewById(R.id.back);
		tv_black.setOnClickListener(this);
		
		iv_photo =(ImageView) findViewById(R.id.iv_photo);
		// The preview is decoded on the UI thread, apart from the file the background task
		// prepares.
		bitmap = FileUtil.getLoacalBitmapExt(path);	
		sharedPreferences = SPUtils.get(context);
		out = new ByteArrayOutputStream();
		if(bitmap!=null)
		iv_photo.setImageBitmap(bitmap);
		else {
			T.showShort(context, "bitmap是空的");
		}
 	}
	private void initDate() {
		cacheDir = context.getCacheDir();
		Intent i = getIntent();
		path=i.getStringExtra("path");
	    live =  (LiveEntity) i.getSerializableExtra("live");
		userinfo = (Userinfo) i.getSerializableExtra("user");	
		userid =userinfo.getId();
		liveid =live.getId();		
	}
	
	
	private void getPhotoBitmap(){			
		// The Future is kept so sendPhoto can wait for this task to finish.
		photoTask = TaskUtil.getExecutorService().submit(new getThread());		
	}
	
	class getThread implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// A non-blank path gets a one-element array that FileUtil.getLoacalBitmap fills at
			// index 0.
			if (path != null && StringUtils.isNotBlank(path)) {
				fileArr = new File[1];
				FileUtil.getLoacalBitmap(path,fileArr, 0,context);	
			}else{
				// run executes on an executor thread, so the notice is posted back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(context, "找不到图片");
					}
				});
			}									
		}
	}
	private void sendPhoto() {
		RequestParams requestParams = HttpUtil.getRequestParams();
		progressDialog.show();
		String url = MyTools.getRequestURL(getString(R.string.publishTeletextT));
		requestParams.put("userid", userinfo.getId()); // 记者ID
		requestParams.put("sn", userinfo.getSn());
		requestParams.put("liveid", liveid); // 直播间ID
		requestParams.put("contenttype", 1);
		try {		
			// A tap while the background task still resolves the photo waits for it, so the post
			// goes with the photo.
			photoTask.get();
			if (fileArr != null) {
				requestParams.put("content", fileArr);
			}	
		} catch (FileNotFoundException | InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		
		HttpUtil.post(url,requestParams,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0,Header[] arg1, byte[] arg2, Throwable arg3) {
						progressDialog.dismiss();
						T.showShort(context, "请求失败");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						
						String result = new String(arg2);
						// The reply is compared as plain text. Blank or [] counts as failure, and
						// a non-blank code not listed below leaves the dialog showing.
						if (StringUtils.isNotBlank(result)&& !result.equals("[]")) {
							if (result.equals("1202")) {
								progressDialog.dismiss();
								T.showShort(context,"帐号已在其他设备登录，请重新登录！");
								// 1202 goes through isLogin, which logs out and opens Login.
								isLogin();
							} else if (result.equals("1001")) {
								progressDialog.dismiss();
								T.showShort(context, "帐号不存在！");
							} else if (result.equals("1102")) {
								progressDialog.dismiss();
								T.showShort(context, "帐号已锁定！");
							} else if (result.equals("1203")) {
								progressDialog.dismiss();
								T.showShort(context, "抱歉，您不是记者");
							} else if (result.equals("6002")) {
								progressDialog.dismiss();
								T.showShort(context, "内容不存在！");
							} else if (result.equals("6003")) {
								progressDialog.dismiss();
								T.showShort(context, "直播间不存在");
							} else if (result.equals("0")) {
								progressDialog.dismiss();
								// Reply 0 is the only code that closes this screen.
								finish();
								T.showShort(context, "发送成功");
							}
							
						} else {
							progressDialog.dismiss();
							T.showShort(context, "发送失败");
						}
						
					}		
			
				});
	}
	private void isLogin() {
		// When logged in, it logs out using cacheDir, sets MyApplication.isEsc and opens Login
		// with request code 7; otherwise it only shows a notice.
		if (MyTools.isLogin(context)) {	// 已登录
			MyTools.logout(context,cacheDir);
			MyApplication.isEsc = true;
			Intent i = new Intent(context, Login.class);
			startActivityForResult(i, 7);
			overridePendingTransition(R.anim.slide_in_right,	R.anim.slide_out_left);

		} else {
			T.showShort(context, "您还没有登录喔");
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String js = sharedPreferences.getString("loginUser", "");
		// Replaces the user passed in the Intent with the stored login when one exists, so
		// sendPhoto posts that user's id and sn.
		if (StringUtils.isNotBlank(js)) {
			userinfo = JSON.parseObject(js, Userinfo.class);
		}
		

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selected_photo_btn:
			sendPhoto();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
