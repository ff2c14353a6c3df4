/*
 * Binds a Fragment_sryqm to the view passed as source. The input field, status text, instruction
 * text, title image and button are stored in the fragment's fields, and clicks on the button call
 * onViewClicked() with no argument. unbind nulls those fields and detaches the button listener,
 * and throws if called a second time.
 */
package com.solsalia.precom.activity.srarch.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Fragment_sryqm_ViewBinding implements Unbinder {
  private Fragment_sryqm target;

  private View btYqmView;

  /**
   * The root is always supplied by the caller; Fragment_sryqm binds against the view it has just
   * inflated.
   */
  public Fragment_sryqm_ViewBinding(final Fragment_sryqm target, View source) {
    this.target = target;

    View view;
    target.tvYqm = Utils.findRequiredViewAsType(source, R.id.tv_yqm, "field 'tvYqm'", EditText.class);
    target.tvYqm1 = Utils.findRequiredViewAsType(source, R.id.tv_yqm1, "field 'tvYqm1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_yqm, "field 'btYqm' and method 'onViewClicked'");
    target.btYqm = Utils.castView(view, R.id.bt_yqm, "field 'btYqm'", ImageView.class);
    // Kept separately so unbind can still remove the listener after target.btYqm has been nulled.
    btYqmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvSysm = Utils.findRequiredViewAsType(source, R.id.tv_sysm, "field 'tvSysm'", TextView.class);
    target.ivTitles = Utils.findRequiredViewAsType(source, R.id.iv_titles, "field 'ivTitles'", ImageView.class);
  }

  @Override
  public void unbind() {
    Fragment_sryqm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYqm = null;
    target.tvYqm1 = null;
    target.btYqm = null;
    target.tvSysm = null;
    target.ivTitles = null;

    btYqmView.setOnClickListener(null);
    btYqmView = null;
  }
}
