/*
 * Connects EnterSimActivity's annotated fields to views in its layout and routes clicks on
 * tv_continue and ll_left to its OnClick method; unbind detaches those listeners and nulls the
 * fields again.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class EnterSimActivity_ViewBinding implements Unbinder {
  private EnterSimActivity target;

  private View tvContinueView;
  private View llLeftView;

  /**
   * Looks views up from the window's decor view, so the activity's content view must already be
   * set.
   */
  public EnterSimActivity_ViewBinding(EnterSimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an ID is missing, so the layout must
   * contain all four views.
   */
  public EnterSimActivity_ViewBinding(final EnterSimActivity target, View source) {
    this.target = target;

    View view;
    target.etSimCard = Utils.findRequiredViewAsType(source, R.id.et_sim_card, "field 'etSimCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'OnClick'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    // Kept so unbind can detach the listener later.
    tvContinueView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterSimActivity target = this.target;
    // A second unbind call fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSimCard = null;
    target.tvContinue = null;
    target.lvDevice = null;

    // Both listeners are removed so the views no longer hold a reference back to the activity.
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
