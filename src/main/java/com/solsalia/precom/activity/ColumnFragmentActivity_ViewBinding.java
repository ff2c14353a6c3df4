/*
 * Binds views of ColumnFragmentActivity with ButterKnife. It sets tvText and topBlck, and routes
 * clicks on top_blck to onViewClicked through a debouncing listener that ignores quick repeated
 * taps. unbind() clears the fields and the listener and throws if called a second time.
 */
package com.solsalia.precom.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class ColumnFragmentActivity_ViewBinding implements Unbinder {
  private ColumnFragmentActivity target;

  private View topBlckView;

  public ColumnFragmentActivity_ViewBinding(ColumnFragmentActivity target) {
    // With no root given, the decor view is used, so ids are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ColumnFragmentActivity_ViewBinding(final ColumnFragmentActivity target, View source) {
    this.target = target;

    View view;
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onViewClicked'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    // The raw view is kept here because unbind needs it to detach the listener.
    topBlckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ColumnFragmentActivity target = this.target;
    // The target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.topBlck = null;

    topBlckView.setOnClickListener(null);
    topBlckView = null;
  }
}
