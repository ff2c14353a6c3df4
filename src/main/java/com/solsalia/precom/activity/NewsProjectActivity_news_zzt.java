/*
 * Shows the news items of one topic in a list and opens the matching screen when an item is
 * tapped. onCreate reads the logged-in user from shared preferences, binds the title bar and list,
 * then posts the topic id from the intent. The response replaces childrenNewsList_newslist, which
 * ZtAdapter renders and the item listener reads. A tap turns the row into a NewsTop, sends Umeng
 * and in-house click events, and routes by isnews, adtype, newstype and showType to a detail,
 * photo, link, live or video screen. Live and video items need extra lookups, which write the
 * shared fields path, pathType, fm and mid before the player starts.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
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

public class NewsProjectActivity_news_zzt extends Activity implements
		View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener {
		/**
		 * Created in initTitleBar and refreshed from initzt's callback; it reads
		 * childrenNewsList_newslist rather than a list of its own.
		 */
		ZtAdapter ztAdapter;
		List<NewsTop> newsList;
		NewsTop detailNews;
		private Context context;
		FlowTagLayout_news flowTagLayout;
		TextView tv_context;
		TextView tv_out;
		TextView tv_title;
		private int page;
		private int totalPage;
		private TagAdapter tagAdapter;
		private String titleName;
		private int id;
		/**
		 * Read from the intent in getDate, with a default of true when the extra is absent.
		 */
		private boolean isFromMain;
		/**
		 * Set in getDate to 1 when MyTools reports Wi-Fi active and to 0 otherwise.
		 */
		private int ISWIFI;
		/**
		 * Set by the item listener to 1 for items whose isnews is "no" and to 0 for the rest, then
		 * passed to PhtotActivity as the "IsNews" extra.
		 */
		private int ISNEWS;
		private ImageView iv_wytw_share;
		private NewsTop news;
		private ListView list;
		private View topView;
		ImageView iv_collect;
		/**
		 * Written by both video lookups: path is the URL handed to the player, and fm holds the
		 * capture or screenshot value from the same response.
		 */
		private String path;
		private String fm;
		private RelativeLayout top_blck;
		private RelativeLayout top_collect;
		private RelativeLayout top_img;
		private ImageView iv_bg;
		private SharedPreferences sharedPreferences;
		private Userinfo userinfo;
		Typeface regular;
		private List<String> searchHistory;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Loaded once in onCreate from Options.getListOptions and used for every row image in
		 * ZtAdapter, instead of the adapter's own options field.
		 */
		DisplayImageOptions listoptions;
		List<NewsTop> listpage;
		NewsTopAdapter mAdapter;
		/**
		 * True means the description is collapsed to 4 lines; each tv_out click flips it.
		 */
		boolean flag=true;
		private PullToRefreshListView lv;
		Ztbean ztbean;
		private NoDateAdapter noAapter;
		/**
		 * Set to "live" for rtmp URLs or http URLs containing ".flv", and to "record" for other
		 * http URLs; getShortVideoById starts it at the text "null".
		 */
		String pathType;
		private String [] nodate={"小编正在努力编辑中..."};
		private boolean IScollect = false;
		/**
		 * mid, title and jianjie are overwritten by whichever video lookup finished last, so they
		 * hold the values of the most recent response.
		 */
		String mid = "";
		String title = "";
		String jianjie = "";
		/**
		 * The call order matters: initTitleBar must create ztAdapter and list before getDate
		 * starts the request, because the response callback notifies the adapter and sets the
		 * list's click listener. getUser_2 runs first so userinfo is ready for later taps.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_news_project);
			// 获取从上个Activity传过来的值
			id = this.getIntent().getExtras().getInt("id");
			searchHistory = new ArrayList<String>();
			context = NewsProjectActivity_news_zzt.this;
			listoptions = Options.getListOptions();
			getUser_2();
			initTitleBar();
			getDate();
			TabColor(MC.titleColor);
		}
		/**
		 * Lays the content under the status bar with dark icons, then on API 19 and above makes
		 * the bar translucent and paints it through SystemBarTintManager. The argument must be a
		 * color resource id, since it goes to setStatusBarTintResource.
		 */
		private void TabColor(int color) {  
	        View decorView = getWindow().getDecorView();  
	        //让应用主题内容占用系统状态栏的空间,并使用深色状态栏图标
	        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;  
	        decorView.setSystemUiVisibility(option);  
	        //如果API大于19，才生效
	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
	            setTranslucentStatus(true);
	            SystemBarTintManager tintManager = new SystemBarTintManager(this);
	            tintManager.setStatusBarTintEnabled(true);
	            //设置状态栏底色颜色
	            tintManager.setStatusBarTintResource(color);
	        }
	    }  
		/**
		 * Sets or clears only FLAG_TRANSLUCENT_STATUS with a bit mask, leaving the other window
		 * flags as they were, and writes the params back so the window applies them.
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
		 * Parses the "loginUser" JSON from preferences into userinfo; a blank or missing entry
		 * leaves userinfo unchanged, which is null on the first call.
		 */
		private void getUser_2() {
			sharedPreferences = SPUtils.get(context);
			String userStr = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(userStr)) {
				userinfo = JSON.parseObject(userStr, Userinfo.class);
			}
		}
		/**
		 * Binds the title-bar buttons to onClick, turns pull-to-refresh off and attaches ZtAdapter
		 * to the inner ListView returned by getRefreshableView.
		 */
		private void initTitleBar() {
			top_blck = (RelativeLayout) findViewById(R.id.top_blck);
			top_collect = (RelativeLayout) findViewById(R.id.top_collect);
			top_img = (RelativeLayout) findViewById(R.id.top_img);
			iv_collect = (ImageView) findViewById(R.id.iv_collect);
			lv=(PullToRefreshListView) findViewById(R.id.mListView);
			iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
			lv.setMode(PullToRefreshBase.Mode.DISABLED);
			top_blck.setOnClickListener(this);
			top_collect.setOnClickListener(this);
			top_img.setOnClickListener(this);
			iv_wytw_share.setOnClickListener(this);
			// The share icon starts hidden; top_img, which also calls Share, stays visible.
			iv_wytw_share.setVisibility(View.GONE);
			list=lv.getRefreshableView();
			ztAdapter = new ZtAdapter();
			list.setAdapter(ztAdapter);
		}
		/**
		 * Reads the topic id, title name and isFromMain flag from the intent, records the Wi-Fi
		 * state in ISWIFI, then requests the topic's items for that id.
		 */
		private void getDate() {
			id = this.getIntent().getExtras().getInt("id");
			titleName = this.getIntent().getExtras().getString("titleName");
			isFromMain = this.getIntent().getBooleanExtra("isFromMain", true);
			if (MyTools.isWiFiActive(context)) {
				ISWIFI = 1;
			} else {
				ISWIFI = 0;
			}
			initzt(id);
		}
		/**
		 * Posts topicid to the getMoreNewTopicList endpoint. A non-blank response other than "[]"
		 * is parsed as an array and replaces the list the adapter reads. The click listener is
		 * attached only then, so rows are not clickable before a first successful load. Failures
		 * and empty responses leave the current list, initially empty, as it was.
		 */
		private void initzt(int id2) {
			String url = MyTools.getRequestURL(getString(R.string.getMoreNewTopicList));
			MyTools.getUniquePsuedoID();
			RequestParams params = HttpUtil.getRequestParams();
			params.put("topicid", id2);
			HttpUtil.post(url,params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The body is decoded with the platform default charset.
					String response = new String(responseBody);
					if (StringUtils.isNotBlank(response) && !response.equals("[]")) {
						childrenNewsList_newslist = JSON.parseArray(response,
								ChildrenNewsList_new.class);
						ztAdapter.notifyDataSetChanged();
						list.setOnItemClickListener(ItemClick);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable e) {
				}
			});
		}
		/**
		 * Back finishes the screen; the share icon and top_img both open the share panel; tv_out
		 * toggles the description between 20 and 4 lines and flips flag.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_blck:
				this.finish();
				break;
			case R.id.iv_wytw_share:
				Share();
				break;
			case R.id.top_img:
				Share();
				break;
			case R.id.tv_out:
				if(flag){
					tv_context.setMaxLines(20);
					tv_out.setText("收起");
					flag=false;
				}else{
					tv_context.setMaxLines(4);
					tv_out.setText("展开");
					flag=true;
				}
			}
		}
		/**
		 * Runs once because it unregisters itself first. It then shows tv_out only when tv_context
		 * wraps to more than 4 lines, so 6 lines show it and 3 lines hide it.
		 */
		@Override
		public void onGlobalLayout() {
			tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			if (tv_context.getLineCount()>4) {
				tv_out.setVisibility(View.VISIBLE);
			}else{
				tv_out.setVisibility(View.GONE);
			}
		}
		/**
		 * Receives the Umeng results for the panel opened in Share and reports success, failure
		 * with the error message, or cancel in a long toast; onStart does nothing.
		 */
		private UMShareListener shareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				//分享成功的回调
				Toast.makeText(NewsProjectActivity_news_zzt.this,"分享成功", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				//分享失败的回调
				Toast.makeText(NewsProjectActivity_news_zzt.this,"分享失败"+t.getMessage(), Toast.LENGTH_LONG).show();
				Log.e("失败","失败"+t.getMessage());
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				//分享取消的回调
				Toast.makeText(NewsProjectActivity_news_zzt.this,"取消分享", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onStart(SHARE_MEDIA platform) {
					}
		};
        /**
         * Does nothing while news is null. Otherwise the link is the base request URL plus
         * "/app/news/shareNewsDetail?newsid=" and the news id, so id 42 ends in "newsid=42".
         * ShareUmWeb wraps it with the title and title image, and the panel offers Sina Weibo, QQ,
         * WeChat and WeChat Moments.
         */
        private void Share() {
			if (news == null) {
				return;
			}
			StringBuffer buffer = MyTools.getStringBuffer();
			String title = news.getTitle();
			if (news.getTitleimg().indexOf("http") == -1) {
				MyTools.getRequestURL(news.getTitleimg());
			}
			String string = buffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(news.getId())
					.toString();

			UMWeb web = ShareUmWeb.get(NewsProjectActivity_news_zzt.this, string, title, news.getTitleimg());

			new ShareAction(NewsProjectActivity_news_zzt.this).withMedia(web)
					.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, 
							SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).open();
		}
		/**
		 * Back finishes the screen and, on key down, returns true to consume the event; every
		 * other key returns false so default handling applies.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}
			return false;
		}
		@Override
		protected void onResume() {
			super.onResume();
			//友盟统计
			MobclickAgent.onResume(this);
			// Reloads the user each time the screen returns, so a login done elsewhere is seen by
			// later taps; a blank entry keeps the previous userinfo.
			sharedPreferences = SPUtils.get(context);
			String userStr = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(userStr)) {
				userinfo = JSON.parseObject(userStr, Userinfo.class);
			}
		}
		@Override
		public void onPause() {
			super.onPause();
			//友盟统计
			MobclickAgent.onPause(this);
		}
		/**
		 * Converts dp to pixels with the display density and truncates through the int cast, so 5
		 * dp at density 1.5 gives 7.5, returned as 7.
		 */
		public int dp2px(float dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, context.getResources().getDisplayMetrics());
		}
		/**
		 * Renders childrenNewsList_newslist rows, keeping a ViewHolder in each row's tag so
		 * recycled rows skip the findViewById lookups.
		 */
		class ZtAdapter extends BaseAdapter {
			LayoutInflater inflater = null;
			private List<String> mSections;
			private List<Integer> mPositions;
			private PopupWindow popupWindow;
			DisplayImageOptions options;
			List<NewsTop> newsList;
			int type;
			protected ImageLoader imageLoader = ImageLoader.getInstance();

			public ZtAdapter() {
				inflater = LayoutInflater.from(NewsProjectActivity_news_zzt.this);

			}

			@Override
			public int getCount() {
				// A null list counts as empty, giving zero rows.
				return childrenNewsList_newslist == null ? 0 : childrenNewsList_newslist.size();
			}

			@Override
			public ChildrenNewsList_new getItem(int position) {
				// Returns null for an empty or null list instead of throwing; a position past the
				// end of a non-empty list still throws from List.get.
				if (childrenNewsList_newslist != null && childrenNewsList_newslist.size() != 0) {
					return childrenNewsList_newslist.get(position);
				}
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// A row is inflated only when there is none to recycle; otherwise the holder saved
				// in its tag is reused.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_zt, null);
					viewHolder = new ViewHolder();
					viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
					viewHolder.tv_zttitle = (TextView) convertView.findViewById(R.id.tv_title);
					viewHolder.tv_zzt = (TextView) convertView.findViewById(R.id.tv_zzt);
					viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
					viewHolder.rl_gd = (RelativeLayout) convertView.findViewById(R.id.rl_gd);
					viewHolder.tv_ztname = (TextView) convertView.findViewById(R.id.tv_ztname);
					viewHolder.tv_ztgd = (TextView) convertView.findViewById(R.id.tv_ztgd);
					viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// rl_gd is hidden on every row, recycled ones included.
				viewHolder.rl_gd.setVisibility(View.GONE);

				viewHolder.tv_ztname.setTypeface(regular);
				viewHolder.tv_ztgd.setTypeface(regular);

				// 请求图片
				String titleImg = childrenNewsList_newslist.get(position).getTitleimg();
				// A titleimg containing "http" anywhere is loaded as is; any other non-blank value
				// is treated as a path and appended to the base request URL; null or blank shows
				// the bg_lunbo drawable.
				if (titleImg != null && StringUtils.isNotBlank(titleImg)) {
					if (titleImg.indexOf("http") != -1) {
						imageLoader.displayImage(titleImg, viewHolder.iv_photo, listoptions);
					} else {
						imageLoader.displayImage(MyTools.getAppendString(MyTools.getRequestURL(""), titleImg), viewHolder.iv_photo, listoptions);
					}
				} else {
					viewHolder.iv_photo
							.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
				}
				// 标题
				viewHolder.tv_zttitle.setText(childrenNewsList_newslist.get(position).getTitle());
				//更新时间
				viewHolder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist.get(position).getEdittime()));
				// newstype selects the corner badge: 2, 4 and 7 show tujix, 5 lianjie, 8
				// ic_list_zb, 9 ic_list_tw, 10 ic_list_hd and 12 ic_list_dsp; 1, 3 and unlisted
				// types hide it, and 6 leaves the view as it is.
				switch (childrenNewsList_newslist.get(position).getNewstype()) {
				case 1:
					viewHolder.iv_type.setVisibility(View.GONE);
					break;
				case 2:
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.tujix));
					break;
				case 3:
					viewHolder.iv_type.setVisibility(View.GONE);
					break;
				case 4:
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.tujix));
					break;
				case 5:
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.lianjie));
					break;
				case 6:
					break;
				case 7:
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.tujix));
					break;
				case 8:// 直播
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_list_zb));
					break;
				case 9:// 图文直播
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_list_tw));
					break;
				case 10:// 互动活动
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_list_hd));
					break;
				case 12:// 点视频
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_list_dsp));
					break;
				default:
					viewHolder.iv_type.setVisibility(View.GONE);
				}
				return convertView;
			}

			/**
			 * Caches a row's child views; tv_zttitle is bound to R.id.tv_title.
			 */
			class ViewHolder {
				ImageView iv_photo;
				ImageView iv_type;
				TextView tv_zttitle, tv_zzt,tv_ztgd,tv_ztname;
				TextView tv_date;
				RelativeLayout rl_gd;
				
			}
		}
		/**
		 * Holds a list of tag strings; getView inflates a fresh tag_item_new view on every call,
		 * ignoring convertView, and stores the string in the view's tag.
		 */
		class TagAdapter extends BaseAdapter {
			private final Context mContext;
			private final List<String> mDataList;
			public TagAdapter(Context context) {
				this.mContext = context;
				mDataList = new ArrayList<String>();
			}
			@Override
			public int getCount() {
				return mDataList.size();
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return mDataList.get(position);
			}
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.tag_item_new, null);
				TextView textView = (TextView) convertView
						.findViewById(R.id.tv_tag);
				final String data = mDataList.get(position);
				textView.setText(data);
				convertView.setTag(data);
				return convertView;
			}
			/**
			 * 向TagInfo多增加数据
			 * 
			 * @param tagList
			 *            标签TagInfo
			 */
			public void onlyAddAll(List<String> tagList) {
				// Appends after the existing tags and refreshes the view; duplicates are kept.
				mDataList.addAll(tagList);
				notifyDataSetChanged();
			}
			/**
			 * Inserts at index 0, so the newest tag shows first: adding "b" to ["a"] gives ["b",
			 * "a"].
			 */
			public void onlyAdd(String tag) {
				mDataList.add(0, tag);
				notifyDataSetChanged();
			}
			/**
			 * 清空TagInfo数据
			 */
			public void clear() {
				// Does not notify, so a bound view keeps showing the old tags until a later change
				// notifies it.
				mDataList.clear();
			}
			/**
			 * Replaces the whole list; the single notification comes from onlyAddAll.
			 */
			public void clearAndAddAll(List<String> tagList) {
				mDataList.clear();
				onlyAddAll(tagList);
			}
		}
		/**
		 * Static form of the preferences read: returns the parsed "loginUser" or null when none is
		 * stored, and changes no field.
		 */
		public static Userinfo getLoginCustomer(Context context) {
			SharedPreferences sharedPreferences = SPUtils.get(context);
			String userJson = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(userJson)) {
				return JSON.parseObject(userJson, Userinfo.class);
			}
			return null;
		}
		/**
		 * Second step for newstype 8, 9, 10 and 12: fetches the news by id, then dispatches on the
		 * tapped item's newstype with the fetched detail's infoId as target. 8 looks up the live
		 * event, 9 opens LiveNewsActivity, 10 opens StretchDetailsActivity and 12 looks up the
		 * short video; routes 9, 10 and 12 need a non-null infoId. Errors and blank or "[]"
		 * responses open nothing.
		 */
		private void getNewsById(int infoId, final NewsTop mynews) {
			RequestParams params = HttpUtil.getRequestParams();
			String url1 = MyTools.getRequestURL(context.getResources().getString(
					R.string.getNewsByID));

			params.put("newsid", infoId);
			HttpUtil.post(url1, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					String response = new String(responseBody);
					if (StringUtils.isNotBlank(response) && !response.equals("[]")) {
						// detailNews is a field, so it keeps the last fetched detail across taps.
						detailNews = JSON.parseObject(response, NewsTop.class);
						if (mynews.getNewstype() == 8) {
							getShortVideoByIdzhibo(detailNews.getInfoId()+"");
						}else if (mynews.getNewstype() == 9) {// 图文直播
							// 启动直播
							if (detailNews.getInfoId()!=null) {
								LiveEntity live=new LiveEntity();
								// infoId must be numeric text, as Integer.parseInt throws
								// NumberFormatException otherwise.
								live.setId(Integer.parseInt(detailNews.getInfoId()));
								Intent intent = new Intent(NewsProjectActivity_news_zzt.this,
										LiveNewsActivity.class);
								intent.putExtra("live", live);
								intent.putExtra("user", userinfo);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						}else if (mynews.getNewstype() == 10) {// 互动
							if (detailNews.getInfoId()!=null) {
								Intent intent1 = new Intent(context,StretchDetailsActivity.class);
								intent1.putExtra("id",detailNews.getInfoId()+"");
								startActivity(intent1);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						}else if (mynews.getNewstype() == 12) {// 点视频
							if (detailNews.getInfoId()!=null) {
								getShortVideoById(detailNews.getInfoId()+"");
							}
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable e) {
	
				}
			});
		}
		/**
		 * Fetches the live event by id, adding userid when someone is logged in, and opens
		 * VideoActivity2_zbtwByTx with the chosen URL, its type, the capture, actid as mid, name,
		 * description and start time. Network failure shows a network-error toast.
		 */
		private void getShortVideoByIdzhibo(String id) {
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
			Userinfo loginCustomer = getLoginCustomer(this);
			params.put("id", id);
			if (loginCustomer != null) {
				params.put("userid", loginCustomer.getId());
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String s = new String(bytes);
					// The length check also rejects very short bodies such as "{}" or "null".
					if (StringUtils.isNotBlank(s) && !s.equals("[]") && s.length() > 4) {
						LiveVideoBean livevideoBeen = JSON.parseObject(s, LiveVideoBean.class);
						fm = livevideoBeen.getCapture();
						mid = livevideoBeen.getActid() + "";
						path = livevideoBeen.getRtmpurl();
						
						// The URL starts as rtmpurl; state "offline" switches to recordurl, while
						// "online", any other state or a null state keeps rtmpurl.
						if (livevideoBeen.getState()!=null) {
							if (livevideoBeen.getState().equals("offline")) {
								path = livevideoBeen.getRecordurl();
							}else if (livevideoBeen.getState().equals("online")) {
								path = livevideoBeen.getRtmpurl();
							}
						}
						// With no URL, or one that is neither http nor rtmp, a toast says the live
						// stream is not started and the player is not opened.
						pathType = "live";
						if (path == null || (!path.startsWith("http") && !path.startsWith("rtmp"))) {
							Toast.makeText(NewsProjectActivity_news_zzt.this, "当前未开启直播", Toast.LENGTH_LONG).show();
							return;
						}else{
							// Classified by prefix: rtmp is live, http with ".flv" anywhere is
							// live, and every other http URL is record, so an http URL ending in
							// ".m3u8" is record.
							if (path.startsWith("rtmp")) {
								pathType = "live";
							} else if (path.startsWith("http") && path.contains(".flv")) {
								pathType = "live";
							} else {
								pathType = "record";
							}
							String ipAddress = path.substring(7);
							String[] ss = ipAddress.split("/");
							Log.d("ipAddress1", ss[0]);
							
						}
						VideoActivity2_zbtwByTx.intentTo1(NewsProjectActivity_news_zzt.this, path,
								pathType, "1", fm, mid, livevideoBeen.getName(), livevideoBeen.getDescription(), "1",
								livevideoBeen.getStarttime(), livevideoBeen.getId() + "","");
					}
				}
				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					Toast.makeText(NewsProjectActivity_news_zzt.this, "网络异常", Toast.LENGTH_LONG).show();
				}
			});
		}
		/**
		 * Fetches a short video by id, with userid when logged in, and stores its screenshot,
		 * video id, name, introduction and source URL in the shared fields. A blank URL, or one
		 * starting with neither http nor rtmp, shows a cannot-play toast. Otherwise the URL is
		 * classified as in the live lookup and VideoActivity_short opens with publish time, id and
		 * the collect flag; request failures show the same toast.
		 */
		private void getShortVideoById(String id) {
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
			Userinfo loginCustomer = getLoginCustomer(this);
			params.put("id", id);
			if (loginCustomer != null) {
				params.put("userid", loginCustomer.getId());
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String s = new String(bytes);
					if (StringUtils.isNotBlank(s) && !s.equals("[]") && s.length() > 4) {
						ShortVideoBean shortVideoBean = JSON.parseObject(s, ShortVideoBean.class);
						fm = shortVideoBean.getScreenshot();
						mid = shortVideoBean.getVideoid();
						title = shortVideoBean.getNAME();
						jianjie = shortVideoBean.getIntroduction();
						path = shortVideoBean.getSourceurl();
						if (path != null && path.trim().length() != 0) {
							// This text value is replaced on every path that opens the player.
							pathType = "null";
							if (!path.startsWith("http") && !path.startsWith("rtmp")) {
								Toast.makeText(NewsProjectActivity_news_zzt.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
							}else{
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else if (path.startsWith("http") && path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
								String ipAddress = path.substring(7);
								String[] ss = ipAddress.split("/");
								Log.d("ipAddress1", ss[0]);
								
								VideoActivity_short.intentTo1(NewsProjectActivity_news_zzt.this, path,
										pathType, "1", fm, mid, title, jianjie, "0",
										shortVideoBean.getPublishtime(), shortVideoBean.getId() + "",shortVideoBean.getIscollect()+"");
							}
						} else {
							Toast.makeText(NewsProjectActivity_news_zzt.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						}
					}
				}
				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					Toast.makeText(NewsProjectActivity_news_zzt.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
				}
			});
		}
		
		/**
		 * Shared by ZtAdapter and ItemClick; it starts empty so getCount is 0 before the first
		 * response, and initzt replaces the reference rather than adding to it.
		 */
		List<ChildrenNewsList_new> childrenNewsList_newslist = new ArrayList<ChildrenNewsList_new>();
		/**
		 * Attached only after a successful load. The row position is read one lower, so position 1
		 * maps to element 0 of the list.
		 */
		AdapterView.OnItemClickListener ItemClick=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// A new NewsTop is built on each tap; this local shadows the news field that Share
				// reads.
				NewsTop news=new NewsTop();
				news.setId(childrenNewsList_newslist.get(position-1).getId());
				news.setTitle(childrenNewsList_newslist.get(position-1).getTitle());
				news.setTitleimg(childrenNewsList_newslist.get(position-1).getTitleimg());
				news.setNewstype(childrenNewsList_newslist.get(position-1).getNewstype());
				news.setShowType(childrenNewsList_newslist.get(position-1).getShowType());
				news.setSummary(childrenNewsList_newslist.get(position-1).getSummary());
				news.setIsnews(childrenNewsList_newslist.get(position-1).getIsnews());
				news.setAdtype(childrenNewsList_newslist.get(position-1).getAdtype());
				news.setUrl(childrenNewsList_newslist.get(position-1).getUrl());
				news.setInfoid(childrenNewsList_newslist.get(position-1).getInfoid());
				news.setAllowcomm(childrenNewsList_newslist.get(position-1).getAllowcomm());
				TextView textView = ((TextView) view
						.findViewById(R.id.item_title));
				// The NewsTop is built from id, title, title image, newstype, showType, summary,
				// the ad fields (isnews, adtype, url, infoid) and allowcomm. The column, channel
				// and keyword the tracking calls read keep whatever NewsTop defaults to.
				news.setIsclick(true);
				//友盟新闻点击统计事件               
        MC.umengEvent(NewsProjectActivity_news_zzt.this,"news_clicked","新闻列表点击",news.getId()+"",news.getTitle(),"",news.getColumnid(),news.getChannelid()+"","","","");
				//数平智能点击统计
				try {
					// Any exception from the in-house click tracking is swallowed so the tap still
					// opens its screen; the locator is "/" and the title sent is the news id.
					String referpage="";
					String locator="/";
					String title = news.getId()+"";
					MaiDianUtil.maidian_articleclick(NewsProjectActivity_news_zzt.this, referpage,MaiDianUtil.clicktext+ "/"+news.getKeyword(), locator, title);
				} catch (Exception e) {
				}
				// isnews equal to "no" selects the branch keyed by adtype; any other value, or a
				// blank one, selects the newstype branch.
				if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
					ISNEWS = 1;
					//直播新闻
					if (news.getAdtype()==1) {
						// userinfo is refreshed from preferences just before it goes into the
						// intent.
						getUser_2();
						Intent intent = new Intent(NewsProjectActivity_news_zzt.this,
								LiveNewsActivity.class);
						intent.putExtra("liveid", news.getInfoid());
						intent.putExtra("user", userinfo);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
					//网页链接
					else if (news.getAdtype()==0) {
						Intent intent = new Intent(NewsProjectActivity_news_zzt.this, JumpTo.class);
				        intent.putExtra("Title", news.getTitle());
				        intent.putExtra("Url", news.getUrl());
				        intent.putExtra("PicUrl", news.getTitleimg());
				        startActivity(intent);
				        overridePendingTransition(R.anim.slide_in_right,
				        		R.anim.slide_out_left);
					}
					//纯图新闻
					else if (news.getAdtype()==2) {
						Intent intent = new Intent(NewsProjectActivity_news_zzt.this,
								PhtotActivity.class);
						intent.putExtra("news", news);
						intent.putExtra("id", news.getId());
						intent.putExtra("IsNews", ISNEWS);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
					else if (news.getAdtype()==3) {
					}
					// 视频新闻
					else if (news.getAdtype()==5) {
						// adtype 5 fetches the short video by the item's own id; adtypes 3, 8, 9,
						// 12 and unlisted values open nothing.
						getShortVideoById(news.getId()+"");
					}
					else if (news.getAdtype()==12||news.getAdtype()==8||news.getAdtype()==9) {
					}
				} else {
					ISNEWS = 0;
					// Routing by newstype: 1 photo screen, 3 NewsProjectActivity, 4
					// NewsLinkActivity, 5 short video, 7 by showType, 8, 9, 10 and 12 through
					// getNewsById, 55 and 66 JumpTo, and any other value NewsDetail.
					if (news.getNewstype() == 1) {
						Intent intent = new Intent(NewsProjectActivity_news_zzt.this,
								PhtotActivity.class);
						intent.putExtra("news", news);
						intent.putExtra("id", news.getId());
						intent.putExtra("IsNews", ISNEWS);
						intent.putExtra("allowcomm",news.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (news.getNewstype() == 3) {
						Intent intent = new Intent(context,
								NewsProjectActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", news);
						intent.putExtra("id", news.getId());
						intent.putExtra("allowcomm",news.getAllowcomm());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else if (news.getNewstype() == 4) {
						Intent intent = new Intent(context,
								NewsLinkActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", news);
						intent.putExtra("id", news.getId());
						intent.putExtra("allowcomm",news.getAllowcomm());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);

					} // 链接
					else if (news.getNewstype() == 5) {
						getShortVideoById(news.getId()+"");
					} // 视频
					else if (news.getNewstype() == 7) {
						// showType 1 opens NewsProjectActivity_news2, 2 opens
						// NewsProjectActivity_news1, and any other value opens
						// NewsProjectActivity_news.
						if (news.getShowType()==1) {
							Intent intent = new Intent(context,
									NewsProjectActivity_news2.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", news);
							intent.putExtra("id", news.getId());
							intent.putExtra("allowcomm",news.getAllowcomm());
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						}else if (news.getShowType()==2) {
							Intent intent = new Intent(context,
							NewsProjectActivity_news1.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", news);
							intent.putExtra("id", news.getId());
							intent.putExtra("allowcomm",news.getAllowcomm());
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						}else{
							Intent intent = new Intent(context,
							NewsProjectActivity_news.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", news);
							intent.putExtra("id", news.getId());
							intent.putExtra("allowcomm",news.getAllowcomm());
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else if (news.getNewstype() == 8) {
						getNewsById(news.getId(), news);
					} else if (news.getNewstype() == 9) {
						getNewsById(news.getId(), news);
					} else if (news.getNewstype() == 10) {
						getNewsById(news.getId(), news);
					} else if (news.getNewstype() == 12) {
						getNewsById(news.getId(), news);
					} else if (news.getNewstype() == 55) {
						Intent intent = new Intent(context, JumpTo.class);
				        intent.putExtra("Title", news.getTitle());
				        // For 55 and 66 the page URL comes from the summary field, not from url.
				        intent.putExtra("Url",news.getSummary());
				        intent.putExtra("PicUrl", news.getTitleimg());
				        startActivity(intent);
				        overridePendingTransition(R.anim.slide_in_right,
				        		R.anim.slide_out_left);
					}else if (news.getNewstype() == 66) {
						Intent intent = new Intent(context, JumpTo.class);
				        intent.putExtra("Title", news.getTitle());
				        intent.putExtra("Url",news.getSummary());
				        intent.putExtra("PicUrl", news.getTitleimg());
				        startActivity(intent);
				        overridePendingTransition(R.anim.slide_in_right,
				        		R.anim.slide_out_left);
					}else {
						// The fallback opens NewsDetail without the slide transition the other
						// routes use.
						Intent intent = new Intent(context, NewsDetail.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", news);
						intent.putExtra("id", news.getId());
						intent.putExtra("allowcomm",news.getAllowcomm());
						context.startActivity(intent);
					}
				}
			}	
		
	};	
}
