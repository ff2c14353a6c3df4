/*
 * Binds a list of NewsTop items into rows for a list view, and also acts as that list's scroll
 * listener and section indexer. getView picks one of two row layouts by newstype, fills the title,
 * relative time and keyword, and loads images through Universal Image Loader, joining relative
 * paths to a fixed site prefix. A single PopupWindow is built at construction and reused:
 * popAction opens it at the clicked view, and its dislike entry posts to the server, then removes
 * the row from the shared list and refreshes. Section data comes from runs of equal posttime built
 * by initDateHead, which getSections and its two lookups read. The inner adapters fill grid and
 * RecyclerView cells from static Welcome data, and a set of helpers check the floating-window
 * permission per Android version.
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
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.DmptDetailActivity;
import com.solsalia.precom.activity.wb.tools.GlideRoundTransform;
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
 * 新闻主页列表界面使用的适配器
 */
public class NewsTopAdapter_sheying extends BaseAdapter implements
        SectionIndexer, AbsListView.OnScrollListener {

    /**
     * Static, so one value is shared by every instance of this adapter. It starts at -1 and is set
     * to a row position by getNewsById once content playback starts.
     */
    public static int voiceNum = -1;

    /**
     * The field holds the caller's own list, not a copy, so a row removed by the dislike action
     * also leaves the caller's list.
     */
    List<NewsTop> newsList;
    Context context;
    LayoutInflater inflater = null;
    /**
     * Assigned only by MyAdapter's constructor; MyAdapter.getView depends on that constructor
     * having run.
     */
    LayoutInflater inflater1 = null;

    private Userinfo user;

    /**
     * Only the first constructor stores a channel id; the other two leave it at 0.
     */
    private int channel_id;

    private boolean selecte = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    DisplayImageOptions optionsBig;

    /**
     * Only the two-argument-plus-user constructor assigns these options; the other constructors
     * leave the field null.
     */
    DisplayImageOptions optionszl;
    List<String> imgUrlList = new ArrayList<String>();

    float xPosition = 0;
    final float MINIMUM_DISTANCE = 3;
    int distance = 0;

    /**
     * isCityChannel selects the header offset used in onScroll; isfirst is rewritten there only
     * while isCityChannel is true.
     */
    public boolean isCityChannel = false;
    public boolean isfirst = true;

    /**
     * @param context  activity
     * @param newsList 新闻列表
     * @param user     session
     */
    public NewsTopAdapter_sheying(Context context, int channel_id,
                                  List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        // The inflater must be set before initPopWindow runs at the end of the constructor,
        // because that method inflates the popup layout with it.
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions_sheying();
        optionsBig = Options.getListOptions_sheying();
        this.user = user;
        this.channel_id = channel_id;
        // Every constructor builds the popup once, so showPop can reuse the same window and views
        // for any row.
        initPopWindow();
    }

    /**
     * @param context  activity
     * @param newsList 新闻列表
     * @param user     session
     */
    public NewsTopAdapter_sheying(Context context, List<NewsTop> newsList, Userinfo user) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions_sheying();
        optionsBig = Options.getListOptions_sheying();
        this.optionszl = Options.getListOptions_sheying();
        this.user = user;
        initPopWindow();
    }

    public NewsTopAdapter_sheying(Context context, List<NewsTop> newsList, Userinfo user, int channelId) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions_sheying();
        optionsBig = Options.getListOptions_sheying();
        this.user = user;
        // The channelId argument is not stored here, so channel_id stays 0 for adapters built
        // through this constructor.
        initPopWindow();
    }

    //初始化时间
    private List<String> mSections;
    private List<Integer> mPositions;

    /**
     * Fills mSections and mPositions as parallel lists: entry k holds a section label from
     * DateTools.getSection and the first row index of that section. For posttimes [A, A, B, B, C]
     * the positions come out as [0, 2, 4].
     */
    private void initDateHead() {
        mSections = new ArrayList<>();
        mPositions = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            if (i == 0) { // 第一个分隔符肯定要出现的
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                mPositions.add(i);
                continue;
            }
            if (i == newsList.size()) {
                continue;
            }
            // Only neighbouring items are compared, so a posttime that comes back after a
            // different one opens a new section: [A, B, A] yields positions [0, 1, 2].
            if (!newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())) {
                mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
                mPositions.add(i);
            }
        }
    }

    /**
     * 获得总长度
     *
     * @return 新闻列表的长度
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * 获取单个项
     *
     * @return 指定位置的新闻
     */
    @Override
    public NewsTop getItem(int position) {
        // Returns null when the list is null or empty; for a non-empty list, the index goes
        // straight to List.get.
        return newsList != null && newsList.size() != 0 ? newsList.get(position) : null;
    }

    /**
     * 获取项ID
     *
     * @return 指定位置的ID
     */
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the ids of later rows shift down by one after a
        // dislike removes a row.
        return position;
    }

    /**
     * 获取视图
     *
     * @return 指定位置的视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its child views are looked up only once; recycled rows get the
        // cached holder back from the view tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_sheying, null);
            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_layout);

            holder.publish_time = (TextView) convertView
                    .findViewById(R.id.publish_time);
            holder.tv_duotu_time = (TextView) convertView
                    .findViewById(R.id.tv_duotu_time);
            holder.item_image_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_image_layout);
            holder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
            holder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
            holder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
            holder.large_image = (ImageView) convertView.findViewById(R.id.large_image);

            holder.popicon = (ImageView) convertView.findViewById(R.id.popicon);
            holder.popicon_duotu = (ImageView) convertView.findViewById(R.id.popicon_duotu);
            holder.ll_duotunews = (LinearLayout) convertView.findViewById(R.id.ll_duotunews);
            holder.ll_zhuantituwen = (LinearLayout) convertView.findViewById(R.id.ll_zhuantituwen);
            holder.item_title_dt = (TextView) convertView.findViewById(R.id.item_title_dt);
            holder.item_title_bigpic = (TextView) convertView.findViewById(R.id.item_title_bigpic);
            holder.tv_duotu_keywrod = (TextView) convertView.findViewById(R.id.tv_duotu_keywrod);
            holder.tv_zt_keywrod = (TextView) convertView.findViewById(R.id.tv_zt_keywrod);
            holder.iv_tj = (ImageView) convertView.findViewById(R.id.iv_tj);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads newsList directly rather than through getItem, so the position must be within the
        // current list.
        NewsTop itemNewsTop = newsList.get(position);

        itemNewsTop.getIsnews();
        int itemNewsType = itemNewsTop.getNewstype();
        String title = null;
        // Newstype 5 shows the item's name. Every other type shows the trimmed title. Both title
        // views get the same text because only one of the two blocks is visible at a time.
        if (itemNewsType == 5) {
            title = itemNewsTop.getName();
        } else {
            title = itemNewsTop.getTitle().toString().trim();
        }
        itemNewsTop.getIstop();
        itemNewsTop.getClicks();
        holder.item_title_dt.setText(title);
        holder.item_title_bigpic.setText(title);
        String url = itemNewsTop.getTitleimg();

        // Type 1 shows the multi-image block with its own time view. Every other type shows the
        // topic block, and its time goes into publish_time instead.
        if (itemNewsType == 1) {//多图新闻
            holder.ll_duotunews.setVisibility(View.VISIBLE);
            holder.ll_zhuantituwen.setVisibility(View.GONE);
            holder.tv_duotu_time.setText(DateTools.getTimeBefore(itemNewsTop.getPosttime()));
        } else {//专题图文
            holder.ll_duotunews.setVisibility(View.GONE);
            holder.ll_zhuantituwen.setVisibility(View.VISIBLE);
            holder.publish_time.setText(DateTools.getTimeBefore(itemNewsTop.getPosttime()));
        }


        // titleimg is read as a comma-separated list. With three or more entries, only the first
        // three fill the small images: "a.jpg,b.jpg,c.jpg,d.jpg" loads a, b and c and ignores d.
        if (url != null && !url.equals("") && 3 <= url.split(",").length) {
            //显示多张图片，以,分隔
            if (url.indexOf("http") != -1) {
                String[] ips = url.split(",");
                this.imageLoader.displayImage(ips[0], holder.item_image_0,
                        this.options);
                this.imageLoader.displayImage(ips[1], holder.item_image_1,
                        this.options);
                this.imageLoader.displayImage(ips[2], holder.item_image_2,
                        this.options);
            } else {
                String[] strings = url.split(",");
                // Relative paths are joined to the fixed site prefix with MyTools.getAppendString
                // before loading.
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", strings[0]), holder.item_image_0, options);
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", strings[1]), holder.item_image_1, options);
                this.imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example", strings[2]), holder.item_image_2, options);
            }

        } else {
            // With fewer than three entries, a non-blank URL loads into large_image only for
            // non-type-1 rows; a type-1 row with one or two entries loads no image here.
            if (StringUtils.isNotBlank(url)) {
                if (itemNewsType != 1) {
                    if (url.indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(url, holder.large_image, options);
                    } else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example", url), holder.large_image, options);
                    }
                }
            } else {
                ImageLoader.getInstance().displayImage("", holder.large_image, options);
            }
        }

        //关键字
        if (StringUtils.isNotBlank(itemNewsTop.getSource())) {
            // Source keywords may be separated by an ASCII comma or a full-width comma. The split
            // that gives more pieces wins, and its first piece is shown. For "科技，手机" the
            // full-width split gives 2 pieces against 1, so "科技" is shown; when both counts are
            // equal, the full-width split is kept.
            String[] split = itemNewsTop.getSource().toString().split(",");
            String[] split1 = itemNewsTop.getSource().toString().split("，");
            if (split.length > split1.length) {
                split1 = split;
            }
            holder.tv_duotu_keywrod.setText(split1[0]);
            holder.tv_zt_keywrod.setText(split1[0]);
        } else {
            // A blank source falls back to a fixed label in both keyword views.
            holder.tv_duotu_keywrod.setText("晨曦资讯");
            holder.tv_zt_keywrod.setText("晨曦资讯");
        }
        // SetImg.setImage runs on every image view on each bind, whether or not that view is
        // visible for this row type.
        SetImg.setImage(holder.large_image);
        SetImg.setImage(holder.item_image_0);
        SetImg.setImage(holder.item_image_1);
        SetImg.setImage(holder.item_image_2);
        SetImg.setImage(holder.iv_tj);
        return convertView;

    }

    /**
     * Caches a row's child views so getView skips repeated findViewById calls. It is static, so it
     * holds no reference to the adapter.
     */
    static class ViewHolder {
        LinearLayout item_layout;
        TextView item_title_dt;
        TextView item_title_bigpic;

        TextView publish_time;
        TextView tv_duotu_time;

        LinearLayout item_image_layout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;

        ImageView large_image;
        ImageView popicon;
        ImageView popicon_duotu;
        LinearLayout ll_duotunews;
        LinearLayout ll_zhuantituwen;

        //多图 专题关键字
        TextView tv_duotu_keywrod;
        TextView tv_zt_keywrod;
        //推荐样式
        ImageView iv_tj;
    }

    /**
     * 将取到的dp值转换为int类型的px
     *
     * @param dp dp值
     */
    public int dp2px(float dp) {
        // applyDimension scales dp by the display density, and the int cast truncates: 10dp at
        // density 2.75 gives 27.5, returned as 27.
        int result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return result;
    }


    /**
     * One popup and its two controls are shared by all rows; showPop rebinds their listeners to
     * the row being acted on.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;
    private LinearLayout ll_pop_dislike;

    /**
     * 初始化PopWindow提示
     */
    private void initPopWindow() {
        //加载弹出框的布局
        View contentView = inflater.inflate(R.layout.list_item_pop, null);
        //初始化PopupWindow的宽高
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

        // The close button and dislike row are kept as fields so that showPop can attach listeners
        // for the current position each time.
        btn_pop_close = (ImageView) contentView.findViewById(R.id.btn_pop_close);
        ll_pop_dislike = (LinearLayout) contentView.findViewById(R.id.ll_pop_dislike);
    }

    /**
     * Sends newsid always, userid only when a user is present, and deviceId only when one is
     * non-blank. The reply is read as plain text: "2006" and "0" each get their own message, while
     * "1001", "[]" and a blank body get none.
     */
    private void dislike(int newsId) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", newsId);
        String url = MyTools.getRequestURL(context.getString(R.string.dislike));

        if (this.user != null)
            params.put("userid", this.user.getId());
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(bytes) decodes with the platform default charset.
                String data = new String(responseBody);
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    if (data.equals("2006")) {
                        T.showShort(context, "新闻不存在");
                    } else if (data.equals("1001")) {

                    } else if (data.equals("0")) {
                        T.showShort(context, "以后减少推荐类似内容");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed request, whatever its status, gets the same network-error message.
                T.showShort(context, "网络错误");
            }
        });
    }

    /**
     * Opens the shared popup at screen coordinates, which popAction takes from the tapped view.
     * Focusable and outside-touchable are set after the window is shown, which is why update()
     * follows to apply them.
     */
    public void showPop(final View v, int x, int y, final int position) {
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);//点击空白处时销毁popupWindow
        popupWindow.setOutsideTouchable(true);//点击popupWindow外面时销毁popupWindow
        popupWindow.update();//刷新状态
        popupWindow.isShowing();

        // Listeners are replaced on every call, so each one acts only on the position passed most
        // recently.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ll_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read before the row is removed; after remove(position), the same index
                // would refer to the next item.
                MC.umengEvent(context, "news_uninterested_clicked", "点击不感兴趣按钮", newsList.get(position).getId() + "", "", "", "", "", "", "", "");
                dislike(newsList.get(position).getId());
                // Removing from the shared list and then calling notifyDataSetChanged keeps the
                // list view's count in step with the data.
                newsList.remove(position);
                notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Click handler for one row. It keeps that row's position and opens the popup at the top-left
     * corner of the clicked view, whose screen location is written into location[0] (x) and
     * location[1] (y).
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


    public void setCityChannel(boolean isCityChannel) {
        this.isCityChannel = isCityChannel;
    }

    //滑动事件
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //判断当前列表
        if (view instanceof HeadListView) {
            //获取第一个可见item的position
            Log.d("first", "first:" + view.getFirstVisiblePosition());
            // Only a HeadListView gets here. In the city channel, the header is configured for
            // firstVisibleItem - 1, so a first visible row of 5 passes 4, and isfirst is true only
            // while row 0 is at the top. Other channels pass firstVisibleItem unchanged.
            if (isCityChannel) {

                if (view.getFirstVisiblePosition() == 0) {
                    isfirst = true;
                } else {
                    isfirst = false;
                }
                //获取当前可见可见item头的position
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
    public Object[] getSections() {
        // Requires initDateHead to have built mSections first, because the field is null until
        // then.
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index outside the built list maps to -1.
        if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // mPositions is ascending because initDateHead adds indexes in order. An exact hit returns
        // its section. A miss returns -(insertion point)-1, which the next line turns into
        // insertion point - 1: with positions [0, 2, 4], position 3 gives -3, so -(-3)-2 = 1, the
        // section that starts at row 2.
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Fetches one news item by id and parses it with fastjson into MyApplication.xfdetailBean.
     * When the content is non-empty, it passes the content to MyApplication.play, records the row
     * in voiceNum and refreshes the list. A failed request is ignored.
     */
    private void getNewsById(String newsid, final int position) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", newsid);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    MyApplication.xfdetailBean = JSON.parseObject(data, NewsTop.class);
                    if (MyApplication.xfdetailBean.getContent() != null && MyApplication.xfdetailBean.getContent().length() > 0) {
                        MyApplication.play(MyApplication.xfdetailBean.getContent());
                        voiceNum = position;
                        NewsTopAdapter_sheying.this.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    //悬浮窗权限
    boolean hasPermission() {
        // API 23 and above ask Settings.canDrawOverlays; older versions fall back to the
        // reflective app-ops check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上使用
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    boolean hasPermissionOnActivityResult(Context context) {
        // Exactly API 26 uses the add-and-remove-view probe instead of canDrawOverlays. Other
        // versions from 23 up use canDrawOverlays, and older ones use the app-ops check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { //8.0使用
            return hasPermissionForO(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上使用
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    /**
     * 判断是否存在悬浮窗权限（小于 Android 6.0）
     *
     * @param context 上下文环境
     * @return 是否存在悬浮窗权限
     */
    boolean hasPermissionBelowMarshmallow(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp is looked up by reflection and called with a fixed op code, the caller's uid
            // and the package name. Any exception, including a missing method, ends in false.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return ((Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName())) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * android 8.0的判断方式
     *
     * @param context 上下文环境
     * @return 是否存在悬浮窗权限
     */
    private boolean hasPermissionForO(Context context) {
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) return false; //getSystemService might return null
            View viewToAdd = new View(context);
            // The probe window is zero-size, not focusable and not touchable, and its type depends
            // on whether the SDK is at least O. The result is true only if addView succeeds. The
            // view is removed right away, so nothing stays on screen, and any exception gives
            // false.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception ignore) {
        }

        return false;
    }

    /*获取标记图标资源*/
    public int getAltMarkResID(int altMark) {
        // Mark value 1 maps to the favour drawable; every other value returns -1, so callers must
        // check for it before using the id.
        int id = -1;
        switch (altMark) {
            case 1:
                id = R.drawable.ic_mark_favor;
                break;
        }
        return id;
    }

    /**
     * A grid adapter with a fixed count of six cells and no item objects. Its constructor must run
     * before getView, because getView inflates with the outer inflater1 that the constructor sets.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
            inflater1 = LayoutInflater.from(context);
        }

        public void setdate() {
            this.notifyDataSetChanged();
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
            // A new cell is inflated on every call, and convertView is not reused; the holder is
            // local and never stored as a tag.
            ViewHolder1 holder1 = new ViewHolder1();
            convertView = inflater1.inflate(R.layout.newstop_adapter_gridview_pic, null);
            holder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder1.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cell's position is captured by the listener and shown in the toast text.
                    Toast.makeText(context, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                }
            });

            return convertView;
        }
    }

    class ViewHolder1 {
        ImageView iv_pic;
    }

    //专栏
    class MyHomeRVAdapter extends RecyclerView.Adapter {
        /**
         * Cells come from the static Welcome.dmptlist, and each bind and click reads that list at
         * the given position.
         */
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
            final MyHomeViewHolder myHolder = (MyHomeViewHolder) holder;
            myHolder.tv_name.setText(Welcome.dmptlist.get(position).getUsername());
            // A head image with "http" loads as is; any other path goes through
            // MyTools.getRequestURL first. Glide then applies GlideRoundTransform with 10 and
            // falls back to dmpt_photo on error. A blank head image skips loading altogether.
            if (StringUtils.isNotBlank(Welcome.dmptlist.get(position).getHeadimg())) {
                if (Welcome.dmptlist.get(position).getHeadimg().indexOf("http") != -1) {
                    Glide.with(NewsTopAdapter_sheying.this.context)
                            .load(Welcome.dmptlist.get(position).getHeadimg())
                            .transform(new GlideRoundTransform(NewsTopAdapter_sheying.this.context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(myHolder.iv_pic);
                } else {
                    Glide.with(NewsTopAdapter_sheying.this.context)
                            .load(MyTools.getRequestURL(Welcome.dmptlist.get(position).getHeadimg()))
                            .transform(new GlideRoundTransform(NewsTopAdapter_sheying.this.context, 10))
                            .error(R.drawable.dmpt_photo)
                            .into(myHolder.iv_pic);
                }
                SetImg.setImage(myHolder.iv_pic);
            }
            myHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DmptDetailActivity.class);
                    // The id is turned into a string extra with + ""; username, signature and
                    // headimg are passed as stored.
                    intent.putExtra("id", Welcome.dmptlist.get(position).getId() + "");
                    intent.putExtra("username", Welcome.dmptlist.get(position).getUsername());
                    intent.putExtra("signature", Welcome.dmptlist.get(position).getSignature());
                    intent.putExtra("headimg", Welcome.dmptlist.get(position).getHeadimg());
                    mContext.startActivity(intent);
                }
            });
            myHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            // The count is read from the static list on every call, so it follows whatever
            // Welcome.dmptlist holds at that moment.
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

            public void setData(int position) {

            }
        }
    }

    //专题
    class MyHomeRVAdapter_zt extends RecyclerView.Adapter {
        /**
         * Cells come from the topic news list on the static Welcome.YwZtBean; images load with
         * optionsBig.
         */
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
            final MyHomeViewHolder_zt myHolder = (MyHomeViewHolder_zt) holder;
            // Binding only fills the cell while the bean and its list exist and are non-empty, the
            // same condition getItemCount uses.
            if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {
                if (StringUtils.isNotBlank(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg())) {
                    if (Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg().indexOf("http") != -1) {
                        ImageLoader.getInstance().displayImage(Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg(),
                                myHolder.iv_pic, optionsBig);
                    } else {
                        ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example",
                                Welcome.YwZtBean.getTopicNewsList().get(position).getTitleimg()), myHolder.iv_pic, optionsBig);
                    }
                    SetImg.setImage(myHolder.iv_pic);
                }
                myHolder.tv_title.setText(Welcome.YwZtBean.getTopicNewsList().get(position).getTitle() + "");
            }
            myHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {
                        // Newstype 3 opens NewsProjectActivity with an empty NewsTop as the news
                        // extra plus the item id. Newstype 7 picks a screen by showType: 1 opens
                        // _news2, 2 opens _news1, and any other value opens _news. Any other
                        // newstype does nothing on click.
                        if (Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 3) {
                            Intent intent = new Intent(mContext, NewsProjectActivity.class);
                            intent.putExtra("isFromMain", false);
                            // Only the id extra identifies the selected item; the news extra is a
                            // freshly built NewsTop with nothing set on it.
                            NewsTop selNewsTop = new NewsTop();
                            intent.putExtra("news", selNewsTop);
                            intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                            intent.putExtra("allowcomm", "");
                            mContext.startActivity(intent);
                        } else if (Welcome.YwZtBean.getTopicNewsList().get(position).getNewstype() == 7) {
                            if (Welcome.YwZtBean.getTopicNewsList().get(position).getShowType() == 1) {
                                Intent intent = new Intent(mContext, NewsProjectActivity_news2.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent.putExtra("allowcomm", "");
                                mContext.startActivity(intent);
                            } else if (Welcome.YwZtBean.getTopicNewsList().get(position).getShowType() == 2) {
                                Intent intent = new Intent(mContext, NewsProjectActivity_news1.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent.putExtra("allowcomm", "");
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, NewsProjectActivity_news.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("id", Welcome.YwZtBean.getTopicNewsList().get(position).getId());
                                intent.putExtra("allowcomm", "");
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });
            myHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            // A null bean, a null list or an empty list all give zero cells.
            if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {
                return Welcome.YwZtBean.getTopicNewsList().size();
            } else {
                return 0;
            }
        }

        public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            TextView tv_title;
            RelativeLayout ll_click;

            public MyHomeViewHolder_zt(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                // The click target is cast to RelativeLayout, so it must match the view type with
                // this id in that layout, or the cast throws.
                ll_click = (RelativeLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int position) {

            }
        }
    }

}
