/*
 * Fills stretch_item rows for a list of StretchEntity records. Each row shows a title, the click
 * count, a background image and a time status. The status text comes from
 * DateTools.getDateBefore(endtime, systime, begintime), and getView compares it with fixed strings
 * to choose the status image, the color of tv_time and whether tv_timeN shows. Views are found
 * once per new row and kept in a ViewHolder stored as the view's tag.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.StretchEntity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StretchAdapter extends BaseAdapter {

    Context context;
    List<StretchEntity> list;
    LayoutInflater inflater = null;
    DisplayImageOptions listoptions;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public StretchAdapter(List<StretchEntity> list, Context context) {

        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listoptions = Options.getListOptions();
    }

    @Override
    public int getCount() {
        // The list must be non-null; getCount has no null guard, unlike getItem.
        return list.size();
    }

    @Override
    public StretchEntity getItem(int position) {
        if (list != null && list.size() != 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    static class ViewHolder {
        ImageView bg;
        TextView tv_title;
        TextView joinnum;
        TextView tv_time;
        TextView tv_timeN;
        ImageView iv_zt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // 根据所需要的布局文件生成视图
            convertView = inflater.inflate(R.layout.stretch_item, null);
            // 存储到Holder里面
            holder.bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.joinnum = (TextView) convertView
                    .findViewById(R.id.joinnum);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.tv_timeN = (TextView) convertView
                    .findViewById(R.id.tv_timeN);
            holder.iv_zt = (ImageView) convertView
                    .findViewById(R.id.iv_zt);

            // 需要有一个标签，就是说什么标签都可以，关键是方便取东西
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        String ba = list.get(position).getTitleimg();
        String title = list.get(position).getTitle();
        // The number shown in the joinnum view is the entity's click count.
        int joinnum = list.get(position).getClicknum();
        String nowtime = list.get(position).getSystime();
        String endtime = list.get(position).getEndtime();
        String begintime = list.get(position).getBegintime();
         // The returned text decides the branch below. It must be non-null, because equals is
         // called on it.
         String time = DateTools.getDateBefore(endtime,nowtime,begintime);
        holder.tv_title.setText(title);
        holder.joinnum.setText(String.valueOf(joinnum));
        // Null, empty or whitespace-only values all fall back to the bundled bg_lunbo drawable.
        if (ba == null || !StringUtils.isNotBlank(ba)) {

            holder.bg.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.bg_lunbo));

        } else {
            // A value without "http" is a relative path and is joined to the server root before
            // loading.
            if(ba.indexOf("http")==-1){

                String url = MyTools.getRequestURL(ba);
                imageLoader.displayImage(url, holder.bg,
                        listoptions);
            }else {
                imageLoader.displayImage(ba, holder.bg,
                        listoptions);

            }
        }


        // The ended and not-yet-started states hide tv_timeN and clear its text. The "today" state
        // shows tv_timeN with a suffix and uses the red style and the active status image.
        if (time.equals("已结束")){

            holder.tv_timeN.setText("");
            holder.tv_timeN.setVisibility(View.INVISIBLE);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.hei_x_item));
            holder.tv_time.setText(time);
            holder.iv_zt.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity_state2));
        }else if (time.equals("即将开始")){
            holder.tv_timeN.setText("");
            holder.tv_timeN.setVisibility(View.INVISIBLE);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.chartreuse));
            holder.tv_time.setText(time);
            holder.iv_zt.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity_state3));
        }else if (time.equals("今天")){

            holder.tv_timeN.setText("结束");
            holder.tv_timeN.setVisibility(View.VISIBLE);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.red_x_item));
            holder.tv_time.setText(time);
            holder.iv_zt.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity_state));

        }else if(time.indexOf("天后") !=-1){
            holder.tv_timeN.setText("后结束");
            String b = time.substring(0,time.length()-1);
            holder.tv_timeN.setVisibility(View.VISIBLE);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.red_x_item));
            holder.tv_time.setText(b);
            holder.iv_zt.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity_state));
        }

        // Applied on every bind, after the images and time text have been set.
        SetImg.setImage(holder.bg);
        SetImg.setImage(holder.iv_zt);

        SetImg.setTextColor(context,holder.tv_time);

        return convertView;
    }

}
