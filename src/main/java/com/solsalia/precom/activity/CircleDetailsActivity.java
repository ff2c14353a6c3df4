/*
 * Shows one circle's detail page. It reads the circle id from the launching intent and loads any
 * stored login from shared preferences. It then requests the circle's details, fills a header view
 * with them and loads page 1 of the circle's posts into a pull-to-refresh list. The parsed reply
 * in `details` drives everything that follows: share setup through a handler message, the follow
 * button, the master and manager flags that show the post button, and which items the popup menu
 * offers. Pulling down reloads page 1, and pulling up appends further pages through queryPage.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.CircleDetailsAdapter;
import com.solsalia.precom.adapter.MoreAdapter;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.CircleDetailsEntity;
import com.solsalia.precom.entity.CircleDetailsEntityOne;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.entity.CircleListItemEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.util.UMShare;
import com.solsalia.precom.view.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Each clickable view registers this activity as its listener, so all taps go through the view-id
 * switch in onClick.
 */
public class CircleDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Built only when a list reply has at least one row, and replaced on each such reload;
	 * queryPage calls notifyDataSetChanged on it.
	 */
	private CircleDetailsAdapter adapter;
	private PullToRefreshListView list;
	private TextView tv_text;
	private TextView tv_tipoff;
	private RelativeLayout btn_submit;
	private TextView circle_tvNoData;
	private Dialog progressDialog = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rows of the last page fetched by queryPage; pull-down resets it to null so the next pull-up
	 * takes the first branch of its check.
	 */
	private List<CircleListItemEntity> listpage;
	/**
	 * Rows of page 1 from getListDate; queryPage appends later pages into this same list.
	 */
	private List<CircleListItemEntity> circlelist;
	private Context context;
	 private PopupWindow popupWindow;
	private UMShare umengShare;
	private View vFilter;
    private LayoutInflater inflater;
    private RelativeLayout rltTime;
    TextView tvTime;
    /**
     * True while the popup is meant to be open; toggled by changPopState and reset to false by the
     * popup's dismiss listener.
     */
    private boolean isOpenPop = false;
    private boolean ISMANAGE = false;
    private boolean ISMAATER = false;
    private boolean submit = false;
    /**
     * Taken from getPageSize of each list reply and compared against the size of the last fetched
     * page on pull-up.
     */
    private int totalPage;
    /**
     * Set to 1 by getListDate and pre-incremented by queryPage, so the first pull-up after a
     * reload asks for page 2.
     */
    private int page;
    RelativeLayout top_img;
    private String url;
    int circleid;
    /**
     * Null while no login is stored; most paths that send user ids check it first.
     */
    private Userinfo userinfo;
    private SharedPreferences sharedPreferences;
    private List<String> itemList;
    
    private List<String> manageList;
    private List<String> serviceList;
    private MoreAdapter Madapter;
   
    /**
     * Null until the detail request succeeds; TopDate, the share handler and the popup menu all
     * dereference it.
     */
    CircleDetailsEntity details;
    private CircleEntity circle;
    private CircleAEntity circleA;
	
    /**
     * The menu texts double as the keys that the item-click handlers compare with equals, so
     * renaming an entry means updating those handlers too.
     */
    private String[] time = { "详情", "加入" };
    private String[] manage= { "详情", "成员","修改" };
    private String[] service={"详情"};
    private int Service;
    private RelativeLayout top_blck;
    
    private View CircletopView; 
    private TextView item_cirle;
	private TextView tv_circle_moderator;
	private TextView tv_circle_focus;
	private TextView tv_details;
	private TextView tv_admin;
	private RelativeLayout layout;
	private ImageView iv_circle;
	ImageView authentication;
	private Button btn_focus;
	private boolean ISFOCUS=false;
	private boolean scrollFlag = false;
	/**
	 * Local copy of the follower count, adjusted by one after a successful follow or unfollow
	 * instead of refetching the details.
	 */
	private int follownum;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_details);
		context=this;
		this.setNeedBackGesture(true);
		getUser_2();
		getDate();
		initView();
		initData();
		initTopVie();
	}
	/**
	 * Copies the three label arrays into lists because MoreAdapter takes a List.
	 */
	private void initData() {
		itemList=new ArrayList<String>();
		manageList=new ArrayList<String>();
		serviceList=new ArrayList<String>();
		for (int i = 0; i < time.length; i++) {
            itemList.add(time[i]);
        }
		for (int i = 0; i < manage.length; i++) {
            manageList.add(manage[i]);
        }
		for (int i = 0; i < service.length; i++) {
            serviceList.add(service[i]);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	umengShare.result(requestCode, resultCode, data);
	}
	
	

	/**
	 * Builds the progress dialog that every list load shows and hides. lv is taken from the
	 * pull-to-refresh view here, and TopDate later adds the header to it.
	 */
	private void initView() {
		list = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		tv_text=(TextView)findViewById(R.id.tv_text);
		tv_tipoff=(TextView)findViewById(R.id.tv_tipoff);
		btn_submit=(RelativeLayout)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// BOTH enables pull-down and pull-up, so both callbacks in Refresh can fire.
		this.list.setMode(PullToRefreshBase.Mode.BOTH);
		circle_tvNoData=(TextView)findViewById(R.id.circle_tvNoData);
		 progressDialog = new Dialog(context, R.style.progress_dialog);
		 progressDialog.setContentView(R.layout.dialog);
		 progressDialog.setCancelable(true);
		 circle_tvNoData.setOnClickListener(this);
		 // A transparent window background leaves only the dialog layout visible.
		 progressDialog.getWindow()
		 .setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		
		msg.setText("卖力加载中");
		top_img=(RelativeLayout)findViewById(R.id.top_img);
		top_img.setOnClickListener(this);
		// Image options used whenever TopDate loads the circle picture.
		listoptions = Options.getUserOptions();
		inflater = LayoutInflater.from(context);
		// Inflated once; every popup shown later wraps this same view.
		vFilter = inflater.inflate(R.layout.popup_window_kind, null);
		Refresh();
		lv= list.getRefreshableView();
	}
	
	private void initTopVie() {
		// The header is inflated here but added to the list only in TopDate, once the details have
		// arrived.
		CircletopView =  LayoutInflater.from(context).inflate(R.layout.circle_detail_top, null);
		 
		    iv_circle=(ImageView)CircletopView.findViewById(R.id.iv_circle);
			layout=(RelativeLayout)CircletopView.findViewById(R.id.layout_circle);
			item_cirle=(TextView)CircletopView.findViewById(R.id.cirle_name);
			tv_circle_moderator=(TextView)CircletopView.findViewById(R.id.tv_circle_moderator);
			tv_circle_focus=(TextView)CircletopView.findViewById(R.id.tv_circle_focus);
			authentication=(ImageView)CircletopView.findViewById(R.id.authentication);
			tv_details=(TextView)CircletopView.findViewById(R.id.tv_circle_address);
			tv_details.setOnClickListener(this);
			tv_admin=(TextView)CircletopView.findViewById(R.id.tv_circle_phone);
			tv_admin.setOnClickListener(this);
			btn_focus=(Button)CircletopView.findViewById(R.id.btn_focus);
			btn_focus.setOnClickListener(this);
		top_blck=(RelativeLayout)findViewById(R.id.top_blck);
		top_blck.setOnClickListener(this);
		tvTime = (TextView)CircletopView. findViewById(R.id.tvTime);
		rltTime = (RelativeLayout)CircletopView. findViewById(R.id.rltTime);
		rltTime.setOnClickListener(this);
		 // Called last because its callbacks write into the header widgets found above.
		 getTopDate();
		 
	}
	ListView lv;
    private int lastVisibleItemPosition = 0;
	/**
	 * Registers both pull directions. Each branch starts FinishRefresh right after issuing its
	 * request, independent of when the reply comes back.
	 */
	private void Refresh() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listpage=null;
				// If the detail request has not returned yet, details is null here and getListDate
				// picks its other adapter constructor.
				getListDate(details);
				new FinishRefresh(list).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with totalPage 10, a last page of 10 rows triggers another request,
				// while a last page of 4 rows shows the last-page toast instead.
				if (listpage == null) {
					queryPage();
					new FinishRefresh(list).execute();
				} else if (listpage.size() >= totalPage) {
					queryPage();
					new FinishRefresh(list).execute();
				} else {
					UIUtil.toastShow(
							context,
							context.getString(R.string.refresh_listview_footer_last_page));
					new FinishRefresh(list).execute();
				}
			}
		});
		
		
	}

	private void getDate() {
		Intent intent=getIntent();
		 // Bundle.getInt returns 0 when the key is absent.
		 circleid=intent.getExtras().getInt("circleid");
		 // Share link for this circle, built from a fixed base address plus circleid and handed to
		 // UMShare in handler2.
		 url = MyTools.getStringBuffer().append("http://www.circle-app.example")
					.append("/app/circle/shareCircle?circleid=")
					.append(circleid).toString();
	}
	 // 加入 添加关注圈子
	 private void follow(final Userinfo user) {
			// Posts circleid, userid and sn. The reply is compared as a plain string: three codes
			// each show their own toast, only "0" changes state, and any other reply is ignored.
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.follow));
			params.put("circleid", circleid);
			params.put("userid", user.getId());
			params.put("sn", user.getSn());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					T.showShort(context, "网络异常");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					  String result=new String(response);
					  if(StringUtils.isNotBlank(result)&&result != null&& !result.equals("[]")){
						  if(result.equals("1202")){
							  T.showShort(context, "用户未登录");
						  }else if(result.equals("1205")){
							 T.showShort(context, "已关注");
						  }else if(result.equals("7001")){
							  T.showShort(context, "圈子不存在");
						  }else if(result.equals("0")){
							    // On success the counter, label, button drawable and ISFOCUS
							    // change together, so the next tap on btn_focus takes the unfollow
							    // path.
							    follownum +=1; 
								tv_circle_focus.setText(follownum+"人已关注");
							    btn_focus.setBackgroundDrawable(context
										.getResources().getDrawable(R.drawable.follow_pre));
								ISFOCUS=true;
						  }
					  }  
				}
			});
		}
	 //圈子取消关注
	 private void cancelFollow(final Userinfo user) {
		    // Mirrors follow. Only a "0" reply lowers the count, restores the default drawable and
		    // clears ISFOCUS, so the next tap follows again.
		    RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.cancelFollow));
			params.put("circleid", circleid);
			params.put("userid", user.getId());
			params.put("sn", user.getSn());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					T.showShort(context, "网络异常");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					  String result=new String(response);
					  if(StringUtils.isNotBlank(result)&&result != null&& !result.equals("[]")){
						  if(result.equals("1202")){
							  T.showShort(context, "用户未登录");
						  }else if(result.equals("1206")){
							 T.showShort(context, "未关注");
						  }else if(result.equals("0")){
							  follownum -=1; 
							  tv_circle_focus.setText(follownum+"人已关注");
							  btn_focus.setBackgroundDrawable(context
										.getResources().getDrawable(R.drawable.follow_default));
							  ISFOCUS=false;
						  }
					  }
				}
			});
		}
		
	/**
	 * Reads the JSON saved under "loginUser". A blank value leaves userinfo unchanged, so it stays
	 * null when no login is stored.
	 */
	private void getUser_2() {
		 sharedPreferences = SPUtils.get(context);
		 String user2 = sharedPreferences.getString("loginUser","");
				 if (StringUtils.isNotBlank(user2)) {
						//如果以上信息不为空
						userinfo =JSON.parseObject(user2, Userinfo.class);
					}
	}
   //获取圈子信息
	private void getTopDate() {
		// userid is added only when a login is stored. A blank or "[]" reply is handled exactly
		// like a network failure: it shows the not-found text and hides the share and post
		// buttons.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryCircleDetail));
		params.put("circleid", circleid);
		if(userinfo!=null){
			params.put("userid",userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if(StringUtils.isNotBlank(result) && result != null && !result.equals("[]")){
					// Parsing sets details before TopDate runs, because TopDate and everything
					// after it read from it.
					details=JSON.parseObject(result, CircleDetailsEntity.class);
					TopDate();
				}else{
					circle_tvNoData.setVisibility(View.VISIBLE);
					circle_tvNoData.setText("圈子不存在");
					top_img.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				circle_tvNoData.setVisibility(View.VISIBLE);
				circle_tvNoData.setText("圈子不存在");
				top_img.setVisibility(View.GONE);
				btn_submit.setVisibility(View.GONE);
			}
		});
	}
   //圈子信息加载后初始化分享
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 110 builds the share helper. An image URL containing "http" anywhere is
			// used as is, an empty one is passed on empty, and any other value, such as a relative
			// path, is first resolved through MyTools.getRequestURL.
			if (110 == msg.what) {
					MyTools.getStringBuffer();
					String content = details.getDescript().toString().trim();
					String imageurl = details.getCirclebg();
					if (imageurl == null) {
						imageurl = "";
					}
					String title =details.getCirclename().toString().trim();
					if (imageurl.indexOf("http") != -1) {
						umengShare = new UMShare(CircleDetailsActivity.this,
								content,
								title, url, imageurl,
								0);
						umengShare
								.initQQ(CircleDetailsActivity.this);
					} else {
						if(imageurl.equals("")){
							umengShare = new UMShare(CircleDetailsActivity.this,
									content,
									title, url, imageurl,
									0);
							umengShare
									.initQQ(CircleDetailsActivity.this);
						}else{
							umengShare = new UMShare(CircleDetailsActivity.this,
									content,
									title,
									url,
									MyTools.getRequestURL(imageurl), 0);
							umengShare
									.initQQ(CircleDetailsActivity.this);
						}
						
					}
				} else if (120 == msg.what) {
				
			}

			// Runs for every message, including those not matching 110.
			progressDialog.dismiss();
		}

	};

	private void TopDate() {
		// The share setup runs from the main-thread queue after the rest of TopDate, and it also
		// dismisses the progress dialog. umengShare stays null until then, so the share button does
		// nothing and onActivityResult depends on this message having run.
		Message message = handler2.obtainMessage(110);
		handler2.sendMessage(message);
		item_cirle.setText(details.getCirclename());
		tv_circle_moderator.setText("管理员： "+details.getUsername().toString().trim());
		// Seeds the counter that follow and cancelFollow adjust afterwards.
		follownum=details.getFollownum();
		tv_circle_focus.setText(details.getFollownum()+"人已关注");
		tv_text.setText(context.getResources().getString(R.string.canceldetails));
		String pic=details.getCirclebg();
		// isv 0 hides the badge and 1 shows it; any other value leaves the layout's default
		// visibility.
		int isV=details.getIsv();
		if(isV==0){
			authentication.setVisibility(View.GONE);
		}else if(isV==1){
			authentication.setVisibility(View.VISIBLE);
		}
		// The same rule as the share image applies: a full "http" URL loads directly, a relative
		// one goes through getRequestURL, and blank or null falls back to the bundled bg drawable.
		if (pic != null && StringUtils.isNotBlank(pic)) {
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic,
						 iv_circle,listoptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic),
						 iv_circle,listoptions);
			}
		} else {
			iv_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
		}
		String address=details.getAddress();
		if (address != null && StringUtils.isNotBlank(address)) {
		    tv_details.setText("联系地址："+address.toString().trim());
		}else{
			tv_details.setText("联系地址："+"暂无信息");
		}
		// 关注
		if(details.getIsfollow()==0){
			// 未关注
			btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_default));
			ISFOCUS=false;
		}else if(details.getIsfollow()==1){
			// 已关注
			btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_pre));
			ISFOCUS=true;
		}
		
		if(userinfo!=null){
			// The master id is compared with the stored user id as an int; ISMAATER and ISMANAGE
			// are recomputed only when a user is stored.
			if(details.getMasterid()==userinfo.getId()){
				//如果圈主
				 ISMAATER=true;
			}else{
				 ISMAATER=false;
			}
			String masterid=details.getManusers();
			if(StringUtils.isNotBlank(masterid)){
				// manusers is a comma-separated id list. Example: "12,34" with uid 34 sets
				// ISMANAGE to false on 12, then true on 34 and stops. A piece with spaces or
				// non-digits makes parseInt throw NumberFormatException. A blank list leaves
				// ISMANAGE at its previous value.
				String[] master=masterid.split(",");
				  for (String manageId: master) {
					  int id=Integer.parseInt(manageId);
					  int uid=userinfo.getId();
					   if(uid==id){
						   //如果是管理员
						    ISMANAGE=true;
						     break;
					   }else{
						   ISMANAGE=false;
					   }
					  
				   }
			}
			
			 // Masters and managers both get the post button, which leads to pubInfo. submit
			 // mirrors its visibility.
			 if(ISMAATER||(ISMANAGE)){
				 btn_submit.setVisibility(View.VISIBLE);
				//交流大厅
				  tv_tipoff.setText(context.getResources().getString(R.string.Application));
				 submit =true;
			 }else{
				 btn_submit.setVisibility(View.GONE);
				 submit =false;
			 }
			 
		}else{
			   // Without a stored user, all role flags are cleared and the post button is hidden.
			   ISMAATER=false;
			   ISMANAGE=false;
			   submit =false;
			   btn_submit.setVisibility(View.GONE);
		}
		// TopDate runs once per detail reply, and onCreate requests the details once, so the
		// header is added once.
		lv.addHeaderView(CircletopView);
		getListDate(details);
	}
	DisplayImageOptions listoptions;
    //获取列表数据
	private void getListDate(final CircleDetailsEntity circleDetails) {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		page=1;
		String url = MyTools.getRequestURL(getString(R.string.queryPubByCircleId));
		params.put("circleid", circleid);
		params.put("pagenow", page);
		if(userinfo!=null){
			params.put("userid",userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if(StringUtils.isNotBlank(result) && result != null && !result.equals("[]")){
					CircleDetailsEntityOne entity=JSON.parseObject(result,CircleDetailsEntityOne.class);
					circlelist=entity.getDatas();
					// totalPage is refreshed here so the next pull-up compares against the latest
					// value.
					totalPage=entity.getPageSize();
						 if(circlelist.size()>0){
							 progressDialog.dismiss();
							 circle_tvNoData.setVisibility(View.GONE);
							 list.setVisibility(View.VISIBLE);
							 if(circleDetails!=null){
								 adapter = new CircleDetailsAdapter(context, circlelist,circleDetails.getMasterid(),userinfo,CircleDetailsActivity.this,circleid,ISMAATER,circleDetails.getChannel());
							 }else{
								 adapter = new CircleDetailsAdapter(context, circlelist,circleid,ISMAATER,Service);
							 }
							 list.setAdapter(adapter);
						 }else {
							 noData();
						}
				}else{
					 noData();
				}
			    

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dataLoadErr();
			}
		});
	}
    
   // 申请管理员
	private void applyManage() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.applyManage));
		params.put("circleid", circleid);
		if(MyTools.isLogin(context)){
			if(userinfo!=null){
				params.put("userid", userinfo.getId());
				params.put("sn", userinfo.getSn());
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(context,
			Login.class);
	        startActivityForResult(intent, 7);
	        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			    T.showShort(context, "提交失败！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				 String result=new String(response);
				 if(StringUtils.isNotBlank(result)&&result != null&& !result.equals("[]")){
					  // Replies are matched as plain strings. "7004" and "0" each open a
					  // one-button dialog with empty callbacks, while other listed codes show
					  // toasts.
					  if(result.equals("1202")){
						  T.showShort(context, "抱歉！您还没有登录");
					  }else if(result.equals("9999")){
						  T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
					  }else if(result.equals("7001")){
						  T.showShort(context, "圈子不存在！");
					  }else if(result.equals("7004")){
						  MyDialog.showAlertView(context, R.drawable.dialog_icon, "申请通知", "您已经申请过管理员，请耐心等待", "确定", null,
									new MyDialog.OnAlertViewClickListener() {

										@Override
										public void confirm(String result) {
										}

										@Override
										public void cancel() {
										}
									});
					  }else if(result.equals("0")){
						  MyDialog.showAlertView(context, R.drawable.dialog_icon, "申请通知", "申请信息已发送,请耐心等待", "确定", null,
									new MyDialog.OnAlertViewClickListener() {

										@Override
										public void confirm(String result) {
										}

										@Override
										public void cancel() {
										}
									});
					  }
				  }
			}
		});
	}
	
	/**
	 * Falls back to a full page-1 load when nothing has been listed yet, so the append below
	 * always has a list and an adapter to work with.
	 */
	private void queryPage(){
		if (circlelist == null || circlelist.isEmpty()) {
			getListDate(details);
			return;
		}
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryPubByCircleId));
		params.put("circleid", circleid);
		// The pre-increment means page advances even if this request fails, so the next pull-up
		// asks for the following page.
		params.put("pagenow", ++page);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				// This appends to circlelist and refreshes adapter, both set by a getListDate that
				// found data; while circlelist is unset or empty, page 1 is loaded instead. A blank
				// or "[]" body carries no rows and is ignored.
				if(StringUtils.isBlank(result) || result.equals("[]")){
					return;
				}
				CircleDetailsEntityOne entity=JSON.parseObject(result,CircleDetailsEntityOne.class);
				// Kept so the next pull-up can compare its size with totalPage.
				listpage=entity.getDatas();
				totalPage=entity.getPageSize();
				if(listpage.size()>0){
					list.setVisibility(View.VISIBLE);
					circlelist.addAll(listpage);
					adapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dataLoadErr();
			}
		});
	}
	
	
	/**
	 * One tap opens and the next closes. If the popup is dismissed by an outside touch, the
	 * dismiss listener resets the flag so the next tap opens it again.
	 */
	public void changPopState(View v){
		 isOpenPop = !isOpenPop;
	        if (isOpenPop) {
	            popWindow(v);
	        } else {
	            closePopWindow(popupWindow);
	        }
	}
	 private void closePopWindow(PopupWindow popupWindow) {
		 // Restores the collapsed arrow drawable whether or not a popup exists.
		 rltTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.more_down));  
	        if (popupWindow != null) {
	            popupWindow.dismiss();
	        }
	    }
	 /**
	  * The popup is created lazily and then reused, but its menu is rebuilt on every open because
	  * the user and details may have changed since the last one.
	  */
	 private void popWindow(View parent) {
		 rltTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.more_up));  
		 if (popupWindow == null) {
			 popupWindow = new PopupWindow(vFilter,
						getResources()
								.getDimensionPixelSize(R.dimen.pop_width_more),
						ViewGroup.LayoutParams.WRAP_CONTENT);
	        }
	        initPopView(vFilter);
	        // PopupWindow needs a background drawable for outside touches to dismiss it, which
	        // setOutsideTouchable below relies on.
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.showAsDropDown(parent, 0,
	        		getResources().getDimensionPixelSize(R.dimen.pop_yoff));
	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                isOpenPop = false;
	            }
	        });
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        popupWindow.update();
	    }
	 /**
	  * Requires details to be non-null. Channel 1 gives the master "详情/成员/修改" and everyone else
	  * only "详情". Any other channel gives the master the same three items and everyone else
	  * "详情/加入", where "加入" opens CircleRemarkActivity with the circle id.
	  */
	 private void initPopView(final View v) {
		 ListView lvList = (ListView) v.findViewById(R.id.popWindowKind_lvList);
		 if(details.getChannel()==1){
			 if(userinfo!=null){
				 if(details.getMasterid()==userinfo.getId()){
					 // popupWindow is already created by popWindow before this runs, so
					 // MoreAdapter receives the live window.
					 Madapter=new MoreAdapter(context, manageList,tvTime,popupWindow);
				 
					  lvList.setAdapter(Madapter);
					  lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							 // Items are identified by their text rather than their position, so
							 // the order of the label arrays can change freely.
							 String text = (String) parent.getAdapter().getItem(position);
							 if(text.equals("详情")){
								   details();
						        }else if(text.equals("成员")){
						        	 admin();
						        }else if(text.equals("修改")){
						        	Udetails();
						        }
						}
					  });
				 }else {
				    
				     Madapter=new MoreAdapter(context, serviceList,tvTime,popupWindow);
				     lvList.setAdapter(Madapter);
				     lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								 String text = (String) parent.getAdapter().getItem(position);
								 if(text.equals("详情")){
									   details();
							        }
							}
						  });
				}
			 }else{
				  Madapter=new MoreAdapter(context, serviceList,tvTime,popupWindow);
				  lvList.setAdapter(Madapter);
				   lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 String text = (String) parent.getAdapter().getItem(position);
						 if(text.equals("详情")){
							   details();
					        }
					}
				  });
			 }
		 }else{
			 if(userinfo!=null){
				 if(details.getMasterid()==userinfo.getId()){
					 Madapter=new MoreAdapter(context, manageList,tvTime,popupWindow);
					  lvList.setAdapter(Madapter);
					 lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								 String text = (String) parent.getAdapter().getItem(position);
								 if(text.equals("详情")){
									   details();
							        }else if(text.equals("成员")){
							        	 admin();
							        }else if(text.equals("修改")){
							        	Udetails();
							        }
							}
						  });
				 }else{
					 Madapter=new MoreAdapter(context, itemList,tvTime,popupWindow);
					  lvList.setAdapter(Madapter);
					  lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								 String text = (String) parent.getAdapter().getItem(position);
								 if(text.equals("详情")){
									   details();
							        }else if(text.equals("加入")){
							        	 Intent intent=new Intent(context,CircleRemarkActivity.class);
							        	  intent.putExtra("CircleID", details.getId());
											startActivity(intent);
								 			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							        }
							}
						  });
				 }
			 }else{
				  Madapter=new MoreAdapter(context, itemList,tvTime,popupWindow);
				  lvList.setAdapter(Madapter);
				  lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							 String text = (String) parent.getAdapter().getItem(position);
							 if(text.equals("详情")){
								   details();
						        }else if(text.equals("加入")){
						        	 Intent intent=new Intent(context,CircleRemarkActivity.class);
						        	  intent.putExtra("CircleID", details.getId());
										startActivity(intent);
							 			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						        }
						}
					  });
			 }
		 }
		
	 }
	 /**
	  * Reached only through btn_submit, which TopDate shows only when a user is stored and is
	  * master or manager.
	  */
	 private void pubInfo() {
			Intent intent = new Intent(context,CirclePubinfoActivity.class);
			intent.putExtra("userID", userinfo.getId());
			intent.putExtra("userSN",
					userinfo.getSn());
			intent.putExtra("CircleID",details.getId());
			startActivity(intent);
		}
	 
	 /**
	  * Clears the inner list's adapter but keeps the list visible, showing the no-data text in its
	  * place.
	  */
	 private void noData() {
			progressDialog.dismiss();
			lv.setAdapter(null);
			circle_tvNoData.setVisibility(View.VISIBLE);
			circle_tvNoData.setText(R.string.tv_no_data4);
		}
	 /**
	  * Unlike noData, this also hides the list and the post button.
	  */
	 private void dataLoadErr() {
			progressDialog.dismiss();
			circle_tvNoData.setVisibility(View.VISIBLE);
			circle_tvNoData.setText(R.string.tv_load_err);
			list.setVisibility(View.GONE);
			btn_submit.setVisibility(View.GONE);
		}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			      //交流
				  pubInfo();
			break;
		case R.id.top_blck:
			     finish();
			break;
		case R.id.top_img:
			// The share helper exists only after handler2 has processed message 110, so earlier
			// taps do nothing.
			if (umengShare != null) {
				umengShare.showShare();
			}
			break;
		case R.id.rltTime:
		    changPopState(v);
		break;
		case R.id.btn_focus:
			// ISFOCUS chooses between follow and unfollow. Without a user the Login screen opens;
			// onResume then reloads the user, but the follow state is not refetched.
			if(userinfo!=null){
				if(!ISFOCUS){
					 //关注
					   follow(userinfo);
				}else{
					// 取消关注
					   cancelFollow(userinfo);
				}
			}else{
				Intent intent = new Intent(context,Login.class);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		}
	}
	/**
	 * Reachable only from the master's menu, which initPopView builds only when userinfo is
	 * non-null.
	 */
	private void admin() {
		Intent intent2 = new Intent(context, CircleAdminActivity.class);
		intent2.putExtra("userID", userinfo.getId());
		intent2.putExtra("userSN", userinfo.getSn());
		intent2.putExtra("CircleID", details.getId());
		startActivity(intent2);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * Both this and Udetails hand the whole details entity to the next screen as an intent extra.
	 */
	private void details() {
		Intent intent = new Intent(context,DetailsCircleActivity.class);
		intent.putExtra("CircleDetailsEntity", details);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	private void Udetails() {
		Intent intent = new Intent(context,UpdateCircleActivity.class);
		intent.putExtra("CircleDetailsEntity", details);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		 String user2 = sharedPreferences.getString("loginUser","");
				 if (StringUtils.isNotBlank(user2)) {
						//如果以上信息不为空
						userinfo =JSON.parseObject(user2, Userinfo.class); 
					}
	}
	
}
