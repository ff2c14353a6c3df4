package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalia.precom.R;

import java.util.List;

/**
 * Rows of the circle search type popup ("圈子" / "内容"). Picking a row shows it on the type label,
 * which the search reads, and closes the popup.
 */
public class SearchAdapter extends BaseAdapter {
    private List<String> list;
    private TextView tvTime;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    public SearchAdapter(Context context, List<String> list, TextView tvTime, PopupWindow popupWindow) {
        this.list = list;
        this.tvTime = tvTime;
        this.popupWindow = popupWindow;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_window_kind_item, parent, false);
        }
        TextView tvItem = (TextView) convertView.findViewById(R.id.popWindowKind_tvItem);
        final String text = list.get(position);
        tvItem.setText(text);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText(text);
                popupWindow.dismiss();
            }
        });
        return convertView;
    }
}
