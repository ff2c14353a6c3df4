/*
 * Binds the views of DmptDetailActivity's layout to the activity's fields and sends clicks on
 * iv_black to its onViewClicked. The constructor looks up each required view under the given root
 * and throws if one is missing or has the wrong type. unbind then nulls those fields and detaches
 * the click listener, and it may run only once.
 */
package com.solsalia.precom.activity.dmpt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.ScrollViewListView;

public class DmptDetailActivity_ViewBinding implements Unbinder {
  private DmptDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set on iv_black.
   */
  private View ivBlackView;

  public DmptDetailActivity_ViewBinding(DmptDetailActivity target) {
    // Searches the whole window, so the layout must already be set with setContentView before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public DmptDetailActivity_ViewBinding(final DmptDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tvQianming'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ScrollViewListView.class);
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
    target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    ivBlackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llNodate = Utils.findRequiredViewAsType(source, R.id.ll_nodate, "field 'llNodate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DmptDetailActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvQianming = null;
    target.llDetail = null;
    target.elv = null;
    target.ivBlack = null;
    target.llNodate = null;

    // Removing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps the activity reachable.
    ivBlackView.setOnClickListener(null);
    ivBlackView = null;
  }
}
