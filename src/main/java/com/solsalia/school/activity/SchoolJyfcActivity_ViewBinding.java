/*
 * Wires the views of SchoolJyfcActivity: the constructor finds school_list and iv_black under the
 * given root, stores them in the activity's fields and routes debounced clicks on iv_black to
 * onViewClicked. unbind clears those fields and the listener and works only once, because a second
 * call finds target null and throws IllegalStateException.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolJyfcActivity_ViewBinding implements Unbinder {
  private SchoolJyfcActivity target;

  private View ivBlackView;

  public SchoolJyfcActivity_ViewBinding(SchoolJyfcActivity target) {
    // The one-argument form searches from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolJyfcActivity_ViewBinding(final SchoolJyfcActivity target, View source) {
    this.target = target;

    View view;
    target.schoolList = Utils.findRequiredViewAsType(source, R.id.school_list, "field 'schoolList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
    target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    ivBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SchoolJyfcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schoolList = null;
    target.ivBlack = null;

    ivBlackView.setOnClickListener(null);
    ivBlackView = null;
  }
}
