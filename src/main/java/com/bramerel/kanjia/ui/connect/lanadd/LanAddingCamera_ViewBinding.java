/*
 * Connects LanAddingCamera's annotated fields and its left-area click handler to views found by
 * id, and unbind undoes this. The one-argument constructor searches the activity's window decor
 * view. A missing view makes the lookup throw with a message naming the field or method.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class LanAddingCamera_ViewBinding implements Unbinder {
  private LanAddingCamera target;

  private View view7f0902be;

  public LanAddingCamera_ViewBinding(LanAddingCamera target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanAddingCamera_ViewBinding(final LanAddingCamera target, View source) {
    this.target = target;

    View view;
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view7f0902be = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a click that follows
    // another too quickly, before reaching OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanAddingCamera target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.imgConnectType = null;
    target.imgFlag = null;
    target.tvType = null;

    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
