/*
 * Shows a topic page: a header with cover image, title and collapsible summary, a horizontal strip
 * of sub-topic tabs, and a list of articles for the selected tab. onCreate builds the views and
 * starts initzt. The reply from initzt fills the header and the tabs, then loads the first tab
 * through initztById; tapping a tab repeats that load for its topic and stores the choice in
 * rclick. Tapping a list row copies the entry into a NewsTop and opens a screen chosen from its
 * isnews, adtype, newstype and showType values, sometimes after a getNewsById or video lookup. The
 * share controls open a popup that either shares a web link through the Umeng share API or builds
 * a QR-code poster that can be saved as a JPEG or shared as an image. Network replies arrive in
 * AsyncHttpResponseHandler callbacks that write shared fields such as ztbean, topicNames and
 * childrenNewsList_newslist1, which the adapters and click handlers then read.
 */
package com.solsalia.precom.activity;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.zt.bean.ChildrenNewsList_new;
import com.solsalia.precom.activity.zt.bean.TopicNames;
import com.solsalia.precom.activity.zt.bean.Ztbean;
import com.solsalia.precom.adapter.NewsTopAdapter;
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
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements OnClickListener for the title bar, the share icon and the expand toggle. It also
 * implements OnGlobalLayoutListener, so that after layout it can decide whether the summary needs
 * the expand toggle.
 */
public class NewsProjectActivity_news2 extends Activity implements
		OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * News id read from the "id" extra; it is the newsid sent to the topic request and the id
	 * embedded in the share and QR URLs.
	 */
	private int id;// 新闻id
	private NewsTop news;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<NewsTop> listpage;
	NewsTopAdapter mAdapter;
	private NoDateAdapter noAapter;
	/**
	 * True while the summary is collapsed to 4 lines; onClick flips it each time tv_out is tapped.
	 */
	boolean flag = true;
	private String[] nodate = { "小编正在努力编辑中..." };

	private ListView listView1;
	ImageView iv_collect;
	/**
	 * Read in getDate with default true when the extra is absent; while true, leaving the page
	 * brings MainActivity forward.
	 */
	private boolean isFromMain;
	DisplayImageOptions options;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	/**
	 * Cover image URL from the last video lookup, passed on to the player.
	 */
	private String fm;
	/**
	 * Stream or file URL of the last video lookup; both lookups set it before the player is
	 * started.
	 */
	private String path;
	/**
	 * 1 when the tapped row has isnews "no", otherwise 0; forwarded as the "IsNews" extra to
	 * PhtotActivity.
	 */
	private int ISNEWS;
	/**
	 * 1 when Wi-Fi is active at load time, else 0; set in getDate.
	 */
	private int ISWIFI;
	private int page;
	private int totalPage;
	private boolean IScollect = false;
	/**
	 * "live" for rtmp URLs or http URLs containing .flv, "record" for other http URLs; set by the
	 * video lookups.
	 */
	String pathType;
	/**
	 * Holds the most recent QR encoding task started by createEnglishQRCode.
	 */
	AsyncTask asyncTask;
	List<NewsTop> newsList;
	Typeface regular;
	// 专题
	private View topView;
	private RelativeLayout top_img;
	private RelativeLayout top_blck, top_collect;
	/**
	 * Pull-to-refresh wrapper with refreshing disabled in initTitleBar; listView1 is its inner
	 * ListView.
	 */
	private PullToRefreshListView lv;
	private ImageView iv_bg;
	private ImageView iv_wytw_share;

	/**
	 * Order matters: initTitleBar adds the header view before setAdapter is called at the end, and
	 * listoptions is set before any image is displayed. The request started by getDate replies
	 * later on the main thread, after onCreate has returned, so ztAdapter is already assigned when
	 * its callback calls notifyDataSetChanged.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_news_project);
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with an "id" extra.
		id = this.getIntent().getExtras().getInt("id");
		context = this;
		listoptions = Options.getListOptions();
		getUser_2();
		initTitleBar();
		getDate();
		TabColor(MC.titleColor);
		ztAdapter = new ZtAdapter();
		listView1.setAdapter(ztAdapter);
	}

	/**
	 * Lets content draw under the status bar and asks for dark status bar icons. On API 19 and
	 * above it also makes the bar translucent and tints it with the given color resource.
	 */
	private void TabColor(int color) {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 设置状态栏透明
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * 使状态栏透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes; the change
		// takes effect only once they are written back with setAttributes.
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
	 * Loads the logged-in user stored as JSON under "loginUser". When the stored string is blank,
	 * userinfo keeps its previous value, which is null on the first call.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String u = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(u)) {
			userinfo = JSON.parseObject(u, Userinfo.class);
		}
	}

	/**
	 * Binds the title bar controls and the list. initTopView must run after listView1 is obtained,
	 * because it adds the header to that list.
	 */
	private void initTitleBar() {
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		lv = (PullToRefreshListView) findViewById(R.id.mListView);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		// Pulling is disabled, so the wrapper only hosts the list.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		top_blck.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_wytw_share.setOnClickListener(this);
		listView1 = lv.getRefreshableView();
		initTopView();
	}

	RecyclerView news_rv1_zt;
	MyHomeRVAdapter_zt myHomeRVAdapter_zt;
	TextView tv_title, tv_context, tv_out;

	/**
	 * Inflates the topic header (cover, title, summary, expand toggle and horizontal tab strip)
	 * and attaches it to the ListView as a header.
	 */
	private void initTopView() {
		topView = LayoutInflater.from(context).inflate(
				R.layout.news_project_top_xin1, null);
		iv_bg = (ImageView) topView.findViewById(R.id.iv_news_bg);
		tv_title = (TextView) topView.findViewById(R.id.tv_title);
		news_rv1_zt = (RecyclerView) topView.findViewById(R.id.news_rv1_zt);
		// 设置布局管理器
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		myHomeRVAdapter_zt = new MyHomeRVAdapter_zt(this);
		// Horizontal orientation makes the sub-topic tabs scroll sideways in a single row.
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		news_rv1_zt.setLayoutManager(mLayoutManager);
		news_rv1_zt.setAdapter(myHomeRVAdapter_zt);
		tv_title.setTypeface(regular);
		tv_context = (TextView) topView.findViewById(R.id.tv_context);
		tv_out = (TextView) topView.findViewById(R.id.tv_out);

		listView1.addHeaderView(topView);
		// Checks the summary line count once it has been laid out; see onGlobalLayout.
		tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);
		tv_out.setOnClickListener(this);
	}

	/**
	 * Reads the launch extras, records the Wi-Fi state in ISWIFI and starts the topic request for
	 * the id.
	 */
	private void getDate() {
		id = this.getIntent().getExtras().getInt("id");
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		boolean checkWiFi = MyTools.isWiFiActive(context);
		if (checkWiFi) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		initzt(id);
	}

	/**
	 * Posts newsid to the getNewTopicNewsList endpoint and fills the header and the tab strip from
	 * the Ztbean reply.
	 */
	private void initzt(int id) {
		String url = MyTools.getRequestURL(getString(R.string.getNewTopicNewsList));
		MyTools.getUniquePsuedoID();
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				// A blank body or the literal "[]" is ignored and leaves the header empty;
				// failures are ignored too, since onFailure is empty.
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					ztbean = JSON.parseObject(json, Ztbean.class);
					String imgurl = ztbean.getTopicInfo().getTitleimg();
					String sblc_top_title = ztbean.getTopicInfo().getTitle();
					String shblc_top_context = ztbean.getTopicInfo()
							.getSummary();
					childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
					// Replaces the tab data and redraws the strip; getItemCount reports 0 while
					// the list is null or empty.
					topicNames = ztbean.getTopicNames();
					myHomeRVAdapter_zt.notifyDataSetChanged();
					if (imgurl != null && StringUtils.isNotBlank(imgurl)) {
						// A URL that contains "http" anywhere is used as is. Any other value is
						// treated as a server path and joined onto MyTools.getRequestURL("") with
						// getAppendString; for example, "/upload/a.jpg" is loaded from the base
						// address plus that path.
						if (imgurl.indexOf("http") != -1) {
							imageLoader.displayImage(imgurl, iv_bg,
									listoptions);
						} else {
							imageLoader.displayImage(
									MyTools.getAppendString(MyTools.getRequestURL(""),
											imgurl), iv_bg, listoptions);
						}
					} else {
						iv_bg.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.bg_lunbo));
					}
					if (sblc_top_title != null
							&& StringUtils.isNotBlank(sblc_top_title)) {
						tv_title.setText(sblc_top_title);
					} else {
						tv_title.setText("暂无标题");
					}
					if (shblc_top_context != null
							&& StringUtils.isNotBlank(shblc_top_context)) {
						tv_context.setText("          " + shblc_top_context);
						// The line count read right after setText may still reflect the old
						// layout. The global layout listener is therefore registered again, so the
						// count is checked once more after the new text is measured.
						tv_context.getViewTreeObserver().addOnGlobalLayoutListener(
								NewsProjectActivity_news2.this);
						if (tv_context.getLineCount() > 4) {
							tv_out.setVisibility(View.VISIBLE);

						} else {
							tv_out.setVisibility(View.GONE);

						}
					} else {
						tv_context.setVisibility(View.GONE);
					}
					// With no tabs the article list stays empty. Otherwise the first tab is
					// loaded, which matches the initial rclick value of 0.
					if (topicNames == null || topicNames.size() <= 0) {
						return;
					}
					initztById(topicNames.get(0).getId());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// top_img and iv_wytw_share both call Share(-1); any type outside 0 to 4 makes Share open
		// the platform popup instead of sharing directly.
		switch (v.getId()) {
		case R.id.top_blck:
			// Brings MainActivity forward when this page was opened from it, then closes this
			// page.
			startMain();
			finish();
			break;
		case R.id.top_img:
			Share(-1);
			break;
		case R.id.iv_wytw_share:
			Share(-1);
			break;
		case R.id.tv_out:
			// Expanded shows up to 20 lines and collapsed shows 4; 4 is the same threshold
			// onGlobalLayout uses to decide whether to show the toggle.
			if (flag) {
				tv_context.setMaxLines(20);
				tv_out.setText("收起");
				flag = false;
			} else {
				tv_context.setMaxLines(4);
				tv_out.setText("展开");
				flag = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates any fraction; for example, at
	 * density 2.0, dp2px(150) returns 300.
	 */
	public int dp2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
				
	}

	/**
	 * Attached to the list only after initztById has received rows. Positions 0 and 1 are treated
	 * as header rows, so list position i reads element i - 2 of childrenNewsList_newslist1;
	 * tapping position 2 opens element 0.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {
			// Only the routing and display fields are copied into a NewsTop, which is later passed
			// on as the "news" extra.
			NewsTop news = new NewsTop();
			if (i < 2)
				return;
			else {
				news.setId(childrenNewsList_newslist1.get(i - 2).getId());
				news.setTitle(childrenNewsList_newslist1.get(i - 2).getTitle());
				news.setTitleimg(childrenNewsList_newslist1.get(i - 2).getTitleimg());
				news.setNewstype(childrenNewsList_newslist1.get(i - 2).getNewstype());
				news.setShowType(childrenNewsList_newslist1.get(i - 2).getShowType());
				news.setSummary(childrenNewsList_newslist1.get(i - 2).getSummary());
				news.setIsnews(childrenNewsList_newslist1.get(i - 2).getIsnews());
				news.setAdtype(childrenNewsList_newslist1.get(i - 2).getAdtype());
				news.setUrl(childrenNewsList_newslist1.get(i - 2).getUrl());
				news.setInfoid(childrenNewsList_newslist1.get(i - 2).getInfoid());
				news.setAllowcomm(childrenNewsList_newslist1.get(i - 2).getAllowcomm());
			}
			TextView tv = (TextView) view.findViewById(R.id.item_title);
			news.setIsclick(true);
			MC.umengEvent(NewsProjectActivity_news2.this,"news_clicked", "新闻列表点击", news.getId() + "",news.getTitle(), "", news.getColumnid(), news.getChannelid() + "", "", "", "");
			// Any exception from tracking is swallowed, so the navigation below still runs.
			try {
				MaiDianUtil.maidian_articleclick(NewsProjectActivity_news2.this, "",MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
			} catch (Exception e) {
			}
			// Rows with isnews "no" are routed by adtype; all other rows, including those with a
			// blank isnews, are routed by newstype.
			if (StringUtils.isNotBlank(news.getIsnews())&& news.getIsnews().equals("no")) {
				ISNEWS = 1;
				// adtype 1 reloads the stored user before passing it to LiveNewsActivity, 0 opens
				// JumpTo with the row URL, 2 opens PhtotActivity and 5 runs the short-video
				// lookup; 3, 8, 9, 12 and any other value do nothing.
				if (news.getAdtype() == 1) {
					getUser_2();
					Intent intent2 = new Intent(NewsProjectActivity_news2.this,LiveNewsActivity.class);
					intent2.putExtra("liveid", news.getInfoid());
					intent2.putExtra("user", userinfo);
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 0) {
					Intent intent1 = new Intent(NewsProjectActivity_news2.this,JumpTo.class);
					intent1.putExtra("Title", news.getTitle());
					intent1.putExtra("Url", news.getUrl());
					intent1.putExtra("PicUrl", news.getTitleimg());
					NewsProjectActivity_news2.this.startActivity(intent1);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getAdtype() == 2) {
					Intent intent2 = new Intent(NewsProjectActivity_news2.this,PhtotActivity.class);
					intent2.putExtra("news", news);
					intent2.putExtra("id", news.getId());
					intent2.putExtra("IsNews", ISNEWS);
					NewsProjectActivity_news2.this.startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getAdtype() == 3) {
				} else if (news.getAdtype() == 5) {
					getShortVideoById(news.getId() + "");
				} else if (news.getAdtype() == 12 || news.getAdtype() == 8|| news.getAdtype() == 9) {
				}
			} else {
				ISNEWS = 0;
				// newstype 1 opens PhtotActivity, 3 NewsProjectActivity, 4 NewsLinkActivity, 5 a
				// short-video lookup and 7 one of three topic pages by showType. Types 8, 9, 10
				// and 12 go through getNewsById, 55 and 66 open JumpTo, and anything else opens
				// NewsDetail.
				if (news.getNewstype() == 1) {
					Intent intent = new Intent(NewsProjectActivity_news2.this,PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", news.getAllowcomm());
					NewsProjectActivity_news2.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getNewstype() == 3) {
					Intent intent2 = new Intent(NewsProjectActivity_news2.this,NewsProjectActivity.class);
					intent2.putExtra("isFromMain", false);
					intent2.putExtra("news", news);
					intent2.putExtra("id", news.getId());;
					intent2.putExtra("allowcomm", news.getAllowcomm());
					NewsProjectActivity_news2.this.startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getNewstype() == 4) {
					Intent intent2 = new Intent(NewsProjectActivity_news2.this,NewsLinkActivity.class);
					intent2.putExtra("isFromMain", false);
					intent2.putExtra("news", news);
					intent2.putExtra("id", news.getId());
					intent2.putExtra("allowcomm", news.getAllowcomm());
					NewsProjectActivity_news2.this.startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getNewstype() == 5) {
					getShortVideoById(news.getId() + "");
				} else if (news.getNewstype() == 7) {
					// showType 1 opens this same class again for the nested item, 2 opens
					// NewsProjectActivity_news1 and any other value opens
					// NewsProjectActivity_news.
					if (news.getShowType() == 1) {
						Intent intent2 = new Intent(NewsProjectActivity_news2.this,NewsProjectActivity_news2.class);
						intent2.putExtra("isFromMain", false);
						intent2.putExtra("news", news);
						intent2.putExtra("id", news.getId());
						intent2.putExtra("allowcomm", news.getAllowcomm());
						NewsProjectActivity_news2.this.startActivity(intent2);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

					} else if (news.getShowType() == 2) {
						Intent intent2 = new Intent(NewsProjectActivity_news2.this,NewsProjectActivity_news1.class);
						intent2.putExtra("isFromMain", false);
						intent2.putExtra("news", news);
						intent2.putExtra("id", news.getId());
						intent2.putExtra("allowcomm", news.getAllowcomm());
						NewsProjectActivity_news2.this.startActivity(intent2);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					} else {
						Intent intent2 = new Intent(NewsProjectActivity_news2.this,NewsProjectActivity_news.class);
						intent2.putExtra("isFromMain", false);
						intent2.putExtra("news", news);
						intent2.putExtra("id", news.getId());
						intent2.putExtra("allowcomm", news.getAllowcomm());
						NewsProjectActivity_news2.this.startActivity(intent2);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}
				} else if (news.getNewstype() == 8) {
					// These types need the full record from getNewsById before the target screen
					// and its id are known.
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 9) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 10) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 12) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 55) {
					Intent intentmyWeb6 = new Intent(NewsProjectActivity_news2.this,JumpTo.class);
					intentmyWeb6.putExtra("Title", news.getTitle());
					// For types 55 and 66 the web address is taken from the summary field, not
					// from url.
					intentmyWeb6.putExtra("Url", news.getSummary());
					intentmyWeb6.putExtra("PicUrl", news.getTitleimg());
					NewsProjectActivity_news2.this.startActivity(intentmyWeb6);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else if (news.getNewstype() == 66) {
					Intent intentmyWeb6 = new Intent(NewsProjectActivity_news2.this,JumpTo.class);
					intentmyWeb6.putExtra("Title", news.getTitle());
					intentmyWeb6.putExtra("Url", news.getSummary());
					intentmyWeb6.putExtra("PicUrl", news.getTitleimg());
					NewsProjectActivity_news2.this.startActivity(intentmyWeb6);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				} else {
					// The fallback opens NewsDetail without the slide transition that the other
					// branches use.
					Intent intent = new Intent(NewsProjectActivity_news2.this,NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					NewsProjectActivity_news2.this.startActivity(intent);
				}
			}
		}
	};

	/**
	 * Removes itself first, so it runs once per registration, then shows tv_out only when the
	 * summary takes more than 4 lines. removeGlobalOnLayoutListener is the older name of
	 * removeOnGlobalLayoutListener.
	 */
	@Override
	public void onGlobalLayout() {
		tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (tv_context.getLineCount() > 4) {
			tv_out.setVisibility(View.VISIBLE);

		} else {
			tv_out.setVisibility(View.GONE);

		}
	}

	/**
	 * Shared by every ShareAction on this page; it only shows a toast for success, failure (with
	 * the error message) or cancel.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_news2.this, "分享成功", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsProjectActivity_news2.this,
					"分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("失败", "失败" + t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_news2.this, "取消分享",
					Toast.LENGTH_LONG).show();
		}
	};

	PopupWindow mPopupWindow;

	/**
	 * Does nothing until initzt has stored ztbean. Types 0 to 4 each pick one SHARE_MEDIA target
	 * in the branches below. Any other value, such as the -1 from onClick, opens the platform
	 * popup, whose items call back here with 0 to 4.
	 */
	private void Share(int type) {
		if (ztbean == null)
			return;
		if (ztbean.getTopicInfo() != null) {
			ztbean.getTopicInfo().getSummary();
			String url2 = "" + ztbean.getTopicInfo().getTitle();
			StringBuffer url = MyTools.getStringBuffer();
			// The share link is the base request URL plus /app/news/shareNewsDetail?newsid=<id>;
			// for example, id 42 ends in "shareNewsDetail?newsid=42".
			String url_my = url.append(MyTools.getRequestURL(""))
					.append("/app/news/shareNewsDetail?newsid").append("=")
					.append(id).toString();
			String imgurl = "";
			// A null cover gives an empty image URL, and a value containing "http" is used as is.
			// Any other path is passed through getRequestURL.
			if (ztbean.getTopicInfo().getTitleimg() == null) {
				imgurl = "";
			} else if (ztbean.getTopicInfo().getTitleimg().indexOf("http") != -1) {
				imgurl = ztbean.getTopicInfo().getTitleimg();
			} else {
				imgurl = MyTools.getRequestURL(ztbean.getTopicInfo()
						.getTitleimg());
			}
			UMWeb web = ShareUmWeb.get(this, url_my, url2, imgurl);
			if (type == 0) {
				new ShareAction(this).withMedia(web)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(shareListener).share();
			} else if (type == 1) {
				new ShareAction(this).withMedia(web)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(shareListener).share();
			} else if (type == 2) {
				new ShareAction(this).withMedia(web)
						.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(shareListener).share();
			} else if (type == 3) {
				new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
						.setCallback(shareListener).share();
			} else if (type == 4) {
				new ShareAction(this).withMedia(web)
						.setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(shareListener).share();
			} else {
				initPopupWindow();
			}
		}
	}

	/**
	 * For the back key this brings MainActivity forward when needed, finishes, and returns true on
	 * ACTION_DOWN. Other keys return false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMain();
			finish();
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		sharedPreferences = SPUtils.get(context);
		String u = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(u)) {
			userinfo = JSON.parseObject(u, Userinfo.class);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startMain() {
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity instance to the front
		// instead of creating a second one.
		if (isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * Last record fetched by getNewsById.
	 */
	NewsTop detailNews;

	/**
	 * 根据id查询新闻
	 **/
	private void getNewsById(int id, NewsTop mynews) {
		// Fetches the full record and routes on the tapped item's newstype (mynews), not on the
		// fetched record's type; the fetched infoId becomes the target id. Type 8 goes through the
		// live lookup, 9 opens LiveNewsActivity, 10 opens StretchDetailsActivity and 12 runs the
		// short-video lookup. Types 9, 10 and 12 do nothing when infoId is null.
		RequestParams params = HttpUtil.getRequestParams();
		final String url = MyTools
				.getRequestURL(context.getResources().getString(
						R.string.getNewsByID));
		params.put("newsid", id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					detailNews = JSON.parseObject(json, NewsTop.class);
					if (mynews.getNewstype() == 8) {
						getShortVideoByIdzhibo(detailNews.getInfoId() + "");
					} else if (mynews.getNewstype() == 9) {
						if (detailNews.getInfoId() != null) {
							LiveEntity live = new LiveEntity();
							// Integer.parseInt throws NumberFormatException if infoId is not a
							// decimal integer.
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent intent2 = new Intent(
									NewsProjectActivity_news2.this,
									LiveNewsActivity.class);
							intent2.putExtra("live", live);
							intent2.putExtra("user", userinfo);
							startActivity(intent2);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype() == 10) {
						if (detailNews.getInfoId() != null) {
							Intent intent2 = new Intent(context,StretchDetailsActivity.class);
							intent2.putExtra("id", detailNews.getInfoId()+"");
							startActivity(intent2);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype()==12) {
						if (detailNews.getInfoId() != null) {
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

	/**
	 * 根据ID查询直播信息
	 */
	private void getShortVideoByIdzhibo(String id) {
		// Looks up a live event by id, adding userid when a user is stored, then picks its stream
		// or recording URL and starts VideoActivity2_zbtwByTx.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(
				R.string.getLiveEventById));
		Userinfo userinfo = getLoginCustomer(this);
		params.put("id", id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				// Bodies of 4 characters or fewer are treated as empty, just like blank bodies and
				// "[]".
				if (StringUtils.isNotBlank(json) && !json.equals("[]")
						&& json.length() > 4) {
					LiveVideoBean liveEventbean = JSON.parseObject(json, LiveVideoBean.class);
					path = liveEventbean.getRtmpurl();
					fm = liveEventbean.getCapture();
					mid = liveEventbean.getActid() + "";
					path = liveEventbean.getRtmpurl();
					// State "offline" switches to the recording URL and "online" keeps the stream
					// URL; a null or any other state keeps rtmpurl.
					if (liveEventbean.getState() != null) {
						if (liveEventbean.getState().equals("offline")) {
							path = liveEventbean.getRecordurl();
						} else if (liveEventbean.getState().equals("online")) {
							path = liveEventbean.getRtmpurl();
						}
					}
					pathType = "live";
					// rtmp URLs and http URLs containing .flv play as "live", and other http URLs
					// play as "record". Anything else, including null, shows a toast and stops.
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")
								&& path.contains(".flv")) {// 直播流
							pathType = "live";
						} else {
							pathType = "record";
						}
						String ipAddress1 = path.substring(7).split("/")[0];
						Log.d("ipAddress1", ipAddress1);
					} else {
						Toast.makeText(NewsProjectActivity_news2.this,
								"当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}

					// The player is started only for an http or rtmp path.
					VideoActivity2_zbtwByTx.intentTo1(
											NewsProjectActivity_news2.this, path,pathType,"1", fm, mid, liveEventbean
															.getName(),liveEventbean.getDescription(),"1", liveEventbean.getStarttime(),liveEventbean.getId()+"","");
				}
			}

			@Override
			public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
				// Any request failure ends with a network error toast and no navigation.
				Toast.makeText(NewsProjectActivity_news2.this,
						"网络异常",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Static form of getUser_2 that returns the stored user instead of writing a field; it returns
	 * null when nothing is stored.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String u = sharedPreferences.getString("loginUser", "");
		Userinfo userinfo = null;
		if (StringUtils.isNotBlank(u)) {
			userinfo = JSON.parseObject(u, Userinfo.class);
		}
		return userinfo;
	}

	/**
	 * Video id, title and introduction from the last lookup, handed to the player; the live lookup
	 * sets mid from actid.
	 */
	String mid = "";
	String title = "";
	String jianjie = "";

	/**
	 * 根据ID查询短视频
	 */
	private void getShortVideoById(String id) {
		// Looks up a short video and starts VideoActivity_short with its source URL, cover, video
		// id, title, introduction, publish time, id and collect flag. A blank source, a source
		// that is not http or rtmp, or a failed request each end with the same unavailable toast.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(
				R.string.getShortVideoById));
		Userinfo userinfo = getLoginCustomer(this);
		params.put("id", id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")
						&& json.length() > 4) {
					ShortVideoBean bean = JSON.parseObject(json,ShortVideoBean.class);
					fm = bean.getScreenshot();
					mid = bean.getVideoid();
					title = bean.getNAME();
					jianjie = bean.getIntroduction();
					path = bean.getSourceurl();
					if (path == null || path.trim().length() == 0) {
						Toast.makeText(NewsProjectActivity_news2.this,"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					// This initial value is always replaced by the scheme check below before
					// pathType is used.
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
						String ipAddress1 = path.substring(7).split("/")[0];
						Log.d("ipAddress1", ipAddress1);
						VideoActivity_short.intentTo1(
								NewsProjectActivity_news2.this, path, pathType,"1",fm, mid, title, jianjie, "0",
								bean.getPublishtime(), bean.getId()+"",bean.getIscollect()+"");
					} else {
						Toast.makeText(NewsProjectActivity_news2.this,
								"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}

			@Override
			public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
				Toast.makeText(NewsProjectActivity_news2.this,
						"抱歉，该视频暂时无法播放",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shares a poster bitmap and uses the same bitmap as its thumbnail; types 0 and 1 each pick
	 * one target below, and any other value does nothing.
	 */
	private void Share_hb(int type, Bitmap bitmap) {
		UMImage image = new UMImage(this, bitmap);
		image.setThumb(new UMImage(this, bitmap));
		if (type == 0) {
			new ShareAction(this).withMedia(image)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).share();
		} else if (type == 1) {
			new ShareAction(this).withMedia(image)
					.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
					.share();
		}
	}

	private void initPopupWindow() {
		// Builds the bottom share sheet. The five platform items call Share with 0 to 4, and the
		// poster item starts QR generation for the share link. The cancel text or a tap on the
		// sheet background dismisses it.
		View view = View.inflate(this, R.layout.popupwindow_share, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dismiss handlers read the mPopupWindow field only when tapped, so they close the
		// window assigned last, which is the one actually shown.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout ll_QQ = (LinearLayout) view.findViewById(R.id.ll_qq);
		LinearLayout ll_QZone = (LinearLayout) view.findViewById(R.id.ll_kj);
		LinearLayout ll_WeChat = (LinearLayout) view.findViewById(R.id.ll_wx);
		LinearLayout ll_WeChatmoments = (LinearLayout) view
				.findViewById(R.id.ll_pyq);
		LinearLayout ll_weibo = (LinearLayout) view.findViewById(R.id.ll_xl);
		// 海报
		LinearLayout ll_hb = (LinearLayout) view.findViewById(R.id.ll_hb);
		TextView tv_f = (TextView) view.findViewById(R.id.tv_qx);
		ll_QQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(3);
			}
		});
		ll_QZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(4);
			}
		});
		ll_WeChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(1);
			}
		});
		ll_WeChatmoments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(0);
			}
		});
		ll_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(2);
			}
		});
		StringBuffer url = MyTools.getStringBuffer();
		// Same link format as in Share, held in a final local so the poster click handler can
		// capture it.
		final String url_my = url.append(MyTools.getRequestURL(""))
				.append("/app/news/shareNewsDetail?newsid").append("=")
				.append(id).toString();
		ll_hb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createEnglishQRCode(url_my);
			}
		});
		tv_f.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		this.mPopupWindow = new PopupWindow(this);
		this.mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the sheet dismiss it.
		this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.mPopupWindow.setFocusable(true);
		this.mPopupWindow.setOutsideTouchable(true);
		this.mPopupWindow.setContentView(view);
		mPopupWindow.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);
	}

	DisplayImageOptions listoptions;
	PopupWindow mPopupWindow1;

	/**
	 * Builds the full-screen poster from the QR bitmap, the topic cover and the title. The save
	 * button and both share buttons render ll_jqview as currently laid out. It is reached only
	 * from createEnglishQRCode, after bitmap_ewm is set and after Share has found ztbean and its
	 * topic info.
	 */
	private void initPopupWindow1() {
		options = Options.getListOptions();
		View view = View.inflate(this, R.layout.popupwindow_share_hb_photo,
				null);
		mPopupWindow1 = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow1.dismiss();
			}
		});
		ImageView iv_ewm = (ImageView) view.findViewById(R.id.iv_ewm);
		ll_jqview = (LinearLayout) view.findViewById(R.id.ll_jqview);
		ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		LinearLayout ll_bd = (LinearLayout) view.findViewById(R.id.ll_hb_bd);
		LinearLayout ll_wx = (LinearLayout) view.findViewById(R.id.ll_hb_wx);
		LinearLayout ll_pyq = (LinearLayout) view.findViewById(R.id.ll_hb_pyq);
		MyTools.getStringBuffer();
		String imgurl = "";
		if (ztbean.getTopicInfo().getTitleimg().indexOf("http") != -1) {
			imgurl = ztbean.getTopicInfo().getTitleimg();
		} else {
			imgurl = MyTools
					.getRequestURL(ztbean.getTopicInfo().getTitleimg());
		}
		// bitmap_ewm must already hold the QR code; createEnglishQRCode assigns it just before
		// calling this method.
		iv_ewm.setImageDrawable(new BitmapDrawable(getResources(), bitmap_ewm));
		imageLoader.displayImage(imgurl, iv_photo, options);
		if (ztbean!=null&&ztbean.getTopicInfo()!=null) {
			tv_title.setText("" + ztbean.getTopicInfo().getTitle());
		}
		ll_bd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmapjq = convertViewToBitmap(ll_jqview, null);
				// Renders the poster, saves it as a JPEG, then closes the poster.
				saveBitmap(bitmapjq, id + "");
				mPopupWindow1.dismiss();
			}
		});
		ll_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmapjq = convertViewToBitmap(ll_jqview, null);
				Share_hb(1, bitmapjq);
				mPopupWindow1.dismiss();
			}
		});
		ll_pyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmapjq = convertViewToBitmap(ll_jqview, null);
				Share_hb(0, bitmapjq);
				mPopupWindow1.dismiss();
			}
		});
		mPopupWindow1 = new PopupWindow(this);
		mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true);
		mPopupWindow1.setContentView(view);
		mPopupWindow1.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Poster area captured into a bitmap by the save and share buttons.
	 */
	LinearLayout ll_jqview;
	/**
	 * Latest QR code bitmap, shown in the poster.
	 */
	Bitmap bitmap_ewm;

	/**
	 * Encodes the URL into a black QR code 150 dp square on a background thread. onPostExecute
	 * runs on the main thread: it stores the bitmap, closes the share sheet and opens the poster,
	 * or shows a toast when encoding returned null.
	 */
	private void createEnglishQRCode(final String url) {
		asyncTask = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(url,
						BGAQRCodeUtil.dp2px(NewsProjectActivity_news2.this,
								150), Color.parseColor("#000000"));
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					bitmap_ewm = bitmap;
					mPopupWindow.dismiss();
					initPopupWindow1();
				} else {
					Toast.makeText(NewsProjectActivity_news2.this,
							"生成二维码失败请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Draws the view at its current size into a new ARGB_8888 bitmap at 4 bytes per pixel, so a
	 * 1080 x 1920 view takes 8,294,400 bytes. The view must already be laid out, because a width
	 * or height of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
	 */
	private static Bitmap convertViewToBitmap(View view, Display display) {
		int width = view.getWidth();
		int height = view.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public void saveBitmap(Bitmap b, String inputFileName) {
		// Names the file cl<currentTimeMillis>.jpg, so each save produces a new file instead of
		// overwriting an earlier one.
		String jpegName = "cl" + System.currentTimeMillis() + ".jpg";
		FileOutputStream out;
		try {
			// Files go under download/cl/hb/ in external storage; the folders are created when
			// absent, and the JPEG is written at quality 100.
			String filepath = Environment.getExternalStorageDirectory()
					+ "/download/cl/hb/";
			File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			out = new FileOutputStream(new File(filepath, jpegName));
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			ToastTools.showShort(this, "图片保存到" + filepath + jpegName);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * List adapter over plain strings; each string is shown in a freshly inflated tag_item_new
	 * view and is also set as that view's tag.
	 */
	class TagAdapter extends BaseAdapter {

		private final Context mContext;

		private final List<String> mDataList;

		public TagAdapter(final Context context) {
			this.mContext = context;
			mDataList = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(final int position) {
			return mDataList.get(position);
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final View tagView = LayoutInflater.from(mContext).inflate(
					R.layout.tag_item_new, null);
			final TextView tagText = (TextView) tagView
					.findViewById(R.id.tv_tag);
			final String tag = mDataList.get(position);
			tagText.setText(tag);
			tagView.setTag(tag);
			return tagView;
		}

		public void onlyAddAll(final List<String> datas) {
			this.mDataList.addAll(datas);
			this.notifyDataSetChanged();
		}

		/**
		 * Inserts at the front, so the newest tag is shown first.
		 */
		public void onlyAdd(final String data) {
			this.mDataList.add(0, data);
			this.notifyDataSetChanged();
		}

		/**
		 * Does not call notifyDataSetChanged; the list redraws only at the next change that
		 * notifies.
		 */
		public void clear() {
			this.mDataList.clear();
		}

		/**
		 * Clears, then adds through onlyAddAll, so the whole replacement triggers one
		 * notification.
		 */
		public void clearAndAddAll(final List<String> datas) {
			this.mDataList.clear();
			this.onlyAddAll(datas);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}
	}

	/**
	 * Horizontal tab strip over topicNames; the tab at index rclick is highlighted, and tapping a
	 * tab loads that topic's articles.
	 */
	class MyHomeRVAdapter_zt extends RecyclerView.Adapter {
		private Context mContext;

		public MyHomeRVAdapter_zt(Context context) {
			mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.newsproject_adapter_gridview_wenzi, parent, false);
			return new MyHomeViewHolder_zt(itemView);
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
			MyHomeViewHolder_zt vh = (MyHomeViewHolder_zt) holder;
			// The label is taken from getShowTypeName, but only when getName is not blank.
			if (StringUtils.isNotBlank(topicNames.get(position).getName())) {
				vh.tv_tag.setText(topicNames.get(position).getShowTypeName());
			}
			// The selected tab gets the _hui background when MC.pfnum is 1, otherwise _hong with
			// white text. Unselected tabs get _bai with black text.
			if (rclick == position) {
				if (MC.pfnum == 1) {
					vh.rl_bg.setBackground(getDrawable(R.drawable.layoutbiankuang_zizhuanti_hui));
				} else {
					vh.rl_bg.setBackground(getDrawable(R.drawable.layoutbiankuang_zizhuanti_hong));
					vh.tv_tag.setTextColor(Color.WHITE);
				}
			} else {
				vh.rl_bg.setBackground(getDrawable(R.drawable.layoutbiankuang_zizhuanti_bai));
				vh.tv_tag.setTextColor(Color.BLACK);
			}
			vh.ll_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Updates the selection, fetches that topic's list, then redraws every tab so
					// the old highlight is cleared.
					rclick = position;
					initztById(topicNames.get(position).getId());
					myHomeRVAdapter_zt.notifyDataSetChanged();
				}
			});
			vh.setData(position);
		}

		@Override
		public int getItemCount() {
			if (topicNames != null && topicNames.size() > 0) {
				return topicNames.size();
			}
			return 0;
		}

		public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {
			TextView tv_tag;
			RelativeLayout rl_bg;
			LinearLayout ll_click;

			public MyHomeViewHolder_zt(View itemView) {
				super(itemView);
				rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
				tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
				ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
			}

			public void setData(int post) {
			}
		}
	}

	/**
	 * Index of the highlighted tab; 0 matches the first topic that initzt loads.
	 */
	public int rclick = 0;

	/**
	 * Fetches the article list for a topic and replaces childrenNewsList_newslist1, which both
	 * ZtAdapter and ItemClick read. A blank or "[]" reply, or a failure, leaves the previous rows
	 * on screen. The item click listener is attached only after a list arrives.
	 */
	private void initztById(int topicid) {
		String url = MyTools.getRequestURL(getString(R.string.getMoreNewTopicList));
		MyTools.getUniquePsuedoID();
		RequestParams params = HttpUtil.getRequestParams();
		params.put("topicid", topicid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					childrenNewsList_newslist1 = JSON.parseArray(json,
							ChildrenNewsList_new.class);
					ztAdapter.notifyDataSetChanged();
					listView1.setOnItemClickListener(ItemClick);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {

			}
		});
	}

	ZtAdapter ztAdapter;
	/**
	 * Topic reply from initzt; it stays null until that request succeeds, which Share checks
	 * before building a link.
	 */
	Ztbean ztbean;
	List<ChildrenNewsList_new> childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
	/**
	 * Rows of the selected tab; initztById replaces the whole list on each successful reply.
	 */
	List<ChildrenNewsList_new> childrenNewsList_newslist1 = new ArrayList<ChildrenNewsList_new>();
	/**
	 * Tab entries from the topic reply; the tab strip adapter reads them.
	 */
	List<TopicNames> topicNames = new ArrayList<TopicNames>();

	/**
	 * Renders the rows of childrenNewsList_newslist1 into list_item_zt views and reuses them
	 * through a ViewHolder kept in each view's tag.
	 */
	class ZtAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		int type;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;

		public ZtAdapter() {
			this.inflater = LayoutInflater.from(NewsProjectActivity_news2.this);
		}

		public int getCount() {
			// A null list counts as 0 rows.
			return childrenNewsList_newslist1 == null ? 0 : childrenNewsList_newslist1.size();
		}

		public ChildrenNewsList_new getItem(int position) {
			if (childrenNewsList_newslist1 == null || childrenNewsList_newslist1.size() == 0) {
				return null;
			}
			return childrenNewsList_newslist1.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_zt, null);
				holder = new ViewHolder();
				holder.iv_photo = ((ImageView) convertView.findViewById(R.id.iv_photo));
				holder.tv_zttitle = ((TextView) convertView.findViewById(R.id.tv_title));
				holder.tv_zzt = ((TextView) convertView.findViewById(R.id.tv_zzt));
				holder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
				holder.rl_gd = ((RelativeLayout) convertView.findViewById(R.id.rl_gd));
				holder.tv_ztname = ((TextView) convertView.findViewById(R.id.tv_ztname));
				holder.tv_ztgd = ((TextView) convertView.findViewById(R.id.tv_ztgd));
				holder.iv_type = ((ImageView) convertView.findViewById(R.id.iv_type));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_ztname.setTypeface(regular);
			holder.tv_ztgd.setTypeface(regular);
			// Same image URL rule as the header: an address containing "http" is used as is, any
			// other path is joined to the base URL, and a blank value shows bg_lunbo.
			String imgurl = childrenNewsList_newslist1.get(position).getTitleimg();
			if (imgurl != null && StringUtils.isNotBlank(imgurl)) {
				if (imgurl.indexOf("http") != -1) {
					imageLoader.displayImage(imgurl, holder.iv_photo,listoptions);
				} else {
					imageLoader.displayImage(MyTools.getAppendString(MyTools.getRequestURL(""), imgurl),holder.iv_photo, listoptions);
				}
			} else {
				holder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
			}
			holder.tv_zttitle.setText(childrenNewsList_newslist1.get(position).getTitle());
			// The sub-topic bar is shown only for rows with isfirst 1. Tapping it opens
			// NewsProjectActivity_news_zzt with that row's zztId and zztName.
			if (childrenNewsList_newslist1.get(position).getIsfirst() == 1) {
				holder.rl_gd.setVisibility(View.VISIBLE);
			} else {
				holder.rl_gd.setVisibility(View.GONE);
			}
			holder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist1.get(position).getEdittime()));
			holder.tv_ztname.setText(childrenNewsList_newslist1.get(position).getZztName());
			holder.rl_gd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsProjectActivity_news2.this,NewsProjectActivity_news_zzt.class);
					intent.putExtra("id",childrenNewsList_newslist1.get(position).getZztId());
					intent.putExtra("titleName",childrenNewsList_newslist1.get(position).getZztName());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			});
			// Type badge by newstype: 1, 3 and unknown types hide it, 6 leaves it unchanged, and
			// the remaining listed types each set their own drawable.
			switch (childrenNewsList_newslist1.get(position).getNewstype()) {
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
		 * Cached child views of one row, stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			ImageView iv_photo;
			TextView tv_zttitle;
			TextView tv_zzt, tv_date, tv_ztname, tv_ztgd;
			RelativeLayout rl_gd;
			ImageView iv_type;
		}
	}
}
