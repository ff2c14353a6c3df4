/*
 * Fills this tab with the title and introduction of one live. newInstance stores the id in the
 * arguments; onCreateView inflates the layout, binds the views and posts the id to the LiveById
 * URL. The reply is parsed as a LiveEntity, and the introduction text and the no-data panel are
 * switched so that exactly one of them is visible. The panel also shows when the request fails or
 * the reply is empty. Replies that arrive after the view is gone are ignored.
 */
package com.solsalia.precom.activity.xt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 图文直播 - 简介 tab: the title and introduction of one picture-text live, loaded by its id
 * (argument "liveid"); the no-data panel shows when the live has no introduction.
 */
public class Fragment_picjianj extends Fragment {
    private static final String LIVE_ID = "liveid";

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    /**
     * These two are found with findViewById rather than bound, so unbind does not clear them; they
     * keep pointing at the old views until the next onCreateView.
     */
    private TextView tvTitle;
    private TextView tvJianjie;
    Unbinder unbinder;

    /**
     * Keeping the id in the arguments means it is still there when the system recreates the
     * fragment from its saved state.
     */
    public static Fragment_picjianj newInstance(int liveid) {
        Fragment_picjianj fragment = new Fragment_picjianj();
        Bundle b = new Bundle();
        b.putInt(LIVE_ID, liveid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picjianj, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvJianjie = (TextView) view.findViewById(R.id.tv_jianjie);
        // Binding happens before the request, so llNodata is already assigned when the response
        // handler reaches showIntro.
        unbinder = ButterKnife.bind(this, view);
        getById(getArguments().getInt(LIVE_ID));
        return view;
    }

    private void getById(int liveid) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("liveid", liveid);
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.LiveById)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply can come after onDestroyView, when unbind has nulled llNodata and
                // showIntro would throw, so the result is dropped.
                if (getView() == null) {
                    return;
                }
                // new String decodes the body with the platform's default charset.
                String content = new String(responseBody);
                // An empty body or "[]" means there is no live with this id.
                LiveEntity live = null;
                if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
                    live = JSON.parseObject(content, LiveEntity.class);
                }
                if (live == null) {
                    showIntro(false);
                    return;
                }
                tvTitle.setText(live.getTitle());
                tvJianjie.setText(live.getDesc());
                // The title is set even when the introduction is blank. For example, a desc of "
                // " shows the title together with the no-data panel.
                showIntro(StringUtils.isNotBlank(live.getDesc()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getView() != null) {
                    showIntro(false);
                }
            }
        });
    }

    /**
     * true shows the introduction and hides the panel; false does the reverse, so the two are
     * never visible together.
     */
    private void showIntro(boolean has) {
        tvJianjie.setVisibility(has ? View.VISIBLE : View.GONE);
        llNodata.setVisibility(has ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
