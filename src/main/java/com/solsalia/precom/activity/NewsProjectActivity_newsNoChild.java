/*
 * Shows one topic page: a header with cover image, title, a collapsible summary and a row of
 * group-name tags, above one list that holds the articles of every group in order. onCreate reads
 * the topic id from the intent and builds the list and header through initTitleBar and
 * initTopView. getDate then calls initzt, whose success callback fills the header, flattens the
 * groups into childrenNewsList_newslist and refreshes both adapters. mHandler and ZtAdapter read
 * the shared fields ztbean and childrenNewsList_newslist: tapping a tag scrolls to that group's
 * first row, and a polling message sizes the tag area once it has been laid out. The title bar
 * opens a share panel for the loaded topic, and leaving can bring MainActivity back to the front.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.zt.bean.ChildrenNewsList_new;
import com.solsalia.precom.activity.zt.bean.TopicInfo;
import com.solsalia.precom.activity.zt.bean.Ztbean;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener_news;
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
 * Takes clicks from the title bar and header views, and acts as the one-shot global layout
 * listener that decides whether the summary's expand link is shown.
 */
@SuppressWarnings("deprecation")
public class NewsProjectActivity_newsNoChild extends Activity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	private Context context;
	private ImageView iv_bg;
	private ImageView iv_wytw_share;
	TextView tv_title;
	TextView tv_context;
	FlowTagLayout_news flowTagLayout;
	private ListView list;
	RelativeLayout linearLayout;
	ImageView iv_zk;
	// flow layout tag adapter
	private TagAdapter tagAdapter;
	/**
	 * Topic id taken from the intent extra "id" and sent to the server as the newsid query
	 * parameter.
	 */
	private int id;
	TextView tv_out;
	private View topView;
	private SharedPreferences sharedPreferences;
	private RelativeLayout top_blck;
	ZtAdapter ztAdapter;
	Ztbean ztbean;
	private Userinfo userinfo;
	private RelativeLayout top_collect;
	private RelativeLayout top_img;
	private PullToRefreshListView lv;
	List<NewsTop> listpage;
	private int totalPage;
	private int page;
	private NoDateAdapter noAapter;
	private int ISWIFI;
	private int ISNEWS;
	NewsTopAdapter mAdapter;
	List<NewsTop> newsList;
	private TopicInfo news;
	/**
	 * Defaults to true when the extra is absent; when true, leaving this page starts MainActivity.
	 */
	private boolean isFromMain;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True while the summary is collapsed to 4 lines; the tv_out click flips it.
	 */
	boolean flag = true;
	private String[] nodate = { "小编正在努力编辑中..." };
	private boolean IScollect = false;
	ImageView iv_collect;
	/**
	 * 0 while the tag area is held at 340 pixels and 1 while it wraps its content; only the iv_zk
	 * click changes it.
	 */
	int iszk = 0;
	// 数据源
	private List<String> searchHistory;
	Typeface regular;
	/**
	 * Index of the last tapped tag; it is set before message 0 is sent and read when that message
	 * is handled.
	 */
	int chicknum = 0;
	/**
	 * Message 0 scrolls the list to the tapped group; message 1 sizes the tag area once the flow
	 * layout has a height.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Tags exist only after initzt has parsed ztbean, so ztbean is set by the time a tag
			// can be tapped.
			if (msg.what == 0) {
				int cmNum = 0;
				// The loop adds up the child counts of the groups before the tapped one, so cmNum
				// is the adapter position of the first row of the tapped group.
				for (int i = 0; i < chicknum; i++) {
					if (ztbean.getTopicNewsList() != null
							&& ztbean.getTopicNewsList().get(i) != null) {
						cmNum = cmNum
								+ ztbean.getTopicNewsList().get(i)
										.getChildrenNewsList().size();
					}
				}
				ToastTools.showShort(NewsProjectActivity_newsNoChild.this,
						"数量" + cmNum);
				// Adds 1 because the header view occupies adapter position 0. Example: group sizes
				// 3 and 2 and a tap on tag 2 give cmNum 5, and position 6 is the first row of the
				// third group.
				list.smoothScrollToPosition(cmNum + 1);
			} else if (msg.what == 1) {
				// A height of 0 means the tags are not laid out yet, so this message re-posts
				// itself every 500 ms until the height is nonzero.
				if (flowTagLayout.getHeight() == 0) {
					mHandler.sendEmptyMessageDelayed(1, 500);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
					// 340 is in raw pixels. A shorter tag area wraps its content and hides the
					// expand icon; a taller one is clipped to 340 and shows it. The cast requires
					// ll_liu's parent to be a LinearLayout.
					if (flowTagLayout.getHeight() < 340) {
						LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) linearLayout
								.getLayoutParams();
						layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						linearLayout.setLayoutParams(layoutParams1);
						iv_zk.setVisibility(View.GONE);

					} else {
						LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) linearLayout
								.getLayoutParams();
						layoutParams1.height = 340;
						linearLayout.setLayoutParams(layoutParams1);
						iv_zk.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
	List<ChildrenNewsList_new> childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
	DisplayImageOptions listoptions;

	/**
	 * The intent must carry extras with an int "id". The order matters: context is set before
	 * getUser_2 reads preferences, and both adapters exist before getDate starts the request whose
	 * callback uses them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_project);
		id = getIntent().getExtras().getInt("id");
		searchHistory = new ArrayList<String>();
		context = this;
		listoptions = Options.getListOptions();
		getUser_2();
		initTitleBar();
		getDate();
		TabColor(MC.titleColor);
	}

	/**
	 * S is a color resource id for the status bar tint. The light-status-bar flag asks for dark
	 * icons, and the tint is applied only on KitKat and later.
	 */
	private void TabColor(int S) {
		View decorView = getWindow().getDecorView();
		decorView
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);// 显示状态
			tintManager.setStatusBarTintResource(S);
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; the change takes effect
	 * only when the attributes are written back.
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
	 * Parses the saved login JSON stored under "loginUser"; a blank value leaves userinfo as it
	 * was. onResume repeats this so a login made elsewhere is picked up.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginuser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginuser)) {
			userinfo = JSON.parseObject(loginuser, Userinfo.class);
		}
	}

	/**
	 * Pull-to-refresh is disabled, so the view acts as a plain list. list has to be set before
	 * initTopView, because the header is added to it.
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
		list = lv.getRefreshableView();
		ztAdapter = new ZtAdapter();
		list.setAdapter(ztAdapter);
		initTopView();
		Refresh();

	}

	/**
	 * The header is inflated without a parent and added to the list as a header view, so it
	 * scrolls together with the article rows.
	 */
	private void initTopView() {
		topView = LayoutInflater.from(context).inflate(
				R.layout.news_project_top_xin, null);
		iv_bg = (ImageView) topView.findViewById(R.id.iv_news_bg);
		tv_title = (TextView) topView.findViewById(R.id.tv_title);
		linearLayout = (RelativeLayout) topView.findViewById(R.id.ll_liu);

		iv_zk = (ImageView) topView.findViewById(R.id.iv_zk);
		tv_title.setTypeface(regular);
		tv_context = (TextView) topView.findViewById(R.id.tv_context);
		tv_out = (TextView) topView.findViewById(R.id.tv_out);
		flowTagLayout = (FlowTagLayout_news) topView
				.findViewById(R.id.flowTagLayout);
		list.addHeaderView(topView);
		// The listener removes itself on its first call in onGlobalLayout and is added again when
		// the summary is set, so the line count is checked once the summary is laid out.
		tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);

		tv_out.setOnClickListener(this);
		tagAdapter = new TagAdapter(this);
		flowTagLayout.setImageView(iv_zk);
		// 设置是否支持多选标签 0：单选标签 1：多选标签
		flowTagLayout.setTagCheckedMode(0);

		// 设置适配器
		flowTagLayout.setAdapter(tagAdapter);

		// 绑定数据
		tagAdapter.onlyAddAll(searchHistory);

		// The first tap expands the tag area to its full height, because iszk starts at 0; the
		// next tap clips it back to 340 pixels.
		iv_zk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iszk == 0) {
					iszk = 1;
					LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) linearLayout
							.getLayoutParams();
					layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					linearLayout.setLayoutParams(layoutParams1);
				} else {
					iszk = 0;
					LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) linearLayout
							.getLayoutParams();
					layoutParams1.height = 340;
					linearLayout.setLayoutParams(layoutParams1);
				}
			}
		});
		// Starts the message-1 polling that sizes the tag area after layout.
		mHandler.sendEmptyMessageDelayed(1, 500);

		flowTagLayout.setOnTagClickListener(new OnTagClickListener_news() {
			@Override
			public void onItemClick(FlowTagLayout_news parent, View view,
					int position) {
				String string = (String) parent.getAdapter()
						.getView(position, null, null).getTag();
				// chicknum is stored before message 0 is sent; the handler reads it later, when
				// that message is processed.
				chicknum = position;
				mHandler.sendEmptyMessage(0);

			}
		});
	}

	/**
	 * Reads the id again together with isFromMain. ISWIFI records as 1 or 0 whether Wi-Fi was
	 * active when the page loaded.
	 */
	private void getDate() {
		id = getIntent().getExtras().getInt("id");
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;// 是WIFI
		} else {
			ISWIFI = 0;// 不是WIFI
		}
		initzt(id);
	}

	/**
	 * Posts the topic id as the newsid query parameter. A non-blank response other than "[]" is
	 * parsed into ztbean, and both the header and the list are built from it.
	 */
	private void initzt(int id) {
		String userservlet = MyTools.getRequestURL(getString(R.string.getNewTopicNewsList));
		String macId = MyTools.getUniquePsuedoID();
		HttpUtil.post(userservlet + "?newsid=" + id, HttpUtil.getRequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						// new String(byte[]) decodes the response with the platform default
						// charset.
						String param = new String(responseBody);
						if (StringUtils.isNotBlank(param)) {
							// A blank body or "[]" means no data, so the header and list stay as
							// they were first laid out.
							if (!param.equals("[]")) {
								ztbean = JSON.parseObject(param, Ztbean.class);
								news = ztbean.getTopicInfo();
								String titleimg = ztbean.getTopicInfo()
										.getTitleimg();
								String title = ztbean.getTopicInfo()
										.getTitle();
								String summary = ztbean.getTopicInfo()
										.getSummary();

								// ZtAdapter reads this field on every call, so giving it a new
								// list followed by notifyDataSetChanged is enough to refresh the
								// rows.
								childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
								// 加载组头部图片
								if (titleimg != null
										&& StringUtils.isNotBlank(titleimg)) {
									// A path that contains "http" anywhere is loaded as a full
									// URL; any other path is appended to the server base URL.
									if (titleimg.indexOf("http") != -1) {
										imageLoader.displayImage(titleimg,
												iv_bg, listoptions);
									} else {
										imageLoader
												.displayImage(
														MyTools.getAppendString(
																MyTools.getRequestURL(""),
																titleimg), iv_bg,
														listoptions);
									}
								} else {
									iv_bg.setImageDrawable(context
											.getResources().getDrawable(
													R.drawable.bg_lunbo));
								}
								if (title != null && StringUtils.isNotBlank(title)) {
									tv_title.setText(title);
								} else {
									tv_title.setText("暂无标题");
								}
								if (summary != null && StringUtils.isNotBlank(summary)) {
									// The leading spaces indent the first line. The layout
									// listener is registered again so that onGlobalLayout counts
									// the lines of the new text.
									tv_context.setText("          " + summary);
									tv_context.getViewTreeObserver().addOnGlobalLayoutListener(NewsProjectActivity_newsNoChild.this);
								} else {
									tv_context.setVisibility(View.GONE);
								}
								

								// Flattens group i's children into rows and pairs each row with
								// getTopicNames().get(i) by index, so both lists must be in the
								// same order and of matching length. Example: groups of sizes 2
								// and 1 give rows A0 (isfirst 1), A1 (0) and B0 (1).
								for (int i = 0; i < ztbean.getTopicNewsList()
										.size(); i++) {
									for (int j = 0; j < ztbean
											.getTopicNewsList().get(i)
											.getChildrenNewsList().size(); j++) {
										ChildrenNewsList_new item = new ChildrenNewsList_new();
										item.setId(ztbean.getTopicNewsList()
												.get(i).getChildrenNewsList()
												.get(j).getId());
										item.setNewstype(ztbean
												.getTopicNewsList().get(i)
												.getChildrenNewsList().get(j)
												.getNewstype());
										item.setEdittime(ztbean
												.getTopicNewsList().get(i)
												.getChildrenNewsList().get(j)
												.getEdittime());
										item.setTitle(ztbean.getTopicNewsList()
												.get(i).getChildrenNewsList()
												.get(j).getTitle());
										item.setTitleimg(ztbean
												.getTopicNewsList().get(i)
												.getChildrenNewsList().get(j)
												.getTitleimg());
										item.setGdid(ztbean.getTopicNames()
												.get(i).getId());
										item.setZztName(ztbean.getTopicNames()
												.get(i).getName());

										// isfirst marks the first row of each group, the only row
										// that shows the group name bar.
										if (j == 0) {
											item.setIsfirst(1);
										} else {
											item.setIsfirst(0);
										}
										childrenNewsList_newslist.add(item);
									}
								}
								// The tag names are built in the same order as the groups, which
								// is what lets message 0 turn a tag position into a row offset.
								searchHistory = new ArrayList<String>();
								for (int i = 0; i < ztbean.getTopicNames()
										.size(); i++) {
									searchHistory.add(ztbean.getTopicNames()
											.get(i).getName());
								}
								// clearAndAddAll already notifies the tag adapter; the article
								// list adapter is refreshed separately after it.
								tagAdapter.clearAndAddAll(searchHistory);
								tagAdapter.notifyDataSetChanged();
								ztAdapter.notifyDataSetChanged();
							}
						}
					}

					// On failure nothing is shown or retried, so the list stays empty and the
					// header keeps its layout defaults.
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {

					}
				});
	}

	/**
	 * Both the share icon and top_img open the share panel. top_blck first returns to MainActivity
	 * when isFromMain is true, then finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wytw_share:
			Share();
			break;
		case R.id.top_blck:
			startMain();
			finish();
			break;
		case R.id.top_img:
			Share();
			break;
		case R.id.tv_out:
			// Switches the summary between 20 and 4 visible lines and swaps the link text to
			// match.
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
	 * Removes itself first so it runs once per registration. Text longer than 4 lines shows the
	 * expand link; shorter text hides it.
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
	 * Builds the share link from the server base URL and the topic id, wraps it in a UMWeb through
	 * ShareUmWeb, and opens a share panel for four platforms whose results go to shareListener.
	 */
	private void Share() {
		// news is the topic that initzt loaded; until then there is nothing to share.
		if (news == null) {
			return;
		}
		String summary = news.getSummary();
		String title = news.getTitle();
		String titleimg = news.getTitleimg();
		StringBuffer s = MyTools.getStringBuffer();
		String thumb = title;
		if (news.getTitleimg().indexOf("http") != -1) {
			thumb = news.getTitleimg();
		} else {
			thumb = MyTools.getRequestURL(news.getTitleimg());
		}
		// Example: with the base URL B and topic id 42, the link is B +
		// "/app/news/shareNewsDetail?newsid=42".
		String NewsListUrl = s.append(MyTools.getRequestURL(""))
				.append("/app/news/shareNewsDetail?newsid=")
				.append(news.getId()).toString();
		if (NewsListUrl != null && NewsListUrl.trim().length() != 0) {
		}
		if (title != null && title.trim().length() != 0) {
		}
		UMWeb web = ShareUmWeb.get(this, NewsListUrl, title,
				news.getTitleimg());
		ShareAction shareAction = new ShareAction(this).withMedia(web).setDisplayList(
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener);

		shareAction.open();
	}

	/**
	 * Reports each share outcome with a long toast; errors also log the throwable's message.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_newsNoChild.this, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsProjectActivity_newsNoChild.this, "分享失败"+t.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("失败","失败"+t.getMessage());

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_newsNoChild.this, "取消分享", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Shows one row per flattened article. Because it reads childrenNewsList_newslist on every
	 * call, it always reflects the most recent list assigned by initzt.
	 */
	class ZtAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;
		List<NewsTop> newsList;
		int type;

		public ZtAdapter() {
			inflater = LayoutInflater.from(NewsProjectActivity_newsNoChild.this);
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is null, so the list can be drawn before any data arrives.
			return childrenNewsList_newslist == null ? 0
					: childrenNewsList_newslist.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ChildrenNewsList_new getItem(int position) {
			// Returns null for an empty or null list; a position out of range throws as List.get
			// does.
			if (childrenNewsList_newslist == null
					|| childrenNewsList_newslist.size() == 0) {
				return null;
			}
			return childrenNewsList_newslist.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row view is inflated only when no recycled view is available, and its child views
			// are cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_zt, null);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.tv_zttitle = (TextView) convertView
						.findViewById(R.id.tv_title);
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
			// The row image follows the same rule as the header cover: a full URL, a path appended
			// to the server base, or the bg_lunbo drawable when the path is blank.
			String titleimg = childrenNewsList_newslist.get(position).getTitleimg();
			if (titleimg != null && StringUtils.isNotBlank(titleimg)) {
				if (titleimg.indexOf("http") != -1) {
					imageLoader.displayImage(titleimg, holder.iv_photo, listoptions);
				} else {
					imageLoader.displayImage(MyTools.getAppendString(MyTools.getRequestURL(""), titleimg), holder.iv_photo,listoptions);
				}
			} else {
				holder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
			}
			holder.tv_zttitle.setText(childrenNewsList_newslist.get(position).getTitle());
			// The group name bar is shown or hidden on every bind, because a recycled view may
			// still carry the other state.
			if (childrenNewsList_newslist.get(position).getIsfirst() == 1) {
				holder.rl_gd.setVisibility(View.VISIBLE);
			} else {
				holder.rl_gd.setVisibility(View.GONE);
			}
			holder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist.get(position).getEdittime()));
			holder.tv_ztname.setText(childrenNewsList_newslist.get(position).getZztName());
			holder.tv_ztgd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// iv_type is made visible first because rows are recycled; types without an icon
			// hide it again below.
			holder.iv_type.setVisibility(View.VISIBLE);
			// Chooses the type icon: 2, 4 and 7 use tujix, 5 uses lianjie, 8 ic_list_zb, 9
			// ic_list_tw, 10 ic_list_hd and 12 ic_list_dsp; 1, 3, 6 and all other values hide the
			// icon.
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
				holder.iv_type.setVisibility(View.GONE);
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
		 * Caches a row's child views so each bind skips findViewById.
		 */
		class ViewHolder {
			ImageView iv_photo;
			TextView tv_zzt;
			ImageView iv_type;
			TextView tv_date;
			TextView tv_zttitle;
			RelativeLayout rl_gd;
			TextView tv_ztname;
			TextView tv_ztgd;
		}

		private List<String> mSections;
		private List<Integer> mPositions;

		private PopupWindow popupWindow;

	}

	// flow layout adapter
	class TagAdapter extends BaseAdapter {
		private final List<String> mDataList;
		private final Context mContext;

		public TagAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tagView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new, null);
			TextView txtItem = (TextView) tagView.findViewById(R.id.tv_tag);
			String data = mDataList.get(position);
			txtItem.setText(data);

			tagView.setTag(data);
			return tagView;
		}

		/**
		 * Appends the strings and notifies once. onlyAdd inserts at the front, clear empties the
		 * list without notifying, and clearAndAddAll replaces everything and notifies through
		 * onlyAddAll.
		 */
		public void onlyAddAll(List<String> datas) {
			mDataList.addAll(datas);
			notifyDataSetChanged();
		}

		public void onlyAdd(String data) {
			mDataList.add(0, data);
			notifyDataSetChanged();
		}

		public void clear() {
			mDataList.clear();
		}

		public void clearAndAddAll(List<String> datas) {
			mDataList.clear();
			onlyAddAll(datas);
		}
	}

	/**
	 * For back, returns to MainActivity when isFromMain is true and finishes; a back event with
	 * ACTION_DOWN is consumed. Other keys return false, so this method does not consume them.
	 */
	@Override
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

	/**
	 * Resumes the analytics session and reloads the logged-in user, in case it changed while the
	 * page was in the background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		sharedPreferences = SPUtils.get(context);
		String loginuser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginuser)) {
			userinfo = JSON.parseObject(loginuser, Userinfo.class);
		}
	}

	/**
	 * Pairs with MobclickAgent.onResume so the analytics session is closed when the page leaves
	 * the foreground.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity in the task to the front
	 * instead of starting a new one.
	 */
	private void startMain() {
		if (isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result. Example: 10 dp at
	 * density 2.0 gives 20 px.
	 */
	public int dp2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
				.getDisplayMetrics());
	}

	private void Refresh() {
	}
}
