/*
 * Shows the invitation records for one invite code. onCreate tints the status bar, binds the views
 * and attaches an adapter to the still-empty list, then posts the code from the "yqm" intent
 * extra. On a response whose success is "1", the parsed YqmBeanList's datas replace yqmlist. The
 * inner adapter reads that shared list on every call and renders each row as a date and a count
 * followed by "人". A network error shows a toast instead.
 */
package com.solsalia.precom.activity.yqm;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 邀请记录页面
 */
public class YqmListActivity extends FragmentActivity {

    @BindView(R.id.top_blck)
    RelativeLayout topBlck;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.lv_yq)
    ListView lvYq;
    YqmAdapter yqmAdapter;
    /**
     * The response replaces this list wholesale and may set it to null; the adapter methods check
     * for null before reading it.
     */
    List<YqmBean> yqmlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yqm_list);
        TabColor(MC.titleColor);
        // TabColor can run before binding because it touches only the window, not bound views.
        ButterKnife.bind(this);
        initView();
        // If the extra is absent, the null is concatenated into the query as "invcode=null".
        getDownListByInv(getIntent().getStringExtra("yqm"));

    }

    private void TabColor(int color) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
// 使用颜色资源
            mTintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        tvText.setText("邀请记录");
        yqmAdapter = new YqmAdapter();
        lvYq.setAdapter(yqmAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @OnClick(R.id.top_blck)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
        }
    }



    /**
     * 获取  邀请码 列表
     */

    private void getDownListByInv(final String invCode) {
        String url = MyTools.getRequestURL(getString(R.string.getDownListByInv));
        // The code is appended to the URL as-is, without URL encoding.
        String param = "invcode=" + invCode ;
        Log.e("url","url"+url+"?");
        // Connection and read timeouts are 20 seconds each.
        OkHttpUtils.post().url(url + "?" + param).build().connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        YqmBeanList yqmBeanList = JSON.parseObject(new String(response),YqmBeanList.class);
                        // Any value other than "1" leaves the rows already shown in place.
                        if (yqmBeanList.getSuccess().equals("1")) {
                            // Reassigning the field and then notifying is enough, because the
                            // adapter reads yqmlist afresh instead of keeping its own copy.
                            yqmlist=yqmBeanList.getDatas();
                            yqmAdapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the list stays as it was and only a short toast is shown.
                        ToastTools.showShort(YqmListActivity.this, "网络异常,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }


    class YqmAdapter extends BaseAdapter {
        public YqmAdapter() {
        }

        /**
         * Just another way to call notifyDataSetChanged.
         */
        public void chageData(){
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return yqmlist == null ? 0 : yqmlist.size();
        }

        @Override
        public YqmBean getItem(int arg0) {
            // A null or empty list yields null here; other out-of-range indexes throw from
            // List.get.
            if (yqmlist == null || yqmlist.size() == 0) {
                return null;
            }
            return yqmlist.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            View view = convertView;
            // A new row is inflated and tagged with its holder only when there is no recycled
            // view; otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(YqmListActivity.this).inflate(R.layout.adapter_yqm, null);

                holder.tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
                holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_datetime.setText(""+ yqmlist.get(position).getDate());
            // For example, nums 3 shows "3人".
            holder.tv_num.setText(yqmlist.get(position).getNums()+"人");

            return view;
        }

        class ViewHolder {
            TextView tv_datetime,tv_num;
        }
    }





}
