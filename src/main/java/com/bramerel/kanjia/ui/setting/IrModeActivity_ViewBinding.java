/*
 * Attaches IrModeActivity's three choice rows with their check images, the light switch and the
 * white-light section to views under a root view, and sends clicks on the rows and on ll_right to
 * OnClick. unbind clears every field and click listener and throws if it is called again.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.SwitchButton;

public class IrModeActivity_ViewBinding implements Unbinder {
  private IrModeActivity target;

  /**
   * Kept so that unbind can detach the click listeners; ll_right has no field on the target, so
   * this holder is its only reference.
   */
  private View rlClickZnClickView;
  private View rlClickQcClickView;
  private View rlClickHbClickView;
  private View llRightClickView;

  public IrModeActivity_ViewBinding(IrModeActivity target) {
    // Uses the window's decor view as the root, so it needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public IrModeActivity_ViewBinding(final IrModeActivity target, View source) {
    this.target = target;

    View view;
    target.imgZnCheck = Utils.findRequiredViewAsType(source, R.id.img_zn_check, "field 'imgZnCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_zn, "field 'rlClickZn' and method 'OnClick'");
    target.rlClickZn = Utils.castView(view, R.id.rl_click_zn, "field 'rlClickZn'", RelativeLayout.class);
    rlClickZnClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap on save sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgQcCheck = Utils.findRequiredViewAsType(source, R.id.img_qc_check, "field 'imgQcCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_qc, "field 'rlClickQc' and method 'OnClick'");
    target.rlClickQc = Utils.castView(view, R.id.rl_click_qc, "field 'rlClickQc'", RelativeLayout.class);
    rlClickQcClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgHbCheck = Utils.findRequiredViewAsType(source, R.id.img_hb_check, "field 'imgHbCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_hb, "field 'rlClickHb' and method 'OnClick'");
    target.rlClickHb = Utils.castView(view, R.id.rl_click_hb, "field 'rlClickHb'", RelativeLayout.class);
    rlClickHbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // switchLight and llWhiteLight are bound as fields only; the switch's change listener is set
    // later by initView.
    target.switchLight = Utils.findRequiredViewAsType(source, R.id.switch_light, "field 'switchLight'", SwitchButton.class);
    target.llWhiteLight = Utils.findRequiredViewAsType(source, R.id.ll_white_light, "field 'llWhiteLight'", LinearLayout.class);
    // The text mentions only the method, because ll_right is wanted just for its click; if the id
    // is missing from the layout, binding throws.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    llRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IrModeActivity target = this.target;
    // target doubles as the cleared marker, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZnCheck = null;
    target.rlClickZn = null;
    target.imgQcCheck = null;
    target.rlClickQc = null;
    target.imgHbCheck = null;
    target.rlClickHb = null;
    target.switchLight = null;
    target.llWhiteLight = null;

    // Removing the listeners keeps later clicks from calling OnClick on a released activity.
    rlClickZnClickView.setOnClickListener(null);
    rlClickZnClickView = null;
    rlClickQcClickView.setOnClickListener(null);
    rlClickQcClickView = null;
    rlClickHbClickView.setOnClickListener(null);
    rlClickHbClickView = null;
    llRightClickView.setOnClickListener(null);
    llRightClickView = null;
  }
}
