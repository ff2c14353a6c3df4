/*
 * Looks up the five tab icons, labels and containers plus two more layouts of a MainActivity in a
 * view tree, stores them in the activity's fields, and sends clicks on each tab container to the
 * activity's onViewClicked. The constructor does all lookups and listener setup at once. unbind
 * later clears the activity fields and detaches the listeners, so each is used once, in that
 * order. The five container views are also kept here so their listeners can still be removed after
 * the activity's fields are nulled.
 */
package com.solsalia.precom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks that the bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Kept apart from target.llTab01 because unbind nulls the activity field before it detaches the
   * listener through this reference.
   */
  private View llTab01View;
  private View llTab02View;
  private View llTab03View;
  private View llTab04View;
  private View llTab05View;

  /**
   * Searches from the window's decor view, so the activity's content must already be set when this
   * runs, or the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One reused local carries each tab container from lookup through cast, caching and listener
    // registration.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // only names the field in that error message.
    target.ivTab01 = Utils.findRequiredViewAsType(source, R.id.iv_tab01, "field 'ivTab01'", ImageView.class);
    target.tvTab01 = Utils.findRequiredViewAsType(source, R.id.tv_tab01, "field 'tvTab01'", TextView.class);
    // Fetched untyped first because the same view is both cast into a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_tab01, "field 'llTab01' and method 'onViewClicked'");
    target.llTab01 = Utils.castView(view, R.id.ll_tab01, "field 'llTab01'", LinearLayout.class);
    llTab01View = view;
    // The debouncing listener drops a click that comes while an earlier one is still pending, so a
    // fast double tap calls onViewClicked once. The clicked view is passed on so one handler can
    // tell the five tabs apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTab02 = Utils.findRequiredViewAsType(source, R.id.iv_tab02, "field 'ivTab02'", ImageView.class);
    target.tvTab02 = Utils.findRequiredViewAsType(source, R.id.tv_tab02, "field 'tvTab02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab02, "field 'llTab02' and method 'onViewClicked'");
    target.llTab02 = Utils.castView(view, R.id.ll_tab02, "field 'llTab02'", LinearLayout.class);
    llTab02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTab03 = Utils.findRequiredViewAsType(source, R.id.iv_tab03, "field 'ivTab03'", ImageView.class);
    target.tvTab03 = Utils.findRequiredViewAsType(source, R.id.tv_tab03, "field 'tvTab03'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab03, "field 'llTab03' and method 'onViewClicked'");
    target.llTab03 = Utils.castView(view, R.id.ll_tab03, "field 'llTab03'", LinearLayout.class);
    llTab03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTab04 = Utils.findRequiredViewAsType(source, R.id.iv_tab04, "field 'ivTab04'", ImageView.class);
    target.tvTab04 = Utils.findRequiredViewAsType(source, R.id.tv_tab04, "field 'tvTab04'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab04, "field 'llTab04' and method 'onViewClicked'");
    target.llTab04 = Utils.castView(view, R.id.ll_tab04, "field 'llTab04'", LinearLayout.class);
    llTab04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTab05 = Utils.findRequiredViewAsType(source, R.id.iv_tab05, "field 'ivTab05'", ImageView.class);
    target.tvTab05 = Utils.findRequiredViewAsType(source, R.id.tv_tab05, "field 'tvTab05'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab05, "field 'llTab05' and method 'onViewClicked'");
    target.llTab05 = Utils.castView(view, R.id.ll_tab05, "field 'llTab05'", LinearLayout.class);
    llTab05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two layouts get fields only, with no click handling.
    target.llT1 = Utils.findRequiredViewAsType(source, R.id.ll_t1, "field 'llT1'", LinearLayout.class);
    target.llTabbg = Utils.findRequiredViewAsType(source, R.id.ll_tabbg, "field 'llTabbg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here instead of acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so any later unbind call hits the check above.
    this.target = null;

    target.ivTab01 = null;
    target.tvTab01 = null;
    target.llTab01 = null;
    target.ivTab02 = null;
    target.tvTab02 = null;
    target.llTab02 = null;
    target.ivTab03 = null;
    target.tvTab03 = null;
    target.llTab03 = null;
    target.ivTab04 = null;
    target.tvTab04 = null;
    target.llTab04 = null;
    target.ivTab05 = null;
    target.tvTab05 = null;
    target.llTab05 = null;
    target.llT1 = null;
    target.llTabbg = null;

    // Removing each listener drops the anonymous listener, which holds the activity, from its
    // view.
    llTab01View.setOnClickListener(null);
    llTab01View = null;
    llTab02View.setOnClickListener(null);
    llTab02View = null;
    llTab03View.setOnClickListener(null);
    llTab03View = null;
    llTab04View.setOnClickListener(null);
    llTab04View = null;
    llTab05View.setOnClickListener(null);
    llTab05View = null;
  }
}
