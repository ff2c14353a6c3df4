/*
 * Shows one channel's circle list as a pull-to-refresh list filled from the queryCircleN endpoint,
 * page by page. The channel number comes from the "Service" Intent extra. The logged-in user and
 * the city code come from shared preferences and are added to each request when present.
 * queryPubInfo reloads page 1 and builds a new adapter over toplist; queryPage asks for the next
 * page and appends its rows to toplist, so a first load must have succeeded before a pull-up can
 * append. Empty and failed loads hide the list and show a message in tvNoData.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.CircleMoreAdapter;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.CircleAEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CircleItemActivity extends BaseActivity implements View.OnClickListener{
	private Dialog progressDialog = null;
	private Context context;
	private PullToRefreshListView listView;
	private CircleMoreAdapter adapter;
	/**
	 * Number of the last page requested. queryPubInfo resets it to 1, queryPage pre-increments it,
	 * and it is stepped back when that page comes back empty.
	 */
	private int page;
	/**
	 * Rows of the most recent extra page, or null after a pull-down refresh. The pull-up handler
	 * uses it to decide whether to request another page.
	 */
	private List<CircleAEntity> listpage;
	/**
	 * All rows shown so far. The adapter is built over this list, so appending to it and then
	 * calling notifyDataSetChanged adds rows to the screen.
	 */
	private List<CircleAEntity> toplist;
	private TextView tvNoData;
	/**
	 * Channel number read from the launching Intent and sent as the channel parameter on every
	 * list request.
	 */
	private int Service;
	/**
	 * The response's pageSize value, compared with listpage.size() when the user pulls up.
	 */
	private int totalPage;
	private RelativeLayout black;
	private Userinfo userinfo;
	/**
	 * City code from shared preferences, sent as citycode only when it is not blank.
	 */
	private String code;
	private SharedPreferences sharedPreferences;
	private TextView tv_blck;
	private TextView tv_fabu;
	private TextView tv_text;
	private ImageView iv_black;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_item);
		setNeedBackGesture(true);
		context = this;
		initView();
		// The stored user is loaded before the first query so that the userid parameter can be
		// included.
		getUser_2();
		queryPubInfo();
	}
	/**
	 * 获取用户信息
	 */
	private void getUser_2(){
		sharedPreferences=SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(loginUser)){
			 userinfo = JSON.parseObject(loginUser, Userinfo.class); 
		}
		code=sharedPreferences.getString("code", "");
	}
	  
	private void initView() {
	    listView= (PullToRefreshListView)findViewById(R.id.lv_circle_item);
	    // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
	    // both are handled in Refresh.
	    listView.setMode(PullToRefreshBase.Mode.BOTH);
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		tvNoData = (TextView)findViewById(R.id.tvNoData);
		tvNoData.setOnClickListener(this);
		tv_blck=(TextView) findViewById(R.id.tv_blck);
		tv_blck.setText("返回");
		tv_fabu=(TextView) findViewById(R.id.tv_fabu);
		tv_fabu.setVisibility(View.GONE);
		black=(RelativeLayout) findViewById(R.id.top_blck);
		black.setOnClickListener(this);
		tv_text=(TextView) findViewById(R.id.tv_text);
		tv_text.setText("圈子");
    
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView id_tv_loadingmsg = (TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
		id_tv_loadingmsg.setText("卖力加载中");
		// Refresh only registers the pull listeners; it makes no request.
		Refresh();
		Intent intent=getIntent();
		// The launching Intent must carry extras; a missing "Service" key reads as 0. This runs
		// before onCreate calls queryPubInfo, which sends the value.
		Service=intent.getExtras().getInt("Service");
		 
	}
	private void Refresh(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage lets the next pull-up request a page without the size check
				// below.
				listpage = null;
				queryPubInfo();
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(listpage == null){
					queryPage();
					new FinishRefresh(listView).execute();
				}else{
					// Another page is requested only while the last extra page held at least
					// totalPage rows. For example, with totalPage 10, a page of 10 rows allows
					// another request and a page of 4 shows the last-page toast.
					if(listpage.size() >= totalPage){
						queryPage();
						new FinishRefresh(listView).execute();
					}else{
						UIUtil.toastShow(context,context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView).execute();
					}
				}
			}
		});
	}
	
	private void queryPubInfo(){
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		// Each full reload starts again at page 1, so the next pull-up asks for page 2.
		page=1;
		String url = MyTools.getRequestURL(getString(R.string.queryCircleN));
		params.put("pagenow",page);
		params.put("channel",Service);
		// userid is sent only when a user was parsed from preferences.
		if(null!=userinfo)
			{
				params.put("userid",userinfo.getId());
			    
			}
		  
		// An empty stored code leaves the citycode parameter out.
		if(code!=null&&StringUtils.isNotBlank(code))
		{
			params.put("citycode",code);
		}

		HttpUtil.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// new String(response) decodes the body with the platform default charset.
				String result = new String(response);
				// A blank body or the literal empty JSON array is treated as no data and is not
				// parsed.
				if(StringUtils.isNotBlank(result) && result!= null && !result.equals("[]")){
					CircleAEntityOne entity = JSON.parseObject(result, CircleAEntityOne.class); 
					toplist = entity.getDatas();
				    totalPage=entity.getPageSize();
					// The dialog shown at the start of queryPubInfo is dismissed here on success,
					// and otherwise by noData or dataLoadErr.
					if(toplist.size() > 0){
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						progressDialog.dismiss();
						// A new adapter replaces any earlier one and drops the rows that queryPage
						// appended.
						adapter = new CircleMoreAdapter(context, toplist,userinfo,CircleItemActivity.this);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								CircleAEntity circle = (CircleAEntity) parent.getAdapter().getItem(position);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								intent.setClass(context, CircleDetailsActivity.class);
								// The tapped circle's id is passed to CircleDetailsActivity as the
								// Serializable extra "circleid".
								bundle.putSerializable("circleid", circle.getId());
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
							
						});
						
					}else{
						noData();
					}
				}else{
					noData();
				}
			}
			//加载数据失败
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				dataLoadErr();
			}
		});
	}
	//分页加载数据
	private void queryPage(){
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryCircleN));
		// Pre-increment: after a reload (page 1) this sends pagenow 2, and page keeps that value
		// unless the response is empty.
		params.put("pagenow", ++page);
		params.put("channel",Service);
		if(null!=userinfo)
		{
			params.put("userid",userinfo.getId());
		    
		}
		if(code!=null&&StringUtils.isNotBlank(code))
		{
			params.put("citycode",code);
		}
		HttpUtil.post(url,params,new AsyncHttpResponseHandler() {
			//加载数据失败
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				dataLoadErr();
			}
			//加载数据完成
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				// As in the first-page load, a blank or "[]" body is not parsed and counts as the
				// end of the data.
				CircleAEntityOne entity = (StringUtils.isBlank(result) || result.equals("[]")) ? null : JSON.parseObject(result, CircleAEntityOne.class);
				// An empty response steps the counter back. For example, if page 2 was requested
				// and nothing came back, page returns to 1 and the next pull-up asks for page 2
				// again; listpage and toplist are left unchanged.
				if(entity == null || entity.getDatas() == null){
					page--;
					UIUtil.toastShow(context,context.getString(R.string.refresh_listview_footer_last_page));
					return;
				}
				// An empty list is still stored here, so the next pull-up compares size 0 with
				// totalPage and shows the last-page toast whenever totalPage is positive.
				listpage = entity.getDatas();
				totalPage=entity.getPageSize();
				if(listpage.size() > 0 ){
					listView.setVisibility(View.VISIBLE);
					// Appending to the adapter's backing list and then notifying it places the new
					// rows after the existing ones.
					toplist.addAll(listpage);
					adapter.notifyDataSetChanged();
					// The listener is set again, with the same behaviour as on the first page.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							CircleAEntity circle = (CircleAEntity) parent.getAdapter().getItem(position);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(context, CircleDetailsActivity.class);
							bundle.putSerializable("circleid", circle.getId());
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
						
					});
				}
		     }	
		});
	}
		
	/** 加载无数据 */
	private void noData() {
		// Used when the first page is empty: the list is hidden and tv_no_data3 is shown in
		// tvNoData.
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data3);
		listView.setVisibility(View.GONE);
	}
   //数据加载出错
	private void dataLoadErr() {
    	// Called when either query fails over HTTP, so a failed pull-up also hides the rows
    	// already shown.
    	progressDialog.dismiss();
    	tvNoData.setVisibility(View.VISIBLE);
    	tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}
    @Override
	protected void onResume() {
		super.onResume();
		// User and city code are read again on each resume, so a login or city change saved
		// elsewhere is used in the reload.
		sharedPreferences=SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(loginUser)){
			 userinfo = JSON.parseObject(loginUser, Userinfo.class); 
		}
		code=sharedPreferences.getString("code", "");
		// Every resume reloads from page 1, which drops any pages appended by pull-up.
		queryPubInfo();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the back bar closes the screen.
		case R.id.top_blck:
			finish();
			break;
		}
	}
}
