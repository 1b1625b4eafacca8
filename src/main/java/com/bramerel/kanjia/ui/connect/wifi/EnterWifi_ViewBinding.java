/*
 * Connects EnterWifi's four view fields to the views in its layout and sends clicks on the
 * switch-network and next views to EnterWifi.OnClick. The constructor looks each view up by id,
 * and unbind clears every field and listener so the views are no longer held.
 */
package com.bramerel.kanjia.ui.connect.wifi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class EnterWifi_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws.
   */
  private EnterWifi target;

  /**
   * Kept so that unbind can detach the click listeners without looking the views up again.
   */
  private View tvSwitchWifiView;
  private View btnNextView;

  public EnterWifi_ViewBinding(EnterWifi target) {
    // With no explicit root, the lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EnterWifi_ViewBinding(final EnterWifi target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi' and method 'OnClick'");
    target.tvSwitchWifi = Utils.castView(view, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    tvSwitchWifiView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches OnClick once.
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

  @Override
  public void unbind() {
    EnterWifi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.tvSwitchWifi = null;
    target.etWifiPsd = null;
    target.btnNext = null;

    tvSwitchWifiView.setOnClickListener(null);
    tvSwitchWifiView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
