/*
 * Shows exactly two rows, subscribed items in row 0 and unsubscribed items in row 1, each drawn as
 * a grid of text buttons from the two lists passed to the constructor. Tapping a button moves that
 * item from its row's list to the end of the other list, rebuilds the static columnsString and
 * uncolumnsString on ColumnEditdingyueActivity as comma-joined column ids of both lists, and calls
 * notifyDataSetChanged to redraw. The lists are the caller's own objects, so the caller sees every
 * move.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.ColumnEditdingyueActivity;
import com.solsalia.precom.bean.SubscribeBean;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加栏目/移除栏目的GridView适配器
 */
public class ColumnAdapter1 extends BaseAdapter {
    /**
     * Overwritten by every getView call, like the TextView fields below.
     */
    private RelativeLayout layout;

    private TextView textView;//频道名字
    private TextView titleTextView,subTextView;//分组标题与提示

    private Context context;

    /**
     * Element 0 and element 1 of the constructor argument, held by reference and changed in place
     * by the click handlers.
     */
    List<SubscribeBean> SubscribeList,UnSubscribeList;

    /**
     * lists needs at least two elements, or get(0) or get(1) throws.
     */
    public ColumnAdapter1(Context paramContext, ArrayList<List<SubscribeBean>> lists)
    {
        this.context = paramContext;
        SubscribeList = lists.get(0);
        UnSubscribeList = lists.get(1);
    }

    /**
     * Always two rows, even when both lists are empty; an empty list gives a row with its header
     * and no buttons.
     */
    public int getCount()
    {
         return 2;
    }

    /**
     * Always null; getView reads the two lists directly.
     */
    public ChannelItem getItem(int paramInt)
    {
         return null;
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }
    /**
     * 根据px值转换成dp值
     */
    public static int px2dip(Context paramContext, float paramFloat)
    {
        // Rounds pixels over density to the nearest int by adding 0.5 before the cast: 150 px at
        // density 2.0 gives 75.5 and so 75.
        return (int)(0.5F + paramFloat / paramContext.getResources().getDisplayMetrics().density);
    }


    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // A fresh row is inflated on each call, so the buttons below are added to an empty layout.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_columns, null);
        textView = (TextView) convertView.findViewById(R.id.channel_name_text);
        titleTextView = (TextView) convertView.findViewById(R.id.column_title_text);
        subTextView = (TextView) convertView.findViewById(R.id.column_sub_text);
        layout = (RelativeLayout) convertView.findViewById(R.id.column_layout);


        // Row 0 gets the subscribed header with a tap-to-remove hint, row 1 the unsubscribed
        // header with a tap-to-add hint.
        if(position == 0){
            titleTextView.setText("我订阅的频道");
            subTextView.setText("点击删除频道");
            titleTextView.setVisibility(View.VISIBLE);
            subTextView.setVisibility(View.VISIBLE);
        }else if(position == 1){
            titleTextView.setText("未订阅的频道");
            subTextView.setText("点击添加频道");
            titleTextView.setVisibility(View.VISIBLE);
            subTextView.setVisibility(View.VISIBLE);
        }else{
            titleTextView.setVisibility(View.GONE);
            subTextView.setVisibility(View.GONE);
        }

        if(position==0){
            final TextView[] text = new TextView[SubscribeList.size()];

            for(int h=0;h<SubscribeList.size();h++){
                text[h] = new TextView(context);
                SetImg.setButtonDrawable(context, text[h], R.drawable.btn_check, R.color.shop_text);
                // The int column id serves as the view id and, boxed as an Integer, as the tag.
                text[h].setId(SubscribeList.get(h).getColumnid());
                text[h].setText(SubscribeList.get(h).getColumnname());
                text[h].setTag(SubscribeList.get(h).getColumnid());
                text[h].setTextSize(12);
                text[h].setGravity(Gravity.CENTER);
                // Three buttons per line: width (W-150)/3, left margin ((W-200)/3+40)*(h%3) from
                // the parent width W in pixels, and 130 px more top margin per line; with W =
                // 1080, button 4 sits at left 333, top 130.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((parent.getWidth()-150)/3,RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = ((parent.getWidth()-200)/3+40)*(h%3);
                params.topMargin = (h/3)*130;
                layout.addView(text[h],params);
            }

            for(int h=0;h<text.length;h++){
                // finalK is the button's index in the list when this row was built; it stays in
                // step because every tap ends in notifyDataSetChanged, which rebuilds the rows and
                // their indexes.
                final int finalK = h;
                text[h].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickedId = (int) v.getTag();
                        if(position==0){
                            // The item is appended to the other list before it is removed by
                            // index, so finalK still points at it. E.g. subscribed [3, 5, 8], tap
                            // index 1: unsubscribed gets 5 at its end and subscribed becomes [3,
                            // 8].
                            UnSubscribeList.add(SubscribeList.get(finalK));
                            SubscribeList.remove(finalK);
                        }else{
                            SubscribeList.add(UnSubscribeList.get(finalK));
                            UnSubscribeList.remove(finalK);
                        }
                        // Rebuilt from scratch after each move with commas between ids but none
                        // after the last, so [3, 8] gives "3,8" and an empty list gives "".
                        ColumnEditdingyueActivity.columnsString = "";
                        for(int i=0;i<SubscribeList.size();i++){
                            if(i==SubscribeList.size()-1){
                                ColumnEditdingyueActivity.columnsString +=SubscribeList.get(i).getColumnid();
                            }else {
                                ColumnEditdingyueActivity.columnsString +=SubscribeList.get(i).getColumnid()+",";

                            }
                        }
                        ColumnEditdingyueActivity.uncolumnsString = "";
                        for(int i=0;i<UnSubscribeList.size();i++){
                            if(i==UnSubscribeList.size()-1){
                                ColumnEditdingyueActivity.uncolumnsString +=UnSubscribeList.get(i).getColumnid();
                            }else {
                                ColumnEditdingyueActivity.uncolumnsString +=UnSubscribeList.get(i).getColumnid()+",";

                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }else{
            // Row 1 builds its buttons from the unsubscribed list in the same way as row 0.
            final TextView[] text = new TextView[UnSubscribeList.size()];

            for(int h=0;h<UnSubscribeList.size();h++){
                text[h] = new TextView(context);
                SetImg.setButtonDrawable(context, text[h], R.drawable.btn_check, R.color.shop_text);
                text[h].setId(UnSubscribeList.get(h).getColumnid());
                text[h].setText(UnSubscribeList.get(h).getColumnname());
                text[h].setTag(UnSubscribeList.get(h).getColumnid());
                text[h].setTextSize(12);
                text[h].setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((parent.getWidth()-150)/3,RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = ((parent.getWidth()-200)/3+40)*(h%3);
                params.topMargin = (h/3)*130;
                layout.addView(text[h],params);
            }

            // Here position is 1, so a tap moves the item from the unsubscribed list to the end of
            // the subscribed one, then rewrites both strings.
            for(int h=0;h<text.length;h++){
                final int finalK = h;
                text[h].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickedId = (int) v.getTag();
                        if(position==0){
                            UnSubscribeList.add(SubscribeList.get(finalK));
                            SubscribeList.remove(finalK);
                        }else{
                            SubscribeList.add(UnSubscribeList.get(finalK));
                            UnSubscribeList.remove(finalK);
                        }
                        ColumnEditdingyueActivity.columnsString = "";
                        for(int i=0;i<SubscribeList.size();i++){
                            if(i==SubscribeList.size()-1){
                                ColumnEditdingyueActivity.columnsString +=SubscribeList.get(i).getColumnid();
                            }else {
                                ColumnEditdingyueActivity.columnsString +=SubscribeList.get(i).getColumnid()+",";

                            }
                        }
                        ColumnEditdingyueActivity.uncolumnsString = "";
                        for(int i=0;i<UnSubscribeList.size();i++){
                            if(i==UnSubscribeList.size()-1){
                                ColumnEditdingyueActivity.uncolumnsString +=UnSubscribeList.get(i).getColumnid();
                            }else {
                                ColumnEditdingyueActivity.uncolumnsString +=UnSubscribeList.get(i).getColumnid()+",";

                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        return convertView;
    }
}
