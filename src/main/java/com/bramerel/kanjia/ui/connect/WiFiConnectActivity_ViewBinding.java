/*
 * Looks up the WiFiConnectActivity's views by id under one root view, stores them in the
 * activity's fields, and sends clicks from six of them to the activity's single OnClick method.
 * All lookups and listener hookups happen once, in the constructor. The private View fields keep
 * the clickable views so that unbind can detach their listeners later. unbind nulls every field it
 * set and removes those listeners, and it may be called only once per binding.
 */
package com.bramerel.kanjia.ui.connect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class WiFiConnectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind call; a later call sees null and throws.
   */
  private WiFiConnectActivity target;

  /**
   * These six views hold click listeners; they are kept here because unbind must reach them after
   * the activity's own fields are cleared.
   */
  private View tvSwitchWifiView;
  private View btnQrcodeNextView;
  private View btnHotspotNextView;
  private View btnSaoNextView;
  private View btnFindNextView;
  private View llLeftView;

  public WiFiConnectActivity_ViewBinding(WiFiConnectActivity target) {
    // Searches the whole window's decor view, so the content view must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WiFiConnectActivity_ViewBinding(final WiFiConnectActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error the library raises when the id is absent or the
    // view is not the requested class.
    target.imgBuzhou1 = Utils.findRequiredViewAsType(source, R.id.img_buzhou1, "field 'imgBuzhou1'", ImageView.class);
    target.tvBuzhou1 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou1, "field 'tvBuzhou1'", TextView.class);
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_number1, "field 'tvNumber1'", TextView.class);
    target.imgBuzhou2 = Utils.findRequiredViewAsType(source, R.id.img_buzhou2, "field 'imgBuzhou2'", ImageView.class);
    target.tvBuzhou2 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou2, "field 'tvBuzhou2'", TextView.class);
    target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number2, "field 'tvNumber2'", TextView.class);
    target.imgBuzhou3 = Utils.findRequiredViewAsType(source, R.id.img_buzhou3, "field 'imgBuzhou3'", ImageView.class);
    target.tvBuzhou3 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou3, "field 'tvBuzhou3'", TextView.class);
    target.tvNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_number3, "field 'tvNumber3'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", EditText.class);
    // The same view is fetched once and reused for both the field and the listener; the
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi' and method 'OnClick'");
    // A separate cast step is needed because the raw View is also kept for the listener below.
    target.tvSwitchWifi = Utils.castView(view, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    tvSwitchWifiView = view;
    // Each listener passes the clicked view itself, so OnClick must tell the six sources apart by
    // the view's id; the debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The password field has no listener, so it has no saved View of its own.
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_qrcode_next, "field 'btnQrcodeNext' and method 'OnClick'");
    target.btnQrcodeNext = Utils.castView(view, R.id.btn_qrcode_next, "field 'btnQrcodeNext'", TextView.class);
    btnQrcodeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hotspot_next, "field 'btnHotspotNext' and method 'OnClick'");
    target.btnHotspotNext = Utils.castView(view, R.id.btn_hotspot_next, "field 'btnHotspotNext'", TextView.class);
    btnHotspotNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // llConnectOne and the layouts below are bound only as fields, and unbind simply nulls them.
    target.llConnectOne = Utils.findRequiredViewAsType(source, R.id.ll_connect_one, "field 'llConnectOne'", LinearLayout.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sao_next, "field 'btnSaoNext' and method 'OnClick'");
    target.btnSaoNext = Utils.castView(view, R.id.btn_sao_next, "field 'btnSaoNext'", TextView.class);
    btnSaoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llConnectTwoTwo = Utils.findRequiredViewAsType(source, R.id.ll_connect_two_two, "field 'llConnectTwoTwo'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.tvCountdownType = Utils.findRequiredViewAsType(source, R.id.tv_countdown_type, "field 'tvCountdownType'", TextView.class);
    target.tvConnectPrompt = Utils.findRequiredViewAsType(source, R.id.tv_connect_prompt, "field 'tvConnectPrompt'", TextView.class);
    target.llConnectType = Utils.findRequiredViewAsType(source, R.id.ll_connect_type, "field 'llConnectType'", LinearLayout.class);
    target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_find_next, "field 'btnFindNext' and method 'OnClick'");
    target.btnFindNext = Utils.castView(view, R.id.btn_find_next, "field 'btnFindNext'", TextView.class);
    btnFindNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // ll_left is bound only for its click and has no activity field, so unbind detaches its
    // listener but clears no target field for it.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WiFiConnectActivity target = this.target;
    // The check makes a second unbind fail loudly instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before any fields are cleared.
    this.target = null;

    // Nulling the activity's fields drops its references to views from this layout once the
    // binding is released.
    target.imgBuzhou1 = null;
    target.tvBuzhou1 = null;
    target.tvNumber1 = null;
    target.imgBuzhou2 = null;
    target.tvBuzhou2 = null;
    target.tvNumber2 = null;
    target.imgBuzhou3 = null;
    target.tvBuzhou3 = null;
    target.tvNumber3 = null;
    target.tvWifiName = null;
    target.tvSwitchWifi = null;
    target.etWifiPsd = null;
    target.btnQrcodeNext = null;
    target.btnHotspotNext = null;
    target.llConnectOne = null;
    target.ivQrcode = null;
    target.btnSaoNext = null;
    target.llConnectTwoTwo = null;
    target.imgConnectType = null;
    target.tvCountdownType = null;
    target.tvConnectPrompt = null;
    target.llConnectType = null;
    target.llQrcode = null;
    target.btnFindNext = null;

    // Each listener is removed before its saved view is dropped, because each anonymous listener
    // holds the activity through the captured target.
    tvSwitchWifiView.setOnClickListener(null);
    tvSwitchWifiView = null;
    btnQrcodeNextView.setOnClickListener(null);
    btnQrcodeNextView = null;
    btnHotspotNextView.setOnClickListener(null);
    btnHotspotNextView = null;
    btnSaoNextView.setOnClickListener(null);
    btnSaoNextView = null;
    btnFindNextView.setOnClickListener(null);
    btnFindNextView = null;
    // ll_left is handled here like the other five clickable views, although only its listener and
    // saved view exist to clear.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
