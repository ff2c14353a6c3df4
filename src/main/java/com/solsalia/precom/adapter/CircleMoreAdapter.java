/*
 * Binds a list of circle entries to rows that show a cover image, a verified badge, follower and
 * post counts, the circle name and a follow button. getView reuses rows through a ViewHolder and
 * picks the button background from each entry's isfollow. It attaches a click listener that flips
 * the entry's follow flag and count in the list, then posts to the server through follow or
 * cancelFollow. Those two methods send circleid, userid and sn, show toasts on failure or listed
 * error codes, and call each other on codes 1205 and 1206. With no logged-in user, a tap opens the
 * login screen instead.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.onCheckedChanged;
import com.solsalia.precom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

@SuppressWarnings({"unused"})
public class CircleMoreAdapter extends BaseAdapter {

	private Context context;
	private List<CircleAEntity> list;
	// Stays null when the two-argument constructor is used, so every focus tap then takes the
	// login path.
	private Userinfo userinfo;
	LayoutInflater inflater = null;
	private onCheckedChanged listener;
	// Shared by all rows: getView rewrites it for each row it binds, and the network callbacks set
	// it too.
	private boolean ISFOCUS = false;
	// When null, login is started from the context if it is an Activity, otherwise as a new task.
	private Activity activity;
	// Holds only the count of the row bound most recently.
	int follownum;
	DisplayImageOptions listoptions;
	private HashMap<Integer, Boolean> isCanClick;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// Leaves userinfo and activity null.
	public CircleMoreAdapter(Context context, List<CircleAEntity> list) {

		this.context = context;
		this.list = list;
		this.listoptions = Options.getListOptions();
		inflater = LayoutInflater.from(context);

	}

	public CircleMoreAdapter(Context context, List<CircleAEntity> lists,
			Userinfo user, Activity activity) {
		this.context = context;
		this.list = lists;
		this.userinfo = user;
		this.activity = activity;
		listoptions = Options.getListOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list gives an empty adapter rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public CircleAEntity getItem(int position) {

		// Null for a null or empty list; otherwise list.get, which throws for a position out of
		// range.
		return (list == null || list.size() == 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflate and look up child views once per new row, then cache them in the tag so recycled
		// rows skip findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_item_admin, null);
			mHolder.iv_circle = (CircleImageView) convertView
					.findViewById(R.id.iv_circle);
			mHolder.cirle_user_name = (TextView) convertView
					.findViewById(R.id.cirle_user_name);
			mHolder.tv_circle_pubnum = (TextView) convertView
					.findViewById(R.id.tv_circle_pubnum);
			mHolder.tv_circle_time = (TextView) convertView
					.findViewById(R.id.tv_circle_time);
			mHolder.btn_focus = (Button) convertView
					.findViewById(R.id.btn_focus);
			mHolder.add_v = (ImageView) convertView.findViewById(R.id.add_v);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A null, empty or whitespace cover falls back to R.drawable.bg, so a recycled row never
		// keeps the previous row's image.
		if (StringUtils.isNotBlank(list.get(position).getCirclebg())) {
			imageLoader.displayImage(MyTools.getRequestURL(list.get(position)
							.getCirclebg()), mHolder.iv_circle, listoptions);
		} else {
			mHolder.iv_circle.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.bg));
		}

		// Values other than 0 or 1 leave the badge visibility as the recycled row had it.
		int isV = list.get(position).getIsv();

		if (isV == 0) {// 不显示认证
			mHolder.add_v.setVisibility(View.GONE);
		} else if (isV == 1) {// 显示认证
			mHolder.add_v.setVisibility(View.VISIBLE);
		}
		follownum = list.get(position).getFollownum();
		mHolder.tv_circle_time.setText(follownum + "人关注");
		mHolder.tv_circle_pubnum.setText(list.get(position).getPubnum() + "条发布");
		mHolder.cirle_user_name.setText(list.get(position).getCirclename());
		// For isfollow values other than 0 or 1, ISFOCUS keeps whatever the previously bound row
		// left in it.
		int isfollow = list.get(position).getIsfollow();
		final int id = list.get(position).getId();
		if (isfollow == 0) {
			ISFOCUS = false;
		} else if (isfollow == 1) {
			ISFOCUS = true;
		}
		if (ISFOCUS) {
			mHolder.btn_focus.setTag(position);
			mHolder.btn_focus.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.focus_pre));
		} else {
			mHolder.btn_focus.setTag(position);
			mHolder.btn_focus.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.focus_default));
		}

		// Final copy so the anonymous listener can reach this row's views.
		final ViewHolder holder = mHolder;
		// Each bind installs a new listener, replacing the one from the recycled view, so position
		// and id refer to this row.
		mHolder.btn_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_focus:
					if (userinfo != null) {
						// 先更新本地的关注状态和人数，再与服务器同步
						if (list.get(position).getIsfollow() == 1) {
							// Example: followed with follownum 12 becomes isfollow 0 and 11, the
							// text reads 11人关注, and follow() is then posted.
							list.get(position).setIsfollow(0);
							int num = list.get(position).getFollownum();
							num--;
							list.get(position).setFollownum(num);
							holder.tv_circle_time.setText(num + "人关注");
							follow(userinfo, holder.btn_focus, id);
							// Rebinds the visible rows from the updated entry, so the button
							// background changes before the server replies.
							notifyDataSetChanged();
						} else {
							// Example: not followed with follownum 12 becomes isfollow 1 and 13,
							// then cancelFollow() is posted.
							list.get(position).setIsfollow(1);
							int num = list.get(position).getFollownum();
							num++;
							list.get(position).setFollownum(num);
							holder.tv_circle_time.setText(num + "人关注");
							cancelFollow(userinfo, holder.btn_focus, id);
							notifyDataSetChanged();
						}
					} else {
						// 未登录时跳转到登录页
						Intent intent = new Intent(context, Login.class);
						// Prefer the activity passed in, then the context if it is an Activity.
						Activity host = activity != null ? activity
								: (context instanceof Activity ? (Activity) context : null);
						if (host != null) {
							// Request code 7 comes back to the host's onActivityResult.
							host.startActivityForResult(intent, 7);
							host.overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						} else {
							// Starting an activity from a non-Activity context needs
							// FLAG_ACTIVITY_NEW_TASK.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					break;
				default:
					break;
				}
			}
		});
		return convertView;
	}

	// Posts a follow request; the reply is a plain code string, not JSON.
	private void follow(final Userinfo user, final Button btn,
			final int circleid) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getString(R.string.follow));

		params.put(
				"circleid",
				circleid);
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

				// Decoded with the platform default charset and compared against fixed codes.
				String result = new String(response);

				// A blank body or "[]" is ignored with no message.
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					if (result.equals("1202")) {// 用户未登录
						T.showShort(context, "用户未登录");
					} else if (result.equals("1205")) {
						// Starts a second request, cancelFollow, with the same arguments.
						ISFOCUS = true;
						cancelFollow(user, btn, circleid);

					} else if (result.equals("7001")) {// 圈子不存在
						T.showShort(context, "圈子不存在");
					} else if (result.equals("0")) {// 关注成功
						ISFOCUS = true;
						// Only the button changes here; the list entry is left as the click set
						// it.
						btn.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.focus_pre));
					}
				}

			}
		});
	}

	// Same request shape as follow, sent to the cancelFollow URL.
	private void cancelFollow(final Userinfo user, final Button btn,
			final int circleid) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context
				.getString(R.string.cancelFollow));

		params.put(
				"circleid",
				circleid);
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

				String result = new String(response);

				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					if (result.equals("1202")) {// 用户未登录
						T.showShort(context, "用户未登录");
					} else if (result.equals("1206")) {
						// Starts a second request, follow, with the same arguments.
						ISFOCUS = false;
						follow(user, btn, circleid);

					} else if (result.equals("0")) {// 取消关注成功

						ISFOCUS = false;
						// Only the button changes here; the list entry is not updated.
						btn.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.focus_default));
					}
				}

			}
		});
	}

	static class ViewHolder {

		TextView cirle_user_name;
		TextView tv_circle_pubnum;
		TextView tv_circle_time;
		CircleImageView iv_circle;
		ImageView add_v;
		Button btn_focus;
	}

}
