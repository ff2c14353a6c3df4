/*
 * Shows a list of entries fetched from a school endpoint and opens a detail screen for the tapped
 * entry. onCreate binds views through ButterKnife, attaches the inner adapter to schoolList,
 * builds a loading dialog, reads the stored login, then starts the asynchronous GET in StudyFile.
 * The reply replaces jyfcBeanList, the one list shared by the adapter's count and rows and by the
 * item-click handler, and chageData then redraws the ListView. Until a successful reply arrives
 * the list is empty, so there are no rows to show or tap.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.entity.JyfcBean;
import com.solsalia.school.entity.JyfcListBean;
import com.solsalia.school.entity.SchoolUserEntityOne;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolJyfcActivity extends BaseActivity {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SchoolUserEntityOne.AppUser user;
    private Dialog progressDialog = null;
    /**
     * Filled from the stored login by getUser_2; stays null when no login is stored.
     */
    private String Peopleid;
    private SchoolUserEntityOne userInfo;
    private TextView noDate;
    private NoDateAdapter noAapter;
    private String nodate[] = {"暂无课件信息..."};
    /**
     * Starts empty so getCount returns 0 before the first reply; StudyFile swaps in the server's
     * list rather than adding to this instance.
     */
    private List<JyfcBean> jyfcBeanList = new ArrayList<>();


    // bound by SchoolJyfcActivity_ViewBinding
    ListView schoolList;
    ImageView ivBlack;
    JyfcListAdapter jyfcListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for dark status-bar icons and lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);   //状态栏字体为黑色

        setContentView(R.layout.activity_school_jyfc_list);

        // Must run after setContentView and before schoolList is used, because the binding is what
        // assigns schoolList and ivBlack.
        ButterKnife.bind(this);

        jyfcListAdapter = new JyfcListAdapter();
        schoolList.setAdapter(jyfcListAdapter);


        // context has to be set before initTitleBar, which builds the dialog with it, and before
        // the async callbacks use it.
        context = SchoolJyfcActivity.this;
        initTitleBar();

        getUser_2();
        StudyFile();
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SchoolJyfcActivity.this, SchoolJycfJumpTo.class);
                // Position i indexes jyfcBeanList directly, in the same order getView draws the
                // rows, and the entry's fengcai URL goes to the next screen under the key Url.
                intent.putExtra("Url", jyfcBeanList.get(i).getFengcaiUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a cancelable loading dialog with a transparent background and a loading message, and
     * looks up the no-data TextView; the dialog is only prepared here, not shown.
     */
    private void initTitleBar() {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        noDate = (TextView) findViewById(R.id.school_tvNoData);
    }


    private void StudyFile() {
        // The endpoint comes from the ClassFengcai string resource through MyTools, and the
        // request carries only HttpUtil's shared parameters.
        String getKeJianUrl = MyTools.getSchoolRequestURL(getString(R.string.ClassFengcai));
        RequestParams params = HttpUtil.getRequestParams();
        HttpUtil.get(getKeJianUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String responseJson = new String(responseBody);
                JyfcListBean classListBean = JSON.parseObject(responseJson, JyfcListBean.class);
                String msg = classListBean.getMsg();
                // msg 1 is success and 0 gives an error message; any other value leaves the list
                // as it was.
                if (msg.equals("1")) {
                    jyfcBeanList = new ArrayList<>();
                    // Replacing the reference is enough because the adapter reads jyfcBeanList on
                    // every call; chageData then makes the ListView ask again for getCount and
                    // getView.
                    jyfcBeanList = classListBean.getList();
                    jyfcListAdapter.chageData();
                } else if (msg.equals("0")) {
                    T.showShort(context, "获取类型异常");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {
                // The throwable's text is appended to the message shown.
                T.showShort(context, "转码异常" + e);
            }
        });
    }

    /**
     * Restores the logged-in user from the JSON that SchoolLoginActivity stores under
     * schoolLoginUser; with a blank or missing value, user, userInfo and Peopleid all stay null.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String UserInfo = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(UserInfo)) {
            userInfo = JSON.parseObject(UserInfo, SchoolUserEntityOne.class);
            user = userInfo.getList();
            Peopleid = user.getUserId();

        }
    }

    /**
     * Called by the binding's debounced click listener on ivBlack; closes this screen.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Reads the outer jyfcBeanList on every call instead of keeping its own copy, so the swap done
     * in StudyFile shows up after notifyDataSetChanged.
     */
    class JyfcListAdapter extends BaseAdapter {


        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jyfcBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            ViewHolder holder;
            // Recycles row views: a row is inflated only when the ListView has none to reuse, and
            // its three TextViews are cached in a ViewHolder tag so later binds skip findViewById.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.school_jyfc_adapter, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                holder.tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Title, organisation name and creation time of entry i fill the three text fields.
            holder.tv_title.setText(jyfcBeanList.get(i).getTitle());
            holder.tv_title2.setText(jyfcBeanList.get(i).getOrgName());
            holder.tv_title3.setText(jyfcBeanList.get(i).getCreateTime());

            return view;
        }
    }

    /**
     * Holds the three text views of one row and is stored as that row's tag.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_title2;
        TextView tv_title3;
    }
}
