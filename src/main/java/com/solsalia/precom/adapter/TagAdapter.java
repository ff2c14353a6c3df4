package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the search history / hot word tags. Each view carries its keyword as its tag, which
 * the tag click handlers read back.
 */
public class TagAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every bind inflates a new view and ignores convertView. The text is also set as the
        // view's tag, which the click handlers read.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new, null);
        TextView tagText = (TextView) view.findViewById(R.id.tv_tag);
        String text = mDataList.get(position);
        tagText.setText(text);
        view.setTag(text);
        return view;
    }

    /**
     * Appends to the end of the list. Keywords already present are not checked, so duplicates show
     * twice.
     */
    public void onlyAddAll(List<String> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Puts the newest keyword first.
     */
    public void onlyAdd(String data) {
        // Index 0 puts the keyword in front. An existing equal entry stays in the list too.
        mDataList.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Empties the tags; the caller notifies the view.
     */
    public void clear() {
        // The list is not notified here. The view keeps showing the old tags until the caller
        // notifies it.
        mDataList.clear();
    }
}
