/*
 * Binds a list of SchoolUserWareEntity rows into list_school_user views and starts video playback
 * when a row's delete image is tapped. getView reuses row views through ViewHolder tags and shows
 * each ware's name, required time and completion percent. When isSelect is true, the image and the
 * percent are hidden, so the row cannot start playback. The click handler either starts
 * SchoolLiveActivity straight away for .flv addresses or calls getVideoPath; its async response
 * fills Pathlist and Cwaddr and hands them to init, which picks the player activity by file
 * extension.
 */
package com.solsalia.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;
import com.solsalia.school.activity.SchoolLiveActivity;
import com.solsalia.school.activity.SchoolMpLiveActivity;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserWareEntity;
import com.solsalia.school.entity.SchoolVideoPathEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class StudyUserWareAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<SchoolUserWareEntity> listView;
	/**
	 * Fixed at construction and applied to every row alike: true hides the delete image and the
	 * percent text.
	 */
	boolean isSelect;
	/**
	 * Replaced by each successful getVideoPath response and handed to the player as the Pathlist
	 * extra, so if two responses arrive, the later one wins.
	 */
	private List<String> Pathlist;
	/**
	 * The seven course strings are set only by the long constructor and copied unchanged into
	 * every playback Intent; time goes under key wctime and time2 under tqtime.
	 */
	String Coursename ;//课程名字
	String Coursebody ;//课程内容
	String Courseteacher ;//主讲老师
	String Coursecheck ;//考核方式
	String Coursesortname ;
	String time ;//完成时间
	String time2 ;
	/**
	 * Full URL built from the first entry of Pathlist; it is overwritten by each successful
	 * response.
	 */
	private String Cwaddr;//地址
	TextView text;
	private String ucID;
	private SchoolUserCourseEntity User;
	PopupWindow popupWindow;

	public StudyUserWareAdapter(Context context, List<SchoolUserWareEntity> list, String ucID, boolean isSelect, String Coursename, String Coursebody, String Courseteacher, String Coursecheck, String Coursesortname, String time, String time2) {
		this.context = context;
		listView = list;
		this.isSelect = isSelect;
		this.Coursename =Coursename;
		this.Coursebody =Coursebody;
		this.Courseteacher =Courseteacher;
		this.Coursecheck =Coursecheck;
		this.Coursesortname =Coursesortname;
		this.time =time;
		this.time2 =time2;
		mInflater = LayoutInflater.from(context);
		this.ucID=ucID;
	}
	/**
	 * Leaves ucID and the seven course strings null, so any activity this adapter starts receives
	 * null for those extras.
	 */
	public StudyUserWareAdapter(Context context, List<SchoolUserWareEntity> list,boolean isSelect) {
		this.context = context;
		listView = list;
		this.isSelect = isSelect;
		mInflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return listView.size();
	}

	public SchoolUserWareEntity getItem(int arg0) {
		return listView.get(arg0);
	}
	public long getItemId(int arg0) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup arg2) {
		
	ViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row reuses the holder kept in
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_school_user, null);// 关联布局文件
	
			holder.tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
			holder.cwlength = (TextView) convertView.findViewById(R.id.cwlength);
			holder.totaltime = (TextView) convertView.findViewById(R.id.totaltime);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        if (isSelect){

			holder.delete.setVisibility(View.GONE);
			holder.totaltime.setVisibility(View.GONE);

		}else if (!isSelect){

            holder.delete.setVisibility(View.VISIBLE);
            holder.totaltime.setVisibility(View.VISIBLE);

		}

		final SchoolUserWareEntity entity = listView.get(position);
		// A blank getHour counts as zero; other text must be an integer string, or
		// NumberFormatException stops the bind. Hours become minutes, e.g. "2" gives 120.
		int length = StringUtils.isBlank(entity.getHour()) ? 0 : Integer.parseInt(entity.getHour())*60;
		holder.tv_coursename.setText(entity.getName());
		holder.cwlength.setText("要求: "+DateTools.getStrTime_hms(String.valueOf(length)));
		holder.totaltime.setText("已完成: "+entity.getPercent());
		
		// A new listener is set on each bind, so a recycled row opens the ware now at this
		// position, captured as the final entity.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String address = entity.getAddress();
				// A blank or null address does nothing. The "../../" test runs before the ".flv"
				// test, so "../../v/a.flv" is stripped to "v/a.flv" and looked up on the server
				// instead of being played directly.
				if (StringUtils.isNotBlank(address))
					if (address.indexOf("../../") != -1) {
						// 相对路径去掉前缀后再请求播放地址
						String path = address.replace("../../", "");
						getVideoPath(path,entity);
					} else if(address.indexOf(".flv") != -1){
						// This path skips the server lookup, so the Intent carries no Pathlist
						// extra, unlike those built in init.
						Intent intent = new Intent(context, SchoolLiveActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Study", entity);

						bundle.putString("Coursename", Coursename);
						bundle.putString("ucID", ucID);
						bundle.putString("Coursebody", Coursebody);
						bundle.putString("Courseteacher", Courseteacher);
						bundle.putString("Coursecheck", Coursecheck);
						bundle.putString("Coursesortname", Coursesortname);
						bundle.putString("wctime", time);
						bundle.putString("tqtime", time2);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					else{
						getVideoPath(address,entity);
					}
			}
		});
		return convertView;
	}
	/**
	 * The request is async, so this returns at once and playback can start only from onSuccess.
	 */
	private void getVideoPath(String address, final SchoolUserWareEntity entitu) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(this.context
				.getString(R.string.getVideoPath));
		params.put("wareAddr",address );
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonstr = new String(arg2);
				SchoolVideoPathEntity PathEntity = JSON.parseObject(jsonstr,
						SchoolVideoPathEntity.class);
				// Only msg "1" leads to playback and "0" shows an error toast; any other value
				// shows and starts nothing.
				String result = PathEntity.getMsg();
				if(result.equals("1")){
					Pathlist = PathEntity.getList();
					// A null or empty list shows a toast and returns, so init is reached only with
					// at least one path.
					if (Pathlist == null || Pathlist.size() <= 0||Pathlist.equals("[]")) {
						T.showShort(context, "播放地址为空");
						return;
					} else {
						Cwaddr = MyTools.getSchoolRequestURL(Pathlist.get(0));
					}
					init(Cwaddr,Pathlist,entitu);
				}else if(result.equals("0")){
					T.showShort(context, "获取播放地址异常");
				}
				}

			@Override
			public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
				T.showShort(context, "转码异常"+arg3);
				
			}

		});
	}
	/**
	 * A URL containing neither ".mp4" nor ".wmv" opens SchoolLiveActivity, otherwise
	 * SchoolMpLiveActivity; e.g. ".../a.mp4" goes to SchoolMpLiveActivity and ".../a.m3u8" to
	 * SchoolLiveActivity. Both branches build the same extras.
	 */
	private void init(String address, List<String>pathlist,SchoolUserWareEntity enty) {
			if (address.indexOf(".mp4")== -1&&address.indexOf(".wmv")== -1 ) {
			Intent intent = new Intent(context, SchoolLiveActivity.class);
			Bundle bundle = new Bundle();
			// Pathlist is added before putExtras, which merges the bundle into the existing
			// extras, so both survive.
			intent.putStringArrayListExtra("Pathlist", (ArrayList<String>) pathlist);
			bundle.putSerializable("Study", enty);
			bundle.putString("Coursename", Coursename);
			bundle.putString("ucID", ucID);
			bundle.putString("Coursebody", Coursebody);
			bundle.putString("Courseteacher", Courseteacher);
			bundle.putString("Coursecheck", Coursecheck);
			bundle.putString("Coursesortname", Coursesortname);
			bundle.putString("wctime", time);
			bundle.putString("tqtime", time2);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, SchoolMpLiveActivity.class);
			Bundle bundle = new Bundle();
			intent.putStringArrayListExtra("Pathlist", (ArrayList<String>) pathlist);
			bundle.putSerializable("Study", enty);
			bundle.putString("Coursename", Coursename);
			bundle.putString("ucID", ucID);
			bundle.putString("Coursebody", Coursebody);
			bundle.putString("Courseteacher", Courseteacher);
			bundle.putString("Coursecheck", Coursecheck);
			bundle.putString("Coursesortname", Coursesortname);
			bundle.putString("wctime", time);
			bundle.putString("tqtime", time2);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	public class ViewHolder {
		public TextView tv_coursename; // 课程名字
		public TextView cwlength; // 时间
		public TextView totaltime;
		ImageView delete;

	}
	
}
