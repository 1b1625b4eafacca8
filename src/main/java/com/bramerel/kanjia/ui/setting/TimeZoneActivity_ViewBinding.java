/*
 * Connects TimeZoneActivity to its layout by finding iv_right_other, tv_current_tz and lv_tz and
 * storing them in the activity's fields. Clicks on ll_right are sent to the activity's OnClick
 * through a debouncing listener. unbind clears those fields and the listener.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class TimeZoneActivity_ViewBinding implements Unbinder {
  private TimeZoneActivity target;

  private View view7f0902ce;

  public TimeZoneActivity_ViewBinding(TimeZoneActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  public TimeZoneActivity_ViewBinding(final TimeZoneActivity target, View source) {
    this.target = target;

    View view;
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.tvCurrentTz = Utils.findRequiredViewAsType(source, R.id.tv_current_tz, "field 'tvCurrentTz'", TextView.class);
    target.lvTz = Utils.findRequiredViewAsType(source, R.id.lv_tz, "field 'lvTz'", ListView.class);
    // ll_right is only wired to OnClick and not kept in a field, so this binding holds it as
    // view7f0902ce to detach it on unbind.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    view7f0902ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimeZoneActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.tvCurrentTz = null;
    target.lvTz = null;

    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
  }
}
