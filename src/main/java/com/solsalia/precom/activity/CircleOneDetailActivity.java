/*
 * Displays one circle post with its comment list and lets the user comment, delete comments,
 * upvote and share. The post is taken from the entity field or fetched by the intent's pubid.
 * addView builds two list headers: the post body, shown as plain text and images or as rich HTML
 * in a WebView, and a bar with the comment count and the newest/hot tabs. addView then calls
 * getComment to fill the list. Pull-to-refresh reloads page 1 or appends the next page. userinfo
 * is read from SharedPreferences on create and on every resume, and decides whether requests carry
 * a userid and whether actions go to the Login screen instead.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.CicrleCommentAdapter;
import com.solsalia.precom.adapter.ImageAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.entity.CircommEntity;
import com.solsalia.precom.entity.CircommEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyCircleWebViewClient;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UMShare;
import com.solsalia.precom.util.Utils;
import com.solsalia.precom.util.jsInterface;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.MyGridView;
import com.solsalia.precom.view.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CircleOneDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	RelativeLayout btnBack;
	private PullToRefreshListView myListview;
	private TextView tvTitle;
	private ListView lv;
	private View view;
	private Dialog progressDialog = null;
	private Button btnSubmit;
	private TextView circle_tvNoData, top_num;
	private View NoDateview, Topview;
	private CicrleCommentAdapter adapter;
	private NoDateAdapter noAapter;
	/**
	 * page is the last comment page loaded; ordertype is the comment sort sent to the server, 0
	 * from the newest tab and 1 from the hot tab; totalPage holds the server's pageSize from the
	 * last response.
	 */
	private int totalPage, page, ordertype = 0;
	private EditText etInputComm;
	TextView btn_focus, cirle_user_name, tv_circle_time, tv_context;
	private ImageView iv_bg, iv_one;
	ImageView iv_circle, iv_type;

	private Userinfo userinfo;

	/**
	 * Holds the single image URL of a one-image post, passed to ImageShowActivity when iv_one is
	 * tapped.
	 */
	ArrayList<String> imgsUrl;
	DisplayImageOptions listoptions, useroptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageAdapter Adapter;
	MyGridView gv_img;
	private UMShare umengShare;
	private String url;
	/**
	 * CommentsList is the list the adapter displays; CommentsListpage holds only the latest
	 * appended page before it is merged into CommentsList.
	 */
	private List<CircommEntity> CommentsList, CommentsListpage;
	/**
	 * entity is the post when one is already set; Myentity is the post parsed from the getPubById
	 * response. Submit, upvote and the delete check each look at whichever of the two is non-null.
	 */
	CircleEntity Myentity, entity;
	RelativeLayout top_img;
	LinearLayout c, layout;
	RelativeLayout layout_top;
	/**
	 * Comment count shown in top_num, taken from getCommnum and decremented after each successful
	 * delete.
	 */
	int num;
	/**
	 * Read from the "Service" extra; 1 makes an empty comment list show the Pudate message instead
	 * of nodate.
	 */
	private int Service;
	/**
	 * Whether the current user has upvoted the post; addView sets it from isupvote, and it picks
	 * the zan_pre or zan_default icon.
	 */
	private boolean ISFOCUS = false;
	/** 导航栏热文最新 */
	private ImageButton iv_hot, iv_news;
	/**
	 * Single-row data for NoDateAdapter when a post has no comments.
	 */
	private String[] nodate = { "快来发表您的评论吧！" };
	private String[] Pudate = { "公共服务号暂时不开放评论喔！" };
	private LinearLayout laout;
	private SharedPreferences sharedPreferences;
	ImageView tv_focus_num;

	/**
	 * Post id from the "pubid" intent extra, used for requests when entity is null.
	 */
	private int pubid;
	private MyWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_one_detail);
		context = this;
		// initTitleBar reads the "Service" extra and getUser_2 loads userinfo before any request
		// is built.
		initTitleBar();
		getUser_2();
		// initView must run before getDate because addView and getComment use lv, laout,
		// circle_tvNoData and progressDialog, which are created there.
		initView();
		getDate();

	}

	private void getDate() {

		Intent i = this.getIntent();
		// getExtras() must be non-null here; an intent without extras throws before anything
		// loads.
		pubid = i.getExtras().getInt("pubid");

		// With entity set, the post is shown at once. With only pubid > 0, it is fetched first.
		// With neither, no post or comments are loaded. Both branches build the same share URL
		// ending in the post id.
		if (entity != null) {
			addView(entity);
			url = MyTools
					.getStringBuffer().append("http://www.news-portal.example")
					.append("/app/circle/shareCirclePub?pubid=")
					.append(entity.getId()).toString();
			tvTitle.setText(entity.getCirclename().toString().trim());

		} else if (pubid > 0) {
			getPubById(pubid);
			url = MyTools
					.getStringBuffer().append("http://www.news-portal.example")
					.append("/app/circle/shareCirclePub?pubid=").append(pubid)
					.toString();
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View view) {
		 webView = (MyWebView) view
				.findViewById(R.id.circle_web);

		WebSettings webSetting = webView.getSettings();

		// JavaScript must be on for the jsInterface bridge added below; the page's scripts see it
		// under the name "imagelistener".
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);

		webSetting.setSupportMultipleWindows(false);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// LOAD_NO_CACHE makes each load and reload fetch fresh resources instead of cached ones.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setDrawingCacheEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_NONE, null);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyCircleWebViewClient(this));

		webView.addJavascriptInterface(new jsInterface(this), "imagelistener");

	}

	/** 获取富文本内容 */
	private void getContentThread(String html) {

		// getHtmlData wraps the body fragment in a full HTML page before loading it, so images are
		// scaled to the screen width.
		webView.loadData(getHtmlData(html), "text/html; charset=utf-8", "utf-8");

	}

	/** 富文本根据id查询 */
	private void getPubById(int pubid) {
		RequestParams params = HttpUtil.getRequestParams();
		params.put("pubid", pubid);
		// userid is sent only when logged in, so the server can report isupvote for that user.
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		String url = MyTools.getRequestURL(getString(R.string.getPubById));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				// A blank body or the literal "[]" means no post, and nothing is shown. The null
				// test after isNotBlank can never fail, because isNotBlank is already false for
				// null.
				if (StringUtils.isNotBlank(result)
						&& result != null
						&& !result.equals("[]")) {

					// addView builds the headers and starts the comment request; message 110 then
					// builds the share object from Myentity and closes the progress dialog.
					Myentity = JSON.parseObject(result, CircleEntity.class);
					addView(Myentity);
					tvTitle.setText(Myentity.getCirclename().toString().trim());
					Message m = handler3.obtainMessage(110);
					handler3.sendMessage(m);

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});

	}

	Handler handler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only message 110 does work: it creates umengShare, which the share button and
			// onActivityResult depend on. Until it arrives, the share button does nothing.
			if (110 == msg.what) {

				String text = Utils.delHTMLTag(Myentity.getContent());
				String title = Utils.delHTMLTag(Myentity.getContent());
				String head = Myentity.getConimg();
				// conimg is a comma-separated list; only its first entry is used as the share
				// image, e.g. "a.jpg,b.jpg" shares "a.jpg".
				if (head != null && StringUtils.isNotBlank(head)) {
					String[] heatimg = head.split(",");

					if (heatimg != null && heatimg.length > 0) {
						// An entry containing "http" is used as a full URL; otherwise it is a
						// server path and MyTools.getRequestURL builds the full URL from it.
						if (heatimg[0].indexOf("http") != -1) {
							umengShare = new UMShare(
									CircleOneDetailActivity.this, text, title,
									url, heatimg[0], 0);
							umengShare
									.initQQ(CircleOneDetailActivity.this);
						} else {
							umengShare = new UMShare(
									CircleOneDetailActivity.this,
									text,
									title,
									url,
									MyTools.getRequestURL(heatimg[0]), 0);
							umengShare
									.initQQ(CircleOneDetailActivity.this);
						}

					} else {

						umengShare = new UMShare(CircleOneDetailActivity.this,
								text, title, url, null, 0);
						umengShare.initQQ(CircleOneDetailActivity.this);

					}

				} else {
					umengShare = new UMShare(CircleOneDetailActivity.this,
							text, title, url, null, 0);
					umengShare.initQQ(CircleOneDetailActivity.this);

				}

			} else if (120 == msg.what) {

			}
			// Runs for every message, so this handler also closes the progress dialog opened by
			// getComment.
			progressDialog.dismiss();
		}
	};

	private void initTitleBar() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		Service = this.getIntent().getExtras().getInt("Service");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes share results (for example from QQ) to umengShare, which is built in handler3.
		umengShare.result(requestCode, resultCode, data);
	}

	/**
	 * webvew加载头部
	 * 
	 * @param entity
	 */
	@SuppressLint("InflateParams")
	private void addView(final CircleEntity entity) {
		// Both headers are inflated again on every call; lv.addHeaderView below adds them each
		// time addView runs.
		view = LayoutInflater.from(context).inflate(
				R.layout.circle_item_wx_only, null);

		Topview = LayoutInflater.from(context).inflate(R.layout.activity_roma,
				null);

		layout_top = (RelativeLayout) Topview.findViewById(R.id.layout_top);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		// initWebView must run before getContentThread, which loads HTML into the webView field
		// set there.
		initWebView(view);

		useroptions = Options.getUserOptions();
		listoptions = Options.getListOptions();
		top_num = (TextView) Topview.findViewById(R.id.top_num);
		iv_circle = (ImageView) view.findViewById(R.id.iv_circle);
		cirle_user_name = (TextView) view.findViewById(R.id.cirle_user_name);
		tv_circle_time = (TextView) view.findViewById(R.id.tv_time_type);
		btn_focus = (TextView) view.findViewById(R.id.btn_focus);
		tv_context = (TextView) view.findViewById(R.id.tv_circle_context);
		gv_img = (MyGridView) view.findViewById(R.id.gv_img);
		iv_one = (ImageView) view.findViewById(R.id.iv_one);
		tv_focus_num = (ImageView) view.findViewById(R.id.tv_focus_num);
		
		c = (LinearLayout) view.findViewById(R.id.layout_c);

		iv_hot = (ImageButton) Topview.findViewById(R.id.iv_hot);

		iv_news = (ImageButton) Topview.findViewById(R.id.iv_news);
		iv_hot.setOnClickListener(this);
		iv_news.setOnClickListener(this);
		
		
		iv_one.setOnClickListener(this);

		String pic = entity.getHeadimg();
		num = entity.getCommnum();
		int isrich = entity.getIsrich();
		final String img = entity.getConimg();
		int isupvote = entity.getIsupvote();
		// A value containing "http" is loaded as-is with listoptions; other values are server
		// paths expanded by getRequestURL and shown with useroptions. A blank value shows the
		// default user_boy drawable.
		if (pic != null && StringUtils.isNotBlank(pic)) {
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic, iv_circle, listoptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic), iv_circle,
						useroptions);
			}
		} else {
			iv_circle.setImageDrawable(context.getResources().getDrawable(
					R.drawable.user_boy));
		}

		top_num.setText(String.valueOf(num));
		cirle_user_name.setText(entity.getUsername());
		tv_circle_time.setText(entity.getPosttime());

		btn_focus.setText(String.valueOf(entity.getUpvotenum()));

		tv_context.setVisibility(View.GONE);

		// isrich 0 shows the post as plain text plus images, and 1 shows its content as HTML in
		// the WebView. Any other value leaves both as the layout inflated them.
		if (isrich == 0) {
			webView.setVisibility(View.GONE);
			gv_img.setVisibility(View.VISIBLE);
			iv_one.setVisibility(View.VISIBLE);
			if (entity.getContent() != null
					&& StringUtils.isNotBlank(entity.getContent())) {
				tv_context.setVisibility(View.VISIBLE);
				tv_context.setText(entity.getContent());

			} else {
				tv_context.setVisibility(View.GONE);
			}
			if (img != null && StringUtils.isNotBlank(img)) {
				gv_img.setVisibility(View.VISIBLE);
				String[] heatimg = img.split(",");
				// Two or more comma-separated images go to the grid. A single image goes into
				// iv_one and imgsUrl for the full-screen viewer.
				if (heatimg.length > 1) {
					Adapter = new ImageAdapter(context, heatimg);
					gv_img.setAdapter(Adapter);
				} else {
					imgsUrl = new ArrayList<String>();
					// "/smallimg" is 9 characters, so substring(9) drops that prefix:
					// "/smallimg/a.jpg" becomes "/a.jpg", which is both shown and passed to the
					// viewer.
					if (img.startsWith("/smallimg")) {
						imgsUrl.add(img.substring(9));
						imageLoader.displayImage(MyTools.getRequestURL(img.substring(9)),
								iv_one, listoptions);

					} else {
						imgsUrl.add(img);
						imageLoader.displayImage(
								MyTools.getRequestURL(img),
								iv_one, listoptions);
					}

				}

			} else {
				gv_img.setVisibility(View.GONE);
			}
		} else if (isrich == 1) {
			webView.setVisibility(View.VISIBLE);
			gv_img.setVisibility(View.GONE);
			iv_one.setVisibility(View.GONE);
			getContentThread(entity.getContent());
		}

		// Values other than 0 and 1 leave ISFOCUS as it was from an earlier post or the default
		// false.
		if (isupvote == 0) {
			ISFOCUS = false;
		} else if (isupvote == 1) {
			ISFOCUS = true;
		}

		if (ISFOCUS) {
			tv_focus_num.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.zan_pre));
		} else {
			tv_focus_num.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.zan_default));
		}

		tv_focus_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.tv_focus_num:
					if (userinfo != null) {
						// The flag is set to 1 before the request is sent, so any later tap skips
						// the request whatever the server answers.
						if (entity.getIsupvote() == 0) {
							entity.setIsupvote(1);
							upvotePubInfo(userinfo, entity.getId(),
									tv_focus_num, btn_focus);
						}
					} else {
						Intent intent = new Intent(context, Login.class);
						// Request code 7 goes through onActivityResult to umengShare; the login
						// itself takes effect because onResume reloads userinfo.
						startActivityForResult(intent, 7);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}

					break;

				default:
					break;
				}

			}
		});

		// Channel 1 hides the comment input bar laout; every other channel shows it.
		if (entity.getChannel() == 1) {
			laout.setVisibility(View.GONE);
		} else {
			laout.setVisibility(View.VISIBLE);
		}

		// Header order puts the post body first, then the count/tab bar; comments follow as
		// adapter rows.
		lv.addHeaderView(view);
		lv.addHeaderView(Topview);
		lv.setEmptyView(NoDateview);
		// Comments are requested only after the headers exist, because getComment reloads the
		// webView built above.
		getComment(ordertype);

	}

	@SuppressLint("NewApi")
	private void switchImg(ImageButton iv, ImageButton ivs, int i) {
		// i == 0 marks the news tab as pressed and i == 1 marks the hot tab; iv is always the hot
		// button and ivs the news button. Other values change nothing.
		if (i == 0) {
			iv.setBackground(context.getResources().getDrawable(
					R.drawable.hot_default));
			ivs.setBackground(context.getResources().getDrawable(
					R.drawable.news_x_pre));
		} else if (i == 1) {
			iv.setBackground(context.getResources().getDrawable(
					R.drawable.hot_pre));
			ivs.setBackground(context.getResources().getDrawable(
					R.drawable.news_x_default));
		}

	}

	/**
	 * 获取评论列表
	 */
	private void getComment(final int ordertype) {

		// Always restarts at page 1 so that the following getCommentPage calls ask for page 2, 3
		// and so on.
		progressDialog.show();
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();

		if (entity != null) {
			params.put("pubid", entity.getId());

		} else if (pubid > 0) {
			params.put("pubid", pubid);
		}
		params.put("ordertype", ordertype);

		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}

		String url = MyTools.getRequestURL(getString(R.string.getComment));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				if (StringUtils.isNotBlank(result)
						&& result != null
						&& !result.equals("[]")) {
					CircommEntityOne entitys = JSON.parseObject(result,
							CircommEntityOne.class);

					// 取出list和当前页数
					CommentsList = entitys.getDatas();
					// totalPage is stored but not checked before asking for more pages.
					totalPage = entitys.getPageSize();
					if (CommentsList.size() > 0) {
						progressDialog.dismiss();
						circle_tvNoData.setVisibility(View.GONE);
						myListview.setVisibility(View.VISIBLE);
						adapter = new CicrleCommentAdapter(CommentsList,
								context, userinfo, CircleOneDetailActivity.this);
						// A fresh adapter replaces the list contents each time, so CommentsList
						// always holds only what was loaded since the last page-1 fetch.
						lv.setAdapter(adapter);
						// Reloads the WebView header whenever comments load.
						webView.reload();
						lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int position, long id) {

								final CircommEntity circle = (CircommEntity) parent
										.getAdapter().getItem(position);
								// Header rows have no data item (addHeaderView adds them with null
								// data), so long-pressing the post or the tab bar returns here
								// without a dialog.
								if (circle == null) {
									return false;
								}

								// 圈子消息可能来自传入的entity或按id查询的Myentity
								CircleEntity owner = entity != null ? entity
										: Myentity;
								// Only the owner of the post may delete its comments; owner comes
								// from entity or, when that is null, from Myentity.
								if (userinfo != null
										&& owner.getUserid() == userinfo
												.getId()) {
									MyDialog.showAlertView(
											context,
											R.drawable.dialog_icon,
											"删除回复",
											"是否要删除?",
											"取消",
											new String[] { "确认" },
											new MyDialog.OnAlertViewClickListener() {

												@Override
												public void confirm(
														String result) {
													if (result.equals("确认")) {
														delComm(circle.getId(),
																circle);
													}

												}

												@Override
												public void cancel() {

												}

											});
								}

								// Returns true even when no dialog is shown, so the long press is
								// consumed either way.
								return true;
							}
						});
					} else {
						progressDialog.dismiss();
						// An empty comment list shows one message row rather than the empty view.
						if (Service == 1) {

							noAapter = new NoDateAdapter(Pudate, context);

						} else {

							noAapter = new NoDateAdapter(nodate, context);

						}
						lv.setAdapter(noAapter);
					}
				} else {
					// A blank or "[]" response clears the adapter, so only the headers' empty
					// state remains.
					noData();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				noData();
				T.showShort(context, "网络错误");
			}

		});

	}

	/**
	 * 分页获取评论列表
	 */
	private void getCommentPage(final int ordertype) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getComment));
		// page is incremented before the request, so it advances even when that request fails or
		// returns no rows.
		params.put("pagenow", ++page);

		if (entity != null) {
			params.put("pubid", entity.getId());

		} else if (pubid > 0) {
			params.put("pubid", pubid);
		}

		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		params.put("ordertype", ordertype);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				if (StringUtils.isNotBlank(result)
						&& result != null
						&& !result.equals("[]")) {
					CircommEntityOne entity = JSON.parseObject(result,
							CircommEntityOne.class);
					CommentsListpage = entity.getDatas();
					totalPage = entity.getPageSize();
					if (CommentsListpage.size() > 0) {
						progressDialog.dismiss();
						circle_tvNoData.setVisibility(View.GONE);
						myListview.setVisibility(View.VISIBLE);
						// New rows are added to the list the current adapter holds, so
						// notifyDataSetChanged shows them below the existing ones.
						CommentsList.addAll(CommentsListpage);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});
	}

	/**
	 * 定义view
	 */
	private void initView() {
		myListview = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		// BOTH enables pull-down (reload page 1) and pull-up (next page) in Refresh.
		myListview.setMode(PullToRefreshBase.Mode.BOTH);
		laout = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
		// One dialog is shared by loading and submitting; submit changes its text to a different
		// message, which stays until initView runs again.
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
		btnSubmit.setOnClickListener(this);

		etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
		circle_tvNoData = (TextView) findViewById(R.id.circle_tvNoData);

		// The soft keyboard follows the input's focus, shown when the field gains focus and hidden
		// when it loses it.
		etInputComm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					KeyBoardUtils.openKeybord(laout, context);
				} else {
					KeyBoardUtils.closeKeybord(laout, context);
				}

			}
		});
		// All adapters and headers go on this inner ListView, not on the PullToRefreshListView
		// wrapper.
		lv = myListview.getRefreshableView();

		lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		Refresh();

	}

	/**
	 * 刷新
	 */
	private void Refresh() {
		myListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down drops the pending page and reloads from page 1; FinishRefresh
						// is started at once, not when the request returns.
						CommentsListpage = null;
						getComment(ordertype);
						new FinishRefresh(myListview).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getCommentPage(ordertype);
						new FinishRefresh(myListview).execute();
					}
				});

	}

	/** 提交评论 */
	private void submit() {
		// Only an empty field is rejected here; text of only spaces passes this check and is sent
		// after trim as an empty string.
		if (etInputComm.length() <= 0) {
			T.showShort(context, "你确定不说点什么吗？");
		} else {
			TextView msg = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("正在提交");
			progressDialog.show();

			RequestParams params = HttpUtil.getRequestParams();
			if (userinfo != null) {
				params.put("userid", userinfo.getId());
				params.put("sn", userinfo.getSn());
				// When both are set, pubid is put twice under the same key, first entity's id and
				// then the intent's pubid.
				if (entity != null) {
					params.put("pubid", entity.getId());

				}
				if (Myentity != null) {
					params.put("pubid", pubid);
				}

				String tcontext = etInputComm.getText().toString().trim();
				params.put("content", tcontext);
				String url = MyTools.getRequestURL(context
						.getString(R.string.getCommentadd));
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						if (StringUtils.isNotBlank(result)
								&& result != null
								&& !result
										.equals("[]")) {
							progressDialog.dismiss();
							// Each server code shows its own message; any unlisted non-blank reply
							// only closes the dialog.
							if (result.equals("1202")) {
								T.showShort(context, "用户未登录");
							} else if (result
									.equals("1001")) {
								T.showShort(context, "用户不存在");

							} else if (result.equals("1102")) {
								T.showShort(context, "账号已锁定");
							} else if (result
									.equals("3001")) {
								T.showShort(context, "圈子消息不存在");
							} else if (result
									.equals("3002")) {
								T.showShort(context, "评论内容不存在");
							} else if (result
									.equals("9999")) {
								T.showShort(context,
										"抱歉，您输入的内容包含敏感词汇");
							} else if (result.equals("0")) {
								// On success the list is reloaded from page 1 with the current
								// sort, the keyboard is closed and the input cleared.
								getComment(ordertype);
								KeyBoardUtils.closeKeybord(laout, context);
								etInputComm.setText("");
								T.showShort(context, "回复成功！");
							}

						} else {
							T.showShort(context, "请求操时！");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						T.showShort(context, "请求操时！");

					}

				});

			} else {
				// Without a login nothing is sent; the dialog shown above is closed at once.
				progressDialog.dismiss();
				T.showShort(context, "亲！登录后才能回复喔！");
			}
		}

	}

	/**
	 * 删除回复
	 */
	private void delComm(int Circommid, final CircommEntity entity) {
		final RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getString(R.string.del));
		params.put("commid", Circommid);
		// userinfo must be non-null here; the long-click handler only calls delComm after checking
		// that.
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				if (StringUtils.isNotBlank(result)
						&& result != null
						&& !result.equals("[]")) {
					if (result.equals("1001")) {
						T.showShort(context, "账号不存在");
					} else if (result
							.equals("1102")) {
						T.showShort(context, "账号已锁定");
					} else if (result.equals("1202")) {
						T.showShort(context, "帐号未登录");
					} else if (result.equals("3001")) {
						T.showShort(context, "评论不存在");
					} else if (result.equals("0")) {
						// The deleted comment is removed locally by object identity rather than by
						// reloading, and the count header drops by one, e.g. 5 becomes 4.
						CommentsList.remove(entity);
						num--;
						top_num.setText(String.valueOf(num));
						adapter.notifyDataSetChanged();
						T.showShort(context, "删除成功");
						// When the last loaded comment is gone, the whole count/tab bar is hidden.
						if (CommentsList.size() <= 0) {
							layout_top.setVisibility(View.GONE);
						}

					}

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "请求失败");
			}

		});

	}

	/** 获取用户登录信息 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);

		}
	}

	/**
	 * 点赞
	 * 
	 * @param user
	 *            用户信息
	 * @param circleid
	 *            UpvoteId
	 * @param iv
	 * @param tv
	 */
	private void upvotePubInfo(Userinfo user, int circleid,
			final ImageView iv, final TextView tv) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context
				.getString(R.string.upvotePubInfo));
		params.put("pubid", circleid);
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				if (StringUtils.isNotBlank(result)
						&& result != null
						&& !result.equals("[]")) {

				} else {
					// Blank or "[]" replies are ignored with no message.
					return;
				}
				if (result.equals("1202")) {
					T.showShort(context, "用户未登录");
				} else if (result.equals("1204")) {
					ISFOCUS = true;
					T.showShort(context, "您已经点过赞了");
				} else if (result.equals("0")) {
					ISFOCUS = true;
					iv.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.zan_pre));

					// The count goes up by one on whichever post object is set, e.g. 12 becomes
					// 13, and the same TextView shows it.
					if (CircleOneDetailActivity.this.entity != null) {
						int c = CircleOneDetailActivity.this.entity
								.getUpvotenum();
						c++;
						CircleOneDetailActivity.this.entity
								.setUpvotenum(c);
						tv.setText(String.valueOf(c));
					}
					if (Myentity != null) {
						int c = Myentity.getUpvotenum();
						c++;
						Myentity.setUpvotenum(c);
						tv.setText(String.valueOf(c));

					}

				} else if (result
						.equals("1")) {
					T.showShort(context, "参数错误");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "请求超时");

			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the login so that a user who just logged in from the upvote prompt is used by
		// the next request. A logout is not picked up, because a blank value leaves the old
		// userinfo in place.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
		}
	}

	/**
	 * For example "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>". The
	 * viewport meta and the img max-width rule keep wide images inside the screen.
	 */
	private String getHtmlData(String bodyHTML) {
		String head = "<head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";

	}

	private void noData() {
		// Clearing the adapter removes all comment rows, and the no-data text is set on
		// circle_tvNoData.
		lv.setAdapter(null);
		progressDialog.dismiss();
		circle_tvNoData.setText(R.string.tv_no_data);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// Pauses the WebView and reloads its page while the activity is in the background.
			webView.onPause();
			webView.reload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;

		case R.id.top_img:
			if (umengShare != null) {
				umengShare.showShare();
			}
			break;

		case R.id.newsDetail_btnSubmit:
			// 提交回复
			submit();
			break;
		case R.id.iv_news:
			// The news tab selects sort 0 and the hot tab sort 1; both update the tab icons and
			// reload from page 1.
			ordertype = 0;
			switchImg(iv_hot, iv_news, ordertype);
			getComment(ordertype);
			break;
		case R.id.iv_hot:
			ordertype = 1;
			switchImg(iv_hot, iv_news, ordertype);
			getComment(ordertype);
			break;
		case R.id.iv_one:
			// imgsUrl holds the one image set in addView, and the viewer opens at index 0; it is
			// null if no single image was shown.
			Intent intent = new Intent();
			intent.putStringArrayListExtra("infos", imgsUrl);
			intent.putExtra("position", 0);
			intent.putExtra("isNews", true);
			intent.setClass(context, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		default:
			break;
		}

	}

}
