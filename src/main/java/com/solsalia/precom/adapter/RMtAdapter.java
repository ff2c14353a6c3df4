/*
 * Binds a list of NewsTop items to list rows, choosing for each row a badge, a text-only,
 * single-image, three-image, live-room or picture layout from its newsType and the number of
 * comma-separated entries in titleimg. Items are also grouped by equal consecutive posttime into
 * date sections that feed the pinned header of a HeadListView, and onScroll drives that header
 * while getHeaderState decides whether it is hidden, shown or being pushed up. One PopupWindow is
 * built per adapter and reused by every row: its dislike action posts the news id to the server,
 * removes the row from newsList and refreshes the list.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.DmptChooseDmActivity;
import com.solsalia.precom.activity.dmpt.DmptDetailActivity;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.HeadListView;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RMtAdapter extends BaseAdapter implements SectionIndexer, HeadListView.HeaderAdapter,
        AbsListView.OnScrollListener {

    /**
     * Parallel lists built by initDateHead: mSections holds one label per date group and
     * mPositions holds the adapter position where that group starts, so index i of both describes
     * the same section.
     */
    private List<String> mSections;
    private List<Integer> mPositions;
    LayoutInflater inflater = null;
    /**
     * Created once in initPopWindow and shared by every row; showPop reassigns its click listeners
     * each time it is shown.
     */
    private PopupWindow popupWindow;
    private boolean selecte = false;
    LayoutInflater inflater1 = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<String> imgUrlList = new ArrayList<String>();
    float xPosition = 0;
    final float MINIMUM_DISTANCE = (float) 3.0;
    int distance = 0;
    /**
     * 点击不感兴趣时在adapter中取消该新闻显示
     */
    private LinearLayout ll_pop_dislike;
    private ImageView btn_pop_close;
    /**
     * When 1, the popup and reply icons are hidden in getView; the pinned-badge branches also
     * require this to be 0 or less.
     */
    int type;
    Context context;
    List<NewsTop> newsList;
    DisplayImageOptions options;
    private Userinfo user;
    /**
     * Set by setCityChannel; when true the list has one extra leading row, so header positions are
     * shifted by one and the header is hidden while that row is first on screen.
     */
    public boolean isCityChannel = false;
    /**
     * Stored only by the constructor that takes a channel id; nothing else in this class reads it.
     */
    private int channel_id;

    /**
     * @param newsList 新闻内容
     * @param context  上下文
     * @param user     用户信息
     */
    public RMtAdapter(Context context, List<NewsTop> newsList, Userinfo user) {
        // The constructors differ only in which of channel_id and type they set. Each assigns
        // inflater before calling initPopWindow, which inflates the popup layout with it.
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        this.options = Options.getListOptions();
        this.user = user;
        initPopWindow();

    }

    public RMtAdapter(Context context, int channel_id, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        this.options = Options.getListOptions();
        this.user = user;
        this.channel_id = channel_id;
        initPopWindow();
    }


    public RMtAdapter(Context context, List<NewsTop> newsList, Userinfo user, int type) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        this.options = Options.getListOptions();
        this.user = user;
        this.type = type;
        initPopWindow();
    }

    /**
     * Starts a new section at index 0 and at every item whose posttime differs from the previous
     * item's. Example: posttimes A, A, B, B, B, C give mPositions [0, 2, 5] and three labels from
     * DateTools.getSection. Grouping compares the raw posttime values, not the labels, so two
     * different times that map to the same label still form two sections. An empty list leaves
     * both lists empty.
     */
    private void initDateHead() {
        mSections = new ArrayList<>();
        mPositions = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            if (i == 0) {
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                mPositions.add(i);
                continue;
            }
            if (i != newsList.size()) {
                if (newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())) {
                    continue;
                } else {
                    mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                    mPositions.add(i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public NewsTop getItem(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to List.get,
        // which throws if it is out of range.
        if (newsList == null || newsList.size() == 0) {
            return null;
        } else {
            return newsList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup root) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);

            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
            holder.item_source = (TextView) convertView.findViewById(R.id.item_source);
            holder.list_item_local = (TextView) convertView.findViewById(R.id.list_item_local);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
            holder.item_abstract = (TextView) convertView.findViewById(R.id.item_abstract);
            holder.alt_mark = (ImageView) convertView.findViewById(R.id.alt_mark);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
            holder.item_image_layout = (LinearLayout) convertView.findViewById(R.id.item_image_layout);

            holder.rl_news = (RelativeLayout) convertView.findViewById(R.id.rl_news);
            holder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) convertView.findViewById(R.id.large_image);
            holder.popicon = (ImageView) convertView.findViewById(R.id.popicon);
            holder.info_layout_right = (LinearLayout) convertView.findViewById(R.id.info_layout_right);
            holder.ll_dsp = (LinearLayout) convertView.findViewById(R.id.ll_dsp);
            holder.iv_zdpic = (ImageView) convertView.findViewById(R.id.iv_zdpic);
            holder.item_image_right = (ImageView) convertView.findViewById(R.id.item_image_right);
            holder.reply_right = (ImageView) convertView.findViewById(R.id.reply_right);
            holder.item_source_right = (TextView) convertView.findViewById(R.id.item_source_right);
            holder.publish_time_right = (TextView) convertView.findViewById(R.id.publish_time_right);
            holder.comment_count_right = (TextView) convertView.findViewById(R.id.comment_count_right);
            holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            holder.live_item_cover = (ImageView) convertView.findViewById(R.id.live_item_cover);
            holder.focus = (LinearLayout) convertView.findViewById(R.id.focus);
            holder.horizontal_ScrollView = (LinearLayout) convertView.findViewById(R.id.horizontal_ScrollView);
            holder.news_rv1 = (RecyclerView) convertView.findViewById(R.id.news_rv1);
            holder.tv_dmpt_gd = (TextView) convertView.findViewById(R.id.tv_dmpt_gd);
            holder.item_image1 = (ImageView) convertView.findViewById(R.id.item_image1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsTop newsTop = newsList.get(position);
        //已点击过改变标题颜色
        if (newsTop.isIsclick()) {
            holder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
        } else {
            holder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
        }
        String isNews = newsTop.getIsnews();
        int newsType = newsTop.getNewstype();
        String temtite;
        // Live items (newsType 5) carry their display text in name rather than title.
        if (newsType == 5) {
            temtite = newsTop.getName();
        } else {
            temtite = newsTop.getTitle().toString().trim();
        }

        int istop = newsTop.getIstop();
        int clicks = newsTop.getClicks();

        holder.item_title.setText(temtite);
        holder.publish_time_right.setVisibility(View.VISIBLE);
        // 来源处理 只显示第一来源 没有来源时显示默认名称
        if (StringUtils.isNotBlank(newsTop.getKeyword())) {
            holder.item_source.setText(newsTop.getKeyword().toString());
        } else {
            if (StringUtils.isNotBlank(newsTop.getSource())) {
                String[] sources = newsTop.getSource().toString().split(",");
                String sources1[] = newsTop.getSource().toString().split("，");
                if (sources.length <= sources1.length) {
                    sources = sources1;
                }
                holder.item_source.setText(sources[0]);
            } else {
                String mm = "示例资讯";
                holder.item_source.setText(mm);
            }
        }

        // Resets the default layout before the type branches so that settings from a previously
        // bound item are cleared.
        holder.info_layout.setVisibility(View.VISIBLE);
        holder.comment_count.setVisibility(View.GONE);
        holder.item_image_right.setVisibility(View.GONE);
        holder.large_image.setVisibility(View.GONE);
        holder.right_image.setVisibility(View.VISIBLE);
        holder.item_abstract.setVisibility(View.GONE);

        String titleimg = newsTop.getTitleimg();
        if (type == 1) {
            holder.popicon.setVisibility(View.GONE);
            holder.reply_right.setVisibility(View.GONE);
        } else {
            holder.popicon.setVisibility(View.VISIBLE);
            holder.reply_right.setVisibility(View.VISIBLE);
        }

        // Pinned items of ordinary types, shown only when type is 0 or less, make item_image
        // visible without setting a drawable, so it shows whatever image it last held.
        if (istop > 0 && newsType != 1 && newsType != 3 && newsType != 7 && newsType != 12 && type <= 0) {
            holder.item_image.setVisibility(View.VISIBLE);

            holder.publish_time.setText(DateTools.getTimeBefore(newsTop.getPosttime()));
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
        } else if (newsType == 1) {//图集
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.VISIBLE);
            holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
            holder.publish_time.setText(DateTools.getTimeBefore(newsTop.getPosttime()));
        } else if (newsType == 3 || (newsType == 8 || newsType == 9 || newsType == 10 || newsType == 12 || newsType == 7)) {//专题
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.VISIBLE);
            holder.right_image.setVisibility(View.GONE);
            holder.large_image.setVisibility(View.VISIBLE);
            holder.popicon.setVisibility(View.GONE);
            if (newsType == 8) {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
            } else if (newsType == 9) {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
            } else if (newsType == 10) {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
            } else if (newsType == 12) {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
            } else {
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
            }
            holder.publish_time.setText(DateTools.getTimeBefore(newsTop.getPosttime()));
        } else if (newsType == 4) {//连接
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.item_image.setVisibility(View.GONE);
            holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
            holder.publish_time.setText(DateTools.getTimeBefore(newsTop.getPosttime()));
        } else if (newsType == 5) { //直播
            holder.ll_dsp.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
            holder.tv_live_title.setText(newsTop.getName());
            String screenshot = newsTop.getScreenshot();//快照字段存放直播间封面图
            if (StringUtils.isNotBlank(screenshot)) {
                if (screenshot.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(screenshot, holder.live_item_cover, options);
                } else {

                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", screenshot), holder.live_item_cover, options);
                }
            } else {
                holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
            }
        } else if (newsType == 55) {
            String titleimg1 = newsTop.getTitleimg();
            if (StringUtils.isNotBlank(titleimg1)) {
                if (titleimg1.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg1, holder.iv_zdpic, options);
                } else {

                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", titleimg1), holder.iv_zdpic, options);
                }
            } else {
                holder.iv_zdpic.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
            }
        } else if (newsType == 66) {
            // 此类型不改变标识图
        } else {
            holder.item_image.setVisibility(View.GONE);
        }

        // Three or more comma-separated images select the three-thumbnail layout. Example:
        // "a.jpg,b.jpg,c.jpg,d.jpg" splits into 4 parts, and only the first three are loaded.
        // Whether the base host is prefixed is decided once from the whole string, so all three
        // thumbnails follow the same choice.
        if (titleimg != null && !titleimg.equals("") && 3 <= titleimg.split(",").length) {//多图新闻
            holder.large_image.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.GONE);
            holder.info_layout_right.setVisibility(View.GONE);
            holder.info_layout.setVisibility(View.VISIBLE);
            holder.item_image_layout.setVisibility(View.VISIBLE);
            if (titleimg.indexOf("http") != -1) {
                String[] smallImages = titleimg.split(",");
                imageLoader.displayImage(smallImages[0], holder.item_image_0, options);
                imageLoader.displayImage(smallImages[1], holder.item_image_1, options);
                imageLoader.displayImage(smallImages[2], holder.item_image_2, options);
            } else {
                String[] smallImages = titleimg.split(",");
                imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", smallImages[0]), holder.item_image_0, options);
                imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", smallImages[1]), holder.item_image_1, options);
                imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", smallImages[2]), holder.item_image_2, options);
            }
        } else {
            if (StringUtils.isNotBlank(titleimg)) {
                //singlePic
                holder.info_layout_right.setVisibility(View.VISIBLE); // 右端
                holder.info_layout.setVisibility(View.GONE);
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.item_image_right.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(newsTop.getKeyword())) {
                    holder.item_source_right.setText(newsTop.getKeyword().toString());
                } else {
                    if (StringUtils.isNotBlank(newsTop.getSource())) {
                        String[] sources = newsTop.getSource().toString().split(",");
                        String sources1[] = newsTop.getSource().toString().split("，");
                        if (sources.length <= sources1.length) {
                            sources = sources1;
                        }
                        holder.item_source_right.setText(sources[0]);
                    } else {
                        String mm = "示例资讯";
                        holder.item_source_right.setText(mm);
                    }
                }
                // Repeats the badge choice for the right-hand badge view; the pinned condition
                // here also excludes links (type 4).
                if (istop > 0 && newsType != 1 && (newsType != 3 && newsType != 4 && newsType != 7 && newsType != 12 && type <= 0)) {
                    holder.item_image_right.setVisibility(View.VISIBLE);
                } else if (newsType == 1) {//图集
                    holder.item_image_right.setVisibility(View.VISIBLE);
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                } else if (newsType == 3 || newsType == 8 || (newsType == 9 || newsType == 10 || newsType == 7 || newsType == 12)) {//特别专题 及 直播间
                    holder.info_layout_right.setVisibility(View.GONE); // 右端
                    holder.item_image.setVisibility(View.VISIBLE);
                    holder.item_image_right.setVisibility(View.GONE);

                    holder.right_image.setVisibility(View.GONE);
                    holder.large_image.setVisibility(View.VISIBLE);
                    holder.info_layout.setVisibility(View.VISIBLE);
                    holder.popicon.setVisibility(View.GONE);
                    if (newsType == 8) {
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                    } else if (newsType == 9) {
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                    } else if (newsType == 10) {
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                    } else {
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
                    }
                    if (titleimg.indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(titleimg, holder.large_image, options);
                    } else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", titleimg), holder.large_image, options);
                    }
                } else if (newsType == 4) {
                    holder.item_image_right.setVisibility(View.VISIBLE);
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
                } else if (newsType == 5) {
                    holder.info_layout_right.setVisibility(View.GONE); // 右端
                    holder.ll_dsp.setVisibility(View.VISIBLE);
                } else {
                    holder.item_image_right.setVisibility(View.GONE);
                }
                holder.comment_count_right.setVisibility(View.GONE);

                Log.e("输出", "输出" + newsTop.getId());
                if (null != newsTop.getPosttime()) {
                    holder.publish_time_right.setText(DateTools.getTimeBefore(newsTop
                            .getPosttime()));
                }
                if (titleimg.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsapp.example", titleimg),
                            holder.right_image, options);
                }
            } else {
                // With no image at all, the row stays text-only on the left-hand layout.
                holder.info_layout_right.setVisibility(View.GONE); // 右端
                holder.info_layout.setVisibility(View.VISIBLE);
                holder.right_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                holder.right_image.setVisibility(View.GONE);

            }
            holder.item_image_layout.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that it carries this row's current position
        // into the shared popup.
        holder.popicon.setOnClickListener(new popAction(position));
        holder.reply_right.setOnClickListener(new popAction(position));
        // Runs after all branches above and overrides their ll_dsp and iv_zdpic settings: type 5
        // shows only the live block, 55 only iv_zdpic, 66 hides all four blocks, and every other
        // type shows the regular news block.
        if (newsType == 5) {
            holder.rl_news.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.VISIBLE);
            holder.iv_zdpic.setVisibility(View.GONE);
        } else if (newsType == 55) {
            holder.rl_news.setVisibility(View.GONE);
            holder.horizontal_ScrollView.setVisibility(View.GONE);
            holder.ll_dsp.setVisibility(View.GONE);
            holder.iv_zdpic.setVisibility(View.VISIBLE);
        } else if (newsType == 66) {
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
        // Each bind creates a new horizontal layout manager and a new MyHomeRVAdapter over
        // Welcome.dmptlist for the row's RecyclerView.
        LinearLayoutManager mm = new LinearLayoutManager(context);
        mm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.news_rv1.setLayoutManager(mm);
        holder.news_rv1.setAdapter(new MyHomeRVAdapter(context));
        holder.tv_dmpt_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DmptChooseDmActivity.class);
                context.startActivity(intent);
            }
        });
        //如果keyword存在且为"县域"则要把来源设定为县域后面跟着的地址
        if (StringUtils.isNotBlank(newsTop.getKeyword())) {
            if (newsTop.getKeyword().equals("县域")) {
                if (newsTop.getLabel() != null && !newsTop.getLabel().equals("")) {
                    String[] label = newsTop.getLabel().toString().split(",");
                    holder.item_source.setText(label[0]);
                    holder.item_source_right.setText(label[0]);
                } else {
                    holder.item_source.setText("县域");
                }

            } else if (newsTop.getKeyword().equals("首页")) {
                holder.item_source.setText("");
                holder.item_source_right.setText("");
            }
        }

        // Every image view of the row, shown or hidden, is passed to SetImg.setImage after
        // binding.
        SetImg.setImage(holder.right_image);
        SetImg.setImage(holder.large_image);
        SetImg.setImage(holder.live_item_cover);
        SetImg.setImage(holder.item_image_0);
        SetImg.setImage(holder.item_image_1);
        SetImg.setImage(holder.item_image_2);
        SetImg.setImage(holder.iv_zdpic);
        SetImg.setImage(holder.item_image_right);
        SetImg.setImage(holder.item_image);

        return convertView;
    }

    /*
    dp 转 px
     */
    public int dp2px(float f3) {
        // Converts with the current display density and truncates. Example: 10 dp at density 2.0
        // gives 20 px, and 10.5 dp at 1.5 gives 15.75, returned as 15.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f3, context.getResources().getDisplayMetrics());
        return px;
    }

    private void initPopWindow(){
        // Inflates the popup layout once and keeps references to its close and dislike views,
        // which showPop wires up each time the popup opens.
        View popView = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 需设置一个背景，不然不能自动消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 动画效果
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
        ll_pop_dislike = (LinearLayout) popView.findViewById(R.id.ll_pop_dislike);
    }


    /**
     * Sends the news id, the user id when a user is known and the device id when it is not blank.
     * The response body is compared as an exact string: "2006" and "0" each show a toast, "1001"
     * does nothing, and a blank body or "[]" is ignored. Any failure shows a network error toast.
     */
    private void dislike(int id) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", id);
        String url = MyTools.getRequestURL(context.getString(R.string.dislike));
        if (user != null) {
            params.put("userid", user.getId());
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (null != deviceId && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1,
                                  byte[] arg2) {
                String response = new String(arg2);
                if (StringUtils.isNotBlank(response) && !response.equals("[]")) {
                    if (response.equals("2006")) {
                        T.showShort(context, "新闻不存在");
                    } else if (response.equals("1001")) {

                    } else if (response.equals("0")) {//成功
                        T.showShort(context, "以后减少推荐类似内容");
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
     * Caches the child views of one list_item row so that findViewById runs only when a new row is
     * inflated.
     */
    static class ViewHolder {
        LinearLayout item_layout;
        TextView item_source;
        TextView item_title;
        TextView item_abstract;
        TextView publish_time;
        TextView comment_count;
        ImageView item_image;
        ImageView right_image;
        ImageView item_image_0, item_image_1, item_image_2;
        ImageView large_image, alt_mark;
        LinearLayout info_layout;
        LinearLayout item_image_layout;
        RelativeLayout rl_news;

        TextView list_item_local;
        GridView gridview_pic;
        ImageView popicon;
        LinearLayout info_layout_right;
        ImageView iv_zdpic;
        LinearLayout ll_dsp;
        ImageView reply_right;
        TextView item_source_right;
        TextView publish_time_right;
        TextView comment_count_right;
        ImageView item_image_right;
        TextView tv_live_title;
        ImageView live_item_cover;
        LinearLayout focus;
        LinearLayout horizontal_ScrollView;
        RecyclerView news_rv1;
        TextView tv_dmpt_gd;
        ImageView item_image1;
    }

    /**
     * Feeds the horizontal RecyclerView inside each list row from the static list
     * Welcome.dmptlist, so its count and contents follow that shared list rather than newsList.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic, parent, false);
            return new MyHomeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder holder1 = (MyHomeViewHolder) holder;
            // The avatar is drawn only when headimg is not blank. A value containing "http" is
            // loaded directly; any other value goes through MyTools.getRequestURL. Both are
            // cropped with GlideCircleTransform and fall back to dmpt_photo on error.
            holder1.tv_name.setText(Welcome.dmptlist.get(position).getUsername());
            if (StringUtils.isNotBlank(Welcome.dmptlist.get(position).getHeadimg())) {
                if (Welcome.dmptlist.get(position).getHeadimg().indexOf("http") != -1) {
                    Glide.with(context)
                            .load(Welcome.dmptlist.get(position).getHeadimg())
                            .transform(new GlideCircleTransform(context))
                            .error(R.drawable.dmpt_photo)//加载失败图片
                            .into(holder1.iv_pic);
                } else {
                    Glide.with(context)
                            .load(MyTools.getRequestURL(Welcome.dmptlist.get(position).getHeadimg()))
                            .transform(new GlideCircleTransform(context))
                            .error(R.drawable.dmpt_photo)//加载失败图片
                            .into(holder1.iv_pic);
                }
                SetImg.setImage(holder1.iv_pic);
            }
            // The click reads Welcome.dmptlist at click time by the bound position and passes the
            // id as a string together with the username, signature and head image to
            // DmptDetailActivity.
            holder1.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DmptDetailActivity.class);
                    intent.putExtra("id", "" + Welcome.dmptlist.get(position).getId());
                    intent.putExtra("username", Welcome.dmptlist.get(position).getUsername());
                    intent.putExtra("signature", Welcome.dmptlist.get(position).getSignature());
                    intent.putExtra("headimg", Welcome.dmptlist.get(position).getHeadimg());
                    mContext.startActivity(intent);
                }
            });
            holder1.setData(position);
        }

        @Override
        public int getItemCount() {
            return Welcome.dmptlist.size();
        }

        public class MyHomeViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            ImageView iv_pic;
            LinearLayout ll_click;

            public MyHomeViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);


            }

            public void setData(int position) {

            }
        }
    }

    /**
     * Reports a fixed count of 6 items with no backing data, and inflates a new view on every call
     * without reusing convertView. Its constructor assigns the outer inflater1 field.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
            inflater1 = LayoutInflater.from(context);
        }

        public void setdate() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewHolder = new ViewHolder1();
            convertView = inflater1.inflate(
                    R.layout.newstop_adapter_gridview_pic, null);
            viewHolder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_pic);
            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                }
            });


            return convertView;
        }
    }

    class ViewHolder1 {
        ImageView iv_pic;
    }

    /**
     * Holds the row position captured at bind time and opens the shared popup at the clicked
     * view's top-left screen corner.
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
     * Shows the popup at absolute screen coordinates, so with NO_GRAVITY the given x and y are its
     * top-left corner. Both listeners are replaced on each call, so the dislike action always
     * targets the most recently chosen position.
     */
    public void showPop(View view, final int x, final int y, final int postion) {
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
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
                // Reads the item's id before the remove below, because removing shifts every later
                // element down by one index.
                MC.umengEvent(context,
                        "news_uninterested_clicked",
                        "点击不感兴趣按钮",
                        newsList.get(postion).getId() + "", "", "", "", "", "", "", "");
                // The row is removed locally right away, whatever the server later answers.
                dislike(newsList.get(postion).getId());//联网提交后台
                newsList.remove(postion);
                notifyDataSetChanged();   //刷新列表

                popupWindow.dismiss();
            }
        });
    }

    public void setCityChannel(boolean cityChannel) {
        isCityChannel = cityChannel;
    }

    /**
     * Starts true and is updated only in city-channel mode; while true, getHeaderState hides the
     * header.
     */
    public boolean isfirst = true;

    /**
     * Called for every scroll step. Example in city-channel mode: with firstVisibleItem 4, the
     * header is configured for adapter position 3, because the list's position 0 is the extra
     * leading row.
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
                //城市频道列表前面多出一项，所以-1
                ((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
            } else {
                ((HeadListView) view).configureHeaderView(firstVisibleItem);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public int getHeaderState(int position) {
        if (isCityChannel && isfirst == true) {
            return 0;
        }
        final int realPosition = position;
        if (realPosition < 0 || (position >= getCount())) {
            // 隐藏
            return 0;
        }

        // 获得分组索引
        int section = getSectionForPosition(realPosition);
        // 判断是否为该分组最后一个可见项
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            // 被顶上去
            return 2;
        }
        // 可见
        return 1;
    }

    @Override
    public void configureHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];
    }

    @Override
    public Object[] getSections() {
        // Expects initDateHead to have run; the lists stay null until getSectionForPosition is
        // first called with an in-range position.
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // 如果给定分组索引在有效范围内则返回该分组第一个项的位置
        if (section >= 0 && section < mPositions.size()) {
            return mPositions.get(section);
        }
        // 如果给定分组索引不在有效范围内则返回-1
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions get -1. mSections and mPositions are filled only by initDateHead,
        // which no constructor calls, so it is run here on first use.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        if (mPositions == null) {
            initDateHead();
        }
        // A missing position makes binarySearch return -(insertion point) - 1, so -index - 2 is
        // the index of the section that starts before it. Example with mPositions [0, 3, 7]:
        // position 5 gives -3, then 3 - 2 = 1; position 3 is found directly at index 1.
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    /**
     * 分数转化成星级
     */
    private int getStar(int score) {
        if (score < 201 && score >= 0) {
            return 2;
        } else if (score < 300 && score >= 201) {
            return 3;
        } else if (score < 500 && score >= 301) {
            return 4;
        } else if (score >= 500) {
            return 5;
        }
        return 0;
    }

    /**
     * 根据文章标志位返回角标图片资源，没有则返回-1
     */
    public int getAltMarkResID(int altMark) {
        if (altMark == 1) {
            return R.drawable.ic_mark_favor;
        }
        return -1;
    }
}
