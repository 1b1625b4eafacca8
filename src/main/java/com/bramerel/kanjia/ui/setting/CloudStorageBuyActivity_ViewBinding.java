/*
 * Binds CloudStorageBuyActivity's views by resource id and routes their clicks to the activity.
 * The constructor looks up each id under a root view and stores typed references in the activity's
 * fields. It gives seven views a listener that calls the activity's single OnClick method, so that
 * method has to tell the sources apart by v.getId(). The clickable views are also kept here so
 * that unbind can later null the activity's fields and strip those listeners, and unbind may run
 * only once per binding.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class CloudStorageBuyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses null here as its already-cleared
   * marker.
   */
  private CloudStorageBuyActivity target;

  /**
   * These fields exist only so unbind can detach each listener; most point at the same object as
   * the matching activity field, but llLeftView has no field on the activity.
   */
  private View tvClickMonthView;
  private View tvClickYearView;
  private View llClickImmediatelyView;
  private View llClickAfterView;
  private View confirmView;
  private View effectiveClickPromptView;
  private View llLeftView;

  public CloudStorageBuyActivity_ViewBinding(CloudStorageBuyActivity target) {
    // Searches the whole window, so the activity's content layout must already be set, or the
    // first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CloudStorageBuyActivity_ViewBinding(final CloudStorageBuyActivity target, View source) {
    this.target = target;

    View view;
    // If tv_click_month is absent under source, findRequiredView throws IllegalStateException
    // quoting this description; castView on the next line throws likewise if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_click_month, "field 'tvClickMonth' and method 'OnClick'");
    target.tvClickMonth = Utils.castView(view, R.id.tv_click_month, "field 'tvClickMonth'", TextView.class);
    tvClickMonthView = view;
    // Like the six listeners that follow, this one forwards to the same OnClick; the ButterKnife
    // debouncing base drops a repeat click delivered before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_year, "field 'tvClickYear' and method 'OnClick'");
    target.tvClickYear = Utils.castView(view, R.id.tv_click_year, "field 'tvClickYear'", TextView.class);
    tvClickYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // viewLine is bound as a plain View, so no cast is done and any view type passes.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.lvCloud = Utils.findRequiredViewAsType(source, R.id.lv_cloud, "field 'lvCloud'", ListView.class);
    target.tvImmediately = Utils.findRequiredViewAsType(source, R.id.tv_immediately, "field 'tvImmediately'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_click_immediately, "field 'llClickImmediately' and method 'OnClick'");
    target.llClickImmediately = Utils.castView(view, R.id.ll_click_immediately, "field 'llClickImmediately'", LinearLayout.class);
    llClickImmediatelyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_click_after, "field 'llClickAfter' and method 'OnClick'");
    target.llClickAfter = Utils.castView(view, R.id.ll_click_after, "field 'llClickAfter'", LinearLayout.class);
    llClickAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effective_click_prompt, "field 'effectiveClickPrompt' and method 'OnClick'");
    target.effectiveClickPrompt = Utils.castView(view, R.id.effective_click_prompt, "field 'effectiveClickPrompt'", TextView.class);
    effectiveClickPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // ll_left is bound only for clicks; there is no activity field to set, but the lookup is still
    // required and fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CloudStorageBuyActivity target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClickMonth = null;
    target.tvClickYear = null;
    target.viewLine = null;
    target.lvCloud = null;
    target.tvImmediately = null;
    target.llClickImmediately = null;
    target.tvAfter = null;
    target.llClickAfter = null;
    target.confirm = null;
    target.effectiveClickPrompt = null;

    // Each listener captures the activity, so removing them stops these views from keeping it
    // reachable after unbind.
    tvClickMonthView.setOnClickListener(null);
    tvClickMonthView = null;
    tvClickYearView.setOnClickListener(null);
    tvClickYearView = null;
    llClickImmediatelyView.setOnClickListener(null);
    llClickImmediatelyView = null;
    llClickAfterView.setOnClickListener(null);
    llClickAfterView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    effectiveClickPromptView.setOnClickListener(null);
    effectiveClickPromptView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
