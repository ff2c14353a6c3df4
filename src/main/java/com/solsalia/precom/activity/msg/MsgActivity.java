/*
 * Shows the logged-in user's message reminders as a paged list with pull-to-refresh. Tapping a
 * message marks it read on the server and opens a screen chosen by the message's source type.
 * onCreate reads the stored login user and then requests page 1. Pulling down resets the page
 * counter and empties the list; pulling up asks for the next page. Each non-empty response is
 * appended to the shared list field, which the adapter and the click handler both read. A type "6"
 * message first fetches a live event record, then starts the video player with a path picked from
 * the event's state.
 */
package com.solsalia.precom.activity.msg;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.msg.bean.MsgBean;
import com.solsalia.precom.activity.msg.bean.MsgListBean;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.StretchEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MsgActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btnBack;
	private TextView tvTitle;

	private File cacheDir;

	private PullToRefreshListView listView;
	private MsgAdapter adapter;

	private int totalPage;
	private int page;
	private Context context;

	/**
	 * Holds every message loaded so far. Row positions index into it directly, while click
	 * positions are one higher; a pull-down replaces it with a new empty list.
	 */
	private List<MsgBean> list;
	private List<MsgBean> list1;
	/**
	 * One-based page number sent as "pagenow"; pull-down resets it to 1 and pull-up increments it
	 * before each request.
	 */
	int pageN = 1;

	/**
	 * These four fields are filled by getShortVideoById from the live event response and passed to
	 * the video player.
	 */
	String pathType;
	private String path;
	private String fm;
	String mid = "";

	private SharedPreferences sharedPreferences;
	/**
	 * Stays null until a non-blank "loginUser" preference is parsed; while null, requests leave
	 * out the "userid" parameter.
	 */
	private Userinfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		setNeedBackGesture(true);

		context = this;
		cacheDir = getCacheDir();

		list = new ArrayList<>();
		// getUser_2 must run before getRemind so that the first page request already carries the
		// user id.
		initView();
		getUser_2();
		getRemind();

		TabColor(MC.titleColor);

	}

	/**
	 * Sets the light status bar and fullscreen layout flags. On KitKat and later it also makes the
	 * status bar translucent and tints it with the given color resource.
	 */
	private void TabColor(int top_color) {

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(top_color);

		}

	}

	/**
	 * Sets or clears only the translucent-status bit in the window flags, with OR or AND-NOT.
	 * setAttributes must be called, or the changed flags are not applied to the window.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}

		win.setAttributes(winParams);

	}

	private void initView() {

		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("消息提醒");
		listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		// Mode BOTH turns on both gestures handled in Refresh: pull-down reloads and pull-up loads
		// the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		Refresh();

		adapter = new MsgAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so item positions are shifted by one
				String type = list.get(position - 1).getSourcetype();
				// The read-mark request is sent before any branch runs, so it goes out even for
				// types that open nothing, such as "8" or an empty type "5" id.
				updateIsRead(position - 1);

				NewsTop news = new NewsTop();
				// Types "1", "3", "4" and "0" each pass an empty NewsTop and the source id parsed
				// with Integer.parseInt, which throws NumberFormatException for a non-numeric id.
				if (type.equals("1")) {
					Intent intent = new Intent(MsgActivity.this,
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id",
							Integer.parseInt(list.get(position - 1)
									.getSourceid()));
					intent.putExtra("IsNews", "");
					intent.putExtra("allowcomm", "");
					intent.putExtra("type", "1");
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (type.equals("3")) {
					Intent intent = new Intent(MsgActivity.this,
							NewsProjectActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id",
							Integer.parseInt(list.get(position - 1)
									.getSourceid()));
					intent.putExtra("IsNews", "");
					intent.putExtra("allowcomm", "");
					intent.putExtra("type", "1");
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (type.equals("4")) {
					Intent intent = new Intent(MsgActivity.this,
							NewsLinkActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id",
							Integer.parseInt(list.get(position - 1)
									.getSourceid()));
					intent.putExtra("IsNews", "");
					intent.putExtra("allowcomm", "");
					intent.putExtra("type", "1");
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (type.equals("0")) {
					Intent intent = new Intent(MsgActivity.this, NewsDetail.class);
					intent.putExtra("news", news);
					intent.putExtra("id", Integer.parseInt(list.get(position - 1).getSourceid()));
					intent.putExtra("IsNews", "");
					intent.putExtra("allowcomm", "");
					intent.putExtra("type", "1");
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					// Unlike the other branches, this one passes 0 as the exit animation, so the
					// current screen does not slide out.
					overridePendingTransition(R.anim.slide_in_right, 0);

				} else if (type.equals("5")) {
					// Only this branch checks for a null or empty source id; it then does nothing
					// beyond the read-mark already sent.
					if (list.get(position - 1).getSourceid() == null || list.get(position - 1).getSourceid().equals("")) {
						return;
					}
					LiveEntity entity = new LiveEntity();
					entity.setId(Integer.parseInt(list.get(position - 1).getSourceid()));
					Intent intent = new Intent(context, LiveNewsActivity.class);
					intent.putExtra("live", entity);
					intent.putExtra("user", userinfo);
					intent.putExtra("type", "1");
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (type.equals("6")) {
					// Short videos need a network lookup before the player can start, so
					// navigation happens in that request's callback.
					getShortVideoById(list.get(position - 1).getSourceid());
				} else if (type.equals("7")) {
					// Stretch details receive a StretchEntity holding only the id, and no
					// "isFromMain" extra is added.
					StretchEntity entity = new StretchEntity();
					entity.setId(Integer
							.parseInt(list.get(position - 1).getSourceid()));
					Intent intent = new Intent(context,
							StretchDetailsActivity.class);
					intent.putExtra("stretch", entity);
					intent.putExtra("type", "1");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (type.equals("8")) {

				}
			}
		});

	}

	/**
	 * Parses the JSON stored under "loginUser" into userinfo. A blank value leaves userinfo
	 * unchanged.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		final String userpack = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userpack)) {
			userinfo = JSON.parseObject(userpack, Userinfo.class);
		}
	}

	/**
	 * Pull-down throws away the loaded list and requests page 1. Pull-up requests the next page
	 * and appends to it. In both cases FinishRefresh is started right after the request is sent,
	 * without waiting for the response.
	 */
	private void Refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageN = 1;
				// A new list is assigned rather than cleared. This works because the adapter reads
				// the list field on every call, so notifyDataSetChanged shows an empty list until
				// the response arrives.
				list = new ArrayList<>();
				adapter.notifyDataSetChanged();
				getRemind();
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageN++;
				getRemind();
				new FinishRefresh(listView).execute();
			}
		});

	}

	/**
	 * Posts the optional user id and the current page number. On a usable response it appends the
	 * returned items to the list.
	 */
	private void getRemind() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getMessageList));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		params.put("pagenow", pageN);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String jsonString = new String(bytes);
				// Bodies that are blank, "[]" or four characters or fewer are ignored. For example
				// "{}" (2 chars) adds nothing and leaves the list as it was.
				if (StringUtils.isNotBlank(jsonString)
						&& !jsonString.equals("[]") && jsonString.length() > 4) {
					MsgListBean aa = JSON.parseObject(jsonString,
							MsgListBean.class);
					List<MsgBean> items = aa.getDatas();
					if (items.size() > 0) {
						list.addAll(items);
						listView.setVisibility(View.VISIBLE);
						// A fresh adapter is attached after each append. It reads the same list
						// field, so it shows all pages loaded so far.
						adapter = new MsgAdapter();
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {

			}
		});
	}

	/**
	 * pos is a zero-based index into list. On success the message's isread is set to "1" locally
	 * and the rows are redrawn, so its unread marker hides; the response body is not inspected.
	 */
	private void updateIsRead(final int pos) {
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String url = MyTools.getRequestURL(getString(R.string.updateIsRead));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		params.put("messageid", list.get(pos).getId());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String jsonString = new String(bytes);
				list.get(pos).setIsread("1");
				adapter.chageData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {

			}
		});
	}

	/**
	 * Reads the activity's list field directly and does not keep a copy, so replacing or appending
	 * to that list only shows after a notify or a new adapter.
	 */
	class MsgAdapter extends BaseAdapter {
		public MsgAdapter() {
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MsgBean getItem(int position) {
			// Returns null for an empty or missing list instead of indexing into it.
			if (list == null || list.size() == 0)
				return null;
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a
			// row is first inflated.
			if (view == null) {
				holder = new ViewHolder();

				view = LayoutInflater.from(MsgActivity.this).inflate(
						R.layout.adapter_remind, null);
				holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.iv_isread = (ImageView) view.findViewById(R.id.iv_isread);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Messagetype "1" gets one icon and every other value gets the second icon.
			if(list.get(position).getMessagetype().equals("1")){
				holder.iv_photo.setImageDrawable(getResources().getDrawable(R.drawable.icon_infor_tz));
			}else{
				holder.iv_photo.setImageDrawable(getResources().getDrawable(R.drawable.icon_infor_ts));
			}

			// The unread marker shows only when isread is exactly "0"; any other value hides it.
			if(list.get(position).getIsread().equals("0")){
				holder.iv_isread.setVisibility(View.VISIBLE);
			}else{
				holder.iv_isread.setVisibility(View.GONE);
			}

			holder.tv_title.setText("" + list.get(position).getMessagetitle());
			holder.tv_time.setText("" + list.get(position).getCreatetime());

			SetImg.setImage(holder.iv_photo);
			SetImg.setImage(holder.iv_isread);

			return view;
		}

		class ViewHolder {
			ImageView iv_photo,iv_isread;
			TextView tv_title;
			TextView tv_time;
		}

		/**
		 * Lets updateIsRead redraw the rows after changing a message's read flag.
		 */
		public void chageData() {
			notifyDataSetChanged();
		}
	}

	/**
	 * Reads the login user fresh from preferences rather than using the userinfo field, then posts
	 * the event id.
	 */
	private void getShortVideoById(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(
				R.string.getLiveEventById));
		Userinfo user = getLoginCustomer(this);
		params.put("id", id);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String jsonString = new String(bytes);
				if (StringUtils.isNotBlank(jsonString)
						&& !jsonString.equals("[]") && jsonString.length() > 4) {
					LiveVideoBean videoBean = JSON.parseObject(jsonString,
							LiveVideoBean.class);
					// The path defaults to rtmpurl. State "offline" switches it to recordurl,
					// "online" keeps rtmpurl, and a null or other state leaves rtmpurl.
					path = videoBean.getRtmpurl();
					fm = videoBean.getCapture();
					mid = videoBean.getActid() + "";
					path = videoBean.getRtmpurl();
					if (videoBean.getState() != null) {
						if (videoBean.getState().equals("offline")) {
							path = videoBean.getRecordurl();
						} else if (videoBean.getState().equals("online")) {
							path = videoBean.getRtmpurl();
						}
					}
					pathType = "live";
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else {
							if (path.startsWith("http")) {
								if (path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
							} else {
								pathType = "record";
							}
						}
						Log.d("ipAddress1", path.substring(7).split("/")[0]);
					} else {
						// This toast is shown for a missing path or one that is neither http nor
						// rtmp, and the player is not started.
						Toast.makeText(MsgActivity.this, "当前未开启直播", Toast.LENGTH_LONG)
								.show();
						return;
					}
					// The player starts only for an http or rtmp path.
					VideoActivity2_zbtwByTx.intentTo1(MsgActivity.this, path,
							pathType, "1", fm, mid, videoBean.getName(),
							videoBean.getDescription(), "1",
							videoBean.getStarttime(), videoBean.getId() + "", "");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// A failed lookup shows a toast and opens nothing.
				Toast.makeText(MsgActivity.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		});

	}

	/**
	 * Puts the twelve arguments into an intent for VideoActivity2_zbtwByTx, each under a fixed
	 * extra key; vtype goes under "mVideoType" and isLive under "islive".
	 */
	public static Intent newIntent(Context context, String videoPath,
			String videoTitle, String vtype, String fm, String mid,
			String title, String jianjie, String isLive, String date,
			String id, String iscollect) {
		Intent intent = new Intent(context, VideoActivity2_zbtwByTx.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("videoTitle", videoTitle);
		intent.putExtra("mVideoType", vtype);
		intent.putExtra("fm", fm);
		intent.putExtra("mid", mid);
		intent.putExtra("title", title);
		intent.putExtra("jianjie", jianjie);
		intent.putExtra("islive", isLive);
		intent.putExtra("date", date);
		intent.putExtra("id", id);
		intent.putExtra("iscollect", iscollect);
		return intent;
	}

	/**
	 * Builds the intent with newIntent and starts it from the given context.
	 */
	public static void intentTo1(Context context, String videoPath,
			String videoTitle, String vtype, String fm, String mid,
			String title, String jianjie, String isLive, String date,
			String id, String iscollect) {
		context.startActivity(newIntent(context, videoPath, videoTitle, vtype,
				fm, mid, title, jianjie, isLive, date, id, iscollect));
	}

	/**
	 * Same parse as getUser_2, but it returns the user instead of storing it, or null when the
	 * preference is blank.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		final String userpack = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userpack)) {
			Userinfo dto = JSON.parseObject(userpack, Userinfo.class);
			return dto;
		}
		return null;
	}

	/**
	 * Re-reads the stored user on every resume, so a login made on another screen is used by later
	 * requests. A blank preference keeps the previous userinfo.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		final String userpack = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userpack)) {
			userinfo = JSON.parseObject(userpack, Userinfo.class);
		}
	}

	private void noData() {
		listView.setVisibility(View.GONE);
	}

	private void dataLoadErr() {
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top back button closes this screen.
		case R.id.top_blck:
			finish();
			break;
		default:
			break;
		}
	}
}
