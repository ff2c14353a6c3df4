/*
 * Binds a list of NewsTop entries to rows of a list view and lays out each row. The layout depends
 * on newstype, istop, the number of comma-separated entries in titleimg and the adapter's type. It
 * also implements SectionIndexer and HeadListView.HeaderAdapter, grouping rows into sections by
 * equal posttime so a pinned header can follow scrolling. A single shared PopupWindow offers a
 * dislike action: it posts to the server and removes that entry from newsList, which is the
 * caller's own list object. Tapping a row's sound icon fetches the full article, passes its
 * content to MyApplication.play and records the row in the static voiceNum, so the next redraw
 * highlights that icon.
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
 * The list must also register this object as its OnScrollListener, because onScroll is what calls
 * HeadListView.configureHeaderView to keep the pinned header in step with the rows.
 */
public class NewsTopAdapter_qita extends BaseAdapter implements
		SectionIndexer, HeadListView.HeaderAdapter, AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	/**
	 * This holds the same List object the caller passed in, not a copy, so removals made by the
	 * dislike action also change the caller's list.
	 */
	List<NewsTop> newsList;
	Context context;
	/**
	 * Only the third constructor sets this, so it defaults to 0. A value of 1 hides the popup and
	 * reply icons in every row. Pinned (istop > 0) styling only applies while it is 0 or below.
	 */
	int type;
	/**
	 * One popup window, close button and dislike row are shared by all rows. showPop rebinds their
	 * listeners on every call so they act on the row that was tapped last.
	 */
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	private LinearLayout ll_pop_dislike;

	private boolean selecte = false;

	private int channel_id;

	private Userinfo user;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	List<String> imgUrlList = new ArrayList<>();

	float xPosition = 0;
	final float MINIMUM_DISTANCE = 3;

	int distance = 0;

	/**
	 * Every constructor assigns inflater before calling initPopWindow, because initPopWindow
	 * inflates the popup layout with it. Swapping that order would fail on a null inflater.
	 */
	public NewsTopAdapter_qita(Context context, int channel_id,
			List<NewsTop> newsList, Userinfo user) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(this.context);
		options = Options.getListOptions();
		this.user = user;
		this.channel_id = channel_id;
		initPopWindow();
	}

	public NewsTopAdapter_qita(Context context,
			List<NewsTop> newsList, Userinfo user) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(this.context);
		options = Options.getListOptions();
		this.user = user;
		initPopWindow();
	}

	public NewsTopAdapter_qita(Context context,
			List<NewsTop> newsList, Userinfo user, int type) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(this.context);
		options = Options.getListOptions();
		this.user = user;
		this.type = type;
		initPopWindow();
	}

	/**
	 * This is static, so all adapter instances share it. A value of -1 means no row is marked as
	 * playing. getNewsById sets it to the tapped position, and getView compares each row's
	 * position against it.
	 */
	public static int voiceNum = -1;


	/**
	 * Rebuilds the parallel section lists from scratch. Each run of consecutive entries with equal
	 * posttime starts one section, recorded by its first index. For example, posttimes
	 * [A,A,B,B,B,C] give positions [0,2,5] and three section labels from DateTools.getSection.
	 */
	private void initDateHead() {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		for (int i = 0; i < newsList.size(); i++) {
			if (i == 0) {
				mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
				mPositions.add(i);
			} else if (i != newsList.size()) {
				if (!newsList.get(i).getPosttime().equals(newsList.get(i - 1).getPosttime())){
					mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
					mPositions.add(i);
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Returns 0 when newsList is null, so the list shows empty instead of failing.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public NewsTop getItem(int i) {
		// Returns null only for a null or empty list. Any other index goes straight to List.get.
		if (newsList == null || newsList.size() == 0) {
			return null;
		} else {
			return newsList.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * When this is true, onScroll passes firstVisibleItem - 1 to the header and tracks whether the
	 * list is at its top. getHeaderState then reports 0 while isfirst holds.
	 */
	public boolean isCityChannel = false;
	public void setCityChannel(boolean cityChannel) {
		isCityChannel = cityChannel;
	}

	public boolean isfirst=true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
			// isfirst is true only while the first visible position is 0. getHeaderState reads it
			// on the next header update.
			if (isCityChannel) {
				if (view.getFirstVisiblePosition() == 0){
					isfirst = true;
				}else{
					isfirst = false;
				}
				((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
			} else {
				((HeadListView) view).configureHeaderView(firstVisibleItem);
			}

		}
    }

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		View resultView;
		// New row views are inflated without a parent, and their widgets are looked up once into a
		// ViewHolder stored as the view's tag. A recycled view reuses that holder.
		if (view == null) {
			resultView = inflater.inflate(R.layout.list_item_qita, null);
			holder = new ViewHolder();
			holder.item_layout = (LinearLayout) resultView
					.findViewById(R.id.item_layout);
			holder.info_layout = (LinearLayout) resultView
					.findViewById(R.id.info_layout);
			holder.item_source = (TextView) resultView
					.findViewById(R.id.item_source);
			holder.list_item_local = (TextView) resultView
					.findViewById(R.id.list_item_local);
			holder.comment_count = (TextView) resultView
					.findViewById(R.id.comment_count);
			holder.publish_time = (TextView) resultView
					.findViewById(R.id.publish_time);
			holder.item_abstract = (TextView) resultView
					.findViewById(R.id.item_abstract);
			holder.alt_mark = (ImageView) resultView
					.findViewById(R.id.alt_mark);
			holder.item_title = (TextView) resultView
					.findViewById(R.id.item_title);
			holder.item_image = (ImageView) resultView
					.findViewById(R.id.item_image);
			holder.right_image = (ImageView) resultView
					.findViewById(R.id.right_image);
			holder.right_image2 = (RelativeLayout) resultView
					.findViewById(R.id.right_image2);
			holder.item_image_layout = (LinearLayout) resultView
					.findViewById(R.id.item_image_layout);

			holder.rl_news = (RelativeLayout) resultView
					.findViewById(R.id.rl_news);
			holder.item_image_0 = (ImageView) resultView
					.findViewById(R.id.item_image_0);
			holder.item_image_1 = (ImageView) resultView
					.findViewById(R.id.item_image_1);
			holder.item_image_2 = (ImageView) resultView
					.findViewById(R.id.item_image_2);
			holder.large_image = (ImageView) resultView.findViewById(R.id.large_image);
			holder.iv_sound=(ImageView)resultView.findViewById(R.id.iv_sound);
			holder.popicon = (ImageView) resultView
					.findViewById(R.id.popicon);
			holder.info_layout_right = (LinearLayout) resultView
					.findViewById(R.id.info_layout_right);
			holder.ll_dsp=(LinearLayout)resultView.findViewById(R.id.ll_dsp);
			holder.iv_zdpic=(ImageView)resultView.findViewById(R.id.iv_zdpic);
			holder.item_image_right = (ImageView) resultView.findViewById(R.id.item_image_right);
			holder.reply_right = (ImageView) resultView.findViewById(R.id.reply_right);
			holder.item_source_right = (TextView) resultView.findViewById(R.id.item_source_right);
			holder.publish_time_right = (TextView) resultView.findViewById(R.id.publish_time_right);
			holder.comment_count_right = (TextView) resultView.findViewById(R.id.comment_count_right);

			holder.tv_live_title = (TextView)resultView.findViewById(R.id.tv_live_title);
			holder.live_item_cover = (ImageView)resultView.findViewById(R.id.live_item_cover);
			holder.focus = (LinearLayout)resultView.findViewById(R.id.focus);
			holder.horizontal_ScrollView = (LinearLayout)resultView.findViewById(R.id.horizontal_ScrollView);
			holder.news_rv1 = (RecyclerView)resultView.findViewById(R.id.news_rv1);
			holder.tv_dmpt_gd = (TextView)resultView.findViewById(R.id.tv_dmpt_gd);
			holder.item_image1 = (ImageView)resultView.findViewById(R.id.item_image1);

			resultView.setTag(holder);
		} else {
			resultView = view;
			holder = (ViewHolder) resultView.getTag();
		}
		final NewsTop news = newsList.get(position);
		// Entries already marked as clicked get a different title colour.
		if (news.isIsclick()) {
			holder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
		} else {
			holder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
		}


		news.getIsnews();

		int newstype = news.getNewstype();
		String title = "";
		// Live entries (newstype 5) take their title from getName. Every other type reads
		// getTitle, so those entries need a non-null title.
		if (newstype == 5) {
			title = news.getName();
		} else {
			title = news.getTitle().toString().trim();
		}


		int istop = news.getIstop();
		news.getClicks();
		holder.item_title.setText(title);
		holder.publish_time_right.setVisibility(View.VISIBLE);

		// The source label comes from keyword first. Otherwise the source is split on both the
		// ASCII comma and the full-width comma, and the first piece of whichever split gave more
		// parts is shown. For example, "A，B，C" splits into 1 ASCII part and 3 full-width parts, so
		// "A" is shown. A blank source falls back to a fixed default label.
		if (StringUtils.isNotBlank(news.getKeyword())) {
			holder.item_source.setText(news.getKeyword().toString());
		} else{
			if (StringUtils.isNotBlank(news.getSource())) {
				String[] ccf = news.getSource().toString().split(",");
				String[] ccf2 = news.getSource().toString().split("，");
				if (ccf.length > ccf2.length){//逗号多
					holder.item_source.setText(ccf[0]);
				}else {
					holder.item_source.setText(ccf2[0]);
				}
			} else{
				holder.item_source.setText("晨星资讯");
			}

		}
		// Views are recycled, so these lines reset the widgets to a default state before the
		// branches below adjust them. A widget a branch leaves alone keeps this default rather
		// than the previous row's state.
		holder.info_layout.setVisibility(View.VISIBLE);
		holder.comment_count.setVisibility(View.GONE);
		holder.item_image_right.setVisibility(View.GONE);
		holder.large_image.setVisibility(View.GONE);
		holder.right_image.setVisibility(View.VISIBLE);
		holder.right_image2.setVisibility(View.VISIBLE);
		holder.item_abstract.setVisibility(View.GONE);
		String titleimg = news.getTitleimg();
		if (type==1){
			holder.popicon.setVisibility(View.GONE);
			holder.reply_right.setVisibility(View.GONE);
		}else {
			holder.popicon.setVisibility(View.VISIBLE);
			holder.reply_right.setVisibility(View.VISIBLE);
		}
		// This first chain picks the small marker icon in item_image and sets the relative post
		// time. Pinned rows win only when the type is not 1, 3, 7 or 12 and the adapter type is 0
		// or below. So a pinned newstype 8 row with type 0 takes this branch, not the newstype 8
		// branch.
		if (istop > 0 && newstype != 1
				&& !(newstype == 3 || newstype == 7 || newstype == 12)
				&& type<=0) {
			holder.item_image.setVisibility(View.VISIBLE);
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
			holder.ll_dsp.setVisibility(View.GONE);
			holder.iv_zdpic.setVisibility(View.GONE);
		} else if (newstype == 1) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.iv_zdpic.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.VISIBLE);
			holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		} else if (newstype == 3 || newstype == 8 || newstype == 9
				|| newstype == 10 || newstype == 12||newstype==7) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.iv_zdpic.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.VISIBLE);
			holder.right_image.setVisibility(View.GONE);
			holder.right_image2.setVisibility(View.GONE);
			holder.large_image.setVisibility(View.VISIBLE);
			holder.popicon.setVisibility(View.GONE);
			if (newstype==8){
				holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
			}else if (newstype==9){
				holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
			}else if (newstype==10){
				holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
			}else if (newstype==12){
				holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
			}else {
				holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
			}
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		} else if (newstype == 4) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.iv_zdpic.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.GONE);
			holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		} else if (newstype == 5) {//直播
			holder.ll_dsp.setVisibility(View.VISIBLE);
			holder.iv_zdpic.setVisibility(View.GONE);
			holder.tv_live_title.setText(news.getName());

			String screenshot = news.getScreenshot();
			if (StringUtils.isNotBlank(screenshot)) {
				if (screenshot.indexOf("http")!=-1){//图片
					ImageLoader.getInstance().displayImage(screenshot, holder.live_item_cover, options);
				}else {
					ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example",screenshot), holder.live_item_cover, options);
				}
			} else {
				holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
			}
		} else if (newstype == 55) {
			String titleimg1 = news.getTitleimg();
			if (StringUtils.isNotBlank(titleimg1)) {
				if (titleimg1.indexOf("http")!=-1){//图片
					ImageLoader.getInstance().displayImage(titleimg1, holder.iv_zdpic, options);
				}else {
					ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example",titleimg1), holder.iv_zdpic, options);
				}
			} else {
				holder.iv_zdpic.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
			}
		}else if (newstype==66){
		}else {
			holder.item_image.setVisibility(View.GONE);
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		}

		// This second chain chooses the image layout from titleimg. Three or more comma-separated
		// entries give the three-thumbnail strip, using only the first three. For example,
		// "a,b,c,d" shows a, b and c. The "http" test checks the whole string, so either all three
		// entries are used as given or all three are prefixed.
		if (titleimg != null && !titleimg.equals("")
				&& 3 <= titleimg.split(",").length) {
			holder.large_image.setVisibility(View.GONE);
			holder.right_image.setVisibility(View.GONE);
			holder.right_image2.setVisibility(View.GONE);
			holder.info_layout_right.setVisibility(View.GONE);
			holder.info_layout.setVisibility(View.VISIBLE);
			holder.item_image_layout.setVisibility(View.VISIBLE);
			if (titleimg.indexOf("http")!=-1){//图片
				String[] imgArr = titleimg.split(",");
				imageLoader.displayImage(imgArr[0], holder.item_image_0, options);
				imageLoader.displayImage(imgArr[1], holder.item_image_1, options);
				imageLoader.displayImage(imgArr[2], holder.item_image_2, options);

			}else {
				String[] imgArr = titleimg.split(",");
				imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example",imgArr[0]), holder.item_image_0, options);
				imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example",imgArr[1]), holder.item_image_1, options);
				imageLoader.displayImage(MyTools.getAppendString("https://www.news-portal.example",imgArr[2]), holder.item_image_2, options);
			}
		} else if (StringUtils.isNotBlank(titleimg)) {
			holder.info_layout_right.setVisibility(View.VISIBLE);
			holder.info_layout.setVisibility(View.GONE);
			holder.large_image.setVisibility(View.GONE);
			holder.right_image.setVisibility(View.VISIBLE);
			holder.right_image2.setVisibility(View.VISIBLE);
			holder.item_image_layout.setVisibility(View.GONE);
			holder.item_image_right.setVisibility(View.GONE);

			if (StringUtils.isNotBlank(news.getSource())) {
				String[] ccf = news.getSource().toString().split(",");
				String[] ccf2 = news.getSource().toString().split("，");
				if (ccf.length > ccf2.length){//逗号多
					holder.item_source_right.setText(ccf[0]);
				}else {
					holder.item_source_right.setText(ccf2[0]);
				}
			} else {
				holder.item_source_right.setText("晨星资讯");
			}

			// This repeats the marker choice for item_image_right. Here newstype 4 is also
			// excluded from the pinned case, so a pinned link row takes the newstype 4 branch
			// below.
			if (istop > 0 && newstype != 1 && !(newstype == 3 || newstype == 4 || newstype==7 || newstype == 12) && type<=0) {
				holder.item_image_right.setVisibility(View.VISIBLE);
			} else if (newstype == 1) {
				holder.item_image_right.setVisibility(View.VISIBLE);
				holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
			} else if (newstype == 3 || newstype == 8 || newstype == 9
					|| newstype == 10 || newstype == 7||newstype == 12) {
				holder.info_layout_right.setVisibility(View.GONE);
				holder.item_image.setVisibility(View.VISIBLE);
				holder.item_image_right.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				holder.right_image2.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.VISIBLE);
				holder.popicon.setVisibility(View.GONE);
				if (newstype==8){
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
				}else if (newstype==9){
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
				}else if (newstype==10){
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
				}else {
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
				}
				if (titleimg.indexOf("http")!=-1){//图片
					ImageLoader.getInstance().displayImage(titleimg, holder.large_image, options);
				}else {
					ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example",titleimg), holder.large_image, options);
				}
			} else if (newstype == 4) {
				holder.item_image_right.setVisibility(View.VISIBLE);
				holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
			} else if (newstype == 5) {//直播
				holder.info_layout_right.setVisibility(View.GONE);
				holder.ll_dsp.setVisibility(View.VISIBLE);
			}else {
				holder.item_image_right.setVisibility(View.GONE);
			}

			holder.comment_count_right.setVisibility(View.GONE);

			// The time is only written when posttime is present, so a null value leaves the
			// previous text in a recycled row.
			if (news.getPosttime()!=null) {
				holder.publish_time_right.setText(DateTools.getTimeBefore(news.getPosttime()));
			}
			// The right thumbnail always loads titleimg, even for the large-image types that hid
			// it above.
			if (titleimg.indexOf("http")!=-1){//图片
				ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
			}else {
				ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news-portal.example",titleimg), holder.right_image, options);
			}
		} else {
			// With no title image, only the plain left text layout stays, and the right thumbnail
			// is reset to the bg drawable.
			holder.info_layout_right.setVisibility(View.GONE);
			holder.info_layout.setVisibility(View.VISIBLE);
			holder.right_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
			holder.right_image.setVisibility(View.GONE);
			holder.right_image2.setVisibility(View.GONE);
			holder.item_image_layout.setVisibility(View.GONE);
		}

		// Each bind creates new listeners that capture this row's current position. After a
		// removal and notifyDataSetChanged, the rows are bound again with their updated indexes.
		holder.popicon.setOnClickListener(new popAction(position));
		holder.reply_right.setOnClickListener(new popAction(position));

		// This third chain decides which top-level block is visible: the normal news block, the
		// live block for 5, the single-picture block for 55, or nothing for 66.
		// horizontal_ScrollView is hidden in every branch.
		if (newstype == 5) {
			holder.rl_news.setVisibility(View.GONE);
			holder.horizontal_ScrollView.setVisibility(View.GONE);
			holder.ll_dsp.setVisibility(View.VISIBLE);
			holder.iv_zdpic.setVisibility(View.GONE);
		} else if (newstype == 55) {
			holder.rl_news.setVisibility(View.GONE);
			holder.horizontal_ScrollView.setVisibility(View.GONE);
			holder.ll_dsp.setVisibility(View.GONE);
			holder.iv_zdpic.setVisibility(View.VISIBLE);
		}else if (newstype==66){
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

		// newstype 0 never shows the right marker icon, whatever the earlier chains set.
		if (newstype==0){
			holder.item_image_right.setVisibility(View.GONE);
		}

		// A fresh horizontal layout manager and MyHomeRVAdapter are created on every bind. The
		// adapter's data comes from the static Welcome.dmptlist.
		LinearLayoutManager l = new LinearLayoutManager(context);
		l.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.news_rv1.setLayoutManager(l);
		MyHomeRVAdapter adapter =new MyHomeRVAdapter(context);
		holder.news_rv1.setAdapter(adapter);
		holder.tv_dmpt_gd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, DmptChooseDmActivity.class);
				context.startActivity(intent);
			}
		});

		// Two specific keyword values override the source label set earlier. One shows the first
		// comma-separated part of label, or the keyword itself when label is empty. The other
		// clears both source fields.
		if (StringUtils.isNotBlank(news.getKeyword())) {
			if(news.getKeyword().equals("县域")){
				if (news.getLabel()==null || news.getLabel().equals("")){
					holder.item_source.setText("县域");
				}else {
					String[] ccf = news.getLabel().toString().split(",");
					holder.item_source.setText(ccf[0]);
					holder.item_source_right.setText(ccf[0]);
				}
			}else if(news.getKeyword().equals("首页")){
				holder.item_source.setText("");
				holder.item_source_right.setText("");
			}
		}

		if (news .getIsVoice()){
			holder.iv_sound.setVisibility(View.VISIBLE);
		}else {
			holder.iv_sound.setVisibility(View.GONE);
		}

		// The highlighted headphone drawable marks the row whose position equals voiceNum.
		if (voiceNum==position){
			holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji_s);
		} else {
			holder.iv_sound.setImageResource(R.drawable.btn_newslist_erji);
		}

		// The click fetches this entry by id and starts playback. position is captured here, so
		// voiceNum records the row's index at bind time.
		holder.iv_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 检查悬浮窗权限
				hasPermission();
				getNewsById(""+news.getId(),position);
			}
		});

		// Every image view in the row goes through SetImg.setImage after binding, whichever branch
		// was taken.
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

		return resultView;
	}


	// dp转px
	public int dp2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}

	private void initPopWindow() {
		// The transparent ColorDrawable background is set so the popup is drawn without a frame of
		// its own. The button listeners are attached later, in showPop.
		View popupView=inflater.inflate(R.layout.list_item_pop,null);
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close=(ImageView) popupView.findViewById(R.id.btn_pop_close);
		ll_pop_dislike=(LinearLayout) popupView.findViewById(R.id.ll_pop_dislike);
	}

	/**
	 * 不感兴趣
	 */
	private void dislike(int newsid) {
		// Always sends newsid, adds userid only when a user is present, and adds deviceId only
		// when MyTools returns a non-blank id.
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", newsid);
		String url = MyTools.getRequestURL(context.getString(R.string.dislike));
		if (user!=null) {
			params.put("userid", user.getId());
		}
		String UniquePsuedoID = MyTools.getUniquePsuedoID();
		if (UniquePsuedoID!=null && StringUtils.isNotBlank(UniquePsuedoID)){
			params.put("deviceId", UniquePsuedoID);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String json=new String(bytes);
				// The reply body is compared as a plain string. Empty or "[]" is ignored, "2006"
				// shows a toast saying the news does not exist, "1001" does nothing, and "0" shows
				// a confirmation toast. A request failure shows a network error toast.
				if (StringUtils.isNotBlank(json) && !json.equals("[]"))
				{
					if (json.equals("2006")) {
						T.showShort(context, "新闻不存在");
					} else if (json.equals("1001")) {
					} else if (json.equals("0")) {
						T.showShort(context, "以后减少推荐类似内容");
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showShort(context, "网络错误");
			}
		});
	}

	/**
	 * Holds the row index at the time of binding and opens the shared popup at the tapped view's
	 * screen position.
	 */
	public class popAction implements View.OnClickListener {
		int position;

		public popAction(int position){
			super();
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			int[] location= new int[2];
			// Screen coordinates are used because showAtLocation with NO_GRAVITY places the popup
			// relative to the screen. The popup's top-left corner therefore lands on the icon's
			// top-left corner.
			v.getLocationOnScreen(location);
			int x =location[0];//获取View距离屏幕左边的距离
			int y =location[1];//获取View距离屏幕顶部的距离
			showPop(v,x,y,position);
		}
	}

	public void showPop(View v,int x,int y,int position) {
		// Focusable and outside-touchable are set after the window is shown, and update() applies
		// them to the window that is already showing. Touches outside then dismiss it.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
		// 设置popupWindow弹出窗体可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		//展示之后注册点击事件，此处进行删除处理
		ll_pop_dislike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MC.umengEvent(context, "news_uninterested_clicked", "点击不感兴趣按钮", newsList.get(position).getId() + "", "", "", "", "", "", "", "");
				dislike(newsList.get(position).getId());
				newsList.remove(position);
				notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Caches every widget looked up in getView. The fields cover all the layouts a row can switch
	 * between.
	 */
	static class ViewHolder {
		LinearLayout item_layout, info_layout, info_layout_right, ll_dsp;
		TextView comment_count, publish_time, list_item_local, item_source,
				item_title, item_abstract,item_source_right,publish_time_right,comment_count_right;
		RelativeLayout right_image2,rl_news;
		ImageView alt_mark, item_image, right_image, reply_right,item_image1,
				item_image_0, item_image_1, item_image_2, large_image,
				item_image_right,iv_sound,popicon,iv_zdpic,live_item_cover;
		LinearLayout item_image_layout, focus, horizontal_ScrollView;
		RecyclerView news_rv1;
		TextView tv_dmpt_gd;
		TextView tv_live_title;
		GridView gridview_pic;
	}

	/**
	 * These are parallel lists: mSections.get(k) labels the section that starts at index
	 * mPositions.get(k). They stay null until initDateHead runs, which getSectionForPosition
	 * triggers. getSections and getPositionForSection read them directly, so they rely on
	 * getSectionForPosition having run at least once.
	 */
	private List<String> mSections;
	private List<Integer> mPositions;

	@Override
	public int getHeaderState(int position) {
		if (isCityChannel){
			if (isfirst)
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
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mPositions.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		initDateHead();
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	/**
	 * Parses the reply into a NewsTop and stores it in MyApplication.xfdetailBean. Playback starts
	 * only when its content is non-empty, and only then do voiceNum and a redraw follow. Empty
	 * replies, "[]" and request failures change nothing.
	 */
	private void getNewsById(String newsID, final int pos) {//点击事件获取新闻
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
		params.put("newsid", newsID);
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] body) {
				String json = new String(body);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					NewsTop xfdetailBean = JSON.parseObject(json, NewsTop.class);
					MyApplication.xfdetailBean = xfdetailBean;
					if (MyApplication.xfdetailBean.getContent() != null && MyApplication.xfdetailBean.getContent().length() > 0) {
						MyApplication.play(MyApplication.xfdetailBean.getContent());
						voiceNum=pos;
						notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			}
		});

	}

	/**
	 * Checks whether the app may draw overlays. From Android M it uses Settings.canDrawOverlays;
	 * older versions use the AppOps check.
	 */
	boolean hasPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		} else {
			return hasPermissionBelowMarshmallow(context);
		}
	}

	/**
	 * Android O alone is probed by actually adding a view. Other versions use the same checks as
	 * hasPermission.
	 */
	boolean hasPermissionOnActivityResult(Context context){
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			return hasPermissionForO(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		} else {
			return hasPermissionBelowMarshmallow(context);
		}
	}


	/**
	 * AppOpsManager.checkOp is called through reflection. Any exception, including a missing
	 * method, counts as not granted.
	 */
	boolean hasPermissionBelowMarshmallow(Context context) {
		boolean granted = false;
		try {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
			// 24: 悬浮窗权限对应的 op 编号
			Integer invoke = (Integer) method.invoke(appOpsManager, 24,
					Binder.getCallingUid(), context.getApplicationContext().getPackageName());
			if (invoke == AppOpsManager.MODE_ALLOWED) {
				granted = true;
			}
		} catch (Exception e) {
			granted = false;
		}
		return granted;
	}

	/**
	 * Probes the permission by adding a zero-size, non-focusable, non-touchable view to the window
	 * manager and removing it again. It returns true only if both calls succeed, and false on a
	 * null window manager or any exception.
	 */
	private boolean hasPermissionForO(Context context){
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if(windowManager==null) return false;
			View toastView;
			toastView = new View(context);
			WindowManager.LayoutParams params;

			// TYPE_APPLICATION_OVERLAY is the overlay window type from Android O; earlier versions
			// use TYPE_SYSTEM_ALERT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				params = new WindowManager.LayoutParams(0, 0,
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,   PixelFormat.TRANSPARENT);
			} else {
				params = new WindowManager.LayoutParams(0, 0,
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,   PixelFormat.TRANSPARENT);
			}
			toastView.setLayoutParams( params);
			windowManager.addView( toastView, params);
			windowManager.removeView( toastView);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Maps a count to a rating from 2 to 5: 0–200 gives 2, 201–299 gives 3, 301–499 gives 4, and
	 * 500 or more gives 5. Any value outside these ranges gives 0. For example, 250 gives 3.
	 */
	private int getStar(int count) {
		if (count < 201&&count>=0) {
			return 2;
		}
		if (count < 300&&count>=201) {
			return 3;
		}
		if (count < 500&&count>=301) {
			return 4;
		}
		if (count >= 500) {
			return 5;
		}
		return 0;
	}

	/**
	 * Returns the favourite mark drawable for type 1, and -1 for every other type.
	 */
	public int getAltMarkResID(int markType) {
		switch (markType) {
			case 1:
				return R.drawable.ic_mark_favor;
			default:
				return -1;
		}
	}

	/**
	 * Feeds the horizontal strip in each row from the static Welcome.dmptlist, so the item count
	 * is that list's size at the time of the call.
	 */
	class MyHomeRVAdapter extends RecyclerView.Adapter {
		private Context mContext;

		public MyHomeRVAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic, parent, false);
			MyHomeViewHolder holder = new MyHomeViewHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			MyHomeViewHolder viewHolder = (MyHomeViewHolder) holder;
			// Shows the username and, when headimg is non-blank, loads it with Glide as a circle,
			// with dmpt_photo shown on error. Relative paths are resolved through
			// MyTools.getRequestURL here rather than getAppendString.
			viewHolder.tv_name.setText(Welcome.dmptlist.get(position).getUsername());

			if (StringUtils.isNotBlank(Welcome.dmptlist.get(position).getHeadimg())) {
				if (Welcome.dmptlist.get(position).getHeadimg().indexOf("http")!=-1){//图片
					Glide.with(context).load(Welcome.dmptlist.get(position).getHeadimg())
							.transform(new GlideCircleTransform(context))
							.error(R.drawable.dmpt_photo)
							.into(viewHolder.iv_pic);
				}else {
					Glide.with(context).load(MyTools.getRequestURL(Welcome.dmptlist.get(position).getHeadimg()))
							.transform(new GlideCircleTransform(context))
							.error(R.drawable.dmpt_photo)
							.into(viewHolder.iv_pic);
				}
				SetImg.setImage(viewHolder.iv_pic);
			}

			// A tap opens DmptDetailActivity with the entry's id as a string, plus its username,
			// signature and headimg as extras.
			viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, DmptDetailActivity.class);
					intent.putExtra("id", Welcome.dmptlist.get(position).getId() + "");
					intent.putExtra("username", Welcome.dmptlist.get(position).getUsername());
					intent.putExtra("signature", Welcome.dmptlist.get(position).getSignature());
					intent.putExtra("headimg", Welcome.dmptlist.get(position).getHeadimg());


					mContext.startActivity(intent);
				}
			});

			viewHolder.setData(position);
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

			public void setData(final int pos) {
			}
		}
	}

	/**
	 * Holds the single image view used by MyAdapter's rows.
	 */
	class ViewHolder1{
		ImageView iv_pic;
	}

	/**
	 * A grid adapter with a fixed count of 6 and no data items. It inflates a new view on every
	 * getView call instead of reusing convertView, and a tap shows a toast with the position. Its
	 * constructor sets the outer inflater1, so it must be constructed before getView runs.
	 */
	class MyAdapter extends BaseAdapter {
		public MyAdapter() {
			inflater1 = LayoutInflater.from(context);
		}

		public void setdate(){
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder1 holder=new ViewHolder1();

			View view = inflater1.inflate(R.layout.newstop_adapter_gridview_pic, null);

			holder.iv_pic=(ImageView) view.findViewById(R.id.iv_pic);

			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(context, "点击了图片"+position, Toast.LENGTH_SHORT).show();
				}
			});

			return view;
		}

	}

	/**
	 * Stays null until a MyAdapter is constructed.
	 */
	LayoutInflater inflater1 = null;

}
