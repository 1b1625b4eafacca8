/*
 * Connects HotsEnterWifi's two text fields and two buttons to their layout views. It routes both
 * the switch-Wi-Fi and Next clicks to the same OnClick, which tells them apart by view id. Each
 * clickable view is kept in its own field so unbind can remove its listener. unbind sets the
 * target to null first, so a second call throws IllegalStateException.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class HotsEnterWifi_ViewBinding implements Unbinder {
  private HotsEnterWifi target;

  private View tvSwitchWifiView;
  private View btnNextView;

  public HotsEnterWifi_ViewBinding(HotsEnterWifi target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups throw at once if any of the four ids is missing or has another view type, for example
   * if tv_wifi_name were not an EditText.
   */
  public HotsEnterWifi_ViewBinding(final HotsEnterWifi target, View source) {
    this.target = target;

    View view;
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi' and method 'OnClick'");
    target.tvSwitchWifi = Utils.castView(view, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    tvSwitchWifiView = view;
    // Debounced, so a quick double tap opens Wi-Fi settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind() {
    HotsEnterWifi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.tvSwitchWifi = null;
    target.etWifiPsd = null;
    target.btnNext = null;

    // Listeners are removed through the kept views, because the matching fields on the target are
    // already null.
    tvSwitchWifiView.setOnClickListener(null);
    tvSwitchWifiView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
