package com.solsalia.school.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.util.onCheckedChanged;
import com.solsalia.school.entity.SchoolAllCourseEntity;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Rows of the course catalogue (选择课程): name, teacher, credit and type, with a check box to
 * mark the course. Each tick or untick is reported to the onCheckedChanged listener with the row's
 * position; the marks are kept per position, so recycled rows show their own state.
 */
public class SchoolStudyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SchoolAllCourseEntity> list;
    /**
     * Marks are keyed by row position, not by course. If the list changes, the marks stay with the
     * positions.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();
    private onCheckedChanged onCheck;

    /**
     * peopleid names the user the catalogue is shown to; the rows show nothing more of the user.
     */
    public SchoolStudyAdapter(Context context, List<SchoolAllCourseEntity> list, String peopleid) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /** Whether the row at position is ticked. */
    public boolean isChecked(int position) {
        // Positions never touched read as false.
        return checked.get(position);
    }

    public void setOnCheckedChanged(onCheckedChanged onCheck) {
        this.onCheck = onCheck;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolAllCourseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.school_select_adapter, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            // A focusable check box would take the row's clicks away from the list.
            holder.cb_select.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolAllCourseEntity entity = list.get(position);
        holder.tv_name.setText(entity.getName());
        // A blank teacher shows as "未知".
        holder.tv_teacher.setText("讲师: " + (StringUtils.isBlank(entity.getTeacher()) ? "未知" : entity.getTeacher()));
        // Credit with "分", e.g. 2 shows "2分".
        holder.tv_score.setText(entity.getScore() + "分");
        holder.tv_type.setText(entity.getLx());
        // Cleared before the state is set, so binding a recycled row reports nothing.
        holder.cb_select.setOnCheckedChangeListener(null);
        // The state comes from checked, so a recycled view shows this position's mark and not the
        // last row's.
        holder.cb_select.setChecked(checked.get(position));
        // A new listener each bind captures this row's position.
        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the listener runs, so a listener calling isChecked already sees
                // the new value.
                checked.put(position, isChecked);
                if (onCheck != null) {
                    onCheck.getChoiceData(position, isChecked);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_teacher;
        TextView tv_score;
        TextView tv_type;
        CheckBox cb_select;
    }
}
