/*
 * Adapts a course's coursewares to list rows for the study archive. Each row shows the courseware
 * name above a time panel with start, end and total fields. The adapter always draws that panel
 * hidden and empty; the screen that owns the list fills it and shows it for a tapped row. Rows are
 * reused through a ViewHolder stored in the view's tag.
 */
package com.solsalia.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.school.entity.SchoolUserWareEntity;

import java.util.List;

/**
 * Rows of a course's coursewares in the study archive (课程明细): the courseware name, with a
 * folded panel (time: kaishi, jiesu, zongji) that SchoolStudyFileDActivity fills and opens when
 * the row is tapped.
 */
public class StudyFileKJDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SchoolUserWareEntity> list;

    public StudyFileKJDetailAdapter(Context context, List<SchoolUserWareEntity> list) {
        // The caller's list is kept as is, not copied.
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolUserWareEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.school_file_kj_adapter, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The panel is looked up once per inflated row, so the screen can reach it through the
            // row's tag without searching the view again.
            holder.time = (RelativeLayout) convertView.findViewById(R.id.time);
            holder.kaishi = (TextView) convertView.findViewById(R.id.kaishi);
            holder.jiesu = (TextView) convertView.findViewById(R.id.jiesu);
            holder.zongji = (TextView) convertView.findViewById(R.id.zongji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name comes from the data; the panel fields are left for the screen to fill in.
        holder.tv_name.setText(list.get(position).getName());
        // Each row starts folded; a recycled row drops what the previous courseware showed.
        holder.kaishi.setText("");
        holder.jiesu.setText("");
        holder.zongji.setText("");
        holder.time.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        RelativeLayout time;
        TextView kaishi;
        TextView jiesu;
        TextView zongji;
    }
}
