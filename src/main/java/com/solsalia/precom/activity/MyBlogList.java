/*
 * Shows the signed-in user's own posted tip-offs in a pull-to-refresh list. onCreate reads the
 * stored login user, builds the title bar and list, then getBlogList requests page 1 and installs
 * a new QuestionAdapter over listBlog. Pulling down repeats that first-page load, while pulling up
 * calls getPage, which advances page and appends the returned items into the same listBlog the
 * adapter shows. Both request paths share page, list, listBlog, totalPage and adapter, and both
 * end in noData or dataLoadErr when the list must be swapped for the status text, or in isLogin
 * when the server answers "1202".
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.QuestionAdapter;
import com.solsalia.precom.entity.BlogEntity;
import com.solsalia.precom.entity.NewsEntityTwo;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.Common;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 我的爆料
 */
public class MyBlogList extends BaseActivity implements View.OnClickListener{

	/**
	 * Created together with listBlog by getBlogList and reused by getPage, which appends to
	 * listBlog and calls notifyDataSetChanged, so listBlog must remain this adapter's backing
	 * list.
	 */
	private QuestionAdapter adapter;
	private TextView tvNoData;
	private TextView tv_fabu;//发布常规爆料右上
	private RelativeLayout top_img;//发布爆料右上
	private PullToRefreshListView lvBlog;
	private Dialog progressDialog = null;
	private SharedPreferences sharedPreferences;
	/**
	 * Parsed from the "loginUser" preference in getUser_2 and onResume; while it is null,
	 * getBlogList sends no request and shows the no-data state.
	 */
	Userinfo customer;
	private File cacheDir;
	private Context contex;
	/**
	 * Last page number requested; getBlogList sets it to 1 and getPage pre-increments it, so the
	 * first pull-up asks for page 2.
	 */
	private int page;
	private Handler mHandler;
    /**
     * Taken from getPageSize() of the latest response and compared in onPullUpToRefresh with the
     * size of the last extra page.
     */
    private int totalPage;
    /**
     * Items of the most recent getPage response only; null until the first pull-up and set back to
     * null by each pull-down.
     */
    private List<BlogEntity> list;
    /**
     * Items shown by the adapter: the page 1 result from getBlogList, extended by every later page
     * from getPage.
     */
    private List<BlogEntity> listBlog;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	/**
	 * Shared by the back button and the status text; tapping the status text retries the
	 * first-page load.
	 */
	View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    finish();
                    break;
                case R.id.myBlogList_tvNoData:
                    getBlogList();
                    break;
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_blog_list);
        setNeedBackGesture(true);
		contex = this;
		cacheDir = getCacheDir();
		PushAgent.getInstance(MyBlogList.this).onAppStart();
		// Order matters: customer must be loaded before getBlogList checks it, and initView must
		// create progressDialog and tvNoData before getBlogList shows or hides them.
		getUser_2();
		initTitleBar();
		initView();
		getBlogList();
	}

	private void initView() {
		lvBlog = (PullToRefreshListView)findViewById(R.id.myBlogList_lvBlog);
		tvNoData = (TextView)findViewById(R.id.myBlogList_tvNoData);
        tvNoData.setOnClickListener(viewClick);

		// Cancelable loading dialog with a transparent window background, shown by getBlogList and
		// dismissed by its success, noData and dataLoadErr paths.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

	    //下拉刷新上拉加载
		lvBlog.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = Common.getTimeString();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing list makes the next pull-up take the list == null branch, so it loads
				// another page without consulting totalPage.
				list = null;
				getBlogList();
				// Started right after the request is posted, without waiting for the response
				// handlers.
				new FinishRefresh(lvBlog).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Another page is loaded when no extra page exists yet or the last one held at
				// least totalPage items; e.g. with totalPage 10, a last page of 10 items requests
				// page + 1, while a page of 4 shows the last-page toast.
				if(list==null){
					getPage();
					new FinishRefresh(lvBlog).execute();
				}else if(list.size() >= totalPage){
					getPage();
					new FinishRefresh(lvBlog).execute();
				}
					 else{
						UIUtil.toastShow(contex,contex.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(lvBlog).execute();
				}
			}
		});

	}

	//发布等组件
	private void initTitleBar() {
        //点击返回
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);

		tvTitle = (TextView)findViewById(R.id.tv_text);
		tvTitle.setText("我的爆料");
		tv_fabu = (TextView)findViewById(R.id.tv_fabu);
		tv_fabu.setText("爆料");
		//发布新爆料
		top_img = (RelativeLayout) findViewById(R.id.top_img);
        top_img.setOnClickListener(this);
	}

	/**
	 * 取用户信息
	 * */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(contex);
        // The user is stored as a JSON string; an empty or blank value leaves customer unchanged.
        String object = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(object)) {
            customer = JSON.parseObject(object, Userinfo.class);
        }
	}
	/**
	 * 获取用户发布的爆料
	 * */
	private void getBlogList() {
		// Reset before the login check, so a later getPage always continues from page 2.
		page=1;
		if (customer == null) {
			// Without a stored user, isLogin either opens the login screen or shows a toast, and
			// the no-data text then replaces the list.
			isLogin();
			noData();
			return;
		}
        progressDialog.show();

		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.myBlog));//我发布的爆料列表

		params.put("pagenow", page);
        params.put("userid", customer.getId());
        params.put("sn", customer.getSn());
        HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String object = new String(responseBody);
                // The body "1202" is treated as the account being logged in on another device and
                // is checked before any JSON parsing.
                if (object.equals("1202")) {
                    T.showShort(contex, "帐号已在其他设备登录，请重新登录！");
                    isLogin();//判断是否登录
                } else {
                    NewsEntityTwo  NewsEntityTwo=JSON.parseObject(object,
                            com.solsalia.precom.entity.NewsEntityTwo.class);
                    // The datas array becomes the displayed list and pageSize becomes totalPage
                    // for the pull-up test.
                    listBlog = NewsEntityTwo.getDatas();
                    totalPage = NewsEntityTwo.getPageSize();
                    // The adapter is replaced only when page 1 has items; an empty page shows the
                    // no-data text instead.
                    if(listBlog.size()>0){
                        tvNoData.setVisibility(View.GONE);
                        lvBlog.setVisibility(View.VISIBLE);

                        adapter = new QuestionAdapter(listBlog, contex);
                        lvBlog.setAdapter(adapter);// 设置适配器
                        progressDialog.dismiss();

                        // Each tap opens BlogDetail with the tapped entity, its id and isFromMain
                        // set to false.
                        lvBlog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                BlogEntity blog = (BlogEntity) parent.getAdapter().getItem(position);
                                Intent intent = new Intent(contex, BlogDetail.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("blog", blog);
                                intent.putExtra("id", blog.getId());
                                contex.startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }else{
                        noData();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dataLoadErr();
            }
        });
	}

	/**
	 * 上拉加载更多
	 * */
	private void getPage() {
		// Shows the list again in case noData or dataLoadErr hid it earlier.
		lvBlog.setVisibility(View.VISIBLE);
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(getString(R.string.myBlog));//我发布的爆料列表
		// Pre-increment: after getBlogList sets page to 1, the first call sends 2 and the next
		// sends 3; page advances even if the request then fails.
		params.put("pagenow", ++page);
        params.put("userid", customer.getId());
        params.put("sn", customer.getSn());

        HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String object = new String(responseBody);
                if (object.equals("1202")) {
                    T.showShort(contex, "帐号已在其他设备登录，请重新登录！");
                    isLogin();//判断是否登录
                } else {
                    NewsEntityTwo  NewsEntityTwo=JSON.parseObject(object,
                            com.solsalia.precom.entity.NewsEntityTwo.class);
                    // Only this page is kept in list so onPullUpToRefresh can compare its size
                    // with totalPage.
                    list = NewsEntityTwo.getDatas();
                    totalPage = NewsEntityTwo.getPageSize();
                    if (list.size()>0) {
                        // When getBlogList has not created the adapter, an empty list and adapter
                        // are created here first.
                        if (adapter == null) {
                            listBlog = new ArrayList<BlogEntity>();
                            adapter = new QuestionAdapter(listBlog, contex);
                            lvBlog.setAdapter(adapter);
                        }
                        // Appending to the adapter's backing list and notifying adds the new rows
                        // below the existing ones without rebuilding the adapter.
                        listBlog.addAll(list);
                        adapter.notifyDataSetChanged();

                        lvBlog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                BlogEntity blog = (BlogEntity) parent.getAdapter().getItem(position);
                                Intent intent = new Intent(contex, BlogDetail.class);
								intent.putExtra("isFromMain", false);
                                intent.putExtra("blog", blog);
                                intent.putExtra("id", blog.getId());
                                contex.startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed extra page hides the whole list behind the load-error text, including
                // pages already shown.
                dataLoadErr();
            }

        });
	}

	/**
	 * 是否登录
	 * */
	private void isLogin() {
		// With a stored session, it is cleared via logout, isEsc is set and the login screen opens
		// with request code 7; with none, only a toast is shown.
		if (MyTools.isLogin(contex)) {
			MyTools.logout(contex, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(contex, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			T.showShort(contex, "您还没有登录哦");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored user on every resume without reloading the list; a blank preference
		// keeps the previous customer.
		sharedPreferences = SPUtils.get(contex);
        String object = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(object)) {
            customer = JSON.parseObject(object, Userinfo.class);
        }

	}

	/**
	 * 暂无数据
	 * */
	private void noData() {
		// noData and dataLoadErr differ only in the text resource they show.
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data);
		lvBlog.setVisibility(View.GONE);
	}

	/**
	 * 数据加载失败
	 * */
	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		lvBlog.setVisibility(View.GONE);
	}
	//新发布爆料按钮
	@Override
	public void onClick(View v) {
		// Only top_img is handled; it opens TipoffActivity to post a new tip-off.
		switch (v.getId()) {
			case R.id.top_img:
				Intent intent = new Intent(this,TipoffActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			default:
				break;
		}
	}
}
