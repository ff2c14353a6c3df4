/*
 * Shows a pull-to-refresh list of circle posts for channel 4, with a header block of top items
 * above it; both are loaded by HTTP POST and parsed with fastjson. onCreateView builds the views
 * and reads the saved user and city code from SharedPreferences. lazyLoad then adds the header,
 * which getTopDate fills, and fetches page one of the list through queryPubInfo. Pull-down reloads
 * both from page 1, while pull-up calls queryPage, which appends the next page to the same list
 * and adapter, so queryPubInfo must have succeeded first. A ViewPager form of the header
 * (initTopVie, getTopDate2, initViews) shows top items four per page with dot indicators.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.solsalia.precom.activity.CircleItemActivity;
import com.solsalia.precom.adapter.AppAdapter;
import com.solsalia.precom.adapter.CircleItemAdapter;
import com.solsalia.precom.adapter.MyViewPagerAdapter;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.CircleAEntityOne;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.entity.CircleEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements OnClickListener itself, so the no-data text and the header's more views all route to
 * onClick.
 */
public class MerchantFragment extends BaseFragment implements View.OnClickListener {

	private View CircletopView;
	private Context context;
	private List<CircleAEntity> toplist;

	private AppAdapter appAdapter;
	private ViewPager viewPager;
	// 定义一个布局
	ViewGroup group;
	// 显示的点
	ImageView imageView;
	/**
	 * One dot per pager page, built by initViews; onPageSelected and whatOption index into it, so
	 * it stays null until initViews runs.
	 */
	private ImageView[] imageViews = null;
	private MyViewPagerAdapter mAdapter;
	// 每页的条目数
	private static final float APP_PAGE_SIZE = 4.0f;
	private ArrayList<GridView> array;
	GridView appPage;
	ListView lv;
	private LinearLayout more;

	private TextView tc_more;
	
	/**
	 * Rows of the main list; each successful queryPubInfo replaces it and queryPage grows it in
	 * place, and lazyLoad starts the first load only while it is null.
	 */
	private List<CircleEntity> list;
	/**
	 * Last batch from queryPage; pull-down resets it to null so the next pull-up fetches without
	 * the size check.
	 */
	private List<CircleEntity> listpage;
	private CircleItemAdapter adapter;
	
	private TextView tvNoData;
	private GridViewWithHeaderAndFooter gv_list;
	private RelativeLayout topLayout;
	
	
	private SharedPreferences sharedPreferences;
	Userinfo customer;
	private String code;
	
	private Dialog progressDialog = null;

	private PullToRefreshListView listView;
	/**
	 * Number of the last requested list page: queryPubInfo and getTopDate reset it to 1, queryPage
	 * pre-increments it and steps it back on failure.
	 */
	private int page;
	/**
	 * Filled from the response's getPageSize; pull-up compares the last batch size against it.
	 */
	private int totalPage;
	
	/**
	 * Channel id sent with every request and passed to CircleItemActivity.
	 */
	private int Service=4;
	
	private boolean isPrepared;//保证Fragment视图View初始化完成
	
	// 表示是否允许滑动
	private boolean isContinue = true;

	// which option
	private AtomicInteger what = new AtomicInteger(0);

	// a handler using for update viewPager
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Jumps the pager to the page index carried in msg.what, on the looper of the thread
			// that constructed the fragment.
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_item_x, null);
		context = getActivity();
		// Set before lazyLoad so its readiness check can pass on first creation.
		isPrepared = true;
		initView(view);
		getUser();
		// Loads only if the fragment is visible and nothing has been loaded yet; otherwise loading
		// waits for a later lazyLoad call.
		lazyLoad(); 
		return view;
	}
	
	private void initView(View view){
		
		listView=(PullToRefreshListView)view.findViewById(R.id.lv_circle);
		// BOTH enables pull-down and pull-up, which the listener set in Refresh maps to a full
		// reload and to the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Shown by queryPubInfo and dismissed on its success path or by noData or dataLoadErr.
		progressDialog=new Dialog(getActivity(),R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		
		tvNoData=(TextView) view.findViewById(R.id.subNews_tvNoData);
		// Tapping the no-data text retries through onClick.
		tvNoData.setOnClickListener(this);
		
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		Refresh();
		// The inner ListView is what headers are added to and what noData clears.
		lv = listView.getRefreshableView();
	}
	

	private void getUser(){//获取保存的用户信息
		sharedPreferences=SPUtils.get(context);
		String loginUser=sharedPreferences.getString("loginUser", "");
		// The logged-in user is stored as JSON; when it is blank, customer keeps its previous
		// value and requests go out without userid.
		if(StringUtils.isNotBlank(loginUser)){
			customer=JSON.parseObject(loginUser,Userinfo.class);
		}
		// The city code defaults to empty, which the request builders treat as absent.
		code=sharedPreferences.getString("code", "");
	}
	

	/**
	 * 初始化Views等UI
	 */
	public void initViews(List<CircleAEntity> toplist) {
		
		array = new ArrayList<GridView>();
		// 计算应该有多少页
		int PageCount = (int) Math.ceil(toplist.size() / APP_PAGE_SIZE);
		for (int i = 0; i < PageCount; i++) {
			appPage = new GridView(context);
			appPage.setSelector(new ColorDrawable(context.getResources().getColor(
					R.color.baidu)));
			// Each page's adapter receives the full list together with page index i.
			appAdapter = new AppAdapter(getActivity(), toplist, i);
			appPage.setAdapter(appAdapter);
			appPage.setNumColumns(5);
			array.add(appPage);
		}

		// One dot per page; the first starts selected to match the pager's initial item.
		imageViews = new ImageView[array.size()];
		for (int i = 0; i < array.size(); i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);

			imageView.setPadding(7, 7, 7, 7);
			imageView.setLayoutParams(lp);

			imageViews[i] = imageView;
			// 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_normal);
			}
			// group and viewPager come from the header that initTopVie inflates, which must happen
			// before this runs.
			group.addView(imageViews[i]);
		}

		mAdapter = new MyViewPagerAdapter(getActivity(), array);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// A finger down or moving marks the pager as held; lifting it or any other
					// action sets isContinue back to true.
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});

	}

	/**
	 * 顶部自动循环图
	 */
	private void whatOption() {
		// Advances to the next page index; past the last dot it steps back by 4, so with four dots
		// the index runs 1, 2, 3, and then 4 becomes 0.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-4);
		}
		try {
			// Blocks the calling thread for five seconds between advances; on the UI thread this
			// would freeze the screen.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	private void initTopVie() {
		// Inflates the pager-style header and keeps viewPager and group, which initViews needs.
		CircletopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_top, null);
		viewPager = (ViewPager) CircletopView.findViewById(R.id.myviewpager);
		group = (ViewGroup) CircletopView.findViewById(R.id.viewGroup);
		tc_more=(TextView) CircletopView.findViewById(R.id.tc_more);
		tc_more.setOnClickListener(this);
		getTopDate();
	}
	
	
	private void initTopView() {
		// Removing the old header first keeps repeated calls from stacking headers in the list.
		if (CircletopView != null) {
			lv.removeHeaderView(CircletopView);
		}
		CircletopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_item_top, null);
		gv_list = (GridViewWithHeaderAndFooter) CircletopView.findViewById(R.id.circle_item);
		more = (LinearLayout) CircletopView.findViewById(R.id.ll_more);
		more.setOnClickListener(this);
		// The request is asynchronous, so the header is added empty and is filled or hidden when
		// the response arrives.
		getTopDate();
		lv.addHeaderView(CircletopView);
	}
	
	
	/**
	 * Shows every top item in the header grid at once, unlike initViews, which splits them into
	 * pages.
	 */
	private void initGridView(List<CircleAEntity> list) {
		//定义Adapter
		appAdapter = new AppAdapter(getActivity(), list);
		gv_list.setAdapter(appAdapter);
	}


	private void getTopDate() {
		RequestParams params = HttpUtil.getRequestParams();
		// Also resets the shared page counter to 1.
		page = 1;
		String url = MyTools
				.getRequestURL(getString(R.string.queryCircleN));

		params.put("pagenow", page);
		// Asks for up to 16 top items in a single page.
		params.put("pagesize", 16);
		params.put("channel", Service);
		if(customer!=null){
			params.put("userid", customer.getId());
		}
		// citycode is sent only when the saved code is non-blank.
		if(code!=null&&StringUtils.isNotBlank(code)){
			params.put("citycode", code);
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// Decodes the body with the platform default charset; a blank body or a literal []
				// means no items and hides the header.
				String result = new String(response);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleAEntityOne entity = JSON.parseObject(result,
							CircleAEntityOne.class);
					toplist = entity.getDatas();

					if (toplist.size() > 0) {
						CircletopView.setVisibility(View.VISIBLE);
						initGridView(toplist);
					} else {
						// An empty datas list hides the header too.
						CircletopView.setVisibility(View.GONE);
					}

				} else {
					CircletopView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure hides the header rather than showing an error.
				CircletopView.setVisibility(View.GONE);
			}
		});
	}
	
	
	/**
	 * Sends the same request as getTopDate but without citycode, and on success feeds initViews to
	 * build the paged ViewPager instead of the grid.
	 */
	private void getTopDate2() {
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String url = MyTools
				.getRequestURL(getString(R.string.queryCircleN));

		params.put("pagenow", page);
		params.put("pagesize", 16);
		params.put("channel", Service);
		if(customer!=null){
			params.put("userid", customer.getId());
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String result = new String(response);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleAEntityOne entity = JSON.parseObject(result,
							CircleAEntityOne.class);
					toplist = entity.getDatas();
					if (toplist.size() > 0) {
						CircletopView.setVisibility(View.VISIBLE);
						initViews(toplist);

					} else {
						CircletopView.setVisibility(View.GONE);
					}

				} else {
					CircletopView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				CircletopView.setVisibility(View.GONE);
			}
		});
	}
	
	// 设置监听器
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps what in step with manual swipes, so whatOption continues from the page the
			// user chose.
			what.getAndSet(position);
			// Highlights the selected dot and resets every other one.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.point_select);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_normal);
				}
			}

		}
	}
	
	private void Refresh(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage lets the next pull-up request a page without the size check.
				listpage=null;
				// Reloads the header and restarts the list from page 1.
				getTopDate();
				
				queryPubInfo();
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(listpage==null){
					queryPage();
					new FinishRefresh(listView).execute();
				}else {
					// A batch at least totalPage long leads to another request: with totalPage 10,
					// a batch of 10 asks for the next page, while a batch of 7 shows the last-page
					// toast.
					if(listpage.size()>=totalPage){
						queryPage();
						new FinishRefresh(listView).execute();
					}else {
						UIUtil.toastShow(getActivity(), getActivity().getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView).execute();
					}
					
				}
				
				
			}
		});
	}

	private void queryPubInfo(){
		// The dialog stays up until the success path, noData or dataLoadErr dismisses it.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		// Starts over at page 1, so later queryPage calls request 2, 3 and so on.
		page = 1;
		String url = MyTools
				.getRequestURL(getString(R.string.queryPubInfoT));
		params.put("pagenow", page);
		params.put("channel", Service);
		if(customer!=null){
			params.put("userid", customer.getId());
		}
		if(code!=null&&StringUtils.isNotBlank(code)){
			params.put("citycode", code);
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// onDestroyView nulls listView, so responses that arrive after the view is gone
				// are dropped.
				if (listView == null) {
					return;
				}
				String result = new String(response);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleEntityOne entity = JSON.parseObject(result,
							CircleEntityOne.class);
					list = entity.getDatas();
					totalPage=entity.getPageSize();
					if (list.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						progressDialog.dismiss();
						// Wraps the new list in a new adapter; queryPage later appends to this
						// same list and notifies this adapter.
						adapter=new CircleItemAdapter(context,list);
						listView.setAdapter(adapter);

					} else {
						noData();
					}
				} else {
					noData();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failure leaves list unassigned, so if no earlier load set it, tapping the
				// error text reruns the full load through lazyLoad.
				dataLoadErr();
				
			}
		});
	}
	
	private void queryPage(){
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.queryPubInfoT));
		// Pre-increment: after page 1 this asks for page 2, and page keeps the new number.
		params.put("pagenow", ++page);
		params.put("channel", Service);
		if(customer!=null){
			params.put("userid", customer.getId());
		}
		if(code!=null&&StringUtils.isNotBlank(code)){
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (listView == null) {
					return;
				}
				// Undoes the increment so the next pull-up asks for the same page again.
				page--;
				UIUtil.toastShow(getActivity(), getActivity().getString(R.string.tv_load_err));
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				if (listView == null) {
					return;
				}
				String result = new String(response);
				CircleEntityOne entity = null;
				// Blank or [] bodies leave entity null and are reported as the last page.
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					entity = JSON.parseObject(result,
							CircleEntityOne.class);
				}
				if (entity == null) {
					UIUtil.toastShow(getActivity(), getActivity().getString(R.string.refresh_listview_footer_last_page));
					return;
				}
				listpage = entity.getDatas();
				totalPage=entity.getPageSize();
				if (listpage.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					// Appends to the list held by the current adapter, so queryPubInfo must have
					// set both list and adapter first.
					list.addAll(listpage);
					adapter.notifyDataSetChanged();
				} 
				
			}
		});
	}
	
	private void noData(){
		progressDialog.dismiss();
		// Clears the inner list's adapter so old rows vanish while the no-data text shows.
		lv.setAdapter(null);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data3);
	}
	private void dataLoadErr(){
		if (listView == null) {
			return;
		}
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		// Unlike noData, hides the whole list view.
		listView.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that a login or city change made elsewhere reaches the next
		// request.
		getUser();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subNews_tvNoData:
			// Retries only while list is still null, since lazyLoad skips loading once a first
			// page has been parsed.
			lazyLoad();
			break;
		case R.id.ll_more:
			Intent intent = new Intent(getActivity(),CircleItemActivity.class);
			// The channel id is passed as the Service extra.
			intent.putExtra("Service", Service);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		
		default:
			break;
		}	
	}

	@Override
	public void onDestroyView() {	
		super.onDestroyView();
		// Clearing these makes pending HTTP callbacks hit their listView null checks and return.
		adapter=null;
		listView=null;
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// A null list means no first page has been parsed yet, so this runs the initial load once;
		// after that, reloading is left to pull-down.
		if (list == null) {
			initTopView();
			queryPubInfo();
		}
	}

}
