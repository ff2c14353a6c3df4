/*
 * Fills the @BindView fields of CollectionFragmentActivity, wires its delete icon and three tabs
 * to onViewClicked, and reverses all of it in unbind. Each required lookup throws if the id is
 * absent. The typed lookups and casts also throw if the view is of another class, so a layout
 * mismatch shows up at bind time. The four clickable views are also held in this object's own
 * fields, because unbind needs them to remove the listeners after the activity's fields are
 * cleared.
 */
package com.solsalia.precom.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class CollectionFragmentActivity_ViewBinding implements Unbinder {
  private CollectionFragmentActivity target;

  private View ivDelView;
  private View tvXwView;
  private View tvSpView;
  private View tvClhView;

  @UiThread
  public CollectionFragmentActivity_ViewBinding(CollectionFragmentActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionFragmentActivity_ViewBinding(final CollectionFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // topBlck is only assigned here and gets no click listener.
    target.topBlck = Utils.findRequiredViewAsType(source, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    // A view that has both a field and a click method is looked up once. It is then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView, naming the field in the message.
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xw, "field 'tvXw' and method 'onViewClicked'");
    target.tvXw = Utils.castView(view, R.id.tv_xw, "field 'tvXw'", TextView.class);
    tvXwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sp, "field 'tvSp' and method 'onViewClicked'");
    target.tvSp = Utils.castView(view, R.id.tv_sp, "field 'tvSp'", TextView.class);
    tvSpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clh, "field 'tvClh' and method 'onViewClicked'");
    target.tvClh = Utils.castView(view, R.id.tv_clh, "field 'tvClh'", TextView.class);
    tvClhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These remaining fields are plain typed lookups with no click handling.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
    target.ivLine3 = Utils.findRequiredViewAsType(source, R.id.iv_line3, "field 'ivLine3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields still be cleared after this.target is nulled, and a
    // second call is then caught by the guard.
    CollectionFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.topBlck = null;
    target.ivDel = null;
    target.tvXw = null;
    target.tvSp = null;
    target.tvClh = null;
    target.tvText = null;
    target.ivLine1 = null;
    target.ivLine2 = null;
    target.ivLine3 = null;

    // Each view loses its listener before its field is cleared, so no listener still points at the
    // activity.
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    tvXwView.setOnClickListener(null);
    tvXwView = null;
    tvSpView.setOnClickListener(null);
    tvSpView = null;
    tvClhView.setOnClickListener(null);
    tvClhView = null;
  }
}
