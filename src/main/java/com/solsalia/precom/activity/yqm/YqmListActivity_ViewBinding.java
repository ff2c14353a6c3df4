/*
 * Butter Knife view binding for YqmListActivity. The constructor finds the top bar, the text view
 * and the list in the given root view, stores them in the activity's fields and sends top-bar
 * clicks to onViewClicked. unbind undoes this, and only once.
 */
package com.solsalia.precom.activity.yqm;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class YqmListActivity_ViewBinding implements Unbinder {
  private YqmListActivity target;

  private View topBlckView;

  /**
   * Binds against the activity's decor view, so the activity's content view must already be set.
   */
  public YqmListActivity_ViewBinding(YqmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YqmListActivity_ViewBinding(final YqmListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onViewClicked'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    // Kept so unbind can still detach the click listener after the activity's field has been
    // nulled.
    topBlckView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.lvYq = Utils.findRequiredViewAsType(source, R.id.lv_yq, "field 'lvYq'", ListView.class);
  }

  @Override
  public void unbind() {
    YqmListActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBlck = null;
    target.tvText = null;
    target.lvYq = null;

    topBlckView.setOnClickListener(null);
    topBlckView = null;
  }
}
