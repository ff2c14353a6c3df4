/*
 * Connects the views of an AskDetailHfActivity to its fields and sends taps on three of them to
 * the activity's onViewClicked. The constructor looks up twelve views by id under a root view and
 * assigns each to a field of the target. It keeps the three clickable views in its own fields so
 * unbind can later remove their listeners, and unbind then nulls every field it set. Construction
 * must come before unbind, and unbind may run only once.
 */
package com.solsalia.precom.activity.wb;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class AskDetailHfActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private AskDetailHfActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view; the same holds for the two
   * fields below.
   */
  private View tvMHf1ClickView;

  private View tvMHf2ClickView;

  private View llHfhdClickView;

  public AskDetailHfActivity_ViewBinding(AskDetailHfActivity target) {
    // With no root given, the search covers the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AskDetailHfActivity_ViewBinding(final AskDetailHfActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is absent under source or the view has another type, so a layout mismatch surfaces at
    // bind time.
    target.ivMPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_m_photo1, "field 'ivMPhoto1'", ImageView.class);
    target.tvMName1 = Utils.findRequiredViewAsType(source, R.id.tv_m_name1, "field 'tvMName1'", TextView.class);
    target.tvMDate1 = Utils.findRequiredViewAsType(source, R.id.tv_m_date1, "field 'tvMDate1'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the same object gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_m_hf1, "field 'tvMHf1' and method 'onViewClicked'");
    target.tvMHf1 = Utils.castView(view, R.id.tv_m_hf1, "field 'tvMHf1'", TextView.class);
    tvMHf1ClickView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession before calling doClick;
    // all three listeners call the same onViewClicked, which must tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMNr1 = Utils.findRequiredViewAsType(source, R.id.tv_m_nr1, "field 'tvMNr1'", TextView.class);
    target.ivMPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_m_photo2, "field 'ivMPhoto2'", ImageView.class);
    target.tvMName2 = Utils.findRequiredViewAsType(source, R.id.tv_m_name2, "field 'tvMName2'", TextView.class);
    target.tvMDate2 = Utils.findRequiredViewAsType(source, R.id.tv_m_date2, "field 'tvMDate2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_m_hf2, "field 'tvMHf2' and method 'onViewClicked'");
    target.tvMHf2 = Utils.castView(view, R.id.tv_m_hf2, "field 'tvMHf2'", TextView.class);
    tvMHf2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMNr2 = Utils.findRequiredViewAsType(source, R.id.tv_m_nr2, "field 'tvMNr2'", TextView.class);
    target.llHd = Utils.findRequiredViewAsType(source, R.id.ll_hd, "field 'llHd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hfhd, "field 'llHfhd' and method 'onViewClicked'");
    target.llHfhd = Utils.castView(view, R.id.ll_hfhd, "field 'llHfhd'", LinearLayout.class);
    llHfhdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AskDetailHfActivity target = this.target;
    // Because target is cleared before anything else, any second call throws here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMPhoto1 = null;
    target.tvMName1 = null;
    target.tvMDate1 = null;
    target.tvMHf1 = null;
    target.tvMNr1 = null;
    target.ivMPhoto2 = null;
    target.tvMName2 = null;
    target.tvMDate2 = null;
    target.tvMHf2 = null;
    target.tvMNr2 = null;
    target.llHd = null;
    target.llHfhd = null;

    // Removing the listeners drops their reference to the activity, so a view that outlives the
    // binding no longer keeps it reachable.
    tvMHf1ClickView.setOnClickListener(null);
    tvMHf1ClickView = null;
    tvMHf2ClickView.setOnClickListener(null);
    tvMHf2ClickView = null;
    llHfhdClickView.setOnClickListener(null);
    llHfhdClickView = null;
  }
}
