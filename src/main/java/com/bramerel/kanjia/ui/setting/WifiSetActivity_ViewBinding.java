/*
 * Connects WifiSetActivity to its layout. It finds the Wi-Fi list, the btn_next button and the
 * empty-state panel by id, stores them in the activity's fields, and sends debounced clicks on
 * btn_next and ll_left to the activity's OnClick. unbind undoes this once, nulling the fields and
 * removing both click listeners; a second call throws IllegalStateException.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class WifiSetActivity_ViewBinding implements Unbinder {
  private WifiSetActivity target;

  /**
   * These two fields hold the clickable views so unbind can clear their listeners.
   */
  private View view2131296444;

  private View view2131296958;

  public WifiSetActivity_ViewBinding(WifiSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiSetActivity_ViewBinding(final WifiSetActivity target, View source) {
    this.target = target;

    View view;
    target.lvWifi = Utils.findRequiredViewAsType(source, R.id.lv_wifi, "field 'lvWifi'", ListView.class);
    // btn_next is both a bound field and a click target, so the view is found once, cast to
    // TextView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llNoWifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'llNoWifi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvWifi = null;
    target.btnNext = null;
    target.llNoWifi = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
  }
}
