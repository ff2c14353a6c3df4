package com.solsalia.precom.adapter;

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

public class RemindAdapter extends BaseAdapter{
	Context context;
	List<RemindEntity>list;
    LayoutInflater inflater=null;
    public RemindAdapter(Context c,List<RemindEntity> list) {
		context=c;
    	this.list=list;
    	inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RemindEntity getItem(int position) {
		if(list!=null&&list.size()!=0){
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
   static class ViewHolder{
		TextView reply_name;
		TextView reply_Date;
		TextView reply_comment;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.myremind_item, null);
			viewHolder.reply_name=(TextView)convertView.findViewById(R.id.reply_name);
			viewHolder.reply_Date=(TextView)convertView.findViewById(R.id.reply_Date);
			viewHolder.reply_comment=(TextView) convertView.findViewById(R.id.reply_comment);

			convertView.setTag(viewHolder);
		}else{viewHolder=(ViewHolder)convertView.getTag();}
		viewHolder.reply_Date.setText(DateTools.getTimeBefore(list.get(position).getPosttime()));
		int  remindtype= list.get(position).getRemindtype();
        RemindEntity data=list.get(position);
		String  title= data.getTitle();

		viewHolder.reply_name.setVisibility(View.VISIBLE);
		if(remindtype==0){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			Spanned webContent=Html.fromHtml("恭喜您，您申请的圈子<font color='#5291d2'>#"+list.get(position).getTitle().toString().trim()+"#</font>审核通过！");
			viewHolder.reply_comment.setText(webContent);
			viewHolder.reply_name.setText("审核通过");
		}
		else
		if(remindtype==1){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			viewHolder.reply_name.setText("审核不通过");
			Spanned webContent=Html.fromHtml("抱歉，您申请的圈子<font color='#5291d2'>#"+list.get(position).getTitle().toString().trim()+"#</font>审核不通过！");
			viewHolder.reply_comment.setText(webContent);
		}
		else
		if(remindtype==2){
			viewHolder.reply_name.setVisibility(View.INVISIBLE);
			Spanned webContent=Html.fromHtml("用户<font color='#5291d2'>@"+list.get(position).getUsername()+"</font>正在申请加入<font color='#5291d2'>#"+list.get(position).getTitle()+"#</font>圈子");
			viewHolder.reply_comment.setText(webContent);

		}
		else
		if(remindtype==3){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			viewHolder.reply_name.setText("审核通过 ");
			Spanned webContent=Html.fromHtml("恭喜您，您申请成为<font color='#5291d2'>#"+list.get(position).getTitle()+"#</font>圈子成员，审核通过！");
			viewHolder.reply_comment.setText(webContent);
		}
		else
		if(remindtype==4){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			viewHolder.reply_name.setText("审核不通过");
			Spanned webContent=Html.fromHtml("抱歉，您申请成为<font color='#5291d2'>#"+list.get(position).getTitle()+"#</font>圈子成员，审核不通过！");
			viewHolder.reply_comment.setText(webContent);
		}
		else if(remindtype==5){

			viewHolder.reply_name.setVisibility(View.INVISIBLE);
			Spanned webContent=Html.fromHtml("您正在申请<font color='#5291d2'>#"+list.get(position).getTitle() +"#</font>直播间，请耐心等待工作人员审核");
			viewHolder.reply_comment.setText(webContent);

		}
		else if(remindtype==6){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			String a ="恭喜您，您所申请的<font color='#5291d2'>#"+list.get(position).getTitle() +"#</font>直播间，审核通过！";
			viewHolder.reply_name.setText("审核通过 ");
			Spanned webContent=Html.fromHtml(a);
			viewHolder.reply_comment.setText(webContent);

		}

		else if(remindtype==7){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.red));
			String a ="抱歉，您所申请的<font color='#5291d2'>#"+list.get(position).getTitle() +"#</font>直播间，审核不通过！";
			viewHolder.reply_name.setText("审核不通过："+"  "+list.get(position).getUsername());
			Spanned webContent=Html.fromHtml(a);
			viewHolder.reply_comment.setText(webContent);
		}
		else if(remindtype==8){
			String titlename=list.get(position).getTitle();
			String[] a=titlename.split("\u0007");
			String title1=a[0];
			String title2= "";
			int i = a.length;
			if(i==2){
				title2=a[1];
			}

			String c="成员<font color='#5291d2'>@"+list.get(position).getUsername()+"</font>在您的圈子<font color='#5291d2'>#"+title1+"#</font>发布了消息“"+title2+"”,快来查看吧！";
			Spanned webContent=Html.fromHtml(c);
			viewHolder.reply_comment.setText(webContent);
			viewHolder.reply_name.setVisibility(View.INVISIBLE);

		}
		else if(remindtype==9){
			String titlename=list.get(position).getTitle();
			int i = titlename.length();
			if(i>12){
				titlename=titlename.substring(0,12);
			}
			String c="用户<font color='#5291d2'>@"+list.get(position).getUsername()+"</font>评论了您的发布消息“"+titlename+"...”,快来查看吧！";
			Spanned webContent=Html.fromHtml(c);
			viewHolder.reply_comment.setText(webContent);
			viewHolder.reply_name.setVisibility(View.INVISIBLE);

		}

		else if(remindtype==11){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));

			String a ="您的圈子<font color='#5291d2'>#"+list.get(position).getTitle() +"#</font>已通过彩练官方认证.";
			viewHolder.reply_name.setText("彩练认证 ");
			Spanned webContent=Html.fromHtml(a);
			viewHolder.reply_comment.setText(webContent);

		}
		else if(remindtype==12){
			viewHolder.reply_name.setTextColor(context.getResources().getColor(R.color.chartreuse));
			String a ="恭喜您，您所申请的<font color='#5291d2'>#"+list.get(position).getTitle() +"#</font>直播间，审核通过！";
			viewHolder.reply_name.setText("审核通过 ");
			Spanned webContent=Html.fromHtml(a);
			viewHolder.reply_comment.setText(webContent);

		}
		
	
		
		return convertView;
	}
	public void changeTextColor(int start,int end,TextView tv){
		SpannableStringBuilder style =new SpannableStringBuilder(tv.getText().toString());              
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bule_x)),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               
			tv.setText(style);    
		}

}
