/*
 * Shows one topic page: it loads the topic named by the "id" intent extra, fills a list header
 * with a background image, title, summary and a strip of sub-topic name tags, and flattens every
 * sub-topic's child news into one list rendered by ZtAdapter. onCreate must build the views in
 * initTitleBar before getDate starts the request, because the success callback writes into the
 * header views and both adapters. mHandler runs two deferred UI steps: message 1 waits for the tag
 * strip to be measured and caps its height, and message 0, sent on a tag tap, scrolls to that
 * sub-topic's first item. Share reads the TopicInfo that the load stores in news.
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
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import com.loopj.android.http.RequestParams;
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
 * Acts as its own click listener for the title bar, share icons and summary toggle, and as a
 * global layout listener on the summary text.
 */
public class NewsProjectActivity_ztChild extends Activity implements OnClickListener,
		OnGlobalLayoutListener {
	private Context context;
	private Userinfo userinfo;
	private int totalPage;
	private int ISNEWS;
	private int ISWIFI;
	private PullToRefreshListView lv;
	private ImageView iv_wytw_share;
	private RelativeLayout top_blck;
	private RelativeLayout top_collect;
	private RelativeLayout top_img;
	ImageView iv_collect;
	private int page;
	private boolean isFromMain;
	NewsTopAdapter mAdapter;
	private SharedPreferences sharedPreferences;
	Typeface regular;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions listoptions;
	/**
	 * True while the summary is collapsed to 4 lines; onClick flips it together with the tv_out
	 * label.
	 */
	boolean flag = true;
	private String[] nodate = new String[] { "小编正在努力编辑中..." };
	private NoDateAdapter noAapter;
	/**
	 * Read from the launching intent in onCreate and again in getDate, and sent as the newsid
	 * query parameter.
	 */
	private int id;
	private boolean IScollect = false;
	ZtAdapter ztAdapter;
	private ListView list;

	TextView tv_context;
	TextView tv_out;

	RelativeLayout linearLayout;
	ImageView iv_zk;
	List<NewsTop> newsList;
	List<NewsTop> listpage;
	/**
	 * Parsed response; stays null until the first successful load, and message 0 of mHandler reads
	 * it.
	 */
	Ztbean ztbean;
	FlowTagLayout_news flowTagLayout;

	/**
	 * 0 means the tag area is capped at 340 px, 1 means it wraps its content; iv_zk's click
	 * listener toggles it.
	 */
	int iszk = 0;
	private TagAdapter tagAdapter;
	/**
	 * Sub-topic names shown as tags; it starts empty and initzt replaces it, in the same order as
	 * the sub-topics.
	 */
	private List<String> searchHistory;

	private View topView;
	private ImageView iv_bg;
	TextView tv_title;
	/**
	 * Position of the last tapped tag, which equals the sub-topic index because tags are added in
	 * sub-topic order.
	 */
	int chicknum = 0;

	/**
	 * Runs on the main thread; msg.what 0 scrolls to a sub-topic and msg.what 1 sizes the tag
	 * area.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Sums the child counts of every sub-topic before the tapped one. Example:
				// sub-topics with 3 and 2 children and a tap on tag 2 give num 5.
				int num = 0;
				for (int i = 0; i < chicknum; i++){
					if (ztbean.getTopicNewsList() != null&&ztbean.getTopicNewsList().get(i) != null) {
						num += ztbean.getTopicNewsList().get(i).getChildrenNewsList().size();
					}
				}
				ToastTools.showShort(NewsProjectActivity_ztChild.this, "数量" + num);
				// The +1 skips the header view added in initTopView, so with num 5 the list
				// scrolls to position 6, the first row of the third sub-topic.
				list.smoothScrollToPosition(num + 1);
			}else if (msg.what == 1) {
				
				// A height of 0 means the strip has not been laid out with tags yet, so the check
				// is retried every 500 ms until it has a size.
				if (flowTagLayout.getHeight() == 0) {
					mHandler.sendEmptyMessageDelayed(1, 500);
				}else{
					linearLayout.setVisibility(View.VISIBLE);
					// getHeight returns pixels, so the 340 limit below is a pixel height. Example:
					// 500 is capped to 340 with iv_zk shown; 200 wraps and hides iv_zk.
					int dp2px = flowTagLayout.getHeight();
					if (dp2px  < 340) {
						// The cast requires ll_liu's parent in the header layout to be a
						// LinearLayout; any other parent makes it throw ClassCastException.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
						layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						linearLayout.setLayoutParams(layoutParams);
						iv_zk.setVisibility(View.GONE);
					}else {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
						layoutParams.height = 340;
						linearLayout.setLayoutParams(layoutParams);
						iv_zk.setVisibility(View.VISIBLE);
					}
				}
			}
		}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_project);
		// The launching intent must carry an extras bundle; getInt returns 0 when the "id" key is
		// absent.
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
	 * Asks for light status bar icons and layout behind the status bar, then on KitKat and later
	 * makes the bar translucent and tints it with the given color resource.
	 */
	private void TabColor(int color) {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);// 通知栏所需颜色
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes; the change
	 * applies only once setAttributes writes them back.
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
	 * Loads the cached login JSON from preferences; a blank value leaves userinfo unchanged, which
	 * is null on first entry.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
		}
	}

	private void initTitleBar() {
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		lv = (PullToRefreshListView) findViewById(R.id.mListView);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		lv.setMode(PullToRefreshBase.Mode.DISABLED); // disable pull to refresh
		top_blck.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_wytw_share.setOnClickListener(this);

		// The header and the adapter go on the inner ListView, not on the pull-to-refresh wrapper.
		list = lv.getRefreshableView();
		ztAdapter = new ZtAdapter();
		list.setAdapter(ztAdapter);
		initTopView();
		Refresh();
	}

	/**
	 * Builds the list header; it must run before initzt's success callback, which writes iv_bg,
	 * tv_title, tv_context and the tag adapter.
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

		// The header becomes list position 0, which is why message 0 adds 1 to the row count.
		list.addHeaderView(topView);

		// The summary's line count is only known after layout, so onGlobalLayout decides whether
		// tv_out is shown.
		tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);
		tv_out.setOnClickListener(this);

		tagAdapter = new TagAdapter(this);

		flowTagLayout.setImageView(iv_zk);
		flowTagLayout.setTagCheckedMode(0);

		flowTagLayout.setAdapter(tagAdapter);
		// searchHistory is still empty here; initzt fills the tags once the topic arrives.
		tagAdapter.onlyAddAll(searchHistory);

		// Toggles the tag area between wrap content and the same 340 px cap that message 1
		// applies.
		iv_zk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iszk == 0) {
					iszk = 1;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout
							.getLayoutParams();
					layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					linearLayout.setLayoutParams(layoutParams);

				} else {
					iszk = 0;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout
							.getLayoutParams();
					layoutParams.height = 340;
					linearLayout.setLayoutParams(layoutParams);
				}
			}
		});

		// First attempt to measure the tag strip; message 1 keeps re-posting itself until the
		// height is nonzero.
		mHandler.sendEmptyMessageDelayed(1, 500);

		flowTagLayout.setOnTagClickListener(new OnTagClickListener_news() {
			@Override
			public void onItemClick(FlowTagLayout_news parent, View view,int position) {
				String str = (String) parent.getAdapter().getView(position, null, null)
						.getTag();
				// Only the position is used; message 0 turns it into a scroll target.
				chicknum = position;
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Plain string adapter for the tag strip. getView inflates a new view on each call and stores
	 * the text as the view's tag.
	 */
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
			View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new,
					null);
			TextView mTextView = (TextView) view.findViewById(R.id.tv_tag);
			String data = mDataList.get(position);

			mTextView.setText(data);
			view.setTag(data);
			return view;
		}

		/**
		 * Appends to the current tags and refreshes the strip.
		 */
		public void onlyAddAll(List<String> data) {
			mDataList.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * Inserts at the front, so it shifts every existing tag position by one.
		 */
		public void onlyAdd(String content) {
			mDataList.add(0, content);
			notifyDataSetChanged();
		}

		/**
		 * Does not notify the strip; callers must call notifyDataSetChanged themselves.
		 */
		public void clear() {
			mDataList.clear();
		}

		/**
		 * Replaces all tags and notifies once through onlyAddAll.
		 */
		public void clearAndAddAll(List<String> data) {
			mDataList.clear();
			onlyAddAll(data);
		}
	}

	/**
	 * isFromMain defaults to true, so Back returns to MainActivity unless the caller passes false.
	 * ISWIFI records whether Wi-Fi was active when the page opened.
	 */
	private void getDate() {
		id = getIntent().getExtras().getInt("id");
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);

		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}

		initzt(id);
	}

	/**
	 * Posts the shared request parameters to the topic endpoint with newsid appended as a query
	 * parameter. The response handler is created on the main thread, so its callbacks can touch
	 * the views directly.
	 */
	private void initzt(int id2) {
		String url = getString(R.string.getNewTopicNewsList);
		MyTools.getRequestURL(url);
		MyTools.getUniquePsuedoID();
		RequestParams params = HttpUtil.getRequestParams();
		String admin_url = MyTools.getRequestURL(url) + "?newsid=" + id2;
		HttpUtil.post(admin_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String content = new String(responseBody);
				if (StringUtils.isNotBlank(content)) {
					// A blank body or the literal "[]" means no topic, and the page keeps its
					// empty list.
					if (content.equals("[]")) {
					} else {
						ztbean = JSON.parseObject(content, Ztbean.class);
						// Share returns early until this is set.
						news = ztbean.getTopicInfo();
						String topititle = ztbean.getTopicInfo().getTitleimg();
						String topictitle = ztbean.getTopicInfo().getTitle();
						String topiccontent = ztbean.getTopicInfo().getSummary();
						// The list is replaced rather than appended to, so a second load does not
						// duplicate rows.
						childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
						if (topititle != null && StringUtils.isNotBlank(topititle)) {
							// A title image containing "http" anywhere is used as a full URL;
							// otherwise it is appended to the request base URL.
							if (topititle.indexOf("http") != -1) {
								imageLoader.displayImage(topititle, iv_bg,
										listoptions);
							} else {
								String requestURL = MyTools.getAppendString(
										MyTools.getRequestURL(""), topititle);
								imageLoader.displayImage(requestURL, iv_bg,
										listoptions);
							}
						} else {
							iv_bg.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.bg_lunbo));
						}
						if (topictitle != null
								&& StringUtils.isNotBlank(topictitle)) {
							tv_title.setText(topictitle);
						} else {
							tv_title.setText("暂无标题");
						}
						if (topiccontent != null
								&& StringUtils.isNotBlank(topiccontent)) {
							tv_context.setText("          " +topiccontent);
						} else {
							// With no summary the text stays empty, so onGlobalLayout keeps
							// returning early and tv_out keeps its layout visibility.
							tv_context.setVisibility(View.GONE);
						}
						// Flattens sub-topics in order. Index i of getTopicNewsList is paired with
						// index i of getTopicNames for gdid and name, so both lists must match in
						// order and getTopicNames must be at least as long. Example: A with 2
						// children and B with 1 give [A0 first, A1, B0 first].
						for (int i = 0; i < ztbean.getTopicNewsList().size(); i++) {
							for (int j = 0; j < ztbean.getTopicNewsList().get(i)
									.getChildrenNewsList().size(); j++) {
								ChildrenNewsList_new list_new = new ChildrenNewsList_new();
								list_new.setId(ztbean.getTopicNewsList().get(i)
										.getChildrenNewsList().get(j).getId());
								list_new.setNewstype(ztbean.getTopicNewsList()
										.get(i).getChildrenNewsList().get(j)
										.getNewstype());
								list_new.setEdittime(ztbean.getTopicNewsList()
										.get(i).getChildrenNewsList().get(j)
										.getEdittime());
								list_new.setTitle(ztbean.getTopicNewsList()
										.get(i).getChildrenNewsList().get(j)
										.getTitle());
								list_new.setTitleimg(ztbean.getTopicNewsList()
										.get(i).getChildrenNewsList().get(j)
										.getTitleimg());
								list_new.setGdid(ztbean.getTopicNames().get(i)
										.getId());
								list_new.setZztName(ztbean.getTopicNames()
										.get(i).getName());
								if (j == 0) {
									list_new.setIsfirst(1);
								} else {
									list_new.setIsfirst(0);
								}
								childrenNewsList_newslist.add(list_new);
							}
						}

						// Names are added in the same order as the sub-topics, so tag position i
						// scrolls to sub-topic i.
						searchHistory = new ArrayList<String>();
						for (int i = 0; i < ztbean.getTopicNames().size(); i++) {
							searchHistory.add(ztbean.getTopicNames().get(i)
									.getName());
						}
						tagAdapter.clearAndAddAll(searchHistory);
						tagAdapter.notifyDataSetChanged();
						
						ztAdapter.notifyDataSetChanged();
					}
				}
			}

			// A failed request shows nothing and leaves the page as it was.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Flat row list shared by initzt, which replaces it on each successful load, and ZtAdapter,
	 * which reads it on every call.
	 */
	List<ChildrenNewsList_new> childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();

	/**
	 * Renders one row per child news item and shows a sub-topic header on the first row of each
	 * sub-topic.
	 */
	class ZtAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		List<NewsTop> newsList;
		int type;
		private PopupWindow popupWindow;
		private List<String> mSections;
		private List<Integer> mPositions;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;

		public ZtAdapter() {
			this.inflater = LayoutInflater.from(NewsProjectActivity_ztChild.this);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return childrenNewsList_newslist == null ? 0
					: childrenNewsList_newslist.size();
		}

		@Override
		public ChildrenNewsList_new getItem(int position) {
			// Returns null when the list is empty; otherwise the position must be in range.
			if (childrenNewsList_newslist == null
					|| childrenNewsList_newslist.size() == 0) {
				return null;
			} else
				return childrenNewsList_newslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder, so each value set here must be set again for every
		 * row, or a row keeps the previous row's state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_zt, null);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.tv_zttitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_zzt = (TextView) convertView.findViewById(R.id.tv_zzt);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rl_gd = (RelativeLayout) convertView
						.findViewById(R.id.rl_gd);
				holder.tv_ztname = (TextView) convertView
						.findViewById(R.id.tv_ztname);
				holder.tv_ztgd = (TextView) convertView.findViewById(R.id.tv_ztgd);
				holder.iv_type = (ImageView) convertView
						.findViewById(R.id.iv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_ztname.setTypeface(regular);
			holder.tv_ztgd.setTypeface(regular);
			// Uses the same rule as the header image: a URL containing "http" is used as-is,
			// otherwise it is appended to the request base URL.
			String text = childrenNewsList_newslist.get(position).getTitleimg();
			if (text != null && StringUtils.isNotBlank(text)) {
				if (text.indexOf("http") != -1) {
					imageLoader.displayImage(text, holder.iv_photo,
							listoptions);
				} else {
					String requestURL = MyTools.getAppendString(
							MyTools.getRequestURL(""), text);
					imageLoader.displayImage(requestURL, holder.iv_photo,
							listoptions);
				}
			} else {
				holder.iv_photo.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.bg_lunbo));
			}

			holder.tv_zttitle.setText(childrenNewsList_newslist.get(position)
					.getTitle());
			// Isfirst is 1 only on a sub-topic's first child, so the header appears once per
			// sub-topic, and both branches reset it for recycled rows.
			if (childrenNewsList_newslist.get(position).getIsfirst() == 1) {
				holder.rl_gd.setVisibility(View.VISIBLE);
			} else {
				holder.rl_gd.setVisibility(View.GONE);
			}
			String date = DateTools
					.getTimeBefore(childrenNewsList_newslist.get(position)
							.getEdittime());

			holder.tv_date.setText(date);
			holder.tv_ztname.setText(childrenNewsList_newslist.get(position)
					.getZztName());
			holder.tv_ztgd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The news type picks the badge: types 2, 4 and 7 share one image, 1, 3 and any
			// unlisted type hide it, and 6 leaves the view unchanged.
			switch (childrenNewsList_newslist.get(position).getNewstype()) {
			case 1:
				holder.iv_type.setVisibility(View.GONE);
				break;
			case 2:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.tujix));
				break;
			case 3:
				holder.iv_type.setVisibility(View.GONE);
				break;
			case 4:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.tujix));
				break;
			case 5:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.lianjie));
				break;
			case 6:
				break;
			case 7:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.tujix));
				break;
			case 8:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_list_zb));
				break;
			case 9:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_list_tw));
				break;
			case 10:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_list_hd));
				break;
			case 12:
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_list_dsp));
				break;

			default:
				holder.iv_type.setVisibility(View.GONE);
				break;
			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv_photo;
			TextView tv_zttitle;
			TextView tv_zzt;
			TextView tv_date;
			RelativeLayout rl_gd;
			TextView tv_ztgd;
			TextView tv_ztname;
			ImageView iv_type;
		}

	}

	@Override
	public void onClick(View v) {
		// Back returns to MainActivity when needed and closes the page. tv_out toggles the
		// summary, and both share views open the same share panel.
		switch (v.getId()) {
		case R.id.iv_wytw_share:
			Share();
			break;
		case R.id.top_blck:
			startMain();
			finish();
			break;
		case R.id.tv_out:
			if (flag) {
				// 20 lines caps the expanded summary. 4 matches the threshold in onGlobalLayout,
				// so tv_out only appears when collapsing would hide text.
				tv_context.setMaxLines(20);
				tv_out.setText("收起");
				flag = false;
			} else {
				tv_context.setMaxLines(4);
				tv_out.setText("展开");
				flag = true;
			}
			break;
		case R.id.top_img:
			Share();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed once the summary text is present so the check runs once; later
		// text changes do not update tv_out.
		if (tv_context.getText().length() == 0) {
			return;
		}
		tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// 4 is the collapsed line limit used by onClick.
		if (tv_context.getLineCount() > 4) {
			tv_out.setVisibility(View.VISIBLE);
		} else {
			tv_out.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the share outcome to the user with a toast; errors are also logged with the
	 * throwable's message.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_ztChild.this, "分享成功",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsProjectActivity_ztChild.this,
					"分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("失败", "失败" + t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsProjectActivity_ztChild.this, "取消分享",
					Toast.LENGTH_LONG).show();
		}
	};

	private void Refresh() {

	}

	private TopicInfo news;

	private void Share() {
		// news is the topic that initzt loaded; until then there is nothing to share.
		if (news == null) {
			return;
		}
		String text = news.getSummary();
		String topictitle = news.getTitle();
		String topititle = news.getTitleimg();
		String url;
		StringBuffer infos = MyTools.getStringBuffer();

		String title = news.getTitle();
		String imageUrl;
		if (news.getTitleimg().indexOf("http") != -1) {
			imageUrl = news.getTitleimg();
		} else {
			imageUrl = MyTools.getRequestURL(news.getTitleimg());
		}
		// The share link is the request base URL plus the share-detail path and the topic id.
		// Example: id 42 ends with "?newsid=42".
		url = infos.append(MyTools.getRequestURL(""))
				.append("/app/news/shareNewsDetail?newsid=").append(news.getId())
				.toString();
		if (null != url && url.trim().length() > 0) {
		} else {
		}

		if (null != title && title.trim().length() > 0) {
		} else {
		}
		UMWeb web = ShareUmWeb.get(this, url, title, news.getTitleimg());
		// Opens the share panel with four targets and reports the outcome to shareListener.
		new ShareAction(NewsProjectActivity_ztChild.this).withMedia(web)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(shareListener).open();
	}

	/**
	 * On Back, startMain runs first, then the page finishes and the key is consumed. Other keys
	 * return false so default handling runs.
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
	 * Resumes the analytics session and reloads the cached user, so a login made on another screen
	 * is picked up when this page returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");

		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics session is closed.
		MobclickAgent.onPause(this);
	}

	/**
	 * REORDER_TO_FRONT brings an existing MainActivity to the front instead of creating a new one.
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
	 * density 2.0 gives 20.
	 */
	public int dp2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
				.getDisplayMetrics());
	}

}
