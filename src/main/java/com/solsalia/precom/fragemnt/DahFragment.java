/*
 * Builds one channel page of the home screen: a pull-to-refresh list whose header holds an
 * auto-playing banner, four marquee lines, a kx ticker and a media row, and whose rows mix server
 * news with ads, listqt items and placeholder rows. onCreateView sets up the views and starts
 * several asynchronous requests in parallel. Some responses only fill fields on this fragment
 * (toplist, mAutoPlayInfoList) or static fields on Welcome (listqt, dmptlist, newstf), and the
 * list and banner callbacks merge whatever those fields hold when their own response arrives.
 * Pulling down reloads page one; reaching the last row appends the next page through initpage, and
 * pageN and topnum carry state between these steps. Taps route by a row's adtype or newstype, some
 * types fetching the full record by id first, and many of them send the com.jrcl.listupdate
 * broadcast that this fragment's receiver answers by redrawing its rows.
 */
package com.solsalia.precom.fragemnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.adapter.AutoPlayingViewPager_shouye1;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.HexinYaowenBean;
import com.solsalia.precom.bean.KxBean;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShengneiYaowenBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.MarqueeTextView1;
import com.solsalia.precom.tools.MarqueeTextView2;
import com.solsalia.precom.tools.MarqueeTextView3;
import com.solsalia.precom.tools.MarqueeTextView4;
import com.solsalia.precom.tools.VerticalTextview;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 新闻列表Fragment，是首页面的一个分页面
 */
public class DahFragment extends Fragment  implements View.OnClickListener{

    private static final String TAG = "NewsFragment";
    /**
     * Items the banner was built from, in page order. initFocusNews fills it, inserting the area 0
     * ads from toplist, and onPageItemClickListener reads it by the tapped position.
     */
    private List<NewsTop> mAutoPlayInfoList;
    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy; while registered
     * it redraws the list whenever the update broadcast is sent.
     */
    private UpdateBroadcastReceiver updateReceiver;
    /**
     * Message code for handler, which reloads the login and then page one, the banner, the ads and
     * the kx ticker.
     */
    public static final int SET_NEWSLIST = 0;
    /**
     * Channel from the argument "id", 0 when there are no arguments. initNewsData, initpage and
     * initnewdatepage send no request unless it is above zero.
     */
    int channel_id;
    private String columns_id;
    /**
     * Rows the list shows. Page-one loads replace it with a new list object and build a new
     * adapter; initpage and initnewdatepage grow it in place and only notify the adapter.
     */
    List<NewsTop> newsList=new ArrayList<NewsTop>();

    /**
     * Rows of the most recent later page, after its top rows are removed and its ads inserted,
     * just before they are appended to newsList.
     */
    List<NewsTop> listpage=new ArrayList<NewsTop>();
    /**
     * Result of initFocusNewsxqt, which appends it to newsList.
     */
    List<NewsTop> listqt=new ArrayList<NewsTop>();
    private PullToRefreshListView mListView;
    /**
     * Set to null in onDestroyView, so the update receiver and onResume skip redrawing while no
     * view exists.
     */
    NewsTopAdapter mAdapter;
    /**
     * Host from onAttach, which runs before onCreate, so the adapter built in onCreate already
     * receives it.
     */
    Activity activity;
    private Context context;
    /**
     * 1 when the last tap was on an ad, 0 for a news row; handed to the photo screen as the IsNews
     * extra.
     */
    private int ISNEWS;
    /**
     * Assigned only in getUser. The pull-down listener reads it, which relies on onResume having
     * called getUser before the user can pull.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Login loaded by getUser, null when logged out. It picks between initNews and initNewsData in
     * onCreateView and fills the userid parameter of the list requests.
     */
    private Userinfo userinfo;
    private Dialog progressDialog = null;
    private AutoPlayingViewPager_shouye1 topLayout;
    private View topView;
    /**
     * Ads from initTopDate. An ad is placed only on the page equal to its showpage: area 0 puts it
     * into the banner, any other area into the list at its location.
     */
    List<NewsTop> toplist=new ArrayList<NewsTop>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Page counter: 1 after a page-one load, raised by one before each later-page request, and
     * compared with each ad's showpage.
     */
    private int pageN;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    RelativeLayout city_layout;
    List<CityEntity> city;
    String citycode;
    String defuleCode ="0431";
    String cityName;
    String defuleCity="长春";
    private NoDateAdapter noAapter;
    private String[] nodate = {"暂时还没有新闻！"};
    private String fm;
    private String path;
    String pathType;
    String mid = "";
    String title = "";
    String jianjie = "";
    String code;
    private boolean isCode;
     NewsTop detailNews;
    private ListView lv;
    private String isUp=" ";
    /**
     * Holds getPageSize() from the latest list response.
     */
    private int totalPage;
    private int pageNow;
    ImageView etSubscribe;
    private LinearLayout ll_hxyw1;
    private LinearLayout ll_hxyw2;
    private LinearLayout ll_snyw1;
    private LinearLayout ll_snyw2;
    private ImageView iv_hxyw1;
    private ImageView iv_hxyw2;
    private ImageView iv_kx;
    ImageView tv_city;
    TextView etSearch;
    private LinearLayout ll_kx;
    private VerticalTextview tv_kx;
    private TextView tv;
    MarqueeTextView1 tv_scroll1;
    MarqueeTextView2 tv_scroll2;
    MarqueeTextView4 tv_scroll4;
    MarqueeTextView3 tv_scroll3;
    SearchBar mSearchBar;
    ImageView detail_loading ;
    private long mExitTime;
    TextView publish_time;
    ImageView large_image;
    TextView section_text,item_title;
    private int allowcomm;
    /**
     * Argument "text", empty when there are no arguments; it becomes MaiDianUtil.clicktext and the
     * prefix of the tracked click path.
     */
    String text;
    /**
     * Handles banner taps. Items marked isnews "no" are ads and route by adtype; all others route
     * by newstype, the way ItemClick does for list rows but with fewer branches.
     */
    private AutoPlayingViewPager_shouye1.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_shouye1.OnPageItemClickListener() {

        @Override
        public void onPageItemClick(int position) {
            // position indexes mAutoPlayInfoList, the list the banner was built from, ads
            // included.
            NewsTop info = mAutoPlayInfoList.get(position);
            if(StringUtils.isNotBlank(info.getIsnews()) && info.getIsnews().equals("no")){ // 如果是广告
                ISNEWS=1;

                MC.umengEvent(getActivity(),
                        "news_clicked", "新闻列表点击",
                        info.getId() + "", info.getTitle(), "",
                        info.getKeyword(),  "", "",
                        "", "");


                MaiDianUtil.clicktext=text;
                // The tracking call sits inside an empty catch, so an exception there does not
                // stop the screen below from opening.
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + info.getKeyword(),
                            "/", info.getId()+"");




                } catch (Exception e) {

                }
                if(info.getAdtype()==1){ // 如果是广告-直播类型
                    // getUser runs first so the live screen receives the login as it is stored
                    // now, not as it was when the fragment loaded it.
                    getUser();
                    Intent intent = new Intent(getActivity(),LiveNewsActivity.class);
                    intent.putExtra("liveid", info.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(info.getAdtype()==0){ // 如果是广告-WEB类型
                    Intent i = new Intent(getActivity(),JumpTo.class);
                    i.putExtra("Title", info.getTitle());
                    i.putExtra("Url", info.getUrl());
                    i.putExtra("PicUrl", info.getTitleimg());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(info.getAdtype()==2){ // 如果是广告-资讯类型
                    Intent i = new Intent(getActivity(),PhtotActivity.class);
                    i.putExtra("news",(Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(info.getAdtype()==3){
                } else if(info.getAdtype()==12){
                    new LiveUtil(context,info.getInfoid(),userinfo);
                }
            }else{
                // Non-ad items: types 8, 9, 10 and 12 need the full record first and go through
                // getNewsById, type 13 does nothing, and any unlisted type opens the article
                // screen.
                ISNEWS=0;
                if (info.getNewstype() == 1) {
                    Intent i = new Intent(getActivity(), PhtotActivity.class);
                    i.putExtra("news", (Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("IsNews", ISNEWS);
                    i.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (info.getNewstype() == 3) {
                    Intent i = new Intent(getActivity(), NewsProjectActivity.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (info.getNewstype() == 4) {
                    Intent i = new Intent(getActivity(), NewsLinkActivity.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (info.getNewstype() == 7) {
                    Intent i = new Intent(getActivity(), NewsProjectActivity_news.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (info.getNewstype() == 8) {
                    // 如果是直播
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 9) {
                    // 如果是活动
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 10) {
                    // 如果是送拼拼，加载拼拼s
                    getNewsById(info.getId(), info);
                }else if (info.getNewstype() == 12) {
                    // 如果是媒体，加载媒体

                    getNewsById(info.getId(), info);


                }else  if (info.getNewstype() == 13){
                } else {
                    // 如果是新闻
                    Intent i = new Intent(getActivity(), NewsDetail.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) info);
                    i.putExtra("id", info.getId());
                    i.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments, builds an empty adapter, starts the city request and registers the
        // update receiver before any view exists; list and header requests wait for onCreateView.
        Bundle bundle = getArguments();
        if(bundle != null){
            // getString gives null when a non-null bundle lacks "text", so text is empty only when
            // there are no arguments at all; getInt falls back to 0.
            text = bundle.getString("text");
            channel_id = bundle.getInt("id",0);
            columns_id = bundle.getString("columns");
        }else{
            text ="";
            channel_id =0;
            columns_id ="";
        }
        context =getActivity();
        newsList = new ArrayList<NewsTop>();
        // userinfo is still null here because getUser has not run yet; a list response later
        // builds a new adapter with the current login.
        mAdapter=new NewsTopAdapter(activity,channel_id ,newsList,userinfo);
        topnum=0;
        // The city request is the only network call started before the view exists.
        cityList();//获取地市
        updateReceiver = new UpdateBroadcastReceiver();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.jrcl.listupdate");
        // Registered on the activity rather than the fragment, so onDestroy has to unregister it
        // from the same activity.
        getActivity().registerReceiver(updateReceiver, updateFilter);
        initData();
        handlerxfc.sendEmptyMessage(1);
        super.onCreate(savedInstanceState);
    }
    /**
     * Titles of the kx items, rebuilt by initkx in the same order as kxBeanList and handed to
     * tv_kx.
     */
    private ArrayList<String> titleList = new ArrayList<String>();
    /**
     * Filled by addView from Welcome.shouyeYaowenBean: the two hexin lists hold types 1 and 2 of
     * getTopRatedList, the two shengnei lists hold types 3 and 4 of getTopRatedProvinceList.
     */
    List<HexinYaowenBean> hexinYaowenBeanList1=new ArrayList<>();
    List<HexinYaowenBean> hexinYaowenBeanList2=new ArrayList<>();
    List<ShengneiYaowenBean> shengneiYaowenBeanList1=new ArrayList<>();
    List<ShengneiYaowenBean> shengneiYaowenBeanList2=new ArrayList<>();
    /**
     * Index of the title each marquee line shows or will show next; each wraps from its list's
     * last entry back to 0.
     */
    int hxnum1=0;
    int hxnum2=0;
    int snnum1=0;
    int snnum2=0;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void addView() {
        // Inflated with a null parent, so the header root's layout parameters are not resolved
        // against a parent.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_dahfragment, null);
        topLayout = (AutoPlayingViewPager_shouye1) topView.findViewById(R.id.banner);

        tv_scroll1 = (MarqueeTextView1) topView.findViewById(R.id.tv_scroll1);
        tv_scroll2 = (MarqueeTextView2) topView.findViewById(R.id.tv_scroll2);
        tv_scroll3 = (MarqueeTextView3) topView.findViewById(R.id.tv_scroll3);
        tv_scroll4 = (MarqueeTextView4) topView.findViewById(R.id.tv_scroll4);
        ll_hxyw1 = (LinearLayout) topView.findViewById(R.id.ll_hxyw1);
        ll_hxyw2 = (LinearLayout) topView.findViewById(R.id.ll_hxyw2);
        ll_snyw1 = (LinearLayout) topView.findViewById(R.id.ll_snyw1);
        ll_snyw2 = (LinearLayout) topView.findViewById(R.id.ll_snyw2);
        iv_hxyw1 = (ImageView) topView.findViewById(R.id.iv_hxyw1);
        iv_hxyw2 = (ImageView) topView.findViewById(R.id.iv_hxyw2);
        iv_kx = (ImageView) topView.findViewById(R.id.iv_kx);
        mSearchBar =new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);
        SetImg.setImage(iv_hxyw1);
        SetImg.setImage(iv_hxyw2);
        SetImg.setImage(iv_kx);
        // The lists and hxnum1 and hxnum2 are reset so a rebuilt header starts its first two lines
        // from their first titles.
        hexinYaowenBeanList1 =new ArrayList<>();
        hexinYaowenBeanList2 =new ArrayList<>();
        shengneiYaowenBeanList1 =new ArrayList<>();
        shengneiYaowenBeanList2 =new ArrayList<>();
        hxnum1=0;
        hxnum2=0;

        // Entries whose type is neither 1 nor 2 are dropped; a null list leaves both hexin lists
        // empty.
        if(Welcome.shouyeYaowenBean.getTopRatedList()!=null) {

            for (int i = 0; i < Welcome.shouyeYaowenBean.getTopRatedList().size(); i++) {

                if (Welcome.shouyeYaowenBean.getTopRatedList().get(i).getType() == 1) {
                    hexinYaowenBeanList1.add(Welcome.shouyeYaowenBean.getTopRatedList().get(i));
                } else if (Welcome.shouyeYaowenBean.getTopRatedList().get(i).getType() == 2) {
                    hexinYaowenBeanList2.add(Welcome.shouyeYaowenBean.getTopRatedList().get(i));

                }


            }
        }


            // From the province list only types 3 and 4 are kept.
            if(Welcome.shouyeYaowenBean.getTopRatedProvinceList()!=null){
                for (int i=0;i<Welcome.shouyeYaowenBean.getTopRatedProvinceList().size();i++){

                    if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getType()==3){
                        shengneiYaowenBeanList1.add(Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i));
                    }
                    else if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getType()==4){
                        shengneiYaowenBeanList2.add(Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i));

                    }


                }}

                // A pair shows only when both of its lists have entries, because each line's
                // completion handler reads from both lists and starts the other line.
                if (hexinYaowenBeanList1.size() > 0&&hexinYaowenBeanList2.size()>0) {
                    ll_hxyw1.setVisibility(View.VISIBLE);
                    ll_hxyw2.setVisibility(View.VISIBLE);
                    tv_scroll1.setVisibility(View.VISIBLE);
                    tv_scroll2.setVisibility(View.VISIBLE);

                    tv_scroll1.setText(hexinYaowenBeanList1.get(0).getTitle());
                    tv_scroll2.setText(hexinYaowenBeanList2.get(0).getTitle());
                    tv_scroll1.startFor0();
                    tv_scroll1.setOnMarqueeCompleteListener(new MarqueeTextView1.OnMarqueeCompleteListener() {
                        @Override
                        public void onMarqueeComplete() {
                            int kjWidth = tv_scroll1.getkjWidth();
                            int textWidth = tv_scroll1.getTextWidth();
                            // With three titles, hxnum1 runs 0, 1, 2 and then wraps back to 0.
                            if (hexinYaowenBeanList1.size() - 1 == hxnum1) {
                                hxnum1 = 0;
                            } else {
                                hxnum1++;
                            }
                            if (tv_scroll1.getkjWidth() >= tv_scroll1.getTextWidth()) {
                                tv_scroll1.stopScroll();
                                handlergundong.sendEmptyMessageDelayed(1, 5000);
                            } else {
                                tv_scroll1.startFor0();
                                tv_scroll1.stopScroll();
                                tv_scroll1.setText(hexinYaowenBeanList1.get(hxnum1).getTitle());
                                tv_scroll2.startFor0();


                            }
                        }
                    });
                    tv_scroll2.setOnMarqueeCompleteListener(new MarqueeTextView2.OnMarqueeCompleteListener() {
                        @Override
                        public void onMarqueeComplete() {
                            int kjWidth = tv_scroll2.getkjWidth();
                            int textWidth = tv_scroll2.getTextWidth();
                            if (hexinYaowenBeanList2.size() - 1 == hxnum2) {
                                hxnum2 = 0;
                            } else {
                                hxnum2++;
                            }
                            if (tv_scroll2.getkjWidth() >= tv_scroll2.getTextWidth()) {
                                tv_scroll2.stopScroll();
                                handlergundong.sendEmptyMessageDelayed(2, 5000);
                            } else {
                                tv_scroll2.setText(hexinYaowenBeanList2.get(hxnum2).getTitle());
                                tv_scroll2.startFor0();
                                tv_scroll2.stopScroll();
                                tv_scroll1.startFor0();


                            }
                        }
                    });
                    tv_scroll1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click opens whichever title is showing now. During the pause the
                            // rotation index is already one ahead of the shown title.
                            int n = handlergundong.hasMessages(1) ? (hxnum1 == 0 ? hexinYaowenBeanList1.size() - 1 : hxnum1 - 1) : hxnum1;
                            YwOnclick(hexinYaowenBeanList1.get(n).getNewstype(), hexinYaowenBeanList1.get(n).getId());
                        }
                    });
                    tv_scroll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example with three titles and message 2 pending: hxnum2 0 maps back
                            // to title 2, hxnum2 2 to title 1.
                            int n = handlergundong.hasMessages(2) ? (hxnum2 == 0 ? hexinYaowenBeanList2.size() - 1 : hxnum2 - 1) : hxnum2;
                            YwOnclick(hexinYaowenBeanList2.get(n).getNewstype(), hexinYaowenBeanList2.get(n).getId());
                        }
                    });

                } else {
                    // Hidden rows keep their lines unstarted and without listeners.
                    ll_hxyw1.setVisibility(View.GONE);
                    ll_hxyw2.setVisibility(View.GONE);

                }
                // The first titles come from the current snnum1 and snnum2, which addView does not
                // reset.
                if (shengneiYaowenBeanList1.size() > 0&&shengneiYaowenBeanList2.size()>0) {
                    ll_snyw1.setVisibility(View.VISIBLE);
                    ll_snyw2.setVisibility(View.VISIBLE);
                    tv_scroll3.setVisibility(View.VISIBLE);
                    tv_scroll4.setVisibility(View.VISIBLE);


                    ll_snyw1.setVisibility(View.VISIBLE);
                    ll_snyw2.setVisibility(View.VISIBLE);
                    tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                    tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                     tv_scroll3.startFor0();

                    tv_scroll3.setOnMarqueeCompleteListener(new MarqueeTextView3.OnMarqueeCompleteListener() {
                        @Override
                        public void onMarqueeComplete() {
                            int kjWidth = tv_scroll3.getkjWidth();
                            int textWidth = tv_scroll3.getTextWidth();
                            if (shengneiYaowenBeanList1.size() - 1 == snnum1) {
                                snnum1 = 0;
                            } else {
                                snnum1++;
                            }
                            if (tv_scroll3.getkjWidth() >= tv_scroll3.getTextWidth()) {
                                tv_scroll3.stopScroll();
                                handlergundong.sendEmptyMessageDelayed(3, 5000);
                            } else {
                                tv_scroll3.startFor0();
                                tv_scroll3.stopScroll();
                                tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                                tv_scroll4.startFor0();

                            }
                        }
                    });
                    tv_scroll4.setOnMarqueeCompleteListener(new MarqueeTextView4.OnMarqueeCompleteListener() {
                        @Override
                        public void onMarqueeComplete() {
                            int kjWidth = tv_scroll4.getkjWidth();
                            int textWidth = tv_scroll4.getTextWidth();
                            if (shengneiYaowenBeanList2.size() - 1 == snnum2) {
                                snnum2 = 0;
                            } else {
                                snnum2++;
                            }
                            if (tv_scroll4.getkjWidth() >= tv_scroll4.getTextWidth()) {
                                tv_scroll4.stopScroll();
                                handlergundong.sendEmptyMessageDelayed(4, 5000);
                            } else {
                                tv_scroll4.startFor0();
                                tv_scroll4.stopScroll();
                                tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                                tv_scroll3.startFor0();

                            }
                        }
                    });
                    tv_scroll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example with two titles and message 3 pending: snnum1 1 maps to
                            // title 0, snnum1 0 to title 1.
                            int n = handlergundong.hasMessages(3) ? (snnum1 == 0 ? shengneiYaowenBeanList1.size() - 1 : snnum1 - 1) : snnum1;
                            YwOnclick(shengneiYaowenBeanList1.get(n).getNewstype(), shengneiYaowenBeanList1.get(n).getId());

                        }
                    });
                    tv_scroll4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int n = handlergundong.hasMessages(4) ? (snnum2 == 0 ? shengneiYaowenBeanList2.size() - 1 : snnum2 - 1) : snnum2;
                            YwOnclick(shengneiYaowenBeanList2.get(n).getNewstype(), shengneiYaowenBeanList2.get(n).getId());
                        }
                    });

                } else {
                    ll_snyw1.setVisibility(View.GONE);
                    ll_snyw2.setVisibility(View.GONE);

                }


            // The kx row starts with its layout state; initkx shows or hides it and its divider
            // once its response arrives.
            ll_kx = (LinearLayout) topView.findViewById(R.id.ll_kx);
        tv_kx = (VerticalTextview) topView.findViewById(R.id.tv_kx);
        iv_xian = (ImageView) topView.findViewById(R.id.iv_xian);
        tv_kx.setTextStillTime(5000);//设置停留时长间隔
        tv_kx.setAnimTime(300);//设置进入和退出的时间间隔
        // The header is added before any adapter is set, which older Android versions require of
        // ListView.addHeaderView.
        lv.addHeaderView(topView);

        }
    /**
     * Size of page one minus 8, measured after its ads are placed; the anchor from which listqt
     * items go in every third row on page one and on later pages. It is negative when page one has
     * fewer than 8 rows.
     */
    int topnum=0;
    int flag=0;
    /**
     * Opens a marquee item from its type and id only. Each screen gets an empty NewsTop, or no
     * news extra for types 4 and 7, and an empty allowcomm, so it must load the item by id. Types
     * 8, 9, 10 and 12 go through getNewsById_yw, which takes the type from the fetched record.
     */
    public void YwOnclick(int type,int id){
        if (type==1) {
            Intent i = new Intent(getActivity(), PhtotActivity.class);
            i.putExtra("news", new NewsTop());
            i.putExtra("id", id);
            i.putExtra("IsNews", ISNEWS);
            i.putExtra("allowcomm", "");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 3) {
            Intent i = new Intent(getActivity(), NewsProjectActivity.class);
            i.putExtra("isFromMain", false);
            i.putExtra("news", new NewsTop());
            i.putExtra("id", id);
            i.putExtra("allowcomm", "");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 4) {
            Intent i = new Intent(getActivity(), NewsLinkActivity.class);
            i.putExtra("isFromMain", false);
            i.putExtra("id", id);
            i.putExtra("allowcomm", "");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 7) {
            Intent i = new Intent(getActivity(), NewsProjectActivity_news.class);
            i.putExtra("isFromMain", false);
            i.putExtra("id", id);
            i.putExtra("allowcomm", "");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 8) {
            // 如果是直播
            getNewsById_yw(id+"");
        } else if (type == 9) {
            // 如果是活动

            getNewsById_yw(id+"");
        } else if (type == 10) {
            // 如果是送拼拼，加载拼拼s
            getNewsById_yw(id+"");
        }else if (type == 12) {
            // 如果是媒体，加载媒体

            getNewsById_yw(id+"");
        } else {
            // 如果是新闻
            Intent i = new Intent(getActivity(), NewsDetail.class);
            i.putExtra("isFromMain", false);
            i.putExtra("news", new NewsTop());
            i.putExtra("id", id);
            i.putExtra("allowcomm", "");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Divider of the kx row, shown and hidden together with ll_kx.
     */
    private ImageView iv_xian;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, attaches the header through addView and then starts the requests, so
        // the header views exist before any callback writes into them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        // Only a pull from the top refreshes; more rows come from the last-item listener instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();//刷新控件
        // These four views live in the host activity's layout, not this fragment's, so whichever
        // instance created its view last receives their clicks.
        tv_city =  (ImageView) getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        etSubscribe = (ImageView) getActivity().findViewById(R.id.subscribe_img);
        etSearch.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        etSubscribe.setOnClickListener(this);
        // Stays visible until a page-one response with rows hides it.
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);//加载控件
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        addView();
        // A cancelable loading dialog with a transparent window background and its own message
        // text.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // Refresh only installs the listeners; the first load comes from the calls that follow.
        Refresh();
         // initFocusNewsxqt1, getdmptList and inittfxw refill Welcome.listqt, Welcome.dmptlist and
         // Welcome.newstf, and initTopDate refills toplist. They run in parallel with the list
         // request, so the list merges whatever those fields hold when its own response arrives.
         initFocusNewsxqt1();
        getdmptList();
        // pageN is reset before the list requests so the ad checks in their callbacks compare
        // against page 1.
        pageN = 1;
        inittfxw();
        initTopDate(citycode); // 请求banner、广告、推荐接口
        initFocusNews(citycode); // 请求推荐接口
        initkx();

        // Until onResume has called getUser, userinfo is null and initNews is used; initNews then
        // starts initNewsData from its own response.
        if(userinfo ==null){
            initNews(pageN,citycode);
        }else{
            initNewsData(citycode); // 请求新闻列表数据
        }
        return view;
    }
    /**
     * Installs the two list listeners: a pull from the top reloads every section from page one,
     * and reaching the last row loads the next page through initpage.
     */
    private void Refresh() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The city code is reread from storage, so a pull uses the saved city.
                citycode = sharedPreferences.getString("code","");
                initFocusNewsxqt1();
                getdmptList();
                pageN = 1;
                inittfxw();
                initTopDate(citycode);
                initFocusNews(citycode);
                initkx();
                if(userinfo != null){
                    initNewsData(citycode);
                }else{
                    initNews(pageN,citycode);
                }
                new FinishRefresh(mListView).execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                String loginString=sharedPreferences.getString("loginUser","");
                Userinfo userinfos=null;
                if(StringUtils.isNotBlank(loginString)){
                    userinfos=JSON.parseObject(loginString, Userinfo.class);
                    if(userinfos!=null){
                        String code=userinfos.getColumns();
                        String result ="";
                        if(code !=null){
                            result =code;
                        }
                    }
                }
                // initpage raises pageN before sending, so repeated triggers ask for successive
                // pages.
                initpage(citycode);
                new FinishRefresh(mListView).execute();
            }
        });
    }
    /**
     * 获取广告、 banner、tf等信息
     *
     * */
    private void initTopDate(String code){
        // Fetches the ads for the channel and, when set, the city code. The result is only stored;
        // initNews, initNewsData, initpage and initFocusNews read toplist later, so ads appear
        // only once one of those responses is processed after this one.
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams rp = HttpUtil.getRequestParams();
        rp.put("channelid", channel_id);
        if(code!=null &&StringUtils.isNotBlank(code))
            rp.put("citycode", code);
        HttpUtil.post(url, rp,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // new String(bytes) decodes with the platform default charset, UTF-8 on Android.
                String str = new String(arg2);
                // A blank body or an empty JSON array keeps the previous toplist; failures are
                // ignored.
                if(StringUtils.isNotBlank(str) && !str.equals("[]")){
                    toplist = JSON.parseArray(str, NewsTop.class);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    /**
     * 获取城市列表
     *
     * */
    private void cityList(){
        // Loads the city list into city; a blank body or empty array keeps the previous value, and
        // failures are ignored.
        String url =MyTools.getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str=new String(arg2);
                if(StringUtils.isNotBlank(str) && !str.equals("[]")){
                    city=JSON.parseArray(str, CityEntity.class);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {


            }
        });
    }




    /**
     * Message SET_NEWSLIST reloads the login and then page one, the banner, the ads and the kx
     * ticker; message 1009 restarts the kx ticker.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case SET_NEWSLIST:
                    detail_loading.setVisibility(View.GONE);
                    // getUser runs before the requests so they send the current login and city
                    // code.
                    getUser() ;
                    initTopDate(citycode);
                    initFocusNews(citycode);
                    pageN = 1;
                    // topnum is cleared so the next page-one list computes it afresh.
                    topnum=0;
                    initNews(pageN, citycode);
                    initkx();
                    if (channel_id == 1) {
                        initNotify();
                    }
                    break;
                case 1009:
                    tv_kx.startAutoScroll();
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Requests page pageN of the channel, sending an empty userid when logged out. Its response
     * replaces newsList, places this page's list ads and installs a new adapter. It also starts
     * initNewsData for the same city, so when channel_id is above zero a second page-one response
     * can replace these rows, and the adapter installed last is the one shown.
     */
    private void initNews(int pageN,String code) {
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        rp.put("pagenow", pageN);
        rp.put("channels", channel_id);
        // The device id is sent only when it is non-blank.
        String devicesId = MyTools.getUniquePsuedoID();
        if(devicesId!=null &&StringUtils.isNotBlank(devicesId))
            rp.put("deviceId", devicesId);
        if (userinfo != null) {
            rp.put("userid", userinfo.getId());
        }else{
            rp.put("userid", "");
        }
        if(code!=null &&StringUtils.isNotBlank(code))
            rp.put("citycode", code);
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                // A blank body or empty array leaves the current rows and adapter on screen.
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    // The local NewsTopOne named newsList shadows the field, so the field is
                    // written through DahFragment.this.
                    NewsTopOne newsList=JSON.parseObject(str,NewsTopOne.class);
                    totalPage = newsList.getPageSize();
                    DahFragment.this.newsList = new ArrayList<NewsTop>();
                    DahFragment.this.newsList = newsList.getDatas();
                    newsList.getPageNow();


                    // initNewsData sets pageN to 1 before the ad check below reads it, so the ads
                    // placed here are the page 1 ads.
                    initNewsData(code);
                    if (DahFragment.this.newsList.size() > 0) {
                        for (int i = 0; i < DahFragment.this.newsList.size(); i++) {
                            DahFragment.this.newsList.get(i).getIstop();
                        }

                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);

                        //加广告功能
                        if(toplist!=null) {
                            // Ads with area 0 belong to the banner and are skipped here. Example
                            // with 10 rows: an ad at location 3 becomes row 3 and pushes the old
                            // row 3 down, while an ad at location 15 is appended as row 10.
                            for (NewsTop nl : toplist) {
                                if (DahFragment.this.newsList.size() > 0&&nl!=null) {
                                    if(nl.getShowpage()==DahFragment.this.pageN){
                                        // isnews "no" is what makes the tap handlers route the row
                                        // by adtype. The toplist objects themselves are marked and
                                        // inserted, not copies of them.
                                        nl.setIsnews("no");
                                        if(nl.getArea()!=0){
                                            if(DahFragment.this.newsList.size()<=nl.getLocation()){
                                                DahFragment.this.newsList.add(nl);
                                            }else{
                                                DahFragment.this.newsList.add(nl.getLocation(), nl);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A new adapter is built because newsList now points to the list from this
                        // response.
                        mAdapter = new NewsTopAdapter(activity,channel_id ,DahFragment.this.newsList,userinfo);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(ItemClick);
                        mAdapter.notifyDataSetInvalidated();
                        mListView.setOnItemClickListener(ItemClick);
                    }
                }
                // Ends the pull indicator even when the body was empty.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(activity,"网络错误");
            }
        });

    }
    /**
     * 初始化新闻列表数据
     *
     * @param code
     */
    private void initNewsData(String code) {
     // Loads page one and assembles the full first page: server rows, list ads, listqt items, the
     // media placeholder, the newstf item and the topic placeholder. pageN is reset to 1 even when
     // channel_id is 0 or less and nothing is sent.
     pageN = 1;
        RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        rp.put("pagenow", pageN);
        if(channel_id>0){
            rp.put("channels", channel_id);
            String devicesId = MyTools.getUniquePsuedoID();
            if(devicesId!=null &&StringUtils.isNotBlank(devicesId))
                rp.put("deviceId", devicesId);
            // Unlike initNews, a logged-out request leaves userid out entirely.
            if (userinfo != null)
                rp.put("userid", userinfo.getId());
            if(code!=null &&StringUtils.isNotBlank(code))
                rp.put("citycode", code);
            HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);
                    if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                        NewsTopOne newsList = JSON.parseObject(str, NewsTopOne.class);
                        totalPage = newsList.getPageSize();
                        // The new rows replace the old list; an empty page leaves the previous
                        // adapter on screen.
                        DahFragment.this.newsList = newsList.getDatas();
                        newsList.getPageNow();
                        //筛选头条和加入手动操作新闻
                        if (DahFragment.this.newsList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);
                            if(toplist!=null) {
                                for (NewsTop nl : toplist) {
                                    if (DahFragment.this.newsList.size() > 0&&nl!=null) {
                                        if(nl.getShowpage()==pageN){
                                            nl.setIsnews("no");
                                            if(nl.getArea()!=0){
                                                if(DahFragment.this.newsList.size()<=nl.getLocation()){
                                                    DahFragment.this.newsList.add(nl);
                                                }else{
                                                    DahFragment.this.newsList.add(nl.getLocation(), nl);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // topnum is measured after the ads go in and before the listqt items,
                            // and later pages reuse it. Example with 10 rows: topnum is 2, items
                            // 0, 1 and 2 go to rows 4, 7 and 10, growing the list to 13; item 3
                            // targets row 13, which equals the size, so it is appended; item 4
                            // targets row 16 of 14 and is skipped, as is every later item.
                            topnum=DahFragment.this.newsList.size()-8;
                            if(topnum>=0){
                                for (int i = 0; i < Welcome.listqt.size(); i++) {
                                    // Each check reads the current size, which grows by one with
                                    // every insertion.
                                    if((i*3)<DahFragment.this.newsList.size()){
                                        if((topnum+2+(i*3))<DahFragment.this.newsList.size()){
                                            DahFragment.this.newsList.add(topnum+2+(i*3),Welcome.listqt.get(i));
                                        }
                                    }
                                    if(topnum+2+(i*3)==DahFragment.this.newsList.size()){
                                        DahFragment.this.newsList.add(Welcome.listqt.get(i));
                                    }


                                }
                            }
                           // The type 66 row is a placeholder that the adapter shows in place of
                           // the media list. It goes in at index 4, or at the end of a shorter
                           // list.
                           if(Welcome.dmptlist.size()>0){
                               NewsTop mediaRow=new NewsTop();
                               mediaRow.setNewstype(66);
                               mediaRow.setTitle("aaa");
                               // Example: with 12 rows the placeholder becomes row 4; with 3 rows
                               // it is appended as row 3.
                               DahFragment.this.newsList.add(Math.min(4, DahFragment.this.newsList.size()),mediaRow);
                           }
                            // While pageN is still 1, the newstf item becomes row 0, ahead of
                            // everything inserted before it.
                            if(pageN==1&& Welcome.newstf!=null){
                                DahFragment.this.newsList.add(0, Welcome.newstf);
                            }
                            // The type 26 row is a topic placeholder. It sits at topnum when the
                            // page is long enough, otherwise at index 2, or at the end of a
                            // shorter list.
                            if( Welcome.YwZtBean!=null&& Welcome.YwZtBean.getTopicNewsList()!=null&& Welcome.YwZtBean.getTopicNewsList().size()>0){
                                NewsTop topicRow=new NewsTop();
                                topicRow.setNewstype(26);
                                topicRow.setTitle("aaa");
                                // topnum was taken before the media row and newstf item went in,
                                // so the topic row lands by index in the grown list. Example: 10
                                // server rows give topnum 2, and the topic row becomes row 2.
                                if(topnum>0) {
                                    DahFragment.this.newsList.add(topnum, topicRow);
                                }else {
                                    DahFragment.this.newsList.add(Math.min(2, DahFragment.this.newsList.size()), topicRow);
                                }
                            }

                            // A new adapter is needed because newsList now refers to the list
                            // built from this response.
                            mAdapter = new NewsTopAdapter(activity, channel_id, DahFragment.this.newsList, userinfo);
                            mListView.setAdapter(mAdapter);
                            mListView.setOnItemClickListener(ItemClick);
                        }

                    }
                    // Ends the pull indicator whether or not the page had rows.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

                }
            });
        }


    }
    /**
     * Appends a later page from the getAllNews address, sending channelid where page one sends
     * channels. pageN is raised before sending, so the ad and listqt checks in the callback
     * compare against the page just requested, and an empty page still leaves it raised.
     */
    private void initnewdatepage(String code) {
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getAllNews));
        pageN++;
        rp.put("pagenow", pageN);
        if(channel_id>0){
            rp.put("channelid", channel_id);
            String devicesId = MyTools.getUniquePsuedoID();
            if(devicesId!=null &&StringUtils.isNotBlank(devicesId))
                rp.put("deviceId", devicesId);
            if (userinfo != null)
                rp.put("userid", userinfo.getId());
            else
                rp.put("userid", "");
            if(code!=null &&StringUtils.isNotBlank(code))
                rp.put("citycode", code);
            HttpUtil.post(url, rp,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);
                    Log.e("新闻", "新闻");
                    if(StringUtils.isNotBlank(str) && !str.equals("[]") )
                    {
                        NewsTopOne newsList=JSON.parseObject(str, NewsTopOne.class);
                        listpage=newsList.getDatas();
                        totalPage = newsList.getPageSize();
                        newsList.getPageNow();
                        if (listpage.size() > 0) {
                            //去掉这一页的头条
                            for(int i=listpage.size()-1;i>=0;i--){
                                if(  listpage.get(i).getIstop()>0){
                                    listpage.remove(i);
                                }
                            }
                            // Ads for this page go into its own rows before they join newsList, so
                            // location counts from the top of this page. Example: location 2 on
                            // page 2 puts the ad third among that page's rows.
                            if(toplist!=null){
                                for (NewsTop nl:toplist
                                ) {
                                    if (listpage.size() > 0 &&nl!=null) {
                                        if(nl.getShowpage()==pageN){
                                            nl.setIsnews("no");
                                            if(nl.getArea()!=0){
                                                if(listpage.size()<=nl.getLocation()){
                                                    listpage.add(nl);
                                                }else{
                                                    listpage.add(nl.getLocation(), nl);
                                                }
                                            }
                                        }
                                    }
                                }
                            }



                            // The new rows go after everything already shown, including page one's
                            // ads and placeholders.
                            DahFragment.this.newsList.addAll(listpage);

                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                // listqt items below index (pageN - 1) * 4 are not inserted by
                                // this branch. Example: on page 2 items 0 to 3 are passed over
                                // here, and item 4 targets row topnum + 14.
                                if(i>=((pageN-1)*4)){
                                    if((topnum+2+(i*3))<DahFragment.this.newsList.size()){
                                        Log.e("索引aa","索引aa"+(topnum+2+(i*3)));
                                        DahFragment.this.newsList.add(topnum+2+(i*3),Welcome.listqt.get(i));
                                    }
                                }
                                if((topnum+2+(i*3))==DahFragment.this.newsList.size()){
                                    DahFragment.this.newsList.add(Welcome.listqt.get(i));
                                }


                            }
                            // Only an existing adapter is notified; the rows were added to
                            // newsList in place.
                            if (DahFragment.this.newsList != null && DahFragment.this.newsList.size() > 0&&mAdapter!=null) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }
                        }

                    }

                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    T.showShort(activity,"网络错误");


                }
            });
        }


    }
    /**
     * Loads the next page when the last row shows. It follows initnewdatepage except for the
     * address and the extra i * 3 check on listqt inserts.
     */
    private void initpage(String code) {
        RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        pageN++;
        rp.put("pagenow", pageN);
        if(channel_id>0){
            rp.put("channelid", channel_id);
            String devicesId = MyTools.getUniquePsuedoID();
            if(devicesId!=null &&StringUtils.isNotBlank(devicesId))
                rp.put("deviceId", devicesId);
            if (userinfo != null)
                rp.put("userid", userinfo.getId());
            else
                rp.put("userid", "");
            if(code!=null &&StringUtils.isNotBlank(code))
                rp.put("citycode", code);
            HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);
                    if(StringUtils.isNotBlank(str) && !str.equals("[]") )
                    {

                        NewsTopOne newsList=JSON.parseObject(str, NewsTopOne.class);
                        listpage=newsList.getDatas();
                        totalPage = newsList.getPageSize();
                        newsList.getPageNow();
                        if (listpage.size() > 0) {
                            //去掉这一页的头条
                            for(int i=listpage.size()-1;i>=0;i--){
                                if(  listpage.get(i).getIstop()>0){
                                    listpage.remove(i);
                                }
                            }
                            if(toplist!=null){
                                for (NewsTop nl:toplist
                                ) {
                                    if (listpage.size() > 0&&nl!=null) {
                                        if(nl.getShowpage()==pageN){
                                            nl.setIsnews("no");
                                            if(nl.getArea()!=0){
                                                if(listpage.size()<=nl.getLocation()){
                                                    listpage.add(nl);
                                                }else{
                                                    listpage.add(nl.getLocation(), nl);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            DahFragment.this.newsList.addAll(listpage);
                            // Example on page 2 with topnum 2: item 4 targets row 16 and goes in
                            // only when the list already holds more than 16 rows.
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if(i>=((pageN-1)*4)){
                                    if((i*3)<DahFragment.this.newsList.size()
                                            && (topnum+2+(i*3))<DahFragment.this.newsList.size()){
                                        Log.e("索引","索引"+topnum+"2"+(i*3));
                                        DahFragment.this.newsList.add(topnum+2+(i*3),Welcome.listqt.get(i));
                                    }
                                }
                                if(topnum+2+(i*3)==DahFragment.this.newsList.size()){
                                    DahFragment.this.newsList.add(Welcome.listqt.get(i));
                                }

                            }
                            if (DahFragment.this.newsList != null && DahFragment.this.newsList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }
                        }

                    }

                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {

                }
            });
        }


    }



    /**
     * userinfo is read from the stored login string, and is cleared when no login string
     * exists.
     */
    private void getUser() {
        // Besides userinfo, this assigns sharedPreferences and copies the saved city code and
        // name, so requests made after it use the stored city.
        sharedPreferences=SPUtils.get(context);
        String loginString = sharedPreferences.getString("loginUser", "");
        if(StringUtils.isNotBlank(loginString)){
            userinfo = JSON.parseObject(loginString, Userinfo.class);
        }else{
            userinfo = null;
        }
        citycode=sharedPreferences.getString("code", "");
        cityName =sharedPreferences.getString("cityname", "");
    }

    /**
     * Sets page state before any view exists; onCreateView resets pageN again before its first
     * request.
     */
    private void initData() {
        // 初始化第一页
        pageN = 1;
        topnum=0;
    }

    /**
     * Fetches banner items for the channel and city, adds this page's area 0 ads, and rebuilds the
     * auto-playing banner. An empty result, an empty list or a failure hides the banner.
     */
    private void initFocusNews(String code) {
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getFocusNews));
        rp.put("channelid", channel_id);
        if (userinfo != null) {
            rp.put("userid", userinfo.getId());
        }
        if(code!=null &&StringUtils.isNotBlank(code))
            rp.put("citycode", code);
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(str, NewsTop.class);
                    if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
                        //加广告
                        if(toplist!=null) {
                            for (NewsTop nl : toplist) {
                                if (mAutoPlayInfoList.size() > 0) {
                                    // Banner ads are placed by location like list ads: a location
                                    // past the end appends the ad.
                                    if(nl.getShowpage()==pageN){
                                        nl.setIsnews("no");
                                        if(nl.getArea()==0){
                                            if(mAutoPlayInfoList.size()<=nl.getLocation()){
                                                mAutoPlayInfoList.add(nl);
                                            }else{
                                                mAutoPlayInfoList.add(nl.getLocation(), nl);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // Playback stops before the pages are rebuilt and restarts after, and the
                        // tap listener is set again for the new list.
                        topLayout.stopPlaying();
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        topLayout.startPlaying();
                    } else {
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Posts to the getOtherNews address with a fixed userid, appends the result to newsList and
     * builds a new adapter; a failure hides the banner.
     */
    private void initFocusNewsxqt() {
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getFocusNews));
        rp.put("userid", "6021");
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.getOtherNews)), rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if(StringUtils.isNotBlank(str) && !str.equals("[]") )
                {
                    listqt = JSON.parseArray(str, NewsTop.class);
                    newsList.addAll(listqt);
                    mAdapter = new NewsTopAdapter(activity,channel_id ,newsList,userinfo);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(ItemClick);
                    mAdapter.notifyDataSetInvalidated();
                    mListView.setOnItemClickListener(ItemClick);

                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Handles taps on list rows. The tapped title is dimmed and the row marked clicked, the tap is
     * tracked, and the row then routes by adtype when isnews is "no", otherwise by newstype.
     */
    AdapterView.OnItemClickListener ItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reading through parent.getAdapter() rather than mAdapter lets the header wrapper map
            // the position; a tap on a header row yields null and is ignored.
            NewsTop nl = (NewsTop) parent.getAdapter().getItem(position);
            if (nl == null) return;
            TextView item_title=(TextView) view.findViewById(R.id.item_title);
            // The clicked flag is set on the NewsTop object itself, so it stays with that row.
            nl.setIsclick(true);
            item_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            MC.umengEvent(getActivity(),
                    "news_clicked", "新闻列表点击",
                    nl.getId() + "", nl.getTitle(), "",
                    nl.getColumnid(), nl.getChannelid()+"", "",
                    "", "");
            // Tracking runs before routing, and an exception in it is swallowed so the screen
            // still opens.
            MaiDianUtil.clicktext=text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + nl.getKeyword(),
                        "/", nl.getId()+"");
            } catch (Exception e) {

            }

            if(StringUtils.isNotBlank(nl.getIsnews()) && nl.getIsnews().equals("no")){ // 如果是广告
                ISNEWS=1;

                if (nl.getAdtype()== 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(),LiveNewsActivity.class);
                    intent.putExtra("liveid", nl.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(nl.getAdtype()== 0){ // 如果是广告-WEB类型
                    Intent i = new Intent(getActivity(),JumpTo.class);
                    i.putExtra("Title", nl.getTitle());
                    i.putExtra("Url", nl.getUrl());
                    i.putExtra("PicUrl", nl.getTitleimg());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(nl.getAdtype()==2){ // 如果是广告-资讯类型
                    Intent i = new Intent(getActivity(),PhtotActivity.class);
                    i.putExtra("news",(Serializable) nl);
                    i.putExtra("id", nl.getId());
                    i.putExtra("IsNews", ISNEWS);

                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(nl.getAdtype()==3){
                }else if(nl.getAdtype()==5){

                    // Short-video ads load the video record first; getShortVideoById opens the
                    // player only when the record has an http or rtmp address.
                    getShortVideoById(nl.getId()+"");

                }else if(nl.getAdtype()==12 || nl.getAdtype()==13 ){
                }else if(nl.getAdtype()==8 || nl.getAdtype()== 9){
                }
            }else{
                // ISNEWS 0 reaches only the photo screen below, as its IsNews extra.
                ISNEWS=0;
                if(nl.getNewstype() == 1) { //  如果是普通图文新闻
                    Intent i = new Intent(getActivity(), PhtotActivity.class);
                    i.putExtra("news", (Serializable) nl);
                    i.putExtra("id", nl.getId());
                    i.putExtra("IsNews", ISNEWS);
                    i.putExtra("allowcomm",nl.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // MyApplication.close() runs and the shared NewsTopAdapter.voiceNum is reset
                    // before the broadcast, so each registered DahFragment receiver redraws its
                    // rows with it already reset.
                    MyApplication.close();
                    Intent updateIntent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(updateIntent);
                }else if(nl.getNewstype() == 3) {//专题
                    Intent i = new Intent(getActivity(), NewsProjectActivity.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) nl);
                    i.putExtra("id", nl.getId());
                    i.putExtra("allowcomm",nl.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent updateIntent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(updateIntent);
                }else if(nl.getNewstype() == 4) {//H5
                    Intent i = new Intent(getActivity(), NewsLinkActivity.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) nl);
                    i.putExtra("id", nl.getId());
                    i.putExtra("allowcomm",nl.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent updateIntent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(updateIntent);
                }else if(nl.getNewstype() == 5) {//视频
                    // Type 5 rows load the video record before the player opens.
                    getShortVideoById(nl.getId()+"");
                }
                else if(nl.getNewstype() == 7){
                    Intent i = new Intent(getActivity(), NewsProjectActivity_news.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("news", (Serializable) nl);
                    i.putExtra("id", nl.getId());
                    i.putExtra("allowcomm",nl.getAllowcomm());
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent updateIntent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(updateIntent);
                }else if(nl.getNewstype() == 8) { // 如果是直播
                    // Types 8, 9, 10 and 12 need the full record, so getNewsById routes them once
                    // it arrives.
                    getNewsById(nl.getId(),nl);
                } else if (nl.getNewstype() == 9) { // 如果是活动
                    getNewsById(nl.getId(),nl);
                } else if (nl.getNewstype() == 10) {// 如果是送拼拼，加载拼拼s
                    getNewsById(nl.getId(),nl);
                }else  if (nl.getNewstype() == 12){ // 如果是媒体，加载媒体
                    getNewsById(nl.getId(), nl);
                }
                else  if (nl.getNewstype() == 13){
                }
                else {
                    // Types 55 and 66 open the web screen with the row's summary as the address.
                    if(nl.getNewstype()== 55){
                        Intent i = new Intent(getActivity(), JumpTo.class);
                        i.putExtra("Title", nl.getTitle());
                        i.putExtra("Url", nl.getSummary());
                        i.putExtra("PicUrl", nl.getTitleimg());
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        MyApplication.close();
                        Intent updateIntent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(updateIntent);
                    }
                    else if(nl.getNewstype()== 66){
                        Intent i = new Intent(getActivity(), JumpTo.class);
                        i.putExtra("Title", nl.getTitle());
                        i.putExtra("Url", nl.getSummary());
                        i.putExtra("PicUrl", nl.getTitleimg());
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        MyApplication.close();
                        Intent updateIntent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(updateIntent);
                    }
                    else {
                        // The fallback article screen; this branch starts the screen without the
                        // transition, close call or broadcast of the branches above.
                        Intent i = new Intent(getActivity(), NewsDetail.class);
                        i.putExtra("isFromMain", false);
                        i.putExtra("news", (Serializable) nl);
                        i.putExtra("id", nl.getId());
                        i.putExtra("allowcomm", nl.getAllowcomm());
                        getActivity().startActivity(i);
                    }
                }
            }
        }
    };
    /**
     * kx items from initkx; the ticker's tap position indexes this list.
     */
    private  List<KxBean> kxBeanList=new ArrayList<>();
    private Handler handlerxfc = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:

                    break;

            }

            super.handleMessage(msg);

        }; };

    /**
     * Receives the delayed messages from the marquee completion handlers: message n sets the next
     * title on line n and starts its partner line, 1 with 2 and 3 with 4. A pending message is
     * also how the tap handlers tell that a line is in its pause.
     */
    private Handler handlergundong = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    tv_scroll1.setText(hexinYaowenBeanList1.get(hxnum1).getTitle());
                    tv_scroll2.startFor0();
                    break;
                case 2:
                    tv_scroll2.setText(hexinYaowenBeanList2.get(hxnum2).getTitle());
                   tv_scroll1.startFor0();
                    break;
                case 3:

                    tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                     tv_scroll4.startFor0();
                    break;
                case 4:
                    tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                    tv_scroll3.startFor0();
                    break;

            }

            super.handleMessage(msg);

        }; };

    /**
     * Loads a live event by id and opens the live player. The address is the recording when the
     * state is offline, and the rtmp address when the state is online or absent. A body of four
     * characters or fewer, such as {}, is ignored.
     */
    private  void getShortVideoByIdzhibo(final String id){
        RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        final Userinfo userinfo=getLoginCustomer(getActivity());
        rp.put("id", id);
        if(userinfo!=null){
            rp.put("userid",userinfo.getId());
        }
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if(StringUtils.isNotBlank(str) && !str.equals("[]") && str.length()>4){

                    LiveVideoBean nl=JSON.parseObject(str, LiveVideoBean.class);
                   
                    FragmentActivity activity = getActivity();
                    path = nl.getRtmpurl();
                    fm = nl.getCapture();
                    mid = nl.getActid() + "";
                    path = nl.getRtmpurl();
                    // A state other than offline or online keeps the rtmp address set above.
                    if(nl.getState()!=null){
                        if(nl.getState().equals("offline")){
                            path=  nl.getRecordurl();
                        }else if(nl.getState().equals("online")){
                            path =  nl.getRtmpurl();
                        }
                    }



                    pathType = "live";
                    // Only http or rtmp addresses can play. An rtmp or .flv address counts as
                    // live, and any other http address as a recording. Any other or null path
                    // opens no player.
                    if (path != null && (path .startsWith("http")
                            || path .startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        }else if (path.startsWith("http")) {
                            if (path .contains(".flv")) {
                                pathType = "live";
                            }else {
                                //回放地址有可能不是.mp4
                                pathType = "record";
                            }
                        }

                        String ipAddress1 = path .substring(7).split("/")[0];
                        Log.d("ipAddress1", ipAddress1);
                    } else {
                        // A missing address or one that is neither http nor rtmp shows a toast and
                        // returns without opening a player.
                        Toast.makeText(getActivity(),"当前未开启直播",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The values after the address and type are passed by position, so their order
                    // must match what intentTo1 takes.
                    VideoActivity2_zbtwByTx.intentTo1(activity,path, pathType, "1",
                            fm, mid, nl.getName(), nl.getDescription(), "1",nl.getStarttime(),nl.getId()+"","");


                    MyApplication.close();
                    Intent updateIntent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(updateIntent);
                }
            }
        });
    }
    /**
     * 从本地存储读取已登录的用户信息
     *
     * @param context
     * @return 未登录时返回null
     */
    public static Userinfo getLoginCustomer(Context context) {
        // Several request builders call this instead of reading userinfo, so they see the login as
        // stored at call time.
        SharedPreferences sharedPreferences = SPUtils.get(context);
        String loginString = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginString)) {
            Userinfo tmp = JSON.parseObject(loginString, Userinfo.class);
            return tmp;
        }
        return null;
    }
    /**
     * Loads a short video by id and opens the short-video player. A blank source address, an
     * address that is neither http nor rtmp, or a failed request each shows a toast instead.
     */
    private  void getShortVideoById(String id){
        RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        final Userinfo userinfo=getLoginCustomer(getActivity());
        rp.put("id", id);
        if(userinfo!=null){
            rp.put("userid",userinfo.getId());
        }
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                // Bodies of four characters or fewer, such as {} or [], are ignored without a
                // toast.
                if(StringUtils.isNotBlank(str) && !str.equals("[]") && str.length()>4){

                    ShortVideoBean nl=JSON.parseObject(str, ShortVideoBean.class);

                    FragmentActivity activity = getActivity();
                    fm = nl.getScreenshot();
                    mid = nl.getVideoid(); // 视频id videoid
                    title = nl.getNAME();
                    jianjie = nl.getIntroduction();
                    path = nl.getSourceurl();
                    if(path==null||path.trim().length()==0){
                        Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The literal "null" survives only for addresses that skip the http and rtmp
                    // branch, and those do not reach the player.
                    pathType = "null";
                    if (path.startsWith("http")
                            || path.startsWith("rtmp")) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        }else if (path.startsWith("http")) {
                            if (path.contains(".flv")) {
                                pathType = "live";
                            }else {
                                //回放地址有可能不是.mp4
                                pathType = "record";
                            }
                        }

                        String ipAddress1 = path.substring(7).split("/")[0];
                        Log.d("ipAddress1", ipAddress1);

                        VideoActivity_short.intentTo1(activity,path, pathType, "1",
                                fm, mid, title, jianjie, "0",nl.getPublishtime(),nl.getId()+"",nl.getIscollect()+"");


                        MyApplication.close();
                        Intent updateIntent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(updateIntent);
                    } else {
                        // 此条目没有播放地址
                        Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private int NewsRandom() {
        Random r = new Random();
        int i = 0;
        for( i=0;i<8;i++){
        }
        return ISNEWS;
    }

    /**
     * Clearing mAdapter lets the receiver and onResume skip redrawing while no view exists; the
     * receiver itself stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = "+channel_id);
        mAdapter = null;
        topLayout.stopPlaying();
        HttpUtil.cancel();//取消请求
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            // Unregisters from the host activity that registration in onCreate used.
            getActivity().unregisterReceiver(updateReceiver);
        }
        topLayout.stopPlaying();
        HttpUtil.cancel();//取消请求
        Log.d(TAG, "channel_id = "+channel_id);
    }

    private void initNotify() {


    }

    /**
     * Inner class so it can reach this fragment's adapter; the broadcast redraws the current rows
     * and loads nothing.
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {

        public UpdateBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onResume() {
        // The banner restarts only when it has items; the login is then reloaded so later requests
        // and taps use it, and the rows are redrawn.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()){
            topLayout.startPlaying();
        }
        getUser();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }
    @Override
    public void onPause() {
        // Stops the banner while the fragment is not in front; onResume restarts it.
        topLayout.stopPlaying();
        super.onPause();

    }
    @Override
    public void onClick(View v) {
        // Handles the three activity-level views bound in onCreateView. Each case, after its
        // action, runs MyApplication.close(), resets NewsTopAdapter.voiceNum and sends the list
        // update broadcast.
        switch (v.getId()) {
            case R.id.st_search:
                MC.umengEvent(getActivity(),
                        "news_search_clicked", "首页点击搜索按钮",
                        "", "", "", "",
                        "", "", "", "");
                Intent i=new Intent(activity, SearchNewsActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent updateIntent = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(updateIntent);
                break;
            case R.id.subscribe_img:
                ((TopNewsActivity)getActivity()).jumpToChannel();
                MyApplication.close();
                Intent updateIntent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(updateIntent1);
                break;
            case R.id.citys:
                MC.umengEvent(getActivity(), "paper_clicked", "电子报",
                        "", "", "", "", "", "", "", "");
                Intent city = new Intent(activity, PaperActivity.class);
                // Started for result with request 12; onActivityResult checks the result code for
                // 12 rather than the request code.
                startActivityForResult(city, 12);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent updateIntent2 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(updateIntent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 12 is expected to carry an intent with citycode and cityname extras.
        if(resultCode==12)//地市选择
        {
            citycode=data.getStringExtra("citycode");
            cityName=data.getStringExtra("cityname");
        }
    }

    /**
     * Fetches the listqt items into Welcome.listqt, which initNewsData, initpage and
     * initnewdatepage place every third row from topnum. A blank or empty result keeps the
     * previous items, and failures are ignored.
     */
    private void initFocusNewsxqt1() {
        Userinfo userinfos=getLoginCustomer(getActivity());
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getOtherNews));

        if(userinfos!=null){
            rp.put("userid", "" + userinfos.getId());
        }else {
            rp.put("userid", "");
        }

        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if(StringUtils.isNotBlank(str) && !str.equals("[]") )
                {
                    Welcome.listqt = JSON.parseArray(str, NewsTop.class);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }


    /**
     * Fetches the media list through OkHttp, with type 0 in the query string and 20 second connect
     * and read timeouts, and stores it in Welcome.dmptlist.
     */
    private void getdmptList() {
        String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
        Log.e("url", "url" +url+ "?");

        OkHttpUtils
                .post()
                .url(url + "?type=0")
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    public void onResponse(String response) {
                        String str = new String(response);

                        DmptListBean smodel = JSON.parseObject(str, DmptListBean.class);
                        Welcome.dmptlist = smodel.getDatas();
                        // A missing list becomes an empty one, so initNewsData can call size() and
                        // simply leave out the media row.
                        if(Welcome.dmptlist ==null){
                            Welcome.dmptlist =new ArrayList<>();
                        }



                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });


    }


    /**
     * Fetches the full record of a tapped row, then acts on the row's own newstype using the
     * record's infoId: 8 opens the live player, 9 the live page, 10 the detail page and 12 the
     * short-video player. Failures are ignored, so the tap then does nothing.
     */
    private void getNewsById(final int id, final NewsTop newlongz) {

        RequestParams rp = HttpUtil.getRequestParams();
        // context is the activity saved in onCreate.
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        rp.put("newsid", id);
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    detailNews =JSON.parseObject(str, NewsTop.class);
                    if (newlongz.getNewstype() == 8) {
                        // 如果是直播
                        getShortVideoByIdzhibo(detailNews.getInfoId()+"");
                    } else if (newlongz.getNewstype() == 9) {
                        // 如果是活动

                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // infoId must hold a whole number here, or parseInt throws.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(),LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent updateIntent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(updateIntent);
                        }

                    } else if (newlongz.getNewstype() == 10) {
                        // 如果是拼拼s —— 送拼拼
                        if (detailNews.getInfoId() != null) {
                            Intent ls = new Intent(context, StretchDetailsActivity.class);
                            ls.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(ls);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent updateIntent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(updateIntent);
                        }
                    } else if (newlongz.getNewstype() == 12) {


                        // 如果是媒体，加载媒体

                        if (detailNews.getInfoId() != null) {

                            getShortVideoById(detailNews.getInfoId()+"");

                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    //YW新闻详情
    private void getNewsById_yw(final String id) {

        // Works like getNewsById, but branches on the fetched record's own newstype, because
        // marquee taps supply only an id.
        RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        rp.put("newsid", id);
        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    detailNews =JSON.parseObject(str, NewsTop.class);
                    if (detailNews.getNewstype() == 8) {
                        // 如果是直播
                        getShortVideoByIdzhibo(detailNews.getInfoId()+"");
                    } else if (detailNews.getNewstype() == 9) {
                        // 如果是活动

                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(),LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent updateIntent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(updateIntent);
                        }

                    } else if (detailNews.getNewstype() == 10) {
                        // 如果是拼拼s —— 送拼拼
                        if (detailNews.getInfoId() != null) {
                            Intent ls = new Intent(context, StretchDetailsActivity.class);
                            ls.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(ls);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent updateIntent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(updateIntent);
                        }
                    } else if (detailNews.getNewstype() == 12) {


                        // 如果是媒体，加载媒体

                        if (detailNews.getInfoId() != null) {

                            getShortVideoById(detailNews.getInfoId()+"");

                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    /**
     * Fetches the single item that initNewsData puts at row 0 of page one. Unlike the other
     * Welcome fields, an empty result (blank, [] or {}) clears it to null so that row is left out;
     * a failure keeps the previous item.
     */
    private void inittfxw() {
        Userinfo userinfos=getLoginCustomer(getActivity());
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getEmergencyNew));

        if(userinfos!=null){
            rp.put("userid", "" + userinfos.getId());
        }else {
            rp.put("userid", "");
        }

        HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if(StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("{}") )
                {
                    Welcome.newstf= JSON.parseObject(str, NewsTop.class);


                }
                else {
                    Welcome.newstf=null;
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.e("tf","tf==============");
            }
        });
    }

    /**
     * Fetches the kx list into the vertical ticker, shows or hides its row by whether there are
     * titles, and opens an article by the tapped item's id. A blank or empty body, or a failure,
     * leaves the ticker as it was.
     */
    private void initkx() {


     final    Userinfo userinfos=getLoginCustomer(getActivity());
        RequestParams rp = HttpUtil.getRequestParams();
        String url =MyTools.getRequestURL(getString(R.string.getNewsFlashList));
        HttpUtil.post(url,rp,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                if(StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("{}") )
                {
                    kxBeanList= JSON.parseArray(str,KxBean.class);
                    titleList=new ArrayList<>();
                    for (int i=0;i<kxBeanList.size();i++){
                        titleList.add(kxBeanList.get(i).getTitle());
                    }

                    tv_kx.setTextList(titleList);
                    tv_kx.setText(14, 5, 0xff000000);
                    // The row and its divider show only when there is at least one title.
                    if(titleList.size()>0){
                        ll_kx.setVisibility(View.VISIBLE);
                        iv_xian.setVisibility(View.VISIBLE);

                    }
                    else {
                        ll_kx.setVisibility(View.GONE);
                        iv_xian.setVisibility(View.GONE);

                    }
                    tv_kx.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent i = new Intent(getActivity(), NewsDetail.class);
                            i.putExtra("isFromMain", false);
                            i.putExtra("news", new NewsTop());
                            // position indexes kxBeanList, which titleList was built from in the
                            // same order.
                            i.putExtra("id", kxBeanList.get(position).getId());
                            i.putExtra("allowcomm", "");
                            getActivity().startActivity(i);

                        }
                    });
                    tv_kx.startAutoScroll();


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("tf","tf==============");
            }
        });
    }


}
