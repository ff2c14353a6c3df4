/*
 * Shows the paginated comment list for one live item, whose id comes from the "liveid" fragment
 * argument, and lets the user post comments and moderate them. getDate loads page 1 and replaces
 * list and mAdapter; a pull-up calls getDatePage, which appends the next page to that same list,
 * so it needs a successful getDate first. The scroll view, reply box and submit button belong to
 * the host activity, so its layout must contain them. userinfo, read from SharedPreferences,
 * decides whether a request carries user fields, whether long-press moderation is offered, and
 * whether a tap opens Login instead.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.adapter.LiveCommentAdapter;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.entity.LiveCommentEntityOne;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.MyListView;
import com.solsalia.precom.view.SignToast;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveCommentFragment extends BaseFragment implements View.OnClickListener {
	private Button btn_reply;
	private MyListView livelist;
	private LiveEntity live;
	private Dialog progressDialog = null;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	private int liveid;
	/**
	 * list holds every comment loaded so far and is what mAdapter shows; listpage only holds the
	 * latest extra page before it is appended.
	 */
	private List<LiveCommentEntity> list, listpage;
	PullToRefreshScrollView scrollView;
	/**
	 * page is the last page number requested; getDate resets it to 1 and getDatePage increments it
	 * before sending.
	 */
	private int page;
	private int totalPage;
	private File cacheDir;
	private LiveCommentAdapter mAdapter;
	private TextView nodate;
	/**
	 * userid is set once in getUser; onResume refreshes userinfo but not this field.
	 */
	private int userid;
	private EditText et_reply;
	private LinearLayout ll_reply;
	private Context context;
	/**
	 * isPrepared becomes true once the view exists, so lazyLoad does nothing while the views are
	 * still null.
	 */
	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.live_comment_fragment, null);
		initView(view);
		getUserDate();
		// isPrepared is set before the first load, so a later lazyLoad sees the views are ready;
		// lazyLoad still skips loading if list was already filled.
		isPrepared=true;
		getDate();
		return view;

	}
	/**
	 * Looks up views in two places: the comment list and empty-state text come from this
	 * fragment's view, while the rest come from getActivity(). If the activity lacks R.id.sv,
	 * setMode below fails on a null scrollView.
	 */
	private void initView(View v) {
		context=getActivity();
		cacheDir = getActivity().getCacheDir();
		livelist = (MyListView) v.findViewById(R.id.live_fragment_comment);
        scrollView=(PullToRefreshScrollView)getActivity().findViewById(R.id.sv);
		nodate = (TextView) v.findViewById(R.id.live_tvNoData);
		// BOTH enables pulls in both directions: pulling down reloads page 1 through getDate, and
		// pulling up appends the next page through getDatePage.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getDate();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getDatePage();
			}
		});
		et_reply=(EditText) getActivity().findViewById(R.id.liveDetail_etInputComm);
		btn_reply=(Button) getActivity().findViewById(R.id.liveDetail_btnSubmit);
		btn_reply.setOnClickListener(this);
		ll_reply=(LinearLayout) getActivity().findViewById(R.id.liveDetail_rltWriteComm);
		// This dialog is dismissed by noData and dataLoadErr when a page load ends empty or fails.
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		ll_reply.setVisibility(View.VISIBLE);
		// Focus toggles the soft keyboard, and gaining focus also shows the submit button.
		et_reply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_reply.setVisibility(View.VISIBLE);
					KeyBoardUtils.openKeybord(ll_reply, context);
				}else{
					KeyBoardUtils.closeKeybord(ll_reply, context);

						
					}
				
			}
		});
	}
	/**
	 * Reads the logged-in user as JSON under "loginUser". A blank value leaves userinfo null and
	 * userid 0, which the callers treat as logged out.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString(
				"loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
			userid = userinfo.getId();
		}
	}
	private void getUserDate() {
		Bundle bundle = getArguments();
		// getArguments() must not be null here; a missing "liveid" key gives 0.
		liveid = bundle.getInt("liveid");
		getUser();
	}
	/**
	 * Reloads from page 1 and replaces the whole list, so earlier appended pages are dropped. Only
	 * userid is sent, without sn, unlike getDatePage.
	 */
	private void getDate() {
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String str = MyTools.getRequestURL(getString(R.string.commList));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			
		}
		params.put("liveid", liveid);
		params.put("pagenow", page);
		HttpUtil.post(str, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				// onFinish runs after success or failure, so the pull-to-refresh indicator always
				// stops.
				scrollView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				// The listed status codes are compared as whole response strings before any JSON
				// parsing. A blank body or "[]" is ignored, and the current list stays on screen.
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						// For "1202", isLogin logs out and opens Login, or only shows a toast if
						// no login is stored.
						isLogin();
						
					} else if (json.equals("1001")) {
						T.showShort(getActivity(), "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(getActivity(), "帐号已锁定！");		
						
					}
					else {
						LiveCommentEntityOne liveCommentEntity=JSON.parseObject(json,LiveCommentEntityOne.class);
						list = liveCommentEntity.getDatas();
						// The response's pageSize is kept in totalPage; this file's paging does
						// not read it.
						totalPage = liveCommentEntity.getPageSize();
						if (list.size() > 0) {
								// A new adapter is built on each page-1 load, so getDatePage
								// appends to this latest list.
								mAdapter = new LiveCommentAdapter(
										list, context);
								livelist.setAdapter(mAdapter);
								// The long-press listener is set again after each load, replacing
								// the previous one.
								OnCreateContextMenu();
								
							} else {
								// An empty page only shows a toast, and the previous adapter stays
								// on screen.
								T.showShort(getActivity(), "暂无数据！");
							}

						}
					}
				}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
	}
	private void Refresh() {
	}
	/**
	 * Posts the reply text. Callers must ensure userinfo is non-null, as onClick does. Blank or
	 * whitespace-only text only shows a toast and sends nothing.
	 */
	private void addComment() {
		String content =et_reply.getText().toString();
		String str = MyTools.getRequestURL(getString(R.string.commTeletext));
		RequestParams params = HttpUtil.getRequestParams();
		if (StringUtils.isNotBlank(content)) {
			params.put("content", content);
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());		
			params.put("liveid", liveid);
			HttpUtil.post(str, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String json = new String(responseBody);
					if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
						if (json.equals("1202")) {
							T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
							isLogin();
							
						} else if (json.equals("1001")) {
							T.showShort(getActivity(), "帐号不存在！");
						} else if (json.equals("1102")) {
							T.showShort(getActivity(), "帐号已锁定！");		
							
						}
						else if (json.equals("6002")) {
							T.showShort(getActivity(), "内容不存在！");		
							
						}
						else if (json.equals("6003")) {
							T.showShort(getActivity(), "直播间不存在");		
							
						}
						else if (json.equals("6005")) {
							T.showShort(getActivity(), "已被禁言，可以联系客服");		
						}
						else if (json.equals("0")) {
							// On "0" the list is reloaded from page 1 so the new comment appears.
							// The input is then cleared and the sign request is sent with type
							// "107".
							getDate();	
							KeyBoardUtils.closeKeybord(ll_reply, context);
							et_reply.setText("");
							T.showShort(getActivity(), "评论成功");		
							sign("107","评论正在进行的直播");
							
						}
						
						}
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		}else{
			T.showShort(context, "评论内容不能为空");
		}
	}
	/**
	 * Sends userid, sn, bptype and liveid only when logged in. The response body must be an
	 * integer string; when it is above 0, that text and massage are passed to SignToast.
	 */
	private void sign(final String bptype,final String massage) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
			params.put("bptype", bptype);
			params.put("infoid", liveid);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String json = new String(responseBody);
					int code = Integer.parseInt(json);
					if (code > 0) {
						SignToast.showToast(context, massage, json);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		}
	}
		
	/**
	 * Re-reads the stored login on each resume, so a login finished in the Login activity opened
	 * with request code 7 takes effect without recreating the fragment. A blank value leaves the
	 * old userinfo in place.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString(
				"loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
		}
	}
	/**
	 * Installs the long-press handler on comment rows. With a user whose getIsrep() is 1, it shows
	 * the moderation dialog and returns true to consume the press. Other logged-in users get false
	 * and no action. Without a login, it opens Login.
	 */
	private void OnCreateContextMenu() {
		livelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final LiveCommentEntity entity=(LiveCommentEntity) parent.getAdapter().getItem((position));
				if (userinfo!=null) {
					if (userinfo.getIsrep()==1) {
						MyDialog.ShowDialog(context, "封禁用户",
								new String[] { "禁言", "删除" },
								new MyDialog.DialogItemClickListener() {

									@Override
									public void confirm(final String data) {
										// The choice is matched by its label text, so the labels
										// here must match the array passed to ShowDialog exactly.
										if (data.equals("禁言")) {
											DisableSendMsg( entity.getUserid());
										}else if (data.equals("删除")) {
											delectComment(entity.getUserid(),entity.getId(),entity);
										}
									}
								});
						return true;
					}
					
				}else {
					Intent intent=new Intent(getActivity(),Login.class);
					startActivityForResult(intent, 7);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				return false;
			}
			
		});
		
	}
	
	/**
	 * Without a login this opens Login, but the post below is still sent, without userid and sn.
	 * The userid argument is not placed in the request.
	 */
	private void delectComment(final int userid, int commid,final LiveCommentEntity entity) {
		String str = MyTools.getRequestURL(getString(R.string.deleComm));
		RequestParams params = HttpUtil.getRequestParams();
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}else{
			Intent intent=new Intent(getActivity(),Login.class);
			startActivityForResult(intent, 7);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		params.put("liveid", liveid);
		params.put("commid", commid);
		HttpUtil.post(str, params, new AsyncHttpResponseHandler() {
		

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
					T.showShort(context, "操作失败！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json=new String(responseBody);
				if (json.equals("1202")) {
					T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
					isLogin();
					
				} else if (json.equals("1001")) {
					T.showShort(getActivity(), "帐号不存在！");
				} else if (json.equals("1102")) {
					T.showShort(getActivity(), "帐号已锁定！");					
				} 
				else if (json.equals("1203")) {
					T.showShort(getActivity(), "不是记者！");					
				}
				else if (json.equals("0")) {
					// On "0" the long-pressed entity is removed from list, which getDate handed to
					// the adapter, and the adapter is notified so the row disappears without a
					// reload.
					list.remove(entity);
					mAdapter.notifyDataSetChanged();
					T.showShort(getActivity(), "删除成功！");
				}
				else if (json.equals("1")) {
					T.showShort(getActivity(), "删除失败！");
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The only clicks registered here come from the submit button. Posting needs a login;
		// otherwise Login opens with request code 7.
		switch (v.getId()) {
		case R.id.liveDetail_btnSubmit:

			if (userinfo!=null) {
				addComment();
			}else {
				Intent intent=new Intent(getActivity(),Login.class);
				startActivityForResult(intent, 7);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
				}
		}
	
	
	/**
	 * slcuserid is the comment author's id, passed from the long-press dialog. A missing login is
	 * handled as in delectComment: Login opens and the post still goes out.
	 */
	private void DisableSendMsg(int slcuserid) {
		String str = MyTools.getRequestURL(getString(R.string.silenceUser));
		RequestParams params = HttpUtil.getRequestParams();
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}else{
			Intent intent=new Intent(getActivity(),Login.class);
			startActivityForResult(intent, 7);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		params.put("liveid", liveid);
		params.put("slcuserid", slcuserid);
		HttpUtil.post(str, params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
					T.showShort(context, "操作失败！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json=new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
						
					} else if (json.equals("1001")) {
						T.showShort(getActivity(), "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(getActivity(), "帐号已锁定！");					
					} 
					else if (json.equals("6003")) {
						T.showShort(getActivity(), "直播不存在！");
					}
					else if (json.equals("6004")) {
						T.showShort(getActivity(), "被禁言用户不存在");
					}
					else if (json.equals("0")) {
						T.showShort(getActivity(), "操作成功！");
					}
					
				}else{
					// A blank or "[]" body is reported as a failed operation, unlike the list
					// loaders, which ignore it.
					T.showShort(context, "操作失败！");
				}
			}
		});
	}
	/**
	 * Sends the next page number: after getDate sets page to 1, the first pull-up requests
	 * pagenow=2 and the next one 3. A failed or empty response does not roll page back.
	 */
	private void getDatePage() {
		RequestParams params = HttpUtil.getRequestParams();
		page++;
		String str = MyTools.getRequestURL(getString(R.string.commList));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			params.put("sn", userinfo.getSn());
		}
		
		params.put("pagenow", page);
		params.put("liveid", liveid);
		HttpUtil.post(str, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				scrollView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
						
					} else if (json.equals("1001")) {
						T.showShort(getActivity(), "帐号不存在！");
					} else if (json.equals("1102")) {
						T.showShort(getActivity(), "帐号已锁定！");		
						
					}
					else {
						LiveCommentEntityOne liveCommentEntity=JSON.parseObject(json,LiveCommentEntityOne.class);
						listpage = liveCommentEntity.getDatas();
						totalPage = liveCommentEntity.getPageSize();
						if (listpage.size()>0) {
							// Appends to the list the adapter already shows, so this needs list
							// and mAdapter from an earlier successful getDate.
							list.addAll(listpage);
							mAdapter.notifyDataSetChanged();
							OnCreateContextMenu();			
						}

						}
					}else {
						// A blank or "[]" body is taken as the end of the data, and the list is
						// swapped for the no-data text.
						noData();
					}
				}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dataLoadErr();
				
			}
		});
	}
	/**
	 * Runs for the "1202" response. If MyTools still finds a login, it logs out using the cache
	 * directory, sets MyApplication.isEsc and opens Login; otherwise it shows only a toast.
	 */
	private void isLogin() {
		if (MyTools.isLogin(getActivity())) {
			MyTools.logout(getActivity(), cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(getActivity(), Login.class);
			startActivityForResult(intent, 7);
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			T.showShort(getActivity(), "您还没有登录喔");
		}
	}
	/**
	 * Hides the list and shows the no-data text in its place; the next getDate does not make the
	 * list visible again.
	 */
	private void noData() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText(R.string.tv_no_data);
		livelist.setVisibility(View.GONE);
	}
	/**
	 * Same swap as noData but with the load-error text; it runs only when a next-page request
	 * fails.
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText(R.string.tv_load_err);
		livelist.setVisibility(View.GONE);
	}
	/**
	 * Loads page 1 only when the view is ready, the fragment is visible (isVisible comes from
	 * BaseFragment), and no page-1 load has yet succeeded, that is while list is still null.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		//填充各控件的数据
		if (list==null) {
			getDate();
		}

		
	}
	
	
}
