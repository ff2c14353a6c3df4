/*
 * Shows one live broadcast in a pull-to-refresh list whose header (topView) holds the cover, the
 * title and three tabs: live entries, comments and details. onCreate reads the stored login user,
 * then takes the live from the intent and calls getById, whose reply sets the sort order and the
 * input menu's visibility before the first page of entries is loaded. getDate loads the comments
 * on its own. Two fields steer everything: pageflag says which tab the pull gestures act on (0
 * entries, 1 comments, 2 details), and order says whether entries live in desclist or asclist.
 * Every request is posted through HttpUtil, and the server answers with plain code strings such as
 * "0" for success or "1202", which forces a fresh login through isLogin.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.solsalia.precom.adapter.LiveCommentAdapter;
import com.solsalia.precom.adapter.LiveDetailAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.adapter.TimeAdapter;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.entity.LiveCommentEntityOne;
import com.solsalia.precom.entity.LiveDetailEntity;
import com.solsalia.precom.entity.LiveDetailEntityOne;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.EaseChatExtendMenu;
import com.solsalia.precom.view.EaseChatInputMenu;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.SignToast;
import com.muzhi.camerasdk.example.model.ImageInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 直播详情页
 */
public class LiveNewsActivity extends EaseBaseActivity implements
		View.OnClickListener {
	private static final int TAKE_CAMERA_PICTURE = 1000;
	public static ViewPager mPager;
	protected EaseChatInputMenu inputMenu;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;

	private View topView;
	private Dialog dialog;
	private Button btn_reply;
	private EditText et_reply;
	private TextView nodate1;
	private LinearLayout ll_reply;

	/**
	 * liveNewsID holds the intent's "liveid" extra. userid is set only by getUser_2 during
	 * onCreate, and getById matches it against the live's liveuser text.
	 */
	private int liveNewsID, userid;
	private LiveEntity live;
	private boolean isFromMain;
	/**
	 * Id sent with every entry and comment request. When the intent carries both a live object and
	 * an id, the live object's id is the one kept.
	 */
	private int liveid;
	private Userinfo userinfo;
	private BadgeView buyNumView;
	Button btn_comment;
	ImageView lv_live, lv_comment, lv_livedetails;
	private RelativeLayout rl_xq, rl_zbsr, rl_plsr, rl_px;
	private TextView tv_xq_bt, tv_xq_jianjie, tv_xq_dd, tv_xq_jz, tv_px;
	private RelativeLayout rltlive, rltcomment, rltlivedetails, rltTime;
	private String object;

	private TextView livetitle, commenttitle, livedetailstitle, tv_title,
			tv_stop_type;
	private TextView tv_stop;
	private RelativeLayout rltblack, rlttop_img, rr_stop;
	private ImageView livecover;

	private TextView tvlive, tvcomment, tvTime;
	private String[] time = { "15s", "30s", "45s", "手动" };

	ImageView ivTime;
	/**
	 * Toggled by changPopState and set back to false by the popup's dismiss listener, so the next
	 * toggle opens the popup again.
	 */
	private boolean isOpenPop = false;
	private View vFilter;
	private List<String> itemList;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private PullToRefreshListView scrollView;
	private Handler mHandler = new Handler();
	LiveCommentAdapter mAdapterp2;
	DisplayImageOptions option = Options.getListOptions();
	private Context context;
	/**
	 * The last page returned by the paging calls. Refreshing or switching the order sets both back
	 * to null.
	 */
	private List<LiveDetailEntity> descpage, ascpage;
	private List<LiveCommentEntity> listpage;
	/**
	 * Entry page counter. getLiveDateDesc, getLiveDateAsc and getNewLiveDate reset it to 1, and
	 * the paging calls pre-increment it before sending. After a first load it is 1, so the next
	 * pull-up requests page 2.
	 */
	private int page;
	/**
	 * Comment page counter, handled like page: getDate resets it to 1 and getDatePage
	 * pre-increments it.
	 */
	private int page1;
	/**
	 * Becomes true once the stop item is chosen, which blocks a second stop request. A successful
	 * sendText sets it back to false.
	 */
	private boolean isStop = false;
	private ListView lv;
	private LiveDetailAdapter mAdapter;
	private TimeAdapter adapter;
	private NoDateAdapter noAapter;
	private LiveCommentAdapter mAdapterpl;
	/**
	 * The lists behind mAdapter for each order. The first-page loads replace them with the
	 * server's list, and the paging calls append to them.
	 */
	private List<LiveDetailEntity> desclist = new ArrayList<LiveDetailEntity>();
	private List<LiveDetailEntity> asclist = new ArrayList<LiveDetailEntity>();
	private List<LiveDetailEntity> Newlist;
	private Dialog progressDialog = null;
	/**
	 * Comment list, replaced by getDate and extended by getDatePage. list1 is never filled here,
	 * so the details tab shows an empty list below the header.
	 */
	private List<LiveCommentEntity> list;
	private List<LiveCommentEntity> list1 = new ArrayList<LiveCommentEntity>();
	private int totalPage, totalPageDESC, totalPageASC;
	EditText et_comment;
	private SharedPreferences sharedPreferences;
	private Runnable runnable;
	private String userName, userImg;
	private File cacheDir;
	/**
	 * A one-byte stream holding a zero byte, sent as the "faceimg" part of every text post.
	 */
	InputStream inputNull = new ByteArrayInputStream(new byte[1]);
	InputMethodManager inputMethodManager;

	View BottomView;
	private ImageView iv_back, iv_share;

	/**
	 * Built by getNewLiveDate as "n<id>n," tokens. For ids 5 and 12 it reads "n5n,n12n,", so
	 * checking for "n1n" fails and id 1 is not mistaken for 12.
	 */
	String id = "";
	/**
	 * Values sent as the "order" request parameter: 0 for descending, 1 for ascending.
	 */
	private int desc = 0;
	private int asc = 1;
	/**
	 * false means entries are shown descending from desclist and tv_px reads "倒序". true means
	 * ascending from asclist.
	 */
	private boolean order = false;
	/**
	 * itemStrings, itemdrawables and itemIds are parallel arrays walked by one index in
	 * registerExtendMenuItem, so they must stay the same length. MyItemClickListener dispatches on
	 * the itemIds values.
	 */
	private int[] itemStrings = { R.string.attach_picture,
			R.string.attach_live, R.string.attach_stop,
			R.string.attach_contextimg };
	private int[] itemdrawables = { R.drawable.btn_pic, R.drawable.btn_vid,
			R.drawable.btn_stop, R.drawable.btn_ari };
	private int[] itemIds = { 0, 1, 2, 3 };
	private String[] nodate = { "暂无直播信息" };

	List<InputStream> inputList;

	File[] fileArr;
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

	private ArrayList<ImageInfo> pic_list;

	private MyItemClickListener extendMenuItemClickListener;
	/**
	 * Selected tab: 0 live entries, 1 comments, 2 details. Set by onClick and read by the refresh
	 * handlers, by rl_px and by getDate.
	 */
	private int pageflag = 0;

	// 直播输入菜单的发送回调
	EaseChatInputMenu.ChatInputMenuListener listener = new EaseChatInputMenu.ChatInputMenuListener() {

		@Override
		public void onSendMessage(String content) {
			sendText(content);
		}

		// Returning false leaves the speak-button touch unconsumed, since this screen only sends
		// text.
		@Override
		public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below. initViews then builds the header
		// views that getById's reply writes into, so getUserDate has to come after it.
		setContentView(R.layout.live_maxss2);
		context = this;
		cacheDir = getCacheDir();
		// Runs first so that userid and userinfo are ready when getById and getDate build their
		// requests.
		getUser_2();

		initViews();
		getUserDate();
		initpl();
		// Clears whatever contorder initViews read from the intent. The contorder in getById's
		// reply can set order again.
		order = false;

	}

	private Handler handler;

	private void initViews() {
		// One loading dialog shared by updateTeletext, sendText, sendPhoto and StopLive.
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交");
		scrollView = (PullToRefreshListView) findViewById(R.id.live_max);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), and Refresh routes both
		// by pageflag.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);

		// Inflated without a parent and added as the list header in initTop. Its views are found
		// through topView, while rl_zbsr, rl_plsr and the top bar belong to the activity layout.
		topView = LayoutInflater.from(context).inflate(R.layout.live_top, null);

		rl_xq = (RelativeLayout) topView.findViewById(R.id.rl_xq);
		rl_zbsr = (RelativeLayout) findViewById(R.id.rl_zbsr);
		rl_plsr = (RelativeLayout) findViewById(R.id.rl_plsr);

		// 直播详情
		tv_xq_bt = (TextView) topView.findViewById(R.id.tv_xq_bt);
		tv_xq_jianjie = (TextView) topView.findViewById(R.id.tv_xq_jianjie);
		tv_xq_dd = (TextView) topView.findViewById(R.id.tv_xq_dd);
		tv_xq_jz = (TextView) topView.findViewById(R.id.tv_xq_jz);

		rl_px = (RelativeLayout) topView.findViewById(R.id.rl_px);
		tv_px = (TextView) topView.findViewById(R.id.tv_px);

		livetitle = (TextView) topView.findViewById(R.id.live);
		commenttitle = (TextView) topView.findViewById(R.id.comment);
		livedetailstitle = (TextView) topView.findViewById(R.id.livedetails);

		rltblack = (RelativeLayout) findViewById(R.id.top_blck);
		rltblack.setOnClickListener(this);
		rlttop_img = (RelativeLayout) findViewById(R.id.top_img);
		rlttop_img.setOnClickListener(this);

		lv_live = (ImageView) topView.findViewById(R.id.lv_live);
		lv_comment = (ImageView) topView.findViewById(R.id.lv_comment);
		lv_livedetails = (ImageView) topView.findViewById(R.id.lv_livedetails);
		
		ivTime = (ImageView) topView.findViewById(R.id.ivTime);
		rr_stop = (RelativeLayout) topView.findViewById(R.id.rr_stop);
		tv_title = (TextView) topView.findViewById(R.id.tv_s);
		
		rltlive = (RelativeLayout) topView.findViewById(R.id.rl_tlive);
		rltlive.setOnClickListener(this);
		rltcomment = (RelativeLayout) topView.findViewById(R.id.rltcomment);
		rltcomment.setOnClickListener(this);
		rltlivedetails = (RelativeLayout) topView
				.findViewById(R.id.rltlivedetails);
		rltlivedetails.setOnClickListener(this);
		rltTime = (RelativeLayout) topView.findViewById(R.id.rltTime);
		rltTime.setOnClickListener(this);

		tvlive = (TextView) topView.findViewById(R.id.live);
		tv_stop_type = (TextView) topView.findViewById(R.id.tv_stop_type);
		tvcomment = (TextView) topView.findViewById(R.id.comment);
		tvTime = (TextView) topView.findViewById(R.id.tvTime);

		livecover = (ImageView) topView.findViewById(R.id.livecover);

		inflater = LayoutInflater.from(this);

		vFilter = inflater.inflate(R.layout.popup_window_kind, null);
		// The alpha runs from 0 to 255, so 180 leaves the stop banner partly see-through.
		rr_stop.getBackground().setAlpha(180);

		// Badge anchored on the live tab icon. getNewLiveDate shows it when new entries appear,
		// and either first-page load hides it.
		buyNumView = new BadgeView(context, lv_live);
		buyNumView.setBadgePosition(2);
		buyNumView.setWidth(20);
		buyNumView.setHeight(20);

		inputMenu = (EaseChatInputMenu) findViewById(R.id.live_input);
		extendMenuItemClickListener = new MyItemClickListener();

		// Must follow creating extendMenuItemClickListener, because each menu item is registered
		// with that listener.
		registerExtendMenuItem();

		initDialog();
		initTop();
		TabColor(MC.titleColor);

		Refresh();

		String contorder = getIntent().getStringExtra("contorder");
		if (contorder != null) {
			if (contorder.equals("0")) {
				order = false;
			} else {
				order = true;
			}

		}

		if (order == false) {
			tv_px.setText("倒序");
		} else {
			tv_px.setText("正序");
		}

		rl_px.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击切换正序直播/倒序直播
				if(pageflag==0){
					if (order == false) {//切换为正序
						order = true;
						tv_px.setText("正序");
					} else {//切换为倒序
						order = false;
						tv_px.setText("倒序");
					}
						descpage = null;
						ascpage = null;
						//根据order重新请求接口
						if (order == false) {//请求倒序数据
							getLiveDateDesc(desc);
						} else {//请求正序数据
							getLiveDateAsc(asc);
						}

						new FinishRefresh(scrollView).execute();
					
				}
					
			}
		});

	}

	private void TabColor(int resId) {
		Window window = getWindow();

		// Lays the content out behind the status bar and asks for dark status-bar icons.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// From KitKat on, the status bar is made translucent and then tinted with the color
		// resource passed in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(resId); // 设置状态栏颜色
		}

	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the other window flags
		// unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initTop() {
		lv = scrollView.getRefreshableView();
		// The header is added before any adapter is set, which older ListView versions require for
		// headers.
		lv.addHeaderView(topView);

		// An adapter over the still-empty asclist, so the live tab has a non-null mAdapter before
		// the server replies.
		mAdapter = new LiveDetailAdapter(asclist, context, userImg, userName,
				this);

	}

	private void getUser_2() {
		String userJson;
		sharedPreferences = SPUtils.get(context);
		// A blank "loginUser" entry means no one is logged in: userinfo stays null and userid
		// stays 0.
		userJson = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userJson)) {
			userinfo = JSON.parseObject(userJson, Userinfo.class);
			userid = userinfo.getId();
		}
	}

	private void getUserDate() {
		getIntent();
		live = (LiveEntity) getIntent().getSerializableExtra("live");
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		// When liveid is above 0 the details are requested by id. A serialized live object, if
		// present, then triggers a second getById and its id wins.
		liveNewsID = getIntent().getExtras().getInt("liveid");
		if (liveNewsID > 0) {
			liveid = liveNewsID;
			getById(liveNewsID);
		}
		if (live != null) {
			liveid = live.getId();
			getById(liveid);
		}

		// Comments load regardless of the tab shown. sign sends event type "105" only when a user
		// is logged in.
		getDate();
		sign("105", "查看正在进行的直播", liveid);

	}

	// 获取直播详情
	private void getById(int liveID) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.LiveById));
		requestParams.put("liveid", liveID);
		// userid is sent only when logged in.
		if (userinfo != null) {
			requestParams.put("userid", userinfo.getId());
		}

		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String content = new String(arg2);
				// A blank reply or "[]" leaves the screen as it is.
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					live = JSON.parseObject(content, LiveEntity.class);

					if (live != null) {

						String url = live.getLivebg();

						ImageLoader imageLoader = ImageLoader.getInstance();
						livecover.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// 判断的正序倒序
						if (live.getContorder() != null) {
							if (live.getContorder().equals("0")) {
								order = false;
							} else {
								order = true;
							}
							if (order == false) {
								tv_px.setText("倒序");
							} else {
								tv_px.setText("正序");
							}

						}

						// The input menu is shown only to a logged-in user whose id occurs in the
						// live's liveuser text. The check is a plain substring search on that
						// text. Everyone else gets it hidden.
						if (userid > 0) {
							uid = String.valueOf(userid);
							if(live.getLiveuser()!=null){
								if (live.getLiveuser().indexOf(uid) != -1) {
									inputMenu.setVisibility(View.VISIBLE);
									inputMenu.init();
									inputMenu
											.setChatInputMenuListener(listener);
								} else {
									inputMenu.setVisibility(View.GONE);
								}	
							}else{
								inputMenu.setVisibility(View.GONE);
							}
							
						} else {

							inputMenu.setVisibility(View.GONE);
						}
						// A URL containing "http" is used as is. Anything else is turned into a
						// full address by MyTools.getRequestURL.
						if (url.indexOf("http") != -1) {
							imageLoader.displayImage(url, livecover, option);

						} else {
							imageLoader.displayImage(MyTools.getRequestURL(url), livecover, option);
						}

						tv_title.setText(live.getTitle());
						tv_xq_bt.setText(live.getTitle());
						tv_xq_jianjie.setText(live.getDesc());
						tv_xq_dd.setText(live.getAddress());
						tv_xq_jz.setText(live.getUsername());

						int status = live.getStatus(); // 1 为已结束
						long now = System.currentTimeMillis();
						// diff is the number of seconds until begintime, so a start one minute
						// ahead gives 60. In every branch rr_stop ends up GONE, and only the
						// tv_stop_type text changes.
						long diff = (DateTools.dataToLong(live.getBegintime()) - now) / 1000;
						if (status == 0 && diff <= 0) {
							rr_stop.setVisibility(View.GONE);
						} else if (status == 1 && diff <= 0) {
							rr_stop.setVisibility(View.VISIBLE);
							rr_stop.setVisibility(View.GONE);
							tv_stop_type.setText("直播结束");
						} else if (diff > 0) {
							rr_stop.setVisibility(View.VISIBLE);
							rr_stop.setVisibility(View.GONE);
							tv_stop_type.setText("即将开始");
						}

						// The first page is loaded only after the live info arrives, so the order
						// from the server applies.
						if (order == false) {
							getLiveDateDesc(desc);
						} else {
							getLiveDateAsc(asc);
						}
						
					} else {
						livecover.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.bg));
					}

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	// 下拉刷新、上拉加载
	private void Refresh() {
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// In the details tab (pageflag 2) neither branch runs.
						if (pageflag == 0) {
							descpage = null;
							ascpage = null;
							if (order == false) {
								getLiveDateDesc(desc);
							} else {
								getLiveDateAsc(asc);
							}

							new FinishRefresh(scrollView).execute();
						} else if (pageflag == 1) {
							getDate();
							new FinishRefresh(scrollView).execute();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (pageflag == 0) {
							if (order == false) {
								getLivePageDesc(desc);
							} else {
								getLivePageAsc(asc);
							}
							new FinishRefresh(scrollView).execute();
						} else if (pageflag == 1) {
							getDatePage();
							new FinishRefresh(scrollView).execute();
						}

					}

				});

	}

	private void getLivePageDesc(int order1) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.teletextDetail));
		requestParams.put("liveid", liveid);
		// page is incremented before the request, so it advances even when the reply fails or is
		// empty.
		requestParams.put("pagenow", ++page);
		requestParams.put("order", order1);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					if (result.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (result.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else {
						LiveDetailEntityOne detailOne = JSON.parseObject(
								result, LiveDetailEntityOne.class);
						descpage = detailOne.getDatas();
						totalPageDESC = detailOne.getPageSize();
						// Appending to desclist is picked up by mAdapter because getLiveDateDesc
						// built that adapter over the same list object. An empty page only reports
						// that the end was reached.
						if (descpage.size() > 0) {
							desclist.addAll(descpage);
							mAdapter.notifyDataSetChanged();
						} else {
							T.showShort(context, "已经是最后一页");
						}

				}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "请求失败！");
			}
		});

	}

	public void setListViewHeightBasedOnChildren(ListView listView,
			View containerView) {
		// 判断adapters是否为空
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the height stays unchanged.
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is built fresh with no recycled view and measured unconstrained. For example, 3
		// rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 计算子项的宽高
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 为listview的布局参数中的高度设置为宽高总和
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		// The list's own layout params object is given to containerView, so both share the new
		// height.
		containerView.setLayoutParams(params);
	}

	/**
	 * 翻页
	 */
	private void getLivePageAsc(int order2) {

		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.teletextDetail));
		requestParams.put("liveid", liveid);
		requestParams.put("pagenow", ++page);
		requestParams.put("order", order2);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					if (result.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (result.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else {
						LiveDetailEntityOne detailOne = JSON.parseObject(
								result, LiveDetailEntityOne.class);

						ascpage = detailOne.getDatas();
						totalPageASC = detailOne.getPageSize();
						if (ascpage.size() > 0) {
							asclist.addAll(ascpage);
							mAdapter.notifyDataSetChanged();
							// Re-registers the long-click handler after the list has grown.
							OnCreateContextMenu();

						} else {
							T.showShort(context, "已经是最后一页");
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "请求失败！");
			}
		});

	}

	
	public void getNewLiveDate(){
		RequestParams requestParams = HttpUtil.getRequestParams();
		page = 1;
		// Asks for page 1 with no order parameter, only to compare ids with what is already shown.
		String requestURL = MyTools.getRequestURL("/app/live/teletextDetail");
		requestParams.put("liveid", liveid);
		requestParams.put("pagenow", page);
		HttpUtil.post(requestURL, requestParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = new String(arg2);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							if (result.equals("1202")) {
								T.showShort(context, "帐号已在其他设备登录，请重新登录！");
								isLogin();
							} else if (result.equals("1001")) {
								T.showShort(context, "帐号不存在！");
							} else if (result.equals("1102")) {
								T.showShort(context, "帐号已锁定！");
							} else {
								LiveDetailEntityOne detailOne = JSON
										.parseObject(result,
												LiveDetailEntityOne.class);
								Newlist = detailOne.getDatas();
								totalPageDESC = detailOne.getPageSize();
								if (Newlist != null && Newlist.size() > 0) {
									id = "";
									// New entries are detected only against desclist, and only
									// when desclist already has items. Any id missing from the
									// token string shows the badge.
									if (desclist != null && desclist.size() > 0) {

										for (LiveDetailEntity page : desclist) {
											id = id + "n" + page.getId() + "n,";

										}

										// 有新内容时显示角标
										for (LiveDetailEntity page : Newlist) {

											if (!id.contains("n" + page.getId()
													+ "n")) {
												buyNumView.show();

											}

										}

									}

								}
							}
						}

					}

					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}
				});
		
		
	}
	
	public void getLiveDateAsc(int order2) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		page = 1;
		String requestURL = MyTools.getRequestURL("/app/live/teletextDetail");
		requestParams.put("liveid", liveid);
		requestParams.put("pagenow", page);
		requestParams.put("order", order2);
		HttpUtil.post(requestURL, requestParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = new String(arg2);

						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							if (result.equals("1202")) {
								T.showShort(context, "帐号已在其他设备登录，请重新登录！");
								isLogin();
							} else if (result.equals("1001")) {
								T.showShort(context, "帐号不存在！");
							} else if (result.equals("1102")) {
								T.showShort(context, "帐号已锁定！");
							} else {
								LiveDetailEntityOne detailOne = JSON
										.parseObject(result,
												LiveDetailEntityOne.class);
								// Replaces asclist with the server's list and builds a new adapter
								// over it, so later pages appended by getLivePageAsc show up in
								// this adapter.
								asclist = detailOne.getDatas();
								totalPageASC = detailOne.getPageSize();
								buyNumView.hide();

								mAdapter = new LiveDetailAdapter(asclist,
										context, userImg, userName,
										LiveNewsActivity.this);
								lv.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								OnCreateContextMenu();
							}
						}

					}

					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}
				});

	}

	public void getLiveDateDesc( int order1) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		page = 1;
		String requestURL = MyTools.getRequestURL("/app/live/teletextDetail");
		requestParams.put("liveid", liveid);
		requestParams.put("pagenow", page);
		requestParams.put("order", order1);
		HttpUtil.post(requestURL, requestParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = new String(arg2);

						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							if (result.equals("1202")) {
								T.showShort(context, "帐号已在其他设备登录，请重新登录！");
								isLogin();
							} else if (result.equals("1001")) {
								T.showShort(context, "帐号不存在！");
							} else if (result.equals("1102")) {
								T.showShort(context, "帐号已锁定！");
							} else {
								LiveDetailEntityOne detailOne = JSON
										.parseObject(result,
												LiveDetailEntityOne.class);
								// Replaces desclist and swaps in a new adapter over it. The
								// long-click handler is then registered again.
								desclist = detailOne.getDatas();
								totalPageDESC = detailOne.getPageSize();

								buyNumView.hide();

								mAdapter = new LiveDetailAdapter(desclist,
										context, userImg, userName,
										LiveNewsActivity.this);
								scrollView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								OnCreateContextMenu();
							}
						}

					}

					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same name.
		MobclickAgent.onPageEnd("直播详情页LiveNewsActivity");
		MobclickAgent.onPause(this);
	}

	private String uid;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("直播详情页LiveNewsActivity");
		MobclickAgent.onResume(this);
		String userJson;
		// Re-reads the stored user after returning, for example from Login. userid is not updated
		// here.
		sharedPreferences = SPUtils.get(context);
		userJson = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userJson)) {
			userinfo = JSON.parseObject(userJson, Userinfo.class);
		}
	}

	// 跳转登录
	private void isLogin() {
		// Only a logged-in user is logged out and sent to Login with request code 7, which
		// onActivityResult handles. Otherwise just a message is shown.
		if (MyTools.isLogin(context)) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			startActivityForResult(new Intent(context, Login.class), 7); // 跳转登录界面
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
		}
	}

	private void getCompress(Bundle data) {
		if (data != null) {
			inputList = new ArrayList<InputStream>();
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) data
					.getSerializable("extra_camerasdk_parameter");

			// selectPicFrom asks for at most one image, so the loop normally sees only index 0,
			// and the one-element fileArr receives that file.
			ArrayList<String> images = mCameraSdkParameterInfo.getImage_list();
			if (images != null) {
				fileArr = new File[images.size()];
				for (int i = 0; i < images.size(); i++) {
					String url = images.get(i);

					fileArr = new File[1];

					FileUtil.getLoacalBitmap(url, fileArr, i, context);

				}
			}
			// Uploads whatever fileArr holds after the loop.
			sendPhoto(fileArr);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch (requestCode) {
		// Code 7 is the Login result: its "data" extra holds the user as JSON.
		case 7:
			if (data != null) {
				// 获取登录用户信息
				String userJson = data.getStringExtra("data");
				userinfo = JSON.parseObject(userJson, Userinfo.class);
				T.showShort(this, "登录成功");

			}

			break;
		// Code 200 is the photo picker started by selectPicFrom.
		case 200:
			if (data != null) {
				getCompress(data.getExtras());
			}
			break;
		// Code 300 drops the image at "position" from the stored picker list, rebuilds fileArr
		// from what remains, and uploads it.
		case 300: {
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				if (position >= 0) {
					mCameraSdkParameterInfo.getImage_list().remove(position);

					ArrayList<String> images = mCameraSdkParameterInfo
							.getImage_list();
					if (images != null) {
						fileArr = new File[images.size()];
						for (int i = 0; i < images.size(); i++) {
							String url = images.get(i);

							fileArr = new File[1];

							FileUtil.getLoacalBitmap(url, fileArr, i, context);

						}
					}
				}

				sendPhoto(fileArr);

			}
		}
		}
	}

	/**
	 * 注册扩展菜单的项
	 */
	private void registerExtendMenuItem() {

		for (int i = 0; i < itemStrings.length; i++) {
			inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i],
					itemIds[i], extendMenuItemClickListener);
		}
	}

	/**
	 * 删除直播内容
	 * 
	 * @param id 内容id
	 */
	private void DelectContext(int id, LiveDetailEntity live) {

		final LiveDetailEntity mcomm = live;
		String requestURL = MyTools.getRequestURL(getString(R.string.deleTeletext));
		RequestParams requestParams = HttpUtil.getRequestParams();
		// Needs a logged-in user. The only caller, the long-click handler, checks userinfo first.
		requestParams.put("userid", userinfo.getId());
		requestParams.put("sn", userinfo.getSn());
		requestParams.put("liveid", liveid);
		requestParams.put("detailid", id);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				T.showShort(context, "操作失败！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] bytebody) {
				String content = new String(bytebody);
				if (content.equals("1202")) {
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				} else if (content.equals("1001")) {
					T.showShort(context, "帐号不存在！");
				} else if (content.equals("1102")) {
					T.showShort(context, "帐号已锁定！");
				} else if (content.equals("1203")) {
					T.showShort(context, "不是记者！");
				} else if (content.equals("0")) {
					// On "0" the entry is removed from the list that matches the current order,
					// which is the one mAdapter was built over.
					if (order == false) {
						desclist.remove(mcomm);
					} else {
						asclist.remove(mcomm);
					}

					mAdapter.notifyDataSetChanged();
					T.showShort(context, "删除成功！");
				} else if (content.equals("1")) {
					T.showShort(context, "删除失败！");
				}
			}
		});
	}

	/**
	 * 删除，修改文件
	 */
	private void OnCreateContextMenu() {

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final LiveDetailEntity live = (LiveDetailEntity) parent
						.getAdapter().getItem(position);
				if (userinfo != null) {
					// Only reporters (isrep 1) reach the menu, and only for entries they
					// published. Entries of content type 0 or 3 can be edited as well as deleted.
					if (userinfo.getIsrep() == 1) {
						if (userinfo.getId() == live.getUserid()) {
							// comm列表中的信息为0，3的时候可以修改和删除
							if (live.getContenttype() == 0
									|| live.getContenttype() == 3) {
								MyDialog.ShowDialog(context, "操作",
										new String[] { "删除", "修改" }, new MyDialog.DialogItemClickListener() {

											@Override
											public void confirm(String msg) {
												if (msg.equals("删除")) {
													DelectContext(live.getId(),
															live);

												} else if (msg.equals("修改")) {
													et_comment.setText(live
															.getContent());
													// Editing replaces btn_comment's listener so that a
													// press sends updateTeletext for this entry. The
													// dialog is prefilled with the entry's current text.
													btn_comment
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	updateTeletext(live
																			.getId());

																}
															});
													dialog.show();

												}

											}

										});
							} else {

								MyDialog.ShowDialog(context, "操作",
										new String[] { "删除"}, new MyDialog.DialogItemClickListener() {

											@Override
											public void confirm(String msg) {
												if (msg.equals("删除")) {
													DelectContext(live.getId(),
															live);

												}

											}

										});

							}

						} else {
							T.show(context, "您只能操作您发布的信息", 0);
						}
						// true consumes the long click for reporters. Everyone else falls through
						// to false.
						return true;
					}
				
				} else {
					// Without a login, a long click opens Login with request code 7.
					Intent intentsq = new Intent(context, Login.class);
					startActivityForResult(intentsq, 7); // 跳转登录界面
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				return false;
			}

		});

	}

	private void SendVideo() {
		Intent intent = new Intent(context, LiveVideoActivity.class);
		// The live and the user are passed as extras. The target is started without waiting for a
		// result.
		intent.putExtra("live", live);
		intent.putExtra("user", userinfo);
		context.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void SelectVideo() {
		Intent intent = new Intent(context, VideoListActivity.class);
		intent.putExtra("live", live);
		intent.putExtra("user", userinfo);
		context.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 
	 * 选择照片
	 */
	private void selectPicFrom() {

		Intent intent = new Intent();

		intent.setClassName(getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle data = new Bundle();
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		// At most one image and no filter step. The result comes back to onActivityResult with
		// code 200.
		mCameraSdkParameterInfo.setMax_image(1);
		mCameraSdkParameterInfo.setFilter_image(false);
		data.putSerializable(
				"extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(data);

		startActivityForResult(intent, 200);

	}

	/**
	 * 发布 新闻
	 * 
	 */

	private void SendContext() {
		Intent intent = new Intent(context, LivePubinfoActivity.class);
		intent.putExtra("live", live);
		intent.putExtra("user", userinfo);
		context.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 停止直播
	 */
	private void StopLive() {

		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.stopLive));
		requestParams.put("userid", userinfo.getId());
		requestParams.put("sn", userinfo.getSn());
		// Uses live.getId(), so live must already be loaded. Each reply code below also closes
		// progressDialog.
		requestParams.put("liveid", live.getId());
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String content = new String(arg2);
				if (content.equals("1202")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				} else if (content.equals("1001")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号不存在！");
				} else if (content.equals("1102")) {
					progressDialog.dismiss();
					T.showShort(context, "帐号已锁定！");
				} else if (content.equals("1203")) {
					progressDialog.dismiss();
					T.showShort(context, "抱歉，您不是记者");
				} else if (content.equals("0")) {
					progressDialog.dismiss();
					T.showShort(context, "操作成功");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				T.showShort(context, "停止直播失败");
			}
		});

	}

	public void changPopState(View view) {
		// Each call flips isOpenPop and opens or closes the popup to match.
		isOpenPop = !isOpenPop;
		if (isOpenPop) {
			popWindow(view);
		} else {
			closePopWindow(popupWindow);
		}
	}

	/**
	 * 弹出框
	 */
	private void popWindow(View view) {
		// 创建PopupWindow对象
		if (null == popupWindow) {
			// Created once and reused. initPopView runs after creation, so TimeAdapter always
			// receives the existing window.
			popupWindow = new PopupWindow(vFilter,
					getResources().getDimensionPixelSize(R.dimen.pop_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		initPopView(vFilter);
		// A background drawable is set because PopupWindow needs one for outside touches and the
		// back key to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view, 0,
				getResources().getDimensionPixelSize(R.dimen.pop_yoff));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpenPop = false;
			}
		});
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	/**
	 * 初始化弹出框布局
	 */
	private void initPopView(View vFilter2) {
		ListView lvList = (ListView) vFilter2
				.findViewById(R.id.popWindowKind_lvList);
		// The adapter is handed tvTime and the window along with itemList.
		adapter = new TimeAdapter(context, itemList, tvTime, popupWindow);

		lvList.setAdapter(adapter);

	}

	/**
	 * 关闭弹出框
	 */
	private void closePopWindow(PopupWindow popupWindow2) {
		if (popupWindow2 != null) {
			popupWindow2.dismiss();
		}

	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();

		switch (v.getId()) {
		// 提交评论
		case R.id.liveDetail_btnSubmit:
			// Posting a comment needs a login. Otherwise Login opens with request code 7.
			if (userinfo != null) {
				addComment();
			} else {
				Intent intentsq = new Intent(context, Login.class);
				startActivityForResult(intentsq, 7); // 跳转登录界面
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

			break;
		// 直播
		case R.id.rl_tlive:
			pageflag=0;
			lv.setVisibility(View.VISIBLE);
			rl_xq.setVisibility(View.GONE);
			rl_zbsr.setVisibility(View.VISIBLE);
			rl_plsr.setVisibility(View.GONE);
			tv_px.setVisibility(View.VISIBLE);
			livetitle.setTextColor(context.getResources().getColor(
					R.color.main_title));
			commenttitle.setTextColor(context.getResources().getColor(
					R.color.black));
			livedetailstitle.setTextColor(context.getResources().getColor(
					R.color.black));

			// The entries adapter is put back, so switching tabs keeps the loaded entries and
			// order.
			scrollView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			break;
		// 更改顺序
		case R.id.rltTime:
			// The opposite order is loaded first, and then order is flipped to match it.
			if (order) {
				getLiveDateDesc(desc);
				tvTime.setText("正序");
				ivTime.setImageDrawable(context.getResources().getDrawable(
						R.drawable.shunxu_d));

				order = false;
			} else {
				getLiveDateAsc(asc);
				tvTime.setText("倒序");
				ivTime.setImageDrawable(context.getResources().getDrawable(
						R.drawable.shunxu_p));

				order = true;
			}

			break;
		// 评论信息
		case R.id.rltcomment:
			pageflag=1;
			lv.setVisibility(View.VISIBLE);
			rl_xq.setVisibility(View.GONE);
			rl_zbsr.setVisibility(View.GONE);
			rl_plsr.setVisibility(View.VISIBLE);
			tv_px.setVisibility(View.GONE);

			livetitle.setTextColor(context.getResources().getColor(
					R.color.black));
			commenttitle.setTextColor(context.getResources().getColor(
					R.color.main_title));
			livedetailstitle.setTextColor(context.getResources().getColor(
					R.color.black));
			// A placeholder adapter is created only if getDate has not built one yet.
			if (mAdapterpl == null) {
				list = new ArrayList<LiveCommentEntity>();
				mAdapterpl = new LiveCommentAdapter(list, context);
			}
			scrollView.setAdapter(mAdapterpl);
			mAdapterpl.notifyDataSetChanged();

			break;
		// 详情
		case R.id.rltlivedetails:
			pageflag=2;
			rl_xq.setVisibility(View.VISIBLE);
			rl_zbsr.setVisibility(View.GONE);
			rl_plsr.setVisibility(View.GONE);
			tv_px.setVisibility(View.GONE);
			livetitle.setTextColor(context.getResources().getColor(
					R.color.black));
			commenttitle.setTextColor(context.getResources().getColor(
					R.color.black));
			livedetailstitle.setTextColor(context.getResources().getColor(
					R.color.main_title));
			// The details tab shows the header with the live info above the always-empty list1.
			mAdapterp2 = new LiveCommentAdapter(list1, context);
			scrollView.setAdapter(mAdapterp2);
			mAdapterp2.notifyDataSetChanged();
			topView.invalidate();
			scrollView.invalidate();

			break;
		// 返回
		case R.id.top_blck:
			// startMain only calls finish, so back in the top bar simply closes the screen.
			startMain();
			finish();
			break;
		// 分享
		case R.id.top_img:
			shareShow();

			break;

		}

	}

	private void initDialog() {
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		View v = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_comment, null);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The edit dialog fills the whole window. btn_comment starts with this activity as its
		// listener until the long-click edit replaces it.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.setContentView(v);
		et_comment = (EditText) v.findViewById(R.id.et_comment);
		btn_comment = (Button) v.findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(LiveNewsActivity.this);
	}

	private void updateTeletext(int detailid) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String content = et_comment.getText().toString();

		// The dialog is shown before the content check. Blank content sends nothing and closes
		// both dialogs.
		progressDialog.show();
		String requestURL = MyTools.getRequestURL(getString(R.string.updateTeletext));
		requestParams.put("userid", userinfo.getId());
		requestParams.put("sn", userinfo.getSn());
		requestParams.put("detailid", detailid);
		if (content != null && StringUtils.isNotBlank(content)) {
			requestParams.put("content", content);
			HttpUtil.post(requestURL, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String result = new String(arg2);
							if (StringUtils.isNotBlank(result)
									&& !result.equals("[]")) {
								if (result.equals("1202")) {
									progressDialog.dismiss();
									T.showShort(context,
											"帐号已在其他设备登录，请重新登录！");
									isLogin();
								} else if (result.equals("1001")) {
									progressDialog.dismiss();
									T.showShort(context, "帐号不存在！");
								} else if (result.equals("1102")) {
									progressDialog.dismiss();
									T.showShort(context, "帐号已锁定！");
								} else if (result.equals("1")) {
									progressDialog.dismiss();
									T.showShort(context, "帐号已锁定！");

								} else if (result.equals("0")) {
									progressDialog.dismiss();
									if (order == false) {
										getLiveDateDesc(desc);
									} else {
										getLiveDateAsc(asc);
									}
									dialog.dismiss();
									T.showShort(context, "修改成功！");
								}
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}
					});

		} else {
			progressDialog.dismiss();
			dialog.dismiss();
		}
	}

	// 文本发送
	private void sendText(String text) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		progressDialog.show();
		
		String requestURL = MyTools.getRequestURL(getString(R.string.publishTeletextT));
		requestParams.put("userid", userinfo.getId());
		requestParams.put("sn", userinfo.getSn());
		requestParams.put("liveid", live.getId());
		requestParams.put("contenttype", 0);
		// Text posts are sent with content type 0 and the one-byte faceimg stream. content is
		// added only when it is not blank.
		requestParams.put("faceimg", inputNull);
		if (StringUtils.isNotBlank(text)) {
			requestParams.put("content", text);
		}
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					if (result.equals("1202")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("1001")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号不存在！");
					} else if (result.equals("1102")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号已锁定！");
					} else if (result.equals("1203")) {
						progressDialog.dismiss();
						T.showShort(context, "抱歉，您不是记者");
					} else if (result.equals("6002")) {
						progressDialog.dismiss();
						T.showShort(context, "内容不存在！");
					} else if (result.equals("6003")) {
						progressDialog.dismiss();
						T.showShort(context, "直播间不存在");
					} else if (result.equals("0")) {
						progressDialog.dismiss();
						// After a post the list goes back to descending order, where the new entry
						// is on top. The stop item is enabled again by clearing isStop.
						getLiveDateDesc(desc);
						order = false;
						tvTime.setText("正序");
						ivTime.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.shunxu_d));

						isStop = false;
						T.showShort(context, "发送成功");
					}
				} else {
					progressDialog.dismiss();
					T.showShort(context, "发送失败");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressDialog.dismiss();
				T.showShort(context, "请求失败");

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen, and a key-down event for back is reported as handled. Other keys
		// return false without calling super.
		case KeyEvent.KEYCODE_BACK: {
			startMain();
			finish();
		}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}

		return false;

	}

	private void startMain() {
		finish();
	}

	private void sign(String bptype, final String massage, int infoId) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.doBp));

			// The event is sent only for a logged-in user. The reply is read as an integer, and a
			// positive value is shown with the given message through SignToast.
			if(userinfo!=null){
				requestParams.put("userid", userinfo.getId());
				requestParams.put("sn", userinfo.getSn());
				requestParams.put("bptype", bptype);
				requestParams.put("infoid", infoId);
				HttpUtil.post(requestURL, requestParams,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] arg1,
									byte[] arg2) {
								String result = new String(arg2);
								int sign = Integer.parseInt(result);
								if (sign > 0) {

									SignToast.showToast(LiveNewsActivity.this, massage, result);

								}
							}
		
							@Override
							public void onFailure(int arg0, Header[] arg1, byte[] arg2,
									Throwable arg3) {
							}
		
						});
			}
		
	}

	// 发送图片文件
	private void sendPhoto(File[] file) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		progressDialog.show();
		String requestURL = MyTools
				.getRequestURL(getString(R.string.publishTeletextT));
		requestParams.put("userid", userinfo.getId());
		requestParams.put("sn", userinfo.getSn());
		requestParams.put("liveid", live.getId());
		// Photo posts use content type 1, with the file array sent as the "content" part. If a
		// file cannot be opened, the error is printed and the request still goes out.
		requestParams.put("contenttype", 1);
		try {
			requestParams.put("content", file);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String content = new String(arg2);
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					if (content.equals("1202")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (content.equals("1001")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号不存在！");
					} else if (content.equals("1102")) {
						progressDialog.dismiss();
						T.showShort(context, "帐号已锁定！");
					} else if (content.equals("1203")) {
						progressDialog.dismiss();
						T.showShort(context, "抱歉，您不是记者");
					} else if (content.equals("6002")) {
						progressDialog.dismiss();
						T.showShort(context, "内容不存在！");
					} else if (content.equals("6003")) {
						progressDialog.dismiss();
						T.showShort(context, "直播间不存在");
					} else if (content.equals("0")) {
						progressDialog.dismiss();
						T.showShort(context, "发送成功");
					}
				} else {
					progressDialog.dismiss();
					T.showShort(context, "发送失败");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressDialog.dismiss();
				T.showShort(context, "请求失败");
			}
		});

	}

	public void initpl() {

		// Binds the comment input bar. It must run after setContentView, and the comment callbacks
		// use nodate1.
		page1 = 1;
		nodate1 = (TextView) findViewById(R.id.live_tvNoData);
		et_reply = (EditText) findViewById(R.id.liveDetail_etInputComm);

		btn_reply = (Button) findViewById(R.id.liveDetail_btnSubmit);
		btn_reply.setOnClickListener(this);
		ll_reply = (LinearLayout) findViewById(R.id.liveDetail_rltWriteComm);

	}

	// 评论
	private void getDate() {
		RequestParams requestParams = HttpUtil.getRequestParams();
		// Always fetches comment page 1 and resets page1 to match.
		page1 = 1;
		String requestURL = MyTools.getRequestURL(getString(R.string.commList));
		if (userinfo != null) {
			requestParams.put("userid", userinfo.getId());
		}

		requestParams.put("liveid", liveid);
		requestParams.put("pagenow", 1);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					if (result.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (result.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else {
						LiveCommentEntityOne commentOne = JSON.parseObject(
								result, LiveCommentEntityOne.class);
						list = commentOne.getDatas();
						totalPage = commentOne.getPageSize();
						// A new comment adapter is built each time, but it is attached only while
						// the comments tab is shown, so the entries view stays in place otherwise.
						mAdapterpl = new LiveCommentAdapter(list, context);
						if(pageflag==1){
							scrollView.setAdapter(mAdapterpl); 
							mAdapterpl.notifyDataSetChanged();
						}
						
						OnCreateContextMenu1();

					}
				}

			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});

	}

	// 发表评论
	private void addComment() {

		String content = et_reply.getText().toString();
		String requestURL = MyTools
				.getRequestURL(getString(R.string.commTeletext));
		RequestParams requestParams = HttpUtil.getRequestParams();
		// Blank text is rejected before any request. Callers must ensure userinfo and live are
		// set, because both are read here.
		if (StringUtils.isNotBlank(content)) {
			requestParams.put("content", content);
			MC.umengEvent(LiveNewsActivity.this,
					"imagelive_collection_clicked", "图文直播分享",
					live.getId() + "", live.getTitle(), "", "", "", "", "",
					content);
			requestParams.put("userid", userinfo.getId());
			requestParams.put("sn", userinfo.getSn());
			requestParams.put("liveid", liveid);
			HttpUtil.post(requestURL, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String result = new String(arg2);

							if (StringUtils.isNotBlank(result)
									&& !result.equals("[]")) {
								if (result.equals("1202")) {

									T.showShort(context,
											"帐号已在其他设备登录，请重新登录！");
									isLogin();

								} else if (result.equals("1001")) {

									T.showShort(context, "帐号不存在！");

								} else if (result.equals("1102")) {

									T.showShort(context, "帐号已锁定！");
								} else if (result.equals("6002")) {

									T.showShort(context, "内容不存在！");

								} else if (result.equals("6003")) {

									T.showShort(context, "直播间不存在");

								} else if (result.equals("6005")) {
									T.showShort(context,
											"已被禁言，可以联系客服");
								} else if (result.equals("0")) {

									// On success the comments are reloaded from page 1, the
									// keyboard is closed and the input is cleared.
									getDate();
									KeyBoardUtils
											.closeKeybord(ll_reply, context);
									et_reply.setText("");

									T.showShort(context, "评论成功");
								}

							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}
					});

		} else {
			T.showShort(context, "评论内容不能为空");

		}

	}

	/**
	 * 删除评论
	 * 
	 * @param id 评论id
	 */
	private void delectComment(int pos, int id, LiveCommentEntity page) {

		final LiveCommentEntity mcomm = page;
		String requestURL = MyTools.getRequestURL(getString(R.string.deleComm));
		RequestParams requestParams = HttpUtil.getRequestParams();
		// Without a login, Login is opened, and the request is still sent without user fields.
		if (userinfo != null) {
			requestParams.put("userid", userinfo.getId());
			requestParams.put("sn", userinfo.getSn());
		} else {

			Intent intentsq = new Intent(context, Login.class);
			startActivityForResult(intentsq, 7); // 跳转登录界面
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		requestParams.put("liveid", liveid);
		requestParams.put("commid", id);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				T.showShort(context, "操作失败！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] bytebody) {
				String content = new String(bytebody);
				if (content.equals("1202")) {
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				} else if (content.equals("1001")) {
					T.showShort(context, "帐号不存在！");
				} else if (content.equals("1102")) {
					T.showShort(context, "帐号已锁定！");
				} else if (content.equals("1203")) {
					T.showShort(context, "不是记者！");
				} else if (content.equals("0")) {
					// On "0" the comment is removed from list by object identity, since it came
					// from that list.
					list.remove(mcomm);
					mAdapter.notifyDataSetChanged();
					T.showShort(context, "删除成功！");
				} else if (content.equals("1")) {
					T.showShort(context, "删除失败！");
				}
			}
		});
	}

	/**
	 * 禁言用户
	 */

	private void DisableSendMsg(int slcuserid) {
		String requestURL = MyTools
				.getRequestURL(getString(R.string.silenceUser));
		RequestParams requestParams = HttpUtil.getRequestParams();
		// Handled like delectComment: a missing login opens Login, and the request still goes out.
		if (userinfo != null) {
			requestParams.put("userid", userinfo.getId());
			requestParams.put("sn", userinfo.getSn());
		} else {

			Intent intentsq = new Intent(context, Login.class);
			startActivityForResult(intentsq, 7); // 跳转登录界面
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		requestParams.put("liveid", liveid);
		requestParams.put("slcuserid", slcuserid);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					if (result.equals("1202")) {

						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();

					} else if (result.equals("1001")) {

						T.showShort(context, "帐号不存在！");

					} else if (result.equals("1102")) {

						T.showShort(context, "帐号已锁定！");
					} else if (result.equals("6003")) {

						T.showShort(context, "直播不存在！");

					} else if (result.equals("6004")) {

						T.showShort(context, "被禁言用户不存在");

					} else if (result.equals("0")) {

						T.showShort(context, "操作成功！");

					}

				} else {
					T.showShort(context, "操作失败！");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "操作失败！");

			}
		});

	}

	private void getDatePage() {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.commList));
		if (userinfo != null) {
			requestParams.put("userid", userinfo.getId());
			requestParams.put("sn", userinfo.getSn());
		}

		requestParams.put("pagenow", ++page1);
		requestParams.put("liveid", liveid);
		HttpUtil.post(requestURL, requestParams, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String result = new String(arg2);

				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {

					if (result.equals("1202")) {

						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (result.equals("1001")) {
						T.showShort(context, "帐号不存在！");

					} else if (result.equals("1102")) {

						T.showShort(context, "帐号已锁定！");
					} else {
						LiveCommentEntityOne commentOne = JSON.parseObject(
								result, LiveCommentEntityOne.class);

						listpage = commentOne.getDatas();
						totalPage = commentOne.getPageSize();
						// Appends to list, so getDate or the comments tab must have created list
						// and mAdapterpl first. A blank or "[]" reply shows the no-data text.
						list.addAll(listpage);

						mAdapterpl.notifyDataSetChanged();
						OnCreateContextMenu1();
					}

				} else {
					noData();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dataLoadErr();
			}

		});

	}

	private void dataLoadErr() {
		// Both this method and noData reuse the single nodate1 view, and only its text differs.
		nodate1.setVisibility(View.VISIBLE);
		nodate1.setText(R.string.tv_load_err);

	}

	private void noData() {
		nodate1.setVisibility(View.VISIBLE);
		nodate1.setText(R.string.tv_no_data);
	}

	private void OnCreateContextMenu1() {
	}

	private void shareShow() {
		if (live == null) {
			return;
		}
		int id = live.getId();
		String publishTime = live.getTitle();
		String sendName = live.getTitle();
		String title = "";
		// Status 0 gets the "正在直播" title prefix, and any other status gets the plain one.
		if (live.getStatus() == 0) {
			title = "晨光快讯正在直播:" + live.getTitle();
		} else {
			title = "晨光快讯:" + live.getTitle();
		}

		// The share link points at the live's share page on the request host, with the live id
		// appended.
		String SHARE_URL = MyTools.getRequestURL("/app/live/shareLive?liveid=")
				+ id;
		MC.umengEvent(LiveNewsActivity.this,
				"imagelive_share_clicked", "图文直播分享", live.getId() + "",
				live.getTitle(), "", "", "", "", "", "");
		String smallpicurl = live.getLivebg();
		// Cover addresses without "http" are resolved through MyTools.getRequestURL, the same way
		// getById does it.
		if (smallpicurl.indexOf("http") != -1) {
			smallpicurl = smallpicurl;

		} else {
			smallpicurl = MyTools.getRequestURL(live.getLivebg());
		}
		UMWeb web = ShareUmWeb.get(LiveNewsActivity.this, SHARE_URL, title,
				smallpicurl);

		// Opens the share panel for five platforms, and the outcome reaches shareListener.
		new ShareAction(LiveNewsActivity.this)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA).setCallback(shareListener).open();

	}

	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform
		 *            平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Starting a share sends event type "106" for this live through sign, which needs a
			// login.
			sign("106", "分享直播", liveid);

		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform
		 *            平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(LiveNewsActivity.this, "分享成功", Toast.LENGTH_LONG)
					.show();
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform
		 *            平台类型
		 * @param t
		 *            错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(LiveNewsActivity.this, "分享失败" + t.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform
		 *            平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LiveNewsActivity.this, "取消分享", Toast.LENGTH_LONG)
					.show();
		}
	};

	class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

		@Override
		public void onClick(int itemId, View view) {
			// Ids come from itemIds: 0 picks a photo, 1 offers upload or shooting of a short
			// video, 2 stops the live, and 3 opens the full post screen.
			switch (itemId) {
			case 3:
				SendContext();
				break;
			case 0:
				selectPicFrom();
				break;
			case 1:
				MyDialog.ShowDialog(context,
						"小视频",
						new String[] { "本地上传","立即拍摄"},
						new MyDialog.DialogItemClickListener() {

							@Override
							public void confirm(String choice) {

								if (choice.equals("立即拍摄")) {
									SendVideo();
								} else {
									 SelectVideo();
								}

							}
						});
				break;
			
			case 2:
				// isStop is set right after the request is sent, before any reply, so a second tap
				// is refused even if the stop fails.
				if (!isStop) {
					StopLive();
					isStop = true;
				} else {
					T.showShort(context, "直播已经停止了");
				}

				
				break;
			default:
				break;
			}

		}

	}
}
