/*
 * Wires PowerSaveActivity to its layout and unbinds it again. The constructor looks up each view
 * in the given root, checks its type, and stores it in the activity's field. It also sends clicks
 * on the four mode rows and the right header view to the activity's OnClick through debouncing
 * listeners. unbind reverses this by clearing the activity's view fields, removing each click
 * listener and dropping its own references, and it may be called only once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class PowerSaveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private PowerSaveActivity target;

  /**
   * Holds the clickable views so that unbind can detach their listeners, including ll_right, which
   * has no field in the activity.
   */
  private View rlClickNormalView;
  private View rlClickOpenSaveView;
  private View rlClickDeepSleepView;
  private View rlClickSmartView;
  private View llRightView;

  /**
   * Uses the window's decor view as the root, so every view id below must be somewhere in the
   * activity's content.
   */
  public PowerSaveActivity_ViewBinding(PowerSaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerSaveActivity_ViewBinding(final PowerSaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error; castView likewise fails if the view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_click_normal, "field 'rl_click_normal' and method 'OnClick'");
    target.rl_click_normal = Utils.castView(view, R.id.rl_click_normal, "field 'rl_click_normal'", RelativeLayout.class);
    rlClickNormalView = view;
    // DebouncingOnClickListener drops clicks that come quickly after one another, so a double tap
    // reaches OnClick only once and sends one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgNormalCheck = Utils.findRequiredViewAsType(source, R.id.img_normal_check, "field 'imgNormalCheck'", ImageView.class);
    target.imgOpenCheck = Utils.findRequiredViewAsType(source, R.id.img_open_check, "field 'imgOpenCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_open_save, "field 'rlClickOpenSave' and method 'OnClick'");
    target.rlClickOpenSave = Utils.castView(view, R.id.rl_click_open_save, "field 'rlClickOpenSave'", RelativeLayout.class);
    rlClickOpenSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgDeepCheck = Utils.findRequiredViewAsType(source, R.id.img_deep_check, "field 'imgDeepCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_deep_sleep, "field 'rlClickDeepSleep' and method 'OnClick'");
    target.rlClickDeepSleep = Utils.castView(view, R.id.rl_click_deep_sleep, "field 'rlClickDeepSleep'", RelativeLayout.class);
    rlClickDeepSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.deepSleepPrompt = Utils.findRequiredViewAsType(source, R.id.deep_sleep_prompt, "field 'deepSleepPrompt'", TextView.class);
    target.openSavePrompt = Utils.findRequiredViewAsType(source, R.id.open_save_prompt, "field 'openSavePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_smart, "field 'rlClickSmart' and method 'OnClick'");
    target.rlClickSmart = Utils.castView(view, R.id.rl_click_smart, "field 'rlClickSmart'", RelativeLayout.class);
    rlClickSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.deepSmartPrompt = Utils.findRequiredViewAsType(source, R.id.deep_smart_prompt, "field 'deepSmartPrompt'", TextView.class);
    target.imgSmartCheck = Utils.findRequiredViewAsType(source, R.id.img_smart_check, "field 'imgSmartCheck'", ImageView.class);
    // Bound only for clicks; the activity has no field for this view, so nothing is assigned.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PowerSaveActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.rl_click_normal = null;
    target.imgNormalCheck = null;
    target.imgOpenCheck = null;
    target.rlClickOpenSave = null;
    target.imgDeepCheck = null;
    target.rlClickDeepSleep = null;
    target.deepSleepPrompt = null;
    target.openSavePrompt = null;
    target.rlClickSmart = null;
    target.deepSmartPrompt = null;
    target.imgSmartCheck = null;

    // Each listener captures target, so it is detached before the reference is dropped.
    rlClickNormalView.setOnClickListener(null);
    rlClickNormalView = null;
    rlClickOpenSaveView.setOnClickListener(null);
    rlClickOpenSaveView = null;
    rlClickDeepSleepView.setOnClickListener(null);
    rlClickDeepSleepView = null;
    rlClickSmartView.setOnClickListener(null);
    rlClickSmartView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
