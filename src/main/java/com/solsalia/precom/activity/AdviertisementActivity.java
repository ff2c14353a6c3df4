/*
 * Shows an advertisement's detail page and lets the user share it. The ad id and a NewsTop object
 * are read from the launching intent, the title is shown and the WebView is configured, then
 * message 110 is queued to build the share helper and a POST request fetches the ad's HTML. The
 * HTML is loaded into the WebView when it arrives, and a short toast is shown if the request
 * fails. The share button relies on umengShare, which exists only after the handler has processed
 * message 110.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UMShare;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class AdviertisementActivity extends Activity{

	private RelativeLayout top_img;// 分享 
	private RelativeLayout top_blck;//返回
	private TextView tv_text;
	private int newsid;
	private WebView wb;
	private String url;
	private NewsTop news;
	private UMShare umengShare;
	/**
	 * Shared by the back and share buttons and told apart by view id; share calls showShare on the
	 * helper built in handler2.
	 */
	View.OnClickListener OnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_blck:
				finish();
				break;
			case R.id.top_img:
				umengShare.showShare();
				break;
				
			}

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adviertisement);
		initData();
	}
	
	
	/**
	 * Created on the thread running onCreate, so message 110 is handled on that thread's looper
	 * after initData returns. Message 120 is accepted but does nothing.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (110 == msg.what) {
				StringBuffer join=MyTools.getStringBuffer();
				
				String snap=news.getContent().toString().trim();
				// The shared link is the portal's getAdDetail path with adid set to newsid, built
				// on the buffer from MyTools.getStringBuffer.
				String url=join.append("http://www.newsportal.example").append("/app/news/getAdDetail?").append("adid=").append(newsid).toString();
				String title=news.getTitle().toString().trim();
				String head=news.getTitleimg();
				
				// Picks the share image from titleimg. If it is non-empty, has at least three
				// comma parts and no "http", the portal host and the first part go to
				// MyTools.getAppendString. For example, "a.jpg,b.jpg,c.jpg" passes the host and
				// "a.jpg".
				if (head!=null&&!head.equals("")&&3<=head.split(",").length&&head.indexOf("http")==-1) {
					String[] heatimg=news.getTitleimg().split(",");
					
					umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, MyTools.getAppendString("http://www.newsportal.example",heatimg[0]),0);
					umengShare.initQQ(AdviertisementActivity.this);
				}else if (head==null) {
					
					umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, head,0);
					umengShare.initQQ(AdviertisementActivity.this);
				}else if (head.indexOf("http")!=-1) {
					if (3<=head.split(",").length) {
						String[] heatimg=news.getTitleimg().split(",");
						umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, heatimg[0],0);
						umengShare.initQQ(AdviertisementActivity.this);
					}else {
						umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, head,0);
						umengShare.initQQ(AdviertisementActivity.this);
					}
				}else if (head.equals("")) {
					umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, head,0);
					umengShare.initQQ(AdviertisementActivity.this);
				}else {
					umengShare=new UMShare(AdviertisementActivity.this,snap,title ,url, MyTools.getAppendString("http://www.newsportal.example",head),0);
					umengShare.initQQ(AdviertisementActivity.this);
				}
				
			} else if (120 == msg.what) {
			}
		}
	};
	
	
	private void initData() {
		// Both extras must be present, because getExtras() and news are dereferenced without a
		// null check.
		newsid = getIntent().getExtras().getInt("id");
		news= (NewsTop )getIntent().getSerializableExtra("news");
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_blck.setOnClickListener(OnClick);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setOnClickListener(OnClick);
		tv_text=(TextView)findViewById(R.id.tv_text);
		tv_text.setText(news.getTitle());
		wb = (WebView) findViewById(R.id.jumpto_wv);

		WebSettings webSetting = wb.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		webSetting.setSupportZoom(true); //支持缩放
		webSetting.setBuiltInZoomControls(true); //设置出现缩放工具
		webSetting.setUseWideViewPort(true);
		//设置是否允许webview使用多窗口。默认值false。
		webSetting.setSupportMultipleWindows(false);
		//设置是否开启应用程序缓存功能。默认值false。
		webSetting.setAppCacheEnabled(true);
		//设置是否启用了DOM Storage API。默认值false。
		webSetting.setDomStorageEnabled(true);
		//设置是否开启地理定位功能。默认值false。
		webSetting.setGeolocationEnabled(true);
		//设置应用程序缓存内容的最大值。
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		//告诉WebView启用插件。
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		// Queued rather than handled at once, so umengShare is still null when getAdDetail is
		// called.
		Message m = handler2.obtainMessage(110);
		handler2.sendMessage(m);
		getAdDetail(newsid);
	}
	
	
	private void getAdDetail(int id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getAdDetail));
		// Sends the newsid field as adid.
		params.put("adid",newsid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				// A blank body or the literal "[]" leaves the WebView empty.
				if (StringUtils.isNotBlank(result) && result != null && !result.equals("[]")) {
					// With a null base URL, the page's relative links have no origin to resolve
					// against.
					wb.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(AdviertisementActivity.this, "网络错误");
			}
		});
	}
}
