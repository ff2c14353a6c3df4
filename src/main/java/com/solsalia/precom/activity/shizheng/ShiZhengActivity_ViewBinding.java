/*
 * Connects a ShiZhengActivity to the views in its layout. The constructor looks up each view by
 * id, casts it into the matching activity field, and attaches click listeners to the three
 * clickable views. unbind() reverses this: it clears the fields and detaches the listeners, and it
 * may run only once per binding.
 */
package com.solsalia.precom.activity.shizheng;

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

public class ShiZhengActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() uses it both as the object to clear and as the "already
   * unbound" flag.
   */
  private ShiZhengActivity target;

  /**
   * Views that received a listener are kept here so unbind() can remove their listeners after the
   * activity fields are cleared.
   */
  private View topBlckView;

  private View tvGd1View;

  private View tvGd2View;

  public ShiZhengActivity_ViewBinding(ShiZhengActivity target) {
    // Without an explicit root, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShiZhengActivity_ViewBinding(final ShiZhengActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when the id is absent from the layout or
    // the view has the wrong type, so binding fails at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onClick'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    topBlckView = view;
    // The same target.onClick handles all three clickable views and receives the clicked view, so
    // it has to tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no handler are only looked up and cast, and none of them is remembered here.
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvTxt1 = Utils.findRequiredViewAsType(source, R.id.tv_txt1, "field 'tvTxt1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gd1, "field 'tvGd1' and method 'onClick'");
    target.tvGd1 = Utils.castView(view, R.id.tv_gd1, "field 'tvGd1'", TextView.class);
    tvGd1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lists are cast to the app's own ScrollViewListView type; a plain ListView under this id
    // would fail the cast.
    target.sllvL1 = Utils.findRequiredViewAsType(source, R.id.sllv_l1, "field 'sllvL1'", ScrollViewListView.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvTxt2 = Utils.findRequiredViewAsType(source, R.id.tv_txt2, "field 'tvTxt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gd2, "field 'tvGd2' and method 'onClick'");
    target.tvGd2 = Utils.castView(view, R.id.tv_gd2, "field 'tvGd2'", TextView.class);
    tvGd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sllvL2 = Utils.findRequiredViewAsType(source, R.id.sllv_l2, "field 'sllvL2'", ScrollViewListView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShiZhengActivity target = this.target;
    // A second unbind() throws instead of doing nothing, because target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBlck = null;
    target.ivPhoto1 = null;
    target.tvName1 = null;
    target.tvTxt1 = null;
    target.tvGd1 = null;
    target.sllvL1 = null;
    target.ivPhoto2 = null;
    target.tvName2 = null;
    target.tvTxt2 = null;
    target.tvGd2 = null;
    target.sllvL2 = null;
    target.ll2 = null;
    target.ll1 = null;

    // The listeners are detached after the fields are cleared; this works because the views are
    // held in this object's own fields.
    topBlckView.setOnClickListener(null);
    topBlckView = null;
    tvGd1View.setOnClickListener(null);
    tvGd1View = null;
    tvGd2View.setOnClickListener(null);
    tvGd2View = null;
  }
}
