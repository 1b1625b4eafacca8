/*
 * Attaches GimbalFlipActivity's four rows and four check images to views found under a root view,
 * and sends every row click to the activity's OnClick. unbind reverses this and may run only once,
 * because it uses the cleared target as its marker.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class GimbalFlipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private GimbalFlipActivity target;

  /**
   * The clicked views are kept apart from the target's fields so that unbind can detach their
   * listeners after those fields are cleared.
   */
  private View line1ClickView;
  private View line2ClickView;
  private View line3ClickView;
  private View line4ClickView;

  public GimbalFlipActivity_ViewBinding(GimbalFlipActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GimbalFlipActivity_ViewBinding(final GimbalFlipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in the error message.
    target.image_line1 = Utils.findRequiredViewAsType(source, R.id.image_line1, "field 'image_line1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.line1, "field 'line1' and method 'OnClick'");
    target.line1 = Utils.castView(view, R.id.line1, "field 'line1'", RelativeLayout.class);
    line1ClickView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap runs OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image_line2 = Utils.findRequiredViewAsType(source, R.id.image_line2, "field 'image_line2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.line2, "field 'line2' and method 'OnClick'");
    target.line2 = Utils.castView(view, R.id.line2, "field 'line2'", RelativeLayout.class);
    line2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image_line3 = Utils.findRequiredViewAsType(source, R.id.image_line3, "field 'image_line3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.line3, "field 'line3' and method 'OnClick'");
    target.line3 = Utils.castView(view, R.id.line3, "field 'line3'", RelativeLayout.class);
    line3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image_line4 = Utils.findRequiredViewAsType(source, R.id.image_line4, "field 'image_line4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.line4, "field 'line4' and method 'OnClick'");
    target.line4 = Utils.castView(view, R.id.line4, "field 'line4'", RelativeLayout.class);
    line4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GimbalFlipActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_line1 = null;
    target.line1 = null;
    target.image_line2 = null;
    target.line2 = null;
    target.image_line3 = null;
    target.line3 = null;
    target.image_line4 = null;
    target.line4 = null;

    // Detaching the listeners stops later clicks from reaching an activity that has been released.
    line1ClickView.setOnClickListener(null);
    line1ClickView = null;
    line2ClickView.setOnClickListener(null);
    line2ClickView = null;
    line3ClickView.setOnClickListener(null);
    line3ClickView = null;
    line4ClickView.setOnClickListener(null);
    line4ClickView = null;
  }
}
