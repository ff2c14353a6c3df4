/*
 * Shows one row per ChannelItem, each with the channel's name and a grid of its columns as
 * tappable text buttons, and lets the user move columns between rows. Tapping a column in any row
 * after the first moves it into the first row's channel; tapping one in the first row hands it
 * back to the channel whose id matches the column's channel id. Each move edits the ChannelItems'
 * own column lists, then notifyDataSetChanged rebuilds every row from them. getChannelId,
 * getColumnId and isListChanged work only on columnList and the constructor snapshots.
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
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加栏目/移除栏目的GridView适配器
 */
public class ColumnAdapter extends BaseAdapter {
    /**
     * Views of the row most recently built; each getView call overwrites them, so they refer to
     * that row only while the call runs.
     */
    private RelativeLayout layout;

    private TextView textView;
    private TextView titleTextView,subTextView;


    private Context context;

    /**
     * One row per channel; the click handlers move ColumnItems between the column lists held by
     * these channels, never within this list itself.
     */
    private List<ChannelItem> list;
    /**
     * Read only by getChannelId, getColumnId and isListChanged; getView and the click handlers
     * never touch it.
     */
    private List<ColumnItem> columnList;
    private List<ChannelItem> originalChannels;
    private List<ColumnItem> originalColumns;

    /**
     * originalChannels and originalColumns are copies of list and columnList as given, so
     * isListChanged sees the edits made through the click handlers.
     */
    public ColumnAdapter(Context paramContext, List<ChannelItem> paramList, List<ColumnItem> paramList1)
    {
        this.context = paramContext;
        this.list = paramList;
        this.columnList = paramList1;
        this.originalChannels = paramList == null ? null : new ArrayList<ChannelItem>(paramList);
        this.originalColumns = paramList1 == null ? null : new ArrayList<ColumnItem>(paramList1);
    }


    /**
     * Always starts with "1", then adds each distinct channel id from columnList; null and empty
     * ids add nothing. E.g. channel ids "3", "1", "3", "" give "1,3".
     */
    public String getChannelId(){
        String str ="1";
        for(ColumnItem d:columnList){
            String id = d.getChannelid();
            // Ids are compared as whole comma-separated entries, so id "1" is never appended.
            if(id != null && !hasId(str, id))
                if(id.equals("")){

                }else {
                    str += "," + id;
                }
        }
        return str;
    }

    /**
     * Joins column ids with commas and no leading separator; e.g. "5","7","5" give "5,7". Ids are
     * compared as whole entries, so "4" is still added after "14".
     */
    public String getColumnId(){
        String str ="";
        for(ColumnItem d:columnList){
            String id = d.getColumnid();
            // A null column id makes the duplicate check throw, so every ColumnItem here needs a
            // non-null column id.
            if(!hasId(str, id) && !str.equals("")){
                str += ","+id;
            }else if(!hasId(str, id) && str.equals("")){
                str = id;
            }
        }
        return str;
    }

    /**
     * Wraps both sides in commas so only whole entries match: with str "14,7", ",14,7," does not
     * contain ",4,". An empty id counts as present, so callers never append it.
     */
    private static boolean hasId(String str, String id){
        return id.isEmpty() || ("," + str + ",").contains("," + id + ",");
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
        // Divides pixels by the display density and adds 0.5 before truncating, so it rounds: 101
        // px at density 2.0 gives 50.5 + 0.5 = 51.
        return (int)(0.5F + paramFloat / paramContext.getResources().getDisplayMetrics().density);
    }


    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so the buttons added
        // below start on an empty layout instead of piling onto a recycled row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_columns, null);
        textView = (TextView) convertView.findViewById(R.id.channel_name_text);
        titleTextView = (TextView) convertView.findViewById(R.id.column_title_text);
        subTextView = (TextView) convertView.findViewById(R.id.column_sub_text);
        layout = (RelativeLayout) convertView.findViewById(R.id.column_layout);

        ChannelItem channel = getItem(position);
        textView.setText(channel.getChannelname());

        // Only the first two rows carry a header: row 0 is titled as the subscribed channels with
        // a tap-to-remove hint, row 1 as the unsubscribed ones with a tap-to-add hint; later rows
        // hide both.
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
        // No buttons are built when the channel has no columns or its first column's id is null;
        // only that first id is checked, so every column reaching the loop needs an id
        // Integer.parseInt accepts.
        if(channel.getColumns().size() == 0){
        }else if( channel.getColumns().get(0).getColumnid() ==null){
        }else{
            int size = channel.getColumns().size();
            final TextView[] text = new TextView[size];

            for(int h=0;h<channel.getColumns().size();h++){
                final ColumnItem item = channel.getColumns().get(h);
                text[h] = new TextView(context);
                SetImg.setButtonDrawable(context, text[h], R.drawable.bg_text_circle2, R.color.shop_text);

                text[h].setId(Integer.parseInt(item.getColumnid()));
                text[h].setText(item.getColumnname());
                text[h].setTag(Integer.parseInt(item.getColumnid()));
                text[h].setTextSize(12);
                text[h].setGravity(Gravity.CENTER);
                // Three buttons per line from the parent width W in pixels: width (W-150)/3, left
                // margin ((W-200)/3+40)*(h%3), top margin 130*(h/3). With W = 1080 each button is
                // 310 wide at 0, 333 or 666, and button 4 sits at left 333, top 130.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((parent.getWidth()-150)/3,RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = ((parent.getWidth()-200)/3+40)*(h%3);
                params.topMargin = (h/3)*130;
                layout.addView(text[h],params);
            }

            for(int h=0;h<size;h++){
                text[h].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnItem columnBean = null;

                        // The tag set above is an Integer holding the parsed column id; it is
                        // matched below against each column id as text.
                        int clickedId = (int) v.getTag();
                        ChannelItem channel = getItem(position);
                        if(position != 0){
                            // 未订阅 -> 移入第一个频道
                            for(ColumnItem d: channel.getColumns()){
                                if(d.getColumnid().equals(String.valueOf(clickedId))) {
                                    columnBean = d;
                                    break;
                                }
                            }


                            // The column leaves this channel and is appended to the end of the
                            // first row's channel, so it becomes the last button there after the
                            // refresh.
                            channel.getColumns().remove(columnBean);
                            ChannelItem channelnew = getItem(0);
                            channelnew.getColumns().add(columnBean);
                        }else{
                            // 已订阅 -> 放回所属频道
                            ColumnItem columnBean1 = null;
                            for(ColumnItem d: channel.getColumns()){
                                if(d.getColumnid().equals(String.valueOf(clickedId))) {
                                    columnBean1 = d;
                                    break;
                                }
                            }
                            ChannelItem channelnew2 = null;
                            channelnew2 = new ChannelItem();
                            // Looks for the channel whose id equals the column's channel id parsed
                            // as an int, skipping rows with a null id. If none matches,
                            // channelnew2 stays the new ChannelItem made above, which is not in
                            // list, so the column leaves every row.
                            for(ChannelItem channel1 :list){
                                if(channel1.getId()==null){

                                }else if(channel1.getId() == Integer.parseInt(columnBean1.getChannelid())){
                                    channelnew2 = channel1;
                                    break;
                                }
                            }

                            channelnew2.getColumns().add(columnBean1);
                            channel.getColumns().remove(columnBean1);
                        }
                        // Each getView call rebuilds its row from the current column lists, so the
                        // moved button shows in its new row.
                        notifyDataSetChanged();
                    }
                });
            }

        }

        return convertView;
    }
}
