/*
 * Connects a SearchFragmentActivity to its layout views. The constructor looks up each id, casts
 * it into the activity field of the same name, and routes clicks on the back area and the two tab
 * labels to the activity's onViewClicked, which receives the clicked view. unbind() clears those
 * fields and detaches the three listeners, and a second call throws.
 */
package com.solsalia.precom.activity.srarch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SearchFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); its null state is the marker that the binding was
   * already cleared.
   */
  private SearchFragmentActivity target;

  private View topBlckView;

  /**
   * Only the three clickable views are remembered, because unbind() needs them to remove their
   * listeners.
   */
  private View tvYqhyView;

  private View tvSryqmView;

  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target) {
    // Searches the activity window's decor view, so every id has to be somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFragmentActivity_ViewBinding(final SearchFragmentActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, the library raises an error that includes this description, naming both
    // the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onViewClicked'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    topBlckView = view;
    // The debouncing wrapper drops rapid repeat taps before calling onViewClicked, which tells the
    // three views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only read or restyled by the activity are cast straight into their fields,
    // with no listener and no stored reference.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yqhy, "field 'tvYqhy' and method 'onViewClicked'");
    target.tvYqhy = Utils.castView(view, R.id.tv_yqhy, "field 'tvYqhy'", TextView.class);
    tvYqhyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sryqm, "field 'tvSryqm' and method 'onViewClicked'");
    target.tvSryqm = Utils.castView(view, R.id.tv_sryqm, "field 'tvSryqm'", TextView.class);
    tvSryqmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchFragmentActivity target = this.target;
    // Calling unbind() twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBlck = null;
    target.tvText = null;
    target.tvYqhy = null;
    target.ivLine1 = null;
    target.tvSryqm = null;
    target.ivLine2 = null;

    // Each remembered view loses its listener before its reference is dropped, so the view no
    // longer calls into the finished activity.
    topBlckView.setOnClickListener(null);
    topBlckView = null;
    tvYqhyView.setOnClickListener(null);
    tvYqhyView = null;
    tvSryqmView.setOnClickListener(null);
    tvSryqmView = null;
  }
}
