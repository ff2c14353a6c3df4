/*
 * Adapts the user's own courses to list rows, each showing name, teacher, credit, course type and
 * pass state. getItem hands back the course for a tapped row. Rows are reused through a ViewHolder
 * stored in each view's tag, and every field is set again on each bind, so a reused row keeps
 * nothing of its previous course.
 */
package com.solsalia.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.school.entity.SchoolUserCourseEntity;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Rows of the user's own courses (在学课程, 学习档案): name, teacher, credit, type and whether the
 * course is passed. getItem gives the course, which the screens pass on as "detail".
 */
public class StudyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SchoolUserCourseEntity> list;

    public StudyAdapter(Context context, List<SchoolUserCourseEntity> list) {
        // The caller's list is kept as is; the adapter does not copy it.
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * peopleid names the user whose courses these are; the rows show nothing more of the user.
     */
    public StudyAdapter(Context context, List<SchoolUserCourseEntity> list, String peopleid) {
        // The user id is accepted and dropped, so both constructors build the same adapter.
        this(context, list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolUserCourseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not course ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the list's layout
            // params.
            convertView = mInflater.inflate(R.layout.school_study_adapter, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolUserCourseEntity entity = list.get(position);
        holder.tv_name.setText(entity.getName());
        // A null or whitespace-only teacher shows as 讲师: 未知, so the row never reads "讲师: null".
        holder.tv_teacher.setText("讲师: " + (StringUtils.isBlank(entity.getTeacher()) ? "未知" : entity.getTeacher()));
        // The credit is text from the server with 分 appended, e.g. "2" becomes "2分"; a null value
        // shows as "null分".
        holder.tv_score.setText(entity.getScore() + "分");
        holder.tv_type.setText(entity.getLx());
        // The pass flag is shown exactly as the server sent it, with no mapping to a label.
        holder.tv_pass.setText(entity.getPassFlag());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_teacher;
        TextView tv_score;
        TextView tv_type;
        TextView tv_pass;
    }
}
