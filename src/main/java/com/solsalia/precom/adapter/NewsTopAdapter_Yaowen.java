/*
 * Renders a news feed for a list view and supplies the date sections that drive its sticky header.
 * getView fills one recycled row layout and shows or hides its parts according to the item's
 * newstype, its istop flag, the adapter's type and how many comma-separated images titleimg holds.
 * Section data is built lazily from each item's posttime. onScroll passes the first visible index
 * to HeadListView, and getHeaderState and configureHeader answer back from those sections. Beyond
 * display, a single shared popup offers a dislike action that posts to the server and removes the
 * row, and a sound icon fetches the full article and plays its content. A static voiceNum records
 * which row is playing, and an inner adapter fills a horizontal strip from the static
 * Welcome.YwZtBean topic list.
 */
package com.solsalia.precom.adapter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.Welcome;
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
 * Serves three roles at once: list adapter, section indexer for date headers, and scroll listener
 * that keeps HeadListView's pinned header in step with the first visible row.
 */
public class NewsTopAdapter_Yaowen extends BaseAdapter implements SectionIndexer, HeadListView.HeaderAdapter, AbsListView.OnScrollListener {

    LayoutInflater inflater = null;
    LayoutInflater inflater1 = null;
    private boolean selecte = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<String> imgUrlList = new ArrayList<String>();
    float xPosition = 0;
    final float MINIMUM_DISTANCE = 3;
    int distance = 0;
    Context context;
    /**
     * Kept by reference, not copied, so removing a row after a dislike also changes the caller's
     * list.
     */
    List<NewsTop> newsList;
    /**
     * Adapter mode, 0 unless the four-argument constructor sets it. Value 1 hides the popup and
     * reply buttons, and only values at or below 0 allow the pinned-item marker in getView.
     */
    int type;
    /**
     * When true, header positions are shifted by one in onScroll and getHeaderState may report no
     * header while the list sits at the top.
     */
    public boolean isCityChannel = false;
    /**
     * Labels of the date sections. The entry at index i belongs to the section whose first list
     * position is mPositions.get(i).
     */
    private List<String> mSections;
    /**
     * Ascending first positions of each section; getSectionForPosition relies on this order for
     * its binary search.
     */
    private List<Integer> mPositions;
    /**
     * Updated by onScroll only when isCityChannel is true. While it is true, getHeaderState
     * returns 0.
     */
    public boolean isfirst = true;
    /**
     * One popup per adapter, created in the constructors and reused by every row. showPop
     * re-anchors it and rebinds its buttons on each opening.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;
    private LinearLayout ll_pop_dislike;
    private Userinfo user;
    private int channel_id;
    DisplayImageOptions options;
    /**
     * Static, so it is shared by every instance of this adapter. It holds the list position whose
     * sound icon shows the active image, or -1 when none has started.
     */
    public static int voiceNum=-1;
    /**
     * Stores channel_id and leaves type at 0, so rows show the popup and reply buttons.
     */
    public NewsTopAdapter_Yaowen(Context context, int channel_id, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        this.channel_id = channel_id;
        initPopWindow();
    }

    /**
     * Leaves both channel_id and type at 0.
     */
    public NewsTopAdapter_Yaowen(Context context, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        initPopWindow();
    }

    /**
     * The only constructor that sets type; pass 1 to hide the popup and reply buttons.
     */
    public NewsTopAdapter_Yaowen(Context context, List<NewsTop> newsList, Userinfo user, int type) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        this.type = type;
        initPopWindow();
    }

    /**
     * Starts a section at index 0 and wherever an item's posttime differs from the item before it,
     * labelling each with DateTools.getSection. For posttimes A, A, B, B, C this gives positions
     * [0, 2, 4]. Because it runs only when mPositions is null, later changes to newsList do not
     * rebuild the sections.
     */
    private void initDateHead() {
        mSections = new ArrayList<>();
        mPositions = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            if (i == 0) {
                String date = DateTools.getSection(String.valueOf(newsList.get(i).getPosttime()));
                mSections.add(date);
                mPositions.add(i);
                continue;
            }
            if (i == newsList.size()) {
                break;
            }
            // The comparison is on the raw posttime, not on the label. Two adjacent items with
            // different posttime values each start a section even if their labels come out the
            // same.
            if (!newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())) {
                String date = DateTools.getSection(String.valueOf(newsList.get(i).getPosttime()));
                mSections.add(date);
                mPositions.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        if (newsList == null) {
            return 0;
        } else {
            return newsList.size();
        }
    }

    @Override
    public NewsTop getItem(int position) {
        // Returns null for a null or empty list. For a non-empty list, an out-of-range position
        // still throws from List.get.
        if (newsList != null && newsList.size() != 0) {
            return newsList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when a row is removed by dislike.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Looks up the child views only once per inflated row and caches them in the tag. Because
        // rows are recycled, every branch below must set the visibility of each view it relies on,
        // or the view keeps the state of whatever item it last showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_yaowei, null);
            holder = new ViewHolder();

            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
            holder.item_source = (TextView) convertView.findViewById(R.id.item_source);
            holder.list_item_local = (TextView) convertView
                    .findViewById(R.id.list_item_local);
            holder.comment_count = (TextView) convertView
                    .findViewById(R.id.comment_count);
            holder.publish_time = (TextView) convertView
                    .findViewById(R.id.publish_time);
            holder.item_abstract = (TextView) convertView
                    .findViewById(R.id.item_abstract);
            holder.alt_mark = (ImageView) convertView
                    .findViewById(R.id.alt_mark);
            holder.item_title = (TextView) convertView
                    .findViewById(R.id.item_title);
            holder.item_image = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.right_image = (ImageView) convertView
                    .findViewById(R.id.right_image);
            holder.right_image2 = (RelativeLayout) convertView
                    .findViewById(R.id.right_image2);
            holder.item_image_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_image_layout);
            holder.rl_news=  (RelativeLayout) convertView
                    .findViewById(R.id.rl_news);
            holder.item_image_0 = (ImageView) convertView
                    .findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) convertView
                    .findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) convertView
                    .findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) convertView
                    .findViewById(R.id.large_image);
            holder.iv_sound = (ImageView) convertView
                    .findViewById(R.id.iv_sound);
            holder.popicon = (ImageView) convertView
                    .findViewById(R.id.popicon);
            holder.info_layout_right = (LinearLayout) convertView
                    .findViewById(R.id.info_layout_right);
            holder.ll_dsp = (LinearLayout) convertView
                    .findViewById(R.id.ll_dsp);
            holder.iv_zdpic = (ImageView) convertView
                    .findViewById(R.id.iv_zdpic);
            holder.item_image_right = (ImageView) convertView
                    .findViewById(R.id.item_image_right);
            holder.reply_right = (ImageView) convertView
                    .findViewById(R.id.reply_right);
            holder.item_source_right = (TextView) convertView
                    .findViewById(R.id.item_source_right);
            holder.publish_time_right = (TextView) convertView
                    .findViewById(R.id.publish_time_right);
            holder.comment_count_right = (TextView) convertView
                    .findViewById(R.id.comment_count_right);
            holder.tv_live_title = (TextView) convertView
                    .findViewById(R.id.tv_live_title);
            holder.live_item_cover = (ImageView) convertView
                    .findViewById(R.id.live_item_cover);
            holder.focus = (LinearLayout) convertView
                    .findViewById(R.id.focus);
            holder.horizontal_ScrollView = (LinearLayout) convertView
                    .findViewById(R.id.horizontal_ScrollView);
            holder.news_rv1 = (RecyclerView) convertView
                    .findViewById(R.id.news_rv1);
            holder.item_image1 = (ImageView) convertView.findViewById(R.id.item_image1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsTop news = newsList.get(position);
        // Rows already opened get the dimmer comment-time colour; the else branch restores the
        // normal colour on recycled rows.
        if (news.isIsclick()){
            holder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
        }else {
            holder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
        }
        news.getIsnews();
        int itemType = news.getNewstype();
        String title = "";
        // Live items, newstype 5, take their heading from name instead of title.
        if (itemType == 5) {
            title = news.getName();
        } else {
            title = news.getTitle().toString().trim();
        }
        int istop = news.getIstop();
        news.getClicks();
        holder.item_title.setText(title);
        holder.publish_time_right.setVisibility(View.VISIBLE);
        // The source label comes from the keyword if present. Otherwise it is the first piece of
        // source, split on the ASCII comma or on the full-width comma, whichever gives more
        // pieces; otherwise it is a fixed fallback text. For example, "A，B" splits into 1 piece on
        // the ASCII comma and 2 on the full-width one, so "A" is shown. Ties use the full-width
        // split.
        if (StringUtils.isNotBlank(news.getKeyword())) {
            holder.item_source.setText(news.getKeyword().toString());
        } else {
            if (StringUtils.isNotBlank(news.getSource())) {
                String[] source;
                String[] source1 = news.getSource().toString().split(",");
                String[] source2 = news.getSource().toString().split("，");
                if (source1.length > source2.length) {
                    source = source1;
                } else {
                    source = source2;
                }
                holder.item_source.setText(source[0]);
            } else {
                holder.item_source.setText("示例资讯");
            }
        }
        // Baseline visibilities for a plain left-info row; the type branches below only change
        // what differs from this.
        holder.info_layout.setVisibility(View.VISIBLE);
        holder.comment_count.setVisibility(View.GONE);
        holder.item_image_right.setVisibility(View.GONE);
        holder.large_image.setVisibility(View.GONE);
        holder.right_image.setVisibility(View.VISIBLE);
        holder.right_image2.setVisibility(View.VISIBLE);
        holder.item_abstract.setVisibility(View.GONE);
        String titleimg = news.getTitleimg();
        if (type == 1) {
            holder.popicon.setVisibility(View.GONE);
            holder.reply_right.setVisibility(View.GONE);
        } else {
            holder.popicon.setVisibility(View.VISIBLE);
            holder.reply_right.setVisibility(View.VISIBLE);
        }
        // Pinned items come first in this chain. Any istop above 0 with newstype other than 1, 3,
        // 7 or 12, and adapter type 0 or lower, shows the marker image and skips the later type
        // branches. For example, istop 1 with newstype 8 lands here, so large_image stays hidden
        // from this chain.
        if (istop > 0 &&  itemType != 1 && itemType != 3 && itemType != 7 && itemType != 12 && type <= 0) {
            holder.item_image.setVisibility(View.VISIBLE);
            String time = DateTools.getTimeBefore(news.getPosttime());
            holder.publish_time.setText(time);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
        } else if (itemType == 1) {
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.VISIBLE);
            holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
            String time = DateTools.getTimeBefore(news.getPosttime());
            holder.publish_time.setText(time);
        } else if (itemType == 3 || itemType == 8 || itemType == 9 || itemType == 10 || itemType == 12||itemType == 7) {
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.VISIBLE);
            holder.right_image.setVisibility(View.GONE);
            holder.right_image2.setVisibility(View.GONE);
            holder.large_image.setVisibility(View.VISIBLE);
            holder.popicon.setVisibility(View.GONE);
            if (itemType==8){
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
            }else if (itemType==9){
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
            }else if (itemType==10){
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
            }else if(itemType==12){
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
            }else {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
            }
            String time2 = DateTools.getTimeBefore(news.getPosttime());
            holder.publish_time.setText(time2);
        } else if (itemType == 4) {
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.GONE);
            holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
            String time = DateTools.getTimeBefore(news.getPosttime());
            holder.publish_time.setText(time);
        } else if (itemType == 5) {//直播
            holder.ll_dsp.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.tv_live_title.setText(news.getName());
            String img = news.getScreenshot();
            if (StringUtils.isNotBlank(img)) {
                if (img.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(img, holder.live_item_cover,options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", img), holder.live_item_cover, options);
                }
            } else {
                holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
            }
        }else if (itemType == 55) {
            String img = news.getTitleimg();
            if (StringUtils.isNotBlank(img)) {
                if (img.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(img, holder.iv_zdpic,options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", img), holder.iv_zdpic,options);
                }
            } else {
                holder.iv_zdpic.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
            }
        }else if (itemType != 66) {
            holder.item_image.setVisibility(View.GONE);
        }
        // Three or more comma-separated images switch to the three-image strip, and only the first
        // three are used. Java's split drops trailing empty pieces, so "a.jpg,b.jpg,," counts as 2
        // and falls to the single-image path. One "http" check on the whole string decides whether
        // all three get the host prefix.
        if (titleimg != null && !titleimg.equals("") && 3 <= titleimg.split(",").length) {
            holder.large_image.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.GONE);
            holder.right_image2.setVisibility(View.GONE);
            holder.info_layout_right.setVisibility(View.GONE);
            holder.info_layout.setVisibility(View.VISIBLE);
            holder.item_image_layout.setVisibility(View.VISIBLE);
            if (titleimg.indexOf("http") != -1) {
                String[] imgs = titleimg.split(",");
                this.imageLoader.displayImage(imgs[0], holder.item_image_0, options);
                this.imageLoader.displayImage(imgs[1], holder.item_image_1, options);
                this.imageLoader.displayImage(imgs[2], holder.item_image_2, options);
            } else {
                String[] imgs = titleimg.split(",");
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", imgs[0]), holder.item_image_0, options);
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", imgs[1]), holder.item_image_1, options);
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", imgs[2]), holder.item_image_2, options);
            }

        } else {
            // A single image moves the source and time to the right-hand info block and shows the
            // thumbnail there. The label rule matches the one used for the left block above.
            if (StringUtils.isNotBlank(titleimg)) {
                holder.info_layout_right.setVisibility(View.VISIBLE);
                holder.info_layout.setVisibility(View.GONE);
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.VISIBLE);
                holder.right_image2.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.item_image_right.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(news.getKeyword())) {
                    holder.item_source_right.setText(news.getKeyword().toString());
                } else {
                    if (StringUtils.isNotBlank(news.getSource())) {
                        String[] source;
                        String[] source1 = news.getSource().toString().split(",");
                        String[] source2 = news.getSource().toString().split("，");
                        if (source1.length > source2.length) {
                            source = source1;
                        } else {
                            source = source2;
                        }
                        holder.item_source_right.setText(source[0]);
                    } else {
                        holder.item_source_right.setText("示例资讯");
                    }
                }
                // Repeats the marker precedence of the first chain, with newstype 4 also excluded
                // here, and drives item_image_right instead.
                if (istop > 0 && itemType != 1 && (itemType != 3 && itemType != 4 && itemType != 7 && itemType != 12 && type <= 0)) {
                    holder.item_image_right.setVisibility(View.VISIBLE);
                } else if (itemType == 1) {
                    holder.item_image_right.setVisibility(View.VISIBLE);
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                } else if (itemType == 3||itemType == 8 || itemType == 9 || itemType == 10 || itemType == 12||itemType == 7) {
                    holder.info_layout_right.setVisibility(View.GONE);
                    holder.item_image.setVisibility(View.VISIBLE);
                    holder.item_image_right.setVisibility(View.GONE);
                    holder.right_image.setVisibility(View.GONE);
                    holder.right_image2.setVisibility(View.GONE);
                    holder.large_image.setVisibility(View.VISIBLE);
                    holder.info_layout.setVisibility(View.VISIBLE);
                    holder.popicon.setVisibility(View.GONE);
                    if (itemType==8){
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                    }else if (itemType==9){
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                    }else if (itemType==10){
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                    }else {
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
                    }
                    if (titleimg.indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(titleimg, holder.large_image, options);
                    } else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", titleimg), holder.large_image, options);
                    }
                } else if (itemType == 4) {
                    holder.item_image_right.setVisibility(View.VISIBLE);
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
                } else if (itemType == 5) {//直播
                    holder.info_layout_right.setVisibility(View.GONE);
                    holder.ll_dsp.setVisibility(View.VISIBLE);
                } else {
                    holder.item_image_right.setVisibility(View.GONE);
                }
                holder.comment_count_right.setVisibility(View.GONE);
                // Guarded because a null posttime would otherwise go into DateTools.getTimeBefore.
                if (news.getPosttime() != null) {
                    String time = DateTools.getTimeBefore(news.getPosttime());
                    holder.publish_time_right.setText(time);
                }
                // Loads titleimg into right_image for every single-image case, including the
                // large-image types where right_image was just hidden.
                if (titleimg.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", titleimg), holder.right_image, options);
                }
            } else {
                holder.info_layout_right.setVisibility(View.GONE);
                holder.info_layout.setVisibility(View.VISIBLE);
                holder.right_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                holder.right_image.setVisibility(View.GONE);

            }
            // Every path that is not the three-image strip hides it here.
            holder.item_image_layout.setVisibility(View.GONE);
        }
        // A fresh listener per bind captures this row's current position, which showPop later uses
        // to find the item.
        holder.popicon.setOnClickListener(new popAction(position));
        holder.reply_right.setOnClickListener(new popAction(position));
        // Final choice of container, overriding earlier settings: newstype 5 shows the live card,
        // 55 shows the iv_zdpic image, 38 shows none of the three, and all others show the normal
        // news block. The horizontal strip is hidden in every case.
        if (itemType == 5) {
            holder.rl_news.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
        } else if (itemType == 55) {
            holder.rl_news.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.VISIBLE);
        } else if (itemType == 38) {
            holder.rl_news.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
        } else {
            holder.rl_news.setVisibility(View.VISIBLE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
        }

        // A new layout manager and strip adapter are attached on every bind, even though the strip
        // is hidden above.
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.news_rv1.setLayoutManager(manager1);
        holder.news_rv1.setAdapter(new MyHomeRVAdapter(context));

        // Keyword overrides applied after the general source label. For "县域" the first comma piece
        // of the label is shown on both sides if a label exists; otherwise the keyword is shown on
        // the left only. For "首页" both source texts are cleared.
        if (StringUtils.isNotBlank(news.getKeyword())) {
            if (news.getKeyword().equals("县域")) {
                if (news.getLabel() != null && !news.getLabel().equals("")) {
                    String[] source = news.getLabel().toString().split(",");
                    holder.item_source.setText(source[0]);
                    holder.item_source_right.setText(source[0]);
                } else {
                    holder.item_source.setText("县域");
                }
            } else if (news.getKeyword().equals("首页")) {
                holder.item_source.setText("");
                holder.item_source_right.setText("");
            }
        }

        if (news.getIsVoice()){
            holder.iv_sound.setVisibility(View.VISIBLE);
        }else {
            holder.iv_sound.setVisibility(View.GONE);
        }
        // Only the row equal to the static voiceNum gets the active icon, so a
        // notifyDataSetChanged after playback starts moves the highlight.
        if(voiceNum==position){
            holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji_s);
        }else {
            holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji);
        }
        // The click starts the fetch. The icon changes only after the server returns non-empty
        // content and getNewsById updates voiceNum.
        holder.iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasPermission();
                getNewsById(news.getId()+"",position);
            }
        });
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
        return convertView;
    }



    /**
     * Per-row cache of child views, filled once when the row is inflated and reused through the
     * view tag.
     */
    static class ViewHolder {
        LinearLayout item_layout;
        LinearLayout info_layout;
        TextView item_source;
        TextView list_item_local;
        ImageView alt_mark;
        TextView item_abstract, item_title, comment_count,
                publish_time, item_source_right,
                publish_time_right, comment_count_right;
        RelativeLayout rl_news;
        TextView tv_live_title;
        GridView gridview_pic;
        LinearLayout focus;
        RecyclerView news_rv1;

        ImageView large_image, item_image_0, item_image_1, item_image_2, live_item_cover, iv_zdpic;
        ImageView item_image, item_image_right,item_image1;
        ImageView  iv_sound;
        ImageView  right_image, reply_right;
        RelativeLayout right_image2;
        LinearLayout item_image_layout, info_layout_right, ll_dsp;
        LinearLayout horizontal_ScrollView;
        ImageView popicon;
    }

    /**
     * Converts density-independent pixels with the current display metrics, truncating toward
     * zero. At density 2.0, dp2px(10.5f) gives 21.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Builds the one shared popup from its layout and keeps references to its close and dislike
     * views, so showPop can rebind them without inflating again.
     */
    private void initPopWindow() {
        View view = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

        btn_pop_close = (ImageView) view.findViewById(R.id.btn_pop_close);
        ll_pop_dislike = (LinearLayout) view.findViewById(R.id.ll_pop_dislike);
    }

    /**
     * Holds the bind-time position and opens the popup with its top-left corner at the clicked
     * button's on-screen position.
     */
    public class popAction implements View.OnClickListener {
        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);
        }
    }


    /**
     * Sends newsid, userid when a user is logged in, and the device id when one is available. A
     * blank or "[]" body does nothing. "2006" shows a not-found toast, "1001" is silent, "0" shows
     * a confirmation toast, and any other body does nothing. A transport failure shows a
     * network-error toast.
     */
    private void dislike(int newsid) {
        com.loopj.android.http.RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", newsid);
        String url = MyTools.getRequestURL(context.getString(R.string.dislike));
        if (null != user) {
            params.put("userid", user.getId());
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                if (StringUtils.isNotBlank(res) && !res.equals("[]")) {
                    if (res.equals("2006")) {
                        T.showShort(context, "新闻不存在");
                    } else if (res.equals("1001")) {

                    } else {
                        if (res.equals("0")) {
                            T.showShort(context, "以后减少推荐类似内容");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(context, "网络错误");
            }
        });
    }

    /**
     * The popup and its two views are shared, so both click listeners are replaced on each call to
     * bind them to this position. Only the latest opening's position is acted on.
     */
    public void showPop(final View parent, int x, int y, final int position) {
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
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

        ll_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event and the server call read the item before removal. After
                // newsList.remove the same position refers to the next item. The row is removed
                // locally without waiting for the server's reply.
                MC.umengEvent(context, "news_uninterested_clicked", "点击不感兴趣按钮", newsList.get(position).getId() + "", "", "", "", "", "", "", "");
                dislike(newsList.get(position).getId());
                newsList.remove(position);
                notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Changes only the flag; it affects header behaviour from the next onScroll and getHeaderState
     * calls.
     */
    public void setCityChannel(boolean isCity){
        this.isCityChannel = isCity;
    }

    /**
     * Maps newstype 1 to the favourite mark; every other value gets -1, meaning no mark.
     */
    public int getAltMarkResID(int ItemType) {
        if (ItemType == 1) {
            return R.drawable.ic_mark_favor;
        } else {

            return -1;
        }
    }

    /**
     * Acts only when the list is a HeadListView. In city-channel mode it also sets isfirst, which
     * is true only while position 0 is the first visible row.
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
                // 城市频道时表头位置偏移一位
                ((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
            } else {
                ((HeadListView) view).configureHeaderView(firstVisibleItem);
            }


        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Returns 0 in city-channel mode at the top and for out-of-range positions. It returns 2 when
     * the position is the last row before the next section starts, and 1 otherwise. With section
     * starts [0, 2, 4], position 1 gives 2, and position 0 and position 4 give 1, since the last
     * section has no next start.
     */
    @Override
    public int getHeaderState(int position) {
        if (isCityChannel && isfirst)
            return 0;
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Expects an in-range position: getSectionForPosition returns -1 otherwise, and indexing the
     * sections array with -1 throws.
     */
    @Override
    public void configureHeader(View header, int position, int state) {
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];
    }

    /**
     * mSections and mPositions are set only by initDateHead, which getSectionForPosition runs on
     * first use; getHeaderState and configureHeader go through it first.
     */
    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    /**
     * Returns -1 past the last section, which getHeaderState reads as the final section having no
     * next start.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
            return -1;
        }

        return mPositions.get(sectionIndex);
    }

    /**
     * The range check runs before the lazy build, so out-of-range positions return -1 without
     * creating the section lists.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        if (mPositions == null) {
            initDateHead();
        }

        // An exact hit is the index of a section start. On a miss, binarySearch returns
        // -(insertion point) - 1, so -index - 2 gives the section just before it. With starts [0,
        // 2, 4], position 3 has insertion point 2, search result -3 and section 1.
        int index = Arrays.binarySearch(mPositions.toArray(), position);

        return index >= 0 ? index : -index - 2;
    }
    //播放语音

    private void getNewsById(final String newsId,final int position) {
        com.loopj.android.http.RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", newsId);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                if (StringUtils.isNotBlank(res) && !res.equals("[]")) {
                    NewsTop xfdetailBean= JSON.parseObject(res,NewsTop.class);
                    MyApplication.xfdetailBean=xfdetailBean;

                    boolean t_content=(xfdetailBean.getContent()!=null)&&(xfdetailBean.getContent().length()>0);
                    if(t_content){
                        MyApplication.play(MyApplication.xfdetailBean.getContent());
                        voiceNum=position;
                        notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Overlay permission check: from API 23 it asks Settings.canDrawOverlays, and below that it
     * asks AppOpsManager through reflection.
     */
    boolean hasPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    /**
     * Same as hasPermission, except that exactly API 26 is checked by actually adding an overlay
     * view instead of asking Settings.
     */
    boolean hasPermissionOnActivityResult(Context context) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            return hasPermissionForO(context);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    /**
     * checkOp is reached through reflection with the calling uid and the app's package name. Any
     * failure, including a missing method, reports no permission.
     */
    boolean hasPermissionBelowMarshmallow(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});
            return AppOpsManager.MODE_ALLOWED == mode;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Adds a zero-size overlay view that cannot take focus or touches, then removes it at once.
     * Success means overlays are allowed, and any exception means they are not. Reached only on
     * API 26, where the ternary picks TYPE_APPLICATION_OVERLAY.
     */
    private boolean hasPermissionForO(Context context) {
        try {
            WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowService == null) {
                return false;
            }
            View viewTemp = new View(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    0,
                    0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            viewTemp.setLayoutParams(params);
            windowService.addView(viewTemp, params);
            windowService.removeView(viewTemp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据数量返回星级
     */
    private int getStar(int count) {
        // Buckets a count into a star rating: 0 to 200 gives 2, 201 to 299 gives 3, 301 to 499
        // gives 4, 500 and up gives 5, and negative counts give 0. For example, 250 gives 3.
        if (count < 201 && count >= 0) {
            return 2;
        } else if (count < 300 && count >= 201) {
            return 3;
        } else if (count < 500 && count >= 301) {
            return 4;
        } else if (count >= 500) {
            return 5;
        }
        return 0;
    }


    /**
     * Fills the horizontal topic strip. Every row gets its own instance, but all of them read the
     * same static Welcome.YwZtBean topic list, so every strip shows identical items.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {

        private Context mContext;

        public MyHomeRVAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_zt_pic, parent, false);
            return new MyHomeViewHolder(v);
        }

        /**
         * Loads the topic's titleimg with Glide. Paths containing "http" load as given, and the
         * rest go through MyTools.getRequestURL, a different helper from the one used for list
         * rows. The bg drawable is shown on error.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ((MyHomeViewHolder) holder).setData(position);
            if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {

                if (StringUtils.isNotBlank(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())) {
                    //图片地址是http的话直接展示
                    if (Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg().indexOf("http") != -1) {
                        Glide.with(context)
                                .load(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())
                                .error(R.drawable.bg)
                                .into(((MyHomeViewHolder) holder).iv_pic);
                    }
                    //图片是 <url> + 相对路径
                    else {
                        Glide.with(context)
                                .load(MyTools.getRequestURL(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg()))
                                .error(R.drawable.bg)
                                .into(((MyHomeViewHolder) holder).iv_pic);
                    }
                    SetImg.setImage(((MyHomeViewHolder) holder).iv_pic);
                }

            }

            ((MyHomeViewHolder) holder).ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {

                        if (Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 3) {
                            Intent intent = new Intent(mContext, NewsProjectActivity.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", new NewsTop());
                            intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                            intent.putExtra("allowcomm", "");
                            mContext.startActivity(intent);
                        }else if (Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 7) {
                            Intent intent = new Intent(mContext, NewsProjectActivity_news.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                            intent.putExtra("allowcomm", "");
                            mContext.startActivity(intent);
                        }

                    }
                }
            });
        }

        /**
         * Zero unless the static topic bean and its list are present and non-empty.
         */
        @Override
        public int getItemCount() {
            if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {
                return Welcome.YwZtBean.getTopicNewsList().size();

            }
            return 0;
        }

        /**
         * Holds the image and clickable container of one topic cell, looked up once when the cell
         * is created.
         */
        public class MyHomeViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_pic;
            LinearLayout ll_click;

            public MyHomeViewHolder(View itemView) {
                super(itemView);
                iv_pic=itemView.findViewById(R.id.iv_pic);
                ll_click=itemView.findViewById(R.id.ll_click);
            }

            public void setData(int position) {
            }
        }
    }
}
