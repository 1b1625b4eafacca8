/*
 * Wires FlowScanQRCode's view fields to the views in its layout and routes btn_next clicks to its
 * OnClick; unbind undoes both. The one-argument constructor looks views up from the activity
 * window's decor view, so it must run after setContentView.
 */
package com.bramerel.kanjia.ui.connect.flow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class FlowScanQRCode_ViewBinding implements Unbinder {
  private FlowScanQRCode target;

  private View btnNextView;

  public FlowScanQRCode_ViewBinding(FlowScanQRCode target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is missing or has another view type, so a layout
   * lacking any of these four views fails at bind time rather than later.
   */
  public FlowScanQRCode_ViewBinding(final FlowScanQRCode target, View source) {
    this.target = target;

    View view;
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // Next starts the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Runs once only: a second call finds target null and throws. Clearing the fields and the
   * listener stops the view tree from holding the activity.
   */
  @Override public void unbind() {
    FlowScanQRCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrcode = null;
    target.llScan = null;
    target.checkbox = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
