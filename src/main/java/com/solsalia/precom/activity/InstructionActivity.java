/*
 * Shows the award instructions screen. On creation it tints the status bar, looks up the title
 * views, and posts a request whose response body becomes the screen's text. Tapping the top block
 * closes the screen. onResume and onPause report the page's start and end to the analytics agent.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class InstructionActivity extends Activity implements View.OnClickListener{
	
	private int TitleBarColor = R.color.main;
	RelativeLayout top_blck;
	TextView tv_shop_text,tv_text;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
		context = this;
		TabColor(TitleBarColor);
		initTitleBar();
		// Must come after initTitleBar, because the response callback writes into tv_shop_text,
		// which is only assigned there.
		getSign();
	}
    private void initTitleBar() {
    	top_blck = (RelativeLayout) this.findViewById(R.id.top_blck);
    	tv_shop_text = (TextView) this.findViewById(R.id.tv_shop_text);
    	tv_text = (TextView) this.findViewById(R.id.tv_text);
    	top_blck.setOnClickListener(this);
    	tv_text.setText("领奖说明");
    }	
    private void TabColor(int tabint){
    	// Translucent status and tinting are only applied on API 19 and above; older devices keep
    	// the default status bar.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    setTranslucentStatus(true);
		    SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setStatusBarTintResource(tabint);
		   }
    }
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
		 // OR keeps every other window flag intact, and AND with the inverted bit clears only this
		 // one.
		 winParams.flags |= bits;
		} else {
		 winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * 加载领奖说明
	 */
	private void getSign(){
		RequestParams mParams = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.awardNote));
		HttpUtil.post(url, mParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Decodes the body with the platform default charset.
				String str=new String(response);
				tv_shop_text.setText(str);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable throwable) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		}
	}
	@Override
	 protected void onResume() {
	  super.onResume();
	  // The page name here must match the one passed to onPageEnd in onPause so that start and end
	  // pair up for the same page.
	  MobclickAgent.onPageStart("领奖说明");
	  MobclickAgent.onResume(this);
	 }
	@Override
	 protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd("领奖说明"); 
	  MobclickAgent.onPause(this);
	 }
}
