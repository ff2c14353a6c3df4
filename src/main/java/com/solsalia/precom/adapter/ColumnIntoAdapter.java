/*
 * Shows one row per ChannelItem with the channel name, its columns as a grid of text buttons and a
 * column_into control, and turns taps into navigation. A column with id "-1" opens
 * ColumnEditdingyueActivity, except in channels 888 and 990, where it does nothing; column "119"
 * and the column_into control both return the row position to the caller as result code 10 and
 * finish; any other column starts ColumnFragmentActivity and finishes. getChannelId and
 * getColumnId join ids from columnList into comma-separated strings, and isListChanged compares
 * both lists with the constructor snapshots.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.ColumnEditdingyueActivity;
import com.solsalia.precom.activity.ColumnFragmentActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

public class ColumnIntoAdapter extends BaseAdapter {
    private RelativeLayout layout;

    private TextView textView;
    private TextView column_into;

    /**
     * Used to set the result and finish; context starts the other activities and inflates rows.
     */
    Activity activity;
    private Context context;
    private List<ChannelItem> list;
    private List<ColumnItem> columnList;
    private List<ChannelItem> originalChannels;
    private List<ColumnItem> originalColumns;

    public ColumnIntoAdapter(Activity activity, Context context, List<ChannelItem> paramList, List<ColumnItem> paramList1)
    {
        this.activity = activity;
        this.context = context;
        this.list = paramList;
        this.columnList = paramList1;
        this.originalChannels = paramList == null ? null : new ArrayList<ChannelItem>(paramList);
        this.originalColumns = paramList1 == null ? null : new ArrayList<ColumnItem>(paramList1);
    }


    /**
     * Starts with "1" and appends each channel id from columnList not yet present as a whole
     * entry, skipping null and empty ids. E.g. "2", "", "1", "2" give "1,2".
     */
    public String getChannelId(){
        String str ="1";
        for(ColumnItem d:columnList){
            String id = d.getChannelid();
            if(id != null && !("," + str + ",").contains("," + id + ","))
                if(id.equals("")){
                }else {
                    str += "," + id;
                }
        }
        return str;
    }

    /**
     * Joins distinct column ids with commas and no leading separator, skipping null and empty ids;
     * "5", "", "7", "5" give "5,7". Wrapping both sides in commas keeps "4" from matching inside
     * "14".
     */
    public String getColumnId(){
        String str ="";
        for(ColumnItem d:columnList){
            String id = d.getColumnid();
            if(id == null || id.equals("")) continue;
            if(!(","+str+",").contains(","+id+",") && !str.equals("")){
                str += ","+id;
            }else if(!(","+str+",").contains(","+id+",") && str.equals("")){
                str = id;
            }
        }
        return str;
    }

    /**
     *  判断当前的频道List 是否与原始频道列表的值是否相等
     */
    public boolean isListChanged()
    {
        // Both constructor lists must be non-null, since a null list leaves its snapshot null and
        // this call would throw.
        return !originalChannels.equals(list)
                || !originalColumns.equals(columnList);
    }

    public int getCount()
    {
        int i = 0;
        if (this.list == null){
            i = 0;
        }else {
            i = this.list.size();
        }
        return i;
    }

    /**
     * Null for a null or empty list; otherwise List.get, which throws for an index outside
     * 0..size-1.
     */
    public ChannelItem getItem(int paramInt)
    {
        ChannelItem localChannelItem;
        if ((this.list != null) && (this.list.size() != 0)){
            localChannelItem = this.list.get(paramInt);
        }else {
            localChannelItem = null;
        }
        return localChannelItem;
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
        // Adds 0.5 before the cast to round pixels over density: 101 px at density 2.0 gives 51.
        return (int)(0.5F + paramFloat / paramContext.getResources().getDisplayMetrics().density);
    }


    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // A new row is inflated every call, so the buttons below are never added twice to one
        // layout.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_into_columns, null);
        textView = (TextView) convertView.findViewById(R.id.channel_name_text);
        column_into = (TextView) convertView.findViewById(R.id.column_into);
        layout = (RelativeLayout) convertView.findViewById(R.id.column_layout);

        final ChannelItem channel = getItem(position);
        textView.setText(channel.getChannelname());

        // No buttons when the channel has no columns or its first column id is null; only that
        // first id is checked.
        if(channel.getColumns().size()==0){

        }else if (channel.getColumns().get(0).getColumnid()==null){
        }else {
            int size = channel.getColumns().size();
            final TextView[] text = new TextView[size];
            for(int h=0;h<channel.getColumns().size();h++){
                final ColumnItem item = channel.getColumns().get(h);
                text[h] = new TextView(context);
                // Every column id must be an integer string for parseInt. Column "-1" gets
                // bg_text_circle2, coloured shop_text in channels 888 and 990 and main_title
                // elsewhere; other columns get bg_text_circle in black.
                if(Integer.parseInt(item.getColumnid()) == -1){
                    if(channel.getId()==888 || channel.getId()==990){
                        SetImg.setButtonDrawable(context, text[h], R.drawable.bg_text_circle2, R.color.shop_text);
                    }else {
                        SetImg.setButtonDrawable(context, text[h], R.drawable.bg_text_circle2, R.color.main_title);

                    }
                }else {
                    SetImg.setButtonDrawable(context, text[h], R.drawable.bg_text_circle, R.color.black);
                }

                text[h].setId(Integer.parseInt(item.getColumnid()));
                // In channels 888 and 990 every button shows "已订阅" in place of the column name.
                if(channel.getId()==888 || channel.getId()==990){
                    text[h].setText("已订阅");
                }else {
                    text[h].setText(item.getColumnname());
                }
                text[h].setTag(Integer.parseInt(item.getColumnid()));
                text[h].setTextSize(13);
                text[h].setGravity(Gravity.CENTER);
                // Three per line: width (W-150)/3, left margin ((W-200)/3+40)*(h%3) from parent
                // width W, top margin 130*(h/3); W = 1080 gives starts at 0, 333 and 666.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((parent.getWidth()-150)/3,RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = ((parent.getWidth()-200)/3+40)*(h%3);
                params.topMargin = (h/3)*130;
                layout.addView(text[h],params);
            }

            for(int h=0;h<size;h++){
                final int finalK = h;
                text[h].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses the target by the column id at index finalK of this row's
                        // channel, compared as a string.
                        if(channel.getColumns().get(finalK).getColumnid().equals("-1")){
                            if(channel.getId()==888 || channel.getId()==990){

                            }else {
                                Intent intent = new Intent(context, ColumnEditdingyueActivity.class);
                                // The column's channel id and column id go along as "id" and
                                // "columns", with the channel name as "text".
                                intent.putExtra("id", channel.getColumns().get(finalK).getChannelid());
                                intent.putExtra("columns", channel.getColumns().get(finalK).getColumnid());
                                intent.putExtra("text", channel.getChannelname());
                                context.startActivity(intent);
                            }
                        }else if(channel.getColumns().get(finalK).getColumnid().equals("119")){
                            // This Intent is only the result data for setResult; the caller gets
                            // code 10 and the row position as the string extra "itemspos".
                            Intent intent = new Intent(context.getApplicationContext(), TopNewsActivity.class);
                            intent.putExtra("itemspos",""+position);
                            activity.setResult(10, intent);
                            activity.finish();
                        }else {
                            // Passes the column name as "text"; unlike the "-1" branch, this one
                            // also finishes the current activity.
                            Intent intent = new Intent(context, ColumnFragmentActivity.class);
                            intent.putExtra("id", channel.getColumns().get(finalK).getChannelid());
                            intent.putExtra("columns", channel.getColumns().get(finalK).getColumnid());
                            intent.putExtra("text", channel.getColumns().get(finalK).getColumnname());
                            context.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            }
        }
        // Sends the same result as column "119": code 10 with this row's position, then finishes.
        column_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), TopNewsActivity.class);
                intent.putExtra("itemspos",""+position);
                activity.setResult(10, intent);
                activity.finish();
            }
        });

        return convertView;
    }
}
