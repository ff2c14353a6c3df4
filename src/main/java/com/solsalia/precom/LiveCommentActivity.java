/*
 * Shows the comments of one live session, whose id arrives as the "liveid" intent extra, and lets
 * a logged-in user post comments. getDate loads page 1 into a new adapter. getDatePage runs when
 * the last row scrolls into view; it advances the shared page counter and appends to the same
 * list. Server replies are plain strings: short status codes become toasts, "1202" goes through
 * isLogin to log out and open Login, and any other nonblank body is parsed as a
 * LiveCommentEntityOne. Users whose getIsrep() is 1 can long-press a comment to silence its author
 * or delete it.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.adapter.LiveCommentAdapter;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.entity.LiveCommentEntityOne;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveCommentActivity extends Activity implements View.OnClickListener{

	private TextView nodate;// 没有数据
	private PullToRefreshListView livelist;
	private ListView lv;
	private LiveCommentAdapter mAdapter;
	private Dialog progressDialog = null;
	private Context context;
	private List<LiveCommentEntity> list;
	/**
	 * Holds the latest later page returned by getDatePage until it is appended to list.
	 */
	private List<LiveCommentEntity> listpage;
	/**
	 * getDate resets this to 1, and getDatePage increments it before each request.
	 */
	private int page;
	private int totalPage;
	private boolean isPrepared;
	/**
	 * Read once from the intent extras in getUserDate and sent with every request as "liveid".
	 */
	private int liveid;
	private int userid;
	private String object;
	private File cacheDir;
	private SharedPreferences sharedPreferences;
	/**
	 * Parsed from the "loginUser" preference. When it is null, the posting and moderation paths
	 * open Login instead of acting.
	 */
	private Userinfo userinfo;
	private EditText et_reply;
	private Button btn_reply;
	private LinearLayout ll_reply;
	private RelativeLayout rltblack;
    private RelativeLayout rlttop_img;
	private LiveEntity live;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_comment_fragment);
		context = this;
		initView();
		// getUserDate must run before getDate so that liveid and userinfo are set when the first
		// request is built.
		getUserDate();
		isPrepared = true;
		getDate();
	}


	private void initView() {
		// Kept for isLogin, which hands it to MyTools.logout.
		cacheDir = this.context.getCacheDir();
		livelist = (PullToRefreshListView)findViewById(R.id.live_fragment_comment);
		rltblack=(RelativeLayout) findViewById(R.id.top_blck);
		rltblack.setOnClickListener(this);
		
		rlttop_img=(RelativeLayout) findViewById(R.id.top_img);
		rlttop_img.setVisibility(View.GONE);

		nodate = (TextView) findViewById(R.id.live_tvNoData);
		// Only pulling from the start is enabled, so further pages are requested by the last-item
		// listener set in Refresh, not by pull-up.
		livelist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		et_reply = (EditText) findViewById(R.id.liveDetail_etInputComm);
		btn_reply = (Button) findViewById(R.id.liveDetail_btnSubmit);
		btn_reply.setOnClickListener(this);
		ll_reply = (LinearLayout) findViewById(R.id.liveDetail_rltWriteComm);
		
		// The loading dialog is built here, and noData and dataLoadErr dismiss it.
		progressDialog=new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
		ll_reply.setVisibility(View.VISIBLE);
		// Gaining focus reveals the submit button and opens the keyboard. Losing focus closes the
		// keyboard again.
		et_reply.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					btn_reply.setVisibility(View.VISIBLE);
					KeyBoardUtils.openKeybord(ll_reply, context);
				} else {
					KeyBoardUtils.closeKeybord(ll_reply, context);
				}

			}
		});

		// lv is the inner ListView, and OnCreateContextMenu attaches its long-press listener to it
		// rather than to the wrapper.
		lv = livelist.getRefreshableView();
		Refresh();

	}


	/**
	 * 下拉刷新，滚动到底部加载更多
	 */
	private void Refresh() {
		livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// FinishRefresh is started right after the request is sent, not from its callback,
				// so the end of the pull gesture does not wait for the reply.
				getDate();
				FinishRefresh fr = new FinishRefresh(livelist);
				fr.execute();
			}


			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});

		// pull to refresh listview 滚动到底部
		livelist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Each time the last row becomes visible, the next page is requested. For example,
				// after page 1 loads, one scroll asks for page 2 and the next asks for page 3.
				getDatePage();
				FinishRefresh fr = new FinishRefresh(livelist);
				fr.execute();

			}
		});
	}
	
	private void getUser_2(){
		sharedPreferences = SPUtils.get(context);
		// The stored user is a JSON string. A blank value leaves userinfo and userid as they were,
		// which is null and 0 on the first call.
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
			userid = userinfo.getId();
		}
	}

	private void getUserDate() {
		// getExtras() returns null when the intent carries no extras, so this screen expects an
		// int "liveid" extra. A missing key yields 0.
		liveid = getIntent().getExtras().getInt("liveid");
		getUser_2();
	}

	/**
	 * 获取评论列表
	 */
	private void getDate() {
		RequestParams params = HttpUtil.getRequestParams();
		// Resetting the counter here means the next getDatePage call asks for page 2.
		page = 1;
		String url = MyTools.getRequestURL(getString(R.string.commList));

		if (userinfo != null) {
			// The user id is sent only when someone is logged in, so the list also loads
			// anonymously.
			params.put("userid", userinfo.getId());
		}
		params.put("liveid", liveid);
		params.put("pagenow", page);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				// A blank body or "[]" changes nothing, so any list already shown stays as it is.
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					// Status codes are checked before JSON parsing because those replies are bare
					// strings, not JSON.
					if (json.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (json.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else {
						LiveCommentEntityOne liveEntity = JSON.parseObject(
								json, LiveCommentEntityOne.class);
						// list is replaced with the fresh page and a new adapter is built over it.
						// Later appends in getDatePage and removals in delectComment change this
						// same list and then notify mAdapter.
						list = liveEntity.getDatas();
						totalPage = liveEntity.getPageSize();
						if (list.size() > 0) {
							mAdapter = new LiveCommentAdapter(list, context);
							livelist.setAdapter(mAdapter);
							nodate.setVisibility(View.GONE);
							livelist.setVisibility(View.VISIBLE);
							// The long-press listener is reattached after each load. It reads rows
							// through the adapter, so it always sees the current list.
							OnCreateContextMenu();
						} else {
							noData();
						}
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
	 * 添加评论
	 */
	private void addComment() {
		// The text is read at submit time. Blank input sends no request and shows a toast instead.
		String comm=et_reply.getText().toString();
		String url = MyTools.getRequestURL(getString(R.string.commTeletext));
		RequestParams params = HttpUtil.getRequestParams();
		if (StringUtils.isNotBlank(comm)) {
			params.put("content",comm);
			// addComment is reached only from onClick when userinfo is non-null, so the user
			// fields can be read without a check here.
			params.put("userid",userinfo.getId());
			params.put("sn",userinfo.getSn());
			params.put("liveid",liveid);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String json = new String(arg2);
					if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
						 if (json.equals("1202")) {
		                     T.showShort(context, "帐号已在其他设备登录，请重新登录！");
		                     isLogin();
		                } else if (json.equals("1001") ) {
		                     T.showShort(context, "帐号不存在！");
		                 } else if (json.equals("1102") ) {
		                     T.showShort(context, "帐号已锁定！");
		                 }else if (json.equals("6002") ) {
		                     T.showShort(context, "内容不存在！");
		                 }else if (json.equals("6003") ) {
		                     T.showShort(context, "直播间不存在");
		                 }else if (json.equals("6005")) {
		                     T.showShort(context, "已被禁言，可以联系客服");
		                 }else if (json.equals("0") ) {
		                	     // On success, the list is reloaded from page 1 so the new comment
		                	     // appears, and the input is cleared.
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
	
	/**
	 *长按删除禁言
	 */
	private void OnCreateContextMenu() {
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The comment is taken from the parent's adapter at the pressed position.
				final LiveCommentEntity entity=(LiveCommentEntity) parent.getAdapter().getItem(position);
				if (userinfo != null) {
					// Only users whose getIsrep() is 1 get the moderation dialog. Returning true
					// consumes the long press, while other logged-in users fall through to false.
					if (userinfo.getIsrep()==1) {
						MyDialog.ShowDialog(context, "封禁用户", new String[]{"禁言","删除"}, new MyDialog.DialogItemClickListener() {
							
							@Override
							public void confirm(String text) {
								if (text.equals("禁言")) {
									// The author's user id is passed on and sent as "slcuserid".
									DisableSendMsg(entity.getUserid());
								}else if (text.equals("删除")) {
									// The entity itself is passed along so that a successful reply
									// can remove that exact object from list.
									delectComment(entity.getUserid(),entity.getId(),entity);
								}												
							}
						});
						return true;
					}
				}else {
					// Anonymous users are sent to Login with request code 7. onResume reloads the
					// user when this screen returns.
					Intent intent=new Intent(context,Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				return false;
				
			}
		});
		
	}
	
	/**
	 * 删除单个评论
	 */
	private void delectComment(int userid,int commid,final LiveCommentEntity entity) {
		String url = MyTools.getRequestURL(getString(R.string.deleComm));
		RequestParams params = HttpUtil.getRequestParams();
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}else {
			Intent intent=new Intent(context,Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		// liveid and commid are added whether or not userinfo was available.
		params.put("liveid", liveid);
		params.put("commid", commid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json=new String(arg2);
				// This handler compares the body directly, without the blank check the other
				// handlers use. Replies it does not recognise show nothing.
				if (json.equals("1202")) {
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				}else if (json.equals("1001")) {
					T.showShort(context, "帐号不存在！");
				}else if (json.equals("1102")) {
					T.showShort(context, "帐号已锁定！");
				}else if (json.equals("1203")) {
					T.showShort(context, "不是记者！");
				}else if (json.equals("0")) {
					// The item is removed in place rather than reloading, so pages appended by
					// getDatePage stay loaded.
					list.remove(entity);
					mAdapter.notifyDataSetChanged();
					T.showShort(context, "删除成功！");
				}else if (json.equals("1")) {
					T.showShort(context, "删除失败！");
				}												
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			
				T.showShort(context, "操作失败！");
			}
		});
		
	}
	
	/**
	 * 禁言
	 */
	private void DisableSendMsg(int userid) {
		String url = MyTools.getRequestURL(getString(R.string.silenceUser));
		RequestParams params = HttpUtil.getRequestParams();
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}else {
			Intent intent=new Intent(context,Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		params.put("liveid", liveid);
		// The target user travels as "slcuserid", while "userid" carries the acting user.
		params.put("slcuserid", userid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (json.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else if (json.equals("6003")) {
						T.showShort(context, "直播不存在！");
					} else if (json.equals("6004")) {
						T.showShort(context, "被禁言用户不存在");
					} else if (json.equals("0")) {
						T.showShort(context, "操作成功！");
					}
				}else {
					// A blank body or "[]" is reported as a failed operation.
					T.showShort(context, "操作失败！");
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				T.showShort(context, "操作失败！");
			}
		});
	}

	private void getDatePage() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.commList));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}
		// The counter is advanced before the request and is not rolled back on failure or on an
		// empty page. For example, after page 3 comes back empty, the next scroll asks for page 4.
		page = page + 1;
		params.put("pagenow", page);
		params.put("liveid", liveid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
					} else if (json.equals("1001")) {
						T.showShort(context, "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(context, "帐号已锁定！");
					} else {
					    LiveCommentEntityOne liveEntity = JSON.parseObject(json,
								LiveCommentEntityOne.class);
						listpage = liveEntity.getDatas();
						totalPage = liveEntity.getPageSize();
						if (listpage.size() > 0) {
							// The rows are appended into the list the adapter already holds, so
							// notifyDataSetChanged is enough. This relies on getDate having
							// created mAdapter first.
							list.addAll(listpage);
							mAdapter.notifyDataSetChanged();
							OnCreateContextMenu();
						} else {
							T.showShort(context, "已经是最后一页了！");
						}
					}
				} else {
					// An empty body or "[]" on a later page means there are no more pages; the
					// loaded list stays visible.
					T.showShort(context, "已经是最后一页了！");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A failed page hides the whole list behind the error text, including pages
				// already loaded.
				dataLoadErr();
			}
		});
	}

    private void isLogin() {
        // When a session exists, it is cleared through MyTools.logout, MyApplication.isEsc is set
        // and Login is opened with request code 7. Otherwise only a toast is shown.
        boolean isLogin = MyTools.isLogin(context);
        if (isLogin) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;            
	         Intent intent=new Intent(context,Login.class);
	         startActivityForResult(intent, 7);
	         overridePendingTransition(R.anim.slide_in_right,
	         R.anim.slide_out_left);
        } else {
            T.showShort(context, "您还没有登录喔");
        }	
	}

	private void noData() {
		progressDialog.dismiss();
		// noData and dataLoadErr both swap the list for the nodate text and differ only in the
		// message resource.
		nodate.setVisibility(View.VISIBLE);
		nodate.setText(R.string.tv_no_data);
		livelist.setVisibility(View.GONE);
	}

	private void dataLoadErr() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText(R.string.tv_load_err);
		livelist.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is re-read on every resume, for example after returning from Login, so posting
		// and moderation see the new login. A blank preference keeps the previous userinfo, and
		// the userid field is not updated here.
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveDetail_btnSubmit:
			// A tap without a logged-in user opens Login instead of posting.
			if (userinfo != null) {
				addComment();
			} else {
				Intent intent = new Intent(context, Login.class);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
		case R.id.top_blck:
			finish();
			break;
		default:
			break;
		}
	}

}
