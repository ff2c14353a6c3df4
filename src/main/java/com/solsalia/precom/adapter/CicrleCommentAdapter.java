/*
 * A list adapter that shows comment rows (avatar, user name, post time, upvote count, text) and
 * lets a logged-in user upvote a comment. getView binds each CircommEntity to a recycled row
 * through a ViewHolder kept in the view's tag, and reads every value from the list on each bind.
 * Tapping the upvote icon sets the entity's isupvote flag to 1 and posts the request through
 * upvotePubInfo. The asynchronous reply either raises upvotenum or sets the flag back to 0, and
 * each of those paths calls notifyDataSetChanged so rows rebind from the list. Without a user, the
 * tap opens Login instead.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.entity.CircommEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CicrleCommentAdapter extends BaseAdapter {
	private List<CircommEntity> list;
	private Context context;
	private Userinfo userinfo;
	private Activity activity;

	LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A single field for the whole adapter, not one per row. getView overwrites it from each row's
	 * isupvote, and if isupvote is neither 0 nor 1 it keeps the value left by the previous bind.
	 */
	private boolean ISFOCUS = false;

	DisplayImageOptions listoptions;

	public CicrleCommentAdapter(List<CircommEntity> list, Context context,
			Userinfo userinfo, Activity activiy) {
		this.list = list;
		this.context = context;
		this.userinfo = userinfo;
		this.activity = activiy;
		listoptions = Options.getUserOptions(); /* 获取头像的显示样式 */
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list gives null. Otherwise list.get is called directly, so a position
		// outside the list throws.
		return list == null || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Each row is inflated and searched for views only once; later binds take the cached
		// holder from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_details_itemx, null);
			mHolder.iv_circle = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			mHolder.cirle_user_name = (TextView) convertView
					.findViewById(R.id.cirle_user_name);
			mHolder.tv_circle_time = (TextView) convertView
					.findViewById(R.id.tv_circle_time);
			mHolder.btn_focus = (TextView) convertView
					.findViewById(R.id.btn_focus);//文字
			mHolder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context);
			mHolder.iv_type=(ImageView)convertView.findViewById(R.id.iv_type);
			mHolder.tv_focus_num=(ImageView)convertView.findViewById(R.id.tv_focus_num);
			mHolder.c = (LinearLayout) convertView.findViewById(R.id.layout_c);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.cirle_user_name.setText(list.get(position).getUsername());
		mHolder.tv_circle_time.setText(list.get(position).getPosttime());
		mHolder.btn_focus.setText(String.valueOf(list.get(position).getUpvotenum()));
		mHolder.tv_context.setText(list.get(position).getContent());

		String pic = list.get(position).getHeadimg();
		// A path containing "http" anywhere is loaded as given, while something like
		// "upload/a.jpg" is first passed through MyTools.getRequestURL. The default drawable for
		// null or blank paths also replaces any avatar left on a recycled row.
		if (pic != null && StringUtils.isNotBlank(pic)) {
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic, mHolder.iv_circle, listoptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic), mHolder.iv_circle,
						listoptions);
			}
		} else {
			Drawable mydrawable = context.getResources().getDrawable(R.drawable.user_boy);
			mHolder.iv_circle.setImageDrawable(mydrawable);
		}

		// For example, isupvote 1 gives zan_pre and isupvote 0 gives zan_default.
		int isupvote = list.get(position).getIsupvote();
		if (isupvote == 0) {
			ISFOCUS = false;
		} else if (isupvote == 1) {
			ISFOCUS = true;
		}
		if (ISFOCUS) {
			mHolder.tv_focus_num.setTag(position);
			mHolder.tv_focus_num.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.zan_pre));
		} else {
			mHolder.tv_focus_num.setTag(position);
			mHolder.tv_focus_num.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.zan_default));
		}

		final ViewHolder holder = mHolder;
		// The listener is replaced on every bind so that it captures this row's position rather
		// than the one the recycled view last showed.
		mHolder.tv_focus_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_focus_num:
					if (userinfo != null) {
						// The flag is set to 1 before the request is sent, so a second tap cannot
						// send it again; it is reset to 0 if the request fails or the server
						// rejects it.
						if (list.get(position).getIsupvote() == 0) {
							list.get(position).setIsupvote(1);
							upvotePubInfo(userinfo, list.get(position).getId(),
									holder.tv_focus_num, holder.btn_focus,
									position);
							// Rebinding at once shows zan_pre from the flag set above, before the
							// server has answered.
							notifyDataSetChanged();
						}
					} else {
						Intent intent = new Intent(context, Login.class);
						// The login screen is started with request code 7, so the hosting activity
						// receives the result.
						activity.startActivityForResult(intent, 7);
						activity.overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
					break;
				}
			}
		});

		return convertView;
	}

	/* 点赞的方法 */
	private void upvotePubInfo(Userinfo user, int circleid,
			final ImageView iv, final TextView tv, final int position) {

		// The comment id, user id and the user's sn are sent as form parameters to the
		// upvoteComment address built by MyTools.getRequestURL.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context
				.getString(R.string.upvoteComment));
		params.put("commid", circleid);
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] data) {
				// The body is decoded with the platform default charset and compared as a whole
				// string against the codes below.
				String result = new String(data);
				// A blank body or "[]" changes nothing, so the entity keeps isupvote 1. Any code
				// not listed below is handled the same way.
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					// "1202" shows a not-logged-in message and resets the flag to 0, so the icon
					// returns to zan_default and the user can tap again.
					if (result.equals("1202")) {
						T.showShort(context, "用户未登录");
						list.get(position).setIsupvote(0);
						notifyDataSetChanged();
					} else if (result.equals("6004")) {
						// "6004" means already upvoted: the flag stays 1 and only a message is
						// shown.
						ISFOCUS = true;
						T.showShort(context, "您已经点过赞了");
					} else if (result.equals("0")) {
						ISFOCUS = true;
						iv.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.zan_pre));
						// On "0" the count is raised in the entity, for example 5 to 6, so later
						// rebinds show it. The captured TextView is also updated directly.
						int c = list.get(position).getUpvotenum();
						c++;
						list.get(position).setUpvotenum(c);
						tv.setText(String.valueOf(c));
						notifyDataSetChanged();
					} else if (result.equals("1")) {
						// "1" reports a parameter error and resets the flag, like the
						// not-logged-in case.
						T.showShort(context, "参数错误");
						list.get(position).setIsupvote(0);
						notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A network or HTTP failure also resets the flag to 0, which lets the same row be
				// upvoted again.
				list.get(position).setIsupvote(0);
				notifyDataSetChanged();

			}
		});
	}

	/**
	 * This holds the views found once per inflated row. iv_type and c are looked up but not filled
	 * in getView.
	 */
	static class ViewHolder {
		ImageView iv_circle, tv_focus_num,iv_type;
		TextView cirle_user_name, tv_circle_time,btn_focus;
		TextView tv_context;
		LinearLayout c;
	}


}
