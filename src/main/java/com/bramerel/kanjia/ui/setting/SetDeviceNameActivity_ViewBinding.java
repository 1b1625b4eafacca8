/*
 * Fills SetDeviceNameActivity's view fields by id and forwards clicks on the continue view to its
 * OnClick; unbind undoes both. The one-argument constructor binds against the activity window's
 * decor view. The findRequired lookups throw if an id is missing or has the wrong type, so the
 * layout must contain all six ids.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class SetDeviceNameActivity_ViewBinding implements Unbinder {
  private SetDeviceNameActivity target;

  /**
   * Kept only so unbind can detach the click listener after the target's fields have been cleared.
   */
  private View tvContinueView;

  public SetDeviceNameActivity_ViewBinding(SetDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetDeviceNameActivity_ViewBinding(final SetDeviceNameActivity target, View source) {
    this.target = target;

    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.gvName = Utils.findRequiredViewAsType(source, R.id.gv_name, "field 'gvName'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'OnClick'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    // The debouncing listener filters rapid repeated taps before it forwards a click to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
  }

  @Override
  public void unbind() {
    SetDeviceNameActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.gvName = null;
    target.tvContinue = null;
    target.ivRightOther = null;
    target.llRightImg = null;
    target.tvMax = null;

    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
  }
}
