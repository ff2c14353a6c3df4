package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;

/**
 * Stands in for a list's own adapter when there is nothing to show: one row per message, e.g.
 * {"暂无数据"}. The rows are placeholders, not items, so they cannot be clicked.
 */
public class NoDateAdapter extends BaseAdapter {
    private String[] data;
    private LayoutInflater inflater;

    public NoDateAdapter(String[] data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty array gives an empty list, and a null array fails here. The messages are shown
        // in array order.
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every row means the list ignores clicks on the placeholder rows and does
     * not select them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nodate_item, parent, false);
        }
        TextView tvNodate = (TextView) convertView.findViewById(R.id.tv_nodate);
        tvNodate.setText(data[position]);
        return convertView;
    }
}
