/*
 * Binds a list of news entries to rows built from one item layout, choosing which sub-views to
 * show from each entry's numeric news type, its istop value, the adapter-level type and how many
 * comma-separated paths its title image holds. The same object serves as the SectionIndexer, the
 * HeadListView header source and the scroll listener: it groups rows into sections where adjacent
 * post times differ and reports a header state for each position. Each row can also show
 * horizontal RecyclerView strips filled from static data on Welcome, a shared popup whose dislike
 * action posts to the server and removes the row, and a sound icon. Tapping the sound icon fetches
 * the article body, plays it through MyApplication and records the playing row in the static
 * voiceNum, which the next rebind uses to highlight that row's icon. Image paths that contain no
 * "http" are joined to a fixed host prefix before loading.
 */
package com.solsalia.precom.adapter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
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
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.DmptChooseDmActivity;
import com.solsalia.precom.activity.dmpt.DmptDetailActivity;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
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
 * One instance plays three roles, the list adapter, the section and header source for
 * HeadListView, and the scroll listener that drives that header, and all three read the same
 * newsList.
 */
public class NewsTopAdapter extends BaseAdapter implements SectionIndexer,
        HeadListView.HeaderAdapter, AbsListView.OnScrollListener{
    /**
     * Used to inflate views, read resources and colours, show toasts and start every activity
     * launched from rows, strips and the popup.
     */
    Context context;
    /**
     * Stored as the caller's own list object, so the removal done by the dislike action also
     * changes the caller's list.
     */
    List<NewsTop> newsList;
    LayoutInflater inflater = null;
    /**
     * Display options from Options.getListOptions, passed to every ImageLoader call in getView.
     */
    DisplayImageOptions options ;
    /**
     * Assigned only by the MyAdapter constructor and used only by MyAdapter.getView.
     */
    LayoutInflater inflater1 = null;
    private Userinfo user ;
    private int channel_id;
    private boolean selecte=false;
    /**
     * The ImageLoader singleton, the same instance that the direct ImageLoader.getInstance() calls
     * in getView return.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<String> imgUrlList = new ArrayList<String>();//图片链接的集合
    float xPosition=0;
    final float MINIMUM_DISTANCE = 3.0f;
    int distance = 0;
    /**
     * Section labels built by initDateHead, one for each entry of mPositions and in the same
     * order.
     */
    private List<String> mSections;
    /**
     * Start index of each section in ascending order, which the binary search in
     * getSectionForPosition depends on.
     */
    private List<Integer> mPositions;
    /**
     * A single popup for the whole adapter; showPop attaches new listeners each time it opens, so
     * the popup always acts on the row tapped last.
     */
    private PopupWindow popupWindow;

    private LinearLayout ll_pop_dislike;
    private ImageView btn_pop_close;
    /**
     * When true, onScroll shifts the header position back by one and getHeaderState reports 0
     * while the first row is visible.
     */
    public boolean isCityChannel = false;
    /**
     * Written only by onScroll, and only in city-channel mode: true while list position 0 is the
     * first visible row.
     */
    public boolean isfirst = true;

    /**
     * Static, so every adapter instance shares it; -1 marks no row, and getView compares it with
     * each row's position to pick the highlighted sound icon.
     */
    public static int voiceNum=-1;


    /**
     * Keeps the list and user and builds the popup once; the adapter-level type and channel_id
     * keep their default of 0.
     */
    public NewsTopAdapter(Context context, List<NewsTop> newsList,
                          Userinfo user) {

        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        options= Options.getListOptions();
        this.user = user;
        initPopWindow();
    }

    /**
     * Same setup as the first constructor, with channel_id recorded as well.
     */
    public NewsTopAdapter(Context context, int channel_id, List<NewsTop> newsList,
                          Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        options= Options.getListOptions();
        this.user = user;
        this.channel_id = channel_id;
        initPopWindow();
    }
    /**
     * Adapter-level display mode, separate from each entry's news type: 1 hides the popup and
     * reply icons, and any value above 0 keeps rows out of the pinned-row branches in getView.
     */
    int type;
    /**
     * Same setup as the first constructor, with the adapter-level display mode recorded as well.
     */
    public NewsTopAdapter(Context context, List<NewsTop> newsList,
                          Userinfo user, int type) {

        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        options= Options.getListOptions();
        this.user = user;
        this.type = type;
        initPopWindow();
    }

    /**
     * Rebuilds both section lists from scratch in one pass: index 0 always opens a section, and
     * every later index whose posttime differs from the previous entry's opens another, labelled
     * by DateTools.getSection. For posttimes A,A,B,B,B,C the result is mPositions [0,2,5] with
     * three labels. Only neighbours are compared, so a posttime that appears in two separate runs
     * produces two sections.
     */
    private void initDateHead(){
        mSections = new ArrayList<String>();
        mPositions = new ArrayList<Integer>();
        for(int i=0;i<newsList.size();i++){
            if(i==0){
                // 获取section的内容来体现每一个分类
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                // 把每个section的position传入一个数组链表中
                mPositions.add(i);
            }else if (i == newsList.size()) {
                continue;
            } else {
                //取出当前的条目和上一个条目进行比较如果不一致则说明进入了下一个分类
                if (!newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())){
                    mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                    mPositions.add(i);
                }
            }
        }
    }

    /**
     * A null list counts as zero rows, so the list shows nothing instead of failing.
     */
    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for a null or empty list; for a non-empty list an index out of range still
     * throws from List.get.
     */
    @Override
    public NewsTop getItem(int position) {

        return (newsList != null && newsList.size() != 0) ? newsList.get(position) : null;
    }

    /**
     * Reuses the ViewHolder stored on a recycled view, then sets the visibility of nearly every
     * sub-view again, because a recycled view keeps whatever the previous row left. Choices are
     * made in stages: a marker icon chosen by news type, then a layout chosen by image count
     * (three or more, fewer, none), then a block chosen for special types (5, 55, 66, 77 to 79, 26
     * and all others), then the sound icon and title colour. Later stages can override visibility
     * set by earlier ones.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        String name;
        ViewHolder holder = null;
        View v = convertView;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of list_item are not
            // resolved against the list.
            v= inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
            holder.info_layout = (LinearLayout) v.findViewById(R.id.info_layout);
            holder.item_source = (TextView) v.findViewById(R.id.item_source);
            holder.list_item_local = (TextView) v.findViewById(R.id.list_item_local);
            holder.comment_count = (TextView) v.findViewById(R.id.comment_count);
            holder.publish_time = (TextView) v.findViewById(R.id.publish_time);
            holder.item_abstract = (TextView) v.findViewById(R.id.item_abstract);
            holder.alt_mark = (ImageView) v.findViewById(R.id.alt_mark);
            holder.item_title = (TextView) v.findViewById(R.id.item_title);
            holder.item_image = (ImageView) v.findViewById(R.id.item_image);
            holder.right_image = (ImageView) v.findViewById(R.id.right_image);
            holder.right_image2 = (RelativeLayout) v.findViewById(R.id.right_image2);
            holder.item_image_layout = (LinearLayout) v
                    .findViewById(R.id.item_image_layout);
            holder.rl_news = (RelativeLayout) v.findViewById(R.id.rl_news);
            holder.item_image_0 = (ImageView) v.findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) v.findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) v.findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) v.findViewById(R.id.large_image);
            holder.pic5 = (ImageView) v.findViewById(R.id.pic5);
            holder.pic6 = (ImageView) v.findViewById(R.id.pic6);
            holder.pic7 = (ImageView) v.findViewById(R.id.pic7);
            holder.iv_sound =  (ImageView) v.findViewById(R.id.iv_sound);
            holder.popicon = (ImageView) v.findViewById(R.id.popicon);
            holder.info_layout_right = (LinearLayout) v.findViewById(R.id.info_layout_right);
            holder.ll_dsp = (LinearLayout) v.findViewById(R.id.ll_dsp);
            holder.iv_zdpic = (ImageView)v.findViewById(R.id.iv_zdpic);
            holder.item_image_right = (ImageView) v.findViewById(R.id.item_image_right);
            holder.reply_right = (ImageView) v.findViewById(R.id.reply_right);
            holder.item_source_right = (TextView) v.findViewById(R.id.item_source_right);
            holder.publish_time_right = (TextView) v.findViewById(R.id.publish_time_right);
            holder.comment_count_right = (TextView) v.findViewById(R.id.comment_count_right);
            holder.tv_live_title = (TextView) v.findViewById(R.id.tv_live_title);
            holder.live_item_cover = (ImageView) v.findViewById(R.id.live_item_cover);
            holder.focus = (LinearLayout) v.findViewById(R.id.focus);

            holder.horizontal_ScrollView = (LinearLayout) v.findViewById(R.id.horizontal_ScrollView);
            holder.news_rv1 = (RecyclerView) v.findViewById(R.id.news_rv1);
            holder.tv_dmpt_gd = (TextView) v.findViewById(R.id.tv_dmpt_gd);


            //专题   样式
            holder.item_image1 = (ImageView) v.findViewById(R.id.item_image1);
            holder.horizontal_ScrollView_zt = (LinearLayout) v.findViewById(R.id.horizontal_ScrollView_zt);
            holder.news_rv1_zt = (RecyclerView) v.findViewById(R.id.news_rv1_zt);
            holder.tv_dmpt_gd_zt = (TextView) v.findViewById(R.id.tv_dmpt_gd_zt);
            holder.iv_zt = (ImageView) v.findViewById(R.id.iv_zt);

            // Storing the holder as the tag lets later calls for a recycled view skip every
            // findViewById lookup.
            v.setTag(holder);

        }else{
            holder = (ViewHolder) v.getTag();
        }

            NewsTop news = newsList.get(position);


            // Rows whose click flag is set get the greyed title colour; the custom colour step
            // near the end can still override it.
            if (news.isIsclick()){
                holder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
            }else {
                holder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
            }



            String isNews = news.getIsnews();
            // This local shadows the field of the same name: from here on, type is the entry's
            // news type and this.type is the adapter mode.
            int type = news.getNewstype();
            // Type 5 entries take their text from name; all other types trim the title.
            if (type == 5)
                name = news.getName();
            else
                name = news.getTitle().toString().trim();
            int istop = news.getIstop();//置顶
            int applestar = news.getClicks();
                holder.item_title.setText(name);
            holder.publish_time_right.setVisibility(View.VISIBLE);
            // Label priority is keyword, then source, then a fixed fallback text. A source is
            // split on both the ASCII comma and the full-width comma, and whichever split gives
            // more pieces supplies the first piece: "X,Y" gives 2 pieces against 1, so "X" is
            // shown.
            if(StringUtils.isNotBlank(news.getKeyword())){
                holder.item_source.setText(news.getKeyword().toString());
            }else if(StringUtils.isNotBlank(news.getSource())){
                String [] s1 = news.getSource().toString().split(",");
                String [] s2 = news.getSource().toString().split("，");
                String [] ss= s1.length > s2.length ?  s1 : s2;
                holder.item_source.setText(ss[0]);
            }else {
                holder.item_source.setText("掌上资讯");
            }
            // Defaults restored for every row before the type branches, so state left by a
            // recycled row does not carry over.
            holder.info_layout.setVisibility(View.VISIBLE);
            holder.comment_count.setVisibility(View.GONE);
            holder.item_image_right.setVisibility(View.GONE);
            holder.large_image.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.VISIBLE);
            holder.right_image2.setVisibility(View.VISIBLE);

            holder.item_abstract.setVisibility(View.GONE);

            String image_str = news.getTitleimg();

            // In adapter mode 1 both popup triggers are hidden; every other mode shows them,
            // although type-specific branches below may hide popicon again.
            if (this.type == 1) {
                holder.popicon.setVisibility(View.GONE);
                holder.reply_right.setVisibility(View.GONE);
            }else {
                holder.popicon.setVisibility(View.VISIBLE);
                holder.reply_right.setVisibility(View.VISIBLE);
            }

            // Pinned branch: it applies only when istop is positive, the news type is not 1, 3, 7,
            // 9 or 12, and the adapter mode is 0 or below. A pinned type 8 row in mode 0 lands
            // here, not in the live-icon branch, so it gets no type icon.
            if (istop > 0
                    && type != 1 && type != 3 && type != 7 && type != 12 && type != 9 && this.type <=0) {
                holder.item_image.setVisibility(View.VISIBLE);
                holder.item_image.setVisibility(View.GONE);
                holder.item_image_right.setVisibility(View.GONE);
                holder.publish_time.setText(DateTools.getTimeBefore(news
                        .getPosttime()));

                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
            } else if (type == 1) {
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.item_image.setVisibility(View.VISIBLE);
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                holder.publish_time.setText(DateTools.getTimeBefore(news
                        .getPosttime()));
            } else if (type == 3 || type == 8|| type == 10 || type == 12 || type == 7 || type == 9) {
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.item_image.setVisibility(View.VISIBLE);
                holder.right_image.setVisibility(View.GONE);
                holder.right_image2.setVisibility(View.GONE);
                holder.large_image.setVisibility(View.VISIBLE);
                holder.popicon.setVisibility(View.GONE);
                if(type == 8){
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                }else if(type == 9){
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                }else if(type == 10){
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                }else if(type == 12){
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));

                }else{
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));

                }
                holder.publish_time.setText(DateTools.getTimeBefore(news
                        .getPosttime()));
            }else if (type == 4) {
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                if ( istop > 0){
                    holder.item_image.setVisibility(View.VISIBLE);
                }else {
                    holder.item_image.setVisibility(View.GONE);
                }
                holder.publish_time.setText(DateTools.getTimeBefore(news
                        .getPosttime()));
            }  else if (type == 5) {
                holder.ll_dsp.setVisibility(View.VISIBLE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.tv_live_title.setText(name);
                String imgurl = news.getScreenshot();
                if (StringUtils.isNotBlank(imgurl)) {
                    // indexOf looks for "http" anywhere in the string, not only at its start, to
                    // decide between an absolute URL and a path that needs the host prefix.
                    if(imgurl.indexOf("http")!=-1)
                        ImageLoader.getInstance().displayImage(imgurl,holder.live_item_cover,options);
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", imgurl),holder.live_item_cover,options);
                    }
                } else {
                    holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                }

            }
            else if (type == 55) {
                String showpic = news.getTitleimg();
                if (StringUtils.isNotBlank(showpic)) {
                    if(showpic.indexOf("http")!=-1)
                        ImageLoader.getInstance().displayImage(showpic,holder.iv_zdpic,options);
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", showpic),holder.iv_zdpic,options);
                    }
                } else {
                    holder.iv_zdpic.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                }

            }
            else if (type == 66) {

            } else {
                holder.item_image.setVisibility(View.GONE);
                holder.publish_time.setText(DateTools.getTimeBefore(news
                        .getPosttime()));

            }


            // 多张图片的样式
            if (image_str != null && !image_str.equals("")
                    && 3 <= image_str.split(",").length) {
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.GONE);
                holder.right_image2.setVisibility(View.GONE);


                holder.info_layout_right.setVisibility(View.GONE);
                holder.info_layout.setVisibility(View.VISIBLE);

                holder.item_image_layout.setVisibility(View.VISIBLE);

                // The "http" test runs once on the whole string, so all three pieces are either
                // used as given or all get the host prefix.
                if (image_str.indexOf("http") != -1) {
                    String[] imgs;
                    imgs = image_str.split(",");
                    imageLoader.displayImage(imgs[0], holder.item_image_0, options);
                    imageLoader.displayImage(imgs[1], holder.item_image_1, options);
                    imageLoader.displayImage(imgs[2], holder.item_image_2, options);
                } else {
                    String[] imgs;
                    imgs = image_str.split(",");

                    imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", imgs[0]), holder.item_image_0,
                            options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", imgs[1]), holder.item_image_1,
                            options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", imgs[2]), holder.item_image_2,
                            options);
                }
            } else {
                // A non-blank title image that splits into fewer than three pieces selects the
                // right-hand layout with one thumbnail, loaded from the whole string.
                if (StringUtils.isNotBlank(image_str)) {
                    holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
                    holder.info_layout_right.setVisibility(View.VISIBLE);
                    holder.info_layout.setVisibility(View.GONE);
                    holder.large_image.setVisibility(View.GONE);
                    holder.right_image.setVisibility(View.VISIBLE);
                    holder.right_image2.setVisibility(View.VISIBLE);
                    holder.item_image_layout.setVisibility(View.GONE);
                    holder.item_image_right.setVisibility(View.GONE);
                    // In this layout a non-blank source is shown whole, without splitting on
                    // commas.
                    if (StringUtils.isNotBlank(news.getSource())) {
                        holder.item_source_right.setText(news.getSource().toString());
                    } else if (StringUtils.isNotBlank(news.getSource())) {
                        String[] s1 = news.getSource().toString().split(",");
                        String[] s2 = news.getSource().toString().split("，");
                        String[] sss = s1.length > s2.length ? s1 : s2;
                        holder.item_source_right.setText(sss[0]);
                    } else {
                        holder.item_source_right.setText("掌上资讯");
                    }

                    // Same pinned test as above, except that type 4 is also excluded here, so
                    // pinned type 4 rows reach their own branch below.
                    if (istop > 0
                            && type != 1 && type != 3 && type != 4 && type != 7 && type != 12 && type != 9 && this.type <= 0) {
                        holder.item_image_right.setVisibility(View.VISIBLE);
                        holder.item_image.setVisibility(View.GONE);
                        holder.item_image_right.setVisibility(View.GONE);
                    } else if (type == 1) {
                        holder.item_image_right.setVisibility(View.VISIBLE);
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                        holder.pic5.setVisibility(View.GONE);
                        holder.pic6.setVisibility(View.GONE);
                        holder.pic7.setVisibility(View.GONE);
                    } else if (type == 3 || type == 8|| type == 10|| type == 7 || type == 12 || type == 9) {
                        holder.info_layout_right.setVisibility(View.GONE);
                        holder.item_image.setVisibility(View.VISIBLE);
                        holder.item_image_right.setVisibility(View.GONE);
                        holder.right_image.setVisibility(View.GONE);
                        holder.right_image2.setVisibility(View.GONE);
                        holder.large_image.setVisibility(View.VISIBLE);
                        holder.info_layout.setVisibility(View.VISIBLE);
                        holder.popicon.setVisibility(View.GONE);
                        holder.pic5.setVisibility(View.GONE);
                        holder.pic6.setVisibility(View.GONE);
                        holder.pic7.setVisibility(View.GONE);
                        if(type == 8){
                            holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                        }else if(type == 9){
                            holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                        }else if(type == 10){
                            holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                        }else{
                            holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));

                        }
                        if (image_str.indexOf("http") != -1) {
                            ImageLoader.getInstance().displayImage(image_str, holder.large_image,
                                    options);
                        } else {
                            ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", image_str), holder.large_image,
                                    options);
                        }
                    } else if (type == 4) {
                        holder.item_image_right.setVisibility(View.GONE);
                        if ( istop > 0){
                            holder.item_image_right.setVisibility(View.VISIBLE);
                        }else {
                            holder.item_image_right.setVisibility(View.GONE);
                        }

                    }  else if (type == 5) {
                        holder.info_layout_right.setVisibility(View.GONE);
                        holder.ll_dsp.setVisibility(View.VISIBLE);

                    }
                    else if (type == 66) {
                        holder.item_image_right.setVisibility(View.GONE);

                    } else {
                        holder.item_image_right.setVisibility(View.GONE);
                    }
                    // The comment counter is hidden in every case of this layout.
                    holder.comment_count_right.setVisibility(View.GONE);
                    // The post time is formatted only when one exists; otherwise the view keeps
                    // its previous text.
                    if (news.getPosttime() != null) {
                        holder.publish_time_right.setText(DateTools.getTimeBefore(news
                                .getPosttime()));
                    }

                    // The same absolute-or-prefixed rule as elsewhere, applied to the single
                    // thumbnail.
                    if (image_str.indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(image_str, holder.right_image, options);
                    }
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", image_str),
                                holder.right_image, options);
                    }
                } else {
                    // With no title image, the left-hand layout is used and right_image is reset
                    // to bg before being hidden, so a recycled row cannot show an old thumbnail.
                    holder.info_layout_right.setVisibility(View.GONE);
                    holder.info_layout.setVisibility(View.VISIBLE);
                    holder.right_image.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.bg));
                    holder.right_image.setVisibility(View.GONE);
                }
                // The multi-image strip is hidden in both single-image and no-image cases.
                holder.item_image_layout.setVisibility(View.GONE);
            }

            // New listeners are attached on every bind so that each click carries the position of
            // the row now shown in this view.
            holder.popicon.setOnClickListener(new popAction(position));
            holder.reply_right.setOnClickListener(new popAction(position));

            // Final block choice: 5 shows the live block, 55 the pinned picture, 66 none of the
            // blocks, 77 to 79 one of pic5, pic6 or pic7, 26 the topic strip, and every other type
            // the normal news layout. horizontal_ScrollView is hidden in every branch.
            if (type == 5) {
                holder.rl_news.setVisibility(View.GONE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.VISIBLE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
            }else if (type == 55) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                holder.rl_news.setVisibility(View.GONE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.VISIBLE);
                holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
            }else if (type == 66) {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                holder.rl_news.setVisibility(View.GONE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
            }
            else if (type == 77 || type == 78 || type == 79 ){
                // Types 77, 78 and 79 each show exactly one of the three picture views, loaded
                // from the title image with the usual prefix rule.
                holder.rl_news.setVisibility(View.GONE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
                String showpic = news.getTitleimg();
                if (type == 77){
                    holder.pic5.setVisibility(View.VISIBLE);
                    holder.pic6.setVisibility(View.GONE);
                    holder.pic7.setVisibility(View.GONE);
                    if(showpic.indexOf("http")!=-1)
                        ImageLoader.getInstance().displayImage(showpic,holder.pic5,options);
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", showpic),holder.pic5,options);
                    }

                }else if(type == 78){
                    holder.pic5.setVisibility(View.GONE);
                    holder.pic6.setVisibility(View.VISIBLE);
                    holder.pic7.setVisibility(View.GONE);
                    if(showpic.indexOf("http")!=-1)
                        ImageLoader.getInstance().displayImage(showpic,holder.pic6,options);
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", showpic),holder.pic6,options);
                    }
                }else if(type == 79){
                    holder.pic5.setVisibility(View.GONE);
                    holder.pic6.setVisibility(View.GONE);
                    holder.pic7.setVisibility(View.VISIBLE);
                    if(showpic.indexOf("http")!=-1)
                        ImageLoader.getInstance().displayImage(showpic,holder.pic7,options);
                    else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", showpic),holder.pic7,options);
                    }

                }
            }else if (type == 26){
                // Type 26 shows only the topic strip, which is filled from Welcome's topic data,
                // not from this row.
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                holder.rl_news.setVisibility(View.GONE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.horizontal_ScrollView_zt.setVisibility(View.VISIBLE);
            }else {
                holder.pic5.setVisibility(View.GONE);
                holder.pic6.setVisibility(View.GONE);
                holder.pic7.setVisibility(View.GONE);
                holder.rl_news.setVisibility(View.VISIBLE);
                holder.horizontal_ScrollView.setVisibility(View.GONE);
                holder.ll_dsp.setVisibility(View.GONE);
                holder.iv_zdpic.setVisibility(View.GONE);
                holder.horizontal_ScrollView_zt.setVisibility(View.GONE);
            }

            // Both strips get a new horizontal layout manager and a new adapter on every bind,
            // even when they are hidden; their items come from static Welcome data, so every row
            // shows the same content.
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.news_rv1.setLayoutManager(linearLayoutManager1);
            holder.news_rv1.setAdapter(new MyHomeRVAdapter(context));

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.news_rv1_zt.setLayoutManager(linearLayoutManager2);
            holder.news_rv1_zt.setAdapter(new MyHomeRVAdapter_zt(context));



            // The two "more" links open the media chooser and the topic screen, and neither
            // depends on the row.
            holder.tv_dmpt_gd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,DmptChooseDmActivity.class);
                    context.startActivity(intent);
                }
            });
        holder.tv_dmpt_gd_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZtActivity.class);
                context.startActivity(intent);
            }
        });
        holder.tv_live_title.setText(name);
        // Runs after the label logic above and sets item_source again from the source alone, so
        // the final label there never comes from the keyword.
        if (StringUtils.isNotBlank(news.getSource())){
            String [] s1 = news.getSource().toString().split(",");
            String [] s2 = news.getSource().toString().split("，");
            String [] ss= s1.length > s2.length ?  s1 : s2;
            holder.item_source.setText(ss[0]);
        }else {
            holder.item_source.setText("掌上资讯");
        }


           // The sound icon appears only for entries flagged as voice.
           if(news.getIsVoice()){
             holder.iv_sound.setVisibility(View.VISIBLE);
         }else{
             holder.iv_sound.setVisibility(View.GONE);
         }
         // The row whose position matches the static voiceNum gets the active earphone drawable
         // and every other row the normal one, so a rebind after playback starts moves the
         // highlight.
         if(voiceNum==position){
             holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji_s);
         }else{
             holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji);
         }

          // A click fetches the full article by id and passes this row's position, so that the
          // response can mark this row as playing.
          holder.iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasPermission();
                        getNewsById(news.getId()+"",position);

            }
        });

            // A colour string longer than two characters, such as "#FF0000", is parsed with
            // Color.parseColor, which throws IllegalArgumentException for a format it does not
            // know; a shorter non-null string gives black, and null keeps the colour set from the
            // click flag.
            if (news.getColor() != null) {
                if (news.getColor().length() > 2) {
                    holder.item_title.setTextColor(Color.parseColor(news.getColor()));
                } else {
                    holder.item_title.setTextColor(Color.parseColor("#000000"));
                }
            }

        SetImg.setImage(holder.right_image);
        SetImg.setImage(holder.large_image);
        SetImg.setImage(holder.live_item_cover);
        SetImg.setImage(holder.item_image_0);
        SetImg.setImage(holder.item_image_1);
        SetImg.setImage(holder.item_image_2);
        SetImg.setImage(holder.iv_zdpic);
        SetImg.setImage(holder.item_image_right);
        SetImg.setImage(holder.item_image);
        SetImg.setImage(holder.iv_sound);
        SetImg.setImage(holder.iv_zt);
        SetImg.setImage(holder.pic5);
        SetImg.setImage(holder.pic6);
        SetImg.setImage(holder.pic7);
        return v;
    }

    /**
     * Converts dp to pixels with the current display metrics and truncates; 10 dp at density 2.0
     * gives 20.
     */
    public int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Built once per adapter, from a constructor; the click listeners are attached later in
     * showPop because they depend on which row was tapped.
     */
    private void initPopWindow() {
        View view = inflater.inflate(R.layout.list_item_pop, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent ColorDrawable background is set so the popup has a background drawable,
        // which PopupWindow uses for outside-touch handling.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

        btn_pop_close = (ImageView) view.findViewById(R.id.btn_pop_close);
        ll_pop_dislike = (LinearLayout) view.findViewById(R.id.ll_pop_dislike);
    }

    /**
     * Posts the news id, the user id when a user is present and the device id when it is
     * non-blank. The reply "2006" shows a not-found toast and "0" a confirmation toast, while
     * "[]", "1001" and any other reply are ignored; a network failure shows an error toast.
     */
    private void dislike(int nid){
        RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", nid);
        String url = MyTools.getRequestURL(context
                .getString(R.string.dislike));
        if (user != null) {
            params.put("userid", user.getId());
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if ( deviceId!=null && StringUtils.isNotBlank(deviceId) )
            params.put("deviceId",deviceId);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                // The body is decoded with the platform default charset before being compared with
                // the expected codes.
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result)) {

                    if (result.equals("[]")) {
                    } else {
                        if (result.equals("2006")) {
                            T.showShort(context, "新闻不存在");
                        } else if(result.equals("1001")) {
                        }else if(result.equals("0")){
                            T.showShort(context, "以后减少推荐类似内容");
                        }
                    }
                }
            }
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    T.showShort(context, "网络错误");
                }
            });
        }

        /**
         * Shows the popup at the screen coordinates of the tapped icon. Focus and outside touch
         * are set after it is shown, and update() applies those changes to the window already on
         * screen.
         */
        public void showPop ( final View roots, final int x, final int y,final int postion){
            popupWindow.showAtLocation(roots, Gravity.NO_GRAVITY, x, y);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //刷新状态
            popupWindow.update();
            if (!popupWindow.isShowing()) {

            }
            // Both listeners are replaced on every show, so they always act on the position passed
            // in this call.
            btn_pop_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            ll_pop_dislike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The analytics event is recorded before the item leaves the list, while its
                    // id can still be read.
                    MC.umengEvent(context, "news_uninterested_clicked",
                            "点击不感兴趣按钮","" + newsList.get(postion).getId(),
                            "","","","","","","");
                    // The id is read before the removal; reversing these two lines would report
                    // the row that moves into this position.
                    dislike(newsList.get(postion).getId());
                    // Removing from newsList changes the caller's list too, and
                    // notifyDataSetChanged rebinds visible rows so their popup positions match the
                    // shorter list.
                    newsList.remove(postion);
                    notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
        }



        /**
         * Scroll-state changes need no handling; only position changes move the header.
         */
        @Override
        public void onScrollStateChanged (AbsListView view,int scrollState){

        }

        /**
         * Runs only for HeadListView. In city-channel mode it records whether list position 0 is
         * visible and passes firstVisibleItem minus one, so the header is configured one row
         * earlier than in normal mode.
         */
        @Override
        public void onScroll (AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount){

//添加自定义的头部参数
            if (view instanceof HeadListView) {
                Log.d("first","first:" + view.getFirstVisiblePosition());
                if(isCityChannel){
                    if(view.getFirstVisiblePosition()==0){
                        isfirst = true;
                    }else{
                        isfirst = false;
                    }
                    ((HeadListView) view)
                            .configureHeaderView(firstVisibleItem - 1);
                }else {
                    ((HeadListView) view)
                            .configureHeaderView(firstVisibleItem);
                }

            }
        }
    /**
     * Switches the header offset and first-row suppression used by onScroll and getHeaderState.
     */
    public void setCityChannel(boolean isCityChannel){
        this.isCityChannel  = isCityChannel;
    }
    /**
     * Returns 0 for positions outside the list, or in city-channel mode while the first row is
     * visible; otherwise 2 for the last row before the next section starts and 1 for the rest.
     * With mPositions [0,2,5]: position 4 gives section 1, the next start is 5, so 2; position 3
     * gives 1; position 5 is in the last section, whose next start is -1, so 1.
     */
    @Override
    public int getHeaderState ( int position){
        if(isCityChannel){
            if(isfirst){
                return 0;
            }
        }
        if (position < 0 || position >= getCount())
            return 0;
        else {
            int section = getSectionForPosition(position);
            int nextSectionPosition = getPositionForSection(section + 1);
            // -1 from getPositionForSection means no later section exists, so the last section
            // never returns 2.
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void configureHeader (View header,int position, int alpha){
        int section = getSectionForPosition(position);
        String titile = (String) getSections()[section];

    }

    /**
     * Returns the labels as a new array in section order.
     */
    @Override
    public Object[] getSections () {
        return mSections.toArray();
    }

    /**
     * Out-of-range sections return -1, which getHeaderState reads as no next section.
     */
    @Override
    public int getPositionForSection (int section){
        if (section < 0 || section >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(section);
    }

    /**
     * Rebuilds the sections on every call, so the result always reflects the current list at the
     * cost of one full pass. The binary search returns the index of an exact section start; for a
     * miss it returns -(insertion point)-1, and -index-2 then gives the section that began before.
     * With [0,2,5] and position 3: the insertion point is 2, the search returns -3, and -(-3)-2 =
     * 1.
     */
    @Override
    public int getSectionForPosition (int position){
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        initDateHead();
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;

    }


    /**
     * Strip adapter whose items come from the static Welcome.dmptlist; Glide is given the outer
     * adapter's context, while inflation and activity starts use mContext.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter{
        private Context mContext;
        public MyHomeRVAdapter(Context context) {
            mContext = context;
        }
        @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so RecyclerView receives layout
            // parameters it can use and attaches the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic, parent,false);
            return new MyHomeViewHolder(view);
        }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    MyHomeViewHolder viewHolder = (MyHomeViewHolder)holder;
                    viewHolder.tv_name.setText(Welcome.dmptlist.get(position).getUsername());
               // A blank head image leaves the view as the recycled holder had it; a non-blank one
               // is loaded as given if it contains "http", otherwise through
               // MyTools.getRequestURL, with a circle transform and dmpt_photo on error.
               if (StringUtils.isNotBlank(Welcome.dmptlist.get(position).getHeadimg())){
                   if (Welcome.dmptlist.get(position).getHeadimg().indexOf("http") != -1)
                       Glide.with(context).load(Welcome.dmptlist.get(position).getHeadimg()).transform(new GlideCircleTransform(context)).error(R.drawable.dmpt_photo).into(viewHolder.iv_pic);
                   else
                       Glide.with(context).load( MyTools.getRequestURL(Welcome.dmptlist.get(position).getHeadimg())).transform(new GlideCircleTransform(context)).error(R.drawable.dmpt_photo).into(viewHolder.iv_pic);

                   SetImg.setImage(viewHolder.iv_pic);
               }

                    // Opens the detail screen with the id (as a string), username, signature and
                    // head image of the item at the position captured when this holder was bound.
                    viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext,DmptDetailActivity.class);
                            intent.putExtra("id",""+Welcome.dmptlist.get(position).getId());
                            intent.putExtra("username",Welcome.dmptlist.get(position).getUsername());
                            intent.putExtra("signature",Welcome.dmptlist.get(position).getSignature());
                            intent.putExtra("headimg",Welcome.dmptlist.get(position).getHeadimg());
                            mContext.startActivity(intent);
                        }
                    });
                    viewHolder.setData(position);
            }
                @Override
                public int getItemCount() {
                // The count follows Welcome.dmptlist directly, so the strip shows whatever that
                // static list holds at bind time.
                return Welcome.dmptlist.size();
            }
    /**
     * Caches the three child views of one strip cell.
     */
    public class MyHomeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        LinearLayout ll_click;
        public MyHomeViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView)itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            ll_click = (LinearLayout)itemView.findViewById(R.id.ll_click);

        }
        public void setData(final int position) {
        }
    }
    }


    /**
     * Topic strip adapter fed from Welcome.YwZtBean's topic news list. The count is 0 when the
     * bean or its list is null or empty. A click on news type 3 opens NewsProjectActivity; type 7
     * opens one of three news activities chosen by showType (1, 2 or other), and other types do
     * nothing.
     */
    class MyHomeRVAdapter_zt extends RecyclerView.Adapter{
        private Context mContext;
        public MyHomeRVAdapter_zt(Context context) {
            mContext = context;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_newtopzt_pic, parent,false);
            return new MyHomeViewHolder_zt(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder_zt viewHolder = (MyHomeViewHolder_zt)holder;
            // When topic data is missing, the cell keeps the content it was recycled with.
            if(Welcome.YwZtBean == null||Welcome.YwZtBean.getTopicNewsList()==null ||Welcome.YwZtBean.getTopicNewsList().size()<=0 ){

            }else{
                if (StringUtils.isNotBlank(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())){
                    if (Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg().indexOf("http") != -1)
                        Glide.with(context).load(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg()).error(R.drawable.bg).into(viewHolder.iv_pic);
                    else
                        Glide.with(context).load( MyTools.getRequestURL(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())).error(R.drawable.bg).into(viewHolder.iv_pic);

                    SetImg.setImage(viewHolder.iv_pic);
                }

                // Concatenating with "" turns a null title into the text "null".
                viewHolder.tv_title.setText(Welcome.YwZtBean.getTopicNewsList().get(position).getTitle()+"");
            }
            // Topic data is checked again at click time because the static bean is read when the
            // click happens, not when the cell is bound.
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Welcome.YwZtBean == null||Welcome.YwZtBean.getTopicNewsList()==null ||Welcome.YwZtBean.getTopicNewsList().size()<=0 ){

                    }else{
                        // Type 3 passes an empty NewsTop along with the id; both branches set
                        // isFromMain to false and allowcomm to an empty string.
                        if(Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype()==3){
                            Intent intent = new Intent(mContext,NewsProjectActivity.class);
                            intent.putExtra("isFromMain",false);
                            intent.putExtra("news", new NewsTop());
                            intent.putExtra("id",Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                            intent.putExtra("allowcomm", "");
                            mContext.startActivity(intent);
                        }else if(Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype()==7){
                            // showType 1 and 2 pick news2 and news1, and any other showType falls
                            // back to the plain news activity.
                            if(Welcome.YwZtBean.getTopicNewsList().get(position).getShowType()==1){
                                Intent intent1 = new Intent(mContext,NewsProjectActivity_news2.class);
                                intent1.putExtra("isFromMain",false);
                                intent1.putExtra("id",Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent1.putExtra("allowcomm", "");
                                mContext.startActivity(intent1);
                            }else if(Welcome.YwZtBean.getTopicNewsList().get(position).getShowType()==2){
                                Intent intent1 = new Intent(mContext,NewsProjectActivity_news1.class);
                                intent1.putExtra("isFromMain",false);
                                intent1.putExtra("id",Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent1.putExtra("allowcomm", "");
                                mContext.startActivity(intent1);
                            }else{
                                Intent intent1 = new Intent(mContext,NewsProjectActivity_news.class);
                                intent1.putExtra("isFromMain",false);
                                intent1.putExtra("id",Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent1.putExtra("allowcomm", "");
                                mContext.startActivity(intent1);
                            }

                        }
                    }
                }
            });
            viewHolder.setData(position);
        }
        @Override
        public int getItemCount() {
            if(Welcome.YwZtBean == null||Welcome.YwZtBean.getTopicNewsList()==null||Welcome.YwZtBean.getTopicNewsList().size()<=0){
                return 0;
            }
            return Welcome.YwZtBean.getTopicNewsList().size();
        }
        public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            TextView tv_title;
            RelativeLayout ll_click;
            public MyHomeViewHolder_zt(View itemView) {
                super(itemView);
                iv_pic = (ImageView)itemView.findViewById(R.id.iv_pic);
                tv_title = (TextView)itemView.findViewById(R.id.tv_title);
                ll_click = (RelativeLayout) itemView.findViewById(R.id.ll_click);
            }
            public void setData(final int position) {
            }
        }
    }

    /**
     * Holds the single image view of a MyAdapter cell.
     */
    class ViewHolder1 {
        ImageView iv_pic;
    }


    /**
     * Grid adapter with a fixed set of cells and no data behind them; each cell shows the picture
     * layout and toasts its own index when tapped.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
            inflater1 = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Always six cells, whatever the list holds.
            return 6;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void setdate() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each call
            // builds a fresh holder.
            ViewHolder1 holder = new ViewHolder1();
            View rowView = inflater1.inflate(
                    R.layout.newstop_adapter_gridview_pic, null);
            holder.iv_pic = (ImageView) rowView.findViewById(R.id.iv_pic);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "点击了图片" + position,
                            Toast.LENGTH_SHORT).show();
                }
            });
            return rowView;
        }
    }


    /**
     * Click listener that remembers the row position given at bind time and opens the shared popup
     * there.
     */
    public class popAction implements View.OnClickListener{
        int position;
        public popAction(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // getLocationOnScreen fills x at index 0 and y at index 1; the popup's top-left corner
            // is placed at the tapped view's top-left corner.
            int[] location = new int[2];
            // 获取控件在屏幕的位置
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y,position);
        }
    }

    /**
     * Maps a count to a star level: 0 to 200 gives 2, 201 to 299 gives 3, 301 to 499 gives 4 and
     * 500 or more gives 5; 300 and negative counts match no range and return 0.
     */
    private int getStar(int count) {
        if (count < 201 && count >= 0) {
            return 2;
        }
        if (count < 300 && count >= 201) {
            return 3;
        }
        if (count < 500 && count >= 301) {
            return 4;
        }
        if (count >= 500) {
            return 5;
        }
        return 0;
    }

    /**
     * Only 1 maps to the favourite mark drawable; every other value returns -1.
     */
    public int getAltMarkResID(int a) {
        int r = -1;
        if (a == 1)
            r = R.drawable.ic_mark_favor;
        return r;
    }


    /**
     * Caches every sub-view of one list_item row, so getView looks them up once per inflated view.
     */
    static class ViewHolder {
        LinearLayout info_layout;
        LinearLayout info_layout_right;
        ImageView right_image;
        RelativeLayout right_image2;
        TextView item_source, comment_count, publish_time, item_source_right,
                publish_time_right, comment_count_right, item_abstract;
        ImageView alt_mark, item_image, iv_sound, large_image, popicon,item_image_right,
                item_image_0, item_image_1, item_image_2, reply_right;
        ImageView pic5, pic6, pic7, iv_zdpic;
        TextView item_title ,list_item_local,   tv_dmpt_gd_zt, tv_dmpt_gd, tv_live_title;
        RelativeLayout rl_news;
        GridView gridview_pic;
        LinearLayout item_image_layout,ll_dsp;
        LinearLayout item_layout;
        LinearLayout horizontal_ScrollView, horizontal_ScrollView_zt;
        ImageView item_image1, iv_zt, live_item_cover;
        LinearLayout focus;
        RecyclerView news_rv1, news_rv1_zt;
    }





    /**
     * 获取语音内容
     */
    private void getNewsById(String id, final int pos){
        // Posts the news id and, when the reply is non-blank and not "[]", parses it with fastjson
        // into a NewsTop stored in MyApplication.xfdetailBean. When that content is non-empty it
        // is played, voiceNum is set to the tapped position and the list refreshes to move the
        // icon highlight. A failure leaves voiceNum and the bean unchanged.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result)) {
                    if (result.equals("[]")) {
                    } else {
                        // The parsed entry replaces any previous MyApplication.xfdetailBean before
                        // its content is checked, so an empty reply still overwrites the stored
                        // bean.
                        NewsTop ne = JSON.parseObject(result,NewsTop.class);
                        MyApplication.xfdetailBean = ne;
                        // f is true only when the content is non-null and non-empty; t already
                        // includes b, so f always equals t.
                        boolean b = MyApplication.xfdetailBean.getContent()!=null;
                        boolean t = b && MyApplication.xfdetailBean.getContent().length() > 0;
                        boolean f = b&t;
                        if(f){
                            MyApplication.play(MyApplication.xfdetailBean.getContent());
                            // voiceNum is updated only after playback starts, so a row whose
                            // article has no content is never marked as playing.
                            voiceNum = pos;

                            notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }

        });

    }


    /**
     * 悬浮窗权限设置
     */
     boolean hasPermission() {
        // On API 23 and above this asks Settings.canDrawOverlays; on older versions it falls back
        // to the app-ops check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

     /**
      * On API 26 exactly it uses the add-and-remove probe instead of Settings.canDrawOverlays;
      * other versions from API 23 ask Settings, and older ones use app-ops.
      */
     boolean hasPermissionOnActivityResult(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return hasPermissionForO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

     /**
      * Calls the hidden checkOp through reflection with an op code, the calling uid and the
      * package name; any reflection or invocation error returns false.
      */
     boolean hasPermissionBelowMarshmallow(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = AppOpsManager.class;
            Method method = c.getMethod("checkOp", int.class, int.class, String.class);

            // Outside an incoming binder call, Binder.getCallingUid returns the app's own uid, so
            // the check applies to this app.
            int result = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as no permission.
            return result == 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Probes for overlay permission by adding a zero-sized, transparent, non-focusable and
     * non-touchable overlay view and removing it right away. The result is true only when both
     * calls succeed; a null WindowManager or any exception gives false.
     */
    private boolean hasPermissionForO(Context context) {
        boolean ret = false;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return ret;
            }
            View _view = new View(context);

            // Chooses TYPE_APPLICATION_OVERLAY on API 26 and above and TYPE_SYSTEM_ALERT below,
            // since overlay windows need the type that matches the platform version.
            WindowManager.LayoutParams params= new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            _view.setLayoutParams(params);
            // addView throws when the overlay is not permitted, which sends control to the catch
            // and leaves ret false.
            windowManager.addView(_view, params);
            windowManager.removeView(_view);
            // ret becomes true only once both the add and the immediate removal have completed.
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }


}
