/*
 * Connects ShareManagerActivity's annotated fields to views found under a root view and sends
 * clicks on add_share to target.OnClick through a debouncing listener. unbind undoes all of this
 * for the same target.
 */
package com.bramerel.kanjia.ui.share;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ShareManagerActivity_ViewBinding implements Unbinder {
  private ShareManagerActivity target;

  private View addShareView;

  public ShareManagerActivity_ViewBinding(ShareManagerActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ShareManagerActivity_ViewBinding(final ShareManagerActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent, and the description names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.add_share, "field 'addShare' and method 'OnClick'");
    target.addShare = Utils.castView(view, R.id.add_share, "field 'addShare'", TextView.class);
    addShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.rlShareNo = Utils.findRequiredViewAsType(source, R.id.rl_share_no, "field 'rlShareNo'", RelativeLayout.class);
    target.lvShare = Utils.findRequiredViewAsType(source, R.id.lv_share, "field 'lvShare'", ListView.class);
  }

  @Override
  public void unbind() {
    ShareManagerActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addShare = null;
    target.rlShareNo = null;
    target.lvShare = null;

    // Removing the listener drops its captured reference to the activity.
    addShareView.setOnClickListener(null);
    addShareView = null;
  }
}
