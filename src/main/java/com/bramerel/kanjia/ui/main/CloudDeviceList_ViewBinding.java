/*
 * Assigns the four views that CloudDeviceList marks with @BindView by finding each id in a source
 * view and casting it to the field's type, and clears them again in unbind.
 */
package com.bramerel.kanjia.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class CloudDeviceList_ViewBinding implements Unbinder {
  private CloudDeviceList target;

  public CloudDeviceList_ViewBinding(CloudDeviceList target) {
    // With no explicit source, the activity's window decor view is searched, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public CloudDeviceList_ViewBinding(CloudDeviceList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when an id is missing or has
    // the wrong view type.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloudDeviceList target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.lvDevice = null;
    target.llNoData = null;
  }
}
