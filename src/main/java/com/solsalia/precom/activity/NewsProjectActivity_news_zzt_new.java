/*
 * Displays one topic's list of child news items and opens the matching detail, link, live or video
 * screen when a row is tapped. onCreate reads the topic id, loads the saved login user, wires the
 * title bar and the list to ZtAdapter, then posts the id to the topic endpoint. A successful
 * response replaces childrenNewsList_newslist, which the adapter and the click listener both read,
 * and only then is the click listener attached. Some row types need follow-up requests
 * (getNewsById, getShortVideoById, getShortVideoByIdzhibo), whose callbacks fill the shared fm,
 * mid, path and pathType fields before launching a player.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.zt.bean.ChildrenNewsList_new;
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
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.view.FlowTagLayout_news;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 
 * 专题聚合
 *
 */

public class NewsProjectActivity_news_zzt_new extends Activity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Set to this in onCreate before getUser_2 runs, because SPUtils.get(context) there, getDate's
	 * WiFi check and ZtAdapter's drawable lookups all read it.
	 */
	private Context context;
	private ImageView iv_bg;
	private View topView;
	private int id;
	private String titleName;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<NewsTop> listpage;
	private NewsTop news;
	TextView tv_out, tv_context;
	/**
	 * True while the description is collapsed to 4 lines; onClick flips it each time tv_out is
	 * tapped.
	 */
	boolean flag = true;
	private String[] nodate = { "小编正在努力编辑中..." };
	private RelativeLayout top_blck, top_collect, top_img;
	TextView tv_title;
	private int page;
	private int totalPage;
	List<NewsTop> newsList;
	NewsTopAdapter mAdapter;
	private NoDateAdapter noAapter;
	ImageView iv_collect;
	/**
	 * pathType is "live" or "record" once a video response has a playable URL; the short-video
	 * path first sets the literal string "null".
	 */
	private boolean IScollect = false;

	String pathType;
	/**
	 * Written by the video response callbacks and passed straight to the player screens; a later
	 * response overwrites values from an earlier one.
	 */
	private String path, fm;
	private Userinfo userinfo;
	private boolean isFromMain;
	Typeface regular;

	/**
	 * Set to 1 when the tapped row is an ad-style entry (isnews "no") and 0 otherwise, then sent
	 * as the "IsNews" extra to PhtotActivity.
	 */
	private int ISNEWS;
	/**
	 * 1 when MyTools reports an active WiFi connection at the time getDate ran, otherwise 0.
	 */
	private int ISWIFI;

	FlowTagLayout_news flowTagLayout;
	private TagAdapter tagAdapter;
	private SharedPreferences sharedPreferences;
	private List<String> searchHistory;
	NewsTop detailNews;
	private ImageView iv_wytw_share;
	Ztbean ztbean;
	private PullToRefreshListView lv;
	private ListView list;
	ZtAdapter ztAdapter;
	/**
	 * Image options shared by every row of ZtAdapter; the adapter's own options field is not used
	 * for display.
	 */
	DisplayImageOptions listoptions;

	/**
	 * Order matters: context must be set before getUser_2 reads preferences, and initTitleBar must
	 * create ztAdapter and list before getDate starts the request whose callback uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_project);
		id = this.getIntent().getExtras().getInt("id");

		searchHistory = new ArrayList<String>();
		context = this;
		listoptions = Options.getListOptions();
		getUser_2();
		initTitleBar();
		getDate();

		//状态栏颜色
		TabColor(MC.titleColor);
	}
	/**
	 * Lays the content out under the status bar with dark status-bar icons, and on API 19+ makes
	 * the bar translucent and tints it with the given color resource.
	 */
	private void TabColor(int color){
		this.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);//通知栏所需颜色
		}
	}
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes; the change takes
	 * effect only when setAttributes writes them back.
	 */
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
	 * Parses the "loginUser" JSON from preferences into userinfo; a blank value leaves userinfo as
	 * it was (null on first use).
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
	}

	/**
	 * The pull-to-refresh mode is DISABLED, so the list only scrolls. The share icon gets a
	 * listener but is hidden.
	 */
	private void initTitleBar() {
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		lv = (PullToRefreshListView) findViewById(R.id.mListView);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		top_blck.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_wytw_share.setOnClickListener(this);
		iv_wytw_share.setVisibility(View.GONE);

		// The adapter goes on the inner ListView, so click positions come from that ListView.
		list = lv.getRefreshableView();
		ztAdapter = new ZtAdapter();
		list.setAdapter(ztAdapter);
	}

	private void getDate() {
		id = this.getIntent().getExtras().getInt("id");
		titleName = this.getIntent().getExtras().getString("titleName");
		// Defaults to true when the launching intent does not carry "isFromMain".
		isFromMain = this.getIntent().getBooleanExtra("isFromMain", true);

		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}

		initzt(id);

	}
	/**
	 * Starts as an empty list so getCount is 0 before any data arrives; a successful load replaces
	 * the whole list rather than appending to it.
	 */
	List<ChildrenNewsList_new> childrenNewsList_newslist=new ArrayList<ChildrenNewsList_new>();

	/**
	 * Posts the topic id to the topic-list endpoint. A blank or "[]" body and any failure leave
	 * the list empty and the rows not clickable.
	 */
	private void initzt(int id) {
		String requestURL = MyTools
				.getRequestURL(getString(R.string.getMoreNewTopicList));
		MyTools.getUniquePsuedoID();
		RequestParams params = HttpUtil.getRequestParams();
		params.put("topicid", id);

		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Converts the raw response bytes with the platform default charset.
				String mystring = new String(arg2);
				if (StringUtils.isNotBlank(mystring)
						&& !mystring.equals("[]")) {
					// Swapping the reference is enough because ZtAdapter reads this field on every
					// call; notifyDataSetChanged makes the list re-query it.
					childrenNewsList_newslist=JSON.parseArray(mystring, ChildrenNewsList_new.class);
					ztAdapter.notifyDataSetChanged();
					// The listener is attached only after a non-empty result, so taps can never
					// index into an empty list.
					list.setOnItemClickListener(ItemClick);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. top_collect has a listener but falls to the default
		// branch and does nothing; the share icon and top_img both open the share panel.
		switch (v.getId()) {
		case R.id.tv_out:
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
		case R.id.iv_wytw_share:
			Share();
			break;
		case R.id.top_blck:
			finish();
			break;
		case R.id.top_img:
			Share();
			break;

		default:
			break;
		}
	}
	/**
	 * Removes itself first so the line count is checked only once, after the first layout, then
	 * shows the expand toggle only when the text needs more than the 4 collapsed lines.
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
	 * Returns at once when news is null. Otherwise it builds a share link from the news id and
	 * opens the share panel.
	 */
	private void Share() {
		if (news == null) {
			return;
		}
		String summary = news.getSummary();
		if (summary == null) {
			summary = "";
		}

		String title = news.getTitle();
		if (title == null) {
			title = "";
		}
		String img = news.getTitleimg();
		if (img == null) {
			img = "";
		}

		StringBuffer stringBuffer = MyTools.getStringBuffer();
		final String shareTitle = news.getTitle();
		final String shareImageUrl;
		// Any title image containing "http" is used as is; otherwise it is resolved against the
		// request base URL.
		if (news.getTitleimg().indexOf("http") != -1) {
			shareImageUrl = news.getTitleimg();
		} else {
			shareImageUrl = MyTools
					.getRequestURL(news.getTitleimg());
		}
		// For a news id of 42 this yields the request base URL followed by
		// "/app/news/shareNewsDetail?newsid=42".
		final String shareUrl = stringBuffer.append(MyTools.getRequestURL("")).
				append("/app/news/shareNewsDetail?newsid=").append(news.getId()).toString();
		if(shareUrl!=null&&shareUrl.trim().length()!=0){

		}

		if(shareTitle!=null&&shareTitle.trim().length()!=0){

		}
		// The raw title image from news is handed to ShareUmWeb, not the resolved shareImageUrl.
		// The panel offers Sina, QQ, WeChat and WeChat Moments and reports the outcome to
		// shareListener.
		UMWeb web=ShareUmWeb.get(NewsProjectActivity_news_zzt_new.this,shareUrl,shareTitle,news.getTitleimg());
		new ShareAction(NewsProjectActivity_news_zzt_new.this).withMedia(web)
				.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(shareListener).open();

	}
	/**
	 * Shows a toast for success, failure (with the throwable's message, also logged) and cancel;
	 * the start of sharing is ignored.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			Toast.makeText(NewsProjectActivity_news_zzt_new.this,"分享成功",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA arg0, Throwable arg1) {
			Toast.makeText(NewsProjectActivity_news_zzt_new.this,"分享失败"+arg1.getMessage(),Toast.LENGTH_LONG).show();
			Log.e("失败","失败"+arg1.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA arg0) {
			Toast.makeText(NewsProjectActivity_news_zzt_new.this,"取消分享",Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Rebuilds a NewsTop from the tapped row, logs the click to Umeng and the tracking helper,
	 * then picks a destination. Rows with isnews "no" branch on adtype: 1 live, 0 web link, 2
	 * photos, 5 short video; 3 and any other value do nothing. All other rows branch on newstype.
	 * Types 8, 9, 10 and 12 first fetch the full news record through getNewsById.
	 */
	AdapterView.OnItemClickListener ItemClick= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// 列表带一个头部，位置需减一
			NewsTop item=new NewsTop();
			// Id, title, title image, news type, summary, the ad fields (isnews, adtype, url,
			// infoid) and allowcomm are copied from the clicked row; the column, channel and
			// keyword the tracking calls read come from a freshly constructed NewsTop.
			item.setId(childrenNewsList_newslist.get(position-1).getId());
			item.setTitle(childrenNewsList_newslist.get(position-1).getTitle());
			item.setTitleimg(childrenNewsList_newslist.get(position-1).getTitleimg());
			item.setNewstype(childrenNewsList_newslist.get(position-1).getNewstype());
			item.setSummary(childrenNewsList_newslist.get(position-1).getSummary());
			item.setIsnews(childrenNewsList_newslist.get(position-1).getIsnews());
			item.setAdtype(childrenNewsList_newslist.get(position-1).getAdtype());
			item.setUrl(childrenNewsList_newslist.get(position-1).getUrl());
			item.setInfoid(childrenNewsList_newslist.get(position-1).getInfoid());
			item.setAllowcomm(childrenNewsList_newslist.get(position-1).getAllowcomm());

			TextView tv_title=arg1.findViewById(R.id.item_title);
			// Marks only this fresh copy as clicked; the adapter's row object is not changed.
			item.setIsclick(true);
			//友盟统计  新闻列表点击
			MC.umengEvent(NewsProjectActivity_news_zzt_new.this, "news_clicked", "新闻列表点击", item.getId() + "",
					item.getTitle(), "", item.getColumnid(), item.getChannelid() + "", "", "", "");
			//埋点统计  新闻列表点击
			try {
				// Any exception from the tracking call is swallowed so that it cannot abort the
				// navigation below.
				MaiDianUtil.maidian_articleclick(NewsProjectActivity_news_zzt_new.this, "", MaiDianUtil.clicktext + "/" + item.getKeyword(), "/", item.getId() + "");
			} catch (Exception e) {
			}
//				数据详情页面
			if (StringUtils.isNotBlank(item.getIsnews()) && item.getIsnews().equals("no")) {

				ISNEWS = 1;
				if (item.getAdtype() == 1) { // 直播
					// Re-reads the login user right before launching the live screen, so a login
					// made elsewhere is passed along.
					getUser_2();
					Intent speaker = new Intent(NewsProjectActivity_news_zzt_new.this, LiveNewsActivity.class);
					speaker.putExtra("liveid", item.getInfoid());
					speaker.putExtra("user", userinfo);
					startActivity(speaker);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (item.getAdtype() == 0) { // 外部链接
					Intent newsConetnDescIntent = new Intent(NewsProjectActivity_news_zzt_new.this, JumpTo.class);
					newsConetnDescIntent.putExtra("Title", item.getTitle());
					newsConetnDescIntent.putExtra("Url", item.getUrl());
					newsConetnDescIntent.putExtra("PicUrl", item.getTitleimg());
					startActivity(newsConetnDescIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getAdtype() == 2) {
					Intent newsConetnDescIntent = new Intent(NewsProjectActivity_news_zzt_new.this,
							PhtotActivity.class);
					// Sends the copied NewsTop together with its id and the ISNEWS flag that was
					// just set to 1.
					newsConetnDescIntent.putExtra("news", item);
					newsConetnDescIntent.putExtra("id", item.getId());
					newsConetnDescIntent.putExtra("IsNews", ISNEWS);
					startActivity(newsConetnDescIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getAdtype() == 3) {
				} else if (item.getAdtype() == 5) {
					getShortVideoById(item.getId() + "");
				}
			}
			else {
				ISNEWS = 0;
				if (item.getNewstype() == 1) {//图片新闻
					Intent newsConetnDescIntent = new Intent(NewsProjectActivity_news_zzt_new.this, PhtotActivity.class);
					newsConetnDescIntent.putExtra("news", item);
					newsConetnDescIntent.putExtra("id", item.getId());
					newsConetnDescIntent.putExtra("IsNews", ISNEWS);
					newsConetnDescIntent.putExtra("allowcomm", item.getAllowcomm());
					startActivity(newsConetnDescIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 3) {
					Intent newsDetailIntent = new Intent(NewsProjectActivity_news_zzt_new.this, NewsProjectActivity.class);
					newsDetailIntent.putExtra("isFromMain", false);
					newsDetailIntent.putExtra("news", item);
					newsDetailIntent.putExtra("id", item.getId());
					newsDetailIntent.putExtra("allowcomm", item.getAllowcomm());
					startActivity(newsDetailIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 4) {//外部链接
					Intent newsDetailIntent = new Intent(NewsProjectActivity_news_zzt_new.this, NewsLinkActivity.class);
					newsDetailIntent.putExtra("isFromMain", false);
					newsDetailIntent.putExtra("news", item);
					newsDetailIntent.putExtra("id", item.getId());
					newsDetailIntent.putExtra("allowcomm", item.getAllowcomm());
					startActivity(newsDetailIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 5) {//视频
					getShortVideoById(item.getId() + "");
				} else if (item.getNewstype() == 7) {
					Intent newsDetailIntent = new Intent(NewsProjectActivity_news_zzt_new.this, NewsProjectActivity_news.class);
					newsDetailIntent.putExtra("isFromMain", false);
					newsDetailIntent.putExtra("news", item);
					newsDetailIntent.putExtra("id", item.getId());
					newsDetailIntent.putExtra("allowcomm", item.getAllowcomm());
					startActivity(newsDetailIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 8) { // 直播
					getNewsById(item.getId(), item);
				} else if (item.getNewstype() == 9) { // 文字直播
					getNewsById(item.getId(), item);
				} else if (item.getNewstype() == 10) { // 活动报名
					getNewsById(item.getId(), item);
				} else if (item.getNewstype() == 12) { //点击视频
					getNewsById(item.getId(), item);
				} else if(item.getNewstype() == 55){
					Intent newsConetnDescIntent = new Intent(NewsProjectActivity_news_zzt_new.this,
							JumpTo.class);
					newsConetnDescIntent.putExtra("Title", item.getTitle());
					// Types 55 and 66 treat the summary field as the page URL, unlike adtype 0,
					// which uses the url field.
					newsConetnDescIntent.putExtra("Url", item.getSummary());
					newsConetnDescIntent.putExtra("PicUrl", item.getTitleimg());
					startActivity(newsConetnDescIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(item.getNewstype() == 66){
					Intent newsDetailIntent = new Intent(NewsProjectActivity_news_zzt_new.this,
							JumpTo.class);
					newsDetailIntent.putExtra("Title", item.getTitle());
					newsDetailIntent.putExtra("Url", item.getSummary());
					newsDetailIntent.putExtra("PicUrl", item.getTitleimg());
					startActivity(newsDetailIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					//其他
					Intent newsDetailIntent = new Intent(NewsProjectActivity_news_zzt_new.this, NewsDetail.class);
					newsDetailIntent.putExtra("isFromMain", false);
					newsDetailIntent.putExtra("news", item);
					newsDetailIntent.putExtra("id", item.getId());
					newsDetailIntent.putExtra("allowcomm", item.getAllowcomm());
					startActivity(newsDetailIntent);
				}
			}
		}
	};

	/**
	 * Renders rows straight from the activity's childrenNewsList_newslist, so replacing that field
	 * and calling notifyDataSetChanged is the only refresh path.
	 */
	class ZtAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		DisplayImageOptions options;
		private PopupWindow popupWindow;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private List<Integer> mPositions;
		private List<String> mSections;
		List<NewsTop> newsList;
		int type;

		public ZtAdapter() {
			inflater = LayoutInflater.from(NewsProjectActivity_news_zzt_new.this);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return childrenNewsList_newslist == null ?  0:
					childrenNewsList_newslist.size();
		}

		@Override
		public ChildrenNewsList_new getItem(int position) {
			// Returns null for a null or empty list; on a non-empty list an out-of-range position
			// throws from List.get.
			return (childrenNewsList_newslist!=null && childrenNewsList_newslist.size()!=0) ? childrenNewsList_newslist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches the row's views only when there is no recycled view; otherwise
			// the holder is read back from the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_zt, null);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_zttitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_zzt = (TextView) convertView.findViewById(R.id.tv_zzt);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rl_gd=convertView.findViewById(R.id.rl_gd);
				holder.tv_ztname=convertView.findViewById(R.id.tv_ztname);
				holder.tv_ztgd=convertView.findViewById(R.id.tv_ztgd);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			// The rl_gd section is hidden on every row.
			holder.rl_gd.setVisibility(View.GONE);

			holder.tv_ztname.setTypeface(regular);
			holder.tv_ztgd.setTypeface(regular);

			String imgPath = childrenNewsList_newslist.get(position).getTitleimg();
			// An image path containing "http" loads directly, any other non-blank path is joined
			// to the request base URL, and a null or blank path shows the bg_lunbo placeholder.
			if (imgPath != null && StringUtils.isNotBlank(imgPath)) {
				if (imgPath.indexOf("http") != -1) {
					imageLoader.displayImage(imgPath, holder.iv_photo, listoptions);
				} else {
					imageLoader.displayImage(
							MyTools.getAppendString(MyTools.getRequestURL(""), imgPath), holder.iv_photo, listoptions);
				}
			} else {
				holder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
			}
			holder.tv_zttitle.setText(childrenNewsList_newslist.get(position).getTitle());
			holder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist.get(position).getEdittime()));
			// 复用的条目可能之前被隐藏
			holder.iv_type.setVisibility(View.VISIBLE);
			// Picks the type badge by newstype: 2, 4 and 7 share one icon, 5 gets the link icon,
			// and 8, 9, 10 and 12 each get their own icon. Types 1 and 3 and any unlisted value
			// hide the badge.
			switch (childrenNewsList_newslist.get(position).getNewstype()) {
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

		class ViewHolder {
			ImageView iv_photo ;
			TextView tv_zttitle;
			TextView tv_zzt;
			TextView tv_date;
			TextView tv_ztname;
			TextView tv_ztgd;
			RelativeLayout rl_gd;
			ImageView iv_type;
		}

	}

	/**
	 * Converts dp to pixels with the current display density and truncates the result; 16 dp at
	 * density 2.0 gives 32 px.
	 */
	public int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}


	/**
	 * Holds tag strings for a flow layout. getView inflates a fresh view for every call and tags
	 * it with its text.
	 */
	class TagAdapter extends BaseAdapter {

		private final List<String> mDataList;
		private final Context mContext;

		public TagAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<String>();
		}

		public int getCount() {
			return this.mDataList.size();
		}

		public Object getItem(int position) {
			return this.mDataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new, null);

			TextView tv = (TextView) view.findViewById(R.id.tv_tag);
			String text = this.mDataList.get(position);
			tv.setText(text);
			view.setTag(text);
			return view;
		}
		/**
		 * Appends to the end and refreshes the view.
		 */
		public void onlyAddAll(List<String> dataList) {
			this.mDataList.addAll(dataList);
			notifyDataSetChanged();
		}

		/**
		 * Inserts at the front, so the newest tag shows first.
		 */
		public void onlyAdd(String data) {
			this.mDataList.add(0, data);
			notifyDataSetChanged();
		}

		/**
		 * Does not call notifyDataSetChanged; the caller must refresh the view.
		 */
		public void clear() {
			this.mDataList.clear();
		}

		public void clearAndAddAll(List<String> dataList) {
			this.mDataList.clear();
			onlyAddAll(dataList);
		}
	}

	/**
	 * Fetches the full news record and stores it in detailNews, then branches on the tapped row's
	 * newstype, not the fetched record's. The fetched infoId is what the follow-up screen or
	 * request uses. Failures are ignored.
	 */
	private void getNewsById(int InfoId, final NewsTop news) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
		params.put("newsid", InfoId);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {// 网络请求成功
					detailNews = JSON.parseObject(result, NewsTop.class);
					if (news.getNewstype() == 8) {
						// Live news (type 8) goes on to the live-event request for the record's
						// infoId.
						getShortVideoByIdzhibo(detailNews.getInfoId() + "");
					} else if (news.getNewstype() == 9) { // 文字直播
						if (detailNews.getInfoId() != null) {
							LiveEntity position = new LiveEntity();
							// infoId must be numeric here, because Integer.parseInt throws
							// NumberFormatException otherwise.
							position.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent speaker = new Intent(NewsProjectActivity_news_zzt_new.this, LiveNewsActivity.class);
							speaker.putExtra("live", position);
							speaker.putExtra("user", userinfo);
							startActivity(speaker);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else if (news.getNewstype() == 10) { // 活动报名
						if (detailNews.getInfoId() != null) {
							Intent stretch = new Intent(context, StretchDetailsActivity.class);
							stretch.putExtra("id", detailNews.getInfoId() + "");
							startActivity(stretch);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else if (news.getNewstype() == 12) {
						//点击视频
						if (detailNews.getInfoId() != null) {
							getShortVideoById(detailNews.getInfoId() + "");
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}
		});
	}


	/**
	 * Filled by the most recent video response and handed to the player screen.
	 */
	String mid = "", title = "", jianjie = "";

	/**
	 * 专题详单--直播
	 * @param InfoId
	 */
	private void getShortVideoByIdzhibo(String InfoId) {
		// Adds userid only for a logged-in user. The body must be non-blank, not "[]" and longer
		// than 4 characters before it is parsed.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
		Userinfo user = getLoginCustomer(this);
		params.put("id", InfoId);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {// 网络请求成功
					LiveVideoBean bean = JSON.parseObject(result, LiveVideoBean.class);
					// The URL starts as rtmpurl; state "offline" switches it to recordurl, and
					// "online" or any other state keeps rtmpurl.
					fm = bean.getCapture();
					mid = bean.getActid() + "";
					path = bean.getRtmpurl();
					if (bean.getState() != null) {
						if (bean.getState().equals("offline")) {
							path = bean.getRecordurl();
						} else if (bean.getState().equals("online")) {
							path = bean.getRtmpurl();
						}
					}

					pathType = "live";
					// A null chosen URL is treated like an unmatched one.
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http") && path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						String ip = path.substring(7).split("/")[0];
						Log.d("ipAddress1", ip);
					} else {
						Toast.makeText(NewsProjectActivity_news_zzt_new.this, "当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}
					// The player is started only for HTTP or RTMP URLs.
					VideoActivity2_zbtwByTx.intentTo1(NewsProjectActivity_news_zzt_new.this, path, pathType, "1", fm, mid, bean.getName(),
							bean.getDescription(), "1", bean.getStarttime(), bean.getId() + "","");

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(NewsProjectActivity_news_zzt_new.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Parses the saved "loginUser" JSON on every call and returns null when it is blank. Unlike
	 * getUser_2, it does not touch the userinfo field.
	 */
	public static Userinfo getLoginCustomer(Context mContext) {
		SharedPreferences sharedPreferences = SPUtils.get(mContext);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			Userinfo userinfo = JSON.parseObject(loginUser, Userinfo.class);

			return userinfo;
		}
		return null;

	}

	/**
	 * 获取短视频详情并打开播放页
	 * @param topicid
	 */
	private void getShortVideoById(String topicid) {
		// Fetches a short video's details by id and starts the short-video player. An empty source
		// URL, a URL that is neither http nor rtmp, and a failed request all end in the same
		// "cannot play" toast.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
		Userinfo user = getLoginCustomer(this);
		params.put("id", topicid);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {// 网络请求成功
					ShortVideoBean bean = JSON.parseObject(result, ShortVideoBean.class);
					fm = bean.getScreenshot();
					mid = bean.getVideoid();
					title = bean.getNAME();
					jianjie = bean.getIntroduction();
					path = bean.getSourceurl();
					if (path == null || path.trim().length() == 0) {
						Toast.makeText(NewsProjectActivity_news_zzt_new.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					pathType = "null";
					// Applies the same live/record rule as the live-event path: rtmp or http with
					// ".flv" gives live, and other http gives record.
					if (path.startsWith("http") || path.startsWith("rtmp")) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http") && path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						String ip = path.substring(7).split("/")[0];
						Log.d("ipAddress1", ip);
						// As in the live-event path, the short-video player is started only for
						// HTTP or RTMP URLs.
						VideoActivity_short.intentTo1(NewsProjectActivity_news_zzt_new.this, path, pathType, "1", fm, mid, title,
								jianjie, "0", bean.getPublishtime(), bean.getId() + "", bean.getIscollect() + "");
					} else {
						Toast.makeText(NewsProjectActivity_news_zzt_new.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
					}



				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(NewsProjectActivity_news_zzt_new.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
			}
		});
	}


	/**
	 * Back closes the screen and returns true for the down event. Other keys return false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Reloads the login user on every resume so changes made in other screens are picked up, and
	 * pairs with onPause for Umeng session statistics.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		sharedPreferences = SPUtils.get(context);
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
