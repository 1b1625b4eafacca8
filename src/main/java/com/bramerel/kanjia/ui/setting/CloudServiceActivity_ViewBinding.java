/*
 * Looks up CloudServiceActivity's views in a source view tree, stores them in the activity's
 * fields, and attaches debounced click listeners to tv_free, tv_cloud_choose and ll_left, each
 * passing the clicked view to the activity's OnClick. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set. unbind() clears those fields
 * and removes the three listeners, and a second call throws.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

/**
 * Binds CloudServiceActivity's views and click handlers; unbind() reverses it.
 */
public class CloudServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which then treats null as "already cleared".
   */
  private CloudServiceActivity target;

  /**
   * These views are kept only so unbind() can remove their listeners.
   */
  private View tvFreeView;
  private View tvCloudChooseView;
  private View llLeftView;

  public CloudServiceActivity_ViewBinding(CloudServiceActivity target) {
    // The decor view is the window's root, so every id is searched across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public CloudServiceActivity_ViewBinding(final CloudServiceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted string names the field
    // in that error.
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvBegin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'tvBegin'", TextView.class);
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    // Throws if the layout lacks tv_free; the same view serves the field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_free, "field 'tvFree' and method 'OnClick'");
    target.tvFree = Utils.castView(view, R.id.tv_free, "field 'tvFree'", TextView.class);
    tvFreeView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlFreeTime = Utils.findRequiredViewAsType(source, R.id.rl_free_time, "field 'rlFreeTime'", RelativeLayout.class);
    target.tvFreeTime = Utils.findRequiredViewAsType(source, R.id.tv_free_time, "field 'tvFreeTime'", TextView.class);
    // Same pattern as tv_free: one lookup fills the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_cloud_choose, "field 'tvCloudChoose' and method 'OnClick'");
    target.tvCloudChoose = Utils.castView(view, R.id.tv_cloud_choose, "field 'tvCloudChoose'", TextView.class);
    tvCloudChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // ll_left only gets a click handler; it replaces the base activity's plain finish().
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
    CloudServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeat call fails at the check above instead
    // of touching the activity again.
    this.target = null;

    target.tvPackage = null;
    target.tvNext = null;
    target.tvOrderNumber = null;
    target.tvBegin = null;
    target.tvTimeout = null;
    target.tvFree = null;
    target.rlFreeTime = null;
    target.tvFreeTime = null;
    target.tvCloudChoose = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    tvFreeView.setOnClickListener(null);
    tvFreeView = null;
    tvCloudChooseView.setOnClickListener(null);
    tvCloudChooseView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
