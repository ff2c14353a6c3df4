/*
 * Binds a list of CircleListItemEntity posts to rows of R.layout.circle_info_item_wx, showing the
 * author name, time, upvote count, text and head image, plus either a grid or a single post image.
 * getView wires each row's taps: the body opens CircleOneDetailActivity, a single image opens
 * ImageShowActivity, and the upvote icon either leads to Login when no Userinfo is held or calls
 * upvotePubInfo. When ISMAATER is true, a long press asks for confirmation and then calls
 * delPubInfo. Both network methods post through HttpUtil and read the reply body as a code string.
 * On the code "0" they change the shared list and call notifyDataSetChanged so the rows redraw.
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
import com.solsalia.precom.activity.CircleOneDetailActivity;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.entity.CircleListItemEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CircleDetailsAdapter extends BaseAdapter {

	int userID;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 数据存放容器
	 */
	private List<CircleListItemEntity> list;
	/**
	 * 点赞状态 false 为未点赞 true为已经点过
	 */
	private boolean ISFOCUS = false;
	/**
	 * 获取视图属性作用
	 */
	LayoutInflater inflater = null;
	/**
	 * Holds only the ImageAdapter built for the most recently bound multi-image row; each such row
	 * gets its own new one.
	 */
	private ImageAdapter Adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Compared with each post's userid in getView to pick the role badge; stays 0 when the reduced
	 * constructor is used.
	 */
	private int masterid;
	private Userinfo userinfo;
	private Activity activity;
	/**
	 * Sent as "circleid" by delPubInfo.
	 */
	private int id;
	/**
	 * Passed unchanged as the "Service" extra when a row body is tapped.
	 */
	private int type;
	/**
	 * Fixed for the adapter's life; decides whether getView gives rows the delete long-press
	 * listener.
	 */
	private boolean ISMAATER;

	DisplayImageOptions listoptions, useroptions;

	/**
	 * Full constructor for screens that need a logged-in user and a host Activity. listoptions
	 * comes from Options.getUserOptions and is used for head images, while useroptions comes from
	 * Options.getListOptions and is used for post images.
	 */
	public CircleDetailsAdapter(Context context,
			List<CircleListItemEntity> list, int masterid,
			Userinfo userinfo, Activity activity, int id, boolean ISMAATER, int type) {
		this.context = context;
		this.list = list;
		this.masterid = masterid;
		this.userinfo = userinfo;
		this.activity = activity;
		this.id = id;
		this.type = type;
		this.ISMAATER = ISMAATER;
		listoptions = Options.getUserOptions();
		useroptions = Options.getListOptions();
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Reduced constructor: masterid stays 0, userinfo and activity stay null and useroptions is
	 * never set. Tapping the upvote icon then opens the Login screen from the context, without
	 * a request code.
	 */
	public CircleDetailsAdapter(Context context, List<CircleListItemEntity> list, int id, boolean ISMAATER, int type) {
		this.context = context;
		this.list = list;
		this.id = id;
		this.ISMAATER = ISMAATER;
		this.type = type;
		listoptions = Options.getUserOptions();
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null or empty list; on a non-empty list an out-of-range position
		// still throws from List.get.
		return list == null || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// ViewHolder kept in the tag, so every view below must be set again for the current
		// position.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_info_item_wx, null);
			mHolder.iv_circle = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			mHolder.cirle_user_name = (TextView) convertView
					.findViewById(R.id.cirle_user_name);
			mHolder.tv_circle_time = (TextView) convertView
					.findViewById(R.id.tv_time_type);
			mHolder.btn_focus = (TextView) convertView
					.findViewById(R.id.btn_focus);
			mHolder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_circle_context);
			mHolder.gv_img = (MyGridView) convertView
					.findViewById(R.id.gv_img);
			mHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			mHolder.tv_focus_num = (ImageView) convertView.findViewById(R.id.tv_focus_num);
			mHolder.c = (LinearLayout) convertView.findViewById(R.id.layout_c);
			mHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 用户名
		mHolder.cirle_user_name.setText(list.get(position).getUsername());
		// 发送时间
		mHolder.tv_circle_time.setText(list.get(position).getPosttime());
		// 点赞数量
		mHolder.btn_focus.setText(String.valueOf(list.get(position)
				.getUpvotenum()));
		// 信息内容
		String content = list.get(position).getContent();
		// Text that is null, empty or only whitespace hides the text view rather than leaving an
		// empty gap.
		if(content != null && StringUtils.isNotBlank(content) ){
			mHolder.tv_context.setVisibility(View.VISIBLE);
			mHolder.tv_context.setText(content);
		}else{
			mHolder.tv_context.setVisibility(View.GONE);
		}
		// 发布图片
		String img = list.get(position).getConimg();
		// 是否点赞
		int isupvote = list.get(position).getIsupvote();
		// ISFOCUS is shared by all rows and is overwritten here for each row drawn. A value other
		// than 0 or 1 keeps whatever the previous row or an upvote reply left, and that value
		// picks the icon below.
		if (isupvote == 0) {
			ISFOCUS = false;
		} else if (isupvote == 1) {
			ISFOCUS = true;
		}
		// 点赞状态
		if (ISFOCUS) {
			mHolder.tv_focus_num.setTag(position);
			mHolder.tv_focus_num.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.zan_pre));
		} else {
			mHolder.tv_focus_num.setTag(position);
			mHolder.tv_focus_num.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zan_default));
		}
		// 头像
		String pic = list.get(position).getHeadimg();
		if (pic != null && StringUtils.isNotBlank(pic)) {
			// A path containing "http" anywhere loads as a full URL; anything else, such as
			// "/head/a.png", goes through MyTools.getRequestURL first. A blank path shows
			// user_boy, so a recycled row never keeps an earlier face.
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic, mHolder.iv_circle,
						listoptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic), mHolder.iv_circle,
						listoptions);
			}
		} else {
			mHolder.iv_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.user_boy));
		}
		// 图片
		if (img != null && StringUtils.isNotBlank(img)) {
			// The comma split decides the layout: "a.jpg,b.jpg" gives two entries and fills the
			// grid. "a.jpg" or "a.jpg," gives one entry, since String.split drops trailing empty
			// strings, and uses the single image view.
			String[] heatimg = img.split(",");
			if (heatimg.length > 1) {
				mHolder.gv_img.setVisibility(View.VISIBLE);
				mHolder.iv_one.setVisibility(View.GONE);
				Adapter = new ImageAdapter(context, heatimg);
				mHolder.gv_img.setAdapter(Adapter);
			} else {
				mHolder.gv_img.setVisibility(View.GONE);
				mHolder.iv_one.setVisibility(View.VISIBLE);
				final ArrayList<String> imgsUrl = new ArrayList<String>();
				// "/smallimg" is nine characters, so substring(9) strips that prefix:
				// "/smallimg/x.jpg" becomes "/x.jpg" both for display and for the viewer.
				if (img.startsWith("/smallimg")) {
					imgsUrl.add(img.substring(9));
					imageLoader.displayImage(MyTools.getRequestURL(img.substring(9)),
							mHolder.iv_one, useroptions);
				} else {
					if (img.indexOf("http") != -1) {
						imgsUrl.add(img);
						imageLoader.displayImage(img, mHolder.iv_one,
								useroptions);
					} else {
						imgsUrl.add(img);
						imageLoader.displayImage(MyTools.getRequestURL(img), mHolder.iv_one,
								useroptions);
					}
				}
				// The listener captures this row's imgsUrl and is replaced each time the row is
				// bound, so a recycled view does not open an earlier row's image.
				// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
				mHolder.iv_one.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final Intent intent = new Intent();
						intent.putStringArrayListExtra("infos", imgsUrl);
						intent.putExtra("position", position);
						intent.putExtra("isNews", false);
						intent.setClass(context, ImageShowActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		} else {
			mHolder.gv_img.setVisibility(View.GONE);
			mHolder.iv_one.setVisibility(View.GONE);
		}

		if (masterid == list.get(position).getUserid()) {
			mHolder.iv_type.setImageDrawable(context.getResources().getDrawable(
					R.drawable.guanliyuan));
		} else {
			mHolder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.banzhu));
		}
		mHolder.c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The post is read from the list at tap time by its position.
				Intent intent = new Intent(context, CircleOneDetailActivity.class);
				intent.putExtra("pubid", list.get(position).getId());
				intent.putExtra("Service", type);
				context.startActivity(intent);
				
			}
		});
		// Final copy of the holder so the click listener can hand this row's icon and count views
		// to upvotePubInfo.
		final ViewHolder holder = mHolder;
		mHolder.tv_focus_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_focus_num:
					// Without a Userinfo the tap leads to Login. If a host Activity was given, it
					// starts Login with request code 7 and a slide animation; otherwise it starts
					// Login from the context in a new task.
					if (userinfo == null) {
						Intent intent = new Intent(context,
								Login.class);
						if (activity == null) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
						activity.startActivityForResult(intent,
								7);
						activity.overridePendingTransition(
								R.anim.slide_in_right,
								R.anim.slide_out_left);
						}
					} else {
						// Only a post not yet upvoted sends a request. isupvote is set to 1 before
						// the reply arrives, so further taps on the same row send nothing, and
						// notifyDataSetChanged redraws the row with the pressed icon at once.
						if (list.get(position).getIsupvote() == 0) {
							list.get(position).setIsupvote(1);
							upvotePubInfo(userinfo, list.get(position)
									.getId(), holder.tv_focus_num,
									holder.btn_focus, position);
							notifyDataSetChanged();
						}
					}

					break;

				default:
					break;
				}
			}
		});
		// Because ISMAATER never changes after construction, either every row gets this listener
		// or none does.
		if (ISMAATER) {
			/**
			 * 管理员长按删除发布信息
			 */
			mHolder.c.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// 弹出对话框
					MyDialog.showAlertView(context, R.drawable.dialog_icon,
							"删除操作", "是否删除发布信息?", "取消",
							new String[] { "确认" },
							new MyDialog.OnAlertViewClickListener() {

								@Override
								public void confirm(String result) {
									// Only the "确认" button starts deletion. The entity itself is
									// passed along so delPubInfo can remove that exact object.
									if (result.equals("确认")) {
										delPubInfo(userinfo,
												list.get(position).getId(), list.get(position));

									}
								}

								@Override
								public void cancel() {
								}
							});
					return true;
				}
			});

		}
		return convertView;
	}

	/**
	 * 点赞接口
	 * 
	 * @param user
	 *            个人用戶信息
	 * @param circleid
	 *            发布信息id
	 */
	private void upvotePubInfo(Userinfo user, int circleid,
			final ImageView iv, final TextView tv, final int position) {
		// Posts pubid, userid and sn to the upvotePubInfo URL built from the string resource.
		final RequestParams params = HttpUtil.getRequestParams();
		final String url = MyTools.getRequestURL(context
				.getString(R.string.upvotePubInfo));
		params.put("pubid", circleid);
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				final String result = new String(response);
				// An empty body or "[]" does nothing. The rest compares the whole body against
				// fixed codes, and a body matching none of them is ignored.
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					if (result.equals("1202")) {
						T.showShort(context, "用户未登录");
					} else if (result.equals("1204")) {
						// This only lasts until the next draw, because getView resets ISFOCUS from
						// each row's isupvote.
						ISFOCUS = true;
						T.showShort(context, "您已经点过赞了");
					} else if (result.equals("0")) {
						ISFOCUS = true;
						iv.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.zan_pre));
						// The count is raised from the entity, so 4 becomes 5. It is stored back
						// so later redraws keep it and is written into the captured view at once.
						int c = list.get(position)
								.getUpvotenum();
						++c;
						list.get(position).setUpvotenum(c);
						tv.setText(String.valueOf(c));
						notifyDataSetChanged();
					} else if (result.equals("1")) {
						T.showShort(context, "参数错误");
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
	 * 删掉发布信息（仅管理员可用）
	 * @param user
	 * @param pubid
	 * @param entity
	 */
	private void delPubInfo(Userinfo user, int pubid, final CircleListItemEntity entity) {
		final RequestParams params = HttpUtil.getRequestParams();
		// A null user stops before any request is built or sent.
		if (user == null) {
			T.showShort(context, "用户未登录");
			return;
		}
		final String url = MyTools.getRequestURL(context.getString(R.string.delPubInfo));
		// The adapter's id field goes as circleid, while pubid identifies the post inside it.
		params.put("circleid", id);
		params.put("pubid", pubid);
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
					byte[] responseBody) {
				final String result = new String(responseBody);
				if (StringUtils.isNotBlank(result) && result != null
						&& !result.equals("[]")) {
					if(result.equals("1202")){
						T.showShort(context, "用户未登录");
					}else if(result.equals("7005")){
						T.showShort(context, "不是管理员");
					}else if(result.equals("7001")){
						T.showShort(context, "圈子不存在");
					}else if(result.equals("7006")){
						T.showShort(context, "该信息不存在");
					}else if(result.equals("1")){
						T.showShort(context, "操作错误");
					}else if(result.equals("0")){
						// Removes by object rather than by index, so the right post goes even if
						// positions shifted while the request was pending.
						list.remove(entity);
						notifyDataSetChanged();
						T.showShort(context, "删除成功");
					}
				}
			}
		});
		
	}
	/**
	 * Holds the looked-up child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView iv_circle, tv_focus_num, iv_type;
		TextView cirle_user_name, btn_focus, tv_circle_time, tv_context;
		MyGridView gv_img;
		LinearLayout c; 
		ImageView authentication;
		ImageView iv_one;
	}
}
