/*
 * Shows one live event and lets its hosts post to it. The live record fills a header, a paged feed
 * of posts fills one list in descending or ascending order, and a paged comment list fills
 * another, all fetched by HTTP POST through HttpUtil; each reply is either a bare status code or
 * JSON. onCreate reads the stored login and binds the views, then getUserDate takes the live id
 * from the intent, and getById's reply triggers the first feed page. A Handler runnable polls
 * every minute and shows a badge when post ids it has not seen arrive. The order flag picks which
 * list is bound, paged and edited, pageflag (set by the tab clicks) picks what pull-to-refresh
 * reloads, and replies 1202, 1001 and 1102 get the same toasts wherever they are checked, with
 * 1202 also sending the user through logout and the login screen.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.LiveCommentActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.ScrollViewListView;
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
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveNewsActivity1 extends EaseBaseActivity implements View.OnClickListener{
	/**
	 * Feed rows for the two sort orders. desclist is filled by getLiveDateDesc and asclist by
	 * getLiveDateAsc, and only the one named by order is bound to mAdapter at a time. Paging
	 * appends to it, and DelectContext removes from it.
	 */
	private List<LiveDetailEntity> desclist;
	private List<LiveDetailEntity> asclist;
	/**
	 * First page fetched by the one-minute poll; it is only compared against desclist to decide
	 * whether to show the badge and is never displayed.
	 */
	private List<LiveDetailEntity> Newlist;
	/**
	 * Most recent extra page returned by a pull-up; the pull-down on the feed tab clears both
	 * before reloading page one.
	 */
	private List<LiveDetailEntity> descpage;
	private List<LiveDetailEntity> ascpage;
	/**
	 * False means the descending list is bound and true the ascending one. It decides which
	 * request a pull-up sends and which list a delete edits; rltTime flips it, and sendText and
	 * the feed pull-down reset it to false.
	 */
	private boolean order = false;
	private List<String> itemList;
	
	private ListView lv;
	private boolean isFromMain;
	private PopupWindow popupWindow;
	private boolean isOpenPop=false;
	private RelativeLayout rltblack;
	private RelativeLayout rltlive,rltcomment,rltlivedetails,rltTime,rl_lb,rl_pl,rl_xq;
	private RelativeLayout rlttop_img;
	private ImageView iv_back,iv_share,livecover;
	ImageView lv_live,lv_comment,lv_livedetails;
	ImageView ivTime;
	private TimeAdapter adapter;
	/**
	 * Values sent as the "order" request parameter: 1 for ascending, 0 for descending.
	 */
	private int asc=1;
	private int desc=0;
	private RelativeLayout rr_stop,rl_zbsr,rl_plsr;
	private TextView tv_stop_type;
	private TextView commenttitle,livedetailstitle,livetitle;
	
	public static ViewPager mPager;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	private LayoutInflater inflater;
	private LinearLayout ll_reply;
	private EditText et_reply;
	private Button btn_reply; 
	private TextView tv_stop,nodate1;

	View BottomView;
	private boolean inited;
	private Handler mHandler = new Handler();
	private String object;
	private int liveNewsID;
	private String userImg;
	private String userName;

	private LiveDetailAdapter mAdapter;
	private LiveCommentAdapter mAdapterpl;
	private TextView tv_title;
	EditText et_comment;

	Button btn_comment;
	private Dialog dialog;
	private PullToRefreshScrollView scrollView;
	/**
	 * page is the feed page counter shared by both orders: first-page loads reset it to 1 and each
	 * pull-up pre-increments it, so the first pull-up after a reload asks for page 2. page1 plays
	 * the same role for the comment list.
	 */
	private int page,page1;
	private Runnable runnable;
	private Handler handler;
	private Context context;
	DisplayImageOptions option = Options.getListOptions();
	private int totalPage,totalPageDESC,totalPageASC;
	/**
	 * 0 is the feed tab, 1 the comment tab and 2 the details tab; the pull-to-refresh handlers act
	 * only on 0 and 1, so pulling on the details tab does nothing.
	 */
	private int pageflag=0;
	private SharedPreferences sharedPreferences;
	/**
	 * Blocks a second stop request from the extend menu. It is set as soon as the request is sent,
	 * not on the reply, and only a successful text post sets it back to false.
	 */
	private boolean isStop=false;
	private String uid;
	private int liveid;
	private TextView tvTime,tvlive,tvcomment;
	private LiveEntity live;
	private Userinfo userinfo;
	/**
	 * Badge drawn on the live tab icon; getNewLiveDate shows it when a polled post id is missing
	 * from desclist, and a non-empty first-page load hides it.
	 */
	private BadgeView buyNumView;
	private ArrayList<ImageInfo> pic_list;
	///图片
	private static final int TAKE_CAMERA_PICTURE = 1000;
	protected EaseChatInputMenu inputMenu;
	private Dialog progressDialog = null;
	private MyItemClickListener extendMenuItemClickListener;
	private NoDateAdapter noAapter;
	private int userid;
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	List<InputStream>inputList;
	/**
	 * One-byte in-memory stream that sendText posts under "faceimg" with every text post.
	 */
	InputStream inputNull = new ByteArrayInputStream(new byte[1]);
	/**
	 * Id list built by getNewLiveDate as tokens of the form n<id>n, separated by commas, so a
	 * contains test can look for one exact id.
	 */
	String id = "";
	File[] fileArr;
	InputMethodManager inputMethodManager;
	private List<LiveCommentEntity>list,listpage;
	private ScrollViewListView livelist;
	private String liveuser;
	private String[] time={"15s","30s","45s","手动"};
	private File cacheDir;

	/**
	 * Single row shown through NoDateAdapter when the first descending page comes back empty.
	 */
	private String[]nodate = {"暂无直播信息"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: getUser_2 sets userid before getById's reply reads it, initViews
		// and initpl bind the views that the network callbacks started by getUserDate write to,
		// and Timetorefresh must create handler and runnable before startTime posts them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_maxss1);
		context=LiveNewsActivity1.this;
		cacheDir = this.getCacheDir();//得到存储图片的地址
		getUser_2();
		initViews();
		initpl();
		getUserDate();
		order=false;
		// 1 * 60 * 1000 = 60000 ms, so the first poll runs one minute after creation and the
		// runnable then repeats at that interval.
		Timetorefresh(1*60*1000);
		startTime(1*60*1000);
	}

	

	private void initViews() {
		// One transparent progress dialog is shared by every submit action (text, photo, edit,
		// stop); each reply branch dismisses it itself.
		progressDialog = new Dialog(context,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交");
		rl_lb = (RelativeLayout) findViewById(R.id.rl_lb);//4
		rl_pl = (RelativeLayout) findViewById(R.id.rl_pl);//5
		rl_xq = (RelativeLayout) findViewById(R.id.rl_xq);//6
		rl_zbsr = (RelativeLayout) findViewById(R.id.rl_zbsr);//1
		rl_plsr = (RelativeLayout) findViewById(R.id.rl_plsr);// 2
		livetitle = (TextView) findViewById(R.id.live);
		commenttitle = (TextView) findViewById(R.id.comment);
		livedetailstitle = (TextView) findViewById(R.id.livedetails);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
		// BOTH enables pull-down, which reloads page one, and pull-up, which fetches the next
		// page; the handlers are installed by Refresh at the end of initViews.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		
		rltblack = (RelativeLayout) findViewById(R.id.top_blck);
		rltblack.setOnClickListener(this);
		rlttop_img = (RelativeLayout) findViewById(R.id.top_img);
		rlttop_img.setOnClickListener(this);
		lv_live = (ImageView) findViewById(R.id.lv_live);
		lv_comment = (ImageView) findViewById(R.id.lv_comment);
		lv_livedetails = (ImageView) findViewById(R.id.lv_livedetails);
		ivTime = (ImageView) findViewById(R.id.ivTime);
		rr_stop = (RelativeLayout) findViewById(R.id.rr_stop);
		tv_title = (TextView) findViewById(R.id.tv_s);
		rltlive = (RelativeLayout) findViewById(R.id.rl_tlive);
		rltlive.setOnClickListener(this);
		rltcomment = (RelativeLayout) findViewById(R.id.rltcomment);
		rltcomment.setOnClickListener(this);
		rltlivedetails = (RelativeLayout) findViewById(R.id.rltlivedetails);
		rltlivedetails.setOnClickListener(this);
		rltTime = (RelativeLayout) findViewById(R.id.rltTime);
		rltTime.setOnClickListener(this);
		tvlive=(TextView) findViewById(R.id.live);
		tv_stop_type = (TextView) findViewById(R.id.tv_stop_type);
		tvcomment=(TextView) findViewById(R.id.comment);
		tvTime=(TextView) findViewById(R.id.tvTime);
		livecover=(ImageView) findViewById(R.id.livecover);
		inflater=LayoutInflater.from(context);
		// vFilter is inflated once here and reused by popWindow each time the popup is opened.
		vFilter = inflater.inflate(R.layout.popup_window_kind, null);
		lv = (ScrollViewListView) findViewById(R.id.live_max);
		// Alpha 180 of 255 leaves the stop banner background about 70% opaque (180 / 255 ≈ 0.71).
		rr_stop.getBackground().setAlpha(180);
		// Badge attached to the live tab icon and kept hidden until the poll finds new posts.
		buyNumView = new BadgeView(context,lv_live);
		buyNumView.setBadgePosition(2);
		buyNumView.setWidth(20);
		buyNumView.setHeight(20);
		
		
		//动画
		inputMenu = (EaseChatInputMenu) findViewById(R.id.live_input);
		//注册扩展菜单
		extendMenuItemClickListener = new MyItemClickListener();
		// Must run after extendMenuItemClickListener is created, because each registered item is
		// handed that listener.
		registerExtendMenuItem();

		//初始化评论窗口
		initDialog();
		//刷新
		Refresh();
	}


	private void getUser_2() {
		// The login is stored as JSON under "loginUser"; when it is blank, userinfo stays null and
		// userid stays 0, which getById treats as logged out and keeps the input menu hidden.
		sharedPreferences = SPUtils.get(context);
		String userStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userStr)) {
			userinfo = JSON.parseObject(userStr, Userinfo.class);
			userid = userinfo.getId();
		}
	}
	/**
	 * 获取数据
	 */

	private void getUserDate() {
		// The live id comes from an int extra "liveid" or from a serialized LiveEntity extra
		// "live". When both are present, getById runs twice and liveid ends up as the entity's id.
		Intent getintent=getIntent();
		live = (LiveEntity) getIntent().getSerializableExtra("live");
		Bundle bundle=getIntent().getExtras();
        // Defaults to true when the extra is absent, so startMain reopens MainActivity on leaving
        // unless the caller passed false.
        isFromMain = getIntent().getBooleanExtra("isFromMain", true);
        liveNewsID=bundle.getInt("liveid");
        if(liveNewsID>0){
        liveid = liveNewsID;
        getById(liveNewsID);
        }
        if(live!=null){
        liveid = live.getId();
        // liveuser is only taken from the intent's entity, never from getById's reply. A screen
        // opened with just the int id therefore keeps liveuser null, and the input menu stays
        // hidden.
        liveuser=live.getLiveuser();
        getById(liveid);
        }
       
        // The first comment page is requested here whichever tab is shown, using the liveid
        // resolved above.
        getDate();
        // After 5000 ms a "105" event is reported for this live; sign sends nothing when no one is
        // logged in.
        new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				sign("105", "查看正在进行的直播", liveid);
			}
		}, 5000);
        
        
        
	}
	
	
		


	private void getById(int liveid) {
		// userid is added only for a logged-in user. The reply replaces the live field, and its
		// callback is what sets up the header and starts the first descending feed load.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.LiveById));
		params.put("liveid", liveid);
		if(null!=userinfo){
		params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				// A blank or "[]" reply leaves the header untouched and skips the feed load
				// entirely.
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					live = JSON.parseObject(jsonStr, LiveEntity.class);
					if (live != null) {
						String cover = live.getLivebg();
						ImageLoader im = ImageLoader.getInstance();
						livecover.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The input menu is shown only when a logged-in user's id is found in
						// liveuser; in every other case it is set to GONE, so posting needs both a
						// login and a match.
						if(userid>0){
						uid=String.valueOf(userid);
						//如果登录成功
						//判断liveid的userid数组中是否有登录成功的userid
						if(null!=liveuser){
							// The match is a plain substring search on the liveuser string, not a
							// comparison against a split list of ids.
							if(liveuser.indexOf(uid)!=-1){
								inputMenu.setVisibility(View.VISIBLE);
								inputMenu.init();
						        //监听，输入框事件
								inputMenu.setChatInputMenuListener(listener);
							}else{
								//隐藏输入框
								inputMenu.setVisibility(View.GONE);
							}
						}else{
								  //隐藏输入框
									inputMenu.setVisibility(View.GONE);
								 }
						   }else{
							     //隐藏输入框
								inputMenu.setVisibility(View.GONE);
							  }
						im.displayImage(MyTools.getRequestURL(cover), livecover, option);
						tv_title.setText(live.getTitle());
						int status = live.getStatus();
						long now=System.currentTimeMillis();
						// Milliseconds until the start time, converted to whole seconds below. For
						// example, a start 90,000 ms away gives detailsecond 90 and takes the
						// "about to start" branch, while any start in the past gives 0 or less.
						long begintimelong=DateTools.dataToLong(live.getBegintime())-now;
						long detailsecond=begintimelong/1000;
						// Status 0 with the start time passed hides the stop banner; status 1 with
						// the start passed sets the ended text, and a future start sets the
						// upcoming text whatever the status.
						if(status==0&&detailsecond<=0){
							rr_stop.setVisibility(View.GONE);
						}
						if(status==1&&detailsecond<=0){
							rr_stop.setVisibility(View.VISIBLE);
							rr_stop.setVisibility(View.GONE);
							tv_stop_type.setText("直播结束");
						}else if(detailsecond>0){
							rr_stop.setVisibility(View.VISIBLE);
							rr_stop.setVisibility(View.GONE);
							tv_stop_type.setText("即将开始");
						}
						// The first feed page is only requested once the live record has arrived,
						// and always in descending order.
						getLiveDateDesc(desc);
					} else {
						livecover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
	
	/**
	 * FinishRefresh is started right after each request is sent, so the pull indicator is closed
	 * on its own schedule, not when the reply arrives.
	 */
	private void Refresh() {
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down on the feed tab clears both page buffers and reloads page one in
				// descending order; on the comment tab it reloads the first comment page.
				switch (pageflag) {
				case 0:
					descpage=null;
					ascpage=null;
					getLiveDateDesc(desc);
					order=false;
					new FinishRefresh(scrollView).execute();
					break;
				case 1:
					getDate();
					new FinishRefresh(scrollView).execute();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up sends the next-page request for whichever order is bound, so new rows
				// are added to the list the adapter is already showing.
				switch (pageflag) {
				case 0:
					if(!order){
					getLivePageDesc(desc);
					}else{
						getLivePageAsc(asc);
					}
					new FinishRefresh(scrollView).execute();
					break;
				case 1:
					getDatePage();
					new FinishRefresh(scrollView).execute();
					
					break;
				default:
					break;
				}
			}

		});

	}
	/**
	 * Appends the next descending page to desclist and refreshes the existing adapter. page is
	 * incremented before the request is sent, including when the reply turns out to be empty.
	 */
	private void getLivePageDesc(int desc) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.teletextDetail));
		params.put("liveid", liveid);
		params.put("pagenow", ++page);
		params.put("order", desc);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					// Status-code replies are plain strings, so they are tested before the body is
					// parsed as JSON; any other non-blank body is parsed as a page.
					if(jsonStr.equals("1202")){
						  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					  		isLogin();
				    }else if(jsonStr.equals("1001")){
				  		T.showShort(context, "帐号不存在！");
				  	}else if(jsonStr.equals("1102")){
				  		T.showShort(context, "帐号已锁定！");
				  	}else{
					// getDatas() gives the rows and getPageSize() the page total; an empty row
					// list only produces the last-page toast.
					LiveDetailEntityOne jc = JSON.parseObject(jsonStr, LiveDetailEntityOne.class);
					descpage= jc.getDatas();
					totalPageDESC=jc.getPageSize();
						if(descpage.size()>0){
						desclist.addAll(descpage);
						mAdapter.notifyDataSetChanged();
					
						}else{
							T.showShort(context, "已经是最后一页");
						}
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				T.showShort(context, "请求失败！");
			}
		});
	
	}
	/**
	 * Sums each row's measured height plus the dividers between rows. With 3 rows of 50 px and a 2
	 * px divider, the height is 150 + 2 × (3 − 1) = 154 px. A null adapter returns early; the
	 * resulting params are applied to the view argument.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,View view) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        // measure(0, 0) measures each row with unspecified width and height, so the sum is each
        // row's natural height.
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
          
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
		view.setLayoutParams(params);  
        } 

	/**
	 * Same paging as getLivePageDesc but for asclist. It reinstalls the long-press handler after
	 * appending, and it uses the same page counter.
	 */
	private void getLivePageAsc(int asc) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.teletextDetail));
		params.put("liveid", liveid);
		params.put("pagenow", ++page);
		params.put("order", asc);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
					  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
				  		isLogin();
			    }else if(jsonStr.equals("1001")){
			  		T.showShort(context, "帐号不存在！");
			  	}else if(jsonStr.equals("1102")){
			  		T.showShort(context, "帐号已锁定！");
			  	}else{
				LiveDetailEntityOne jc = JSON.parseObject(jsonStr, LiveDetailEntityOne.class);
				ascpage= jc.getDatas();
				totalPageASC=jc.getPageSize();
					if(ascpage.size()>0){
					asclist.addAll(ascpage);
					mAdapter.notifyDataSetChanged();
					OnCreateContextMenu();
				
					}else{
						T.showShort(context, "已经是最后一页");
					}
				}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				T.showShort(context, "请求失败！");
			}
		});
	}
	
	/**
	 * Polls page one to detect new posts without disturbing the list on screen. It sends no order
	 * parameter, and the local page shadows the field, so the paging counter stays untouched.
	 */
	public void getNewLiveDate() {
	
		RequestParams params = HttpUtil.getRequestParams();
		int page=1;
		String url = MyTools.getRequestURL("/app/live/teletextDetail");
		params.put("liveid", liveid);
		params.put("pagenow", page);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					
					if(jsonStr.equals("1202")){
						  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					  		isLogin();
				    }else if(jsonStr.equals("1001")){
				  		T.showShort(context, "帐号不存在！");
				  	}else if(jsonStr.equals("1102")){
				  		T.showShort(context, "帐号已锁定！");
				  	}else{
				  	LiveDetailEntityOne jc= JSON.parseObject(jsonStr, LiveDetailEntityOne.class);
				  	Newlist = jc.getDatas();
				  	totalPageDESC=jc.getPageSize();
						if(Newlist!=null&&Newlist.size()>0){
							// For desclist ids 5 and 7 this builds "n5n,n7n,". A polled id 57 is
							// tested as "n57n", which is absent, so the badge is shown. The n
							// delimiters keep 5 from matching inside 57. When desclist is null or
							// empty, no badge is shown.
							id = "";
							if(desclist!=null&&desclist.size()>0){
								for(LiveDetailEntity entity:desclist){
									id += ("n"+entity.getId()+"n,");
								}
								for(LiveDetailEntity entity:Newlist){
									if(!id.contains("n"+entity.getId()+"n")){
										buyNumView.show();
										//提醒信息
										}
									}
								}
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
	 * Reloads page one in ascending order: it resets page, replaces asclist with the reply, and
	 * binds a new adapter to lv. An empty result only shows a no-data toast and keeps the previous
	 * adapter.
	 */
	public void getLiveDateAsc(int desc) {
		RequestParams params = HttpUtil.getRequestParams();
		page=1;
		String url = MyTools.getRequestURL("/app/live/teletextDetail");
		params.put("liveid", liveid);
		params.put("pagenow", page);
		params.put("order", desc);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
					  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
				  		isLogin();
			    }else if(jsonStr.equals("1001")){
			  		T.showShort(context, "帐号不存在！");
			  	}else if(jsonStr.equals("1102")){
			  		T.showShort(context, "帐号已锁定！");
			  	}else{
				LiveDetailEntityOne jc = JSON.parseObject(jsonStr, LiveDetailEntityOne.class);
				asclist = jc.getDatas();
				totalPageASC= jc.getPageSize();
				// The long-press handler is reinstalled because getLiveDateDesc may have removed
				// it while the placeholder adapter was bound.
				if(asclist.size()>0){
					buyNumView.hide();
					mAdapter = new LiveDetailAdapter(asclist, context, userImg, userName,LiveNewsActivity1.this);
					lv.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					OnCreateContextMenu();
				}else{
					T.showShort(context, "暂无数据！");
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
	 * Reloads page one in descending order: it resets page, replaces desclist, and binds a new
	 * adapter, which hides the badge because the list is now current.
	 */
	public void getLiveDateDesc(int desc) {
		RequestParams params = HttpUtil.getRequestParams();
		page=1;
		String url = MyTools.getRequestURL("/app/live/teletextDetail");
		params.put("liveid", liveid);
		params.put("pagenow", page);
		params.put("order", desc);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
					  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
				  		isLogin();
			    }else if(jsonStr.equals("1001")){
			  		T.showShort(context, "帐号不存在！");
			  	}else if(jsonStr.equals("1102")){
			  		T.showShort(context, "帐号已锁定！");
			  	}else{
				LiveDetailEntityOne jc = JSON.parseObject(jsonStr, LiveDetailEntityOne.class);
				desclist= jc.getDatas();
				totalPageDESC=jc.getPageSize();
				if(desclist.size()>0){
					// A fresh adapter is created, not just refreshed, because desclist was
					// replaced with a new list object.
					buyNumView.hide();
					mAdapter = new LiveDetailAdapter(desclist, context, userImg, userName,LiveNewsActivity1.this);
					lv.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					OnCreateContextMenu();
				}else{
					// An empty first page swaps in a one-row placeholder adapter. The long-press
					// handler is removed in this case, because its cast to LiveDetailEntity would
					// fail on the placeholder row.
					noAapter = new NoDateAdapter(nodate, context);
					lv.setAdapter(noAapter);
					lv.setOnItemLongClickListener(null);
				}
				}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("直播详情页LiveNewsActivity");
		MobclickAgent.onPause(this);
		// One extra poll on every pause, besides the one-minute timer.
		getNewLiveDate();
	}
	@Override
	public void onResume() {
		// Rereads the stored login so a login made on another screen is picked up; only userinfo
		// is refreshed here, not userid.
		super.onResume();
		MobclickAgent.onPageStart("直播详情页LiveNewsActivity");
		MobclickAgent.onResume(this);
		sharedPreferences = SPUtils.get(context);
		String userStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userStr)) {
			userinfo = JSON.parseObject(userStr, Userinfo.class);
		}
	}
	
	/**
	 * When a login is stored, the local login and cache are cleared and the login screen opens
	 * with request code 7, which onActivityResult handles; otherwise only a not-logged-in toast is
	 * shown.
	 */
	private void isLogin(){
		if(MyTools.isLogin(context)){
	  		MyTools.logout(context,cacheDir);
	  		MyApplication.isEsc=true;
	  		Intent intent = new Intent(context, Login.class);
	  		startActivityForResult(intent, 7);
	  		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	  	}else{
	  		T.showShort(context, "您还没有登录噢");
	  	}
	}
	
	/**
	 * 图片处理
	 * @param bun
	 */
	private void getCompress(Bundle bun){
		// Reads the picker parameters returned in the extras, turns the chosen paths into fileArr
		// through FileUtil, and uploads the result with sendPhoto.
		if(bun!=null){
			inputList = new ArrayList<InputStream>();
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bun.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list=mCameraSdkParameterInfo.getImage_list();
			if(list!=null){
				fileArr = new File[list.size()];
				for(int i = 0 ; i < list.size() ;i++){
					fileArr = new File[1];
					FileUtil.getLoacalBitmap(list.get(i), fileArr, i, context);
				}
			}
			sendPhoto(fileArr);
		}
			
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 7 is the login screen, 200 is the photo picker opened by selectPicFrom,
		// and 300 returns the position of an image to remove before the rest are uploaded again.
		switch (requestCode) {
			case 7:
				if(data!=null){
					userinfo = JSON.parseObject(data.getStringExtra("data"), Userinfo.class);
					T.showShort(LiveNewsActivity1.this, "登录成功");
				}
				break;
			// A null data intent means the picker was closed without a result, so nothing is
			// uploaded.
			case 200://图片
				if(data!=null){
				getCompress(data.getExtras());
			} 
			break;
			// A position below 0 skips the removal, but the upload of fileArr still runs.
			case 300:
				if(data!=null){
					int position=data.getIntExtra("position",-1);
					if(position>=0){
						mCameraSdkParameterInfo.getImage_list().remove(position);	
						ArrayList<String> list=mCameraSdkParameterInfo.getImage_list();
						if(list!=null){
							fileArr = new File[list.size()];
							for(int i = 0 ; i < list.size() ;i++){
								fileArr = new File[1];
								FileUtil.getLoacalBitmap(list.get(i), fileArr, i, context);
							}
						}
					}
					sendPhoto(fileArr);
				}
				break;
		default:
			break;
		}
	}
	
	/**
	 * Sending from the input menu routes to sendText; returning false from the speak-button
	 * handler leaves that touch unconsumed.
	 */
	EaseChatInputMenu.ChatInputMenuListener listener = new EaseChatInputMenu.ChatInputMenuListener() {
	    @Override
	    public void onSendMessage(String content) {
			sendText(content);
	    }

	    @Override
	    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
	        return false;
	    }



	};
	/**
	 * 添加扩张菜单
	 */
	private int[] itemStrings = { R.string.attach_picture, R.string.attach_live,R.string.attach_stop, R.string.attach_contextimg };
    /**
     * The three arrays are parallel: entry i of the strings, icons and ids forms one menu item,
     * and registerExtendMenuItem walks them by itemStrings.length, so all three must keep the same
     * length. The ids 0 to 3 are the cases in MyItemClickListener.
     */
    private int[] itemdrawables = { R.drawable.ease_chat_image_selector, R.drawable.ease_chat_takepic_selector,R.drawable.ease_chat_stop,R.drawable.ease_chat_imagecontext_selector};
    private int[] itemIds = {0,1,2,3};
    /**
     * Item 0 opens the photo picker, 1 asks whether to record or upload a video, 2 stops the live
     * once, and 3 opens the rich post screen.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case 0:
					selectPicFrom();
                	break;
				case 1:
					MyDialog.ShowDialog(context, "小视频", new String[]{"本地上传","立即拍摄"}, new MyDialog.DialogItemClickListener() {
					
						@Override
						public void confirm(String choice) {
							if(choice.equals("立即拍摄")){
								SendVideo();
							}else{
								SelectVideo();
							}
							
						}
					});
                	break;
                case 2:
                	// After one stop request, further taps only show an already-stopped toast
                	// until isStop is cleared.
                	if(!isStop){
                		StopLive();
                		isStop=true;
                	}else{
                	T.showShort(context, "直播已经停止了");
                	}
                	break;
                case 3:
                	SendContext();
                	break;
            }
        }
    }
    /**
     * Deletes one post on the server by detail id, with the user's id and sn. On reply "0" it
     * removes the same entity object from whichever list order says is bound, then refreshes the
     * adapter.
     */
    private void DelectContext(int id1, final LiveDetailEntity DetailEntity){
    	
  			String url = MyTools.getRequestURL(getString(R.string.deleTeletext));
  			RequestParams params = HttpUtil.getRequestParams();
  			params.put("userid", userinfo.getId());
  			params.put("sn", userinfo.getSn());
  			params.put("liveid", liveid);
  			params.put("detailid", id1);
  			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					T.showShort(context, "操作失败！");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String jsonStr =new String(arg2);
		  				  	if(jsonStr.equals("1202")){
		  				  		T.showShort(context, "帐号已在其他设备登录，请重新登录！");
		  				  		isLogin();
		  				  	}else if(jsonStr.equals("1001")){
		  				  		T.showShort(context, "帐号不存在！");
		  				  	}else if(jsonStr.equals("1102")){
		  				  		T.showShort(context, "帐号已锁定！");
		  				  	}else if(jsonStr.equals("1203")){
		  				  		T.showShort(context, "不是记者！");
		  				  	}else if(jsonStr.equals("0")){
		  				  		  // Removal uses the entity taken from the adapter row, so it must
		  				  		  // be the list that mAdapter is currently showing.
		  				  		  if(!order){
		  				  			desclist.remove(DetailEntity);
		  				  		  }else{
		  				  		    asclist.remove(DetailEntity);
		  				  		  }
			  				  	mAdapter.notifyDataSetChanged();
		  				  		T.showShort(context, "删除成功！");
		  				  	}else if(jsonStr.equals("1")){
		  				  		T.showShort(context, "删除失败！");
		  				  	}
				}
			});
	}
  

	/**
	 * Installs the feed long-press menu. Only users with isrep 1 get a menu, and only for posts
	 * whose userid equals their own id; other logged-in users fall through and return false, and a
	 * logged-out user is sent to the login screen.
	 */
	private void OnCreateContextMenu(){
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){
				// The cast assumes lv holds a LiveDetailAdapter, which is why getLiveDateDesc
				// removes this handler when it binds the placeholder adapter.
				final LiveDetailEntity DetailEntity = (LiveDetailEntity) arg0.getAdapter().getItem(arg2);
				if(null != userinfo){
					if(userinfo.getIsrep()==1){
						if(userinfo.getId()==DetailEntity.getUserid()){
			  				// Content types 0 and 3 can be edited as well as deleted; every other
			  				// type offers delete only.
			  				if(DetailEntity.getContenttype()==0||DetailEntity.getContenttype()==3){
				  				MyDialog.ShowDialog(context, "操作", new String[]{"删除","修改"}, new MyDialog.DialogItemClickListener() {
					  				
									@Override
									public void confirm(String choice) {
												if(choice.equals("删除")){
					  								DelectContext(DetailEntity.getId(),DetailEntity);
					  							}else if(choice.equals("修改")){
					  								// Editing reuses the comment dialog: its text is
					  								// prefilled and btn_comment's listener is replaced,
					  								// so the next submit calls updateTeletext with this
					  								// post's id.
					  								et_comment.setText(DetailEntity.getContent());
					  								btn_comment.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															updateTeletext(DetailEntity.getId());
														}
													});
					  								dialog.show();
					  							}
									}
								});
			  				}else{
			  					MyDialog.ShowDialog(context, "操作", new String[]{"删除"}, new MyDialog.DialogItemClickListener() {
				  				
									@Override
									public void confirm(String choice) {
										if(choice.equals("删除")){
					  								DelectContext(DetailEntity.getId(),DetailEntity);
					  							}
									}
								});
			  				}
			  			}else{
			  				T.show(context, "您只能操作您发布的信息", 0);
			  			}
						// Returning true consumes the long press for reporters even when the post
						// belongs to someone else, so no normal click follows.
						return true;
					}
				}else{
					// Result code 7 brings the login back through onActivityResult.
					Intent intent = new Intent(context, Login.class);
	  				startActivityForResult(intent, 7);
	  				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				return false;
			}
		});
	}
	/***
    * 发送视频到直播间
    */
    private void SendVideo(){
		// Hands the live record and user to the video recording screen. SelectVideo below does the
		// same for picking an existing video.
		Intent intent = new Intent(context, LiveVideoActivity.class);
		intent.putExtra("live", live);
		 intent.putExtra("user", userinfo);
		context.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private void SelectVideo(){
  		Intent intent = new Intent(context, VideoListActivity.class);
  		intent.putExtra("live", live);
  		 intent.putExtra("user", userinfo);
  		context.startActivity(intent);
  		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    /**
     * 选择图片
     */
    private void selectPicFrom(){
		// Starts the picker by class name with at most one image and no filtering; the selection
		// returns through onActivityResult with code 200.
		Intent intent = new Intent();
		intent.setClassName(this.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		mCameraSdkParameterInfo.setMax_image(1);//最多图片数
		mCameraSdkParameterInfo.setFilter_image(false);//是否过滤图片
		bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(bundle);
		startActivityForResult(intent,200);
    }
    
    /**
     * Opens the rich post screen with the same live and user extras that the video screens get.
     */
    private void SendContext() {
    	Intent intent = new Intent(context, LivePubinfoActivity.class);
		intent.putExtra("live", live);
		intent.putExtra("user", userinfo);
		context.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
   
    /**
     * Adds one extend-menu entry per array index, all sharing one click listener that switches on
     * the id.
     */
    private void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }
    /**
     * 停止直播
     */
	private void StopLive(){
		// Asks the server to stop this live using live.getId(). The replies dismiss
		// progressDialog, and code 1203 is shown as not being a reporter.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.stopLive));
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		params.put("liveid", live.getId());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr =new String(arg2);
				  if(jsonStr.equals("1202")){
						progressDialog.dismiss();
				  		T.showShort(context, "帐号已在其他设备登录，请重新登录！");
				  		isLogin();
			    }else if(jsonStr.equals("1001")){
			    	progressDialog.dismiss();
			  		T.showShort(context, "帐号不存在！");
			  	}else if(jsonStr.equals("1102")){
			  		progressDialog.dismiss();
			  		T.showShort(context, "帐号已锁定！");
			  	}else if(jsonStr.equals("1203")){
			  		progressDialog.dismiss();
			  		T.showShort(context, "抱歉，您不是记者");
			  	}else if(jsonStr.equals("0")){
			  		progressDialog.dismiss();
			  		T.showShort(context, "操作成功");
			  	}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				T.showShort(context, "停止直播失败");
			}
		});
	}
    /**
	 * 定时刷新
	 * @param i
	 */
	public void Timetorefresh(final int i) {
		// The handler is also passed to MyTools. The runnable polls and then reposts itself with
		// delay i, so after startTime the poll repeats every i ms.
		handler = new Handler();
		MyTools.setHandler(handler);
		runnable = new Runnable() {

			@Override
			public void run() {
				getNewLiveDate();
				// Reposting inside run is what makes the poll repeat; startTime only schedules the
				// first run.
				handler.postDelayed(this, i);
			}
		};
	}

	/**
	 * Schedules the first run of runnable after m ms; Timetorefresh must have been called first so
	 * handler and runnable exist.
	 */
	public void startTime(int m) {
		handler.postDelayed(runnable, m);
	}
	/**
	 * 修改或者隐藏PopWindow
	 * 
	 * @param withCityBtn
	 */
	public void changPopState(View withCityBtn) {
		// isOpenPop is flipped first and then decides between opening and closing; the dismiss
		// listener set in popWindow clears it when the popup closes some other way.
		isOpenPop = !isOpenPop;
		if (isOpenPop) {
			popWindow(withCityBtn);
		} else {
			this.closePopWindow(popupWindow);
		}
	}
	private View vFilter; 
	private void popWindow(View view) {
		// The popup is created once with the pop_width dimension and reused; its list content is
		// rebuilt on every open.
		if (null == popupWindow) {
			popupWindow = new PopupWindow(vFilter,
					this.getResources().getDimensionPixelSize(
							R.dimen.pop_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 为ListView添加数据
		this.initPopView(vFilter);
		// A background drawable is set so that, together with the outside-touchable flag below, a
		// tap outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow
				.showAsDropDown(
						view,
						0,
						this.getResources().getDimensionPixelSize(
								R.dimen.pop_yoff));
		// Keeps isOpenPop in step when the popup is dismissed by an outside tap, so the next
		// changPopState call opens it again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpenPop = false;
			}
		});
		popupWindow.setFocusable(true);// 获得焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
	}
	private void initPopView(View view) {
		ListView lvList = (ListView) view.findViewById(R.id.popWindowKind_lvList);
		// TimeAdapter receives tvTime and the popup, which lets a chosen row update the label and
		// close the popup.
		adapter = new TimeAdapter( context, itemList , tvTime, popupWindow);
		lvList.setAdapter(adapter);
	}
	/**
	 * 关闭PopWindow
	 * 
	 * @param window
	 */
	private void closePopWindow(PopupWindow window) {
		if (window != null) {
			window.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		// Handles the tab bars, order toggle, back, share and comment submit. The three tab cases
		// only switch visible panels, title colours and pageflag.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			// The feed tab shows the feed list and the host input row and sets pageflag to 0,
			// which makes pull-to-refresh act on the feed.
			case R.id.rl_tlive://直播
				pageflag=0;
				rl_lb.setVisibility(View.VISIBLE);
				rl_pl.setVisibility(View.GONE);
				rl_xq.setVisibility(View.GONE);
				rl_zbsr.setVisibility(View.VISIBLE);
				rl_plsr.setVisibility(View.GONE);
				livetitle.setTextColor(getResources().getColor(R.color.main_title));
				commenttitle.setTextColor(getResources().getColor(R.color.black));
				livedetailstitle.setTextColor(getResources().getColor(R.color.black));
				break;
			// Besides switching panels, the comment tab opens LiveCommentActivity with this
			// liveid.
			case R.id.rltcomment://评论
				pageflag=1;
				rl_lb.setVisibility(View.GONE);
				rl_pl.setVisibility(View.VISIBLE);
				rl_xq.setVisibility(View.GONE);
				rl_zbsr.setVisibility(View.GONE);
				rl_plsr.setVisibility(View.VISIBLE);
				livetitle.setTextColor(getResources().getColor(R.color.black));
				commenttitle.setTextColor(getResources().getColor(R.color.main_title));
				livedetailstitle.setTextColor(getResources().getColor(R.color.black));
				Intent intent = new Intent(this,LiveCommentActivity.class);
				intent.putExtra("liveid", liveid);
				startActivity(intent);
				break;
			case R.id.rltlivedetails://详情
				pageflag=2;
				rl_lb.setVisibility(View.GONE);
				rl_pl.setVisibility(View.GONE);
				rl_xq.setVisibility(View.VISIBLE);
				rl_zbsr.setVisibility(View.GONE);
				rl_plsr.setVisibility(View.GONE);
				livetitle.setTextColor(getResources().getColor(R.color.black));
				commenttitle.setTextColor(getResources().getColor(R.color.black));
				livedetailstitle.setTextColor(getResources().getColor(R.color.main_title));
				break;
			// Loads page one in the other order. The label and icon are set to the opposite order,
			// the one the next tap would load: after switching to descending the label reads
			// ascending (正序).
			case R.id.rltTime://切换时间顺序
				 if(order){
					 getLiveDateDesc(desc);
					 tvTime.setText("正序");
					 ivTime.setImageDrawable(context.getResources().getDrawable(R.drawable.shunxu_d));
					order=false; 
				 }else{
					 getLiveDateAsc(asc);
					 tvTime.setText("倒序");
					 ivTime.setImageDrawable(context.getResources().getDrawable(R.drawable.shunxu_p));
					order=true;
				 }
				break;
			case R.id.top_blck://返回
				startMain();
				finish();
				break;
			case R.id.top_img://分享
				shareShow();
				break;
			// Posting a comment needs a login; without one the login screen opens with request
			// code 7.
			case R.id.liveDetail_btnSubmit://评论直播
				if(userinfo!=null){
					addComment();
				}else{
					Intent intent1 = new Intent(context, Login.class);
					startActivityForResult(intent1, 7);
	  				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			default:
				break;
		}
	
	}
	private void initDialog() {
			// Builds the full-screen dialog that is reused for editing posts; its text box and
			// button are kept in et_comment and btn_comment.
			dialog = new Dialog(context, R.style.DialogStyle);
			dialog.setCancelable(true);
			View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment,null);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);

			dialog.setContentView(view);

			et_comment= (EditText) view.findViewById(R.id.et_comment);
			btn_comment = (Button) view.findViewById(R.id.btn_comment);
			// Until an edit rewires it, a click on this button reaches onClick, whose switch has
			// no case for it, so nothing happens.
			btn_comment.setOnClickListener(this);
		}

	/*连接二：修改直播贴*/
	private void updateTeletext(int id){
		// Sends the edited text from et_comment for one post id. Blank text closes both dialogs
		// without any request; on "0" the dialog closes and the adapter is refreshed.
		RequestParams params = HttpUtil.getRequestParams();
		final String content = et_comment.getText().toString();
		progressDialog.show();
		String url = MyTools.getRequestURL(getString(R.string.updateTeletext));
		params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("detailid", id);
        // isNotBlank rejects null, empty and whitespace-only text, which makes the null check
        // beside it redundant.
        if(null!=content&&StringUtils.isNotBlank(content)){
        	params.put("content", content);
            
           
        }else{
        	progressDialog.dismiss();
        	dialog.dismiss();
        	return;
        	}
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
						progressDialog.dismiss();
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					}else if(jsonStr.equals("1001")){
						progressDialog.dismiss();
						T.showShort(context, "帐号不存在！");
					}else if(jsonStr.equals("1102")){
						progressDialog.dismiss();
						T.showShort(context, "帐号已锁定！");
					}else if(jsonStr.equals("1")){
						progressDialog.dismiss();
						T.showShort(context, "帐号已锁定！");
					}else if(jsonStr.equals("0")){
						progressDialog.dismiss();
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
						T.showShort(context, "修改成功！");
					}
						
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
        
	}

	/*连接一：发送文字*/
	private void sendText(String content){
		RequestParams params = HttpUtil.getRequestParams();
		progressDialog.show();
		// Publishes a text post with content type 0. Blank content is simply not attached, and the
		// server's reply decides the outcome.
		String url = MyTools.getRequestURL(getString(R.string.publishTeletextT));
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		params.put("liveid", live.getId());
		params.put("contenttype", 0);
		// Each text post also carries the one-byte inputNull stream under "faceimg".
		params.put("faceimg", inputNull);
        if (StringUtils.isNotBlank(content)) {
            params.put("content", content);
        }
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
						progressDialog.dismiss();
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
				  	}else if(jsonStr.equals("1001")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "帐号不存在！");
				  		}else if(jsonStr.equals("1102")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "帐号已锁定！");
				  		}else if(jsonStr.equals("1203")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "抱歉，您不是记者");
				  		}else if(jsonStr.equals("6002")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "内容不存在！");
				  		}else if(jsonStr.equals("6003")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "直播间不存在");
				  		}else if(jsonStr.equals("0")){
							// A successful text post reloads page one in descending order, resets
							// the order label and icon to match, and clears isStop.
							progressDialog.dismiss();
							getLiveDateDesc(desc);
							order=false;
							tvTime.setText("正序");
							ivTime.setImageDrawable(context.getResources().getDrawable(R.drawable.shunxu_d));
							isStop = false;
							T.showShort(context, "发送成功");
						}
				}else {
					// A blank or "[]" reply is treated as a failed send.
					progressDialog.dismiss();
					T.showShort(context, "发送失败");
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				T.showShort(context, "请求失败");
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first reopens MainActivity when the screen came from it, then finishes this
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startMain();
			finish();
		}
		
		// 判断按下的是否是BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}
	private void startMain() {
		// REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
		// new one.
		if(isFromMain){
			Intent stanIntent = new Intent(this,MainActivity.class);
		    stanIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(stanIntent);
		}
		
	}
	private void sign(String bptype,final String massage,int infoid) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));
		// Events are only reported for a logged-in user. The reply is read as an integer, and a
		// positive value is shown with the message through SignToast.
		if(null != userinfo){
	    params.put("userid", userinfo.getId());
	    params.put("sn", userinfo.getSn());
	    params.put("bptype", bptype);
	    params.put("infoid", infoid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String js= new String(arg2);
		    if(Integer.parseInt(js)>0){
		    	SignToast.showToast(context,massage,js);
		    	}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
	}
	/**
	 * Uploads the file array as content type 1. A FileNotFoundException is only printed, and the
	 * request is still sent. Unlike sendText, success does not reload the feed.
	 */
	private void sendPhoto(File[] fileArr2){
		RequestParams params = HttpUtil.getRequestParams();
		progressDialog.show();
		String url = MyTools.getRequestURL(getString(R.string.publishTeletextT));
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		params.put("liveid", live.getId());
		params.put("contenttype", 1);
		
		try {
			params.put("content",  fileArr2);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		HttpUtil.post(url,params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
						progressDialog.dismiss();
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
				  	}else if(jsonStr.equals("1001")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "帐号不存在！");
				  		}else if(jsonStr.equals("1102")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "帐号已锁定！");
				  		}else if(jsonStr.equals("1203")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "抱歉，您不是记者");
				  		}else if(jsonStr.equals("6002")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "内容不存在！");
				  		}else if(jsonStr.equals("6003")){
				  		progressDialog.dismiss();
				  		T.showShort(context, "直播间不存在");
				  		}else if(jsonStr.equals("0")){
							progressDialog.dismiss();
							T.showShort(context, "发送成功");
						}
				}else {
					progressDialog.dismiss();
					T.showShort(context, "发送失败");
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				T.showShort(context, "请求失败");
			}
		});
	}



	/**
	 * onStart reports a "106" event through sign before the share completes; the other callbacks
	 * only show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			sign("106","分享直播",liveid);
		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(LiveNewsActivity1.this, "分享成功", Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(LiveNewsActivity1.this, "分享失败"+t.getMessage(), Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LiveNewsActivity1.this, "取消分享", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Binds the comment list, the no-data label and the comment input; the submit button goes to
	 * onClick's liveDetail_btnSubmit case.
	 */
	public void initpl() {
		page1 = 1;
		livelist = (ScrollViewListView) findViewById(R.id.live_fragment_comment);
		nodate1 = (TextView) findViewById(R.id.live_tvNoData);
		et_reply = (EditText) findViewById(R.id.liveDetail_etInputComm);
		btn_reply = (Button) findViewById(R.id.liveDetail_btnSubmit);
		btn_reply.setOnClickListener(this);
		ll_reply = (LinearLayout) findViewById(R.id.liveDetail_rltWriteComm);
	}

	private void getDate() {
		RequestParams params = HttpUtil.getRequestParams();
		// Loads page one of the comments. The user id is sent only when logged in, and the adapter
		// and long-press handler are rebuilt only when the page has rows.
		page1 = 1;
		String url = MyTools.getRequestURL(getString(R.string.commList));
		if (null != userinfo) {
			params.put("userid", userinfo.getId());
		}
		params.put("liveid", liveid);
		params.put("pagenow", 1);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
						  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					  		isLogin();
				    }else if(jsonStr.equals("1001")){
				  		T.showShort(context, "帐号不存在！");
				  	}else if(jsonStr.equals("1102")){
				  		T.showShort(context, "帐号已锁定！");
				  	}else{
					LiveCommentEntityOne jc = JSON.parseObject(jsonStr, LiveCommentEntityOne.class);
					list = jc.getDatas();
					totalPage=jc.getPageSize();
						// An empty first page leaves whatever adapter livelist already had.
						if(list.size()>0){
							mAdapterpl = new LiveCommentAdapter(list, context);
					livelist.setAdapter(mAdapterpl);
					mAdapterpl.notifyDataSetChanged();
					OnCreateContextMenu1();
				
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
	 * 直播评论
	 * 
	 * **/
	private void addComment() {
		
		// Blank input is rejected locally with a toast. On "0" the comment list reloads from page
		// one, the keyboard closes and the input is cleared; 6005 is shown as being muted.
		String content = et_reply.getText().toString();
		String url = MyTools.getRequestURL(getString(R.string.commTeletext));
		RequestParams params = HttpUtil.getRequestParams();
		if (StringUtils.isNotBlank(content)) {
			params.put("content", content);
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
			params.put("liveid", liveid);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String jsonStr = new String(arg2);
					if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
						if(jsonStr.equals("1202")){
							T.showShort(context, "帐号已在其他设备登录，请重新登录！");
							isLogin();
						}else if(jsonStr.equals("1001")){
					  		T.showShort(context, "帐号不存在！");
					  	}else if(jsonStr.equals("1102")){
					  		T.showShort(context, "帐号已锁定！");
					  	}else if(jsonStr.equals("6002")){
					  		T.showShort(context, "内容不存在！");
					  	}else if(jsonStr.equals("6003")){
					  		T.showShort(context, "直播间不存在");
					  	}else if(jsonStr.equals("6005")){
					  		T.showShort(context, "已被禁言，可以联系客服");
					  	}else if(jsonStr.equals("0")){
						 getDate();
						 KeyBoardUtils.closeKeybord(ll_reply, context);
						 et_reply.setText("");
						 T.showShort(context, "评论成功");
						}
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					
				}
			});
		} else {
			T.showShort(context, "评论内容不能为空");
		}
		
	}
	private void OnCreateContextMenu1(){
		livelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){
				// The cast assumes livelist holds a LiveCommentAdapter, which only getDate binds.
				final LiveCommentEntity DetailEntity = (LiveCommentEntity) arg0.getAdapter().getItem(arg2);
				if(null != userinfo){
					// Reporters get mute and delete for any comment, with no ownership check;
					// other logged-in users get no menu and the press is not consumed.
					if(userinfo.getIsrep()==1){
		  				  			MyDialog.ShowDialog(context, "封禁用户", new String[]{"禁言","删除"}, new MyDialog.DialogItemClickListener() {
				  				
									@Override
									public void confirm(String choice) {
										if(choice.equals("禁言")){
											//禁言
											DisableSendMsg(DetailEntity.getUserid());
					  								
					  							}else if(choice.equals("删除")){
					  								//删除评论
					  								
					  								delectComment(DetailEntity.getUserid(),DetailEntity.getId(),DetailEntity);
					  							}
									}
		  				});
		  				return true;
		  			}
				}else{
					Intent intent = new Intent(context, Login.class);
	  				startActivityForResult(intent, 7);
	  				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				return false;
			}
		});
	}
	/**
	 * 删评论
	 */
	private void delectComment(int id1,int id2,final LiveCommentEntity DetailEntity){
			// Deletes one comment by its id (commid). Without a login the login screen opens, and
			// the request is still posted without userid and sn.
			String url = MyTools.getRequestURL(getString(R.string.deleComm));
			RequestParams params = HttpUtil.getRequestParams();
			if(null != userinfo){
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
			}else{
				Intent intent = new Intent(context, Login.class);
  				startActivityForResult(intent, 7);
  				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			params.put("liveid", liveid);
			params.put("commid", id2);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					T.showShort(context, "操作失败！");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String jsonStr =new String(arg2);
		  				  	if(jsonStr.equals("1202")){
		  				  		T.showShort(context, "帐号已在其他设备登录，请重新登录！");
		  				  		isLogin();
		  				  	}else if(jsonStr.equals("1001")){
		  				  		T.showShort(context, "帐号不存在！");
		  				  	}else if(jsonStr.equals("1102")){
		  				  		T.showShort(context, "帐号已锁定！");
		  				  	}else if(jsonStr.equals("1203")){
		  				  		T.showShort(context, "不是记者！");
		  				  	}else if(jsonStr.equals("0")){
		  				  		// Removes the entity object itself from list so the row goes away
		  				  		// without reloading the page.
		  				  		list.remove(DetailEntity);
			  				  	mAdapterpl.notifyDataSetChanged();
		  				  		T.showShort(context, "删除成功！");
		  				  	}else if(jsonStr.equals("1")){
		  				  		T.showShort(context, "删除失败！");
		  				  	}
				}
			});
	}
	/**
	 * 禁评
	 */
	private void DisableSendMsg(int userID){
  			// Mutes the comment's author in this live, with slcuserid as the target. As in
  			// delectComment, a missing login opens the login screen but the request still goes
  			// out.
  			String url = MyTools.getRequestURL(getString(R.string.silenceUser));
  			RequestParams params = HttpUtil.getRequestParams();
  			if(null != userinfo){
  			params.put("userid", userinfo.getId());
  			params.put("sn", userinfo.getSn());
  			}else{
				Intent intent = new Intent(context, Login.class);
  				startActivityForResult(intent, 7);
  				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
  			params.put("liveid", liveid);
  			params.put("slcuserid", userID);
  			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String jsonStr = new String(arg2);
					if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
						if(jsonStr.equals("1202")){
							T.showShort(context, "帐号已在其他设备登录，请重新登录！");
							isLogin();
						}else if(jsonStr.equals("1001")){
					  		T.showShort(context, "帐号不存在！");
					  	}else if(jsonStr.equals("1102")){
					  		T.showShort(context, "帐号已锁定！");
					  	}else if(jsonStr.equals("6003")){
					  		T.showShort(context, "直播不存在！");
					  	}else if(jsonStr.equals("6004")){
					  		T.showShort(context, "被禁言用户不存在");
					  	}else if(jsonStr.equals("0")){
						 T.showShort(context, "操作成功！");
						}
					}else{
						T.showShort(context,"操作失败！");
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					T.showShort(context,"操作失败！");
				}
			});
	}
	private void getDatePage() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.commList));
		if (null != userinfo) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}
		// page1 is pre-incremented, so the first pull-up after getDate asks for page 2.
		params.put("pagenow", ++page1);
		params.put("liveid", liveid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonStr = new String(arg2);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					if(jsonStr.equals("1202")){
						  T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					  		isLogin();
				    }else if(jsonStr.equals("1001")){
				  		T.showShort(context, "帐号不存在！");
				  	}else if(jsonStr.equals("1102")){
				  		T.showShort(context, "帐号已锁定！");
				  	}else{
					LiveCommentEntityOne jc = JSON.parseObject(jsonStr, LiveCommentEntityOne.class);
					listpage = jc.getDatas();
					totalPage=jc.getPageSize();
					// A non-empty page is appended and the long-press handler is reinstalled; an
					// empty one only shows a last-page toast.
					if(listpage.size()>0){
					list.addAll(listpage);
					mAdapterpl.notifyDataSetChanged();
					OnCreateContextMenu1();
					}else{
						T.showShort(context, "已经是最后一页了！");
					}
				}
				}else{
					// An empty or "[]" body keeps earlier pages on screen and only hides the
					// comment list when nothing has been loaded yet.
					if(list!=null&&list.size()>0){
						T.showShort(context, "已经是最后一页了！");
					}else{
						noData();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dataLoadErr();
			}
		});
	}
	
	/**
	 * Swaps the comment list for the message label showing the load-error text; noData below does
	 * the same with the no-data text.
	 */
	private void dataLoadErr(){
		nodate1.setVisibility(View.VISIBLE);
		nodate1.setText(R.string.tv_load_err);
		livelist.setVisibility(View.GONE);
	}
	
	private void noData(){
		nodate1.setVisibility(View.VISIBLE);
		nodate1.setText(R.string.tv_no_data);
		livelist.setVisibility(View.GONE);
	}
	/**
	 * Builds the share link from the request base, the shareLive path and this liveid, uses the
	 * live background as thumbnail, and opens the share board with five targets and shareListener.
	 */
	private void shareShow() {
		int liveid = live.getId();
		String shareText = "我正在使用示例App观看《" + live.getTitle() + "》,欢迎前来围观";
		String title = "示例正在直播:" + live.getTitle();
		// The liveid here is a local copy of live.getId(), so the link follows the loaded record
		// rather than the field.
		String shareUrl = MyTools.getStringBuffer().append(MyTools.getRequestURL("/app/live/shareLive?liveid=")).append(liveid).toString();
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(title);
		web.setThumb(new UMImage(this, MyTools.getRequestURL(live.getLivebg())));
		web.setDescription(shareText);
		new ShareAction(this).withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA)
				.setCallback(shareListener).open();

	}
}
