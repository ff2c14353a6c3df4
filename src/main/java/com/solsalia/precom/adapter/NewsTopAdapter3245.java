/*
 * Backs a news list screen: getView fills one recycled row layout for each NewsTop and shows just
 * the section that matches the item's newstype, loading its images and labels. Rows also start
 * actions. Menu icons open one shared popup whose dislike action posts to the server and removes
 * the item. The sound icon fetches the full article, starts speech playback and marks the playing
 * row through the static voiceNum. Live tiles fetch a live event and open a player. Three nested
 * RecyclerView adapters fill horizontal strips from static data held on Welcome or from the item's
 * parsed live list. Date sections for the sticky header come from the mSections and mPositions
 * lists that initDateHead builds.
 */
package com.solsalia.precom.adapter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.ZtActivity;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.DmptChooseDmActivity;
import com.solsalia.precom.activity.dmpt.DmptDetailActivity;
import com.solsalia.precom.activity.wb.tools.GlideRoundTransform;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.PindaoLiveBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.bean.ZhuantiBean;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.HeadListView;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements SectionIndexer for date-section lookups and AbsListView.OnScrollListener so a
 * HeadListView can reposition its pinned header. onScroll only runs if the owner registers this
 * adapter as the list's scroll listener.
 */
public class NewsTopAdapter3245 extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {
    /**
     * 判断是否是颁发的城市频道
     */
    public boolean isCityChannel = false;
    /**
     * Only onScroll writes this, and only on city channels: it becomes true when the list's first
     * visible position is 0 and false otherwise. It is public so the owning screen can read it.
     */
    public boolean isfirst = true;
    /**
     * Static, so every instance of this adapter shares one value. -1 means no row is playing.
     * getNewsById sets it to the tapped row's position once playback starts, and getView compares
     * it with each position to pick the highlighted earphone icon.
     */
    public static int voiceNum=-1;
    Context context;
    /**
     * Used to inflate the row layout and the popup content. It must be set before initPopWindow
     * runs, which is why every constructor assigns it first.
     */
    LayoutInflater inflater = null;
    /**
     * Only the MyAdapter constructor assigns this; it is null until a MyAdapter is created.
     */
    LayoutInflater inflater1 = null;
    /**
     * Holds the caller's list reference, not a copy. The dislike action removes entries from this
     * same list object, so the caller sees the removal too.
     */
    List<NewsTop> newsList;
    /**
     * 头部吸附
     */
    private List<String> mSections;
    private List<Integer> mPositions;

    /**
     * path, pathType, fm, mid, title and jianjie are scratch fields. The video callbacks overwrite
     * them just before they launch a player, so any value they hold reflects only the most recent
     * response.
     */
    private String path;
    String pathType;
    private String fm;
    String mid = "";
    String title = "";
    String jianjie = "";

    private boolean selecte = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<String> imgUrlList = new ArrayList<>();

    private ImageView btn_pop_close;
    private LinearLayout ll_pop_dislike;
    /**
     * options is used for small thumbnails and optionsBig for large covers and banners.
     */
    DisplayImageOptions options;
    DisplayImageOptions optionsBig;
    /**
     * Used for newstype 77–79 images. Only the three-argument constructor assigns it.
     */
    DisplayImageOptions optionszl;
    float xPosition = 0;
    final float MINIMUM_DISTANCE = 3;
    int distance = 0;
    /**
     * A single popup built once in initPopWindow and reused by every row. showPop rebinds its
     * buttons on each opening.
     */
    private PopupWindow popupWindow;
    private Userinfo user;

    /**
     * Only the constructor that takes a channel id stores this value.
     */
    private int channel_id;

    /**
     * Unlike the three-argument constructor, this one leaves optionszl unassigned.
     */
    public NewsTopAdapter3245(Context context, int channel_id, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        optionsBig = Options.getListOptionsBig();
        this.user = user;
        this.channel_id = channel_id;
        // Builds the popup now so the first tap on a menu icon finds it ready.
        initPopWindow();
    }

    /**
     * The only constructor that also loads optionszl, which newstype 77–79 rows need for their
     * images.
     */
    public NewsTopAdapter3245(Context context, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        optionsBig = Options.getListOptionsBig();
        optionszl=Options.getListOptionsZl();
        this.user = user;
        initPopWindow();
    }

    /**
     * Builds the date sections: position 0 always opens a section, and after that a new section
     * opens wherever posttime differs from the previous item's. Example: posttimes [A, A, B, B, C]
     * give mPositions [0, 2, 4] and three labels from DateTools.getSection. The lists are rebuilt
     * from scratch on each call.
     */
    private void initDateHead() {
        mSections = new ArrayList<String>();
        mPositions = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            if (i == 0) {
                mSections.add(DateTools.getSection(newsList.get(i).getPosttime() + ""));
                mPositions.add(i);
            } else {
                if (i != newsList.size()) {
                    // The raw posttime strings are compared, not the labels, so two different
                    // posttime values that map to the same label still open separate sections.
                    if (!newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())) {
                        mSections.add(DateTools.getSection(newsList.get(i).getPosttime() + ""));
                        mPositions.add(i);
                    }
                }
            }
        }
    }

    /**
     * The int argument is not stored, and optionszl is left unassigned, as in the first
     * constructor.
     */
    public NewsTopAdapter3245(Context context, List<NewsTop> newsList, Userinfo user, int bbb) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        optionsBig = Options.getListOptionsBig();
        this.user = user;
        initPopWindow();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public NewsTop getItem(int position) {
        // Returns null for a null or empty list. For any other out-of-range position, List.get
        // throws.
        if (newsList == null || newsList.size() == 0)
            return null;
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a dislike removes an earlier row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;

        // Inflation with a null parent gives a view without parent layout params; the ListView
        // supplies its own when it attaches the row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item3245, null);
            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.list_item_local = (TextView) view.findViewById(R.id.list_item_local);
            holder.publish_time = (TextView) view.findViewById(R.id.publish_time);
            holder.tv_duotu_time = (TextView) view.findViewById(R.id.tv_duotu_time);
            holder.tv_dsp_time = (TextView) view.findViewById(R.id.tv_dsp_time);
            holder.alt_mark = (ImageView) view.findViewById(R.id.alt_mark);
            holder.item_title = (TextView) view.findViewById(R.id.item_title);
            holder.right_image = (ImageView) view.findViewById(R.id.right_image);
            holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
            holder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) view.findViewById(R.id.large_image);

            holder.pic5 = (ImageView) view.findViewById(R.id.pic5);
            holder.pic6 = (ImageView) view.findViewById(R.id.pic6);
            holder.pic7 = (ImageView) view.findViewById(R.id.pic7);
            holder.iv_sound = (ImageView) view.findViewById(R.id.iv_sound);
            holder.popicon = (ImageView) view.findViewById(R.id.popicon);
            holder.popicon_duotu = (ImageView) view.findViewById(R.id.popicon_duotu);
            holder.popicon_dsp = (ImageView) view.findViewById(R.id.popicon_dsp);

            holder.info_layout_right = (LinearLayout) view.findViewById(R.id.info_layout_right);

            holder.rl_ptnews = (RelativeLayout) view.findViewById(R.id.rl_ptnews);
            holder.ll_duotunews = (LinearLayout) view.findViewById(R.id.ll_duotunews);
            holder.ll_zhuantituwen = (LinearLayout) view.findViewById(R.id.ll_zhuantituwen);
            holder.ll_dsp = (LinearLayout) view.findViewById(R.id.ll_dsp);
            holder.iv_zdpic = (ImageView) view.findViewById(R.id.iv_zdpic);

            holder.item_image_right = (ImageView) view.findViewById(R.id.item_image_right);
            holder.reply_right = (ImageView) view.findViewById(R.id.reply_right);

            holder.publish_time_right = (TextView) view.findViewById(R.id.publish_time_right);
            holder.tv_live_title = (TextView) view.findViewById(R.id.tv_live_title);

            holder.live_item_cover = (ImageView) view.findViewById(R.id.live_item_cover);

            holder.focus = (LinearLayout) view.findViewById(R.id.focus);
            holder.horizontal_ScrollView = (LinearLayout) view.findViewById(R.id.horizontal_ScrollView);
            holder.news_rv1 = (RecyclerView) view.findViewById(R.id.news_rv1);
            holder.tv_dmpt_gd = (TextView) view.findViewById(R.id.tv_dmpt_gd);

            holder.horizontal_ScrollView_zt = (LinearLayout) view.findViewById(R.id.horizontal_ScrollView_zt);
            holder.news_rv1_zt = (RecyclerView) view.findViewById(R.id.news_rv1_zt);
            holder.tv_dmpt_gd_zt = (TextView) view.findViewById(R.id.tv_dmpt_gd_zt);

            holder.iv_zt = (ImageView) view.findViewById(R.id.iv_zt);

            holder.item_title_dt = (TextView) view.findViewById(R.id.item_title_dt);
            holder.item_title_bigpic = (TextView) view.findViewById(R.id.item_title_bigpic);

            holder.tv_duotu_keywrod = (TextView) view.findViewById(R.id.tv_duotu_keywrod);
            holder.tv_dsp_keywrod = (TextView) view.findViewById(R.id.tv_dsp_keywrod);
            holder.tv_putong_keywrod = (TextView) view.findViewById(R.id.tv_putong_keywrod);
            holder.tv_zt_keywrod = (TextView) view.findViewById(R.id.tv_zt_keywrod);

            holder.iv_tj = (ImageView) view.findViewById(R.id.iv_tj);
            holder.iv_tj_dsp = (ImageView) view.findViewById(R.id.iv_tj_dsp);

            holder.item_image1 = (ImageView) view.findViewById(R.id.item_image1);

            holder.ll_zhibo = (LinearLayout) view.findViewById(R.id.ll_zhibo);
            holder.iv_zhibopic = (ImageView) view.findViewById(R.id.iv_zhibopic);
            holder.tv_zhibotitle = (TextView) view.findViewById(R.id.tv_zhibotitle);
            holder.news_rv_zhibo = (RecyclerView) view.findViewById(R.id.news_rv_zhibo);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Read straight from newsList without the null check that getCount uses.
        final NewsTop news = newsList.get(position);
        String isNews = news.getIsnews();
        int newstype = news.getNewstype();
        String title;
        // Video items (newstype 5) take their heading from the name field. All other types use the
        // trimmed title.
        if (newstype == 5) {
            title = news.getName();
        } else {
            title = news.getTitle().toString().trim();
        }
        int istop = news.getIstop();
        int clicks = news.getClicks();

        // All three title views get the same text whatever the type, so only section visibility
        // decides which one the user sees.
        holder.item_title.setText(title);
        holder.item_title_dt.setText(title);
        holder.item_title_bigpic.setText(title);

        // Reset on every bind, because a recycled row may come from a branch that changed it.
        holder.publish_time_right.setVisibility(View.VISIBLE);

        final String titleimg = news.getTitleimg();
        // Each branch below sets the visibility of every alternative section, not just the one it
        // shows. Otherwise a recycled row would keep sections shown for its previous item.
        // Newstype 1 shows the multi-image block ll_duotunews.
        if (newstype == 1) {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.VISIBLE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);

            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);

            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
            holder.tv_duotu_time.setText(DateTools.getTimeBefore(news.getPosttime()));
        } else if (newstype == 3 || newstype == 8 || newstype == 10 || newstype == 12 || newstype == 7 || newstype == 9) {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.VISIBLE);

            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);

            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
            if (newstype == 8) {
                holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
            } else if (newstype == 9) {
                holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
            } else if (newstype == 10) {
                holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
            } else if (newstype == 12) {
                holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
            } else {
                holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
            }
            holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
        } else if (newstype == 4) {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.VISIBLE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);

            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);

            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
            holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
        } else if (newstype == 5) {
            holder.tv_live_title.setText(title);
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);

            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);

            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);

            String screenshot1 = news.getScreenshot();
            if (StringUtils.isNotBlank(screenshot1)) {
                // Any URL that contains "http" anywhere is used as it is. Other values are treated
                // as server paths and resolved with getRequestURL. This rule is applied to every
                // image in the file.
                if (screenshot1.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(screenshot1, holder.live_item_cover, optionsBig);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(screenshot1), holder.live_item_cover, optionsBig);
                }
            } else {
                holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.loading1));
            }
            // When posttime is null or empty, the time comes from publishtime converted to a date
            // string. Otherwise posttime is normalised first. Either way, getTimeBefore turns the
            // result into relative text.
            String posttime = "";
            if (news.getPosttime() == null || news.getPosttime().equals(""))
                posttime = DateTools.getLongToDate(news.getPublishtime() + "");
            else
                posttime = DateTools.getStrTime_ymd_hms(news.getPosttime());
            holder.tv_dsp_time.setText(DateTools.getTimeBefore(posttime));
        } else if (newstype == 77 || newstype == 78 || newstype == 79) {
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);
            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);

            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
            String titleimg1 = news.getTitleimg();
            if (newstype == 77) {
                holder.pic5.setVisibility(View.VISIBLE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                if (titleimg1.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg1, holder.pic5, optionszl);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(titleimg1), holder.pic5, optionszl);
                }
            } else if (newstype == 78) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.VISIBLE);
                holder.pic7.setVisibility(View.GONE);
                if (titleimg1.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg1, holder.pic6, optionszl);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(titleimg1), holder.pic6, optionszl);
                }
            } else if (newstype == 79) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.VISIBLE);
                if (titleimg1.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg1, holder.pic7, optionszl);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(titleimg1), holder.pic7, optionszl);
                }
            }
        } else if (newstype == 26) {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);
            holder.horizontal_ScrollView_zt.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
        } else if (newstype == 33) {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);
            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.VISIBLE);
        } else {
            holder.pic5.setVisibility(View.GONE);
            holder.pic6.setVisibility(View.GONE);
            holder.pic7.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.rl_ptnews.setVisibility(View.VISIBLE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);
            holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.ll_zhibo.setVisibility(View.GONE);
        }


        // 图片显示
        if (titleimg != null && !titleimg.equals("") && titleimg.split(",").length >= 3) {
            if (titleimg.indexOf("http") != -1) {
                String[] imgUrlList = titleimg.split(",");
                imageLoader.displayImage(imgUrlList[0], holder.item_image_0, options);
                imageLoader.displayImage(imgUrlList[1], holder.item_image_1, options);
                imageLoader.displayImage(imgUrlList[2], holder.item_image_2, options);
            } else {
                String[] imgUrlList = titleimg.split(",");
                imageLoader.displayImage(MyTools.getRequestURL(imgUrlList[0]), holder.item_image_0, options);
                imageLoader.displayImage(MyTools.getRequestURL(imgUrlList[1]), holder.item_image_1, options);
                imageLoader.displayImage(MyTools.getRequestURL(imgUrlList[2]), holder.item_image_2, options);
            }
        } else if (StringUtils.isNotBlank(titleimg)) {
            if (newstype == 1) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
            } else if (newstype == 3 || newstype == 8 || newstype == 10 || newstype == 7 || newstype == 12 || newstype == 9) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                if (newstype == 8) {
                    holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                } else if (newstype == 9) {
                    holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                } else if (newstype == 10) {
                    holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                } else {
                    holder.item_image1.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
                }
                if (titleimg.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg, holder.large_image, optionsBig);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(titleimg), holder.large_image, optionsBig);
                }
            } else {
                if (news.getPosttime() != null)
                    holder.publish_time_right.setText(DateTools.getTimeBefore(news.getPosttime()));
                if (titleimg.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(titleimg), holder.right_image, options);
                }
            }
        }

        // A new popAction is built on each bind so the popup acts on this row's current position.
        // All four menu icons share the same behaviour.
        holder.popicon.setOnClickListener(new popAction(position));
        holder.reply_right.setOnClickListener(new popAction(position));
        holder.popicon_duotu.setOnClickListener(new popAction(position));
        holder.popicon_dsp.setOnClickListener(new popAction(position));

        // Both strips get a fresh horizontal LayoutManager and adapter on every bind, even when
        // their section is hidden. Their data comes from static fields on Welcome, not from this
        // item.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.news_rv1.setLayoutManager(manager);
        holder.news_rv1.setAdapter(new MyHomeRVAdapter(context));

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.news_rv1_zt.setLayoutManager(manager1);
        holder.news_rv1_zt.setAdapter(new MyHomeRVAdapter_zt(context));

        // "More" on the first strip opens DmptChooseDmActivity.
        holder.tv_dmpt_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentto = new Intent(context, DmptChooseDmActivity.class);
                context.startActivity(intentto);
            }
        });
        // 专题更多
        holder.tv_dmpt_gd_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentto = new Intent(context, ZtActivity.class);
                context.startActivity(intentto);
            }
        });

        // 直播瓦
        if (newstype == 33) {
            List<PindaoLiveBean> pdlivwlist = new ArrayList<>();
            final List<PindaoLiveBean> finalPdlivwlist = JSON.parseArray(news.getZhibaoBean(), PindaoLiveBean.class);
            if (finalPdlivwlist != null) {
                if (finalPdlivwlist.size() > 1) {
                    if (finalPdlivwlist.get(0).getCapture().indexOf("http") != -1)
                        ImageLoader.getInstance().displayImage(finalPdlivwlist.get(0).getCapture(), holder.iv_zhibopic, optionsBig);
                    else
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(finalPdlivwlist.get(0).getCapture()), holder.iv_zhibopic, optionsBig);
                    holder.iv_zhibopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getShortVideoByIdzhibo(finalPdlivwlist.get(0).getId() + "");
                        }
                    });
                    holder.tv_zhibotitle.setText("        " + finalPdlivwlist.get(0).getName());
                    // The strip gets a copy with the first entry removed, so the featured item is
                    // not repeated. The parsed list stays intact for the click handler, which
                    // reads index 0.
                    List<PindaoLiveBean> pdlivwlist1 = new ArrayList<>();
                    pdlivwlist1.addAll(finalPdlivwlist);
                    pdlivwlist1.remove(0);
                    LinearLayoutManager manager2 = new LinearLayoutManager(context);
                    manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.news_rv_zhibo.setLayoutManager(manager2);
                    holder.news_rv_zhibo.setAdapter(new MyHomeRVAdapter_zb(context, pdlivwlist1));
                } else if (finalPdlivwlist.size() == 1) {
                    holder.tv_zhibotitle.setText("        " + finalPdlivwlist.get(0).getName());
                    if (finalPdlivwlist.get(0).getCapture().indexOf("http") != -1)
                        ImageLoader.getInstance().displayImage(finalPdlivwlist.get(0).getCapture(), holder.iv_zhibopic, optionsBig);
                    else
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(finalPdlivwlist.get(0).getCapture()), holder.iv_zhibopic, optionsBig);
                    holder.news_rv_zhibo.setVisibility(View.GONE);
                    holder.iv_zhibopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getShortVideoByIdzhibo(finalPdlivwlist.get(0).getId() + "");
                        }
                    });
                } else {
                    holder.news_rv_zhibo.setVisibility(View.GONE);
                }
            }
        }

        // Set again for every type, so the video title view always matches the current item even
        // while hidden.
        holder.tv_live_title.setText(title);
        if (news.getPosttime() != null) {
            holder.publish_time_right.setText(DateTools.getTimeBefore(news.getPosttime()));
        }
        // The source is split on both the ASCII comma and the full-width comma, and whichever
        // split yields more pieces wins. Its first piece goes into all four keyword views.
        // Examples: "A,B" gives lengths 2 and 1, so "A"; "A，B" gives 1 and 2, so "A"; with no
        // comma both lengths are 1, so the whole string is used.
        if (StringUtils.isNotBlank(news.getSource())) {
            String[] aaa = news.getSource().toString().split(",");
            String[] aaa1 = news.getSource().toString().split("，");
            if (aaa.length > aaa1.length) {
                holder.tv_putong_keywrod.setText(aaa[0]);
                holder.tv_duotu_keywrod.setText(aaa[0]);
                holder.tv_dsp_keywrod.setText(aaa[0]);
                holder.tv_zt_keywrod.setText(aaa[0]);
            } else {
                holder.tv_putong_keywrod.setText(aaa1[0]);
                holder.tv_duotu_keywrod.setText(aaa1[0]);
                holder.tv_dsp_keywrod.setText(aaa1[0]);
                holder.tv_zt_keywrod.setText(aaa1[0]);
            }
        } else {
            // A blank or null source shows a fixed default label in all four keyword views.
            holder.tv_putong_keywrod.setText("晨光资讯");
            holder.tv_duotu_keywrod.setText("晨光资讯");
            holder.tv_dsp_keywrod.setText("晨光资讯");
            holder.tv_zt_keywrod.setText("晨光资讯");
        }

        // The earphone icon is shown only for items flagged as voice-capable.
        if(news.getIsVoice())
        {
            holder.iv_sound.setVisibility(View.VISIBLE);
        }else {
            holder.iv_sound.setVisibility(View.GONE);
        }
        // Only the row whose position equals the shared voiceNum gets the selected icon, so after
        // voiceNum changes a notifyDataSetChanged repaints the highlight.
        if(voiceNum==position)
        {
            holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji_s);
        }else
        {
            holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji);
        }
        // Runs the overlay-permission check, then requests the full article. Playback and the
        // highlight happen only in getNewsById's success callback.
        holder.iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasPermission();
                getNewsById(news.getId() + "", position);
            }
        });

        // A value longer than two characters goes to Color.parseColor, which throws
        // IllegalArgumentException on a format it doesn't know. Shorter values give black. When
        // the colour is null, the text colour is not touched.
        if (news.getColor() != null) {
            if (news.getColor().length() > 2)
                holder.item_title.setTextColor(Color.parseColor(news.getColor()));
            else
                holder.item_title.setTextColor(Color.parseColor("#000000"));
        }

        // SetImg.setImage runs on every bind over each of these image views, whether or not its
        // section is visible.
        SetImg.setImage(holder.right_image);
        SetImg.setImage(holder.large_image);
        SetImg.setImage(holder.live_item_cover);
        SetImg.setImage(holder.item_image_0);
        SetImg.setImage(holder.item_image_1);
        SetImg.setImage(holder.item_image_2);
        SetImg.setImage(holder.iv_zdpic);
        SetImg.setImage(holder.item_image_right);
        SetImg.setImage(holder.iv_sound);

        SetImg.setImage(holder.iv_zt);
        SetImg.setImage(holder.pic5);
        SetImg.setImage(holder.pic6);
        SetImg.setImage(holder.pic7);

        SetImg.setImage(holder.iv_tj);
        SetImg.setImage(holder.iv_tj_dsp);

        SetImg.setImage(holder.item_image1);
        SetImg.setImage(holder.iv_zhibopic);
        return view;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. Example: at density
     * 2.0, dp2px(10.5f) gives 21.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Captures the row position at bind time. On click it reads the tapped view's position on
     * screen and opens the shared popup with its top-left corner there.
     */
    public class popAction implements View.OnClickListener {
        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);
        }
    }

    /**
     * Inflates the popup content once and keeps references to its close and dislike views, so
     * showPop only has to rebind listeners. The transparent background drawable is what lets
     * outside touches dismiss the popup on older platform versions.
     */
    private void initPopWindow() {
        View popContentView = inflater.inflate(R.layout.list_item_pop, null);

        // 设置PopupWindow的View
        popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

        btn_pop_close = ((ImageView) popContentView.findViewById(R.id.btn_pop_close));
        ll_pop_dislike = ((LinearLayout) popContentView.findViewById(R.id.ll_pop_dislike));
    }

    /**
     * Posts the news id, the user id when a user was passed in, and a device id when one is
     * available. Of the non-blank, non-"[]" replies, only "2006" and "0" show a toast, each with
     * its own message, and any other reply is ignored. A transport failure shows a network-error
     * toast.
     */
    private void dislike(int newsid) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getString(R.string.dislike));
        // 填充请求数据
        params.put("newsid", newsid);
        if (user != null)
            params.put("userid", user.getId());
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("2006")) {
                        T.showShort(context, "新闻不存在");
                    } else if (result.equals("0")) {
                        T.showShort(context, "以后减少推荐类似内容");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(context, "网络错误");
            }
        });
    }

    /**
     * Shows the popup, then rebinds both buttons so they act on the position passed in. Rebinding
     * is needed because one popup instance serves every row.
     */
    public void showPop(View parent, int x, int y, int postion) {
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        // Focusable and outside-touchable are set after the popup is already showing, so the
        // update() call is what applies them to the visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.isShowing();
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The order matters: the id is read for analytics and the server call before the item is
        // removed. The removal comes before notifyDataSetChanged so the list redraws without it.
        ll_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MC.umengEvent(context, "news_uninterested_clicked", "点击不感兴趣按钮", newsList.get(postion).getId() + "", "", "", "", "", "", "", "");
                dislike(newsList.get(postion).getId());
                newsList.remove(postion);
                notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Scroll state changes are ignored; only onScroll drives the pinned header.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Chooses whether onScroll offsets the header position by one and tracks isfirst.
     */
    public void setCityChannel(boolean cityChannel) {
        isCityChannel = cityChannel;
    }

    /**
     * 判断城市频道
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof HeadListView) {
            Log.d("first", "first:" + view.getFirstVisiblePosition());
            if (isCityChannel) {
                if (view.getFirstVisiblePosition() == 0) {
                    isfirst = true;
                } else {
                    isfirst = false;
                }
                ((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
            } else {
                ((HeadListView) view).configureHeaderView(firstVisibleItem);
            }
        }
    }

    /**
     * Returns the date labels built by initDateHead, in list order.
     */
    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    /**
     * Out-of-range section indexes give -1 rather than throwing.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(sectionIndex);
    }

    /**
     * Finds the section that contains a position by binary search over the sorted start positions.
     * An exact hit returns its index. A miss returns -(insertion point) - 1, so -index - 2 equals
     * insertion point - 1, the section that started just before. Example: mPositions [0, 2, 4] and
     * position 3 give -3 from the search, and -(-3) - 2 = 1.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Fetches the full article by id and stores it in MyApplication.xfdetailBean whatever its
     * content. Only non-empty content starts playback, moves voiceNum to pos and refreshes the
     * rows. With empty content, voiceNum keeps its old value. Failures are ignored silently.
     */
    private void getNewsById(String id, final int pos) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    NewsTop nt = JSON.parseObject(result, NewsTop.class);
                    MyApplication.xfdetailBean = nt;
                    if (nt.getContent() != null && nt.getContent().length() > 0) {
                        MyApplication.play(MyApplication.xfdetailBean.getContent());
                        voiceNum=pos;
                        notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Checks the draw-over-other-apps permission: on Android M and later through
     * Settings.canDrawOverlays, and on earlier versions through the app-ops check.
     */
    boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    /**
     * On Android O (API 26) exactly, this decides by trying to add an overlay window. Other
     * versions use the same checks as hasPermission.
     */
    boolean hasPermissionOnActivityResult(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return hasPermissionForO(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else {
                return hasPermissionBelowMarshmallow(context);
            }
        }
    }

    /**
     * Calls AppOpsManager.checkOp through reflection and counts only MODE_ALLOWED as granted. Any
     * exception along the way, such as a missing method or a failed cast, leaves the result false.
     * Outside an incoming IPC call, Binder.getCallingUid returns this process's own uid.
     */
    boolean hasPermissionBelowMarshmallow(Context context) {
        boolean flag = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> appOpsManagerClass = AppOpsManager.class;
            Method checkOpMethod = appOpsManagerClass.getMethod("checkOp", int.class, int.class, String.class);
            // 24 为悬浮窗权限对应的 op 值
            Object obj = checkOpMethod.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            int opRes = (int) obj;
            flag = opRes == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * Adds a zero-size, non-focusable, non-touchable overlay view and removes it at once. If the
     * add succeeds the permission counts as granted. A null WindowManager or any exception, such
     * as the platform refusing the window, gives false.
     */
    private boolean hasPermissionForO(Context context) {
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) {
                return false;
            }
            View viewToAdd = new View(context);

            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Loads a short video's details and opens VideoActivity_short. An rtmp URL, or an http URL
     * containing ".flv", is treated as live, any other http URL as recorded, and anything else, or
     * a blank URL, shows a can't-play toast. Replies of four characters or fewer are ignored.
     */
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        // 获取url
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getShortVideoById));
        Userinfo operator = getLoginCustomer(context);
        params.put("id", id);
        if (operator != null)
            params.put("userid", operator.getId());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                // 返回的数据不为空
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    if (data.length() > 4) {
                        ShortVideoBean shortVideoBean = JSON.parseObject(data, ShortVideoBean.class);
                        fm = shortVideoBean.getScreenshot();
                        mid = shortVideoBean.getVideoid();
                        title = shortVideoBean.getNAME();
                        jianjie = shortVideoBean.getIntroduction();
                        path = shortVideoBean.getSourceurl();
                        if (path != null && path.trim().length() != 0) {
                            pathType = "null";
                            if (path.startsWith("http") || path.startsWith("rtmp")) {
                                if (path.startsWith("rtmp")) {// 直播
                                    pathType = "live";
                                } else {
                                    if (path.startsWith("http") && path.contains(".flv")) {
                                        pathType = "live";
                                    } else {
                                        pathType = "record";
                                    }
                                }
                                String[] rtmpUrlSplit = path.substring(7).split("/");
                                String ipAddress = rtmpUrlSplit[0];
                                Log.d("ipAddress1", ipAddress);
                                VideoActivity_short.intentTo1(context, path, pathType, "1", fm, mid, title, jianjie, "0", shortVideoBean.getPublishtime(), shortVideoBean.getId() + "", shortVideoBean.getIscollect() + "");
                                // Before the broadcast, this calls MyApplication.close() and sets
                                // NewsTopAdapter.voiceNum to -1, so listeners of the
                                // "com.jrcl.listupdate" broadcast see no row marked as playing.
                                MyApplication.close();
                                Intent intent = new Intent("com.jrcl.listupdate");
                                NewsTopAdapter.voiceNum=-1;
                                context.sendBroadcast(intent);
                            } else {
                                Toast.makeText(context, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Loads a live event by id, chooses its stream URL by state, classifies it as for short
     * videos, and opens VideoActivity2_zbtwByTx. A null URL, or one that starts with neither http
     * nor rtmp, shows a toast and returns before any player opens. Network failures show a
     * network-error toast.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        // 获取url
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getLiveEventById));
        Userinfo operator = getLoginCustomer(context);
        params.put("id", id);
        if (operator != null)
            params.put("userid", operator.getId());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                // 返回的数据不为空
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    if (data.length() > 4) {
                        LiveVideoBean liveVideoBean = JSON.parseObject(data, LiveVideoBean.class);
                        path = liveVideoBean.getRtmpurl();
                        fm = liveVideoBean.getCapture();
                        mid = "" + liveVideoBean.getActid();
                        path = liveVideoBean.getRtmpurl();
                        // An offline event plays its recorded URL and an online event plays its
                        // RTMP URL. Any other state keeps rtmpurl. A null path is treated as not
                        // live, and no player opens for it.
                        if (liveVideoBean.getState() != null) {
                            if (liveVideoBean.getState().equals("offline")) {
                                path = liveVideoBean.getRecordurl();
                            } else if (liveVideoBean.getState().equals("online")) {
                                path = liveVideoBean.getRtmpurl();
                            }
                        }
                        // Set to "live" by default. The checks below change it to "record" only
                        // for an http URL without ".flv".
                        pathType = "live";
                        if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                            if (path.startsWith("rtmp")) {// 直播
                                pathType = "live";
                            } else {
                                if (path.startsWith("http") && path.contains(".flv")) {
                                    pathType = "live";
                                } else {
                                    pathType = "record";
                                }
                            }
                            String[] rtmpUrlSplit = path.substring(7).split("/");
                            String ipAddress = rtmpUrlSplit[0];
                            Log.d("ipAddress1", ipAddress);
                        } else {
                            Toast.makeText(context, "当前未开启直播", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Launched only after the URL checks above pass. Afterwards the same
                        // MyApplication.close(), voiceNum reset and list-update broadcast follow
                        // as for short videos.
                        VideoActivity2_zbtwByTx.intentTo1(context, path, pathType, "1", fm, mid, liveVideoBean.getName(), liveVideoBean.getDescription(), "1", liveVideoBean.getStarttime(), liveVideoBean.getId() + "", "");
                        MyApplication.close();
                        Intent intent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum=-1;
                        context.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 获取登录用户的实体信息
     *
     * @param context
     * @return
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String json = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(json)) {
            Userinfo loginUser = JSON.parseObject(json, Userinfo.class);
            return loginUser;
        }
        return null;
    }

    /**
     * Only newstype 1 has a marker drawable. Every other type gets -1, which callers must check
     * before using it as a resource id.
     */
    public int getAltMarkResID(int newstype) {
        if (newstype == 1) {
            return R.drawable.ic_mark_favor;
        } else
            return -1;
    }


    /**
     * A grid adapter with a fixed count of six cells. getView inflates a new cell on every call
     * and ignores the recycled view, and tapping a picture toasts its position. Creating one
     * assigns the outer inflater1.
     */
    class MyAdapter extends BaseAdapter {
        public MyAdapter() {
            inflater1 = LayoutInflater.from(context);
        }

        /**
         * Only notifies observers; the cell count stays six.
         */
        public void setdate() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            ViewHolder1 holder = new ViewHolder1();
            arg1 = inflater1.inflate(R.layout.newstop_adapter_gridview_pic, null);

            holder.iv_pic = (ImageView) arg1.findViewById(R.id.iv_pic);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,
                            "点击了图片" + position, Toast.LENGTH_SHORT).show();
                }
            });
            return arg1;
        }

    }

    class ViewHolder1 {
        ImageView iv_pic;
    }

    /**
     * Shows the entries of the static Welcome.dmptlist. getItemCount reads its size directly, so
     * that list must be non-null before this strip is bound. Each cell shows a username and a
     * rounded head image loaded with Glide, and tapping it opens DmptDetailActivity.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic, parent, false);
            return new MyHomeViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder mViewHolder = (MyHomeViewHolder) holder;
            mViewHolder.tv_name.setText(Welcome.dmptlist.get(position).getUsername());
            // A blank head image skips loading, so a recycled cell keeps whatever image it last
            // showed.
            if (StringUtils.isNotBlank(Welcome.dmptlist.get(position).getHeadimg())) {
                if (Welcome.dmptlist.get(position).getHeadimg().indexOf("http") != -1) {
                    Glide.with(context).load(Welcome.dmptlist.get(position).getHeadimg())
                            .transform(new GlideRoundTransform(context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(mViewHolder.iv_pic);
                } else {
                    // Relative head images are resolved with getRequestURL, like the main list.
                    Glide.with(context).load(MyTools.getRequestURL(Welcome.dmptlist.get(position).getHeadimg()))
                            .transform(new GlideRoundTransform(context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(mViewHolder.iv_pic);
                }
                SetImg.setImage(mViewHolder.iv_pic);
            }
            mViewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes id, username, signature and headimg as string extras, read from the
                    // list again at click time.
                    Intent intent = new Intent(mContext, DmptDetailActivity.class);
                    intent.putExtra("id", Welcome.dmptlist.get(position).getId() + "");
                    intent.putExtra("username", Welcome.dmptlist.get(position).getUsername());
                    intent.putExtra("signature", Welcome.dmptlist.get(position).getSignature());
                    intent.putExtra("headimg", Welcome.dmptlist.get(position).getHeadimg());
                    mContext.startActivity(intent);
                }
            });
            mViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            return Welcome.dmptlist.size();
        }


        public class MyHomeViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;

            public MyHomeViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int index) {

            }


        }
    }
    /**
     * Shows the topic news list from the static Welcome.YwZtBean, with zero items when the bean or
     * its list is null or empty. Each cell shows a cover loaded with optionsBig and a title. A tap
     * opens a topic page chosen by the item's newstype and showType.
     */
    class MyHomeRVAdapter_zt extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter_zt(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_newtopzt_pic, parent, false);
            return new MyHomeViewHolder_zt(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder_zt mViewHolder = (MyHomeViewHolder_zt) holder;
            // The null and size checks guard only the bind; the position itself is trusted to fall
            // within the list, since getItemCount reports the same list's size.
            if(Welcome.YwZtBean!=null&&Welcome.YwZtBean.getTopicNewsList()!=null&&Welcome.YwZtBean.getTopicNewsList().size()>0) {
                if (StringUtils.isNotBlank(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())) {
                    if (Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg().indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg(), mViewHolder.iv_pic, optionsBig);
                    } else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg()), mViewHolder.iv_pic, optionsBig);
                    }
                    SetImg.setImage(mViewHolder.iv_pic);
                }

                mViewHolder.tv_title.setText(Welcome.YwZtBean.getTopicNewsList().get(position).getTitle()+"");
            }
            mViewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Welcome.YwZtBean!=null&&Welcome.YwZtBean.getTopicNewsList()!=null&&Welcome.YwZtBean.getTopicNewsList().size()>0) {
                        // Newstype 3 opens NewsProjectActivity, passing an empty NewsTop as "news"
                        // and the item's id. Newstype 7 chooses an activity by showType: 1 opens
                        // NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1, and any
                        // other value opens NewsProjectActivity_news. Taps on other types do
                        // nothing.
                        if (Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 3) {
                            Intent intentto = new Intent(mContext, NewsProjectActivity.class); //开启专题页
                            intentto.putExtra("isFromMain", false);
                            intentto.putExtra("news", new NewsTop());
                            intentto.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                            intentto.putExtra("allowcomm", "");
                            mContext.startActivity(intentto);
                        } else if(Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 7){

                            if (Welcome.YwZtBean.getTopicNewsList().get(position).getShowType() == 1) {
                                Intent intentto = new Intent(mContext, NewsProjectActivity_news2.class); //开启专题页
                                intentto.putExtra("isFromMain", false);
                                intentto.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intentto.putExtra("allowcomm", "");
                                mContext.startActivity(intentto);
                            } else if (Welcome.YwZtBean.getTopicNewsList().get(position).getShowType() == 2) {
                                Intent intentto = new Intent(mContext, NewsProjectActivity_news1.class); //开启专题页
                                intentto.putExtra("isFromMain", false);
                                intentto.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intentto.putExtra("allowcomm", "");
                                mContext.startActivity(intentto);
                            } else {
                                Intent intentto = new Intent(mContext, NewsProjectActivity_news.class); //开启专题页
                                intentto.putExtra("isFromMain", false);
                                intentto.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intentto.putExtra("allowcomm", "");
                                mContext.startActivity(intentto);
                            }
                        }
                    }
                }
            });
            mViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            if(Welcome.YwZtBean!=null&&Welcome.YwZtBean.getTopicNewsList()!=null&&Welcome.YwZtBean.getTopicNewsList().size()>0)
               return Welcome.YwZtBean.getTopicNewsList().size();
            else
               return  0;
        }


        public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {

            ImageView iv_pic;
            TextView tv_title;
            RelativeLayout ll_click;


            public MyHomeViewHolder_zt(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                ll_click = (RelativeLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int index) {

            }


        }
    }
    /**
     * Shows the live entries handed in by getView: the parsed live list minus its featured first
     * entry. Each cell shows a name and a rounded capture image loaded with Glide, and tapping it
     * loads that live event through getShortVideoByIdzhibo.
     */
    class MyHomeRVAdapter_zb extends RecyclerView.Adapter {
        private Context mContext;
        /**
         * This initial empty list is replaced by the constructor argument. A null argument would
         * make getItemCount throw.
         */
        List<PindaoLiveBean> pdlivwlist=new ArrayList<>();
        public MyHomeRVAdapter_zb(Context context,List<PindaoLiveBean> pdlivwlist1) {
            this.mContext = context;
            this.pdlivwlist=pdlivwlist1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_zbpdpic, parent, false);
            return new MyHomeViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder mViewHolder = (MyHomeViewHolder) holder;
            mViewHolder.tv_name.setText(pdlivwlist.get(position).getName());
            // A blank capture skips loading, so a recycled cell keeps its previous image.
            if (StringUtils.isNotBlank(pdlivwlist.get(position).getCapture())) {
                if (pdlivwlist.get(position).getCapture().indexOf("http") != -1) {
                    Glide.with(context).load(pdlivwlist.get(position).getCapture())
                            .transform(new GlideRoundTransform(context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(mViewHolder.iv_pic);
                } else {
                    Glide.with(context).load(MyTools.getRequestURL(pdlivwlist.get(position).getCapture()))
                            .transform(new GlideRoundTransform(context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(mViewHolder.iv_pic);
                }
                SetImg.setImage(mViewHolder.iv_pic);
            }
            mViewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShortVideoByIdzhibo(pdlivwlist.get(position).getId()+"");
                }
            });
            mViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            return pdlivwlist.size();
        }


        public class MyHomeViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;


            public MyHomeViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int index) {

            }


        }
    }

    /**
     * Caches every view of list_item3245, so findViewById runs only once for each inflated row.
     * Most fields belong to sections that getView shows or hides by newstype.
     */
    static class ViewHolder {
        TextView item_title, publish_time_right;
        ImageView alt_mark;
        LinearLayout item_layout, item_image_layout, info_layout_right, focus, horizontal_ScrollView, horizontal_ScrollView_zt;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        TextView list_item_local, publish_time, tv_live_title, tv_duotu_time, tv_dsp_time, item_title_dt, item_title_bigpic;
        ImageView right_image, popicon, reply_right, large_image, pic5, pic6, pic7, live_item_cover, iv_zt, item_image_right, popicon_duotu, popicon_dsp;
        RelativeLayout rl_ptnews;
        LinearLayout ll_duotunews, ll_zhuantituwen, ll_dsp,ll_zhibo;

        RecyclerView news_rv1,news_rv1_zt,news_rv_zhibo;
        TextView tv_dmpt_gd,tv_dmpt_gd_zt,tv_putong_keywrod,tv_duotu_keywrod,tv_dsp_keywrod,tv_zt_keywrod;
        ImageView iv_zdpic;
        ImageView iv_tj,iv_tj_dsp;
        ImageView item_image1;
        ImageView iv_sound;

        TextView tv_zhibotitle;
        ImageView iv_zhibopic;
    }
}
