/*
 * Connects a HotsAddActivity to the views of its already inflated layout. The constructor looks up
 * each required view by id, casts it to its declared type and stores it in the activity's field.
 * Clicks on the switch-Wi-Fi text, the next button and the left container all go to the activity's
 * single OnClick method, so that method must tell them apart by view id. The three clickable views
 * are also kept here so that unbind can detach their listeners. unbind may run only once after
 * construction, and a second call throws.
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

public class HotsAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HotsAddActivity target;

  private View viewTvSwitchWifi;

  private View viewBtnNext;

  private View viewLlLeft;

  public HotsAddActivity_ViewBinding(HotsAddActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public HotsAddActivity_ViewBinding(final HotsAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source view or has a different
    // type, and the message names the field, so no field is silently left null.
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
    view = Utils.findRequiredView(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi' and method 'OnClick'");
    target.tvSwitchWifi = Utils.castView(view, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    // Kept so that unbind can remove the listener from this exact view.
    viewTvSwitchWifi = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llConnectOne = Utils.findRequiredViewAsType(source, R.id.ll_connect_one, "field 'llConnectOne'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.tvCountdownType = Utils.findRequiredViewAsType(source, R.id.tv_countdown_type, "field 'tvCountdownType'", TextView.class);
    target.tvConnectPrompt = Utils.findRequiredViewAsType(source, R.id.tv_connect_prompt, "field 'tvConnectPrompt'", TextView.class);
    target.llConnectType = Utils.findRequiredViewAsType(source, R.id.ll_connect_type, "field 'llConnectType'", LinearLayout.class);
    // The left container is wired only for clicks and has no field, so the activity sees it only
    // through the view passed to OnClick.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    viewLlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HotsAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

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
    target.btnNext = null;
    target.llConnectOne = null;
    target.imgConnectType = null;
    target.tvCountdownType = null;
    target.tvConnectPrompt = null;
    target.llConnectType = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity.
    viewTvSwitchWifi.setOnClickListener(null);
    viewTvSwitchWifi = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewLlLeft.setOnClickListener(null);
    viewLlLeft = null;
  }
}
