/*
 * Binds a list of NewsTop items to rows of a list and groups them into date sections for a
 * HeadListView's header. getView picks one of several row layouts: items whose isnews value is
 * "no" get ad layouts, and all others get news layouts chosen by the number of images. The section
 * lists are built lazily from runs of equal post times and cleared in notifyDataSetChanged, so
 * getSections, getSectionForPosition and getPositionForSection always rebuild them from the
 * current list. onScroll feeds the first visible position into the header through getHeaderState.
 * One PopupWindow, built in every constructor, opens from a row's icons; its dislike action posts
 * to the server, removes the item from the shared list and refreshes.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.view.HeadListView;
import com.solsalia.precom.view.RatingBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The list passed to a constructor is kept by reference, not copied, so a removal made by the
 * dislike action also changes the caller's list.
 */
public class NewsTopAdapter1 extends BaseAdapter implements SectionIndexer, HeadListView.HeaderAdapter,
        AbsListView.OnScrollListener{
    Context context;
    List<NewsTop> newsList;
    private int channel_id;
    /**
     * Only the four-argument constructor sets this, so it is 0 otherwise. A value of 1 hides the
     * pop and reply icons on news rows. The pinned marker needs a value of 0 or less.
     */
    int type;
    private Userinfo user;
    LayoutInflater inflater = null;
    /**
     * Labels of the date sections, in list order and parallel to mPositions. When null, the lists
     * are stale and are rebuilt on the next section query.
     */
    private List<String> mSections;
    /**
     * Adapter position at which each section starts, in ascending order, which the binary search
     * in getSectionForPosition relies on.
     */
    private List<Integer> mPositions;
    private boolean selecte=false;

    /**
     * A single popup is shared by all rows. Its click listeners are set again on every showPop so
     * they act on the row that opened it.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;
    private LinearLayout ll_pop_dislike;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    List<String> imgUrlList = new ArrayList<String>();
    /**
     * Together with isfirst, suppresses the header while the city channel list is scrolled to its
     * top, and shifts the position handed to configureHeaderView by one.
     */
    public boolean isCityChannel = false;
    public boolean isfirst = true;
    /**
     * The inflater has to be assigned before initPopWindow, which inflates the popup layout with
     * it.
     */
    public NewsTopAdapter1(Context context, int channel_id, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        this.channel_id = channel_id;
        initPopWindow();
    }
    public NewsTopAdapter1(Context context, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        initPopWindow();
    }
    public NewsTopAdapter1(Context context, List<NewsTop> newsList, Userinfo user,int type) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
        this.user = user;
        this.type = type;
        initPopWindow();
    }

    /**
     * Starts a new section at index 0 and wherever a post time differs from the one just before
     * it. For post times A,A,B,B,B,C, mPositions becomes [0,2,5], with one label per start from
     * DateTools.getSection. Only neighbours are compared, so a time that comes back after a
     * different one starts a fresh section.
     */
    private void initDateHead(){
        mSections = new ArrayList<String>();
        mPositions = new ArrayList<Integer>();
        for(int i = 0; i < newsList.size(); i++){
            if(i == 0){
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                mPositions.add(i);
            }else if(i != newsList.size() && !newsList.get(i).getPosttime().equals(newsList.get(i-1).getPosttime())){
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                mPositions.add(i);
            }
        }
    }
    /**
     * Dropping the cached sections makes the next section query rebuild them from the changed
     * list. Without this, section starts would point at old indices after an item is removed.
     */
    @Override
    public void notifyDataSetChanged() {
        mSections = null;
        mPositions = null;
        super.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list is treated as empty.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public NewsTop getItem(int position) {
        // Returns null for a null or empty list. Any other out-of-range position throws from
        // List.get.
        return (newsList == null || newsList.size() == 0)? null : newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when an item before it is removed.
        return position;
    }
    /**
     * Holds the row position captured when the row was bound. It opens the shared popup at the
     * clicked icon's screen position.
     */
    public class popAction implements View.OnClickListener{
        int position;
        public popAction(int position){

            this.position = position;
        }
        @Override
        public void onClick(View v) {

            int[] location = new int[2];
            // getLocationOnScreen fills the array with the view's top-left x and y in screen
            // pixels, and showPop uses these to place the popup.
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v,x,y,position);
        }
    }
    /**
     * Caches the child views of one inflated row. Recycled rows keep the visibility and images of
     * their last bind, so each branch in getView must set every view it depends on.
     */
    static class ViewHolder{
        LinearLayout item_layout;
        LinearLayout info_layout;
        LinearLayout info_layout_right;
        RelativeLayout comment_layout;

        TextView item_source, comment_count, publish_time, item_source_right, comment_count_right, publish_time_right, item_abstract, item_title,list_item_local,comment_content;
        RatingBar rb,rb_right;
        LinearLayout item_image_layout;
        ImageView item_image, right_image, item_image_0, item_image_1, item_image_2, large_image,item_image_right,reply_right,popicon;
        ImageView alt_mark;
        View right_padding_view;
        LinearLayout layout_list_section;
        TextView section_text;
        TextView section_day;
    }
    /**
     * Reuses or inflates a row, colours the title by read state, then branches on whether the item
     * is an ad. Ad layouts mostly return early; the news path falls through and attaches the popup
     * listeners.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters in the row layout are not
            // applied against the list.
            view = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.info_layout = (LinearLayout) view.findViewById(R.id.info_layout);
            holder.comment_layout = (RelativeLayout) view.findViewById(R.id.comment_layout);
            holder.item_source = (TextView) view.findViewById(R.id.item_source);
            holder.list_item_local = (TextView) view.findViewById(R.id.list_item_local);
            holder.comment_count = (TextView) view.findViewById(R.id.comment_count);
            holder.publish_time = (TextView) view.findViewById(R.id.publish_time);
            holder.item_abstract = (TextView) view.findViewById(R.id.item_abstract);
            holder.alt_mark = (ImageView) view.findViewById(R.id.alt_mark);
            holder.item_title = (TextView) view.findViewById(R.id.item_title);
            holder.item_image = (ImageView) view.findViewById(R.id.item_image);
            holder.right_image = (ImageView) view.findViewById(R.id.right_image);
            holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
            holder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) view.findViewById(R.id.large_image);
            holder.popicon =(ImageView) view.findViewById(R.id.popicon);
            holder.comment_content =(TextView) view.findViewById(R.id.comment_content);
            holder.right_padding_view = view.findViewById(R.id.right_padding_view);
            holder.rb = (RatingBar) view.findViewById(R.id.rb);
            holder.rb_right = (RatingBar) view.findViewById(R.id.rb_right);
            holder.info_layout_right = (LinearLayout)view.findViewById(R.id.info_layout_right);

            holder.item_image_right = (ImageView)view.findViewById(R.id.item_image_right);
            holder.reply_right = (ImageView)view.findViewById(R.id.reply_right);
            holder.item_source_right = (TextView) view.findViewById(R.id.item_source_right);
            holder.publish_time_right = (TextView) view.findViewById(R.id.publish_time_right);

            holder.comment_count_right = (TextView) view.findViewById(R.id.comment_count_right);
            view.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象，getTag()获取绑定过的对象
            view = convertView;
        }
        NewsTop item = newsList.get(position);
        // 设置数据项样式：已读与未读标题颜色不同
        if (item.isIsclick()) {
            holder.item_title.setTextColor(this.context.getResources().getColor(R.color.ss_comment_time));
        } else {
            holder.item_title.setTextColor(this.context.getResources().getColor(R.color.item_title));
        }
        String spec = item.getIsnews();
        // A blank isnews value, or any value other than "no", takes the news branch further down.
        if(StringUtils.isNotBlank(spec) && spec.equals("no")){//判断是广告
            // Default ad layout: large image and left info bar shown, everything else hidden. The
            // admode branches below override these settings.
            holder.popicon.setVisibility(View.GONE);
            holder.right_padding_view.setVisibility(View.VISIBLE);

            holder.large_image.setVisibility(View.VISIBLE);

            holder.info_layout_right.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.GONE);
            holder.item_abstract.setVisibility(View.GONE);
            holder.item_image_layout.setVisibility(View.GONE);

            holder.comment_layout.setVisibility(View.GONE);
            holder.info_layout.setVisibility(View.VISIBLE);

            holder.item_image.setVisibility(View.VISIBLE);
            String item_titletet = item.getTitle().toString().trim();
            holder.item_title.setText(item_titletet.toString());
            holder.publish_time.setText(DateTools.getTimeBefore(item.getPosttime()));
            holder.comment_count.setVisibility(View.GONE);
            int istop_ad = item.getIstop();
            int adtype_ad = item.getAdtype();
            int admode_ad = item.getAdmode();//0，单图。1，左文右图。2，多图
            String titleimg = item.getTitleimg();
            int clicks_ad = item.getClicks();//浏览次数
            holder.publish_time_right.setVisibility(View.VISIBLE);
            // The pinned check comes before adtype, so a pinned ad always gets the pinned marker.
            // Otherwise adtype 1 or 12 gets one icon, 0, 2 or 3 gets the promotion icon, and other
            // values hide the marker.
            if (istop_ad > 0) {//置顶
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));
            } else {
                if (adtype_ad == 1 || adtype_ad == 12) {
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo));
                } else if (adtype_ad == 0 || adtype_ad == 3 || adtype_ad == 2) { //推广
                    holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
                } else {
                    holder.item_image.setVisibility(View.GONE);
                }
            }
            // The source label prefers the keyword. Failing that, the source is split on both the
            // ASCII comma and the full-width comma, and the first piece of the longer split is
            // used. For "A，B,C" both splits have two pieces; the tie goes to the full-width split,
            // giving "A". When both are blank, a fixed default label is shown.
            if (StringUtils.isNotBlank(item.getKeyword())) {
                holder.item_source.setText(item.getKeyword().toString());
            } else if (StringUtils.isNotBlank(item.getSource())) {
                String[] arr1 = item.getSource().toString().split(",");
                String[] arr2 = item.getSource().toString().split("，");
                String[] ary = arr1.length > arr2.length ? arr1 : arr2;
                String author = ary[0];
                holder.item_source.setText(author);
            } else {
                holder.item_source.setText("晨光资讯");
            }
            // Pinned items and adtype 1 show only the large image and return at once, so no popup
            // listeners are attached. A titleimg containing "http" anywhere is used as is;
            // otherwise MyTools.getAppendString joins it to the site base address.
            if (istop_ad > 0 || adtype_ad == 1) //置顶
            {
               //置顶大图
               if (titleimg.indexOf("http") != -1) {
                   imageLoader.displayImage(titleimg, holder.large_image, options);
               } else {
                   imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.large_image, options);

               }
               return view;
            } else if (adtype_ad == 1 || istop_ad > 0 || adtype_ad >= 4) {
                if (titleimg.indexOf("http") != -1) {
                    imageLoader.displayImage(titleimg, holder.large_image, options);
                } else {
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.large_image, options);

                }
                return view;
            } else if (admode_ad == 0) {//单图
                if (titleimg.indexOf("http") != -1) {
                    imageLoader.displayImage(titleimg, holder.large_image, options);
                } else {
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.large_image, options);

                }
                return view;
            } else if (admode_ad == 2) {//多图
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.GONE);
                holder.info_layout_right.setVisibility(View.GONE);
                holder.info_layout.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.VISIBLE);
                if (titleimg.indexOf("http") != -1) {


                    String[] tempList = titleimg.split(",");
                    imageLoader.displayImage(tempList[0], holder.item_image_0, options);
                    imageLoader.displayImage(tempList[1], holder.item_image_1, options);
                    imageLoader.displayImage(tempList[2], holder.item_image_2, options);
                } else {
                    String[] tempList = titleimg.split(",");
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[0]), holder.item_image_0, options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[1]), holder.item_image_1, options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[2]), holder.item_image_2, options);
                }
                return view;
            } else if (admode_ad == 1) {//左文右图
                holder.info_layout_right.setVisibility(View.VISIBLE);
                holder.info_layout.setVisibility(View.GONE);
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.item_image_right.setVisibility(View.VISIBLE);

                if (adtype_ad == 2) {
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
                } else {
                    holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
                }
                if (StringUtils.isNotBlank(item.getKeyword())) {

                    holder.item_source_right.setText(item.getKeyword().toString());

                } else if (StringUtils.isNotBlank(item.getSource())) {
                    String[] arr1 = item.getSource().toString().split(",");
                    String[] arr2 = item.getSource().toString().split("，");
                    String[] ary = arr1.length > arr2.length ? arr1 : arr2;
                    String author = ary[0];
                    holder.item_source_right.setText(author);
                } else {
                    holder.item_source_right.setText("晨光资讯");
                }

                holder.comment_count_right.setVisibility(View.GONE);

                // Stars come from getStar. For example, 250 clicks give 3 stars.
                holder.rb_right.setStar(getStar(item.getClicks()));
                holder.publish_time_right.setText(DateTools.getTimeBefore(item.getPosttime()));
                //右边图片
                if (titleimg.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
                } else {
                    ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.right_image, options);
                }

            }


        }else{
            // News rows start from a small-image layout with the rating bar on the left. The image
            // count then decides between three-image, right-image and text-only layouts.
            String item_title = item.getTitle().toString().trim();
            int istop = item.getIstop();
            int newstype = item.getNewstype();
            int clicks_qx = item.getClicks();//浏览次数
            holder.item_title.setText(item_title);
            holder.publish_time_right.setVisibility(View.VISIBLE);

            if (StringUtils.isNotBlank(item.getKeyword())) {
                holder.item_source.setText(item.getKeyword().toString());
            } else if (StringUtils.isNotBlank(item.getSource())) {
                String[] arr1 = item.getSource().toString().split(",");
                String[] arr2 = item.getSource().toString().split("，");
                String[] ary = arr1.length > arr2.length ? arr1 : arr2;
                String author = ary[0];
                holder.item_source.setText(author);
            } else {
                holder.item_source.setText("晨光资讯");
            }
            holder.info_layout.setVisibility(View.VISIBLE);
            holder.rb.setStar(getStar(clicks_qx));
            holder.publish_time.setText(DateTools.getTimeBefore(item.getPosttime()));
            holder.comment_count.setVisibility(View.GONE);
            holder.right_padding_view.setVisibility(View.VISIBLE);
            holder.item_image_right.setVisibility(View.GONE);

            holder.large_image.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.VISIBLE);
            holder.item_abstract.setVisibility(View.GONE);
            holder.comment_layout.setVisibility(View.GONE);
            String titleimg = item.getTitleimg();
            // type 1 hides both popup entry icons; any other value shows them.
            if(type==1){
                holder.popicon.setVisibility(View.GONE);
                holder.reply_right.setVisibility(View.GONE);
            }else{
                holder.popicon.setVisibility(View.VISIBLE);
                holder.reply_right.setVisibility(View.VISIBLE);
            }
            // The pinned marker needs istop > 0, a newstype other than gallery (1) or topic (3),
            // and type <= 0. newstype 3 switches to the large image layout. newstype 4 sets the
            // link icon but keeps it hidden. newstype 5 leaves item_image as the recycled row had
            // it.
            if ((istop > 0) && (newstype != 1) && (newstype != 3)&&type<=0) {
                holder.item_image.setVisibility(View.VISIBLE);
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));//置顶
            } else if (newstype == 1) {//图集
                holder.item_image.setVisibility(View.VISIBLE);
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
            } else if (newstype == 3) {//专题
                holder.item_image.setVisibility(View.VISIBLE);
                holder.right_image.setVisibility(View.GONE);
                holder.large_image.setVisibility(View.VISIBLE);
                holder.popicon.setVisibility(View.GONE);
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));

            } else if (newstype == 4) {//链接
                holder.item_image.setVisibility(View.GONE);
                holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));

            } else if (newstype == 5) {//视频

            } else {
                holder.item_image.setVisibility(View.GONE);
            }
            // Three or more comma-separated entries select the three-image layout. For "a,b,c,d"
            // the first three images are shown and "d" is ignored.
            if(titleimg!=null&&!titleimg.equals("")&&3<=titleimg.split(",").length){
                holder.large_image.setVisibility(View.GONE);
                holder.right_image.setVisibility(View.GONE);
                holder.info_layout_right.setVisibility(View.GONE);
                holder.info_layout.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.VISIBLE);
                //三图
                if(titleimg.indexOf("http")!=-1){



                    String[] tempList =titleimg.split(",");
                    imageLoader.displayImage(tempList[0], holder.item_image_0, options);
                    imageLoader.displayImage(tempList[1], holder.item_image_1, options);
                    imageLoader.displayImage(tempList[2], holder.item_image_2, options);
                }else{
                    String[] tempList =titleimg.split(",");
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[0]), holder.item_image_0, options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[1]), holder.item_image_1, options);
                    imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", tempList[2]), holder.item_image_2, options);
                }
            }else{
                // One or two entries select the right-image layout, with the whole titleimg string
                // passed as the image address.
                if(StringUtils.isNotBlank(titleimg)){
                    holder.info_layout_right.setVisibility(View.VISIBLE);
                    holder.info_layout.setVisibility(View.GONE);
                    holder.large_image.setVisibility(View.GONE);
                    holder.right_image.setVisibility(View.VISIBLE);
                    holder.item_image_layout.setVisibility(View.GONE);
                    holder.item_image_right.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(item.getKeyword())) {

                        holder.item_source_right.setText(item.getKeyword().toString());

                    } else if (StringUtils.isNotBlank(item.getSource())) {
                        String[] arr1 = item.getSource().toString().split(",");
                        String[] arr2 = item.getSource().toString().split("，");
                        String[] ary = arr1.length > arr2.length ? arr1 : arr2;
                        String author = ary[0];
                        holder.item_source_right.setText(author);
                    } else {
                        holder.item_source_right.setText("晨光资讯");
                    }
                    // Same marker rule as above, except that newstype 4 is also excluded here
                    // because it gets the link icon on the right.
                    if ((istop > 0) && (newstype != 1) && (newstype != 3) && (newstype != 4)&&type<=0) {
                        holder.item_image_right.setVisibility(View.VISIBLE);
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));//置顶
                    } else if (newstype == 1) {//图集
                        holder.item_image_right.setVisibility(View.VISIBLE);
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                    } else if (newstype == 3) {//专题
                        holder.info_layout_right.setVisibility(View.GONE);
                        holder.item_image.setVisibility(View.VISIBLE);
                        holder.item_image_right.setVisibility(View.GONE);
                        holder.right_image.setVisibility(View.GONE);
                        holder.large_image.setVisibility(View.VISIBLE);
                        holder.info_layout.setVisibility(View.VISIBLE);
                        holder.popicon.setVisibility(View.GONE);
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
                        if (titleimg.indexOf("http") != -1) {

                            ImageLoader.getInstance().displayImage(titleimg, holder.large_image, options);
                        } else {
                            ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.large_image, options);

                        }
                    } else if (newstype == 4) {//链接
                        holder.item_image_right.setVisibility(View.VISIBLE);
                        holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));

                    } else if (newstype == 5) {//视频

                    } else {
                        holder.item_image_right.setVisibility(View.GONE);
                    }

                        holder.comment_count_right.setVisibility(View.GONE);

                        holder.rb_right.setStar(getStar(item.getClicks()));


                        holder.publish_time_right.setText(DateTools.getTimeBefore(item.getPosttime()));
                        if (titleimg.indexOf("http") != -1) {
                            ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
                        } else {
                            ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), holder.right_image, options);

                        }




                }else{//没有图片
                // With no image, the placeholder is set before the right image is hidden, so a
                // recycled row does not keep showing an older picture.
                holder.info_layout_right.setVisibility(View.GONE);
                holder.info_layout.setVisibility(View.VISIBLE);
                   holder.right_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                holder.right_image.setVisibility(View.GONE);
                }
                // Hides the three-image strip for both the right-image and text-only cases.
                holder.item_image_layout.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, so a recycled row's icons open the popup
            // for the position it now shows.
            holder.popicon.setOnClickListener(new popAction(position));
            holder.reply_right.setOnClickListener(new popAction(position));
        }



        return view;
    }

    /**
     * A background drawable is set because PopupWindow needs one for touches outside to dismiss
     * it; colour 0 keeps that background transparent.
     */
    private void initPopWindow() {
        View itemView = this.inflater.inflate(R.layout.list_item_pop, null);
        this.popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        this.btn_pop_close = (ImageView)itemView.findViewById(R.id.btn_pop_close);
        this.ll_pop_dislike = (LinearLayout)itemView.findViewById(R.id.ll_pop_dislike);
    }

    /**
     * Sends the news id, the user id when a user is present, and a device id when one is
     * available. The endpoint comes from a string resource resolved through MyTools.getRequestURL.
     */
    private void dislike(int newsid) { RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", newsid);

        String url = MyTools.getRequestURL(this.context.getString(R.string.dislike));

        if (this.user != null) {
            params.put("userid", this.user.getId());
        }

        String deviceId = MyTools.getUniquePsuedoID();

        if ((deviceId != null) && (StringUtils.isNotBlank(deviceId))) {
            params.put("deviceId", deviceId);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler()
        {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String result = new String(responseBody);
                // The body is read as a plain status string. Blank or "[]" is ignored, "2006"
                // shows a news-not-found toast, "0" shows a will-recommend-less toast, and "1001"
                // or any other value shows nothing.
                if ((StringUtils.isNotBlank(result)) && (!result.equals("[]"))) { if (result.equals("2006")) {
                    T.showShort(NewsTopAdapter1.this.context, "新闻不存在");
                }
                    else if (!result.equals("1001"))
                    {
                        if (result.equals("0"))
                        {
                            T.showShort(NewsTopAdapter1.this.context, "以后减少推荐类似内容");
                        }
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Any failed request shows a network-error toast. The item has already been
                // removed from the list by then.
                T.showShort(NewsTopAdapter1.this.context, "网络错误");
            }
        });
    }
    /**
     * Gravity 0 places the popup with its top-left at (x, y) on screen. Focus and outside-touch
     * are set after showing, and update() applies them to the window already on screen.
     */
    public void showPop(View view, int x, int y,final int position) {
        this.popupWindow.showAtLocation(view, 0, x, y);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        boolean isShow = this.popupWindow.isShowing();

        this.btn_pop_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                NewsTopAdapter1.this.popupWindow.dismiss();
            }
        });
        this.ll_pop_dislike.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // Uses the position captured when the row was bound. The request is fired first,
                // and the item is removed locally without waiting for the response.
                NewsTop news = NewsTopAdapter1.this.newsList.get(position);
                NewsTopAdapter1.this.dislike(news.getId());

                NewsTopAdapter1.this.newsList.remove(position);
                // Also clears the cached sections through the override above, so the headers are
                // recomputed without the removed item.
                NewsTopAdapter1.this.notifyDataSetChanged();

                NewsTopAdapter1.this.popupWindow.dismiss();
            }
        });
    }
    /**
     * Maps type 1 to the pinned drawable and returns -1 for every other type.
     */
    public int getAltMarkResID(int type) {
        if (type == 1) {
            return R.drawable.ic_mark_favor;
        }

        return -1;
    }
    // 设置城市频道
    public void setCityChannel(boolean isCityChannel){
        this.isCityChannel = isCityChannel;
    }

    /**
     * Returns 0 for the city channel while its top row is visible, or for an out-of-range
     * position. Returns 2 when the position is the last row of its section, otherwise 1. With
     * starts [0,2,5], position 4 gives 2 and position 3 gives 1. Position 6 also gives 1, because
     * no section follows and getPositionForSection returns -1.
     */
    @Override
    public int getHeaderState(int position) {
        if (isCityChannel && isfirst){
            return 0;
        }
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

    @Override
    public void configureHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];
    }

    @Override
    public Object[] getSections() {
        // Lazy build: the first query after a data change pays the cost of scanning the whole
        // list.
        if (mSections == null) {
            initDateHead();
        }
        return mSections.toArray();
    }

    /**
     * Works only because mPositions is in ascending order. With starts [0,2,5], position 3 is not
     * found, and binarySearch returns -(insertion point 2) - 1 = -3. Then -(-3) - 2 = 1, which is
     * the section starting at 2. An exact hit, such as position 5, returns its index, 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        if (mPositions == null) {
            initDateHead();
        }
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public int getPositionForSection(int section) {
        // initDateHead rebuilds both lists together, so checking one of them is enough.
        if (mPositions == null) {
            initDateHead();
        }
        // Returns -1 for any section past the last one, which getHeaderState reads as "no
        // following section".
        if (section < 0 || section >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(section);
    }


    /**
     * Runs only for a HeadListView. In the city channel, isfirst records whether row 0 is the
     * first visible row, and the header is configured for one position earlier than the first
     * visible item.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof HeadListView) {
            Log.d("first","first:"+view.getFirstVisiblePosition());
            if(isCityChannel){
                if(view.getFirstVisiblePosition() == 0){
                    isfirst = true;
                }else{
                    isfirst = false;
                }
                ((HeadListView) view).configureHeaderView(firstVisibleItem-1);
            }else{
                ((HeadListView) view).configureHeaderView(firstVisibleItem);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    /**
     * Maps a click count to stars: 0–200 gives 2, 201–299 gives 3, 300–499 gives 4, and 500 or
     * more gives 5. A negative count matches no range and gives 0.
     */
    private int getStar(int mClicks){
        int score = 0;
        if(mClicks<201&&mClicks>=0){
            score = 2;
        }else if(mClicks<300&&mClicks>=201){
            score = 3;
        }else if(mClicks<500&&mClicks>=300){
            score = 4;
        }else if(mClicks>=500){
            score = 5;
        }
        return score;
    }

}
