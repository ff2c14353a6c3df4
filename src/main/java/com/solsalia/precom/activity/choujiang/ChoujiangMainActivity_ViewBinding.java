/*
 * Connects ChoujiangMainActivity's fields to its layout: the constructor looks up each view by id,
 * fails if one is missing, and stores it in the activity's field. For the three header icons it
 * also installs a debounced click listener that forwards to the activity's onClick. unbind undoes
 * this once, clearing the fields and the listeners.
 */
package com.solsalia.precom.activity.choujiang;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class ChoujiangMainActivity_ViewBinding implements Unbinder {
  private ChoujiangMainActivity target;

  private View view2131296745;

  private View view2131296886;

  private View view2131296771;

  public ChoujiangMainActivity_ViewBinding(ChoujiangMainActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChoujiangMainActivity_ViewBinding(final ChoujiangMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_chakanguize, "field 'ivChakanguize' and method 'onClick'");
    target.ivChakanguize = Utils.castView(view, R.id.iv_chakanguize, "field 'ivChakanguize'", ImageView.class);
    view2131296745 = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wodejiangping, "field 'ivWodejiangping' and method 'onClick'");
    target.ivWodejiangping = Utils.castView(view, R.id.iv_wodejiangping, "field 'ivWodejiangping'", ImageView.class);
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'ivFanhui' and method 'onClick'");
    target.ivFanhui = Utils.castView(view, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.choujiangcishu = Utils.findRequiredViewAsType(source, R.id.choujiangcishu, "field 'choujiangcishu'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChoujiangMainActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChakanguize = null;
    target.ivWodejiangping = null;
    target.ivFanhui = null;
    target.choujiangcishu = null;
    target.ivBg = null;

    // The listeners are removed too, so the views keep no reference to the activity through them.
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
