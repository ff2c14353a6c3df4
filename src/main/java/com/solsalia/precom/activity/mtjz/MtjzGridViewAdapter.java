/*
 * Feeds a grid from a list of RhmtjzBean held by reference, one cell per item, with getItemId
 * returning the position. getView reuses a recycled cell when it gets one, fills in the name and
 * loads the logo through Glide with a fallback image. It also sets a click listener that hands the
 * outlet's URL to whichever app handles ACTION_VIEW.
 */
package com.solsalia.precom.activity.mtjz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.bean.RhmtjzBean;
import com.solsalia.precom.util.MyTools;

import java.util.List;

/**
 * 媒体矩阵 grid: logo and name of each outlet of one city. A tap opens the outlet: an app's
 * download_url, or the access_url of a website or paper.
 */
public class MtjzGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied, so changes the owner makes to this list show up after it calls
     * notifyDataSetChanged.
     */
    private List<RhmtjzBean> list;

    public MtjzGridViewAdapter(Context context, List<RhmtjzBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mtjz_gridview_adapter, parent, false);
        }
        final RhmtjzBean bean = list.get(position);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(bean.getAfiliated_name());
        String logo = bean.getAffiliated_logo();
        Glide.with(context)
                .load(logo != null && logo.indexOf("http") == -1 ? MyTools.getRequestURL(logo) : logo)
                .error(R.drawable.dmpt_photo)
                .into(iv_pic);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens download_url; every other type opens access_url.
                String url = bean.getAffiliated_type() == 1 ? bean.getDownload_url() : bean.getAccess_url();
                // The link goes to any app registered for ACTION_VIEW on it, so no screen of this
                // app is involved.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return convertView;
    }
}
