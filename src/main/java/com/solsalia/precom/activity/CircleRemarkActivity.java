/*
 * Lets a user send a remark with an application to manage a circle, posted to the applyManage
 * endpoint. The circle id comes from the "CircleID" Intent extra. The user comes from the
 * "loginUser" JSON in shared preferences, which is read again on every resume. The title bar's
 * right button sends the request and the left button closes the screen. The server answers with a
 * plain code string, which selects either a toast or a dialog that closes the screen.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CircleRemarkActivity extends Activity implements View.OnClickListener{
	private Context context;
	private TextView tv_titie;
	private TextView tv_fabu;
	private EditText content;
	private RelativeLayout submit;
	private RelativeLayout top_blck;
	private Userinfo userinfo;
	private SharedPreferences sharedPreferences;
	/**
	 * Circle id from the launching Intent; it is 0 if the extra is absent.
	 */
	private int CircleID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_remark);
		context = this;
		initView();
		getDate();
		getUser_2();
	}
	
	private void initView() {
		content=(EditText) findViewById(R.id.et_context);
		tv_titie=(TextView) findViewById(R.id.tv_text);
		tv_titie.setText("备注");
		tv_fabu=(TextView) findViewById(R.id.tv_fabu);
		tv_fabu.setText("申请");
		submit=(RelativeLayout) findViewById(R.id.top_img);
		submit.setOnClickListener(this);
		top_blck=(RelativeLayout) findViewById(R.id.top_blck);
		top_blck.setOnClickListener(this);
		content=(EditText) findViewById(R.id.et_context);
	}
	
	private void getDate(){
		Intent intent=getIntent();
		CircleID=intent.getExtras().getInt("CircleID");
	}
	
	private void applyManage() {
		// The remark is trimmed, and an empty remark is still sent.
		String remark =content.getText().toString().trim();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.applyManage));
		params.put("circleid", CircleID);
		// When no login is detected, the Login screen opens with request code 7, and the request
		// below is still posted without userid and sn.
		if (MyTools.isLogin(context)) {
			// userid and sn are added only if preferences held a user.
			if(userinfo!=null){
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());	
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		params.put("remark", remark);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			//提交失败
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				T.showShort(context, "提交失败！");
			}
			
			//提交成功，按返回码提示
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				// A blank body or an empty JSON array shows nothing.
				if(StringUtils.isNotBlank(result) && result!= null && !result.equals("[]")){
					// Codes are compared as whole strings. 1202 shows the not-logged-in toast,
					// 7001 shows that the circle does not exist, 7004 means the user already
					// applied, and 0 means the application was sent. Any other body shows nothing.
					if(result.equals("1202")){
						T.showShort(context, "抱歉！您还没有登录");
					}else if(result.equals("7001")){
						T.showShort(context, "圈子不存在！");
					}else if(result.equals("7004")){
						MyDialog.showAlertView(context, R.drawable.dialog_icon, "申请通知", "您已经申请过管理员，请耐心等待", "确定", null, new MyDialog.OnAlertViewClickListener() {
							@Override
							public void confirm(String result) {
								// The dialog passes the label of the button that was pressed. The
								// screen closes only for the 确定 label, and cancel also closes it.
								if(result.equals("确定")){
									CircleRemarkActivity.this.finish();
								}
							}
							@Override
							public void cancel() {
								CircleRemarkActivity.this.finish();
							}
						});
					}else if(result.equals("0")){
						MyDialog.showAlertView(context, R.drawable.dialog_icon, "申请通知", "申请信息已发送,请耐心等待", "确定", null, new MyDialog.OnAlertViewClickListener() {
							@Override
							public void confirm(String result) {
								if(result.equals("确定")){
									CircleRemarkActivity.this.finish();
								}
							}
							@Override
							public void cancel() {
								CircleRemarkActivity.this.finish();
							}
						});
					}
				}
			}
		});
	}
	
	
	private void getUser_2(){
		sharedPreferences=SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(loginUser)){
			 userinfo = JSON.parseObject(loginUser, Userinfo.class); 
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reading preferences again on resume picks up a user saved by the Login screen. A blank
		// value keeps the previous userinfo.
		sharedPreferences=SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(loginUser)){
			 userinfo = JSON.parseObject(loginUser, Userinfo.class); 
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_blck:
			finish();
			break;
		// The top_img layout is the submit button, labelled through tv_fabu.
		case R.id.top_img:
			applyManage();
			break;
		}
	}
	
}
