/*
 * Shows the logged-in user's exchange records in a list. onCreate wires the back button, the
 * empty-state text and a loading dialog, then calls getExcList. getExcList posts the stored user's
 * id and sn and fills the RecyclerView from the returned JSON array. A network failure, a parse
 * error or an empty list all fall back to showNoData, and tapping that text calls getExcList
 * again, so every retry reuses the same dialog and views.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.ExcItemAdapter;
import com.solsalia.precom.entity.ExcItemEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.StatusBarUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 兑换记录: the logged-in user's exchanges of the points mall (ShopListActivity opens it only
 * when logged in).
 */
public class ExcListActivity extends Activity implements View.OnClickListener {

    /** The user's exchange records ("userid", "sn"), an array of ExcItemEntity.ExcListEntity. */
    private static final String EXC_LIST = "/app/other/excList";

    /**
     * Set to the activity itself in onCreate; used for the layout manager, the adapter and the
     * login lookup.
     */
    private Context context;
    private RecyclerView rv_exc;
    private TextView tvNoData;
    /**
     * Built once in onCreate and shown on every getExcList call; each callback path dismisses it
     * before touching the views.
     */
    private Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exc_list);
        context = this;
        StatusBarUtil.setStatusColor(this, getResources().getColor(MC.titleColor));

        ((RelativeLayout) findViewById(R.id.top_blck)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_text)).setText("兑换记录");
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvNoData.setOnClickListener(this);
        rv_exc = (RecyclerView) findViewById(R.id.rv_exc);
        // The layout manager has to be set before an adapter is attached, or the RecyclerView lays
        // out nothing.
        rv_exc.setLayoutManager(new LinearLayoutManager(context));

        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Cancelable, so back dismisses the dialog while the request keeps running; the callback
        // still updates the views afterwards.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        // Called last because getExcList shows the dialog and its callbacks write to tvNoData and
        // rv_exc, which must exist by then.
        getExcList();
    }

    private void getExcList() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // The result is dereferenced with no null check, so a stored login is a precondition for
        // opening this screen.
        Userinfo userinfo = MC.getLoginCustomer(context);
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        HttpUtil.post(MyTools.getRequestURL(EXC_LIST), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String json = new String(responseBody);
                List<ExcItemEntity.ExcListEntity> list;
                try {
                    // A blank body becomes null and goes to the "暂无兑换记录" branch. Malformed JSON
                    // throws and shows the load-error text instead.
                    list = StringUtils.isNotBlank(json)
                            ? JSON.parseArray(json, ExcItemEntity.ExcListEntity.class) : null;
                } catch (Exception e) {
                    showNoData(getString(R.string.tv_load_err));
                    return;
                }
                // Each successful load attaches a new adapter over the fresh list, so a retry
                // replaces the rows rather than appending to them.
                if (list != null && list.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    rv_exc.setVisibility(View.VISIBLE);
                    rv_exc.setAdapter(new ExcItemAdapter(context, list));
                } else {
                    showNoData("暂无兑换记录");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showNoData(getString(R.string.tv_load_err));
            }
        });
    }

    /**
     * Shows the message and hides the list; because onClick maps tvNoData to getExcList, the same
     * text also acts as the retry button.
     */
    private void showNoData(String text) {
        tvNoData.setText(text);
        tvNoData.setVisibility(View.VISIBLE);
        rv_exc.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.tvNoData:
                getExcList();
                break;
        }
    }
}
