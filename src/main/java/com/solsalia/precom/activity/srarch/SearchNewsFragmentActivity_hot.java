/*
 * Runs a search entry screen with a keyword box, up to 30 saved history tags and a hot-term list.
 * A keyword can come from typing, a history tag or a hot term. The chosen keyword is added to the
 * history if it is new. Every path ends in initViewPage, which stores the keyword in the static
 * mytext and opens SearchNewsFragmentActivity with it. ItemClick routes a NewsTop row to a detail,
 * link or video screen, fetching more data first for some types. The three network helpers share
 * the path/pathType/screenshotUrl/mid/title/introduction fields, and the last response to arrive
 * wins.
 */
package com.solsalia.precom.activity.srarch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements View.OnClickListener so onClick can serve the views that initTitleBar registers with
 * this activity.
 */
public class SearchNewsFragmentActivity_hot extends FragmentActivity implements  View.OnClickListener {
    private ViewPager pager;
    private Context context;
    /**
     * Static, so the last chosen keyword is shared by all instances and outlives this screen.
     * initViewPage writes it before checking length, so an empty keyword also replaces the
     * previous value.
     */
    public static String mytext = "";
    FlowTagLayout flowTagLayout;
    /**
     * Holds the list returned by SerachUtils.getSearchList in initChildViews. Both clear branches
     * empty it together with tagAdapter.
     */
    private List<String> searchHistory;
    private TagAdapter tagAdapter;
    private TextView btn_search;
    private TextView tvNoData;
    /**
     * Built once in initTitleBar with a transparent background. noData and dataLoadErr dismiss it.
     */
    private Dialog progressDialog = null;
    private SearchEditText  st_text;
    private Userinfo userinfo;
    NewsTop detailNews;
    /**
     * Set by the video callbacks to "live" or "record" before a player is launched. "null" is only
     * a transient value that each branch overwrites or abandons.
     */
    String pathType;
    private int totalPage;

    private int page;
    private SharedPreferences sharedPreferences;
    private FragAdapter mAdapter;
    /**
     * Never null: onCreate replaces a missing "txt" extra with "" through
     * StringUtils.defaultString, so the length() check in the search action cannot throw.
     */
    String initialKeyword = "";

    /**
     * Filled from the "code" preference in getUser_2, defaulting to "".
     */
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news_fragment_hot);
        ButterKnife.bind(this);
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        // The incoming "txt" keyword is only a suggestion: it becomes the hint at startup and is
        // copied into the box when the user searches with the box empty.
        initialKeyword = StringUtils.defaultString(getIntent().getStringExtra("txt"));
        // Must be assigned before initTitleBar and getUser_2, because the progress Dialog and
        // SPUtils.get both take this context.
        context = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // initTitleBar finds st_text and flowTagLayout, and initChildViews then attaches adapters
        // and listeners to them, so these two calls cannot be swapped.
        initTitleBar();
        getUser_2();
        initChildViews();
        final SearchHotAdapter searchHotAdapter = new SearchHotAdapter();
        svlvHotlist.setAdapter(searchHotAdapter);

        st_text.setHint(initialKeyword);
        SetImg.setTextColor(SearchNewsFragmentActivity_hot.this, btn_search);
        svlvHotlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks whether the tapped hot term is already in history by comparing each
                // stored entry with equals. For example, with history ["a","b"], tapping "b" sets
                // mWx and nothing is saved, but the search still runs below.
                List<String> sss=SerachUtils.getInstance().getSearchList();
                boolean mWx=false;
                for(int i=0;i<sss.size();i++){
                    if(SerachUtils.getInstance().getSearchList().get(i).equals(Welcome.hotBeanResultList.get(position).getText())){
                        mWx=true;
                    }
                }
                // A new term is both persisted through saveSearch and appended to the visible
                // tags, so the screen matches storage without reloading the list.
                if(!mWx) {
                    SerachUtils.getInstance().saveSearch( Welcome.hotBeanResultList.get(position).getText());
                    tagAdapter.onlyAdd(Welcome.hotBeanResultList.get(position).getText());
                    tagAdapter.notifyDataSetChanged();
                }
                // The hot list is read straight from Welcome.hotBeanResultList by position. The
                // adapter's getItem returns null, so it cannot serve as the source.
                initViewPage(""+Welcome.hotBeanResultList.get(position).getText());
            }
        });

        SetImg.setTextColor(SearchNewsFragmentActivity_hot.this,btn_search);
        SetImg.setImage(ivHot);
    }

    /**
     * Lays content out under the status bar with dark icons. On KitKat and later it makes the bar
     * translucent and paints it with the given colour resource through SystemBarTintManager.
     */
    private void TabColor(int id) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(id);//通知栏所需颜色
        }

    }
    /**
     * Changes only the FLAG_TRANSLUCENT_STATUS bit: OR sets it and AND with the complement clears
     * it, leaving the other flags as they were. The flags take effect only after setAttributes
     * writes them back.
     */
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

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        st_text = (SearchEditText) this.findViewById(R.id.st_search);
        flowTagLayout= (FlowTagLayout) findViewById(R.id.flowTagLayout);
        btn_search = (TextView) this.findViewById(R.id.btn_search);
        // Clicks on btn_search and tvNoData go to onClick. In that switch btn_search finishes the
        // activity, and tvNoData has no case, so its clicks do nothing.
        btn_search.setOnClickListener(this);

        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvNoData.setOnClickListener(this);

        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // The loading dialog can be dismissed with back, and its window background is made
        // transparent so only the R.layout.dialog content shows.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        st_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s2) {
                // Shows the history tags again whenever the box is emptied. Nothing in this
                // watcher hides them when text is entered.
                if(st_text.getText().toString().equals("")){
                    flowTagLayout.setVisibility(View.VISIBLE);
                }


            }
        });
        st_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
    }

    /**
     * Reads the logged-in user from the "loginUser" JSON preference. When that preference is
     * blank, userinfo keeps its previous value, which is null on first use.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String fds = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(fds)) {
            userinfo = JSON.parseObject(fds,Userinfo.class);
        }
        code = sharedPreferences.getString("code", "");
    }
    /**
     * 标签布局
     */
    private void initChildViews() {
        // Copies at most the first 30 history entries into the tag view. For example, with 45
        // stored entries only indices 0 to 29 are shown. Later onlyAdd calls append without this
        // cap.
        searchHistory = SerachUtils.getInstance().getSearchList();
        List<String> mas = new ArrayList<String>();
        for(int i=0;i<searchHistory.size();i++){
            if(i<30){
                mas.add(searchHistory.get(i));
            }
        }
        tagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(mas);

        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Gets the tag text by building a fresh item view for the position and reading its
                // tag, rather than indexing a list.
                View vv = parent.getAdapter().getView(position, null, null);
                String selectItem = (String) vv.getTag();
                // The analytics event records the text currently in the search box, not the tapped
                // tag. A tapped tag is also not re-saved, because it already came from history.
                MC.umengEvent(SearchNewsFragmentActivity_hot.this, "news_search_result", "新闻搜索记录",  "",  "",  "", "",  "",  "",  "",  st_text.getText().toString());
                SerachUtils.getInstance().getSearchList();
                initViewPage(selectItem);

            }
        });

        st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true. Any other
                // action returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    KeyBoardUtils.hideSoftInput(st_text);
                    // A keyword comes either from the box or from initialKeyword; if both are
                    // empty the user is asked for one. For example, opened with txt="rain" and
                    // nothing typed, the box is filled with "rain", which is then saved if new and
                    // searched.
                    if (st_text.getText().toString().equals("") && initialKeyword.length() == 0) {
                        Toast.makeText(SearchNewsFragmentActivity_hot.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        if (st_text.getText().toString().equals("")) {
                            st_text.setText(initialKeyword);
                        }
                        // Once a search has run, the hint stops showing the incoming keyword and
                        // falls back to generic text.
                        st_text.setHint("搜索新闻关键字");
                        boolean mWx=false;

                        // Same duplicate check as the hot-list click: the typed text is saved and
                        // shown as a tag only when no stored entry equals it exactly, so "Rain"
                        // and "rain" count as different entries.
                        List<String> sss=SerachUtils.getInstance().getSearchList();
                        for(int i=0;i<sss.size();i++){
                            if(SerachUtils.getInstance().getSearchList().get(i).equals(st_text.getText().toString())){
                                mWx=true;
                            }
                        }
                        if(!mWx) {
                            SerachUtils.getInstance().saveSearch(st_text.getText().toString());
                            tagAdapter.onlyAdd(st_text.getText().toString());
                            tagAdapter.notifyDataSetChanged();
                        }

                        MC.umengEvent(SearchNewsFragmentActivity_hot.this, "news_search_result", "新闻搜索记录",  "",  "",  "", "",  "",  "",  "",  st_text.getText().toString());

                        initViewPage(st_text.getText().toString());

                    }


                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Every search path ends here. An empty keyword only updates mytext and returns without
     * opening anything. Otherwise the keyword travels as the "hot" extra, and this screen stays
     * underneath the results.
     */
    private void initViewPage(String mytext) {
      SearchNewsFragmentActivity_hot.mytext=mytext;
        if(mytext.length()==0){
            return;
        }
        Intent i= new Intent(SearchNewsFragmentActivity_hot.this,SearchNewsFragmentActivity.class);
        i.putExtra("hot",SearchNewsFragmentActivity_hot.mytext);
        startActivity(i);
    }

    /**
     * 热词列表数据适配器
     *
     */
    class SearchHotAdapter extends BaseAdapter {
        /**
         * Only calls notifyDataSetChanged, so the list redraws from Welcome's static data.
         */
        public void chageData(){
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_hot_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Positions 0 to 2 get the red colour and later ones black. For example, position 2 is
            // red and position 3 is black. SetImg.setTextColor is then applied to the same view.
            if (position > 2) {
                viewHolder.tv_1.setTextColor(Color.parseColor("#000000"));
            } else {
                viewHolder.tv_1.setTextColor(Color.parseColor("#ca0915"));
            }
            // The row count comes from Welcome.hotBeanResultList, while the row text comes from
            // Welcome.searchHotBean.getResult() at the same position.
            viewHolder.tv_title.setText(Welcome.searchHotBean.getResult().get(position).getText());

            SetImg.setTextColor(SearchNewsFragmentActivity_hot.this, viewHolder.tv_1);
            return convertView;
        }

        @Override
        public int getCount() {
            return Welcome.hotBeanResultList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null, so callers must index Welcome.hotBeanResultList themselves, as
            // the item click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Caches a hot row's rank view and title view.
     */
    class ViewHolder {
        TextView tv_1;
        TextView tv_title;
    }
    /**
     * mid, title, introduction, screenshotUrl and path hold the last video response. Both video
     * callbacks overwrite them before launching a player.
     */
    String mid="";
    String title="";
    String introduction="";
    private String screenshotUrl;
    private String path;
    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = SPUtils.get(context);
        String fds = sharedPreferences.getString("loginUser", "");

        if (StringUtils.isNotBlank(fds)) {
            userinfo = JSON.parseObject(fds,Userinfo.class);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                finish();
                break;
            case R.id.clear_history:
                // Storage, the cached list and the adapter are cleared together.
                // notifyDataSetChanged makes the emptied tag layout redraw.
                SerachUtils.getInstance().clear();
                searchHistory.clear();
                tagAdapter.clear();
                tagAdapter.notifyDataSetChanged();
                break;
            case R.id.top_blck:
                finish();
                break;
        }
    }


    /**
     * noData and dataLoadErr differ only in the message string. Each closes the loading dialog and
     * shows the tags together with the message view.
     */
    private void noData() {
        progressDialog.dismiss();
        flowTagLayout.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data2);
    }
    private void dataLoadErr() {
        progressDialog.dismiss();
        flowTagLayout.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
    }

    ImageView ivHot;
    ScrollViewListView svlvHotlist;

    /**
     * Routes a tapped NewsTop row, so the attached adapter's getItem must return NewsTop. The
     * tapped title is marked clicked and greyed. Rows whose isnews is "no" are treated as ads and
     * dispatched on adtype with ISNEWS=1. All other rows are dispatched on newstype with ISNEWS=0.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            NewsTop item = (NewsTop) parent.getAdapter().getItem(position);

            TextView textView = (TextView) view.findViewById(R.id.item_title);
            item.setIsclick(true);
            textView.setTextColor(getResources().getColor(R.color.ss_comment_time));
            if(StringUtils.isNotBlank(item.getIsnews())&&item.getIsnews().equals("no")) {
                ISNEWS = 1;
                // A tracking failure is caught and ignored, so navigation still happens.
                try {
                    MaiDianUtil.maidian_articleclick(SearchNewsFragmentActivity_hot.this,"", MaiDianUtil.clicktext+"/"+item.getKeyword(),"/",item.getId()+"");
                } catch (Exception e) {
                }

                // The user is reloaded from preferences first so LiveNewsActivity gets the current
                // login.
                if (item.getAdtype() == 1) {
                    getUser_2();
                    Intent mIntent = new Intent(SearchNewsFragmentActivity_hot.this, LiveNewsActivity.class);
                    mIntent.putExtra("liveid", item.getInfoid());
                    mIntent.putExtra("user", userinfo);
                    startActivity(mIntent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (item.getAdtype() == 0) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getUrl());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (item.getAdtype() == 2) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, PhtotActivity.class);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (item.getAdtype() == 3) {
                    // type 3 opens nothing here
                } else if (item.getAdtype() == 5) {
                    // Short videos need their source URL fetched first, so this only starts a
                    // request. The player opens in the callback.
                    getShortVideoById(item.getId() + "");

                }
            }else{
                ISNEWS = 0;
                // newstype 1 opens the photo viewer, 3 the project page and 4 the link page. Type
                // 7 picks a layout by showType, and types 8, 9, 10 and 12 need a network lookup
                // first.
                if (item.getNewstype() == 1) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, PhtotActivity.class);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (item.getNewstype() == 3) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (item.getNewstype() == 4) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }else if (item.getNewstype() == 5) {
                    getShortVideoById(item.getId() + "");

                }   else if (item.getNewstype() == 7) {


                    // showType 1 opens NewsProjectActivity_news2 and 2 opens
                    // NewsProjectActivity_news1. Any other value opens NewsProjectActivity_news.
                    if (item.getShowType() == 1) {
                        Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        startActivity(intent);
                        SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (item.getShowType() == 2) {


                        Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        startActivity(intent);
                        SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {

                        Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        startActivity(intent);
                        SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                } else if (item.getNewstype() == 8) {
                    // Types 8, 9, 10 and 12 all fetch the full record. getNewsById then branches
                    // on this item's newstype, not on the fetched one.
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 9) {
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 10) {
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 12) {
                    getNewsById(item.getId(), item);
                }else if (item.getNewstype() == 55) {
                    // For types 55 and 66 the target URL is taken from getSummary, not getUrl as
                    // in the ad branch.
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getSummary());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if (item.getNewstype() == 66) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getSummary());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    startActivity(intent);
                    SearchNewsFragmentActivity_hot.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else {
                    // Every unlisted newstype opens the plain detail screen. This branch does not
                    // call overridePendingTransition.
                    Intent intent = new Intent(SearchNewsFragmentActivity_hot.this, NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    startActivity(intent);
                }
            }
        }
    };

    private void getShortVideoById(String id) {
        // Posts the video id, and the user id only when logged in. The player is started from the
        // success callback, so this method returns before anything is shown.
        RequestParams params = HttpUtil.getRequestParams();
        String url1 = MyTools.getRequestURL(getString(R.string.getShortVideoById));
        Userinfo user = getLoginCustomer(SearchNewsFragmentActivity_hot.this);
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }
        HttpUtil.post(url1, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                // Bodies that are blank, equal to "[]" or no longer than 4 characters are dropped
                // with no message. The bytes are decoded with the platform default charset.
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    if (data.length() > 4) {
                        ShortVideoBean mShortVideo = null;
                        mShortVideo = JSON.parseObject(data, ShortVideoBean.class);
                        screenshotUrl = mShortVideo.getScreenshot();
                        mid = mShortVideo.getVideoid();
                        title = mShortVideo.getNAME();
                        introduction = mShortVideo.getIntroduction();
                        path = mShortVideo.getSourceurl();
                        if (path != null && path.trim().length() != 0) {
                            pathType = "null";
                            if (path.startsWith("http") || path.startsWith("rtmp")) {
                                if (path.startsWith("rtmp")) {
                                    pathType = "live";
                                } else if (path.startsWith("http") && path.contains(".flv")) {
                                    pathType = "live";
                                } else {
                                    pathType = "record";
                                }
                                // The player gets "0" in the slot where getShortVideoByIdzhibo
                                // passes "1", along with the publish time, id and collect flag as
                                // strings.
                                VideoActivity_short.intentTo1(SearchNewsFragmentActivity_hot.this, path, pathType, "1", screenshotUrl, mid, title, introduction, "0", mShortVideo.getPublishtime(), mShortVideo.getId() + "", mShortVideo.getIscollect() + "");

                            } else {
                                Toast.makeText(SearchNewsFragmentActivity_hot.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SearchNewsFragmentActivity_hot.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request shows the same message as an unplayable video.
                Toast.makeText(SearchNewsFragmentActivity_hot.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the stored "loginUser" JSON afresh on each call and returns null when it is blank.
     * Unlike getUser_2, it leaves userinfo untouched.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String fds = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(fds)) {
            Userinfo user = JSON.parseObject(fds, Userinfo.class);
            return user;
        }
        return null;
    }

    /**
     * ItemClick sets this to 1 for ad rows and 0 for news rows before the photo viewer reads it as
     * the "IsNews" extra.
     */
    private int ISNEWS;
    /**
     * 根据ID获取单个新闻信息
     */
    private void getNewsById(int id, final NewsTop mynews) {
        // Fetches the full news record by id into detailNews, then opens the screen that the
        // original row's newstype calls for, using the record's infoId. Failures are ignored
        // silently, so the tap appears to do nothing.
        RequestParams params = HttpUtil.getRequestParams();
        String url1 = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result, NewsTop.class);

                    if (mynews.getNewstype() == 8) {
                        // Type 8 resolves to a live event through getShortVideoByIdzhibo. Type 12
                        // resolves to a short video through getShortVideoById.
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // infoId is a string here. A non-numeric value makes Integer.parseInt
                            // throw inside the callback.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent mIntent = new Intent(SearchNewsFragmentActivity_hot.this, LiveNewsActivity.class);
                            mIntent.putExtra("live", live);
                            mIntent.putExtra("user", userinfo);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    } else if (mynews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            }
        });
    }
    /**
     * Looks up a live event by id, adding the user id when logged in. The success callback chooses
     * a stream or a recording and starts the live player.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url1 = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
        Userinfo user = getLoginCustomer(SearchNewsFragmentActivity_hot.this);
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }
        HttpUtil.post(url1, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    // Responses that are blank, equal to "[]" or no longer than 4 characters are
                    // ignored with no message.
                    if (data.length() > 4) {
                        LiveVideoBean mShortVideo = null;
                        mShortVideo = JSON.parseObject(data, LiveVideoBean.class);
                        path = mShortVideo.getRtmpurl();
                        screenshotUrl = mShortVideo.getCapture();
                        mid = mShortVideo.getActid() + "";
                        path = mShortVideo.getRtmpurl();
                        // a finished event plays its recording instead of the stream
                        if (mShortVideo.getState() != null) {
                            if (mShortVideo.getState().equals("offline")) {
                                path = mShortVideo.getRecordurl();
                            } else if (mShortVideo.getState().equals("online")) {
                                path = mShortVideo.getRtmpurl();
                            }
                        }
                        pathType = "live";
                        // Uses the same URL classification as getShortVideoById. A null path or an
                        // unsupported scheme shows the no-live-broadcast message instead of
                        // opening a player.
                        if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http") && path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                            VideoActivity2_zbtwByTx.intentTo1(SearchNewsFragmentActivity_hot.this, path, pathType, "1", screenshotUrl, mid, mShortVideo.getName(), mShortVideo.getDescription(), "1", mShortVideo.getStarttime(), mShortVideo.getId() + "", "");
                        } else {
                            Toast.makeText(SearchNewsFragmentActivity_hot.this, "当前未开启直播", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure here shows a toast, unlike getNewsById, which stays silent.
                Toast.makeText(SearchNewsFragmentActivity_hot.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * tv_del clears history exactly as the clear_history case in onClick does. The other three ids
     * select pager pages: tv_bt gives 0, tv_zz gives 1 and tv_nr gives 2.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                SerachUtils.getInstance().clear();
                searchHistory.clear();
                tagAdapter.clear();
                tagAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_bt:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_nr:
                pager.setCurrentItem(2);
                break;
            case R.id.tv_zz:
                pager.setCurrentItem(1);
                break;
        }
    }
}
