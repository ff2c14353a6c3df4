/*
 * Adapts a list of training classes to list rows, each showing the class name, its span from start
 * to end, and where it is held. setData swaps in a new list and redraws, and getItem hands back
 * the class object for a tapped row. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.solsalia.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.school.entity.SchoolfbBean;

import java.util.List;

/**
 * Rows of training classes (分班, 培训计划): class name, start and end, and where it is held.
 * getItem gives the class, which the screens pass to SchoolfbDetailActivity as "shb".
 */
public class SchoolfbAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SchoolfbBean> list;

    public SchoolfbAdapter(Context context, List<SchoolfbBean> list) {
        // The adapter keeps the caller's list itself, so later changes to that list show up after
        // the next notifyDataSetChanged.
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given classes in place of the current ones.
     */
    public void setData(List<SchoolfbBean> list) {
        // This replaces the reference rather than copying. Every position from here on reads the
        // new list, and the redraw makes the ListView ask for its rows again.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolfbBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The view is inflated with its parent but not attached, so the row's layout params
            // come from the list.
            convertView = mInflater.inflate(R.layout.school_fb_adapter, parent, false);
            holder = new ViewHolder();
            holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
            holder.tv_class_address = (TextView) convertView.findViewById(R.id.tv_class_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolfbBean bean = list.get(position);
        holder.tv_class_name.setText(bean.getClassName());
        // The span is joined as given, e.g. "2019-03-01 至 2019-03-05"; a null end shows as "null".
        holder.tv_class_time.setText(bean.getStartTime() + " 至 " + bean.getEndTime());
        holder.tv_class_address.setText(bean.getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView tv_class_name;
        TextView tv_class_time;
        TextView tv_class_address;
    }
}
