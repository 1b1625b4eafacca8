/*
 * Looks up LanSearchDevice's three annotated views and its left-area view by id, and wires that
 * view's click to OnClick; unbind reverses this. A missing view makes the lookup throw with a
 * message naming the field or method.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class LanSearchDevice_ViewBinding implements Unbinder {
  private LanSearchDevice target;

  private View view7f0902be;

  public LanSearchDevice_ViewBinding(LanSearchDevice target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanSearchDevice_ViewBinding(final LanSearchDevice target, View source) {
    this.target = target;

    View view;
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view7f0902be = view;
    // The debouncing wrapper ignores a click that arrives too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanSearchDevice target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.imgConnectType = null;

    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
