/*
 * Shows one news item as a web page inside a com.tencent.smtt WebView and adds native collect,
 * comment, share and poster actions around it. The page URL is built from the intent's "id", the
 * device id and, on Wi-Fi with a stored login, the user id. A separate request fills `news`; the
 * comment, share and poster paths check that field first and return early while it is null. The
 * page talks back through the bridge object registered as "imagelistener", which can route to
 * other news screens, start sharing, start login or pick images whose Base64 text is handed back
 * to the page's imglist(). The logged-in user is parsed from the "loginUser" JSON in
 * SharedPreferences and read again in onResume, so a login made elsewhere is picked up on return.
 */
package com.solsalia.precom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsDetailN;
import com.solsalia.precom.activity.NewsDetail_tuijian;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.ShareEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.MyWebViewClient;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class NewsLinkActivity extends Activity {
	private TextView			tvTitle;
	private ImageView			ivAddress;
	private WebView				webView;
	private MyWebViewClient		webViewClient;
	private LinearLayout		lltShare;
	private LinearLayout		btnBack;
	/**
	 * Holds the running QR-code task started by createEnglishQRCode.
	 */
	AsyncTask					asyncTask;
	/**
	 * Set by the QR task's onPostExecute just before initPopupWindow1 runs, which draws this
	 * bitmap into the poster.
	 */
	Bitmap						bitmap_ewm;

	private SharedPreferences	sharedPreferences;
	/**
	 * Decided once in onCreate; initData adds the userid and iswifi query parameters only when
	 * this is 1 and a user is stored.
	 */
	private int					ISWIFI;								// 判断是否连接wifi
																	// 0为否，1为是

	private Context				context;

	public MyListView			lvComments;							// 评论列表
	private EditText			etInputComm;						// 输入评论
	private Button				btnSubmit;
	private Button				btnMore;

	private TextView			tvNoData;								// 无评论界面

	/**
	 * Detail page address built in initData and loaded by getContentThread.
	 */
	private String				url;
	private int					page;
	private int					totalPage;							// 评论总页数

	private LinearLayout		layouts;
	private Dialog				progressDialog			= null;
	/**
	 * Chooses which request the collect button sends; it starts false, so the first tap always
	 * sends collect, and it flips only when the server replies "0".
	 */
	private boolean				IScollect				= false;
	private boolean				isVideo					= false;

	private int					TitleBarColor			= R.color.main;		// bar颜色

	private int					allowcomm;							// 本新闻是否允许评论,1为允许0为不允许

	private AlertDialog			dialog;
	/**
	 * Parsed from the stored "loginUser" JSON by getUser_2, onResume and submit; it stays null
	 * when nothing is stored, and then getNewsById sends no userid.
	 */
	Userinfo					customer;
	private Userinfo			userinfo;
	PopupWindow					mPopupWindow;
	PopupWindow					mPopupWindow1;
	/**
	 * Read from the intent with a default of true; startMain brings MainActivity forward only when
	 * it is true.
	 */
	private boolean				isFromMain;

	/**
	 * News id taken from the intent extras; it feeds the page URL, getNewsById, collect, uncollect
	 * and the default share link.
	 */
	int							id;

	/**
	 * These three share fields are filled from page JSON by JsToJava.getTitle; Share prefers a
	 * non-blank value here over the matching news field, and shareUrl keeps its value for later
	 * shares once set.
	 */
	private String				shareTitle				= "";
	private String				shareUrl				= "";
	private String				shareTitleimg			= "";

	/**
	 * Filled asynchronously by getNewsById and null until that reply arrives.
	 */
	NewsTop						news;

	// 标题栏按钮
	private RelativeLayout		top_blck, top_collect, top_img, top_speech;
	ImageView					iv_collect, iv_wytw_share;

	LinearLayout ll_jqview;
	/**
	 * List parsed from the page's share JSON; only its first entry is copied into the share
	 * fields.
	 */
	List<ShareEntity>	Share;

	class jsInterfaceNewsdetail {

		NewsTop					news;
		NewsTop					news2;
		private String			title		= "";
		private String			text		= "";
		private String			url			= "http://portal.example/";
		private String			imgUrl		= "";
		private Context			context;

		private SharedPreferences	sharedPreferences;

		Userinfo				customer;

		/**
		 * Only this one-argument constructor is used in initView, so `news` stays null here and
		 * customer reflects the login state at the moment the page was set up.
		 */
		public jsInterfaceNewsdetail(Context context){
			this.context = context;
			getUser();
		}

		public jsInterfaceNewsdetail(Context context,NewsTop news){
			this.context = context;
			this.news = news;
			getUser();
		}

		@JavascriptInterface
		public String getDeviceId(){
			// Substitutes an empty string for a null Android id, so the page never receives null.
			String device_id = PhoneTools.getAndroidId(NewsLinkActivity.this);
			if(null==device_id){
				device_id = "";
			}
			return device_id;
		}

		@JavascriptInterface
		public void report(){

		}

		@JavascriptInterface
		public void openCricle(String circleID){

		}

		@JavascriptInterface
		public void speech(){

		}

		// 点击 推荐新闻 跳转到新闻界面
		@JavascriptInterface
		public void openNews(String newsid,String newsType,String allowcomment){
			// All three arguments are parsed with Integer.valueOf, so a non-numeric string throws
			// NumberFormatException. isNews is always 0 here; for example openNews("12","1","1")
			// becomes initDate(12,1,1,0) and opens the photo screen.
			int intnewsType = Integer.valueOf(newsType);
			initDate(Integer.valueOf(newsid), intnewsType, Integer.valueOf(allowcomment), 0);
		}

		/**
		 * Same lookup as the activity's getUser_2, but it stores the result in this bridge's own
		 * customer field.
		 */
		private void getUser(){
			sharedPreferences = SPUtils.get(context);
			String sessionString = sharedPreferences.getString("loginUser", "");
			if(StringUtils.isNotBlank(sessionString)){
				customer = JSON.parseObject(sessionString,Userinfo.class);
			}
		}

		/**
		 * Fetches the news record by id and then picks a target screen. When the newsType argument
		 * from the page is 1 it opens PhtotActivity with the caller's id and allowcomm. Otherwise
		 * it switches on the fetched record's newstype and showType. A blank body or "[]" opens
		 * nothing, and onFailure does nothing.
		 */
		private void initDate(final int id,final int newsType,final int allowcomm,final int isNews){
			RequestParams params = HttpUtil.getRequestParams();
			String requestURL = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
			params.put("newsid", id);
			if(null!=customer){
				params.put("userid", customer.getId());
			}
			HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0,Header[] arg1,byte[] arg2){
					// Decodes the reply bytes with the platform default charset.
					String result = new String(arg2);
					if(StringUtils.isNotBlank(result)&&!result.equals("[]")){
						news2 = JSON.parseObject(result,NewsTop.class);

						// The analytics event is sent with the fetched id and title before any
						// screen is started.
						MC.umengEvent(NewsLinkActivity.this,"newsdetail_recommend_clicked","新闻详情推荐",news2.getId()+"",news2.getTitle()+"","","","","","","");
						if(news2!=null){
							// newsType is the value passed in from the page, not the fetched
							// record's type; only the else branch looks at news2.getNewstype().
							if(newsType==1){
								Intent intent1 = new Intent(context,PhtotActivity.class);
								intent1.putExtra("news",news2);
								intent1.putExtra("id",id);
								intent1.putExtra("IsNews", isNews);
								intent1.putExtra("allowcomm", allowcomm);
								context.startActivity(intent1);
							}else{
								// Types 3, 4 and 7 pass the server's id and allowcomm. The final
								// fallback passes the id and allowcomm that the page supplied.
								if(news2.getNewstype()==3){
									Intent intent = new Intent(context,NewsProjectActivity.class);// 跳转
									intent.putExtra("isFromMain",false);
									intent.putExtra("news",news2);
									intent.putExtra("id",news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								}else if(news2.getNewstype()==4){
									// Type 4 opens another instance of this same activity on top
									// of the current one.
									Intent intent = new Intent(context,NewsLinkActivity.class);// 跳转
									intent.putExtra("isFromMain",false);
									intent.putExtra("news",news2);
									intent.putExtra("id",news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								}else if(news2.getNewstype()==7){
									if(news2.getShowType()==1){
										Intent intent = new Intent(context,NewsProjectActivity_news2.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news",news2);
										intent.putExtra("id",news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);
										// Each of the three type-7 targets uses the same
										// right-to-left slide animation on the enclosing activity.
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									}else if(news2.getShowType()==2){
										Intent intent = new Intent(context,NewsProjectActivity_news1.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news",news2);
										intent.putExtra("id",news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									}else{
										Intent intent = new Intent(context,NewsProjectActivity_news.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news",news2);
										intent.putExtra("id",news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									}

								}else{
									Intent intent = new Intent(context,NewsDetail_tuijian.class);// 跳转
									intent.putExtra("isFromMain",false);
									intent.putExtra("news",news2);
									intent.putExtra("id",id);
									intent.putExtra("allowcomm", allowcomm);
									context.startActivity(intent);
								}

							}

						}

					}

				}

				@Override
				public void onFailure(int arg0,Header[] arg1,byte[] arg2,Throwable arg3){

				}
			});
		}

		@JavascriptInterface
		public void openCircleByID(String newsID){
			if(newsID.equals(0)){
			}
		}

		@JavascriptInterface
		public void openImage(String imgArray,String object){

		}

		@JavascriptInterface
		public void getWords(String words){
			// Writes the page text into static txt fields of three other activities, so the value
			// is shared across their instances until the next call overwrites it.
			NewsDetail.txt = words;
			NewsDetailN.txt = words;
			NewsDetailClh.txt = words;
		}

		// app分享接口
		@JavascriptInterface
		public void shareTo(String platform){
			// Matches case-insensitively: "fir" maps to Share(0) (WEIXIN_CIRCLE), "wx" to Share(1)
			// (WEIXIN) and "sina" to Share(2) (SINA). Any other value does nothing.
			if("fir".equalsIgnoreCase(platform)){
				Share(0);
			}
			if("wx".equalsIgnoreCase(platform)){
				Share(1);
			}
			if("sina".equalsIgnoreCase(platform)){
				Share(2);
			}
		}

		// 当前用户登录账号接口
		@JavascriptInterface
		public String getLoginUser(){
			// Returns the raw stored login JSON only when the value is non-blank and
			// webViewClient.isServerPage() is true; otherwise the page gets "".
			sharedPreferences = SPUtils.get(context);
			String sessionString = sharedPreferences.getString("loginUser", "");
			if(StringUtils.isNotBlank(sessionString) && webViewClient.isServerPage()){
				return sessionString;
			}
			return "";
		}

		/**
		 * 去登录页
		 */
		@JavascriptInterface
		public void toLogin(){
			// Opens Login for a result. When the user comes back, onResume reads the stored user
			// again.
			Intent loginAtn = new Intent(NewsLinkActivity.this,Login.class);
			startActivityForResult(loginAtn,7);
		}

		@JavascriptInterface
		public void androidOpenFile(){
			// quanxian only asks for permission, and the answer arrives later, so the picker is
			// launched straight away without waiting. Request code 100 is the one onActivityResult
			// handles, and EXTRA_ALLOW_MULTIPLE lets the result carry a ClipData.
			quanxian();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
			startActivityForResult(intent,100);
		}
	};

	DisplayImageOptions			options;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		context = this;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		if(MyTools.isWiFiActive(context)){
			ISWIFI = 1;
		}else{
			ISWIFI = 0;
		}

		TabColor(TitleBarColor);

		initTitleBar();
		getUser_2();
		initView();
		initData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		if(requestCode==100&&data!=null&&(data.getClipData()!=null||data.getData()!=null)){
			List<String> baseImgs = new ArrayList<>();
			// With no ClipData the loop runs once and reads data.getData().
			int count = data.getClipData()!=null ? data.getClipData().getItemCount() : 1;
			for(int i = 0;i<count;i++){
				// Only indices 0 to 2 are converted. Picking five images runs the loop five times
				// but produces at most three Base64 strings.
				if(i<3){
					Uri uri = data.getClipData()!=null ? data.getClipData().getItemAt(i).getUri() : data.getData();
					// A URI that resolves to a null path is skipped.
					String path = getRealPathFromUri(this,uri);
					if(path==null){
						continue;
					}
					File file = new File(path);
					String imgBase64 = encodeFileToBase64Binary(file);
					baseImgs.add(imgBase64);
				}
			}
			// The JSON array of Base64 strings is placed inside single quotes as the argument to
			// the page's imglist(); NO_WRAP encoding keeps line breaks out of that literal.
			String baseImgsStr = JSON.toJSONString(baseImgs);
			webView.evaluateJavascript("javascript:imglist('"+baseImgsStr+"')",new ValueCallback<String>() {

				@Override
				public void onReceiveValue(String arg0){}
			});
		}
	}


	/**
	 * Leaves customer unchanged when the stored value is blank.
	 */
	private void getUser_2(){
		sharedPreferences = SPUtils.get(context);
		String sessionString = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(sessionString)){
			customer = JSON.parseObject(sessionString,Userinfo.class);
		}
	}

	/**
	 * The speech and image buttons are hidden. The image button still gets btnClick, whose top_img
	 * case calls save().
	 */
	private void initTitleBar(){
		top_blck = (RelativeLayout)findViewById(R.id.top_blck);
		top_collect = (RelativeLayout)findViewById(R.id.top_collect);
		top_img = (RelativeLayout)findViewById(R.id.top_img);
		iv_collect = (ImageView)findViewById(R.id.iv_collect);
		top_speech = (RelativeLayout)findViewById(R.id.top_speech);
		// Hidden with GONE, so these buttons take no space in the bar.
		top_speech.setVisibility(View.GONE);
		top_img.setVisibility(View.GONE);

		top_blck.setOnClickListener(btnClick);
		top_collect.setOnClickListener(btnClick);
		top_img.setOnClickListener(btnClick);

	}

	// 设置状态栏颜色
	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	private void TabColor(final int Color){
		// Only on KitKat and later; the parameter named Color is a color resource id and shadows
		// android.graphics.Color inside this method.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
			// 需要版本4.4以上
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(Color);// 通知栏所需颜色
		}
	}

	// 设置状态栏半透明
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on){
		// Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, with OR or AND-NOT, and keeps every
		// other window flag as it was.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if(on){
			winParams.flags |= bits;
		}else{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
		}

	// 初始化数据
	private void initData(){
		// Expects the starting intent to carry extras, because getExtras().getInt reads "id" from
		// them; a missing key yields 0.
		Intent starter = getIntent();
		// 手机id
		String deviceId = PhoneTools.getAndroidId(this);
		page = 1;

		id = getIntent().getExtras().getInt("id");
		isFromMain = starter.getBooleanExtra("isFromMain",true);
		// allowcomm is forced to 1, and both branches below make the comment bar visible.
		allowcomm = 1;
		StringBuffer stringBuffer = MyTools.getStringBuffer();
		if(allowcomm==1){
			layouts.setVisibility(View.VISIBLE);
		}else{
			layouts.setVisibility(View.VISIBLE);
		}

		// The news record fetch runs in parallel with the page load, so `news` may still be null
		// when the user first taps share or submit.
		getNewsById(id);

		if(ISWIFI==1&&(null!=customer)){
			int uid = customer.getId();
			// Example with id 42 and user 7 on Wi-Fi: base +
			// "/app/news/getNewsDetail?newsid=42&userid=7&iswifi=1&deviceId=<id>". Off Wi-Fi, or
			// without a user, only newsid and deviceId are sent.
			url = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(id).append("&").append("userid=").append(uid).append("&").append("iswifi=").append(ISWIFI)
					.append("&deviceId=").append(deviceId).toString();
		}else{
			url = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(id).append("&deviceId=").append(deviceId).toString();
		}
		getContentThread(url);

	}

	private void initView(){
		webView = (WebView)findViewById(R.id.newsDetail_wv);

		// This progress dialog is built once and reused by submit, which changes its message.
		progressDialog = new Dialog(this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		// JavaScript, DOM storage and file access are switched on for the page and its bridge.
		// LOAD_NO_CACHE makes every load go to the network.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);

		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 在UA中加入应用标识
		String userAgentString = webView.getSettings().getUserAgentString();
		// String.replace changes every occurrence of "Android" in the user agent, so each gains
		// the "localnewsview " prefix the page can detect.
		webView.getSettings().setUserAgentString(userAgentString.replace("Android","localnewsview Android"));

		webView.setLayerType(View.LAYER_TYPE_NONE,null);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setBlockNetworkImage(false);//让webview不拦截网络图片
		webViewClient = new MyWebViewClient(NewsLinkActivity.this);
		webView.setWebViewClient(webViewClient);
		// This is the only object registered on the WebView, under the name "imagelistener".
		webView.addJavascriptInterface(new jsInterfaceNewsdetail(NewsLinkActivity.this),"imagelistener");

		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(-1);
		}

		// 评论模块
		btnSubmit = (Button)findViewById(R.id.newsDetail_btnSubmit);
		btnSubmit.setOnClickListener(btnClick);
		iv_wytw_share = (ImageView)findViewById(R.id.iv_wytw_share);
		iv_wytw_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// -1 matches none of the platform modes in Share, so it opens the popup chooser.
				Share(-1);
			}

			});
		etInputComm = (EditText)findViewById(R.id.newsDetail_etInputComm);
		layouts = (LinearLayout)findViewById(R.id.newsDetail_rltWriteComm);
	}

	private void getContentThread(String urlstr){
		// Loads an empty document first so the previous content is cleared before the requested
		// URL loads.
		webView.loadData("","text/html",null);
		webView.loadUrl(urlstr);
	}

	/**
	 * Reads the stored user again so a login made in Login is seen. A blank stored value leaves
	 * the previous customer as it was. webView.onResume pairs with webView.onPause in onPause.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String sessionString = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(sessionString)){
			customer = JSON.parseObject(sessionString,Userinfo.class);
		}
		webView.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		webView.onPause();
	}

	// 收藏
	private void collect(Userinfo userinfo){
		// Posts newsid, userid and sn. The reply body is compared as a plain string, and only "0"
		// changes the icon and IScollect; a reply not listed here shows nothing.
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.collect));
		params.put("newsid", id);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0,Header[] arg1,byte[] arg2){
				String result = new String(arg2);
				if(result.equals("1001")){
					T.showShort(context,"帐号不存在");
				}else if(result.equals("1102")){
					T.showShort(context,"帐号已锁定,请重新登录");
				}else if(result.equals("1202")){
					T.showShort(context,"帐号未登录");
				}else if(result.equals("2006")){
					T.showShort(context,"新闻不存在");
				}else if(result.equals("0")){
					iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_lan));
					IScollect = true;
					T.showShort(context,"收藏成功");
				}
			}

			@Override
			public void onFailure(int arg0,Header[] arg1,byte[] arg2,Throwable arg3){
				T.showShort(context,"网络错误");
			}
		});
	}

	// 取消收藏
	private void channelcollect(Userinfo userinfo){
		// Mirror of collect, using the channelCollect endpoint. A "0" reply restores the dark icon
		// and sets IScollect back to false.
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.channelCollect));
		params.put("newsid", id);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0,Header[] arg1,byte[] arg2){
				String result = new String(arg2);
				if(result.equals("1001")){
					T.showShort(context,"帐号不存在");
				}else if(result.equals("1102")){
					T.showShort(context,"帐号已锁定,请重新登录");
				}else if(result.equals("1202")){
					T.showShort(context,"帐号未登录");
				}else if(result.equals("2006")){
					T.showShort(context,"新闻不存在");
				}else if(result.equals("0")){
					iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_hei));
					IScollect = false;
					T.showShort(context,"取消成功");
				}
			}

			@Override
			public void onFailure(int arg0,Header[] arg1,byte[] arg2,Throwable arg3){
				T.showShort(context,"网络错误");
			}
		});
	}

	// 按钮点击事件
	View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v){
			// One listener serves the title bar buttons and the submit button, dispatching on the
			// view id.
			switch(v.getId()){
				case R.id.top_blck:
					// Back first walks the page's own history; only when there is none does it
					// leave, after bringing MainActivity forward if this screen was opened from
					// there.
					if(webView.canGoBack()){
						webView.goBack();
					}else{
						startMain();
						finish();
					}
					break;
				case R.id.top_collect:
					if(MyTools.isLogin(context)){
						// Sends the opposite of the current state, so consecutive taps alternate
						// collect and uncollect as long as each reply is "0".
						if(IScollect){
							channelcollect(customer);
						}else{
							collect(customer);
						}

					}else{
						Intent loginAtn = new Intent(NewsLinkActivity.this,Login.class);
						startActivity(loginAtn);
					}
					break;
				case R.id.top_img:
					save();
					break;
				case R.id.newsDetail_btnSubmit:
					if(MyTools.isLogin(context)){
						submit();
					}else{
						Intent loginAtn = new Intent(NewsLinkActivity.this,Login.class);
						startActivity(loginAtn);
					}
					break;

			}
		}

			};

	// ************************************************评论***************************************
	private void submit(){
		// Without the news record the tap only starts a fetch and returns, so the user must tap
		// again once the record has arrived.
		if(news==null){
			getNewsById(id);
			return;
		}

		// The empty check runs on the untrimmed text, while the content sent is the trimmed text.
		if(etInputComm.length()<=0){
			T.showShort(context,"你确定不说点什么吗？");
			return;
		}

		((TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在提交");
		progressDialog.show();

		RequestParams params = HttpUtil.getRequestParams();
		String comm = etInputComm.getText().toString().trim();
		String url = MyTools.getRequestURL(getString(R.string.addNewsComment));
		sharedPreferences = SPUtils.get(context);
		String sessionString = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(sessionString)){
			customer = JSON.parseObject(sessionString,Userinfo.class);
			if(null!=customer){
				params.put("userid", customer.getId());
				params.put("sn", customer.getSn());
				params.put("newsid", news.getId());
				params.put("content", comm);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0,Header[] arg1,byte[] arg2){

						String result = new String(arg2);
						if(result.equals("1001")){
							T.showShort(context,"帐号不存在");
						}else if(result.equals("1102")){
							T.showShort(context,"帐号已锁定，请重新登录");
						}else if(result.equals("1202")){
							T.showShort(context,"帐号未登录");
						}else if(result.equals("3001")){
							T.showShort(context,"新闻不存在");
						}else if(result.equals("3002")){
							T.showShort(context,"新闻不存在");
						}else if(result.equals("0")){
							// After a 500 ms delay it clears the input and calls the page's
							// refreshPage() so the new comment shows.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run(){
									//清空评论框
									etInputComm.setText("");
									webView.loadUrl("javascript:refreshPage()");
								}
							},500);

							progressDialog.dismiss();
							T.showShort(context,"评论成功");
						}

					}

					@Override
					public void onFailure(int arg0,Header[] arg1,byte[] arg2,Throwable arg3){
						T.showShort(context,"评论失败");
					}
				});
			}
		}

	}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back with page history goes back and consumes the key. Without history, finish() is
		// called and the second check below also matches on ACTION_DOWN. Other keys return false
		// without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}else{
				finish();
			}
		}

	// Loads an empty document before finishing, so the page stops showing its content.
	if((keyCode==KeyEvent.KEYCODE_BACK)&&event.getAction()==KeyEvent.ACTION_DOWN){

		webView.loadData("","text/html; charset=UTF-8",null);
		finish();
		return true;

	}
	return false;
	}

	/**
	 * With FLAG_ACTIVITY_REORDER_TO_FRONT an existing MainActivity is brought to the front rather
	 * than a new one being created.
	 */
	private void startMain(){
		if(isFromMain){
			Intent intent = new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(intent);
		}

	}

	/**
	 * Stores the parsed record in `news` only when the reply is non-blank and not "[]". Failures
	 * are ignored, so `news` stays null and callers fetch again on the next tap.
	 */
	private void getNewsById(final int id){
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.getNewsByID));
		params.put("newsid", id);
		if(null!=customer){
			params.put("userid", customer.getId());
		}
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0,Header[] pic_url,byte[] arg2){
				String result = new String(arg2);

				if(StringUtils.isNotBlank(result)&&!result.equals("[]")){
					news = JSON.parseObject(result,NewsTop.class);
				}
			}

			@Override
			public void onFailure(int arg0,Header[] arg1,byte[] arg2,Throwable arg3){

			}
		});

	}

		// *****************************************************分享**********************************************************************************
	// 分享
	private void Share(int shareMode){
		// Modes map to platforms as follows: 0 WEIXIN_CIRCLE, 1 WEIXIN, 2 SINA, 3 QQ and 4 QZONE.
		// Any other value opens the chooser popup. When `news` is null it only starts a fetch and
		// returns.
		StringBuffer stringBuffer = MyTools.getStringBuffer();
		if(news==null){
			getNewsById(id);
			return;
		}
		news.getTitle();
		String PageViewsShareUrl = news.getTitleimg();
		// Defaults the link to the shareNewsDetail page for this id. The field keeps that value,
		// so later calls reuse it unless the page supplies another.
		if(shareUrl==null||shareUrl.trim().length()==0){
			shareUrl = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(id).toString();
		}
		// Uses the page-supplied title when non-blank, otherwise the news title.
		String shareContentText = (shareTitle!=null&&shareTitle.trim().length()!=0) ? shareTitle : news.getTitle();
		String shareContentImgUrl = "";
		if(shareTitleimg!=null&&shareTitleimg.trim().length()!=0){
			if(PageViewsShareUrl!=null&&!PageViewsShareUrl.equals("")&&3<=PageViewsShareUrl.split(",").length&&PageViewsShareUrl.indexOf("http")==-1){
				MyTools.getAppendString(MyTools.getRequestURL(""),news.getTitleimg().split(",")[0]);
			}else if(PageViewsShareUrl!=null){
				if(PageViewsShareUrl.indexOf("http")!=-1&&PageViewsShareUrl.indexOf("/getStreamImg.jsp")==-1){
					if(3<=PageViewsShareUrl.split(",").length){
						String firstImg = news.getTitleimg().split(",")[0];
					}
				}else if(!PageViewsShareUrl.equals("")){
					MyTools.getAppendString(MyTools.getRequestURL(""),PageViewsShareUrl);
				}
			}
		}else if(PageViewsShareUrl!=null&&StringUtils.isNotBlank(PageViewsShareUrl)){
			String[] imgs = PageViewsShareUrl.split(",");
			if(imgs!=null&&imgs.length>0){
				MyTools.getAppendString(MyTools.getRequestURL(""),imgs[0]);
			}
		}

		// A non-empty titleimg is used as-is when it contains "http" and is otherwise passed
		// through MyTools.getRequestURL; for example "/img/a.jpg" becomes
		// MyTools.getRequestURL("/img/a.jpg").
		String titleimg = news.getTitleimg();
		String shareImgUrl = (titleimg!=null&&titleimg.length()>0)
				? (PageViewsShareUrl.indexOf("http")!=-1 ? titleimg : MyTools.getRequestURL(titleimg))
				: shareContentImgUrl;

		UMWeb umWeb = ShareUmWeb.get(this, shareUrl, shareContentText, shareImgUrl);
		// Every platform share reports back through shareListener.
		if(shareMode == 0){
			new ShareAction(NewsLinkActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).share();
		}else if(shareMode == 1){
			new ShareAction(NewsLinkActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener).share();
		}else if(shareMode == 2){
			new ShareAction(NewsLinkActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(shareListener).share();
		}else if(shareMode == 3){
			new ShareAction(NewsLinkActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(shareListener).share();
		}else if(shareMode == 4){
			new ShareAction(NewsLinkActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(shareListener).share();
		}else{
			initPopupWindow();
		}
	}

	 @SuppressLint("JavascriptInterface")
	 public void save(){
		 // Runs on the WebView's thread and calls the page's share_config_android() when it
		 // exists, otherwise window.listener.getTitle('').
		 webView.post(new Runnable() {

			 @Override
			 public void run(){
				 // 调用js方法
				 webView.loadUrl("javascript:if( typeof share_config_android === 'function' ){share_config_android();}else{ window.listener.getTitle('');}");
				 }
	 });
	 }



	/**
	 * onStart tells the page through callBackShare(); the other callbacks only show a toast, and
	 * onError also logs the message.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media){
			webView.post(new Runnable() {

				@Override
				public void run(){
					// 调用js方法
					webView.loadUrl("javascript:callBackShare()");
				}

					});
			}

		@Override
		public void onResult(SHARE_MEDIA platform){
			Toast.makeText(NewsLinkActivity.this,"分享成功",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform,Throwable t){
			Toast.makeText(NewsLinkActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
			Log.e("失败","失败"+t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform){
			Toast.makeText(NewsLinkActivity.this,"取消分享",Toast.LENGTH_LONG).show();
		}
	};

	protected ImageLoader			imageLoader	= ImageLoader.getInstance();

	/**
	 * Shares the bitmap as an image, using itself as the thumbnail. Type 0 goes to WEIXIN_CIRCLE,
	 * 1 to WEIXIN, and any other type does nothing.
	 */
	private void Share_hb(int type,Bitmap bitmap){
		UMImage image = new UMImage(NewsLinkActivity.this,bitmap);
		image.setThumb(new UMImage(NewsLinkActivity.this,bitmap));
		if(type==0){
			new ShareAction(NewsLinkActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
					.share();
		}else if(type==1){
			new ShareAction(NewsLinkActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
		}

	}

	//弹出分享选择框
	private void initPopupWindow(){
		// The PopupWindow created here is replaced at the end of the method. The dismiss handlers
		// read the mPopupWindow field when clicked, so they close the one actually shown.
		View inflate = View.inflate(this,R.layout.popupwindow_share,null);
		mPopupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		inflate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				mPopupWindow.dismiss();
			}
		});

		LinearLayout ll_qq = (LinearLayout)inflate.findViewById(R.id.ll_qq);
		LinearLayout ll_kj = (LinearLayout)inflate.findViewById(R.id.ll_kj);
		LinearLayout ll_wx = (LinearLayout)inflate.findViewById(R.id.ll_wx);
		LinearLayout ll_pyq = (LinearLayout)inflate.findViewById(R.id.ll_pyq);
		LinearLayout ll_xl = (LinearLayout)inflate.findViewById(R.id.ll_xl);
		LinearLayout ll_hb = (LinearLayout)inflate.findViewById(R.id.ll_hb);
		TextView tv_qx = (TextView)inflate.findViewById(R.id.tv_qx);

		ll_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Share(3);
			}
		});
		ll_kj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Share(4);
			}
		});
		ll_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Share(1);
			}
		});
		ll_pyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Share(0);
			}
		});
		ll_xl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Share(2);
			}
		});

		StringBuffer stringBuffer = MyTools.getStringBuffer();
		// Reads news.getId(), so it relies on Share having returned early when `news` was null;
		// Share is the only caller shown.
		final String	hb_url = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(news.getId()).toString();
		ll_hb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				createEnglishQRCode(hb_url);
			}
		});

		tv_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				mPopupWindow.dismiss();
			}
		});
		// The chooser is focusable and outside-touchable with a transparent background, so a tap
		// outside dismisses it. It is shown at the bottom, anchored to the wv view.
		mPopupWindow = new PopupWindow(NewsLinkActivity.this);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(inflate);
		mPopupWindow.showAtLocation((View) findViewById(R.id.wv),Gravity.BOTTOM,0,0);
	}

	//海报分享弹出框
	private void initPopupWindow1(){
		// Builds the full-screen poster from bitmap_ewm, the title image and the title. The save
		// and share buttons render ll_jqview to a bitmap at click time.
		options = Options.getListOptions();
		final View inflate1 = View.inflate(this,R.layout.popupwindow_share_hb_photo,null);
		mPopupWindow1 = new PopupWindow(inflate1,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		inflate1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				mPopupWindow1.dismiss();
			}
		});
		ImageView iv_ewm = (ImageView)inflate1.findViewById(R.id.iv_ewm);
		ll_jqview = (LinearLayout)inflate1.findViewById(R.id.ll_jqview);
		ImageView iv_photo = (ImageView)inflate1.findViewById(R.id.iv_photo);
		TextView tv_title = (TextView)inflate1.findViewById(R.id.tv_title);

		LinearLayout ll_hb_bd = (LinearLayout)inflate1.findViewById(R.id.ll_hb_bd);
		LinearLayout ll_hb_wx = (LinearLayout)inflate1.findViewById(R.id.ll_hb_wx);
		LinearLayout ll_hb_pyq = (LinearLayout)inflate1.findViewById(R.id.ll_hb_pyq);

		MyTools.getStringBuffer();
		String image_url;
		// An image path containing "http" is loaded directly; any other path is resolved with
		// MyTools.getRequestURL.
		if(news.getTitleimg().indexOf("http")!=-1){
			image_url=news.getTitleimg();
		}else{
			image_url=MyTools.getRequestURL(news.getTitleimg());
		}

		iv_ewm.setImageDrawable(new BitmapDrawable(getResources(),bitmap_ewm));// 二维码
		imageLoader.displayImage((image_url),iv_photo,options);// 图片
		tv_title.setText(news.getTitle());// 标题
		ll_hb_bd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// Saves the rendered poster under a generated file name and then closes the popup.
				Bitmap bitmap = convertViewToBitmap(ll_jqview,null);
				saveBitmap(bitmap,news.getId()+"");
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Bitmap bitmap = convertViewToBitmap(ll_jqview,null);
				Share_hb(1,bitmap);
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_pyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Bitmap bitmap = convertViewToBitmap(ll_jqview,null);
				Share_hb(0,bitmap);
				mPopupWindow1.dismiss();

			}
		});

		mPopupWindow1 = new PopupWindow(NewsLinkActivity.this);
		mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true);
		mPopupWindow1.setContentView(inflate1);
		mPopupWindow1.showAtLocation((View) findViewById(R.id.wv),Gravity.BOTTOM,0,0);
	}

	/**
	 * Encodes the URL as a 150 dp black QR code off the main thread. On success it stores the
	 * bitmap, closes the chooser and opens the poster popup; a null result shows a toast and
	 * leaves the chooser open.
	 */
	private void createEnglishQRCode(final String url){
		asyncTask = new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params){
				// BGAQRCodeUtil.dp2px converts the 150 dp size to pixels for this screen's
				// density.
				Bitmap bitmap2 = QRCodeEncoder.syncEncodeQRCode(url,BGAQRCodeUtil.dp2px(NewsLinkActivity.this,150),Color.parseColor("#000000"));
				return bitmap2;
			}

			@Override
			protected void onPostExecute(Bitmap result){
				if(result!=null){
					bitmap_ewm = result;
					mPopupWindow.dismiss();
					initPopupWindow1();
				}else{
					Toast.makeText(NewsLinkActivity.this,"生成二维码失败请稍后再试",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();

	}

	/**
	 * 将控件转换为bitmap格式
	 *
	 * @param view
	 * @param display
	 * @return
	 */
	private static Bitmap convertViewToBitmap(View view,Display display){
		// Draws the view at its current laid-out size into an ARGB_8888 bitmap. A view that has
		// not been laid out has zero width or height, and Bitmap.createBitmap rejects that with
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存图片到本地
	 */
public void saveBitmap(Bitmap bitmap,String bitName){
	// The file name comes from the current time in milliseconds, e.g. "cl1700000000000.jpg", so
	// each save makes a new file.
	String name = "cl"+System.currentTimeMillis()+".jpg";
	FileOutputStream fos = null;
	try{
		// Saves under download/cl/hb/ in external storage, creating the folders if they are
		// missing.
		String path = Environment.getExternalStorageDirectory()+"/download/cl/hb/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		file = new File(path,name);
		fos = new FileOutputStream(file);
		// JPEG at quality 100. The toast is shown before the stream is flushed and closed.
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);// 把位图的压缩信息写入到一个指定的输出流中
		ToastTools.showShort(this,"图片保存到"+path+name);
		fos.flush();// 刷新数据流
		fos.close();// 关闭数据流

	}catch(FileNotFoundException e){
		e.printStackTrace();
	}catch(IOException e){
		e.printStackTrace();
	}
	}

//6.0***********************************************************************
	private String[]		permissions1	= { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Only on API 23 and later: if either storage permission in permissions1 is missing, it
	 * requests both with code 321, and the answer arrives in onRequestPermissionsResult.
	 */
	public void quanxian(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,permissions1[0]);
			int checkCallPhonePermission2 = ContextCompat.checkSelfPermission(this,permissions1[1]);
			if(checkCallPhonePermission!=PackageManager.PERMISSION_GRANTED||checkCallPhonePermission2!=PackageManager.PERMISSION_GRANTED){
				showDialogTipUserRequestPermission();
			}
		}
	}

	private void showDialogTipUserRequestPermission(){
		startRequestPermission();
	}

	private void startRequestPermission(){
		ActivityCompat.requestPermissions(this,permissions1,321);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		switch(requestCode){
			case 321:
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
					// Only the first result, read storage, is checked. If it is denied and no
					// rationale is to be shown, the settings dialog appears; otherwise the
					// activity finishes.
					if(grantResults.length!=0&&grantResults[0]!=PackageManager.PERMISSION_GRANTED){
						// 如果用户之前拒绝过此次申请，下面的方法会返回true
						if(!shouldShowRequestPermissionRationale(permissions[0])){
							//如果方法返回false，有以下两种情况
							// 1. 以前没有申请过此权限，此次是第一次申请；2. 之前已经申请过，但用户拒绝了申请并勾选了"不再提醒".
							// 引导用户到设置中去手动打开相关权限。
							showDialogTipUserGoToAppSettting();
						}else{
							finish();
						}
					}
				}
		}
	}

	/**
	 * 未被允许权限通知
	 */
	private void showDialogTipUserGoToAppSettting(){

		// The dialog cannot be dismissed by back or outside taps. The positive button opens the
		// app's settings page and the negative button finishes the activity.
		dialog = new AlertDialog.Builder(this).setTitle("权限不可用").setMessage("请在-应用设置-权限-中，允许使用相关权限，否则无法正常使用晨光资讯").setPositiveButton("立即开启",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,int which){
				// 跳转到应用设置界面
				goToAppSetting();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,int which){
				finish();
			}
		}).setCancelable(false).show();

	}

	// 跳转到当前应用的设置界面
	private void goToAppSetting(){
		// Opens this package's system details screen, where the user can grant permissions by
		// hand.
		Intent intent = new Intent();

		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package",getPackageName(),null);
		intent.setData(uri);

		startActivityForResult(intent,123);
	}

	/**
	 * Reads the whole file into memory and returns it as one Base64 line.
	 */
	private String encodeFileToBase64Binary(File file){
		// The buffer size is file.length() cast to int. If opening or reading fails, the
		// zero-filled buffer of that size is still encoded and returned.
		int size = (int)file.length();
		byte[] bytes = new byte[size];
		try{
			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
			buf.read(bytes,0,bytes.length);
			buf.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		// NO_WRAP leaves out line breaks, which matters because the text is placed inside a
		// JavaScript string literal.
		String encoded = Base64.encodeToString(bytes,Base64.NO_WRAP);

		return encoded;
	}

	/**
	 * A null or "file" scheme returns the URI path directly. A "content" URI is looked up in
	 * MediaStore's DATA column, falling back to a query over all columns. Any other scheme returns
	 * "" rather than null.
	 */
	public static String getRealPathFromUri(Context context,Uri contentUri){
		String imagePath = "";
		String scheme = contentUri.getScheme();
		// A URI without a scheme is treated as a plain file path.
		if(scheme==null){
			imagePath = contentUri.getPath();
		}else if(ContentResolver.SCHEME_FILE.equals(scheme)){
			imagePath = contentUri.getPath();
		}else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
			String[] proj = { MediaStore.Images.Media.DATA };
			// Projects only the DATA column; the cursor is closed whether or not a row was found.
			Cursor cursor = context.getContentResolver().query(contentUri,proj,null,null,null);
			if(cursor!=null){
				if(cursor.moveToFirst()){
					int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
					imagePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if(TextUtils.isEmpty(imagePath)){
				// Did not find filename.
				imagePath = getFilePathForNonMediaUri(context,contentUri);
			}
		}
		return imagePath;
	}

	/**
	 * Queries all columns and reads the _data column. getColumnIndexOrThrow throws
	 * IllegalArgumentException when the provider has no such column.
	 */
	private static String getFilePathForNonMediaUri(Context context,Uri contentUri){
		String imagePath = "";
		Cursor cursor = context.getContentResolver().query(contentUri,null,null,null,null);
		if(cursor!=null){
			if(cursor.moveToFirst()){
				// Only the first row is read; an empty cursor leaves the result "".
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
				imagePath = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return imagePath;
	}

	// 从网页获取分享配置后分享
	private class JsToJava {

		/**
		 * Parses the page's JSON array of share entries, copies the first entry's title, URL and
		 * image into the activity's share fields, then calls Share(-1) to open the chooser. A
		 * blank argument keeps the previously parsed list.
		 */
		@JavascriptInterface
		public void getTitle(String shareJson){
			if(shareJson!=null&&StringUtils.isNotBlank(shareJson)){
				Share = JSON.parseArray(shareJson,ShareEntity.class);
			}
			if(Share!=null){
				// These values persist in the activity fields, so later shares from the icon reuse
				// them.
				shareTitle = Share.get(0).getTilte();
				shareUrl = Share.get(0).getUrl();
				shareTitleimg = Share.get(0).getTitleimg();
			}
			Share(-1);
		}
	}

	}
