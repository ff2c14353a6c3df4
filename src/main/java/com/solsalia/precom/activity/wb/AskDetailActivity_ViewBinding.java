/*
 * Wires the views of AskDetailActivity's layout into its fields and sends taps on three of them to
 * its onViewClicked, then undoes both in unbind. The constructor looks up every view by id under
 * source, which is the window's decor view when none is given, and stops at once if an id is
 * missing or a view has the wrong type. The three clickable views are also kept in private fields
 * so that unbind can detach their listeners. unbind may run only once, after the constructor, and
 * a second call throws.
 */
package com.solsalia.precom.activity.wb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class AskDetailActivity_ViewBinding implements Unbinder {
  private AskDetailActivity target;

  private View tvGzView;
  private View etWytwView;
  private View ivWytwShareView;

  public AskDetailActivity_ViewBinding(AskDetailActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found under
    // it; the activity's content view must already be set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public AskDetailActivity_ViewBinding(final AskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view is not of the given class. A layout change therefore fails at bind time rather than
    // as a null field later.
    target.ivFy = Utils.findRequiredViewAsType(source, R.id.iv_fy, "field 'ivFy'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // A view that also gets a click handler is looked up once as a plain View, cast into its field
    // and remembered, so the same object that gets the listener is the one released in unbind.
    view = Utils.findRequiredView(source, R.id.tv_gz, "field 'tvGz' and method 'onViewClicked'");
    target.tvGz = Utils.castView(view, R.id.tv_gz, "field 'tvGz'", ImageView.class);
    tvGzView = view;
    // ButterKnife's debouncing listener ignores a second tap that comes in before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views call the same onViewClicked with the tapped view, so the
        // activity has to tell them apart by that view.
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCh = Utils.findRequiredViewAsType(source, R.id.tv_ch, "field 'tvCh'", TextView.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tvNameTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvJieshao = Utils.findRequiredViewAsType(source, R.id.tv_jieshao, "field 'tvJieshao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_wytw, "field 'etWytw' and method 'onViewClicked'");
    target.etWytw = Utils.castView(view, R.id.et_wytw, "field 'etWytw'", TextView.class);
    etWytwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wytw_share, "field 'ivWytwShare' and method 'onViewClicked'");
    target.ivWytwShare = Utils.castView(view, R.id.iv_wytw_share, "field 'ivWytwShare'", ImageView.class);
    ivWytwShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivWytwOk = Utils.findRequiredViewAsType(source, R.id.iv_wytw_ok, "field 'ivWytwOk'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything else, so a repeated unbind fails
    // with the exception below instead of clearing released views a second time.
    AskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree once the binding
    // ends.
    target.ivFy = null;
    target.ivPhoto = null;
    target.tvGz = null;
    target.tvName = null;
    target.tvCh = null;
    target.tvNameTitle = null;
    target.tvDate = null;
    target.tvJieshao = null;
    target.etWytw = null;
    target.ivWytwShare = null;
    target.ivWytwOk = null;
    target.tvState = null;

    // Each anonymous listener holds target, so a listener left attached would keep the activity
    // reachable from its view; the listeners are removed before the view references are dropped.
    tvGzView.setOnClickListener(null);
    tvGzView = null;
    etWytwView.setOnClickListener(null);
    etWytwView = null;
    ivWytwShareView.setOnClickListener(null);
    ivWytwShareView = null;
  }
}
