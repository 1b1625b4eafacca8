/*
 * Connects TFCardActivity to its layout by finding tv_click_format and tv_remain and storing them
 * in the activity's fields. Clicks on tv_click_format and ll_left are sent to the activity's
 * OnClick through debouncing listeners. unbind clears the fields and listeners again.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class TFCardActivity_ViewBinding implements Unbinder {
  private TFCardActivity target;

  private View view7f090512;

  private View view7f0902be;

  public TFCardActivity_ViewBinding(TFCardActivity target) {
    // Searches the window's decor view, so the ids can be anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public TFCardActivity_ViewBinding(final TFCardActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing from the layout, so a renamed view
    // shows up when binding happens.
    view = Utils.findRequiredView(source, R.id.tv_click_format, "field 'tvClickFormat' and method 'OnClick'");
    target.tvClickFormat = Utils.castView(view, R.id.tv_click_format, "field 'tvClickFormat'", TextView.class);
    view7f090512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TFCardActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClickFormat = null;
    target.tvRemain = null;

    // Removing the listeners stops late clicks from calling OnClick on an activity whose fields
    // are now null.
    view7f090512.setOnClickListener(null);
    view7f090512 = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
