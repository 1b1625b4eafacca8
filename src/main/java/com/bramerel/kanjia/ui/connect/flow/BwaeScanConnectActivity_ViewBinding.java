/*
 * Fills the activity's five bound view fields by looking up each id in a root view, and sets them
 * back to null on unbind.
 */
package com.bramerel.kanjia.ui.connect.flow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class BwaeScanConnectActivity_ViewBinding implements Unbinder {
  private BwaeScanConnectActivity target;

  public BwaeScanConnectActivity_ViewBinding(BwaeScanConnectActivity target) {
    // The one-argument form uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public BwaeScanConnectActivity_ViewBinding(BwaeScanConnectActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes the lookup throw, and the quoted field name
    // goes into the message.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    BwaeScanConnectActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.imgConnectType = null;
    target.imgFlag = null;
    target.tvType = null;
  }
}
