/*
 * Shows the logged-in user's won prizes in a pull-to-refresh list loaded page by page from the
 * server, and lets the user submit a name, ID card number and phone number for a prize to receive
 * a redemption code. onCreateView reads the stored login user, requests page 1 and installs the
 * refresh listeners. Pulling down reloads page 1 and replaces the list; pulling up advances pageN
 * and appends the next page. The adapter reads wodejiangpingDatasBeanList directly, so every
 * response callback replaces or edits that list and then calls chageData. Confirming a row's claim
 * dialog posts the form values and writes the returned code into that row, which switches the row
 * from the input form to the code display.
 */
package com.solsalia.precom.activity.choujiang.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.choujiang.bean.TxxxBean;
import com.solsalia.precom.activity.choujiang.bean.WodejiangpinBean;
import com.solsalia.precom.activity.choujiang.bean.WodejiangpingDatasBean;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.RoundImageView;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Fragment_wodejiangpin extends Fragment {
    /**
     * Set to BOTH mode in onCreateView so that both the pull-down and the pull-up callbacks in
     * Refresh fire.
     */
    private PullToRefreshListView mListView;
    /**
     * Key under which newInstance stores its text argument; no code in this class reads it back.
     */
    private final static String TEXT_CHAT = "CHAT";
    Userinfo userinfo;
    WdjpListAdapter wdjpListAdapter;
    /**
     * Reassigned before each request and again with each parsed list response.
     */
    WodejiangpinBean wodejiangpinBean = new WodejiangpinBean();
    /**
     * Backing list of the adapter: choujiang swaps in a new list, choujiangmore appends to it, and
     * choujiang_txxx edits one element by index.
     */
    List<WodejiangpingDatasBean> wodejiangpingDatasBeanList = new ArrayList<>();
    /**
     * Page last requested: it starts at 1 and is reset to 1 by choujiang and choujiang_txxx, while
     * choujiangmore raises it before sending. For example, a first load followed by two pull-ups
     * leaves it at 3.
     */
    int pageN = 1;
    /**
     * Holds the last parsed response of an info submission.
     */
    TxxxBean txxxBean = new TxxxBean();
    /**
     * A new dialog is built on each claim click; it is kept in a field so the button listeners can
     * dismiss it.
     */
    private Dialog mShareDialog;

    public Fragment_wodejiangpin() {
    }

    /**
     * Factory that stores text in the fragment's arguments under TEXT_CHAT.
     */
    public static Fragment_wodejiangpin newInstance(String text) {
        Fragment_wodejiangpin f = new Fragment_wodejiangpin();
        Bundle b = new Bundle();
        b.putString(TEXT_CHAT, text);
        f.setArguments(b);
        return f;
    }

    AdapterView.OnItemClickListener ItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsTop mydata= (NewsTop) parent.getAdapter().getItem(position);
            TextView imag_biaoti=(TextView)view.findViewById(R.id.item_title);
            mydata.setIsclick(true);
        }
    };

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.choujiang_wodejiangpin, container,false);

        mListView=(PullToRefreshListView)view.findViewById(R.id.mListView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        wdjpListAdapter=new WdjpListAdapter();
        mListView.setAdapter(wdjpListAdapter);
        // Null when no login JSON is stored; no request is then sent and the list stays empty.
        userinfo = getLoginCustomer(getActivity());
        if(userinfo != null){
            choujiang(""+userinfo.getId());
        }

        // The first request is asynchronous, so installing the listeners after it still happens
        // before any response arrives.
        Refresh();

        return view;
    }
    private void Refresh(){
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //刷新列表的处理事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                if(userinfo != null){
                    choujiang(""+userinfo.getId());
                }
                // Runs as soon as the request has been started, without waiting for its response,
                // and also when no user is logged in.
                new FinishRefresh(mListView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                if(userinfo != null){
                    // pageN is raised inside choujiangmore even if this request fails or returns
                    // nothing. For example, with pages 1 and 2 loaded and page 3 failing, the next
                    // pull-up asks for page 4.
                    choujiangmore(""+userinfo.getId());
                }
                new FinishRefresh(mListView).execute();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the JSON stored under "loginUser" through SPUtils and parses it with fastjson. A
     * missing or blank value yields null instead of a parse.
     */
    public static Userinfo getLoginCustomer(Context context) {
        Userinfo userinfo = null;
        String jsonStr = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(jsonStr)) {
            userinfo = JSON.parseObject(jsonStr, Userinfo.class);
        }
        return userinfo;
    }

    class WdjpListAdapter extends BaseAdapter{
        public void chageData(){
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // The count is read through the field on every call. A list swapped in by choujiang is
            // therefore shown once chageData is called.
            return wodejiangpingDatasBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are drawn by position straight from the list, and getItem and getItemId return
            // no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row layout only when no recycled view is given, and caches its child
            // views in the tag so later binds skip findViewById.
            if (convertView == null){
                convertView = Fragment_wodejiangpin.this.getLayoutInflater().inflate(R.layout.choujiang_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_photo = (RoundImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.tv_biaoti = (TextView) convertView.findViewById(R.id.tv_biaoti);
                viewHolder.tv_leixing = (TextView) convertView.findViewById(R.id.tv_leixing);
                viewHolder.tv_shuoming = (TextView) convertView.findViewById(R.id.tv_shuoming);
                viewHolder.tv_duihuanma = (TextView) convertView.findViewById(R.id.tv_duihuanma);
                viewHolder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
                viewHolder.ll_lingquduihuanma = (LinearLayout) convertView.findViewById(R.id.ll_lingquduihuanma);
                viewHolder.ll_duihuanma = (LinearLayout) convertView.findViewById(R.id.ll_duihuanma);
                viewHolder.et_xingming = (EditText) convertView.findViewById(R.id.et_xingming);
                viewHolder.et_shenfenzheng = (EditText) convertView.findViewById(R.id.et_shenfenzheng);
                viewHolder.et_shoujihao = (EditText) convertView.findViewById(R.id.et_shoujihao);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String img = wodejiangpingDatasBeanList.get(position).getPrize_img();
            // A blank image value loads nothing, so a recycled row keeps whatever image it showed
            // before.
            if(StringUtils.isNotBlank(img)){
                // Any URL containing "http" anywhere is loaded as is. Everything else is treated
                // as a path and prefixed with the server root.
                if(img.indexOf("http") != -1){

                    Glide
                            .with(Fragment_wodejiangpin.this.getActivity())
                            .load(img)
                            .into(viewHolder.iv_photo);
                }else{

                    Glide
                            .with(Fragment_wodejiangpin.this.getActivity())
                            .load(MyTools.getRequestURL(img))
                            .into(viewHolder.iv_photo);
                }
            }
            viewHolder.tv_biaoti.setText(""+wodejiangpingDatasBeanList.get(position).getPrize_name());
            // A prize type of 0 is shown as physical (实物), and any other value as virtual (虚拟).
            if(wodejiangpingDatasBeanList.get(position).getPrize_type() == 0){
                viewHolder.tv_leixing.setText("奖品类型："+"实物");
            }else{
                viewHolder.tv_leixing.setText("奖品类型："+"虚拟");
            }
            viewHolder.tv_shuoming.setText("说明："+wodejiangpingDatasBeanList.get(position).getDescription());
            String duihuanma = wodejiangpingDatasBeanList.get(position).getPrize_code();

            // A null or empty code shows the claim form, and any other code shows the code block.
            // Both branches set both visibilities because rows are recycled between prizes.
            if(duihuanma == null || duihuanma.equals("")){
                viewHolder.ll_lingquduihuanma.setVisibility(View.VISIBLE);
                viewHolder.ll_duihuanma.setVisibility(View.GONE);
            }else{
                viewHolder.ll_lingquduihuanma.setVisibility(View.GONE);
                viewHolder.ll_duihuanma.setVisibility(View.VISIBLE);
                viewHolder.tv_duihuanma.setText(""+wodejiangpingDatasBeanList.get(position).getPrize_code());
            }
            // Effectively-final copy so the anonymous listener can capture the holder. The
            // listener is set again on every bind, so a recycled row always acts on its current
            // position.
            ViewHolder finalViewHolder = viewHolder;
            viewHolder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three inputs are read when the claim control is tapped and passed on
                    // unchecked, together with the prize record id and the row position.
                    initDialog_gengxin(wodejiangpingDatasBeanList.get(position).getId(), finalViewHolder.et_xingming.getText().toString(),finalViewHolder.et_shenfenzheng.getText().toString(),finalViewHolder.et_shoujihao.getText().toString(),position);
                }
            });
            return convertView;
        }
    }
    class ViewHolder{
        RoundImageView iv_photo;
        EditText et_xingming;
        EditText et_shenfenzheng;
        EditText et_shoujihao;
        TextView tv_biaoti;
        TextView tv_leixing;
        TextView tv_shuoming;
        TextView tv_duihuanma;
        TextView tv_lingqu;
        LinearLayout ll_lingquduihuanma;
        LinearLayout ll_duihuanma;
    }

    /**
     * Builds a centered confirmation dialog that shows the entered values. Confirming posts them
     * through choujiang_txxx and then dismisses the dialog, while cancelling only dismisses it.
     */
    private void initDialog_gengxin(int id, String xingming, String shenfenzheng, String shoujihao, int position) {

        mShareDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(false);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);

        // The view is inflated with a null parent, and setLayout below gives the window its
        // wrap-content size instead.
        View v = View.inflate(getActivity(), R.layout.popupwindow_tijiaotishi, null);


        TextView tv_xm=(TextView) v.findViewById(R.id.tv_xm);
        TextView tv_sfz=(TextView) v.findViewById(R.id.tv_sfz);
        TextView tv_sjh=(TextView) v.findViewById(R.id.tv_sjh);
        RelativeLayout rl_queding = (RelativeLayout) v.findViewById(R.id.rl_queding);
        RelativeLayout rl_quxiao = (RelativeLayout) v.findViewById(R.id.rl_quxiao);
        tv_xm.setText("姓名："+xingming);
        tv_sfz.setText("身份证："+shenfenzheng);
        tv_sjh.setText("手机号："+shoujihao);



        rl_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dismiss call, and its response arrives later on
                // the callback.
                choujiang_txxx(""+id, xingming,shenfenzheng,shoujihao, position);
                mShareDialog.dismiss();
            }
        });
        rl_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });

        //输入法弹出时不调整窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The content view is set before the window size, and show follows both.
        window.setContentView(v);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mShareDialog.show();
    }

    /**
     * Loads page 1 and replaces the whole list with the result, so a pull-down discards any
     * appended pages.
     */
    private void choujiang(String userId) {

        pageN = 1;
        wodejiangpinBean = new WodejiangpinBean();
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.myWinsList));
        params.put("userId",userId);
        params.put("pagenow",pageN);
        // getDeviceId returns an empty string rather than null, so this parameter always has a
        // value.
        params.put("deviceId", getDeviceId());
        HttpUtil.post(url, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                // Bodies that are blank, exactly "[]", or 6 characters or shorter are ignored, and
                // the current list stays as it is. For example, "{}" (length 2) changes nothing.
                if(StringUtils.isNotBlank(result) && !result.equals("[]") && result.length()>6){
                    wodejiangpinBean = JSON.parseObject(result,WodejiangpinBean.class);
                    // The list reference itself is replaced, so any earlier list object is no
                    // longer shown.
                    wodejiangpingDatasBeanList = wodejiangpinBean.getDatas();
                    wdjpListAdapter.chageData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Requests the page after pageN and appends its entries to the current list.
     */
    private void choujiangmore(String userId) {

        pageN = pageN+1;
        wodejiangpinBean = new WodejiangpinBean();
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.myWinsList));
        params.put("userId",userId);
        params.put("deviceId", getDeviceId());
        params.put("pagenow",pageN);
        HttpUtil.post(url, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The same body filter as in choujiang applies, so a short or empty page adds
                // nothing but pageN stays advanced.
                String result = new String(responseBody);
                if(StringUtils.isNotBlank(result) && !result.equals("[]") && result.length()>6){
                    // The fetched page is appended to the current list and the adapter is
                    // notified.
                    wodejiangpinBean = JSON.parseObject(result,WodejiangpinBean.class);
                    wodejiangpingDatasBeanList.addAll(wodejiangpinBean.getDatas());
                    wdjpListAdapter.chageData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * dhm carries the prize record id. The request sends only that id and the three form values,
     * with no user or device id.
     */
    private void choujiang_txxx(String dhm, String xm, String sfz, String sjh, int position) {

        pageN = 1;
        wodejiangpinBean = new WodejiangpinBean();
        RequestParams params = HttpUtil.getRequestParams();
        // Posts to the addWinsInfo endpoint, while both list loads use myWinsList.
        String url = MyTools.getRequestURL(getString(R.string.addWinsInfo));
        params.put("id",dhm);
        params.put("idCard",sfz);
        params.put("userName",xm);
        params.put("userPhone",sjh);
        HttpUtil.post(url, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                // The same length and "[]" filter as the list requests decides whether the
                // response is parsed.
                if(StringUtils.isNotBlank(result) && !result.equals("[]") && result.length()>6){
                    txxxBean = JSON.parseObject(result,TxxxBean.class);
                    if(txxxBean != null){
                        // The response code is stored as text on the row at the dialog's position.
                        // The following bind sees a non-empty code, so the row hides the form and
                        // shows the code.
                        wodejiangpingDatasBeanList.get(position).setPrize_code(""+txxxBean.getCode());
                        wdjpListAdapter.chageData();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    // 获取手机的唯一识别码
    public String getDeviceId() {
        // Reads the Android ID through PhoneTools and turns a null result into an empty string for
        // the request parameters.
        String device = "";
        device = PhoneTools.getAndroidId(getActivity());
        if (device == null) {
            device = "";
        }

        return device;
    }

}
