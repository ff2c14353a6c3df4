/*
 * Wires SchoolQdActivity's annotated view fields and its click handler by looking up each ID in a
 * source view, and undoes all of it in unbind. Both circle layouts get debounced listeners that
 * forward to onViewClicked.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolQdActivity_ViewBinding implements Unbinder {
  private SchoolQdActivity target;

  private View rlYuan1ClickView;

  private View rlYuan2ClickView;

  /**
   * Uses the activity's decor view as the root for every lookup.
   */
  public SchoolQdActivity_ViewBinding(SchoolQdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolQdActivity_ViewBinding(final SchoolQdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type, naming the
    // field in the message.
    target.ivBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    target.rlBiao1 = Utils.findRequiredViewAsType(source, R.id.rl_biao1, "field 'rlBiao1'", ImageView.class);
    target.rlZi1 = Utils.findRequiredViewAsType(source, R.id.rl_zi1, "field 'rlZi1'", TextView.class);
    target.rlSj1 = Utils.findRequiredViewAsType(source, R.id.rl_sj1, "field 'rlSj1'", TextView.class);
    // The raw view is kept in a field so unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_yuan1, "field 'rlYuan1' and method 'onViewClicked'");
    target.rlYuan1 = Utils.castView(view, R.id.rl_yuan1, "field 'rlYuan1'", RelativeLayout.class);
    rlYuan1ClickView = view;
    // DebouncingOnClickListener drops a rapid second tap, so a quick double tap does not send two
    // Sign requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBiao2 = Utils.findRequiredViewAsType(source, R.id.rl_biao2, "field 'rlBiao2'", ImageView.class);
    target.rlZi2 = Utils.findRequiredViewAsType(source, R.id.rl_zi2, "field 'rlZi2'", TextView.class);
    target.rlSj2 = Utils.findRequiredViewAsType(source, R.id.rl_sj2, "field 'rlSj2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yuan2, "field 'rlYuan2' and method 'onViewClicked'");
    target.rlYuan2 = Utils.castView(view, R.id.rl_yuan2, "field 'rlYuan2'", RelativeLayout.class);
    rlYuan2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectYear = Utils.findRequiredViewAsType(source, R.id.select_year, "field 'selectYear'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolQdActivity target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlack = null;
    target.rlBiao1 = null;
    target.rlZi1 = null;
    target.rlSj1 = null;
    target.rlYuan1 = null;
    target.rlBiao2 = null;
    target.rlZi2 = null;
    target.rlSj2 = null;
    target.rlYuan2 = null;
    target.selectYear = null;

    // Detaching the listeners drops the references to the activity held through these anonymous
    // classes.
    rlYuan1ClickView.setOnClickListener(null);
    rlYuan1ClickView = null;
    rlYuan2ClickView.setOnClickListener(null);
    rlYuan2ClickView = null;
  }
}
