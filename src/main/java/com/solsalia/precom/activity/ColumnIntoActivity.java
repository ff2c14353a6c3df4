/*
 * Shows the user's channel and column subscriptions in a list. onResume reads the stored login
 * user; with one, initNewList chains two posts to one endpoint, the first with only the city code
 * giving all channels (data) and the second adding the user's channels and columns giving the
 * user's channels (userData), and initAdapter merges both for ColumnIntoAdapter. Without a user,
 * or on a "1202" reply, Login opens with request code 7 and onActivityResult reloads or finishes.
 * saveChannel posts the adapter's selections and stores the returned user; onBackPressed returns
 * them with result code 10.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.ColumnIntoAdapter;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ColumnIntoActivity extends BaseActivity
 {
	public static String TAG = "ColumnEditActivity";
	private ListView listView;
	private ColumnIntoAdapter adapter;
	/**
	 * All channels from the first response; initAdapter empties and refills their column lists and
	 * drops the first one.
	 */
	private List<ChannelItem> data;
	/**
	 * Every column the user has selected, across all channels, each flagged as selected; it is
	 * handed to the adapter alongside data.
	 */
	private List<ColumnItem> columnList = new ArrayList<>();
	private List<ChannelItem> userData;
	/**
	 * Channel ids read from the adapter by saveChannel; it stays null until then and is what
	 * onBackPressed returns as "data".
	 */
	private String tempStr;
	private Context context;
	private String columnStr;
	private String cityName;
	private String  citycode;
	private File cacheDir;
	private SharedPreferences sharedPreferences;
	//loginUser用户对象
	private Userinfo customer;
	private TextView tv_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_edit);
		context = this;
		cacheDir = getCacheDir();
		initView();
	}
	/**
	 * 顶部色调
	 *
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void TabColor(int tintResId) {
		// 设置Android状态栏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// 透明状态栏
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);

			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(tintResId);
		}
	}

	/**
	 * 透明设置
	 */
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

	/**
	 * With a stored user the lists load at once; otherwise Login opens and onActivityResult
	 * continues the flow. The city code and name are read in both cases.
	 */
	private void getUser_2(){
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)){
			customer = JSON.parseObject(loginUser, Userinfo.class);
			initNewList(customer);
		}else{
			startActivityForResult(new Intent(context, Login.class),7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		citycode = sharedPreferences.getString("code","");
		cityName = sharedPreferences.getString("cityname","");
	}
	private void initNewList(final Userinfo customer) {
		RequestParams params = HttpUtil.getRequestParams();
		sharedPreferences = SPUtils.get(context);
		citycode = sharedPreferences.getString("code","");
		String temp = getString(R.string.getChannelsAndColumns);
		String url = MyTools.getRequestURL(temp);
		if (citycode!=null&&StringUtils.isNotBlank(citycode)){
			params.put("citycode",citycode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				// The body is compared verbatim; "1202" means the account was signed in elsewhere,
				// and nothing is parsed then.
				if(result.equals("1202")){
					T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
				}else{
					data = JSON.parseArray(result,ChannelItem.class);
					RequestParams params1 = HttpUtil.getRequestParams();
					sharedPreferences = SPUtils.get(context);
					citycode = sharedPreferences.getString("code","");
					String temp = getString(R.string.getChannelsAndColumns);
					String url = MyTools.getRequestURL(temp);
					String channels = customer.getChannels();
					String columns = customer.getColumns();
					// Columns that are null or the literal text "null" become empty, so the check
					// below and the request both see a blank value.
					if (columns==null||columns.equals("null")){
						columns = "";
					}
					String temp_channel = null;
					// Channel 1 always leads; the user's channels are appended only when both
					// channels and columns are non-empty. For channels "3,5" and columns "12" this
					// gives "1,3,5"; with columns "" it gives just "1".
					if (channels!=null&&!channels.equals("null")&&!channels.equals("")&&!columns.equals("")){
						temp_channel = "1,"+channels;
					}else{
						temp_channel = "1";
					}
					// The user's channels and columns ask for the user's data.
					temp_channel = temp_channel.replace(",,",",");
					params1.put("channels",temp_channel);
					params1.put("columns",columns);
					if (citycode!=null&&StringUtils.isNotBlank(citycode)){
						params1.put("citycode",citycode);
					}
					HttpUtil.post(url, params1, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int i, Header[] headers, byte[] bytes) {
							String result = new String(bytes);
							if(result.equals("1202")){
								T.showShort(context, "帐号已在其他设备登录，请重新登录！");
								isLogin();
							}else{
								// Both responses must be in before initAdapter runs, since the
								// merge reads data and userData together.
								userData = JSON.parseArray(result, ChannelItem.class);
								initAdapter();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
							// Either failure only shows a toast; the list stays empty and nothing
							// retries until the next resume.
							T.showShort(getApplicationContext(), "获取用户列表失败");
						}
					});
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showShort(getApplicationContext(), "获取用户列表失败");
			}
		});
	}
	/**
	 * When the app still counts the user as logged in, logout is called with the cache directory,
	 * MyApplication.isEsc is set, and Login opens with the same request code 7 as a fresh login.
	 */
	private void isLogin() {
		if (MyTools.isLogin(context)){
			MyTools.logout(context,cacheDir);
			MyApplication.isEsc = true;
			startActivityForResult(new Intent(context, Login.class),7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}else{
			T.showShort(context, "您还没有登录喔");
		}
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("频道订阅");
		listView = (ListView) findViewById(R.id.column_edit_list);
		listView.setDividerHeight(0);
		listView.setDivider(null);
	}

	private void initAdapter() {
		// With an empty or missing channel list from the server the adapter is never set.
		if (data!=null && !data.isEmpty() && data.get(0).getId()!=null) {
			// This runs on every load, so earlier selections are discarded first and repeated
			// loads do not duplicate entries.
			columnList.clear();
			for (ChannelItem temp : userData){
				// Channels with no columns, or whose first column has no id, add nothing; every
				// other column is tagged with its channel id and marked selected.
				if (temp.getColumns().size()!=0&&temp.getColumns().get(0).getColumnid()!=null){
					for (int i = 0; i < temp.getColumns().size(); i++) {
						ColumnItem columnItem = temp.getColumns().get(i);
						columnItem.setChannelid(String.valueOf(temp.getId()));
						columnItem.setSelected(true);
						columnList.add(columnItem);
					}
				}
			}
			List<ColumnItem> newList = new ArrayList<>();
			for (int i = 0; i < data.size(); i++) {
				// Removing a list from itself empties this channel's columns; they are then
				// replaced by the user's columns for the channel with the same id, and the last
				// match wins if ids repeat.
				data.get(i).getColumns().removeAll(data.get(i).getColumns());
				for (int j = 0; j < userData.size(); j++) {
					// 按值比较频道id
					if (userData.get(j).getId() == null ? data.get(i).getId() == null
							: userData.get(j).getId().equals(data.get(i).getId())) {
						data.get(i).setColumns(userData.get(j).getColumns());
					}

				}
				// Every channel ends with a placeholder column with id "-1" and label "订阅 >". For
				// server channels 1, 3, 5 and user channels 1, 3, channel 3 shows the user's
				// columns plus the placeholder and channel 5 shows only the placeholder.
				ColumnItem columnItem  = new ColumnItem();
				columnItem.setColumnid("-1");
				columnItem.setColumnname("订阅 >");
				columnItem.setChannelid(""+data.get(i).getId());
				data.get(i).getColumns().add(columnItem);
			}
			// After the merge the first server channel is dropped, so the list shows all the
			// others.
			data.remove(0);
			ChannelItem channelItem = new ChannelItem();
			channelItem.setColumns(columnList);
			// The adapter gets the remaining channels and the flat list of selected columns.
			adapter = new ColumnIntoAdapter(this, context,data,columnList);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * 保存最终数据到数据库
	 */
	private void saveChannel() {
		// customer must already be set; if the adapter is missing, the last tempStr and columnStr
		// are sent again, and both are null on a first call.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL("/app/user/updateUser");
		if (adapter != null) {
			tempStr = adapter.getChannelId();
			columnStr = adapter.getColumnId();
		}
		params.put("userid",customer.getId());
		params.put("sn",customer.getSn());
		params.put("channels",tempStr);
		params.put("columns",columnStr);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				// Empty bodies and "[]" are ignored, "1001" sends the user to log in again, and
				// any other body is stored as the new user JSON.
				if (StringUtils.isNotBlank(result)&&!result.equals("[]")){
					if(result.equals("1001")){
						isLogin();
					}else{
						updateLoginInfo(result);
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			}
		});
	}

	private void updateLoginInfo(String result) {
		JSONObject user = JSON.parseObject(result);
		// The stored user is replaced only if a "loginUser" entry already exists; otherwise the
		// response is dropped.
		if (SPUtils.contains(context, "loginUser"))
		{
			SPUtils.remove(context, "loginUser");
			SPUtils.put(context, "loginUser", user);
		}
	}

	/**
	 * This also runs after onActivityResult, so returning from Login reloads the lists here as
	 * well as there; the customer parsed here is parsed again in getUser_2.
	 */
	protected void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)){
			customer = JSON.parseObject(loginUser, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code","");
		cityName = sharedPreferences.getString("cityname","");
		getUser_2();
	}

	/**
	 * 回调监听，刷新界面
     */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// The result code, not the request code, is checked: 7 with data reloads for the new user,
		// 7 without data does nothing, and any other result, such as backing out of Login,
		// finishes this screen.
		if (arg1 == 7) {
			if (arg2 != null) {
				customer = JSON.parseObject(arg2.getStringExtra("data"), Userinfo.class);
				initNewList(customer);
				T.showShort(this, "登录成功");
			}
		} else {
			finish();
		}

	}
	@Override
	public void onBackPressed() {
		// Result 10 carries tempStr as "data", the raw stored user JSON as "column" and "-1" as
		// "itemspos". It is set only when a user is stored, and it must come before
		// super.onBackPressed, which finishes the activity.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)){
			Intent intent = new Intent(getApplicationContext(), TopNewsActivity.class);
			intent.putExtra("data", tempStr);
			intent.putExtra("column", loginUser);
			intent.putExtra("itemspos","-1");
			setResult(10, intent);
			super.onBackPressed();
		}else{
			super.onBackPressed();
		}
		// The slide-back transition runs whether or not a result was set.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
