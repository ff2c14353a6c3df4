/*
 * Shows a news topic page: a header with the topic image, title, expandable summary and a flowing
 * area of sub-topic tags, above a flat list of the topic's articles. onCreate reads the topic id
 * and the saved login user, then builds the list and its header. initzt posts the id and, on
 * success, fills the header, flattens every sub-topic's children into childrenNewsList_newslist
 * and refreshes both adapters. Tapping a tag sends message 0 to mHandler, which scrolls to that
 * group, and tapping a row routes by isnews, adtype and newstype to another screen or a follow-up
 * request. Share either sends a web card or opens a popup whose poster option encodes a QR code in
 * the background and then shows a second popup that saves or shares a snapshot.
 */
package com.solsalia.precom.activity;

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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * 新闻专题 详情
 * 
 *
 */
public class NewsProjectActivity_news extends Activity implements OnClickListener,OnGlobalLayoutListener{
	private String[] nodate = { "小编正在努力编辑中..." };
	/**
	 * Image loader singleton used for the header background and the poster photo; the adapter
	 * keeps its own reference to the same instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_bg;
	TextView tv_title,tv_context;
	ImageView iv_zk;
	FlowTagLayout_news flowTagLayout;
	RelativeLayout linearLayout;
	private PullToRefreshListView lv;
	private ListView list;
	List<NewsTop> newsList;
	/**
	 * Tag labels for flowTagLayout; empty when the header is built, then replaced with the
	 * sub-topic names once initzt succeeds.
	 */
	private List<String> searchHistory;
	private NoDateAdapter noAapter;
	private TagAdapter tagAdapter;
	private View topView;
	/**
	 * ISNEWS is 1 for rows whose isnews is "no" and 0 otherwise, and is passed on as the IsNews
	 * extra; ISWIFI is 1 when Wi-Fi was active at the time getDate ran, else 0.
	 */
	private int ISNEWS,ISWIFI;
	private SharedPreferences sharedPreferences;
	private Context context;
	/**
	 * 页码
	 */
	private int page;
	/**
	 * 总页数
	 */
	private int totalPage;
	List<NewsTop> listpage;
	NewsTopAdapter mAdapter;
	private NewsTop news;
	NewsTop detailNews;
	/**
	 * True while the summary is collapsed to four lines; each tap on tv_out flips it.
	 */
	boolean flag = true;
	private ImageView iv_wytw_share;
	/**
	 * Parsed topic response; stays null until initzt succeeds, and Share returns early while it or
	 * its topic info is null.
	 */
	Ztbean ztbean;
	ImageView iv_collect;
	DisplayImageOptions options,listoptions;
	private boolean isFromMain;
	/**
	 * Topic id from the launching intent; used for the list request, for the share link and QR
	 * content, and as the argument when saving the poster.
	 */
	private int id;
	/**
	 * mPopupWindow holds the share choices; mPopupWindow1 is the poster preview opened after the
	 * QR code is ready.
	 */
	PopupWindow mPopupWindow;
	PopupWindow mPopupWindow1;
	private boolean IScollect = false;
	/**
	 * Set by the video lookups: "live" or "record" depending on the stream address, passed to the
	 * player screens.
	 */
	String pathType;
	/**
	 * Stream address and cover image of the last fetched video.
	 */
	private String path, fm;
	/**
	 * Logged-in user parsed from the loginUser preference; keeps its previous value (possibly
	 * null) when that preference is blank.
	 */
	private Userinfo userinfo;
	AsyncTask asyncTask;
	/**
	 * QR bitmap from createEnglishQRCode; it must be set before initPopupWindow1 runs, which
	 * places it in the preview.
	 */
	Bitmap bitmap_ewm;
	/**
	 * Poster area whose drawn content becomes the saved or shared image.
	 */
	LinearLayout ll_jqview;
	ZtAdapter ztAdapter;
	/**
	 * 自定义字体库
	 */
	 Typeface regular;
	 private RelativeLayout top_blck;
	 private RelativeLayout top_collect;
	 private RelativeLayout top_img;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters: the layout must be set before any findViewById, and context must be
		// assigned before getUser_2 reads preferences through it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_project);
		// The intent must carry extras; getInt gives 0 when the id key is absent.
		id = getIntent().getExtras().getInt("id");
		searchHistory = new ArrayList<String>();
		context=this;
		// List image options used for the header background and every row thumbnail.
		listoptions = Options.getListOptions();
		getUser_2();
		// Builds the list, adapter and header views before getDate starts the request, so the
		// response handler has tv_title, tagAdapter and ztAdapter to fill.
		initTitleBar();
		getDate();
		TabColor(MC.titleColor);
	}
	/**
	 * Lays the page out under a light status bar and, on KITKAT and later, makes the bar
	 * translucent and tints it with the given color resource.
	 */
	private void TabColor(int txColor){
		//浅色状态栏，布局延伸到状态栏下
		getWindow().getDecorView()
		.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//4.4以上修改状态栏颜色
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(txColor);
		}
	}
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS; the edited attributes take effect only once written
	 * back with setAttributes.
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
	 * Reads the loginUser JSON preference into userinfo; with a blank value nothing is parsed and
	 * the field is left unchanged.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String str = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(str)&& str != null) {
			userinfo = JSON.parseObject(str, Userinfo.class);
		}
	}
	
	
	/**
	 * Binds the title bar controls to this activity's onClick, then attaches ZtAdapter to the
	 * inner ListView before initTopView adds the header.
	 */
	private void initTitleBar() {
		top_blck=(RelativeLayout)findViewById(R.id.top_blck);
		top_collect=(RelativeLayout)findViewById(R.id.top_collect);
		top_img=(RelativeLayout)findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		lv = (PullToRefreshListView) findViewById(R.id.mListView);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		// No pull-to-refresh: the topic is loaded once and no refresh listener is set.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		top_blck.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_img.setOnClickListener(this);
		iv_wytw_share.setOnClickListener(this);
		// 添加listview
		list = lv.getRefreshableView();
		ztAdapter=new ZtAdapter();
		list.setAdapter(ztAdapter);
		initTopView();
	}


	/**
	 *  初始化topView
	 */
	private void initTopView() {
		// Inflated without a parent because addHeaderView below places it as the list's header
		// row.
		topView = LayoutInflater.from(context)
				.inflate(R.layout.news_project_top_xin, null);
		iv_bg = (ImageView) topView.findViewById(R.id.iv_news_bg);
		tv_title = (TextView) topView.findViewById(R.id.tv_title);
		linearLayout = (RelativeLayout) topView.findViewById(R.id.ll_liu);
		iv_zk = (ImageView) topView.findViewById(R.id.iv_zk);
		tv_title.setTypeface(regular);
		tv_context = (TextView) topView.findViewById(R.id.tv_context);
		tv_out = (TextView) topView.findViewById(R.id.tv_out);
		flowTagLayout=(FlowTagLayout_news)topView.findViewById(R.id.flowTagLayout);
		list.addHeaderView(topView);
		// onGlobalLayout runs after the summary is laid out and decides whether tv_out is shown;
		// it removes itself on its first call.
		tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);
		tv_out.setOnClickListener(this);
		// The tag adapter starts with the still-empty searchHistory; initzt later swaps in the
		// sub-topic names with clearAndAddAll.
		tagAdapter = new TagAdapter(this);
		flowTagLayout.setImageView(iv_zk);
		flowTagLayout.setTagCheckedMode(0);
		flowTagLayout.setAdapter(tagAdapter);
		tagAdapter.onlyAddAll(searchHistory);
		// Toggles the tag area: iszk 0 means clipped to 340 pixels, 1 means wrap content. The cast
		// needs linearLayout's parent to give it LinearLayout.LayoutParams.
		iv_zk.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(iszk==0){
					iszk=1;
					LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
					layoutParams.height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
					linearLayout.setLayoutParams(layoutParams);
				}else{
					iszk=0;
					LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
					layoutParams.height=340;
					linearLayout.setLayoutParams(layoutParams);
				}
			}
		});
		// Starts polling with message 1, which rechecks every 500 ms until flowTagLayout has a
		// nonzero height and then sizes the tag area.
		mHandler.sendEmptyMessageDelayed(1, 500);
		// A tag tap only records its index in chicknum; message 0 turns that index into a list
		// position and scrolls there.
		flowTagLayout.setOnTagClickListener(new OnTagClickListener_news(){

			@Override
			public void onItemClick(FlowTagLayout_news parent, View view,
					int position) {
				String tag = (String) parent.getAdapter().getView(position, null, null).getTag();
				chicknum=position;
				mHandler.sendEmptyMessage(0);
			}
			
		});
	}
	
	private void getDate() {
		// Rereads the id and reads isFromMain, which defaults to true and later decides whether
		// leaving this page brings MainActivity forward.
		id = getIntent().getExtras().getInt("id");
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		// ISWIFI is set to 1 or 0 from the current Wi-Fi state.
		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		initzt(id);
	}
		/**
		 * tv_out is the expand/collapse label for the summary, iszk the tag area state, and
		 * chicknum the index of the last tapped tag, which is also a group index in the topic
		 * list.
		 */
		TextView tv_out;
		int iszk=0;
		int  chicknum=0;
	/**
	 * Posts the topic id as newsid to the topic list endpoint; on success fills the header and
	 * rebuilds the row list. onFailure does nothing, so a failed request leaves the empty list and
	 * the default header.
	 */
	private void initzt(int id){
		String url = MyTools.getRequestURL(getString(R.string.getNewTopicNewsList));
		String uniquePsuedoID = MyTools.getUniquePsuedoID();
		RequestParams requestParams = HttpUtil.getRequestParams();
		requestParams.put("newsid", id);
		HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A blank body or the literal [] means there is no topic, and the page stays as
				// first built.
				String str = new String(responseBody);
				if(StringUtils.isNotBlank(str)&&!str.equals("[]")){
					ztbean = JSON.parseObject(str,Ztbean.class);
					String headurl = ztbean.getTopicInfo().getTitleimg();
					String maintitle = ztbean.getTopicInfo().getTitle();
					String contenttitle = ztbean.getTopicInfo().getSummary();
					// A new list is made on every response so rows are not appended to old ones;
					// ZtAdapter, ItemClick and mHandler all read this field.
					childrenNewsList_newslist =new ArrayList<ChildrenNewsList_new>();
					if(headurl!=null&&StringUtils.isNotBlank(headurl)){
						// An address containing http is loaded as given; anything else is joined
						// to the request base URL first; with no image the bg_lunbo drawable is
						// shown.
						if(headurl.indexOf("http")!=-1){
							imageLoader.displayImage(headurl, iv_bg, listoptions); 
						}else{
							String new_headurl=MyTools.getAppendString(MyTools.getRequestURL(""),headurl);
							imageLoader.displayImage(new_headurl, iv_bg, listoptions);
						}
					}else{
						iv_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
					}
					if(maintitle!=null&&StringUtils.isNotBlank(maintitle)){
						tv_title.setText(maintitle);
					}else{
						tv_title.setText("暂无标题");
					}
					if(contenttitle!=null&&StringUtils.isNotBlank(contenttitle)){
						// Ten leading spaces indent the first line of the summary.
						tv_context.setText("          "+contenttitle);
						// Before layout getLineCount can still be 0, so onGlobalLayout repeats
						// this four-line check once the text is measured.
						if(tv_context.getLineCount()>4){//默认展开四行需要有展开收起
							tv_out.setVisibility(View.VISIBLE);
						}else{
							tv_out.setVisibility(View.GONE);
						}
					}else{
						tv_context.setVisibility(View.GONE);
					}
					// Flattens the groups: child j of group i becomes one row carrying group i's
					// name and id from getTopicNames, so getTopicNames needs at least as many
					// entries as getTopicNewsList. The first child of each group gets isfirst 1,
					// which shows the group heading. Example: groups of sizes 2 and 3 give five
					// rows with isfirst 1, 0, 1, 0, 0.
					for (int i = 0; i < ztbean.getTopicNewsList().size(); i++) {
						for (int j = 0; j < ztbean.getTopicNewsList().get(i).getChildrenNewsList().size(); j++) {
							ChildrenNewsList_new listnew=new ChildrenNewsList_new();
							listnew.setId(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getId());
							listnew.setNewstype(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getNewstype());
							listnew.setEdittime(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getEdittime());
							listnew.setTitle(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getTitle());
							listnew.setTitleimg(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getTitleimg());
							listnew.setGdid(ztbean.getTopicNames().get(i).getId());
							listnew.setZztName(ztbean.getTopicNames().get(i).getName());
							listnew.setZztId(ztbean.getTopicNames().get(i).getId());
							listnew.setShowType(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getShowType());
							listnew.setSummary(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getSummary());
							listnew.setIsnews(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getIsnews());
							listnew.setAdtype(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getAdtype());
							listnew.setUrl(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getUrl());
							listnew.setInfoid(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getInfoid());
							listnew.setAllowcomm(ztbean.getTopicNewsList().get(i).getChildrenNewsList().get(j).getAllowcomm());
							if(j==0){
								listnew.setIsfirst(1);
							}else{
								listnew.setIsfirst(0);
							}
							childrenNewsList_newslist.add(listnew);
						}
					}
					// Tag labels follow getTopicNames order, so tag index i matches group i when
					// mHandler computes the scroll target.
					searchHistory = new ArrayList<String>();
					for (int i = 0; i < ztbean.getTopicNames().size(); i++) {
						searchHistory.add(ztbean.getTopicNames().get(i).getName());
					}
					tagAdapter.clearAndAddAll(searchHistory);
					tagAdapter.notifyDataSetChanged();
					// Both adapters read their data at draw time, so notifying them is enough to
					// show the new tags and rows.
					ztAdapter.notifyDataSetChanged();
					// Row clicks are handled only after data arrives; taps before a successful
					// load do nothing.
					list.setOnItemClickListener(ItemClick);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	
	/**
	 * item点击事件
	 */
		OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Copies the tapped row into a NewsTop, marks it clicked, reports it to analytics
				// and tracking, then opens the matching screen.
				NewsTop newsTop = new NewsTop();
				// Positions 0 and 1 are not data rows; position p maps to entry p - 2, so position
				// 2 opens the first row and position 6 the fifth.
				if (position<2) {
					return;
				}
				newsTop.setId(childrenNewsList_newslist.get(position-2).getId());
				newsTop.setTitle(childrenNewsList_newslist.get(position-2).getTitle());
				newsTop.setTitleimg(childrenNewsList_newslist.get(position-2).getTitleimg());
				newsTop.setNewstype(childrenNewsList_newslist.get(position-2).getNewstype());
				newsTop.setShowType(childrenNewsList_newslist.get(position-2).getShowType());
				newsTop.setSummary(childrenNewsList_newslist.get(position-2).getSummary());
				newsTop.setIsnews(childrenNewsList_newslist.get(position-2).getIsnews());
				newsTop.setAdtype(childrenNewsList_newslist.get(position-2).getAdtype());
				newsTop.setUrl(childrenNewsList_newslist.get(position-2).getUrl());
				newsTop.setInfoid(childrenNewsList_newslist.get(position-2).getInfoid());
				newsTop.setAllowcomm(childrenNewsList_newslist.get(position-2).getAllowcomm());
				TextView tv_title = (TextView) view.findViewById(R.id.item_title);
				newsTop.setIsclick(true);
				//友盟事件统计
				MC.umengEvent(NewsProjectActivity_news.this, "news_clicked",
						"新闻列表点击", newsTop.getId() + "", newsTop.getTitle(), "",
						newsTop.getColumnid(), newsTop.getChannelid() + "", "", "",
						"");
				/**
				 * 埋点 点击文章
				 */
				try {
					// Any exception from the tracking call is swallowed so navigation still goes
					// ahead.
					MaiDianUtil.maidian_articleclick( NewsProjectActivity_news.this,"", MaiDianUtil.clicktext+"/"+newsTop.getKeyword(),"/",newsTop.getId()+"");
				} catch (Exception e) {}
				// Rows whose isnews is "no" are routed by adtype; every other row, including a
				// blank isnews, is routed by newstype.
				if(StringUtils.isNotBlank(newsTop.getIsnews())&&newsTop.getIsnews().equals("no")){
					ISNEWS=1;
						
						// adtype 1 passes the row's infoid as liveid together with the user reread
						// just before.
						if(newsTop.getAdtype()==1){//直播
							getUser_2();
							Intent it=new Intent(NewsProjectActivity_news.this,LiveNewsActivity.class);
							it.putExtra("liveid", newsTop.getInfoid());
							it.putExtra("user", userinfo);
							startActivity(it);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else if(newsTop.getAdtype()==0){
							// adtype 0 opens the row's url in JumpTo with its title and image.
							Intent in = new Intent(NewsProjectActivity_news.this,JumpTo.class);
							in.putExtra("Title", newsTop.getTitle());
							in.putExtra("Url", newsTop.getUrl());
							in.putExtra("PicUrl", newsTop.getTitleimg());
							startActivity(in);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else if(newsTop.getAdtype()==2){//图集
							// adtype 2 opens the photo screen with the whole NewsTop and ISNEWS
							// set to 1.
							Intent it=new Intent(NewsProjectActivity_news.this,PhtotActivity.class);
							it.putExtra("news", newsTop);
							it.putExtra("id", newsTop.getId());
							it.putExtra("IsNews", ISNEWS);
							startActivity(it);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else if(newsTop.getAdtype()==3){//文章样式1
							
						}else if(newsTop.getAdtype()==5){//视频
							// adtype 5 looks up the short video by the row id; adtype 3, 8, 9, 12
							// and any other value open nothing.
							getShortVideoById(""+newsTop.getId());
						}else if(newsTop.getAdtype()==12||newsTop.getAdtype()==8||newsTop.getAdtype()==9){
							
						}else{
						}
				}else{
					// From here the row is routed by newstype with ISNEWS 0; every opened detail
					// screen gets isFromMain false.
					ISNEWS=0;
					if (newsTop.getNewstype() == 1) {
						// newstype 1 opens the photo screen, also passing allowcomm.
						Intent it = new Intent(NewsProjectActivity_news.this,
								PhtotActivity.class);
						it.putExtra("news", newsTop);
						it.putExtra("id", newsTop.getId());
						it.putExtra("IsNews", ISNEWS);
						it.putExtra("allowcomm", newsTop.getAllowcomm());
						startActivity(it);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (newsTop.getNewstype() == 3) {
						
						// newstype 3 opens NewsProjectActivity with the row and its id.
						Intent it = new Intent(NewsProjectActivity_news.this,
								NewsProjectActivity.class);
						it.putExtra("isFromMain", false);
						it.putExtra("news", newsTop);
						it.putExtra("id", newsTop.getId());
						it.putExtra("allowcomm", newsTop.getAllowcomm());
						startActivity(it);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (newsTop.getNewstype() == 4) {
						
						// newstype 4 opens NewsLinkActivity.
						Intent it = new Intent(NewsProjectActivity_news.this,
								NewsLinkActivity.class);
						it.putExtra("isFromMain", false);
						it.putExtra("news", newsTop);
						it.putExtra("id", newsTop.getId());
						it.putExtra("allowcomm", newsTop.getAllowcomm());
						startActivity(it);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (newsTop.getNewstype() == 5) {							//分类(视频)
						// newstype 5 asks for the short video directly by the row id.
						getShortVideoById(""+newsTop.getId());
					} else if(newsTop.getNewstype() == 7){
						//文章样式1
						if(newsTop.getShowType()==1){
							// newstype 7 is a nested topic: showType 1 opens
							// NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1, and
							// any other value opens this same class for the nested topic id.
							Intent it = new Intent(NewsProjectActivity_news.this,
									NewsProjectActivity_news2.class);
							it.putExtra("isFromMain", false);
							it.putExtra("news", newsTop);
							it.putExtra("id", newsTop.getId());
							it.putExtra("allowcomm", newsTop.getAllowcomm());
							startActivity(it);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else if(newsTop.getShowType()==2){
							Intent it = new Intent(NewsProjectActivity_news.this,
									NewsProjectActivity_news1.class);
							it.putExtra("isFromMain", false);
							it.putExtra("news", newsTop);
							it.putExtra("id", newsTop.getId());
							it.putExtra("allowcomm", newsTop.getAllowcomm());
							startActivity(it);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else{
							Intent it = new Intent(NewsProjectActivity_news.this,
									NewsProjectActivity_news.class);
							it.putExtra("isFromMain", false);
							it.putExtra("news", newsTop);
							it.putExtra("id", newsTop.getId());
							it.putExtra("allowcomm", newsTop.getAllowcomm());
							startActivity(it);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else if(newsTop.getNewstype() == 8){							//直播
						// newstypes 8, 9, 10 and 12 need the full record first; getNewsById
						// fetches it and routes on this same newstype.
						getNewsById(newsTop.getId(),newsTop);
					} else if(newsTop.getNewstype() == 9){							//图文
						getNewsById(newsTop.getId(),newsTop);
					} else if(newsTop.getNewstype() == 10){							//活动
						getNewsById(newsTop.getId(),newsTop);
					} else if(newsTop.getNewstype() == 12){							//短视屏
						getNewsById(newsTop.getId(),newsTop);
					} else if(newsTop.getNewstype() == 55){							//常用链接
						// newstypes 55 and 66 open JumpTo with the row's summary as the Url rather
						// than its url field.
						Intent in = new Intent(NewsProjectActivity_news.this,
								JumpTo.class);
						in.putExtra("Title", newsTop.getTitle());
						in.putExtra("Url", newsTop.getSummary());
						in.putExtra("PicUrl", newsTop.getTitleimg());
						startActivity(in);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if(newsTop.getNewstype() == 66){							//外部链接
						Intent in = new Intent(NewsProjectActivity_news.this,
								JumpTo.class);
						in.putExtra("Title", newsTop.getTitle());
						in.putExtra("Url", newsTop.getSummary());
						in.putExtra("PicUrl", newsTop.getTitleimg());
						startActivity(in);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						// Any other newstype opens NewsDetail, and this branch starts it without
						// the slide animation the other branches use.
						Intent it = new Intent(NewsProjectActivity_news.this,
								NewsDetail.class);
						it.putExtra("isFromMain", false);
						it.putExtra("news", newsTop);
						it.putExtra("id", newsTop.getId());
						it.putExtra("allowcomm", newsTop.getAllowcomm());
						startActivity(it);
						
					}
				}
			}
		};
		/**
		 * 分享弹窗
		 */
		private void initPopupWindow() {
			// 获取自定义布局文件popupwindow_share.xml的视图
			View popupWindow_view = View.inflate(this,R.layout.popupwindow_share, null);
			mPopupWindow = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// Tapping the popup's own background closes it.
			popupWindow_view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
			LinearLayout ll_qq=(LinearLayout)popupWindow_view.findViewById(R.id.ll_qq);
			LinearLayout ll_kj=(LinearLayout)popupWindow_view.findViewById(R.id.ll_kj);
			LinearLayout ll_wx=(LinearLayout)popupWindow_view.findViewById(R.id.ll_wx);
			LinearLayout ll_pyq=(LinearLayout)popupWindow_view.findViewById(R.id.ll_pyq);
			LinearLayout ll_xl=(LinearLayout)popupWindow_view.findViewById(R.id.ll_xl);
			LinearLayout ll_hb=(LinearLayout)popupWindow_view.findViewById(R.id.ll_hb);
			TextView tv_qx=(TextView)popupWindow_view.findViewById(R.id.tv_qx);
			// Each option calls Share with its platform code: 3 QQ, 4 QZONE, 1 WEIXIN, 0
			// WEIXIN_CIRCLE and 2 SINA.
			ll_qq.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Share(3);
				}
				
			});
			ll_kj.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Share(4);
				}
				
			});
			ll_wx.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Share(1);
				}
				
			});
			ll_pyq.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Share(0);
				}
				
			});
			ll_xl.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Share(2);
				}
				
			});
			// Same share link Share builds, the base URL plus /app/news/shareNewsDetail?newsid=
			// and the topic id; here it becomes the QR content for the poster.
			final String shareUrl=MyTools.getStringBuffer().append(MyTools.getRequestURL(""))
					.append("/app/news/shareNewsDetail?newsid=").append(id).toString();
			ll_hb.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The QR code is encoded off the main thread; this popup closes only once the
					// bitmap is ready.
					createEnglishQRCode(shareUrl);
				}
				
			});
			tv_qx.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
				
			});
			// The listeners read mPopupWindow when tapped, so they dismiss this instance, the one
			// actually shown.
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置背景
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setContentView(popupWindow_view);
			// Anchored at the bottom of the view with id wv, which must exist in this activity's
			// layout.
			mPopupWindow.showAtLocation((View) findViewById(R.id.wv),
					Gravity.BOTTOM, 0, 0);
		}
		/**
		 * Full-screen poster preview showing the QR code, topic image and title; its buttons
		 * snapshot ll_jqview and save it or share it. It is reached only through Share, which
		 * returns early while ztbean or its topic info is null.
		 */
		private void initPopupWindow1() {
			options = Options.getListOptions();
			// 获取自定义布局文件popupwindow_share_hb_photo.xml的视图
			View popupWindow_view = View.inflate(this,R.layout.popupwindow_share_hb_photo, null);
			// 创建PopupWindow实例
			mPopupWindow1 = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			popupWindow_view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow1.dismiss();
					}
				});
			ImageView iv_ewm=(ImageView)popupWindow_view.findViewById(R.id.iv_ewm);
			ll_jqview=(LinearLayout)popupWindow_view.findViewById(R.id.ll_jqview);
			ImageView iv_photo=(ImageView)popupWindow_view.findViewById(R.id.iv_photo);
			TextView tv_title=(TextView)popupWindow_view.findViewById(R.id.tv_title);
			LinearLayout ll_hb_bd=(LinearLayout)popupWindow_view.findViewById(R.id.ll_hb_bd);
			LinearLayout ll_hb_wx=(LinearLayout)popupWindow_view.findViewById(R.id.ll_hb_wx);
			LinearLayout ll_hb_pyq=(LinearLayout)popupWindow_view.findViewById(R.id.ll_hb_pyq);
			StringBuffer buffer=MyTools.getStringBuffer();
			String img_url;
			// An address containing http is used as given; otherwise it goes through getRequestURL
			// directly rather than being joined to the base URL as in the header.
			if(ztbean.getTopicInfo().getTitleimg().indexOf("http")!=-1){
				img_url=ztbean.getTopicInfo().getTitleimg();
			}else{
				img_url=MyTools.getRequestURL(ztbean.getTopicInfo().getTitleimg());
			}
			iv_ewm.setImageDrawable(new BitmapDrawable(getResources(),bitmap_ewm));
			imageLoader.displayImage(img_url, iv_photo, options);
			if(ztbean!=null&&ztbean.getTopicInfo()!=null){
				tv_title.setText(""+ztbean.getTopicInfo().getTitle());
			}
			ll_hb_bd.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The snapshot takes the poster's current on-screen size, so it must be laid
					// out; a zero width or height makes createBitmap throw.
					Bitmap bitmapss=convertViewToBitmap(ll_jqview,null);
					saveBitmap(bitmapss,""+id);
					mPopupWindow1.dismiss();
				}
				
			});
			ll_hb_wx.setOnClickListener(new OnClickListener(){
			
				@Override
				public void onClick(View v) {
					Bitmap bitmapss=convertViewToBitmap(ll_jqview,null);
					// Code 1 sends the poster to WEIXIN and code 0 below to WEIXIN_CIRCLE, then
					// the preview closes.
					Share_hb(1,bitmapss);
					mPopupWindow1.dismiss();
				}
				
			});
			ll_hb_pyq.setOnClickListener(new OnClickListener(){
			
				@Override
				public void onClick(View v) {
					Bitmap bitmapss=convertViewToBitmap(ll_jqview,null);
					Share_hb(0,bitmapss);
					mPopupWindow1.dismiss();
				}
				
			});
			mPopupWindow1 = new PopupWindow(this);
			mPopupWindow1.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow1.setHeight(LayoutParams.MATCH_PARENT);
			// 设置背景
			mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0));
			mPopupWindow1.setFocusable(true);
			mPopupWindow1.setOutsideTouchable(true);
			mPopupWindow1.setContentView(popupWindow_view);
			mPopupWindow1.showAtLocation((View) findViewById(R.id.wv),
					Gravity.BOTTOM, 0, 0);
		}
		
		/**
		 * 海报
		 * 保存到相册
		 * @param bm
		 * @param picName
		 */
		public void saveBitmap(Bitmap bm, String picName) {		
			// Writes a JPEG at quality 100 into download/cl/hb under external storage, named cl
			// followed by the millisecond clock and .jpg, so repeated saves do not overwrite each
			// other.
			String sdCard=Environment.getExternalStorageDirectory()+"";
			String nowtime=System.currentTimeMillis()+"";
			String imgname="cl"+nowtime+".jpg";
			try {
				String sjdau="/download/cl/hb/";
				File f = new File(sdCard+sjdau);
				if (!f.exists()) {
					// mkdirs also creates missing parent folders; if creation fails, opening the
					// stream below throws FileNotFoundException.
					f.mkdirs();
				}
				File likanpd = new File(sdCard+sjdau, imgname);
				FileOutputStream out = new FileOutputStream(likanpd);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				// The toast shows the full path of the written file.
				ToastTools.showShort(this, "图片保存到"+sdCard+sjdau+imgname);
				out.flush();
				out.close();
				
			} catch (FileNotFoundException e) {
				// Write errors are only printed to the log; the user sees no message for them.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 绘制长图
		 * @param view
		 * @param display
		 * @return
		 */
			private static Bitmap convertViewToBitmap(View view,Display display) {
				// Draws the view's current content into an ARGB_8888 bitmap of the view's current
				// width and height.
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				view.draw(canvas);
				return bitmap;
		}
			/*
			 * 海报分享
			 * type==0微信朋友圈
			 * type==1微信朋友
			 */
			private void Share_hb(int type, Bitmap bitmap) {
				// The same bitmap serves as image and thumbnail; type 0 goes to WEIXIN_CIRCLE, 1
				// to WEIXIN, and other values do nothing.
				UMImage image = new UMImage(this, bitmap);//bitmap文件
				image.setThumb(new UMImage(this, bitmap));
				if (type == 0) {
					new ShareAction(this).withMedia(image)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(shareListener)
							.share();
				} else if(type==1){
					new ShareAction(this).withMedia(image)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(shareListener)
							.share();
				}
			}
		private void createEnglishQRCode(final String str) {
			// Encodes the text as a black QR code 150 dp wide off the main thread; onPostExecute
			// runs on the main thread, where it may touch the popups.
			asyncTask = new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return QRCodeEncoder.syncEncodeQRCode(
							str, BGAQRCodeUtil.dp2px(NewsProjectActivity_news.this, 150),
							Color.parseColor("#000000"));
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					if (bitmap != null) {
						// Stored before initPopupWindow1 runs because the preview reads
						// bitmap_ewm; a null result leaves the share popup open and shows a toast
						// instead.
						bitmap_ewm=bitmap;
						mPopupWindow.dismiss();
						initPopupWindow1();
					} else {
						Toast.makeText(NewsProjectActivity_news.this, "生成二维码失败请稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				}
		
			}.execute();
		}
		
		/**
		 * Details of the last fetched video, handed to the player screen.
		 */
		String mid = "", title = "", jianjie = "";
		/**
		 * 短视频
		 * @param id
		 */
			private void getShortVideoById(String id) {
				// Posts the video id, plus userid when someone is logged in, and opens
				// VideoActivity_short with the returned details.
				RequestParams params = HttpUtil.getRequestParams();
				String str = getResources().getString(R.string.getShortVideoById);
				str = MyTools.getRequestURL(str);

				Userinfo user  = getLoginCustomer(this);
				params.put("id", id);
				if (user != null) {
					params.put("userid", user.getId());
				}
				HttpUtil.post(str, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						// Bodies that are blank, equal to [] or four characters or shorter are
						// treated as empty and ignored without a message.
						if (StringUtils.isNotBlank(result) && !(result.equals("[]"))&&result.length()>4) {
							ShortVideoBean bean = JSON.parseObject(result, ShortVideoBean.class);
							fm = bean.getScreenshot();
							mid = bean.getVideoid();
							title = bean.getNAME();
							jianjie = bean.getIntroduction();
							path = bean.getSourceurl();
							if (path!=null&&path.trim().length()!=0) {
							pathType="null";
							// rtmp addresses are live, http addresses containing .flv are live,
							// and other http addresses are record. Example: an http address ending
							// in .mp4 is played as record.
							if (path.startsWith("http") || path.startsWith("rtmp")) {
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else {
									if (path.startsWith("http") && path.contains(".flv")) {
										pathType = "live";
									} else {
										pathType = "record";
									}
								}
								String substring = path.substring(7);
								String ipAddress = substring.split("/")[0];
								Log.d("ipAddress1", ipAddress);
								VideoActivity_short.intentTo1(NewsProjectActivity_news.this, path,
										pathType, "1", fm, mid, title,
										jianjie, "0" + "",
										bean.getPublishtime(), ""
												+ bean.getId(), ""
												+ bean.getIscollect());
							} else {
								// A path that is neither http nor rtmp shows the cannot-play
								// toast.
								Toast.makeText(NewsProjectActivity_news.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
							}
							}else{
								// A null or blank source address shows the same toast.
								Toast.makeText(NewsProjectActivity_news.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Network failure shows the same cannot-play message as a missing stream.
						Toast.makeText(NewsProjectActivity_news.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
					}
				});
			}
			/**
			 * 直播
			 * @param id
			 */
			private void getShortVideoByIdzhibo(String id) {
				// Fetches a live event and opens VideoActivity2_zbtwByTx: state offline switches
				// the path to recordurl, while online, any other or a null state keeps rtmpurl.
				RequestParams params = HttpUtil.getRequestParams();
				String str = getResources().getString(R.string.getLiveEventById);
				str = MyTools.getRequestURL(str);
				Userinfo user  =getLoginCustomer(this);
				params.put("id", id);
				if (user != null) {
					params.put("userid", user.getId());
				}
				HttpUtil.post(str, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result) && !(result.equals("[]"))&&result.length()>4) {
							LiveVideoBean bean = JSON.parseObject(result, LiveVideoBean.class);
							path = bean.getRtmpurl();
							fm = bean.getCapture();
							mid = "" + bean.getActid();
							path = bean.getRtmpurl();
							if (bean.getState() != null) {
								if (bean.getState().equals("offline")) {
									path = bean.getRecordurl();
								} else if (bean.getState().equals("online")) {
									path = bean.getRtmpurl();
								}
							}
							// Defaults to live; only an http address without .flv becomes record.
							pathType = "live";
							if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else {
									if (path.startsWith("http") && path.contains(".flv")) {
										pathType = "live";
									} else {
										pathType = "record";
									}
								}
								// Same host extraction as for short videos, used only for logging.
								String substring = path.substring(7);
								String ipAddress = substring.split("/")[0];
								Log.d("ipAddress1", ipAddress);
								// The player is opened only for an http or rtmp stream.
								VideoActivity2_zbtwByTx.intentTo1(NewsProjectActivity_news.this, path,
										pathType, "1", fm, mid, bean.getName(),
										bean.getDescription(), "1" + "",
										bean.getStarttime(), bean.getId() + "",
										"");
							} else {
								// A null path, or one that is neither http nor rtmp, means nothing
								// is playable and shows that no live stream is on.
								Toast.makeText(NewsProjectActivity_news.this, "当前未开启直播", Toast.LENGTH_LONG).show();
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(NewsProjectActivity_news.this, "网络异常", Toast.LENGTH_LONG).show();
					}
				});
			}
			
			/**
			 * Returns a new parse of the loginUser preference, or null when it is blank; unlike
			 * getUser_2 it leaves the userinfo field untouched.
			 */
			public static Userinfo getLoginCustomer(Context context) {
				SharedPreferences sharedPreferences = SPUtils.get(context);
				String str = sharedPreferences.getString("loginUser", "");
				if (StringUtils.isNotBlank(str)) {
					Userinfo user = JSON.parseObject(str, Userinfo.class);
					return user;
				}
				return null;
			}
			
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// On back, startMain may bring MainActivity forward before the activity finishes; a
			// back key down event is then consumed, and any other key returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				startMain();
				finish();
			}
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}

			return false;
		}
		@Override
		protected void onResume() {
			super.onResume();
			// Reports the resume to MobclickAgent and rereads the login user, so a login made
			// while this page was hidden is picked up.
			MobclickAgent.onResume(this);
			sharedPreferences = SPUtils.get(context);
			String str = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(str)&& str != null) {
				userinfo = JSON.parseObject(str, Userinfo.class);
			}
		}
		@Override
		public void onPause() {
			super.onPause();
			// Paired with MobclickAgent.onResume so the page's visible time is reported.
			MobclickAgent.onPause(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_blck:
					// The title bar back button takes the same path as the hardware back key.
					startMain();
					finish();
					break;
				case R.id.iv_wytw_share:
					// Both share buttons pass -1, which Share turns into the share popup.
					Share(-1);
					break;
				case R.id.top_img:							//分享
					Share(-1);
					break;
				case R.id.tv_out:								
					// Expands the summary to at most 20 lines or collapses it back to 4, flipping
					// flag and the label text.
					if(flag){
						tv_context.setMaxLines(20);
						tv_out.setText("收起");
					flag = false;
				}else{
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
		  * Builds a web card from the topic and sends it for codes 0 to 4; any other code, such as
		  * -1 from the title bar, opens the share popup instead.
		  */
		 private void Share(int type) {
			 if(ztbean==null){
				 return;
			 }
			 if(ztbean.getTopicInfo()==null){
				 return;
			 }
				String url = ztbean.getTopicInfo().getSummary();
				String title = "" + ztbean.getTopicInfo().getTitle();
				// Share link: request base URL, /app/news/shareNewsDetail?newsid= and the topic
				// id.
				StringBuffer buffer=MyTools.getStringBuffer();
				buffer.append(MyTools.getRequestURL(""));
				buffer.append("/app/news/shareNewsDetail?newsid=");
				buffer.append(id);
				// The thumbnail URL follows the same absolute-or-relative rule as the poster
				// image. Without a title image the card has no thumbnail.
				String titleimg = ztbean.getTopicInfo().getTitleimg();
				UMWeb web = ShareUmWeb.get( this,buffer.toString(), title, StringUtils.isNotBlank(titleimg)?(titleimg.indexOf("http")!=-1?titleimg:MyTools.getRequestURL(titleimg)):"");
				if (type == 0) {
					new ShareAction(this).withMedia(web)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(shareListener)
							.share();
				} else if (type == 1) {
					new ShareAction(this).withMedia(web)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(shareListener)
							.share();
				} else if (type == 2) {
					new ShareAction(this).withMedia(web)
							.setPlatform(SHARE_MEDIA.SINA)
							.setCallback(shareListener)
							.share();
				} else if (type == 3) {
					new ShareAction(this).withMedia(web)
							.setPlatform(SHARE_MEDIA.QQ)
							.setCallback(shareListener)
							.share();
				} else if (type == 4) {
					new ShareAction(this).withMedia(web)
							.setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(shareListener)
							.share();
				}else{
					initPopupWindow();
				}
		 }
			//分享回调
			private UMShareListener shareListener = new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}
				@Override
				public void onResult(SHARE_MEDIA platform){
					Toast.makeText(NewsProjectActivity_news.this, "分享成功",Toast.LENGTH_LONG).show();
				}
				@Override
				public void onError(SHARE_MEDIA platform, Throwable t){
					Toast.makeText(NewsProjectActivity_news.this,"分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
					//分享失败的时候查看原因
					Log.e("失败", "失败" +t.getMessage());
				}
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(NewsProjectActivity_news.this, "取消分享",Toast.LENGTH_LONG).show();
				}
			};

		private void startMain() {
			// MainActivity is brought forward only when this page was opened from the main screen;
			// REORDER_TO_FRONT reuses an existing instance instead of stacking a new one.
			if (isFromMain) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		}
		
		/**
		 * Holds the tag labels; getView inflates a fresh view on every call and stores the label
		 * as the view's tag.
		 */
		class TagAdapter extends BaseAdapter {
			private final List<String> mDataList;
			private final Context mContext;
			public TagAdapter(Context context) {
				mContext = context;
				mDataList = new ArrayList<>();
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
				View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new, null);
				TextView tagText = (TextView) view.findViewById(R.id.tv_tag);
				String text = mDataList.get(position);
				tagText.setText(text);
				view.setTag(text);
				return view;
			}
			public void onlyAddAll(List<String> datas) {
				// Appends and notifies the layout to redraw the tags.
				mDataList.addAll(datas);
				notifyDataSetChanged();
			}
			public void onlyAdd(String data) {
				// Inserts at the front, so the newest label is shown first.
				mDataList.add(0, data);
				notifyDataSetChanged();
			}
			public void clear() {
				// Clears without notifying; clearAndAddAll notifies once through onlyAddAll.
				mDataList.clear();
			}
			public void clearAndAddAll(List<String> datas) {
				clear();
				onlyAddAll(datas);
			}
		}
		
		public int dp2px(float dp) {
			// Converts dp to pixels with this context's display metrics and truncates the
			// fraction.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		}
		@Override
		public void onGlobalLayout() {
			// Removes itself first so the check runs once, then shows tv_out only when the summary
			// is longer than four lines.
			tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			if(tv_context.getLineCount()>4){//默认展开四行需要有展开收起
				tv_out.setVisibility(View.VISIBLE);
			}else{
				tv_out.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 新闻详情获取
		 * @param newsId
		 * @param brforehndline
		 */
			private void getNewsById(int newsId, final NewsTop brforehndline) {
				// Fetches the full record for rows of newstype 8, 9, 10 or 12 and routes on the
				// row's own newstype with the record's infoId: 8 to the live lookup, 9 to
				// LiveNewsActivity, 10 to StretchDetailsActivity, 12 to the short video lookup.
				// onFailure does nothing.
				RequestParams brandNewParams = HttpUtil.getRequestParams();
				String brandNewUrl = context.getResources().getString(R.string.getNewsByID);
				brandNewUrl = MyTools.getRequestURL(brandNewUrl);
				brandNewParams.put("newsid", newsId);
				HttpUtil.post(brandNewUrl, brandNewParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						if (StringUtils.isNotBlank(str)&& !str.equals("[]")) {
							detailNews = JSON.parseObject(str, NewsTop.class);
							if(brforehndline.getNewstype() == 8){							//直播
								getShortVideoByIdzhibo(""+detailNews.getInfoId());
							}else if(brforehndline.getNewstype() == 9){							//图文
								if(detailNews.getInfoId()!=null){
									LiveEntity liveEntity=new LiveEntity();
									// parseInt needs infoId to be a decimal integer string.
									liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));
									Intent it=new Intent(NewsProjectActivity_news.this,LiveNewsActivity.class);
									it.putExtra("live", liveEntity);
									it.putExtra("user", userinfo);
									startActivity(it);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}
							}else if(brforehndline.getNewstype() == 10){						
								if(detailNews.getInfoId()!=null){
									Intent intent=new Intent(context,StretchDetailsActivity.class);
									intent.putExtra("id", ""+detailNews.getInfoId());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}
							}else if(brforehndline.getNewstype() == 12){							//短视屏
								if(detailNews.getInfoId()!=null){
									getShortVideoById(""+detailNews.getInfoId());
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

				});

			}
	/**
	 * Bound to the main thread's looper, since it is created with the activity, so the view
	 * changes below run there.
	 */
	Handler mHandler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Sums the row counts of groups 0 through chicknum and scrolls to that sum
					// plus one. Example: group sizes 3, 2, 4 with chicknum 1 give 3 + 2 = 5, so
					// the list scrolls to position 6.
					if (msg.what == 0) {
						int num=0;
						for (int i = 0; i <=chicknum; i++) {
							// A tag exists only after initzt fills the tags from ztbean, so a tap
							// implies ztbean is set; chicknum must also be below the group count.
							if(ztbean.getTopicNewsList()!=null&&ztbean.getTopicNewsList().get(i)!=null){
								num=num+ztbean.getTopicNewsList().get(i).getChildrenNewsList().size();
							}
						}
						list.smoothScrollToPosition(num+1);
					}else if(msg.what == 1){
						// A zero height means the tags are not laid out yet, so the check is
						// rescheduled 500 ms later.
						if(flowTagLayout.getHeight()==0){
							mHandler.sendEmptyMessageDelayed(1, 500);
						}else{
							// The tag area is shown only once measured; under 340 pixels it wraps
							// and hides iv_zk, otherwise it is clipped to 340 with iv_zk shown and
							// iszk left unchanged.
							linearLayout.setVisibility(View.VISIBLE);
							if(flowTagLayout.getHeight()<340){
								LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
								layoutParams.height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
								linearLayout.setLayoutParams(layoutParams);
								iv_zk.setVisibility(View.GONE);
							}else{
								LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
								layoutParams.height=340;
								linearLayout.setLayoutParams(layoutParams);
								iv_zk.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			};
			/**
			 * Flattened article rows shared by initzt, ItemClick, mHandler and ZtAdapter; initzt
			 * replaces the list on each successful response.
			 */
			List<ChildrenNewsList_new> childrenNewsList_newslist =new ArrayList<ChildrenNewsList_new>();
		/**
		 * Renders childrenNewsList_newslist straight from the outer field, so notifyDataSetChanged
		 * after initzt is enough to show new rows.
		 */
		class ZtAdapter extends BaseAdapter {
			int type;
			LayoutInflater inflater = null;
			DisplayImageOptions options;
			protected ImageLoader imageLoader = ImageLoader.getInstance();

			public ZtAdapter() {
				inflater = LayoutInflater.from(NewsProjectActivity_news.this);
			}

			@Override
			public int getCount() {
				return childrenNewsList_newslist == null ? 0 : childrenNewsList_newslist.size();
			}

			@Override
			public ChildrenNewsList_new getItem(int position) {
				if(childrenNewsList_newslist == null||childrenNewsList_newslist.size()==0)
				return null;
				return childrenNewsList_newslist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// A new row is inflated only when no recycled view is given; otherwise its cached
				// holder is reused.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_zt, null);
					viewHolder = new ViewHolder();
					viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
					viewHolder.tv_zttitle = (TextView) convertView.findViewById(R.id.tv_title);
					viewHolder.tv_zzt = (TextView) convertView.findViewById(R.id.tv_zzt);
					viewHolder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
					viewHolder.rl_gd= (RelativeLayout) convertView.findViewById(R.id.rl_gd);
					viewHolder.tv_ztname= (TextView) convertView.findViewById(R.id.tv_ztname);
					viewHolder.tv_ztgd= (TextView) convertView.findViewById(R.id.tv_ztgd);
					viewHolder.iv_type= (ImageView) convertView.findViewById(R.id.iv_type);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.tv_ztname.setTypeface(regular);
				viewHolder.tv_ztgd.setTypeface(regular);
				String titleImg = childrenNewsList_newslist.get(position).getTitleimg();
				if (titleImg != null&&StringUtils.isNotBlank(titleImg)) {
					if(titleImg.indexOf("http")!=-1){
						imageLoader.displayImage(titleImg, viewHolder.iv_photo, listoptions);
					}else{
						String new_titleImg=MyTools.getAppendString(MyTools.getRequestURL(""),titleImg);
						imageLoader.displayImage(new_titleImg, viewHolder.iv_photo, listoptions);
					}
				} else {
					viewHolder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
				}
				viewHolder.tv_zttitle.setText(childrenNewsList_newslist.get(position).getTitle());
				// The group heading is shown only on the first row of each group, as marked by
				// isfirst in initzt.
				if(childrenNewsList_newslist.get(position).getIsfirst()==1){
					viewHolder.rl_gd.setVisibility(View.VISIBLE);
				}else{
					viewHolder.rl_gd.setVisibility(View.GONE);
				}
				
				// Edit time is shown as a relative time through DateTools.
				viewHolder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist.get(position).getEdittime()));
				viewHolder.tv_ztname.setText(childrenNewsList_newslist.get(position).getZztName());
				// Rebound on every getView so a recycled row opens the sub-topic of its current
				// position, passing the group id and name.
				viewHolder.rl_gd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(NewsProjectActivity_news.this,
								NewsProjectActivity_news_zzt.class);
						it.putExtra("id", childrenNewsList_newslist.get(position).getZztId());
						it.putExtra("titleName", childrenNewsList_newslist.get(position).getZztName());
						startActivity(it);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
				// Type badges: 2, 4 and 7 use tujix, 5 lianjie, and 8, 9, 10 and 12 their own
				// icons; 1, 3 and unknown types hide it, and type 6 leaves it as the recycled view
				// had it.
				switch (childrenNewsList_newslist.get(position).getNewstype()) {
				case 1://  "图片";
					viewHolder.iv_type.setVisibility(View.GONE);
					break;
				case 2://  "图集";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 3://  "文章";
					viewHolder.iv_type.setVisibility(View.GONE);
					break;
				case 4:
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 5://  "链接";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
					break;
				case 6://  "评论";
					break;
				case 7://"文章样式1"
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
					break;
				case 8://  "直播";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
					break;
				case 9://  "图文";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
					break;
				case 10://  "活动";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
					break;
				case 12://  "短视频";
					viewHolder.iv_type.setVisibility(View.VISIBLE);
					viewHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
					break;

				default:
					viewHolder.iv_type.setVisibility(View.GONE);
					break;
				}
				
				
				return convertView;
			}

			/**
			 * Holds the row's child views in the row's tag so findViewById runs only when a row is
			 * first inflated.
			 */
			class ViewHolder {
		ImageView iv_photo;
		TextView tv_zttitle,tv_zzt,tv_ztname,tv_date;
		RelativeLayout rl_gd;
		TextView tv_ztgd;
		ImageView iv_type;
	}
	}
}
