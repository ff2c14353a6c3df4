/*
 * Shows a topic page: it loads the topic record by the "id" extra, fills a header view with its
 * image, title and summary, then pages the topic's items into a pull-to-refresh list whose taps
 * open other screens chosen by each item's newstype. Control runs from onCreate through getUser_2,
 * initTitleBar and getDate to getNewsById(int), whose success handler sets the collect icon and
 * calls initDate for page 1; pulling up calls initDatePage, which appends to the same newsList
 * that ZtAdapter reads. When newstype is "13" the first item of page 1 becomes the header instead
 * of the topic record. The title bar also toggles the collect state on the server and opens a
 * share sheet, from which a QR-code poster can be built, saved or shared. Item types 8, 9, 10 and
 * 12 need a second request, getNewsById(int, NewsTop), before their screen is known.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/*专题的显示页*/
public class NewsProjectActivity extends Activity implements
		OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Set to this activity in onCreate; used for intents, resources and toasts in the network
	 * callbacks and in the adapter.
	 */
	private Context context;
	/**
	 * Topic record from getNewsById(int); null until that request succeeds, so Share and collect
	 * return early before then.
	 */
	private NewsTop news;
	/**
	 * detailNews holds the record fetched for a clicked item of type 8, 9, 10 or 12; headNews is
	 * item 0 of page 1 when newstype is "13" and drives the header click.
	 */
	NewsTop detailNews, headNews;
	private View topView;

	TextView tv_title, tv_context,tv_out;
	Typeface regular;
	PopupWindow mPopupWindow;
	PopupWindow mPopupWindow1;
	private ListView list;
	private ImageView iv_bg;
	private PullToRefreshListView lv;
	private NoDateAdapter noAapter;

	/**
	 * id is the topic id from the "id" extra, sent as newsid by every list request; ISNEWS is
	 * reset to 0 before each item tap and passed to PhtotActivity as "IsNews".
	 */
	private int id,ISNEWS;
	private int totalPage;
	/**
	 * page is the last list page requested: initDate sets 1 and initDatePage adds 1 before each
	 * request. ISWIFI is 1 on Wi-Fi and 0 otherwise, sent as "iswifi".
	 */
	private int page,ISWIFI;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Image options from Options.getListOptions, used for the header image and every row image.
	 */
	DisplayImageOptions listoptions;
	/**
	 * True while the summary is collapsed to 4 lines; the tv_out click flips it.
	 */
	boolean flag = true;
	ZtAdapter mAdapter;
	/**
	 * From the "newstype" extra, with a missing value replaced by "" in getDate so later equals
	 * calls cannot throw; "13" makes the first list item the header.
	 */
	private String newstype = "";
	/**
	 * Single-row data for NoDateAdapter, shown when page 1 has no items.
	 */
	private String[] nodate = new String[] { "小编正在努力编辑中..." };
	private SharedPreferences sharedPreferences;
	/**
	 * Mirrors the server's iscollect value and decides whether top_collect sends a collect or an
	 * uncollect request; updated only after a "0" reply.
	 */
	private boolean IScollect = false; // 判断该频道是否收藏
	LinearLayout ll_jqview;
	/**
	 * Parsed from the "loginUser" preference; stays null when nothing is stored and is reread in
	 * onResume.
	 */
	private Userinfo userinfo;
	ImageView iv_collect;

	private ImageView iv_wytw_share;
	private RelativeLayout top_blck;
	private RelativeLayout top_collect;
	private RelativeLayout top_img;
	/**
	 * Shows a toast for each share outcome; onError also appends the throwable's message and logs
	 * it.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity.this, "分享成功",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsProjectActivity.this, "分享失败" + t.getMessage(),
					Toast.LENGTH_LONG).show();
			Log.e("失败", "失败" + t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity.this, "取消分享",
					Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * From the "isFromMain" extra, true when absent; pages opened from this one pass false, so
	 * only the first level brings MainActivity back on exit.
	 */
	private boolean isFromMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the user must be loaded before getDate so getNewsById(int) can send
		// userid, and the views must exist before getDate hides the share icon and before any
		// callback fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_project);
		context = this;
		listoptions = Options.getListOptions();
		getUser_2();
		initTitleBar();
		getDate();
		// Runs after setContentView so the window flags apply to the inflated layout.
		TabColor(MC.titleColor);
	}
	/**
	 * 设置标题栏颜色
	 * 
	 */
	private void TabColor(int titleColor) {
		// Requests layout behind the status bar with dark status-bar icons; on API 19 and up the
		// bar is also made translucent and tinted with the given color resource.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(titleColor);// 通知栏所需颜色
		}

	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes; setAttributes is
	 * what applies the change.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * A blank stored string leaves userinfo as it was, which is null on a first run.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String userStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userStr)) {
			userinfo = JSON.parseObject(userStr, Userinfo.class);
		}
	}
	/**
	 * Finds the title-bar controls and the list; Mode.BOTH enables pull-down (reload page 1) and
	 * pull-up (next page), both handled in Refresh.
	 */
	private void initTitleBar() {
		top_blck=(RelativeLayout)findViewById(R.id.top_blck);
		top_collect=(RelativeLayout)findViewById(R.id.top_collect);
		top_img=(RelativeLayout)findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		lv = (PullToRefreshListView) findViewById(R.id.mListView);
		iv_wytw_share= (ImageView) findViewById(R.id.iv_wytw_share);
		lv.setMode(Mode.BOTH);
		top_blck.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_wytw_share.setOnClickListener(this);
		// Must be assigned before initTopView, which adds the header to this inner ListView.
		list = lv.getRefreshableView();
		initTopView();
		Refresh();
	}
    ImageView ivzy;
	/**
	 * Builds the header, adds it to the list so it scrolls with the rows, and wires the summary
	 * expand control.
	 */
	private void initTopView() {
		topView = LayoutInflater.from(context).inflate(
				R.layout.news_project_top, null);
		iv_bg= (ImageView) topView.findViewById(R.id.iv_news_bg);
		tv_title = (TextView) topView.findViewById(R.id.tv_title);
		tv_title.setTypeface(regular);
		tv_context = (TextView) topView.findViewById(R.id.tv_context);
		tv_out = (TextView) topView.findViewById(R.id.tv_out);
		// Added before any adapter is set, as older ListView versions reject headers added after
		// setAdapter; the header also shifts every row position by one.
		list.addHeaderView(topView);
		ivzy= (ImageView) topView.findViewById(R.id.ivzy);
        //查看简介
		topView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是跳转到新闻详情页还是视频详情页
				if (newstype.equals("13") && headNews != null) {
					if (headNews.getNewstype() == 0) {
						Intent intent = new Intent(context,
								NewsDetail.class);
						intent.putExtra("news", headNews);
						intent.putExtra("id", headNews.getId());
						intent.putExtra("allowcomm", headNews.getAllowcomm());
						context.startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						// Only this branch closes the topic page after opening the target.
						finish();
					}else if (headNews.getNewstype() == 1) {
						Intent intent = new Intent(NewsProjectActivity.this,
								PhtotActivity.class);
						intent.putExtra("news", headNews);
						intent.putExtra("id", headNews.getId());
						intent.putExtra("IsNews", ISNEWS);
						intent.putExtra("allowcomm", headNews.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (headNews.getNewstype() == 3) {
						Intent intent = new Intent(NewsProjectActivity.this,NewsProjectActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", headNews);
						intent.putExtra("id", headNews.getId());
						intent.putExtra("allowcomm", headNews.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}else if(headNews.getNewstype()==4){
						Intent intent=new Intent(NewsProjectActivity.this,NewsLinkActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", headNews);
						intent.putExtra("id", headNews.getId());
						intent.putExtra("allowcomm", headNews.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}else if (headNews.getNewstype()==5) {
						getShortVideoById(headNews.getId() + "");
					}else if (headNews.getNewstype()==7) {
						Intent intent = new Intent(NewsProjectActivity.this,NewsProjectActivity_news.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", headNews);
						intent.putExtra("id", headNews.getId());
						intent.putExtra("allowcomm", headNews.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
					else if (headNews.getNewstype() == 8) {
						// The second fetch reads infoId from the full record to pick the final
						// screen.
						getNewsById(headNews.getId(), headNews);

					} else if (headNews.getNewstype() == 9) {
						getNewsById(headNews.getId(), headNews);

					} else if (headNews.getNewstype() == 10) {
						getNewsById(headNews.getId(), headNews);

					} else if (headNews.getNewstype() == 12) {
						getNewsById(headNews.getId(), headNews);
					}
				}
			}
		});
		
		// First line-count check for the summary; the listener removes itself in onGlobalLayout
		// and is added again whenever summary text is set.
		tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);
		tv_out.setOnClickListener(this);
	}

	/**
	 * getExtras must be non-null, so callers must pass at least one extra; a missing "id" reads as
	 * 0.
	 */
	private void getDate() {
		id = getIntent().getExtras().getInt("id");

		newstype = getIntent().getExtras().getString("newstype");
		// The null check comes first because a missing "newstype" extra is null until replaced
		// below.
		if (newstype != null && newstype.equals("13")) {
			iv_wytw_share.setVisibility(View.GONE);
		}
		if (newstype == null) {
			newstype = "";
		}
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		// Starts the load chain; the list is requested only after this topic request succeeds.
		getNewsById(id);
	}

	/**
	 * Loads page 1 and replaces newsList with it, creating a new ZtAdapter, so a pull-down reload
	 * drops pages appended earlier. A blank or "[]" body, or an empty array, shows the no-data row
	 * instead.
	 */
	private void initDate() {
		String URL = MyTools.getRequestURL(getString(R.string.getNewsDetail));
		String deviceId = MyTools.getUniquePsuedoID();
		// Reset so the next pull-up asks for page 2.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", id);
		params.put("deviceId", deviceId);
		params.put("iswifi", ISWIFI);
		params.put("pagenow", page);
		Log.e("专题" + id, "专题" + URL);
		HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					newsList = JSON.parseArray(json, NewsTop.class);
					if (newsList.size() > 0) {
						// Example: 5 items with newstype "13" give a header built from item 0 and
						// a list of 4 rows.
						if(newstype.equals("13")){
							headNews=newsList.get(0);
							String url = headNews.getTitleimg();
							String title = headNews.getTitle();
							String jj=headNews.getSummary();
							// A URL containing "http" anywhere is used as is; any other value is
							// appended to the server base from getRequestURL(""), so "/up/a.jpg"
							// becomes base + "/up/a.jpg".
							if (url != null && StringUtils.isNotBlank(url)) {
								if (url.indexOf("http") != -1) {
									imageLoader.displayImage(url, iv_bg, listoptions);
								} else {
									imageLoader.displayImage(MyTools.getAppendString( MyTools.getRequestURL(""),url), iv_bg, listoptions);
								}
							} else {
								iv_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
							}
							if (title != null && StringUtils.isNotBlank(title)) {
								tv_title.setText(title);
							} else {
								tv_title.setText("暂无标题");
							}
							if (jj != null && StringUtils.isNotBlank(jj)) {
								// Leading spaces indent the first line of the summary.
								tv_context.setText("          "+jj);
								// Re-registered so onGlobalLayout checks the line count of the new
								// text.
								tv_context.getViewTreeObserver().addOnGlobalLayoutListener(NewsProjectActivity.this);
							}else{
								ivzy.setVisibility(View.GONE);
								tv_context.setVisibility(View.GONE);
							}
							// Removed after headNews has been read, so the header item does not
							// also appear as a row.
							newsList.remove(0);
						}
						// The adapter reads the newsList field directly, which lets initDatePage
						// show appended rows with notifyDataSetChanged.
						mAdapter=new ZtAdapter();
						lv.setAdapter(mAdapter);
						lv.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// A tap at position 1 opens nothing.
								if (position == 1) {
									return;
								}
								// parent.getAdapter() is the header-aware wrapper ListView puts
								// around ZtAdapter, so getItem maps a list position that counts
								// header rows to the right newsList entry.
								NewsTop news = (NewsTop) parent.getAdapter()
										.getItem(position);
								// Marks the shared NewsTop object, which newsList still holds.
								news.setIsclick(true);
								ISNEWS = 0;
								// Click tracking; any exception it throws is swallowed so
								// navigation still happens.
								try {
									MaiDianUtil.maidian_articleclick(
											NewsProjectActivity.this,
											"",
											MaiDianUtil.clicktext + "/"
													+ news.getKeyword(), "/",
											news.getId() + "");
								} catch (Exception e) {
								}
								// 做出选择之后跳转到不同的页面
								if (news.getNewstype() == 0) {
									Intent intent = new Intent(context,
											NewsDetail.class);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								} else if (news.getNewstype() == 1) {
									Intent intent = new Intent(NewsProjectActivity.this, PhtotActivity.class);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("IsNews", ISNEWS);
									intent.putExtra("allowcomm", news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}else if (news.getNewstype() == 3) {
									Intent intent = new Intent(NewsProjectActivity.this,NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								}else if(news.getNewstype()==4){
									Intent intent=new Intent(NewsProjectActivity.this,NewsLinkActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								}else{
									// The boolean result is ignored here, so a type outside 0, 1,
									// 3, 4, 5, 7, 8, 9, 10 and 12 opens nothing from this
									// listener.
									openByType(news);
								}
							}
						});
					} else {
						// Reached when the body parsed to an empty array, such as " [ ] " with
						// spaces, which passes the "[]" check.
						noAapter = new NoDateAdapter(nodate, context);
						lv.setAdapter(noAapter);

					}
				} else {
					noAapter = new NoDateAdapter(nodate, context);
					lv.setAdapter(noAapter);
				}
			}

			// A failed request leaves the list and header as they were.
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {

			}
		});
	}

	/**
	 * Opens a short video (type 5), a topic page by its show type (type 7) or a fetched item
	 * (types 8, 9, 10 and 12), for both list listeners. Returns false for any other type.
	 */
	private boolean openByType(NewsTop news) {
		if (news.getNewstype() == 5) {
			getShortVideoById(news.getId() + "");
		} else if (news.getNewstype() == 7) {
			// Picks the topic screen by showType: 1 opens NewsProjectActivity_news2, 2 opens
			// NewsProjectActivity_news1, and any other value, for example 0 or 3, opens
			// NewsProjectActivity_news.
			Class<?> target = news.getShowType() == 1 ? NewsProjectActivity_news2.class
					: news.getShowType() == 2 ? NewsProjectActivity_news1.class
					: NewsProjectActivity_news.class;
			Intent intent = new Intent(NewsProjectActivity.this, target);
			intent.putExtra("isFromMain", false);
			intent.putExtra("news", news);
			intent.putExtra("id", news.getId());
			intent.putExtra("allowcomm", news.getAllowcomm());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (news.getNewstype() == 8 || news.getNewstype() == 9
				|| news.getNewstype() == 10 || news.getNewstype() == 12) {
			// These types need the full record first; the clicked item is passed along so its
			// type, not the fetched one, chooses the branch.
			getNewsById(news.getId(), news);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Each direction sends its request and starts FinishRefresh at once, not from the request
	 * callback.
	 */
	private void Refresh() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initDate();
				FinishRefresh fn = new FinishRefresh(lv);
				fn.execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initDatePage();
				FinishRefresh fn = new FinishRefresh(lv);
				fn.execute();
			}
		});
	}

	// 通过id获取专题详情
	private void getNewsById(int newsid) {
		// Loads the topic record; userid is sent only when logged in, so the reply's iscollect
		// reflects the current user. The body must be non-blank, not "[]" and longer than 5
		// characters, so a body such as "null" (4 characters) is ignored.
		RequestParams info = HttpUtil.getRequestParams();
		String url = getString(R.string.getNewsByID);
		String requstURL = MyTools.getRequestURL(url);
		info.put("newsid", newsid);
		if (userinfo != null) {
			info.put("userid", userinfo.getId());
		}
		HttpUtil.post(requstURL, info, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")
						&& json.length() > 5) {

					// Overwrites the topic record that Share, collect and channelcollect read.
					news = JSON.parseObject(json, NewsTop.class);
					if (news != null) {
						// For "13" the header is filled from item 0 of the list in initDate
						// instead.
						if (!newstype.equals("13")) {
							String url = news.getTitleimg();
							String title = news.getTitle();
							String jj=news.getSummary();
							if (url != null && StringUtils.isNotBlank(url)) {
								if (url.indexOf("http") != -1) {
									imageLoader.displayImage(url, iv_bg, listoptions);
								} else {
									imageLoader.displayImage(MyTools.getAppendString( MyTools.getRequestURL(""),url), iv_bg, listoptions);
								}
							} else {
								iv_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
							}
							if (title != null && StringUtils.isNotBlank(title)) {
								tv_title.setText(title);
							} else {
								tv_title.setText("暂无标题");
							}
							if (jj != null && StringUtils.isNotBlank(jj)) {
								tv_context.setText("          "+jj);
								tv_context.getViewTreeObserver().addOnGlobalLayoutListener(NewsProjectActivity.this);
							}else{
								ivzy.setVisibility(View.GONE);
								tv_context.setVisibility(View.GONE);
							}
						}
						// iscollect 0 shows the collect_hei icon and 1 the collect_lan icon; any
						// other value leaves the icon and IScollect unchanged.
						if (news.getIscollect() == 0) {
							IScollect = false;
							iv_collect.setBackgroundDrawable(context
									.getResources().getDrawable(
											R.drawable.collect_hei));
						} else if (news.getIscollect() == 1) {
							IScollect = true;
							iv_collect.setBackgroundDrawable(context
									.getResources().getDrawable(
											R.drawable.collect_lan));
						}
						// The list load is chained here, so page 1 is requested only after the
						// topic record has arrived.
						initDate();
					} else {
						// Shown when the body parsed to null.
						T.showShort(context, "加载失败");
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {

			}
		});

	}

	/**
	 * newsList is shared by initDate, initDatePage and ZtAdapter and is null until page 1 arrives;
	 * listpage holds the most recent page fetched by pull-up.
	 */
	List<NewsTop> newsList;
	List<NewsTop> listpage;

	/**
	 * Fetches the next page and appends it. page advances before the request is sent, whatever its
	 * outcome: after initDate sets 1, pull-ups ask for 2, then 3.
	 */
	private void initDatePage() {
		String URL = MyTools.getRequestURL(getString(R.string.getNewsDetail));
		String deviceId = MyTools.getUniquePsuedoID();
		page = page + 1;
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", id);
		params.put("deviceId", deviceId);
		params.put("iswifi", ISWIFI);
		params.put("pagenow", page);
		HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					listpage = JSON.parseArray(json, NewsTop.class);
					if (listpage.size() > 0 && newsList != null && mAdapter != null) {
						// New rows are appended to the same list the adapter reads, so
						// notifyDataSetChanged is enough to show them. This is skipped until
						// initDate has created newsList and mAdapter.
						newsList.addAll(listpage);
						mAdapter.notifyDataSetChanged();
						// Installed again after every appended page, replacing the listener set by
						// initDate.
						lv.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// This uses the same header rule as the first listener. This
								// listener replaces that one after a page is appended, and it
								// routes the special types as the first one does. Every other
								// type opens NewsDetail.
								if (position == 1) {
									return;
								}
								NewsTop news = (NewsTop) parent.getAdapter()
										.getItem(position);
								TextView tv_title = (TextView) view
										.findViewById(R.id.item_title);
								news.setIsclick(true);
								ISNEWS = 0;
								// 做出选择之后跳转到不同的页面
								if (news.getNewstype() == 1) {
									Intent intent = new Intent(context,
											PhtotActivity.class);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("IsNews", ISNEWS);
									intent.putExtra("allowcomm", news.getAllowcomm());
									context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if (news.getNewstype() == 3) {
									Intent intent = new Intent(context,NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if(news.getNewstype()==4){
									Intent intent=new Intent(NewsProjectActivity.this,NewsLinkActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if (!openByType(news)) {
									Intent intent = new Intent(context,NewsDetail.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm", news.getAllowcomm());
									context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								}
							}
						});
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {

			}
		});
	}



	/**
	 * Handles the title-bar and header controls by view id; ids not listed here do nothing.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_out:
				// 如果展开
				if (flag) {
					tv_context.setMaxLines(20);
					tv_out.setText("收起");
					flag = false;
				}
				// 如果收起
				else {
					tv_context.setMaxLines(4);
					tv_out.setText("展开");
					flag = true;
				}
				break;
			case R.id.top_collect:
				// Login is checked through MyTools.isLogin, while the request uses userinfo from
				// preferences, which onResume refreshes after a return from Login.
				if (MyTools.isLogin(context)) {
					// A collected topic sends the uncollect request; otherwise the collect
					// request.
					if (IScollect) {
						channelcollect(userinfo);
					} else {
						collect(userinfo);
					}
				} else {
					startActivity(new Intent(this, Login.class));
				}
				break;
			case R.id.top_blck:
				// startMain runs first so MainActivity is brought forward only when this page was
				// opened with isFromMain true.
				startMain();
				finish();
				break;
			case R.id.top_img:
				// -1 is not one of the platform indexes 0 to 4, so Share opens the share sheet.
				Share(-1);
				break;
			case R.id.iv_wytw_share:
				Share(-1);
				break;
		}
	}

	// 该频道收藏取消
	private void channelcollect(Userinfo user) {
		// Removes the topic from the user's collection. The reply is a plain code string: "0" sets
		// the collect_hei icon and clears IScollect, four known error codes show a toast, and any
		// other body is ignored.
		RequestParams params = HttpUtil.getRequestParams();
		String url = getString(R.string.channelCollect);
		String requstURL = MyTools.getRequestURL(url);
		params.put("newsid", news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(requstURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = new String(body);
				if (json.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (json.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (json.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (json.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (json.equals("0")) {
					iv_collect.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.collect_hei));
					IScollect = false;
					T.showShort(context, "取消成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});
	}

	// 该频道收藏
	private void collect(Userinfo user) {
		// Returns before any request while the topic record has not loaded.
		if (news == null) {
			return;
		}
		// Adds the topic to the user's collection with the same newsid, userid and sn fields and
		// the same reply codes as channelcollect; "0" sets the collect_lan icon and IScollect.
		RequestParams params = HttpUtil.getRequestParams();
		String url = getString(R.string.collect);
		String requstURL = MyTools.getRequestURL(url);
		params.put("newsid", news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(requstURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = new String(body);
				if (json.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (json.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (json.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (json.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (json.equals("0")) {
					iv_collect.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.collect_lan));
					IScollect = true;
					T.showShort(context, "收藏成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});
	}

	// 布局完成后根据简介行数决定是否显示展开按钮
	@Override
	public void onGlobalLayout() {
		// The listener removes itself after each check and is added again when the summary text
		// is set. The threshold of 4 matches the collapsed maxLines used by the expand toggle.
		tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Example: a summary that wraps to 6 lines shows the expand control; one of 3 lines hides
		// it.
		if (tv_context.getLineCount() > 4) {
			tv_out.setVisibility(View.VISIBLE);
		} else {
			tv_out.setVisibility(View.GONE);
		}
	}

	// 分享
	@SuppressWarnings("static-access")
	private void Share(int i) {
		// Shares the topic as a web link. Index 0 is WEIXIN_CIRCLE, 1 WEIXIN, 2 SINA, 3 QQ and 4
		// QZONE; any other index opens the share sheet, whose rows call back here with 0 to 4.
		if (news == null) {
			return;
		}
		String description = news.getSummary();
		String shareTitle = news.getTitle();
		String titleimg=news.getTitleimg();
		StringBuffer stringBuffer = MyTools.getStringBuffer();
		if (titleimg.indexOf("http") != -1) {
			titleimg=news.getTitleimg();
		}else{
			titleimg= MyTools.getRequestURL( news.getTitleimg());
		}
		// For topic id 42 this gives base + "/app/news/shareNewsDetail?newsid=42", where base is
		// getRequestURL("").
		String shareUrl = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(news.getId()).toString();

		if (shareUrl != null) {
			shareUrl.trim().length();
		}
		if (shareTitle != null) {
			shareTitle.trim().length();
		}
		// Link media built from the share URL, the title and the record's title image.
		UMWeb web = ShareUmWeb.get(this,shareUrl,shareTitle,news.getTitleimg());
		if (i == 0) {
			new ShareAction(this)
					.withMedia(web)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					// 分享的平台
					.setCallback(shareListener)// 回调监听器
					.share();
		} else if (i == 1) {
			new ShareAction(this).withMedia(web)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener).share();
		} else if (i == 2) {
			new ShareAction(this).withMedia(web)
					.setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
					.share();
		} else if (i == 3) {
			new ShareAction(this).withMedia(web)
					.setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
					.share();
		} else if (i == 4) {
			new ShareAction(this).withMedia(web)
					.setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
					.share();
		} else {
			initPopupWindow();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first brings MainActivity forward when isFromMain, then finishes this
		// activity and consumes the event; other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			startMain();
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Rereads the stored login each time the page returns to the foreground, for example after
		// Login started from the collect button.
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for session tracking.
		MobclickAgent.onResume(this);
		sharedPreferences = SPUtils.get(context);
		String userStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userStr)) {
			userinfo = JSON.parseObject(userStr, Userinfo.class);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
	 * stacking a new one; nothing happens when isFromMain is false.
	 */
	private void startMain() {
		if (isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Adapter over the activity's newsList field, so it always reflects the latest page load or
	 * append without holding a copy.
	 */
	class ZtAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		int type;
		DisplayImageOptions options;
		private PopupWindow popupWindow;
		private List<String> mSections;
		private List<Integer> mPositions;

		public ZtAdapter() {
			inflater = LayoutInflater.from(NewsProjectActivity.this);
		}

		@Override
		public int getCount() {
			// Zero rows while newsList is null, before page 1 arrives.
			return newsList == null ? 0 : newsList.size();
		}

		@Override
		public NewsTop getItem(int position) {
			// Returns null for an empty list instead of calling get.
			return newsList == null || newsList.size() == 0 ? null : newsList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView, and a ViewHolder stored as its tag avoids repeated
			// findViewById calls.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_zt_nochild, null);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_zttitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_zzt = (TextView) convertView.findViewById(R.id.tv_zzt);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rl_gd = (RelativeLayout) convertView.findViewById(R.id.rl_gd);
				holder.tv_ztname = (TextView) convertView.findViewById(R.id.tv_ztname);
				holder.tv_ztgd = (TextView) convertView.findViewById(R.id.tv_ztgd);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_ztname.setTypeface(regular);
			holder.tv_ztgd.setTypeface(regular);
			String url="";
			// Type 1 items store several images comma-separated and only the first is shown:
			// "a.jpg,b.jpg" shows "a.jpg". An empty value splits to one blank string and falls
			// through to the placeholder.
			if(newsList.get(position).getNewstype() == 1){
				String[] split = newsList.get(position).getTitleimg().split(",");
				if(split.length>0){
					url=split[0];
				}
			}else{
				url = newsList.get(position).getTitleimg();
			}
			  // Same rule as the header: a value containing "http" is used as is, anything else is
			  // appended to the server base.
			  if (url != null && StringUtils.isNotBlank(url)) {
				if (url.indexOf("http") != -1) {
					imageLoader.displayImage(url, holder.iv_photo, listoptions);
				} else {
					imageLoader.displayImage(MyTools.getAppendString( MyTools.getRequestURL(""), url), holder.iv_photo, listoptions);
				}

			} else {
				holder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
			}
			holder.tv_zttitle.setText(newsList.get(position).getTitle());
			// Shows the edit time as formatted by DateTools.getTimeBefore.
			holder.tv_date.setText(DateTools.getTimeBefore(newsList.get(position).getEdittime()));
			holder.tv_ztgd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// Badge by newstype: 2, 4 and 7 use tujix, 5 lianjie, and 8, 9, 10 and 12 their own
			// icons; 1, 3 and unknown types hide the badge, and 6 leaves it as the recycled row
			// had it.
			switch (newsList.get(position).getNewstype()) {
				case 1:
					holder.iv_type.setVisibility(View.GONE);
					break;
				case 2:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 3:
					holder.iv_type.setVisibility(View.GONE);
					break;
				case 4:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 5:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
					break;
				case 6:
					break;
				case 7:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 8:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
					break;
				case 9:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
					break;
				case 10:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
					break;
				case 12:
					holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
					break;
				default:
					holder.iv_type.setVisibility(View.GONE);
					break;
			}
			return convertView;
		}

		/**
		 * Holds a row's child views so a recycled row skips the lookups.
		 */
		class ViewHolder {
			ImageView iv_photo, iv_type;
			TextView tv_zttitle, tv_zzt, tv_date, tv_ztname, tv_ztgd;
			RelativeLayout rl_gd;
		}
	}

	/**
	 * Shares a bitmap image with the same bitmap as its thumbnail; 0 targets WEIXIN_CIRCLE, 1
	 * WEIXIN, and other values do nothing.
	 */
	private void Share_hb(int i, Bitmap bitmap) {
		UMImage image = new UMImage(this, bitmap);
		image.setThumb(new UMImage(this, bitmap));
		if (i == 0) {
			new ShareAction(this).withMedia(image)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).share();
		} else if (i == 1) {
			new ShareAction(this).withMedia(image)
					.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
					.share();
		}
	}
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow() {
		// Builds and shows the share sheet: five rows call Share with their platform index, the
		// poster row starts QR generation for the share URL, and the cancel text or a tap on the
		// sheet dismisses it.
		View phoneView = View.inflate(this, R.layout.popupwindow_share, null);
		mPopupWindow = new PopupWindow(phoneView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		phoneView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout ll_qq = (LinearLayout) phoneView.findViewById(R.id.ll_qq);
		LinearLayout ll_kj = (LinearLayout) phoneView.findViewById(R.id.ll_kj);
		LinearLayout ll_wx = (LinearLayout) phoneView.findViewById(R.id.ll_wx);
		LinearLayout ll_pyq = (LinearLayout) phoneView.findViewById(R.id.ll_pyq);
		LinearLayout ll_xl = (LinearLayout) phoneView.findViewById(R.id.ll_xl);
		LinearLayout ll_hb = (LinearLayout) phoneView.findViewById(R.id.ll_hb);
		TextView tv_qx = (TextView) phoneView.findViewById(R.id.tv_qx);
		ll_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Share(3);
			}
		});
		ll_kj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Share(4);
			}
		});
		ll_wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Share(1);
			}
		});
		ll_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Share(0);
			}
		});
		ll_xl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Share(2);
			}
		});
		StringBuffer stringBuffer = MyTools.getStringBuffer();
		// Built once when the sheet opens; news is non-null here because Share returns earlier
		// when it is null.
		final String shareUrl = stringBuffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(news.getId()).toString();
		ll_hb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createEnglishQRCode(shareUrl);
			}
		});
		tv_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// The field is reassigned to the window that is actually shown; the dismiss handlers read
		// the field at click time, so they close this one.
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(phoneView);
		// 显示弹窗
		mPopupWindow.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow1() {
		// Builds the poster popup from bitmap_ewm, the title image and the title, so it must run
		// after createEnglishQRCode has stored a QR bitmap. Each of its three actions captures
		// ll_jqview as a bitmap, then saves it or shares it to WEIXIN or WEIXIN_CIRCLE, and
		// dismisses the popup.
		options=Options.getListOptions();
		View phoneView = View.inflate(this, R.layout.popupwindow_share_hb_photo, null);
		mPopupWindow1 = new PopupWindow(phoneView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		phoneView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow1.dismiss();
			}
		});
		ImageView iv_ewm = (ImageView) phoneView.findViewById(R.id.iv_ewm);
		ll_jqview = (LinearLayout) phoneView.findViewById(R.id.ll_jqview);
		ImageView iv_photo = (ImageView) phoneView.findViewById(R.id.iv_photo);
		TextView tv_title1 = (TextView) phoneView.findViewById(R.id.tv_title);
		LinearLayout ll_hb_bd = (LinearLayout) phoneView.findViewById(R.id.ll_hb_bd);
		LinearLayout ll_hb_wx = (LinearLayout) phoneView.findViewById(R.id.ll_hb_wx);
		LinearLayout ll_hb_pyq = (LinearLayout) phoneView.findViewById(R.id.ll_hb_pyq);
		StringBuffer stringBuffer = MyTools.getStringBuffer();
		String headimg = news.getTitleimg();
		String headimgurl;
		// Here a value without "http" goes through getRequestURL instead of being appended to the
		// base URL.
		if (headimg.indexOf("http") != -1) {
			headimgurl =headimg;
		}else{
			headimgurl= MyTools.getRequestURL(headimg);
		}
		iv_ewm.setImageDrawable(new BitmapDrawable(getResources(), bitmap_ewm));
		imageLoader.displayImage(headimgurl, iv_photo,options);
		tv_title1.setText(news.getTitle());
		ll_hb_bd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture uses ll_jqview's current size, so it works only once the popup is
				// laid out; createBitmap rejects a zero width or height.
				Bitmap bitmap=convertViewToBitmap(ll_jqview,null);
				saveBitmap(bitmap, news.getId()+"");
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap=convertViewToBitmap(ll_jqview,null);
				Share_hb(1, bitmap);
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap=convertViewToBitmap(ll_jqview,null);
				Share_hb(0, bitmap);
				mPopupWindow1.dismiss();
			}
		});
		mPopupWindow1 = new PopupWindow(this);
		mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置允许在外点击消失
		mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true);
		mPopupWindow1.setContentView(phoneView);
		// 显示弹窗
		mPopupWindow1.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * asyncTask holds the last QR task started; bitmap_ewm is its result, read by
	 * initPopupWindow1.
	 */
	AsyncTask asyncTask;
	Bitmap bitmap_ewm;

	/**
	 * Encodes the URL into a black QR code 150 dp wide off the main thread; on success it stores
	 * the bitmap, closes the share sheet and opens the poster popup, and on a null result it shows
	 * a toast.
	 */
	private void createEnglishQRCode(final String url) {
		asyncTask = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(NewsProjectActivity.this, 150), Color.parseColor("#000000"));
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					bitmap_ewm = bitmap;
					mPopupWindow.dismiss();
					initPopupWindow1();
				} else {
					Toast.makeText(NewsProjectActivity.this, "生成二维码失败请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}
	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size; a 300 by 400 view gives 300
	 * * 400 * 4 = 480,000 bytes of pixels.
	 */
	private static Bitmap convertViewToBitmap(View view, Display display) {
		int w = view.getWidth();
		int h = view.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// 如果不设置canvas画布为白色，则生成透明
		view.draw(c);
		return bmp;
	}
	
	/**
	 * 保存Bitmap
	 * 
	 */
	public void saveBitmap(Bitmap bm, String picName) {
		// Each save gets a new name, "cl" + current milliseconds + ".jpg", so earlier posters are
		// kept.
		String fileName = "cl" + System.currentTimeMillis() + ".jpg";
		try {
			String filePath = Environment.getExternalStorageDirectory()
					+ "/download/cl/hb/";
			// Creates download/cl/hb/ under external storage when missing.
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File fileimg = new File(filePath, fileName);
			FileOutputStream out = new FileOutputStream(fileimg);
			// JPEG at quality 100; the toast shows the full path before the stream is flushed and
			// closed.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			ToastTools.showShort(this, "图片保存到" + filePath + "" + fileName);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/*直播*/
	private void getShortVideoByIdzhibo(String sv_id) {
		// Loads a live event by id and opens the live player. The path starts as rtmpurl; state
		// "offline" switches it to recordurl and "online" keeps rtmpurl, while a null or other
		// state keeps rtmpurl.
		RequestParams info = HttpUtil.getRequestParams();
		String URL = getResources().getString(R.string.getLiveEventById);
		String requstURL = MyTools.getRequestURL(URL);
		Userinfo user = NewsProjectActivity.getLoginCustomer(this);
		info.put("id", sv_id);
		if (user != null) {
			info.put("userid", user.getId());
		}
		HttpUtil.post(requstURL, info, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")
						&& json.length() > 4) {
					LiveVideoBean liveVideo = JSON.parseObject(json,
							LiveVideoBean.class);

					path = liveVideo.getRtmpurl();
					fm = liveVideo.getCapture();
					mid = liveVideo.getActid() + "";
					path = liveVideo.getRtmpurl();
					if (liveVideo.getState() != null) {
						if (liveVideo.getState().equals("offline")) {
							path = liveVideo.getRecordurl();
						} else if (liveVideo.getState().equals("online")) {
							path = liveVideo.getRtmpurl();
						}
					}
					pathType = "live";
					// When the path is missing or has no playable scheme, a toast is shown and
					// the player is not launched.
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						String host = "";
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")
								&& path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						host = path.substring(7).split("/")[0];
						Log.d("ipAddress1", host);
					} else {
						Toast.makeText(NewsProjectActivity.this,
								"当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}

					VideoActivity2_zbtwByTx.intentTo1(NewsProjectActivity.this, path, pathType,
							"1", fm, mid, liveVideo.getName(),
							liveVideo.getDescription(), "1",
							liveVideo.getStarttime(), liveVideo.getId() + "", "");

				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
								  Throwable throwable) {
				Toast.makeText(NewsProjectActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Static form of the stored-login parse: the parsed user, or null when nothing is stored.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		String userStr = SPUtils.get(context).getString("loginUser", "");
		return StringUtils.isNotBlank(userStr) ? JSON.parseObject(userStr, Userinfo.class) : null;
	}

	/* ll发广场 视频 */
	private void getShortVideoById(String sv_id) {
		// Loads a short video by id and opens VideoActivity_short with its path, cover, id, title,
		// introduction and collect flag. A blank source URL, one without an http or rtmp prefix,
		// or a failed request shows a toast instead.
		RequestParams info = HttpUtil.getRequestParams();
		String URL = getResources().getString(R.string.getShortVideoById);
		String requstURL = MyTools.getRequestURL(URL);
		final Userinfo user = NewsProjectActivity.getLoginCustomer(this);
		info.put("id", sv_id);
		if (user != null) {
			info.put("userid", user.getId());
		}
		HttpUtil.post(requstURL, info, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")
						&& json.length() > 4) {
					ShortVideoBean VideoBean = JSON.parseObject(json,
							ShortVideoBean.class);
					fm = VideoBean.getScreenshot();
					mid = VideoBean.getVideoid();
					title = VideoBean.getNAME();
					jianjie = VideoBean.getIntroduction();
					path = VideoBean.getSourceurl();
					if (path == null || path.trim().length() == 0) {
						Toast.makeText(NewsProjectActivity.this,
								"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					// Placeholder text value, always replaced below when the path has a playable
					// prefix.
					pathType = "null";
					if (path.startsWith("http") || path.startsWith("rtmp")) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")
								&& path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						Log.d("ipAddress1", path.substring(7).split("/")[0]);
					} else {
						Toast.makeText(NewsProjectActivity.this,
								"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					VideoActivity_short.intentTo1(NewsProjectActivity.this, path,
							pathType, "1", fm, mid, title,
							jianjie, "0",
							VideoBean.getPublishtime(), VideoBean.getId()
									+ "", VideoBean.getIscollect() + "");
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
								  Throwable throwable) {
				Toast.makeText(NewsProjectActivity.this, "抱歉，该视频暂时无法播放",
						Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Player arguments shared by both video fetchers; each successful fetch overwrites them, so
	 * the last reply wins.
	 */
	String mid = "";
	String title = "";
	String jianjie = "";
	private String path;
	String pathType;
	private String fm;
	/* 通过id获取新闻详情 */
	private void getNewsById(final int newsid, final NewsTop clicknews) {
		// Resolves an item of type 8, 9, 10 or 12 through its full record, sent without userid.
		// The clicked item's type chooses the use of infoId: 8 fetches the live event, 9 opens
		// LiveNewsActivity with a LiveEntity, 10 opens StretchDetailsActivity, and 12 fetches the
		// short video.
		RequestParams info = HttpUtil.getRequestParams();
		String url = context.getResources().getString(R.string.getNewsByID);
		String requstURL = MyTools.getRequestURL(url);
		info.put("newsid", newsid);
		HttpUtil.post(requstURL, info, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					detailNews = JSON.parseObject(json, NewsTop.class);
					if (clicknews.getNewstype() == 8) {// 视频直播
						getShortVideoByIdzhibo(detailNews.getInfoId() + "");
					} else if (clicknews.getNewstype() == 9) {
						// A null infoId opens nothing, as in the type 10 and 12 branches.
						if (detailNews.getInfoId() == null) {

						} else {
							LiveEntity live = new LiveEntity();
							// infoId is parsed as an integer for the LiveEntity; the logged-in
							// user goes along as the "user" extra.
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent intent = new Intent(NewsProjectActivity.this,LiveNewsActivity.class);
							intent.putExtra("live", live);
							intent.putExtra("user", userinfo);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					} else if (clicknews.getNewstype() == 10) {// 互动
						if (detailNews.getInfoId() == null) {

						} else {
							Intent intent = new Intent(context,StretchDetailsActivity.class);
							// Here infoId is passed on as a string under "id".
							intent.putExtra("id", detailNews.getInfoId() + "");
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					} else if (clicknews.getNewstype() == 12) {// 短视频广场
						if (detailNews.getInfoId() == null) {
						} else {
							getShortVideoById(detailNews.getInfoId() + "");
						}
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
								  Throwable throwable) {

			}
		});
	}
}
