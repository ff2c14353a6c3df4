/*
 * Binds the three text inputs and the two clickable views of AskUpdateActivity's layout into its
 * fields and sends taps on ivFm and btTj to the activity's onViewClicked; unbind undoes both.
 * Lookups start from source, or from the window's decor view, and fail at bind time on a missing
 * id or a wrong type. Only the clickable views are kept in private fields, because unbind needs
 * them to detach their listeners. unbind may run only once, and a second call throws.
 */
package com.solsalia.precom.activity.wb;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class AskUpdateActivity_ViewBinding implements Unbinder {
  private AskUpdateActivity target;

  private View ivFmView;
  private View btTjView;

  public AskUpdateActivity_ViewBinding(AskUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskUpdateActivity_ViewBinding(final AskUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etHt = Utils.findRequiredViewAsType(source, R.id.et_ht, "field 'etHt'", EditText.class);
    target.etNr = Utils.findRequiredViewAsType(source, R.id.et_nr, "field 'etNr'", EditText.class);
    // ivFm and btTj share one handler, so onViewClicked receives the tapped view and must branch
    // on it.
    view = Utils.findRequiredView(source, R.id.iv_fm, "field 'ivFm' and method 'onViewClicked'");
    target.ivFm = Utils.castView(view, R.id.iv_fm, "field 'ivFm'", ImageView.class);
    ivFmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tj, "field 'btTj' and method 'onViewClicked'");
    target.btTj = Utils.castView(view, R.id.bt_tj, "field 'btTj'", Button.class);
    btTjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AskUpdateActivity target = this.target;
    // target was nulled by an earlier unbind, so the fields are not cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etHt = null;
    target.etNr = null;
    target.ivFm = null;
    target.btTj = null;

    // Removing the listeners drops their hold on target, which the anonymous listeners capture.
    ivFmView.setOnClickListener(null);
    ivFmView = null;
    btTjView.setOnClickListener(null);
    btTjView = null;
  }
}
