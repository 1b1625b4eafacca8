/*
 * Connects DeviceVersionActivity's view fields and its OnClick method to the views in a layout
 * tree, and releases them again in unbind. The one-argument constructor uses the window's decor
 * view as the root. The two-argument constructor looks up each id, and clicks on btn_yes, btn_no,
 * tv_begin and ll_left all go to target.OnClick through a DebouncingOnClickListener.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class DeviceVersionActivity_ViewBinding implements Unbinder {
  private DeviceVersionActivity target;

  /**
   * Each of these four fields keeps one clicked view (ll_left, btn_no, btn_yes and tv_begin, in
   * that order) so unbind can detach its listener.
   */
  private View view2131296445;

  private View view2131296457;

  private View view2131296958;

  private View view2131297537;

  public DeviceVersionActivity_ViewBinding(DeviceVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceVersionActivity_ViewBinding(final DeviceVersionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the tree or has the wrong type. The quoted text names the
    // field in the error message.
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.rlClickVersion = Utils.findRequiredViewAsType(source, R.id.rl_click_version, "field 'rlClickVersion'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvJishi = Utils.findRequiredViewAsType(source, R.id.tv_jishi, "field 'tvJishi'", TextView.class);
    target.tvJindu = Utils.findRequiredViewAsType(source, R.id.tv_jindu, "field 'tvJindu'", TextView.class);
    // The view is found once and then cast, so the same object serves both as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'OnClick'");
    target.btnYes = Utils.castView(view, R.id.btn_yes, "field 'btnYes'", TextView.class);
    view2131296958 = view;
    // The debouncing listener filters out rapid repeated clicks before they are forwarded to
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'OnClick'");
    target.btnNo = Utils.castView(view, R.id.btn_no, "field 'btnNo'", TextView.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llShengjizhong = Utils.findRequiredViewAsType(source, R.id.ll_shengjizhong, "field 'llShengjizhong'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tvBegin' and method 'OnClick'");
    target.tvBegin = Utils.castView(view, R.id.tv_begin, "field 'tvBegin'", TextView.class);
    view2131297537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // ll_left is bound only for its click handler and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceVersionActivity target = this.target;
    // The target is cleared first, so a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewVersion = null;
    target.rlClickVersion = null;
    target.progressBar = null;
    target.tvJishi = null;
    target.tvJindu = null;
    target.btnYes = null;
    target.btnNo = null;
    target.llShengjizhong = null;
    target.tvBegin = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131297537.setOnClickListener(null);
    view2131297537 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
