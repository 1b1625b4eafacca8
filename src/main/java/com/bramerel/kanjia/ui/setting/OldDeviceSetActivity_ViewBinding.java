/*
 * Connects the device settings layout to OldDeviceSetActivity through Butter Knife helpers. The
 * constructor resolves each required view by id, checks its class and assigns it to the matching
 * activity field. Tappable rows and buttons also get a debouncing listener that passes the tapped
 * view to the activity's one OnClick method. Views bound only to fields, such as the text labels,
 * images and the two SwitchButton widgets, receive no listener here. Views that did receive
 * listeners are also kept here so unbind can detach them. The binding must follow the activity's
 * setContentView and be unbound no more than once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.SwitchButton;

public class OldDeviceSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on the null value to reject a repeated
   * call.
   */
  private OldDeviceSetActivity target;

  /**
   * Per-listener view references, used only by unbind; the ll_left entry is the one clickable view
   * with no matching activity field.
   */
  private View rlClickNameClick;
  private View rlClickIrClick;
  private View rlClickSdcardClick;
  private View btnRebootClick;
  private View rlClickVersionClick;
  private View rlClickAlarmClick;
  private View rlClickVoiceClick;
  private View rlClickFlowClick;
  private View btnDeleteClick;
  private View rlClickRecordClick;
  private View rlClickCloudClick;
  private View rlClickNetworkClick;
  private View rlClickSleepClick;
  private View rlClickFlickerClick;
  private View rlClickTimezoneClick;
  private View llLeftClick;

  /**
   * Searches the whole window through its decor view; with no content view set yet, the first
   * required lookup throws.
   */
  public OldDeviceSetActivity_ViewBinding(OldDeviceSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order below and stop at the first missing or mistyped view with an
   * IllegalStateException that quotes the description string, so fields earlier in the list may
   * already be set when it fails.
   */
  public OldDeviceSetActivity_ViewBinding(final OldDeviceSetActivity target, View source) {
    this.target = target;

    View view;
    // Field names differ from the resource ids here (tv_name goes to kanjiatvName, tv_id to
    // kjtvId). The quoted description uses the field name, so an error message names the field
    // rather than the id.
    target.kanjiatvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'kanjiatvName'", TextView.class);
    target.kjtvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'kjtvId'", TextView.class);
    // findRequiredView returns a plain View, and castView verifies that it is a RelativeLayout
    // before it is stored; the uncast view is what gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_click_name, "field 'kjrlClickName' and method 'OnClick'");
    target.kjrlClickName = Utils.castView(view, R.id.rl_click_name, "field 'kjrlClickName'", RelativeLayout.class);
    rlClickNameClick = view;
    // The same OnClick receives taps from every clickable row on this screen, so it must branch on
    // the view's id. The debouncing listener ignores a click that follows another before the main
    // thread re-enables clicking, which keeps a quick double tap from running OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_ir, "field 'kjrlClickIr' and method 'OnClick'");
    target.kjrlClickIr = Utils.castView(view, R.id.rl_click_ir, "field 'kjrlClickIr'", RelativeLayout.class);
    rlClickIrClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The lookup checks that this view is the project's SwitchButton class, and this binding
    // attaches no listener to it.
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.switch_image, "field 'switchImage'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_click_sdcard, "field 'rlClickSdcard' and method 'OnClick'");
    target.rlClickSdcard = Utils.castView(view, R.id.rl_click_sdcard, "field 'rlClickSdcard'", RelativeLayout.class);
    rlClickSdcardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // btn_reboot is a clickable TextView rather than a layout, so the cast uses TextView;
    // btn_delete below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.btn_reboot, "field 'btnReboot' and method 'OnClick'");
    target.btnReboot = Utils.castView(view, R.id.btn_reboot, "field 'btnReboot'", TextView.class);
    btnRebootClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views in this run are assigned with findRequiredViewAsType, which does the lookup and the
    // class check in one call because no listener reference is needed.
    target.tvNightLight = Utils.findRequiredViewAsType(source, R.id.tv_night_light, "field 'tvNightLight'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    target.tvCardFlow = Utils.findRequiredViewAsType(source, R.id.tv_card_flow, "field 'tvCardFlow'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.imgNewVersion = Utils.findRequiredViewAsType(source, R.id.img_new_version, "field 'imgNewVersion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_version, "field 'rlClickVersion' and method 'OnClick'");
    target.rlClickVersion = Utils.castView(view, R.id.rl_click_version, "field 'rlClickVersion'", RelativeLayout.class);
    rlClickVersionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.llOwned = Utils.findRequiredViewAsType(source, R.id.ll_owned, "field 'llOwned'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_click_alarm, "field 'rlClickAlarm' and method 'OnClick'");
    target.rlClickAlarm = Utils.castView(view, R.id.rl_click_alarm, "field 'rlClickAlarm'", RelativeLayout.class);
    rlClickAlarmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_voice, "field 'rlClickVoice' and method 'OnClick'");
    target.rlClickVoice = Utils.castView(view, R.id.rl_click_voice, "field 'rlClickVoice'", RelativeLayout.class);
    rlClickVoiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_flow, "field 'rlClickFlow' and method 'OnClick'");
    target.rlClickFlow = Utils.castView(view, R.id.rl_click_flow, "field 'rlClickFlow'", RelativeLayout.class);
    rlClickFlowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'OnClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    btnDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_record, "field 'rlClickRecord' and method 'OnClick'");
    target.rlClickRecord = Utils.castView(view, R.id.rl_click_record, "field 'rlClickRecord'", RelativeLayout.class);
    rlClickRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_cloud, "field 'rlClickCloud' and method 'OnClick'");
    target.rlClickCloud = Utils.castView(view, R.id.rl_click_cloud, "field 'rlClickCloud'", RelativeLayout.class);
    rlClickCloudClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_network, "field 'rlClickNetwork' and method 'OnClick'");
    target.rlClickNetwork = Utils.castView(view, R.id.rl_click_network, "field 'rlClickNetwork'", RelativeLayout.class);
    rlClickNetworkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_sleep, "field 'rlClickSleep' and method 'OnClick'");
    target.rlClickSleep = Utils.castView(view, R.id.rl_click_sleep, "field 'rlClickSleep'", RelativeLayout.class);
    rlClickSleepClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The second SwitchButton and its container row are bound without listeners, like switch_image
    // above.
    target.switchLed = Utils.findRequiredViewAsType(source, R.id.switch_led, "field 'switchLed'", SwitchButton.class);
    target.rlLed = Utils.findRequiredViewAsType(source, R.id.rl_led, "field 'rlLed'", RelativeLayout.class);
    target.tvFlicker = Utils.findRequiredViewAsType(source, R.id.tv_flicker, "field 'tvFlicker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_flicker, "field 'rlClickFlicker' and method 'OnClick'");
    target.rlClickFlicker = Utils.castView(view, R.id.rl_click_flicker, "field 'rlClickFlicker'", RelativeLayout.class);
    rlClickFlickerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The copy view is a TextView bound only to a field; this binding gives it no listener.
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_timezone, "field 'rlClickTimezone' and method 'OnClick'");
    target.rlClickTimezone = Utils.castView(view, R.id.rl_click_timezone, "field 'rlClickTimezone'", RelativeLayout.class);
    rlClickTimezoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound for its click only, so the description string names just the method; no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OldDeviceSetActivity target = this.target;
    // Rejects a second unbind, because the first call cleared target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target up front means a repeated call fails at the check above even if the rest of
    // this method threw part way through.
    this.target = null;

    // Every activity field set by the constructor is nulled, including those without a listener,
    // so the activity no longer holds views from the old layout.
    target.kanjiatvName = null;
    target.kjtvId = null;
    target.kjrlClickName = null;
    target.kjrlClickIr = null;
    target.switchImage = null;
    target.rlClickSdcard = null;
    target.btnReboot = null;
    target.tvNightLight = null;
    target.tvCardNumber = null;
    target.tvCardStatus = null;
    target.tvCardFlow = null;
    target.tvDeviceVersion = null;
    target.imgNewVersion = null;
    target.rlClickVersion = null;
    target.img = null;
    target.llOwned = null;
    target.rlClickAlarm = null;
    target.rlClickVoice = null;
    target.rlClickFlow = null;
    target.btnDelete = null;
    target.rlClickRecord = null;
    target.rlClickCloud = null;
    target.tvNetwork = null;
    target.rlClickNetwork = null;
    target.rlClickSleep = null;
    target.switchLed = null;
    target.rlLed = null;
    target.tvFlicker = null;
    target.rlClickFlicker = null;
    target.copy = null;
    target.rlClickTimezone = null;

    // Listeners are anonymous classes capturing the activity; detaching them and then nulling the
    // stored views leaves no path from these views back to the activity through this binding.
    rlClickNameClick.setOnClickListener(null);
    rlClickNameClick = null;
    rlClickIrClick.setOnClickListener(null);
    rlClickIrClick = null;
    rlClickSdcardClick.setOnClickListener(null);
    rlClickSdcardClick = null;
    btnRebootClick.setOnClickListener(null);
    btnRebootClick = null;
    rlClickVersionClick.setOnClickListener(null);
    rlClickVersionClick = null;
    rlClickAlarmClick.setOnClickListener(null);
    rlClickAlarmClick = null;
    rlClickVoiceClick.setOnClickListener(null);
    rlClickVoiceClick = null;
    rlClickFlowClick.setOnClickListener(null);
    rlClickFlowClick = null;
    btnDeleteClick.setOnClickListener(null);
    btnDeleteClick = null;
    rlClickRecordClick.setOnClickListener(null);
    rlClickRecordClick = null;
    rlClickCloudClick.setOnClickListener(null);
    rlClickCloudClick = null;
    rlClickNetworkClick.setOnClickListener(null);
    rlClickNetworkClick = null;
    rlClickSleepClick.setOnClickListener(null);
    rlClickSleepClick = null;
    rlClickFlickerClick.setOnClickListener(null);
    rlClickFlickerClick = null;
    rlClickTimezoneClick.setOnClickListener(null);
    rlClickTimezoneClick = null;
    // ll_left has no activity field, but its listener still references the activity, so it is
    // detached here like the others.
    llLeftClick.setOnClickListener(null);
    llLeftClick = null;
  }
}
