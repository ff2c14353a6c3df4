/*
 * Wires ClhQbflActivity to its layout with butterknife. The constructor looks up each view by
 * resource id, casts it, stores it in the activity's field and, for the ll rows, rlSousuo and
 * tvClgd, attaches a debouncing click listener that forwards to the activity's single
 * onViewClicked(View). Views that get a listener are also kept in this object's own fields. unbind
 * nulls the activity's fields first and then still needs those views to detach the listeners.
 * Binding needs the layout already inflated, and unbind may run only once.
 */
package com.solsalia.precom.activity.clh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

/**
 * As an Unbinder, the whole binding is released through the one unbind() method at the end.
 */
public class ClhQbflActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind reads null here as proof that it already
   * ran.
   */
  private ClhQbflActivity target;

  /**
   * One field per view given a listener, each holding the same object as the matching activity
   * field. These stay set while unbind clears the activity's fields, so each listener can still be
   * removed afterwards.
   */
  private View llXwView;
  private View llYuleView;
  private View llTyView;
  private View llCaijingView;
  private View llJunshiView;
  private View llRwView;
  private View llKexueView;
  private View llKejiView;
  private View llShehuiView;
  private View llQicheView;
  private View llFangchanView;
  private View llLvyouView;
  private View llQingganView;
  private View llShishangView;
  private View llXingzuoView;
  private View llYuerView;
  private View llMeishiView;
  private View llShenghuoView;
  private View llYingshiView;
  private View llDongmanView;
  private View llGaoxiaoView;
  private View llJiaoyuView;
  private View llChongwuView;
  private View llYouxiView;
  private View llJiajuView;
  private View llWenxueView;
  private View llYangshengView;
  private View llBaikeView;
  private View llZongheView;
  private View llYishuView;
  private View llZhichangView;
  private View llSannongView;
  private View llSheyingView;
  private View llYinyueView;
  /**
   * rlSousuoView and tvClgdView are the only listener hosts that are not LinearLayouts; the casts
   * near the end of the constructor enforce their types.
   */
  private View rlSousuoView;
  private View tvClgdView;

  /**
   * Binds against the window's decor view, so an id may sit anywhere in the activity's view tree.
   * setContentView must already have run, or the first required lookup throws.
   */
  public ClhQbflActivity_ViewBinding(ClhQbflActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding runs top to bottom and stops at the first id that is missing or of the wrong type,
   * with an IllegalStateException whose message quotes the field. Listeners attached before that
   * point stay on their views, since no binding object is returned that could unbind them.
   */
  public ClhQbflActivity_ViewBinding(final ClhQbflActivity target, View source) {
    this.target = target;

    // A scratch variable reused by every block that needs the found view both as a field value and
    // as a listener host.
    View view;
    // ivZonghe is bound first, ahead of ivXw, rather than next to llZonghe further down. Views
    // without a listener use findRequiredViewAsType, which finds and casts in one call.
    target.ivZonghe = Utils.findRequiredViewAsType(source, R.id.iv_zonghe, "field 'ivZonghe'", ImageView.class);
    target.ivXw = Utils.findRequiredViewAsType(source, R.id.iv_xw, "field 'ivXw'", ImageView.class);
    // Views that get a listener are found first as a plain View, so one object can be cast for the
    // field, stored for unbind and given the listener. The quoted text appears only in the failure
    // message.
    view = Utils.findRequiredView(source, R.id.ll_xw, "field 'llXw' and method 'onViewClicked'");
    // castView throws instead of assigning when the view with id ll_xw is not a LinearLayout, so
    // the layout must declare that type.
    target.llXw = Utils.castView(view, R.id.ll_xw, "field 'llXw'", LinearLayout.class);
    // Stored before the listener is set; unbind can reach this view only through this field.
    llXwView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind clears the listener. The clicked view is passed on, and onViewClicked must tell
        // the sources apart by its id.
        target.onViewClicked(clicked);
      }
    });
    target.ivYule = Utils.findRequiredViewAsType(source, R.id.iv_yule, "field 'ivYule'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yule, "field 'llYule' and method 'onViewClicked'");
    target.llYule = Utils.castView(view, R.id.ll_yule, "field 'llYule'", LinearLayout.class);
    llYuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here through ll_baike each pair repeats the ll_xw pattern: an ImageView field with no
    // listener, then a LinearLayout field whose clicks go to the same onViewClicked.
    target.ivTy = Utils.findRequiredViewAsType(source, R.id.iv_ty, "field 'ivTy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ty, "field 'llTy' and method 'onViewClicked'");
    target.llTy = Utils.castView(view, R.id.ll_ty, "field 'llTy'", LinearLayout.class);
    llTyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCaijing = Utils.findRequiredViewAsType(source, R.id.iv_caijing, "field 'ivCaijing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_caijing, "field 'llCaijing' and method 'onViewClicked'");
    target.llCaijing = Utils.castView(view, R.id.ll_caijing, "field 'llCaijing'", LinearLayout.class);
    llCaijingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivJunshi = Utils.findRequiredViewAsType(source, R.id.iv_junshi, "field 'ivJunshi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_junshi, "field 'llJunshi' and method 'onViewClicked'");
    target.llJunshi = Utils.castView(view, R.id.ll_junshi, "field 'llJunshi'", LinearLayout.class);
    llJunshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivRw = Utils.findRequiredViewAsType(source, R.id.iv_rw, "field 'ivRw'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_rw, "field 'llRw' and method 'onViewClicked'");
    target.llRw = Utils.castView(view, R.id.ll_rw, "field 'llRw'", LinearLayout.class);
    llRwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Adding a row takes a lookup, cast, store and listener here, a null assignment and a listener
    // removal in unbind, and the id in the layout. Without the unbind part, its listener stays
    // attached after unbind.
    target.ivKexue = Utils.findRequiredViewAsType(source, R.id.iv_kexue, "field 'ivKexue'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_kexue, "field 'llKexue' and method 'onViewClicked'");
    target.llKexue = Utils.castView(view, R.id.ll_kexue, "field 'llKexue'", LinearLayout.class);
    llKexueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivKeji = Utils.findRequiredViewAsType(source, R.id.iv_keji, "field 'ivKeji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_keji, "field 'llKeji' and method 'onViewClicked'");
    target.llKeji = Utils.castView(view, R.id.ll_keji, "field 'llKeji'", LinearLayout.class);
    llKejiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivShehui = Utils.findRequiredViewAsType(source, R.id.iv_shehui, "field 'ivShehui'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shehui, "field 'llShehui' and method 'onViewClicked'");
    target.llShehui = Utils.castView(view, R.id.ll_shehui, "field 'llShehui'", LinearLayout.class);
    llShehuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivQiche = Utils.findRequiredViewAsType(source, R.id.iv_qiche, "field 'ivQiche'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_qiche, "field 'llQiche' and method 'onViewClicked'");
    target.llQiche = Utils.castView(view, R.id.ll_qiche, "field 'llQiche'", LinearLayout.class);
    llQicheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each view gets its own anonymous listener instance, even though all of them forward the same
    // way; unbind removes them one view at a time.
    target.ivFangchan = Utils.findRequiredViewAsType(source, R.id.iv_fangchan, "field 'ivFangchan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fangchan, "field 'llFangchan' and method 'onViewClicked'");
    target.llFangchan = Utils.castView(view, R.id.ll_fangchan, "field 'llFangchan'", LinearLayout.class);
    llFangchanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLvyou = Utils.findRequiredViewAsType(source, R.id.iv_lvyou, "field 'ivLvyou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_lvyou, "field 'llLvyou' and method 'onViewClicked'");
    target.llLvyou = Utils.castView(view, R.id.ll_lvyou, "field 'llLvyou'", LinearLayout.class);
    llLvyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivQinggan = Utils.findRequiredViewAsType(source, R.id.iv_qinggan, "field 'ivQinggan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_qinggan, "field 'llQinggan' and method 'onViewClicked'");
    target.llQinggan = Utils.castView(view, R.id.ll_qinggan, "field 'llQinggan'", LinearLayout.class);
    llQingganView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivShishang = Utils.findRequiredViewAsType(source, R.id.iv_shishang, "field 'ivShishang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shishang, "field 'llShishang' and method 'onViewClicked'");
    target.llShishang = Utils.castView(view, R.id.ll_shishang, "field 'llShishang'", LinearLayout.class);
    llShishangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The order of these blocks only decides which missing id is reported first; no binding reads
    // a view that another one set.
    target.ivXingzuo = Utils.findRequiredViewAsType(source, R.id.iv_xingzuo, "field 'ivXingzuo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_xingzuo, "field 'llXingzuo' and method 'onViewClicked'");
    target.llXingzuo = Utils.castView(view, R.id.ll_xingzuo, "field 'llXingzuo'", LinearLayout.class);
    llXingzuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivYuer = Utils.findRequiredViewAsType(source, R.id.iv_yuer, "field 'ivYuer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yuer, "field 'llYuer' and method 'onViewClicked'");
    target.llYuer = Utils.castView(view, R.id.ll_yuer, "field 'llYuer'", LinearLayout.class);
    llYuerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivMeishi = Utils.findRequiredViewAsType(source, R.id.iv_meishi, "field 'ivMeishi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_meishi, "field 'llMeishi' and method 'onViewClicked'");
    target.llMeishi = Utils.castView(view, R.id.ll_meishi, "field 'llMeishi'", LinearLayout.class);
    llMeishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivShenghuo = Utils.findRequiredViewAsType(source, R.id.iv_shenghuo, "field 'ivShenghuo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shenghuo, "field 'llShenghuo' and method 'onViewClicked'");
    target.llShenghuo = Utils.castView(view, R.id.ll_shenghuo, "field 'llShenghuo'", LinearLayout.class);
    llShenghuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivYingshi = Utils.findRequiredViewAsType(source, R.id.iv_yingshi, "field 'ivYingshi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yingshi, "field 'llYingshi' and method 'onViewClicked'");
    target.llYingshi = Utils.castView(view, R.id.ll_yingshi, "field 'llYingshi'", LinearLayout.class);
    llYingshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivDongman = Utils.findRequiredViewAsType(source, R.id.iv_dongman, "field 'ivDongman'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_dongman, "field 'llDongman' and method 'onViewClicked'");
    target.llDongman = Utils.castView(view, R.id.ll_dongman, "field 'llDongman'", LinearLayout.class);
    llDongmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only the ll views are made clickable. The iv views are bound for the activity's use with no
    // listener, so they have no stored-view field and need no listener removal in unbind.
    target.ivGaoxiao = Utils.findRequiredViewAsType(source, R.id.iv_gaoxiao, "field 'ivGaoxiao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_gaoxiao, "field 'llGaoxiao' and method 'onViewClicked'");
    target.llGaoxiao = Utils.castView(view, R.id.ll_gaoxiao, "field 'llGaoxiao'", LinearLayout.class);
    llGaoxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivJiaoyu = Utils.findRequiredViewAsType(source, R.id.iv_jiaoyu, "field 'ivJiaoyu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_jiaoyu, "field 'llJiaoyu' and method 'onViewClicked'");
    target.llJiaoyu = Utils.castView(view, R.id.ll_jiaoyu, "field 'llJiaoyu'", LinearLayout.class);
    llJiaoyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivChongwu = Utils.findRequiredViewAsType(source, R.id.iv_chongwu, "field 'ivChongwu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongwu, "field 'llChongwu' and method 'onViewClicked'");
    target.llChongwu = Utils.castView(view, R.id.ll_chongwu, "field 'llChongwu'", LinearLayout.class);
    llChongwuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivYouxi = Utils.findRequiredViewAsType(source, R.id.iv_youxi, "field 'ivYouxi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_youxi, "field 'llYouxi' and method 'onViewClicked'");
    target.llYouxi = Utils.castView(view, R.id.ll_youxi, "field 'llYouxi'", LinearLayout.class);
    llYouxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivJiaju = Utils.findRequiredViewAsType(source, R.id.iv_jiaju, "field 'ivJiaju'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_jiaju, "field 'llJiaju' and method 'onViewClicked'");
    target.llJiaju = Utils.castView(view, R.id.ll_jiaju, "field 'llJiaju'", LinearLayout.class);
    llJiajuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivWenxue = Utils.findRequiredViewAsType(source, R.id.iv_wenxue, "field 'ivWenxue'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wenxue, "field 'llWenxue' and method 'onViewClicked'");
    target.llWenxue = Utils.castView(view, R.id.ll_wenxue, "field 'llWenxue'", LinearLayout.class);
    llWenxueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivYangsheng = Utils.findRequiredViewAsType(source, R.id.iv_yangsheng, "field 'ivYangsheng'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yangsheng, "field 'llYangsheng' and method 'onViewClicked'");
    target.llYangsheng = Utils.castView(view, R.id.ll_yangsheng, "field 'llYangsheng'", LinearLayout.class);
    llYangshengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBaike = Utils.findRequiredViewAsType(source, R.id.iv_baike, "field 'ivBaike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_baike, "field 'llBaike' and method 'onViewClicked'");
    target.llBaike = Utils.castView(view, R.id.ll_baike, "field 'llBaike'", LinearLayout.class);
    llBaikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_zonghe has no ImageView lookup beside it because ivZonghe was already bound at the start
    // of the constructor.
    view = Utils.findRequiredView(source, R.id.ll_zonghe, "field 'llZonghe' and method 'onViewClicked'");
    target.llZonghe = Utils.castView(view, R.id.ll_zonghe, "field 'llZonghe'", LinearLayout.class);
    llZongheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here through ll_yinyue the iv-then-ll pattern resumes after the ll_zonghe exception.
    target.ivYishu = Utils.findRequiredViewAsType(source, R.id.iv_yishu, "field 'ivYishu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yishu, "field 'llYishu' and method 'onViewClicked'");
    target.llYishu = Utils.castView(view, R.id.ll_yishu, "field 'llYishu'", LinearLayout.class);
    llYishuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivZhichang = Utils.findRequiredViewAsType(source, R.id.iv_zhichang, "field 'ivZhichang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhichang, "field 'llZhichang' and method 'onViewClicked'");
    target.llZhichang = Utils.castView(view, R.id.ll_zhichang, "field 'llZhichang'", LinearLayout.class);
    llZhichangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSannong = Utils.findRequiredViewAsType(source, R.id.iv_sannong, "field 'ivSannong'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sannong, "field 'llSannong' and method 'onViewClicked'");
    target.llSannong = Utils.castView(view, R.id.ll_sannong, "field 'llSannong'", LinearLayout.class);
    llSannongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSheying = Utils.findRequiredViewAsType(source, R.id.iv_sheying, "field 'ivSheying'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sheying, "field 'llSheying' and method 'onViewClicked'");
    target.llSheying = Utils.castView(view, R.id.ll_sheying, "field 'llSheying'", LinearLayout.class);
    llSheyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_yinyue is the last LinearLayout row; its stored view is also the last row view released
    // in unbind.
    target.ivYinyue = Utils.findRequiredViewAsType(source, R.id.iv_yinyue, "field 'ivYinyue'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_yinyue, "field 'llYinyue' and method 'onViewClicked'");
    target.llYinyue = Utils.castView(view, R.id.ll_yinyue, "field 'llYinyue'", LinearLayout.class);
    llYinyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_sousuo must be a RelativeLayout, or castView throws. It shares onViewClicked with every
    // row above.
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "field 'rlSousuo' and method 'onViewClicked'");
    target.rlSousuo = Utils.castView(view, R.id.rl_sousuo, "field 'rlSousuo'", RelativeLayout.class);
    rlSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_clgd is the only clickable TextView and the last binding, so a failure here comes after
    // every other listener is already attached.
    view = Utils.findRequiredView(source, R.id.tv_clgd, "field 'tvClgd' and method 'onViewClicked'");
    target.tvClgd = Utils.castView(view, R.id.tv_clgd, "field 'tvClgd'", TextView.class);
    tvClgdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears the activity's fields, then detaches and drops each stored listener view. Afterwards
   * this binding holds no views, and the activity's bound fields are null.
   */
  @Override
  public void unbind() {
    // Read into a local so the activity can still be reached after this.target is nulled just
    // below.
    ClhQbflActivity target = this.target;
    // A second call sees the null left by the first call and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so the state check above fails on any later call.
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views. ivZonghe is cleared
    // first, matching the position where it was bound.
    target.ivZonghe = null;
    target.ivXw = null;
    target.llXw = null;
    target.ivYule = null;
    target.llYule = null;
    target.ivTy = null;
    target.llTy = null;
    target.ivCaijing = null;
    target.llCaijing = null;
    target.ivJunshi = null;
    target.llJunshi = null;
    target.ivRw = null;
    target.llRw = null;
    target.ivKexue = null;
    target.llKexue = null;
    target.ivKeji = null;
    target.llKeji = null;
    target.ivShehui = null;
    target.llShehui = null;
    target.ivQiche = null;
    target.llQiche = null;
    target.ivFangchan = null;
    target.llFangchan = null;
    target.ivLvyou = null;
    target.llLvyou = null;
    target.ivQinggan = null;
    target.llQinggan = null;
    // Every activity field set in the constructor is nulled in this run, iv and ll in the same
    // order they were bound.
    target.ivShishang = null;
    target.llShishang = null;
    target.ivXingzuo = null;
    target.llXingzuo = null;
    target.ivYuer = null;
    target.llYuer = null;
    target.ivMeishi = null;
    target.llMeishi = null;
    target.ivShenghuo = null;
    target.llShenghuo = null;
    target.ivYingshi = null;
    target.llYingshi = null;
    target.ivDongman = null;
    target.llDongman = null;
    target.ivGaoxiao = null;
    target.llGaoxiao = null;
    target.ivJiaoyu = null;
    target.llJiaoyu = null;
    target.ivChongwu = null;
    target.llChongwu = null;
    target.ivYouxi = null;
    target.llYouxi = null;
    target.ivJiaju = null;
    target.llJiaju = null;
    target.ivWenxue = null;
    target.llWenxue = null;
    target.ivYangsheng = null;
    target.llYangsheng = null;
    target.ivBaike = null;
    target.llBaike = null;
    // llZonghe has no ImageView partner next to it, for the same reason as in the constructor.
    target.llZonghe = null;
    target.ivYishu = null;
    target.llYishu = null;
    target.ivZhichang = null;
    target.llZhichang = null;
    target.ivSannong = null;
    target.llSannong = null;
    target.ivSheying = null;
    target.llSheying = null;
    target.ivYinyue = null;
    target.llYinyue = null;
    target.rlSousuo = null;
    target.tvClgd = null;

    // Removing the listener breaks the view-to-listener-to-activity chain set up in the
    // constructor. The stored view is then dropped so this object holds no views.
    llXwView.setOnClickListener(null);
    llXwView = null;
    llYuleView.setOnClickListener(null);
    llYuleView = null;
    llTyView.setOnClickListener(null);
    llTyView = null;
    llCaijingView.setOnClickListener(null);
    llCaijingView = null;
    llJunshiView.setOnClickListener(null);
    llJunshiView = null;
    llRwView.setOnClickListener(null);
    llRwView = null;
    llKexueView.setOnClickListener(null);
    llKexueView = null;
    llKejiView.setOnClickListener(null);
    llKejiView = null;
    llShehuiView.setOnClickListener(null);
    llShehuiView = null;
    llQicheView.setOnClickListener(null);
    llQicheView = null;
    llFangchanView.setOnClickListener(null);
    llFangchanView = null;
    llLvyouView.setOnClickListener(null);
    llLvyouView = null;
    llQingganView.setOnClickListener(null);
    llQingganView = null;
    llShishangView.setOnClickListener(null);
    llShishangView = null;
    llXingzuoView.setOnClickListener(null);
    llXingzuoView = null;
    llYuerView.setOnClickListener(null);
    llYuerView = null;
    llMeishiView.setOnClickListener(null);
    llMeishiView = null;
    llShenghuoView.setOnClickListener(null);
    llShenghuoView = null;
    llYingshiView.setOnClickListener(null);
    llYingshiView = null;
    llDongmanView.setOnClickListener(null);
    llDongmanView = null;
    llGaoxiaoView.setOnClickListener(null);
    llGaoxiaoView = null;
    // The removal order mirrors the field order and does not change the result; any view can be
    // released before any other.
    llJiaoyuView.setOnClickListener(null);
    llJiaoyuView = null;
    llChongwuView.setOnClickListener(null);
    llChongwuView = null;
    llYouxiView.setOnClickListener(null);
    llYouxiView = null;
    llJiajuView.setOnClickListener(null);
    llJiajuView = null;
    llWenxueView.setOnClickListener(null);
    llWenxueView = null;
    llYangshengView.setOnClickListener(null);
    llYangshengView = null;
    llBaikeView.setOnClickListener(null);
    llBaikeView = null;
    llZongheView.setOnClickListener(null);
    llZongheView = null;
    llYishuView.setOnClickListener(null);
    llYishuView = null;
    llZhichangView.setOnClickListener(null);
    llZhichangView = null;
    llSannongView.setOnClickListener(null);
    llSannongView = null;
    llSheyingView.setOnClickListener(null);
    llSheyingView = null;
    llYinyueView.setOnClickListener(null);
    llYinyueView = null;
    // The two views that are not rows are released the same way as the rows: listener first, then
    // the stored reference.
    rlSousuoView.setOnClickListener(null);
    rlSousuoView = null;
    tvClgdView.setOnClickListener(null);
    tvClgdView = null;
  }
}
