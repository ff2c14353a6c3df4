/*
 * Searches live broadcasts by keyword and shows the hits in a pull-to-refresh list, with past
 * keywords offered as tappable tags. A search can start from the button, the keyboard's search
 * key, a history tag or the no-data text, and always goes through getDate: it posts page 1 and
 * builds a new adapter. Pulling up goes through getPage instead, which posts the next page number
 * and appends to the same list. Both requests share page, list, listpage and totalPage, so getPage
 * expects getDate to have filled list and mAdapter first. The logged-in user is reread from shared
 * preferences on create, on resume and before an item is opened.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.LiveitemAdapter;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.LiveEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;
import com.muzhi.camerasdk.library.utils.T;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SearchliveActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout btnBack;  //  返回
	private TextView btn_search;     //  搜索按钮
	private TextView clear_history;
	private SearchEditText st_text;  //  搜索框
	private Dialog progressDialog = null;
	private PullToRefreshListView listView;
	private Userinfo userinfo;
	private SharedPreferences sharedPreferences;
	/**
	 * Rows backing mAdapter: replaced by each first-page search and extended by each later page.
	 */
	private List<LiveEntity> list;
	/**
	 * Rows of the last page fetched by getPage; set to null by a pull-down and by getDate, which
	 * the pull-up handler treats as no extra page loaded yet.
	 */
	private List<LiveEntity> listpage;
	private TextView tvNoData;
	/**
	 * Taken from the response's getPageSize on every load and compared with the size of listpage
	 * in the pull-up handler.
	 */
	private int totalPage;
	/**
	 * Last page number asked for: getDate resets it to 1 and getPage pre-increments it, so
	 * pull-ups ask for 2, 3 and so on.
	 */
	private int page;
	
	FlowTagLayout flowTagLayout;
    private TagAdapter tagAdapter;
    private List<String> searchHistory;
    private TextView tvTitle;
	LiveitemAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		context = this;
		// initTitleBar must run before initChildViews, which uses the flowTagLayout and st_text it
		// looks up; getUser_2 loads userinfo before any request can read it.
		initTitleBar();
		getUser_2();
		initChildViews();
        setNeedBackGesture(true);
	}
		
	
	
	// 初始化通用toolbar
		private void initTitleBar() {		
			st_text = (SearchEditText) findViewById(R.id.st_search);
			clear_history=(TextView) findViewById(R.id.clear_history);
			clear_history.setOnClickListener(this);
			flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
            btnBack =(RelativeLayout) findViewById(R.id.top_blck);
            btnBack.setOnClickListener(this);
            btn_search = (TextView) findViewById(R.id.btn_search);
            btn_search.setOnClickListener(this);
            listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
            // BOTH turns on both gestures handled in Refresh: pull-down reruns the search from
            // page 1, pull-up loads the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
			tvNoData = (TextView) findViewById(R.id.tvNoData);
			tvNoData.setOnClickListener(this);
			// Shown only while a first-page search loads; the success, noData and dataLoadErr
			// paths dismiss it.
			progressDialog = new Dialog(context, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView mag = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			mag.setText("卖力加载中");
			
          //监听文本变化
            st_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// Emptying the box brings back the history tags and the clear button and hides
					// the results; typing text changes nothing here, so old results stay until a
					// search replaces them.
					if(st_text.getText().toString().equals("")){
						flowTagLayout.setVisibility(View.VISIBLE);
						clear_history.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
			});
            Refresh();
		}	
//listview刷新操作
		private void Refresh() {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {

					listpage=null;	
					// Reruns the current keyword from page 1, dropping any appended pages.
					getDate();
					new FinishRefresh(listView).execute();	
					
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {						
					// More is requested when no extra page is loaded yet or when the last one held
					// at least totalPage rows; otherwise the list counts as complete. With
					// totalPage 10, a last page of 10 rows asks for more, and one of 4 rows shows
					// the last-page toast.
					if (listpage == null) {				
						getPage();
						new FinishRefresh(listView).execute();			
					} else if (listpage.size() >= totalPage) {	
						getPage();
							
						new FinishRefresh(listView).execute();				
					} else {
							//显示已经刷新到尾页
						UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));	
						new FinishRefresh(listView).execute();			
					}
					
				}
			});

			
		}
		private void getUser_2(){
			// With no stored login JSON, userinfo keeps whatever value it already had, which
			// starts as null.
			sharedPreferences = SPUtils.get(context);
			String js = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(js)) {
				userinfo = JSON.parseObject(js, Userinfo.class);
			}
		}
	
	
	
	   //获取内容
		private void getDate() {
			String s = st_text.getText().toString().trim();
			
			// The dialog is shown before the blank check, so the else branch below has to dismiss
			// it again.
			progressDialog.show();
			RequestParams requestParams = HttpUtil.getRequestParams();
			// Resets paging so the next pull-up asks for page 2.
			page = 1;
			listpage = null;
			String Url = MyTools.getRequestURL(getString(R.string.teletextList));
				
			requestParams.put("pagenow", page);
			// userid is sent only when a stored login was parsed; anonymous searches leave it out.
			if (userinfo!= null) {
				requestParams.put("userid", userinfo.getId());
			}
			
			// No request goes out for a blank or whitespace-only keyword.
			if (StringUtils.isNotBlank(s)) {
				requestParams.put("filtercond", s);
				HttpUtil.post(Url,requestParams,new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int arg0, Header[] arg1,byte[] arg2,Throwable arg3) {
								dataLoadErr();
							}
		
							@Override
							public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
								// The body is decoded with the platform default charset and parsed
								// by fastjson; its datas become list and its page size goes into
								// totalPage.
								String text = new String(arg2);
								LiveEntityOne listone = JSON.parseObject(text,LiveEntityOne.class);
								list = listone.getDatas();
								totalPage = listone.getPageSize();
								if (list.size() > 0) {
									tvNoData.setVisibility(View.GONE);
									flowTagLayout.setVisibility(View.GONE);
									clear_history.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									// A fresh adapter per search replaces earlier results instead
									// of merging with them.
									mAdapter = new LiveitemAdapter(list,context, SearchliveActivity.this, userinfo);
									listView.setAdapter(mAdapter);
									progressDialog.dismiss();
				
									// The listener is set again on each successful load. A
									// logged-in user is reloaded and passed with the tapped item
									// to LiveNewsActivity; otherwise Login opens with request code
									// 7.
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {									
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												LiveEntity live = (LiveEntity)parent.getAdapter().getItem(position);											
												if (MyTools.isLogin(context)) {
													getUser_2();
													Intent intent = new Intent(context,LiveNewsActivity.class);
													intent.putExtra("live", live);
													intent.putExtra("user", userinfo);
													context.startActivity(intent);
													overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
												} else {									
													Intent i = new Intent(context,Login.class);
													startActivityForResult(i, 7);
													overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
											}
																		
										}
									});
	
								} else {
									// A page with zero rows shows the no-data text instead of the
									// list.
									noData();
								}
							}
						});
			} else {
				progressDialog.dismiss();
				T.showShort(context, "搜索关键字不能为空");
			}
	
		}
				
		// 操作一页内容
		private void getPage() {
			// Unlike getDate, this shows no progress dialog and sends the request even for a blank
			// keyword, just without filtercond.
			String s = st_text.getText().toString().trim();	
			listView.setVisibility(View.VISIBLE);
			RequestParams requestParams = HttpUtil.getRequestParams();
			String Url = MyTools.getRequestURL(getString(R.string.teletextList));
			// Pre-increment: after getDate set page to 1, this sends 2.
			requestParams.put("pagenow", ++page);
			if (userinfo != null) {
				requestParams.put("userid", userinfo.getId());
			}
			if (StringUtils.isNotBlank(s)) {
				requestParams.put("filtercond", s);
				
			}
			
			HttpUtil.post(Url,requestParams,new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int arg0, Header[] arg1,byte[] arg2,
								Throwable arg3) {
							dataLoadErr();
						}
	
						@Override
						public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
							String text = new String(arg2);
							LiveEntityOne listone = JSON.parseObject(text,LiveEntityOne.class);
							// Kept so the next pull-up can compare this page's size with
							// totalPage.
							listpage = listone.getDatas();
							totalPage = listone.getPageSize();
							if (listpage.size() > 0) {
								// list is the list mAdapter was built on in getDate, so
								// notifyDataSetChanged shows the new rows below the old ones; an
								// empty page changes nothing.
								list.addAll(listpage);
								mAdapter.notifyDataSetChanged();
		
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												LiveEntity live = (LiveEntity)parent.getAdapter().getItem(position);											
												if (MyTools.isLogin(context)) {
													getUser_2();
													Intent intent = new Intent(context,LiveNewsActivity.class);
													intent.putExtra("live", live);
													intent.putExtra("user", userinfo);
													startActivity(intent);
													overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
													
												} else {					
													Intent i = new Intent(context, Login.class);
													startActivityForResult(i, 7);
													overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
												}												
											}
									});
							}
						}
					});
		}
	
	private void initChildViews() {
        // Persisted history is loaded into the tag adapter once, at start.
        searchHistory = SerachUtils.getInstance().getLiveList();
        tagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(searchHistory);
        //搜索历史tag点击事件
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            public void onItemClick(FlowTagLayout parent, View view, int position) {
            	// The keyword is read from the tag of a view the adapter builds for that position,
            	// then searched at once without being saved to history again.
            	String item = (String) parent.getAdapter().getView(position,null, null).getTag();
            	st_text.setText(item);
            	getDate();   						
            }
        });
		//键盘软键中搜索的点击事件
        st_text.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed; other actions return false and stay with the
                // editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.hideSoftInput(st_text);
                    // The check uses the untrimmed text, so whitespace passes here and is then
                    // refused by getDate as blank.
                    if (st_text.getText().toString().equals("")) {
                        Toast.makeText(SearchliveActivity.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                    } else {
                        // Saves to history, searches, then shows the keyword as a new tag.
                        SerachUtils.getInstance().saveLive(st_text.getText().toString());
                        getDate();
                        tagAdapter.onlyAdd(st_text.getText().toString());
                        tagAdapter.notifyDataSetChanged();
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }	
	
	protected void onResume() {				
		super.onResume();
		// Repeats getUser_2 so a login made in the Login screen opened from an item click is in
		// place when this screen returns.
		sharedPreferences = SPUtils.get(context);
		String js = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(js)) {
			userinfo = JSON.parseObject(js, Userinfo.class);
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history:
                // Clears the persisted history, the in-memory list and the shown tags.
                SerachUtils.getInstance().clearLive();
                searchHistory.clear();
                tagAdapter.clear();
                tagAdapter.notifyDataSetChanged();
                break;
			case R.id.btn_search:
				// 搜索方法
				SerachUtils.getInstance().saveLive(st_text.getText().toString());
				  getDate();
				  tagAdapter.onlyAdd(st_text.getText().toString());
				  tagAdapter.notifyDataSetChanged();
				
				break;
			case R.id.tvNoData:
				// Tapping the no-data or error text retries the search.
				getDate();
				break;
			case R.id.top_blck:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Differs from dataLoadErr only in the text shown.
	 */
	private void noData() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data2);
		listView.setVisibility(View.GONE);
		
	}

	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

	
	
	
}
