/*
 * Connects AddSetDeviceName's four view fields to its layout and routes taps on tv_continue to
 * target.OnClick. unbind clears those fields and removes the stored view's listener, so this
 * binding drops its references to the activity and its views.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class AddSetDeviceName_ViewBinding implements Unbinder {
  private AddSetDeviceName target;

  private View view2131297564;

  public AddSetDeviceName_ViewBinding(AddSetDeviceName target) {
    // The activity window's decor view is the search root, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public AddSetDeviceName_ViewBinding(final AddSetDeviceName target, View source) {
    this.target = target;

    View view;
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.gvName = Utils.findRequiredViewAsType(source, R.id.gv_name, "field 'gvName'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'OnClick'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    view2131297564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddSetDeviceName target = this.target;
    // Calling unbind twice throws; target is cleared before the fields, so the second call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.tvMax = null;
    target.gvName = null;
    target.tvContinue = null;

    view2131297564.setOnClickListener(null);
    view2131297564 = null;
  }
}
