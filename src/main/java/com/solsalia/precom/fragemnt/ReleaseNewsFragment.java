/*
 * Builds the release channel's three entries and sends a tap on any of them to the matching list
 * screen. onCreateView inflates the layout, labels each entry and makes this fragment their click
 * listener. onClick turns the tapped view id into a channel number and starts ReleaseItemActivity
 * with it.
 */
package com.solsalia.precom.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.ReleaseItemActivity;

/**
 * 发布 channel (id 6): the three kinds of government releases, 本省发布, 厅局发布 and 地市发布;
 * each opens its list (ReleaseItemActivity with "channelid" 0, 1 or 2).
 */
public class ReleaseNewsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false is required here: the fragment manager adds the returned view to container itself,
        // and inflating with true would return container instead of the new view.
        View view = inflater.inflate(R.layout.fragment_release_news, container, false);
        TextView province = (TextView) view.findViewById(R.id.tv_release_province);
        province.setText("本省发布");
        province.setOnClickListener(this);
        TextView bureau = (TextView) view.findViewById(R.id.tv_release_bureau);
        bureau.setText("厅局发布");
        bureau.setOnClickListener(this);
        TextView city = (TextView) view.findViewById(R.id.tv_release_city);
        city.setText("地市发布");
        city.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int channelid;
        switch (v.getId()) {
            case R.id.tv_release_province://本省发布
                channelid = 0;
                break;
            case R.id.tv_release_bureau://厅局发布
                channelid = 1;
                break;
            case R.id.tv_release_city://地市发布
                channelid = 2;
                break;
            // Any other view id ends here, so no screen is ever opened without a channel number.
            default:
                return;
        }
        Intent intent = new Intent(getActivity(), ReleaseItemActivity.class);
        intent.putExtra("channelid", channelid);
        startActivity(intent);
        // Called right after startActivity so the list slides in from the right while this screen
        // slides out to the left.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
