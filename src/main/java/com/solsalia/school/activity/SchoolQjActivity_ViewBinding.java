/*
 * Connects SchoolQjActivity to its layout. Each required view is looked up by id, cast to its
 * field's type and stored on the activity. The five clickable views also get a debouncing listener
 * that forwards to onViewClicked. unbind reverses this once: it clears the activity's view fields
 * and detaches the listeners.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolQjActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  private SchoolQjActivity target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View ivBlackView;
  private View tvPxbxzView;
  private View tvKssjView;
  private View tvKsxzView;
  private View tvTjView;

  public SchoolQjActivity_ViewBinding(SchoolQjActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolQjActivity_ViewBinding(final SchoolQjActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout lacking the
    // view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
    target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    ivBlackView = view;
    // The debouncing listener ignores a second tap that arrives before the first one is handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pxbxz, "field 'tvPxbxz' and method 'onViewClicked'");
    target.tvPxbxz = Utils.castView(view, R.id.tv_pxbxz, "field 'tvPxbxz'", TextView.class);
    tvPxbxzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kssj, "field 'tvKssj' and method 'onViewClicked'");
    target.tvKssj = Utils.castView(view, R.id.tv_kssj, "field 'tvKssj'", TextView.class);
    tvKssjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ksxz, "field 'tvKsxz' and method 'onViewClicked'");
    target.tvKsxz = Utils.castView(view, R.id.tv_ksxz, "field 'tvKsxz'", TextView.class);
    tvKsxzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The text field gets no click listener; its text is only read when the form is submitted.
    target.etNr = Utils.findRequiredViewAsType(source, R.id.et_nr, "field 'etNr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_tj, "field 'tvTj' and method 'onViewClicked'");
    target.tvTj = Utils.castView(view, R.id.tv_tj, "field 'tvTj'", TextView.class);
    tvTjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolQjActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlack = null;
    target.tvPxbxz = null;
    target.tvKssj = null;
    target.tvKsxz = null;
    target.etNr = null;
    target.tvTj = null;

    ivBlackView.setOnClickListener(null);
    ivBlackView = null;
    tvPxbxzView.setOnClickListener(null);
    tvPxbxzView = null;
    tvKssjView.setOnClickListener(null);
    tvKssjView = null;
    tvKsxzView.setOnClickListener(null);
    tvKsxzView = null;
    tvTjView.setOnClickListener(null);
    tvTjView = null;
  }
}
