package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalia.precom.R;

import java.util.List;

/**
 * Rows of a circle's "more" menu (详情, 加入, 成员, 修改). A picked row closes the popup and is then
 * handed to the list's OnItemClickListener, which acts on the row text. The menu button's label
 * keeps its text.
 */
public class MoreAdapter extends BaseAdapter {
    /**
     * tvTime is kept in the signature but this adapter never writes to it, so the menu button's
     * label does not change.
     */
    private List<String> list;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    public MoreAdapter(Context context, List<String> list, TextView tvTime, PopupWindow popupWindow) {
        this.list = list;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_window_kind_item, parent, false);
        }
        TextView tvItem = (TextView) convertView.findViewById(R.id.popWindowKind_tvItem);
        tvItem.setText(list.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the click is passed on as a normal list item click.
                // parent must be the AdapterView that shows this adapter, or the cast fails.
                popupWindow.dismiss();
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        });
        return convertView;
    }
}
