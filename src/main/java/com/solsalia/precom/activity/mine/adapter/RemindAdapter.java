package com.solsalia.precom.activity.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.RemindEntity;
import com.solsalia.precom.util.DateTools;

import java.util.List;

public class RemindAdapter extends BaseAdapter {
	Context context;
	List<RemindEntity> list;
	LayoutInflater inflater = null;

	public RemindAdapter(Context context, List<RemindEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RemindEntity getItem(int position) {
		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myremind_item , null);
			holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			holder.reply_Date = (TextView) convertView.findViewById(R.id.reply_Date);
			holder.reply_comment = (TextView) convertView.findViewById(R.id.reply_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.reply_Date.setText(DateTools.getTimeBefore(list.get(position).getPosttime()));

		int remindtype = list.get(position).getRemindtype();
		list.get(position).getTitle();

		holder.reply_name.setVisibility(View.VISIBLE);
		// 0 圈子申请通过 1 圈子申请未通过 2 用户申请加入圈子提示 3 成为圈子成员审核通过 4成为圈子成员审核不通过 5普通成员 创建 直播间 等待 审核 6普通成员 创建 直播间 审核通过 7普通成员 创建 直播间 审核未通过 8发帖提示
		if (remindtype == 0) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			String htm_t = "恭喜您，您申请的圈子";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle().toString().trim() + "#</font>";
			htm_t += "审核通过！";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
			holder.reply_name.setText("审核通过");
		} else if (remindtype == 1) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			holder.reply_name.setText("审核不通过");
			String htm_t = "抱歉，您申请的圈子";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle().toString().trim() + "#</font>";
			htm_t += "审核不通过！";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 2) {
			holder.reply_name.setVisibility(View.INVISIBLE);
			String htm_t = "用户";
			htm_t += "<font color='#5291d2'>@" + list.get(position).getUsername() + "</font>";
			htm_t += "正在申请加入";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "圈子";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 3) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			holder.reply_name.setText("审核通过 ");
			String htm_t = "恭喜您，您申请成为";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "圈子成员，审核通过！";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 4) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			holder.reply_name.setText("审核不通过");
			String htm_t = "抱歉，您申请成为";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "圈子成员，审核不通过！";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 5) {
			holder.reply_name.setVisibility(View.INVISIBLE);
			String htm_t = "您正在申请";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "直播间，请耐心等待工作人员审核";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 6) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			String htm_t = "恭喜您，您所申请的";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "直播间，审核通过！";
			holder.reply_name.setText("审核通过 ");
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);

		} else if (remindtype == 7) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			holder.reply_name.setText("审核不通过：  " + list.get(position).getUsername());
			String htm_t = "抱歉，您所申请的";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "直播间，审核不通过！";
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 8) {
			// title holds the circle name and the message, separated by \u0007
			String[] titleAndContent = list.get(position).getTitle().split("\u0007");
			String circleName = titleAndContent[0];
			String content = titleAndContent.length == 2 ? titleAndContent[1] : "";
			String htm_t = "";
			htm_t += "成员";
			htm_t += "<font color='#5291d2'>@" + list.get(position).getUsername()
				+ "</font>在您的圈子<font color='#5291d2'>#" + circleName + "#</font>发布了消息“" + content + "”,快来查看吧！";

			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
			holder.reply_name.setVisibility(View.INVISIBLE);
		} else if (remindtype == 9) {
			String content = "";
			if (list.get(position).getTitle().length() > 12) {
				content = list.get(position).getTitle().substring(0,12);
			}else {
				content = list.get(position).getTitle();
			}
			String htm_t = "";
			htm_t += "用户";
			htm_t += "<font color='#5291d2'>@" + list.get(position).getUsername()
				+ "</font>评论了您的发布消息“" + content + "...”,快来查看吧！";
			
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
			holder.reply_name.setVisibility(View.INVISIBLE);
		}else if (remindtype == 11) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			String circleName = "您的圈子";
			String htm_t = circleName;
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "已通过彩练官方认证.";
			holder.reply_name.setText("彩练认证 ");
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
		} else if (remindtype == 12) {
			holder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));

			String htm_t = "恭喜您，您所申请的";
			htm_t += "<font color='#5291d2'>#" + list.get(position).getTitle() + "#</font>";
			htm_t += "直播间，审核通过！";
			holder.reply_name.setText("审核通过 ");
			Spanned spanned = Html.fromHtml(htm_t);
			holder.reply_comment.setText(spanned);
			
		}
		return convertView;
	}

	public void changeTextColor(int start , int enb , TextView textView) {
		SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bule_x));
		builder.setSpan(redSpan , start , enb , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);

	}

	static class ViewHolder {

		TextView reply_name;
		TextView reply_Date;
		TextView reply_comment;

	}
}
