/*
 * Binds a list of LiveEntity records to rows that show a title, view count, cover image, a status
 * badge and a follow toggle, and sends follow or unfollow requests when the toggle is tapped.
 * getView reuses rows through a ViewHolder kept in the view tag. It derives the badge from the
 * entry's status and how far its start time lies ahead of now, and it attaches a click listener to
 * the follow area. That listener flips the entry's isfollow flag at once and then calls follow or
 * cancelFollow, which post to the server and repaint the button from the reply. When there is no
 * user, the listener opens Login instead. On reply 1205, follow hands off to cancelFollow, and on
 * reply 1206, cancelFollow hands off to follow.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveitemAdapter extends BaseAdapter {
	LayoutInflater inflater = null;

	private List<LiveEntity> liveList;
	private Context context;
	private Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean ISFOCUS = false;
	private Userinfo userinfo;
	DisplayImageOptions useroptions;
	DisplayImageOptions listoptions;

	/**
	 * The list is kept by reference, so getView and the click handler change the caller's own
	 * entries. userinfo may be null, which the click handler treats as having no logged-in user.
	 */
	public LiveitemAdapter(List<LiveEntity> list, Context context,
			Activity activity, Userinfo userinfo) {
		this.liveList = list;
		this.context = context;
		this.activity = activity;
		this.userinfo = userinfo;
		useroptions = Options.getUserOptions();
		listoptions = Options.getListOptions();
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return liveList == null ? 0 : liveList.size();
	}

	@Override
	public LiveEntity getItem(int position) {

		// Returns null for a null or empty list. Any other position outside the range still throws
		// from List.get.
		if (liveList == null || liveList.size() == 0) {
			return null;
		} else {
			return liveList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder mHolder;
		// Child views are inflated and looked up only when no recycled row is offered. The holder
		// is stored as the view's tag so later binds skip the lookups.
		if (convertView == null) {

			mHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.live_item_n, null);
			mHolder.tv_live_title = (TextView) convertView
					.findViewById(R.id.tv_live_title);

			mHolder.tv_live_focus = (TextView) convertView
					.findViewById(R.id.tv_live_focus);

			mHolder.live_item_cover = (ImageView) convertView
					.findViewById(R.id.live_item_cover);

			mHolder.btn_focus = (ImageView) convertView
					.findViewById(R.id.btn_focus);
			mHolder.tv_live_num = (TextView) convertView
					.findViewById(R.id.tv_live_num);
			mHolder.focus = (LinearLayout) convertView.findViewById(R.id.focus);
			mHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			mHolder.iv_type1 = (TextView) convertView.findViewById(R.id.iv_type1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_live_title.setText(liveList.get(position).getTitle());
		mHolder.tv_live_num.setText(liveList.get(position).getClicks() + "人已围观");
		String livebg = liveList.get(position).getLivebg();
		int status = liveList.get(position).getStatus();
		// value is the number of seconds until the start time. For a begintime 90000 ms ahead,
		// (start - now)/1000 = 90, so the row counts as upcoming. A start already passed gives
		// zero or less, and integer division turns 999 ms ahead into 0.
		long statusVale =System.currentTimeMillis();
		long begintiemValue = DateTools.dataToLong(liveList.get(position).getBegintime());
		long value=(begintiemValue-statusVale)/1000;
		// Livetype 1 only hides the status icon; the status text below is still set.
		if(liveList.get(position).getLivetype()==1){
			mHolder.iv_type.setVisibility(View.GONE);
		}else{
			mHolder.iv_type.setVisibility(View.VISIBLE);
		}
		// Status 0 with a passed start shows the live icon and in-progress text, and status 1 with
		// a passed start shows the stop icon and ended text. Any future start shows the upcoming
		// icon whatever the status is. Other status values with a passed start match no branch and
		// keep whatever the recycled row showed.
		if(status==0  && value<=(0)){
			mHolder.iv_type.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.live_star));
			mHolder.iv_type1.setText("直播进行中");
		}else if(status==1 && value<=(0)){
			mHolder.iv_type.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.live_stop));
			mHolder.iv_type1.setText("已结束");
		}else if(value>(0)){
			mHolder.iv_type.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.live_begin));
			mHolder.iv_type1.setText("即将直播");
		}
		
		String   url   =   (String)mHolder.live_item_cover.getTag(); //获取image的Tag
		//判断图片地址是否为空
		if (StringUtils.isNotBlank(livebg)) {
			
			// A cover path with no "http" anywhere in it is joined onto a fixed host through
			// MyTools.getAppendString. A path that contains it is loaded as it is.
			if (livebg.indexOf("http") == -1){
				imageLoader.displayImage(
						MyTools.getAppendString("https://www.newsportal.example",livebg),
						mHolder.live_item_cover, listoptions);
			}else{
				imageLoader.displayImage(livebg,
						mHolder.live_item_cover, listoptions);
			}
		}else{
			// A blank cover path falls back to the bg drawable, so a recycled row does not keep
			// the previous entry's cover.
			mHolder.live_item_cover.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.bg));
			
		}
				
		// isfollow values 0 and 1 choose the unfollowed and followed button look. Any other value
		// leaves the look from the recycled row.
		int isfollow = liveList.get(position).getIsfollow();
		if (isfollow == 0) {
			ISFOCUS = false;
			mHolder.btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_default));
			mHolder.tv_live_focus.setText("关注");
		} else if (isfollow == 1) {
			ISFOCUS = true;
			mHolder.btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
			mHolder.tv_live_focus.setText("已关注");
		}
		// The id, position and mHolder are final so the click listener below can capture them.
		final int id = liveList.get(position).getId();

		// A new listener is set on every bind, replacing the one tied to the row's previous entry.
		mHolder.focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				int vId = arg0.getId();
				// The listener is only attached to the view found by R.id.focus, so the switch
				// always takes that case.
				switch (vId) {

				case R.id.focus: // 关注点击

					if (userinfo != null) {

					// The flag is flipped locally before the request returns, and
					// notifyDataSetChanged rebinds the row from it, so the button changes at once.
					// onFailure only shows a toast and leaves the flag as set here.
					if (liveList.get(position).getIsfollow() == 0) {
						liveList.get(position).setIsfollow(1);

						follow(userinfo, mHolder.btn_focus, id,
								mHolder.tv_live_focus);
						notifyDataSetChanged();
					} else {
						liveList.get(position).setIsfollow(0);

						cancelFollow(userinfo, mHolder.btn_focus, id,
								mHolder.tv_live_focus);
						notifyDataSetChanged();
					}

				} else {
					// Without a user, the tap starts Login for a result with request code 7, so
					// the result comes back to the hosting activity under that code. The slide
					// animation is applied right after.
					Intent i = new Intent(context, Login.class);
					activity.startActivityForResult(i, 7);
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

					break;

				default:
					break;
				}
			}
		});
		SetImg.setImage(mHolder.live_item_cover);
		return convertView;
	}
	/**
	 * Posts liveid, userid and sn to the liveFollow endpoint built by MyTools.getRequestURL. user
	 * must not be null because its id and sn are read at once.
	 */
	private void follow(final Userinfo user, final ImageView btn,
			final int liveid,final TextView tv) {

		final RequestParams mParam = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(context
				.getString(R.string.liveFollow));

		mParam.put("liveid", liveid);
		mParam.put("userid", user.getId());
		mParam.put("sn", user.getSn());
		HttpUtil.post(requestURL, mParam, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Replies are compared as exact strings. 1202 and 6003 only show a toast, and 1205
				// hands off to cancelFollow with the same arguments. 0 shows a toast and paints
				// btn and tv as followed. Blank, "[]" and any other reply change nothing.
				String content = new String(responseBody);
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {

					if (content.equals("1202")) {
						T.showShort(context, "用户未登录");
					} else if (content.equals("1205")) {
						ISFOCUS = true;
						cancelFollow(user, btn, liveid,tv);
					} else if (content.equals("6003")) {
						T.showShort(context, "直播不存在");

					} else if (content.equals("0")) {
						ISFOCUS = true;
						T.showShort(context, "关注成功");
						btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
						tv.setText("已关注");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				T.showShort(context, "网络异常");
			}
		});

	}

	/**
	 * Mirrors follow against the cancelliveFollow endpoint, with the same three parameters.
	 */
	private void cancelFollow(final Userinfo user, final ImageView btn,
			final int liveid,final TextView tv) {

		final RequestParams mParam = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(context
				.getString(R.string.cancelliveFollow));

		mParam.put("liveid", liveid);
		mParam.put("userid", user.getId());
		mParam.put("sn", user.getSn());
		HttpUtil.post(requestURL, mParam, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// A reply of 1202 shows a toast and 1206 hands off to follow. 0 shows a toast and
				// paints btn and tv as unfollowed, and every other reply is ignored.
				String content = new String(responseBody);
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {

					if (content.equals("1202")) {
						T.showShort(context, "用户未登录");
					} else if (content.equals("1206")) {
						ISFOCUS = false;
						follow(user, btn, liveid,tv);

					} else if (content.equals("0")) {
						ISFOCUS = false;
						T.showShort(context, "已取消");
						btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_default));
						tv.setText("关注");

					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				T.showShort(context, "网络异常");
			}
		});

	}

	/**
	 * Caches a row's child views. Only the fields looked up in getView are filled; the others stay
	 * null.
	 */
	static class ViewHolder {
		
		CircleImageView live_img;
		TextView tv_live_title;
		TextView tv_live_status;
		TextView tv_live_time;
		TextView tv_live_dex;
		TextView tv_live_num;
		TextView tv_live_focus;
		ImageView live_item_cover;
		ImageView btn_focus;
		LinearLayout focus;
		ImageView iv_type;
		TextView iv_type1;
	}
}
