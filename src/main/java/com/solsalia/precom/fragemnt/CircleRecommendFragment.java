/*
 * Shows a paged, pull-to-refresh feed of circle entries, with a header grid of top circles above
 * it that a separate request fills. onCreateView reads the saved login user and city code and
 * builds the list, then lazyLoad attaches the header and fetches page one. Pull-down reloads the
 * header and page one, and pull-up appends further pages. Every request shares the int page:
 * getTopDate and queryPubInfo reset it to 1, and queryPage pre-increments it and rolls it back on
 * failure. onDestroyView nulls the list view, adapter and data, so late network callbacks return
 * early and the next lazyLoad starts over.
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

public class CircleRecommendFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Cancelable loading dialog that queryPubInfo shows; each of that request's result paths
	 * dismisses it, either directly or through noData or dataLoadErr.
	 */
	private Dialog progressDialog = null;

	/**
	 * Items backing the list adapter: queryPubInfo replaces them, queryPage appends to them, and
	 * null tells lazyLoad that page one must be loaded again.
	 */
	private List<CircleEntity> Circlelist;
	/**
	 * Last batch returned by queryPage. It is null after a pull-down until another page arrives,
	 * and an empty list when a page came back blank.
	 */
	private List<CircleEntity> listpage;
	private CircleItemAdapter adapter;
	private PullToRefreshListView listView;
	private Context context;
	private int page;
	private TextView tvNoData;
	private RelativeLayout topLayout;
	private LinearLayout more;
	private GridViewWithHeaderAndFooter gv_list;
	/**
	 * Holds getPageSize from the latest list response; pull-up compares the size of the last batch
	 * against it.
	 */
	private int totalPage;
	private AppAdapter appAdapter;
	private SharedPreferences sharedPreferences;
	private List<CircleAEntity> toplist;
	/**
	 * Sent as the channel parameter on every request and passed to CircleItemActivity as the
	 * "Service" extra.
	 */
	private int Service = 2;
	private View CircletopView;
	/**
	 * Set at the start of onCreateView, so lazyLoad does nothing before the views exist.
	 */
	private boolean isPrepared;
	ListView lv;
	/**
	 * Filled by getUser; requests add userid only when this is non-null.
	 */
	Userinfo customer;
	/**
	 * City code from preferences; requests add citycode only when it is not blank.
	 */
	private String code;

	private MyViewPagerAdapter mAdapter;
	private ViewPager viewPager; // 滑动页卡
	/**
	 * A float keeps the division in initViews from truncating: 9 items / 4.0 = 2.25, and ceil
	 * gives 3 pages.
	 */
	private static final float APP_PAGE_SIZE = 4.0f;
	ViewGroup group;
	ImageView imageView;
	GridView appPage;
	private ArrayList<GridView> array; // 存放GridView的
	private TextView tc_more;

	/**
	 * Cleared while a finger is down or moving on the pager, and set again on release or any other
	 * action.
	 */
	private boolean isContinue = true;
	private ImageView[] imageViews = null;

	/**
	 * Index of the selected pager page, written by onPageSelected and stepped by whatOption.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.circle_item_x, null);
		this.context = this.getActivity();
		isPrepared = true;
		// getUser must come first so the requests started by lazyLoad carry userid and citycode.
		// initView must precede lazyLoad because initTopView adds its header to lv, which initView
		// sets.
		getUser();
		initView(view);
		lazyLoad();
		return view;
	}

	private void initView(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.lv_circle);
		// BOTH enables the pull-down callback (reload) and the pull-up callback (next page) that
		// Refresh installs.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		progressDialog = new Dialog(this.getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		tvNoData = (TextView) v.findViewById(R.id.subNews_tvNoData);// 加载失败
		tvNoData.setOnClickListener(this);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		Refresh();
		// noData and initTopView work on this inner ListView directly rather than on the
		// pull-to-refresh wrapper.
		lv = listView.getRefreshableView();
	}

	private void getUser() {
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			customer = JSON.parseObject(user, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	/**
	 * Moves the pager to the page index carried in the message's what field, on the looper of the
	 * thread that constructed the fragment.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * viewPager and group come only from the header that initTopVie inflates, so that method must
	 * have run before this one.
	 */
	public void initViews(List<CircleAEntity> toplist) {
		array = new ArrayList<GridView>();
		// One GridView per page, for example 5 items give ceil(1.25) = 2 pages.
		int PageCount = (int) Math.ceil(toplist.size() / APP_PAGE_SIZE);
		// 生成PageCount个Gridview 对象
		for (int i = 0; i < PageCount; i++) {
			appPage = new GridView(context);
			appPage.setSelector(new ColorDrawable(context.getResources()
					.getColor(R.color.baidu)));
			// Each page's adapter gets the full list together with its page index i.
			appAdapter = new AppAdapter(getActivity(), toplist, i);
			appPage.setAdapter(appAdapter);
			appPage.setNumColumns(5);
			array.add(appPage);
		}

		// One indicator dot per page; dot 0 starts selected to match the pager's first page.
		imageViews = new ImageView[array.size()];
		for (int i = 0; i < array.size(); i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置每个小圆点左右的间距
			lp.setMargins(10, 0, 10, 0);
			imageView.setPadding(7, 7, 7, 7);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_normal);
			}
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

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stores the new index, then sets the selected dot on every pass and resets each other
			// dot to normal.
			what.getAndSet(arg0);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.point_select);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.point_normal);
				}
			}
		}

	}

	/**
	 * Advances what and subtracts 4 once it passes the last dot index, so with 4 dots 3 goes to 4
	 * and then to 0. It then blocks the calling thread for 5 seconds.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-4);

		}

		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * ListView Header
	 */
	private void initTopVie() {
		// Inflates the pager variant of the header and requests its data; it does not attach the
		// header to lv.
		CircletopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_top, null);
		viewPager = (ViewPager) CircletopView.findViewById(R.id.myviewpager);
		group = (ViewGroup) CircletopView.findViewById(R.id.viewGroup);
		tc_more = (TextView) CircletopView.findViewById(R.id.tc_more);
		tc_more.setOnClickListener(this);
		getTopDate();
	}

	/**
	 * GridView Header
	 */
	private void initTopView() {
		CircletopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_item_top, null);
		gv_list = (GridViewWithHeaderAndFooter) CircletopView
				.findViewById(R.id.circle_item);
		more = (LinearLayout) CircletopView.findViewById(R.id.ll_more);
		more.setOnClickListener(this);
		getTopDate();
		// The header is attached after the request is sent, and the response later shows or hides
		// CircletopView.
		lv.addHeaderView(CircletopView);
	}

	private void initGridView(List<CircleAEntity> toplist) {
		appAdapter = new AppAdapter(getActivity(), toplist);
		gv_list.setAdapter(appAdapter);
	}

	private void getTopDate() {
		RequestParams params = HttpUtil.getRequestParams();
		int pageNo = 1;
		// Resets the shared page counter to 1, which is also what queryPage increments from.
		page = pageNo;
		String url = MyTools.getRequestURL(getString(R.string.queryCircleN));
		params.put("pagenow", page);
		params.put("pagesize", 16);
		params.put("channel", Service);
		if (customer != null) {
			params.put("userid", customer.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				// A blank body, "[]" or an empty data list hides the header; a non-empty list
				// fills gv_list.
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleAEntityOne entityOne = JSON.parseObject(result,
							CircleAEntityOne.class);
					toplist = entityOne.getDatas();
					if (toplist.size() > 0) {
						CircletopView.setVisibility(View.VISIBLE);
						initGridView(toplist);
					} else {
						CircletopView.setVisibility(View.GONE);
					}
				} else {
					CircletopView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				CircletopView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Same request as getTopDate but without citycode; a non-empty result builds the swipe pager
	 * through initViews.
	 */
	private void getTopDate2() {
		RequestParams params = HttpUtil.getRequestParams();
		int pageNo = 1;
		page = pageNo;
		String url = MyTools.getRequestURL(getString(R.string.queryCircleN));
		params.put("pagenow", page);
		params.put("pagesize", 16);
		params.put("channel", Service);
		if (customer != null) {
			params.put("userid", customer.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleAEntityOne entityOne = JSON.parseObject(result,
							CircleAEntityOne.class);
					toplist = entityOne.getDatas();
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
					byte[] responseBody, Throwable e) {
				CircletopView.setVisibility(View.GONE);
			}
		});
	}

	private void Refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Clearing listpage makes the next pull-up fetch a page without the last-page
				// check.
				listpage = null;
				getTopDate();
				queryPubInfo();
				// FinishRefresh starts right after the requests are sent, not from their
				// callbacks.
				new FinishRefresh(listView).execute();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// For example, with totalPage 10, a last batch of 10 requests another page, while
				// a batch of 7 shows the last-page toast.
				if (listpage == null) {
					queryPage();
					new FinishRefresh(listView).execute();
				} else if (listpage.size() >= totalPage) {
					queryPage();
					new FinishRefresh(listView).execute();
				} else {
					UIUtil.toastShow(
							getActivity(),
							getActivity().getString(
									R.string.refresh_listview_footer_last_page));
					new FinishRefresh(listView).execute();
				}
			}

		});
	}

	private void queryPubInfo() {

		// A full reload: the dialog blocks until the response, and page goes back to 1.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String url = MyTools.getRequestURL(getString(R.string.queryPubInfoT));
		params.put("pagenow", page);
		params.put("channel", Service);
		if (customer != null) {
			params.put("userid", customer.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					CircleEntityOne entityOne = JSON.parseObject(result,
							CircleEntityOne.class);
					// listView is null once onDestroyView has run while the request was pending,
					// so only the dialog is cleaned up.
					if (listView == null) {
						progressDialog.dismiss();
						return;
					}
					Circlelist = entityOne.getDatas();
					totalPage = entityOne.getPageSize();
					if (Circlelist.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						progressDialog.dismiss();
						// A fresh adapter for page one, which queryPage later notifies when it
						// appends rows.
						adapter = new CircleItemAdapter(context, Circlelist);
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
					byte[] responseBody, Throwable e) {
				dataLoadErr();
			}
		});
	}

	private void queryPage() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryPubInfoT));
		// Pre-increment: after page one this sends 2, and on failure page drops back to 1 so a
		// retry asks for 2 again.
		params.put("pagenow", ++page);
		params.put("channel", Service);
		if (customer != null) {
			params.put("userid", customer.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				page--;
				UIUtil.toastShow(context, context.getString(R.string.tv_load_err));
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Drops the response if the view was destroyed while the request was pending.
				if (listView == null) {
					return;
				}
				String result = new String(arg2);
				// Like the other requests, a blank body or "[]" means no more data.
				CircleEntityOne entityOne = null;
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					entityOne = JSON.parseObject(result, CircleEntityOne.class);
				}
				if (entityOne == null || entityOne.getDatas() == null) {
					// An empty batch makes the next pull-up compare 0 >= totalPage, which shows
					// the last-page toast whenever totalPage is positive.
					listpage = new ArrayList<CircleEntity>();
					return;
				}
				listpage = entityOne.getDatas();
				totalPage = entityOne.getPageSize();
				if (listpage.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					// Appends into the list held by the adapter, so queryPubInfo must already have
					// set Circlelist and adapter.
					Circlelist.addAll(listpage);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void noData() {
		progressDialog.dismiss();
		// Detaches the adapter from the inner list so old rows disappear behind the message.
		lv.setAdapter(null);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data3);
	}

	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		// dataLoadErr can run after onDestroyView has nulled listView.
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the user and city code on each resume so later requests use the current login.
		getUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subNews_tvNoData:
			// Retry only reloads while Circlelist is null, that is, while page one has not been
			// loaded.
			lazyLoad();
			break;
		case R.id.ll_more:
			Intent intent = new Intent(this.getActivity(),
					CircleItemActivity.class);
			intent.putExtra("Service", Service);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, pending callbacks return early and lazyLoad reloads when the view is created
		// again.
		adapter = null;
		listView = null;
		Circlelist = null;
	}

	@Override
	protected void lazyLoad() {
		// isVisible is inherited from BaseFragment.
		if (isPrepared && isVisible) {
			if (Circlelist == null) {
				initTopView();
				queryPubInfo();
			}
		}
	}
}
