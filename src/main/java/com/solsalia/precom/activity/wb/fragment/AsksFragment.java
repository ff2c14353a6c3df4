/*
 * Shows a pull-to-refresh list of asks fetched page by page from the endpoint named by
 * R.string.askall, and opens the detail, create, login and search screens from it. When the
 * fragment becomes visible it posts SET_NEWSLIST to the handler, which re-reads the login user and
 * city from preferences and reloads page 1. Pulling down also reloads page 1, and reaching the
 * last row requests page pageN + 1 and appends it. The shared newsList backs both WbListAdapter
 * and the item clicks. The handler path touches views built in onCreateView, so that view must
 * exist before the fragment is shown.
 */
package com.solsalia.precom.activity.wb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.wb.AskCreateActivity;
import com.solsalia.precom.activity.wb.AskDetailActivity;
import com.solsalia.precom.activity.wb.bean.ListDatas;
import com.solsalia.precom.activity.wb.bean.WbListBean;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.SearchBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Also serves as the click listener for the host activity's search field; onClick dispatches on
 * the view id.
 */
public class AsksFragment extends Fragment implements View.OnClickListener{
    /**
     * Message code that handleMessage turns into a full first-page reload; setUserVisibleHint
     * sends it.
     */
    public static final int SET_NEWSLIST = 0;
    /**
     * Host activity captured in onAttach; used as the context for toasts and for the search
     * intent.
     */
    Activity activity;
    private int ISNEWS;
    private boolean isCode;
    ImageView iv_create;
    ImageView detail_loading;
    private int pageNow;
    /**
     * Page number sent as pagenow: reset to 1 by every first-page load and by pull-down, and
     * incremented each time the last row becomes visible, so 1 → 2 → 3 as the user scrolls.
     */
    private int pageN;
    private PullToRefreshListView mListView;
    RelativeLayout city_layout;
    private ListView lv;
    private View topView;
    ImageView tv_city;
    ImageView large_image;
    TextView section_text;
    TextView etSearch;
    TextView item_title;
    TextView publish_time;
    WbListAdapter mAdapter;
    SearchBar mSearchBar;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    private TextView tv;
    private static final String TAG = "NewsFragment";
    List<NewsTop> toplist;
    List<CityEntity> city;
    private SharedPreferences sharedPreferences;
    String text;
    String citycode;
    String cityName;
    private int page;
    int channel_id;
    String code;
    String columns_id;
    /**
     * Rows shown by the adapter, in server order; first-page loads replace its contents and later
     * pages append to it.
     */
    List<ListDatas> newsList = new ArrayList<ListDatas>();
    private Context context;
    private int allowcomm;
    private Userinfo userinfo;
    private Dialog progressDialog = null;
    /**
     * Overwritten with getPageSize from every successful response.
     */
    private int totalPage;
    Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String defuleCity = "长春";
    String defuleCode = "0431";



    /**
     * Reads the "text", "id" and "columns" arguments, defaulting to "", 0 and "" when no arguments
     * were set; channel_id 1 later enables the notify bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args = getArguments();
        text = args != null ? args.getString("text") : "";
        channel_id = args != null ? args.getInt("id", 0) : 0;
        columns_id = args != null ? args.getString("columns") : "";
        context = getActivity();
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Either branch ends in the same SET_NEWSLIST message, so each time the page becomes visible
     * the first page is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (newsList != null && newsList.size() != 0) {
                handler.obtainMessage(0).sendToTarget();
            } else {
                // With an empty list the message is sent from a short-lived worker thread after a
                // 2 ms sleep. The handler was created on the thread that built the fragment, so
                // handleMessage still runs there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 延迟
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(0).sendToTarget();
                    }
                }).start();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so messages posted from
     * worker threads are handled on that thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    detail_loading.setVisibility(View.GONE);
                    // getUser runs first so that citycode holds the stored preference value before
                    // it is passed to initNewsData.
                    getUser();

                    initNewsData(citycode);
                    if (channel_id == 1) {
                        initNotify();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root of news_fragment_wenba are
        // not applied from a container.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment_wenba, null);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        detail_loading = (ImageView) rootView.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) rootView.findViewById(R.id.notify_view);
        notify_view_text = (TextView) rootView.findViewById(R.id.notify_view_text);
        // These three views are looked up in the host activity, not in this fragment's layout, so
        // the host must contain citys, st_search and city_layout. A missing st_search makes the
        // next listener call fail.
        tv_city = (ImageView) getActivity().findViewById(R.id.citys);
        iv_create = (ImageView) rootView.findViewById(R.id.iv_create);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout)getActivity().findViewById(R.id.city_layout);
        etSearch.setOnClickListener(this);
        iv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored login user, Login is started with request code 7; otherwise
                // AskCreateActivity opens directly.
                Userinfo customer = getLoginCustomer(getActivity());
                if (customer == null) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivityForResult(intent, 7);
                }else {
                    Intent intent = new Intent(getActivity(), AskCreateActivity.class);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnItemClickListener(ItemClick);
        // Builds a cancelable loading dialog with a transparent window background and the text
        // "卖力加载中".
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        Refresh();


        return rootView;
    }

    /**
     * Reads the JSON stored under "loginUser" in the app preferences and parses it into a
     * Userinfo. A blank or missing value returns null, which callers treat as "not logged in".
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String str = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(str)) {
            Userinfo customer = JSON.parseObject(str, Userinfo.class);
            return customer;
        } else {
            return null;
        }

    }

    /**
     * Registers the pull-down handler and the end-of-list handler; pull-up is left empty because
     * the list only allows PULL_FROM_START.
     */
    private void Refresh() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageN = 1;
                // Replacing the list object is enough for the adapter, because getCount and
                // getView read the newsList field on every call.
                newsList = new ArrayList<ListDatas>();
                initNewsData("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Page advances before the request, so a first visit to the end asks for page 2.
                pageN = pageN + 1;
                initpage(citycode);
                new FinishRefresh(mListView).execute();
            }
        });
    }

    /**
     * Loads page 1 and replaces newsList with it. On success with data it creates a fresh
     * WbListAdapter; otherwise it shows the placeholder image through noDate.
     */
    private void initNewsData(final String code) {

        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.askall));
        params.put("pagenow", pageN);
        params.put("flag", "new");
        params.put("typeid", "0");

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before parsing.
                String jsonStr = new String(responseBody);
                // A blank body or the literal "[]" counts as no data, the same as a page with zero
                // entries.
                if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
                    WbListBean wbListBean = JSON.parseObject(jsonStr, WbListBean.class);
                    totalPage = wbListBean.getPageSize();
                    // The first page replaces the current contents of newsList.
                    newsList.clear();
                    newsList.addAll(wbListBean.getDatas());
                    wbListBean.getPageNow();
                    int size = newsList.size();
                    // A new adapter is set on every successful first-page load, which also
                    // restores it after onDestroyView nulled mAdapter.
                    if (size > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        mAdapter = new WbListAdapter();
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mListView.setOnItemClickListener(ItemClick);
                    }else {
                        noDate();
                    }
                } else {
                    noDate();
                }
                // Ends the pull-down indicator whether or not rows arrived.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                noDate(); //设置无数据时的提示界面
                com.muzhi.camerasdk.library.utils.T.showShort(activity, "网络错误");
            }

        });
    }


    /**
     * Fetches page pageN with the same filters as initNewsData and appends the rows to newsList.
     * It needs mAdapter to have been set by an earlier successful first-page load.
     */
    private void initpage(final String code) {
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.askall));
        params.put("pagenow", pageN);
        params.put("flag", "new");
        params.put("typeid", "0");

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);
                // On a blank or "[]" body, newsList and the adapter are left unchanged.
                if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
                    WbListBean wbListBean = JSON.parseObject(jsonStr, WbListBean.class);
                    totalPage = wbListBean.getPageSize();
                    newsList.addAll(wbListBean.getDatas());
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    mListView.setOnItemClickListener(ItemClick);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Rows that were already loaded stay visible; the placeholder appears only when
                // nothing has been loaded yet.
                if (newsList.isEmpty()) {
                    noDate();
                }
                mListView.onRefreshComplete();
                com.muzhi.camerasdk.library.utils.T.showShort(activity, "网络错误");
            }
        });

    }

    /**
     * Hides the list and reuses detail_loading as the empty or error placeholder.
     */
    private void noDate() {
        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes userinfo only when a login is stored, so an earlier userinfo is kept after a
     * logout. citycode and cityName fall back to "" when their keys are absent.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(getActivity());
        String customerStr = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(customerStr)) {
            userinfo = JSON.parseObject(customerStr, Userinfo.class);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    private void initData() {
        pageN = 1;
    }

    /**
     * Shows the update bar one second later with ss_pattern_update formatted with 8, then hides it
     * after two more seconds.
     */
    private void initNotify() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the bar if the fragment was detached during the delay, because getString
                // needs an attached fragment.
                if (!isAdded()) return;
                notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), 8));
                notify_view.setVisibility(View.VISIBLE);
                // 两秒后隐藏通知栏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2 * 1000);

            }
        }, 1 * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        // The next successful initNewsData call builds a new adapter.
        mAdapter = null;
        HttpUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    /**
     * Opens AskDetailActivity for the tapped row, passing its id as the string extra "topicid".
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), AskDetailActivity.class);
            // Uses position - 1 as the list index, so a tap reported at position 1 opens newsList
            // entry 0.
            intent.putExtra("topicid", "" + newsList.get(position - 1).getId());
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        // Reloads the user and city from preferences every time the fragment resumes.
        getUser();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    /**
     * Adapter over newsList; getItem and getItemId return placeholders, so clicks rely on the
     * position alone.
     */
    class WbListAdapter extends  BaseAdapter{
        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        public void chageData(){
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder notData;
            // Inflates and caches child views only for new rows; recycled rows reuse the
            // ViewHolder kept in the tag.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_ask_list,null);
                notData = new ViewHolder();
                notData.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
                notData.iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
                notData.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                notData.tv_jianjie= (TextView)convertView.findViewById(R.id.tv_jianjie);
                notData.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                notData.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
                notData.tv_bq1 = (TextView) convertView.findViewById(R.id.tv_bq1);
                notData.tv_bq2 = (TextView) convertView.findViewById(R.id.tv_bq2);
                convertView.setTag(notData);
            }else{
                notData = (ViewHolder)convertView.getTag();
            }
            notData.tv_name.setText(newsList.get(position).getUsername());
            notData.tv_jianjie.setText(newsList.get(position).getTitle());
            notData.tv_date.setText(DateTools.StringToString(newsList.get(position).getPosttime()));
            notData.tv_bq2.setText(newsList.get(position).getTypename());
            // Status "1" shows 进行中 and "2" shows 已结束; any other value shows 提问征集中.
            if(newsList.get(position).getStatus().equals("1")){
                notData.tv_zt.setText("进行中");
            }else if(newsList.get(position).getStatus().equals("2")){
                notData.tv_zt.setText("已结束");
            }else {
                notData.tv_zt.setText("提问征集中");
            }
            Glide.with(getActivity())
                    .load(MyTools.getRequestURL(newsList.get(position).getCoverimage()))
                    .error(R.drawable.img_wenba_fy)
                    .into(notData.img_icon);
            // With a null head image no new avatar is loaded, so a recycled row keeps whatever
            // iv_photo already shows.
            if(newsList.get(position).getHeadimg() != null) {
                // A head image containing "http" anywhere is loaded as given; otherwise it is
                // resolved through MyTools.getRequestURL, like the cover image. Both are drawn
                // through GlideCircleTransform.
                if (newsList.get(position).getHeadimg().indexOf("http")!= -1) {
                    Glide.with(getActivity())
                            .load(newsList.get(position).getHeadimg())
                            .transform(new GlideCircleTransform(getActivity()))
                            .error(R.drawable.wenba_img_photo3)
                            .into(notData.iv_photo);
                } else {
                    Glide.with(getActivity())
                            .load(MyTools.getRequestURL(newsList.get(position).getHeadimg()))
                            .transform(new GlideCircleTransform(getActivity()))
                            .error(R.drawable.wenba_img_photo3)
                            .into(notData.iv_photo);
                }
            }
            SetImg.setImage(notData.img_icon);
            SetImg.setImage(notData.iv_photo);
            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHolder{
        ImageView img_icon;
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_jianjie;
        TextView tv_zt;
        TextView tv_date;
        TextView tv_bq1;
        TextView tv_bq2;
    }

    @Override
    public void onClick(View v) {
        // Only st_search is handled; it opens SearchNewsActivity with a slide-in-from-right
        // transition.
        switch (v.getId()){
            case R.id.st_search:
                startActivity(new Intent(activity, SearchNewsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 12 updates the city fields from the returned extras, whatever the
        // request code was.
        if (resultCode == 12){
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }
}
