/*
 * Connects DeviceSetActivity to its settings layout. For each required id, the constructor looks
 * up the view under a root view and assigns it to the activity's field; for clickable rows it also
 * attaches a debounced listener and keeps the view in a field of this class. Lookups run in one
 * fixed sequence, and the first missing or wrongly typed view aborts the constructor with an
 * IllegalStateException, leaving earlier fields set. unbind reverses the work once: it nulls the
 * activity's fields, then removes every listener it attached.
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

/**
 * Binds DeviceSetActivity's settings screen by id. Eighteen views are wired to the activity's
 * single OnClick, which must tell them apart by v.getId(). Every other field is bound for display
 * only.
 */
public class DeviceSetActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared by unbind, which reads null as the bindings having
   * already been released.
   */
  private DeviceSetActivity target;

  /**
   * Each of these holds a view that got a listener, kept so unbind can remove it;
   * rlClickNetworkView and llLeftView are the only two with no matching activity field.
   */
  private View overturnView;
  private View rlClickNameView;
  private View rlClickFlowView;
  private View rlClickCloudView;
  private View rlClickIrView;
  private View rlClickVoiceView;
  private View rlClickTimezoneView;
  private View rlClickAlarmView;
  private View rlClickSleepView;
  private View rlClickRecordView;
  private View rlClickSdcardView;
  private View rlClickFlickerView;
  private View rlClickVersionView;
  private View btnDeleteView;
  private View btnRebootView;
  private View rlClickShareView;
  private View rlClickNetworkView;
  private View llLeftView;

  public DeviceSetActivity_ViewBinding(DeviceSetActivity target) {
    // Uses the window's decor view as root, so setContentView must have run before this binding is
    // created or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSetActivity_ViewBinding(final DeviceSetActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source, so the same object can be
    // cast, remembered and given a listener.
    View view;
    // video_sleep_layout and tv_turn are display fields; the overturn row right after them is the
    // first clickable view bound.
    target.video_sleep_layout = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout, "field 'video_sleep_layout'", RelativeLayout.class);
    // findRequiredViewAsType looks up and casts in one call; switch_video must be a SwitchButton
    // or a subclass of it, otherwise the cast check throws.
    target.switch_video = Utils.findRequiredViewAsType(source, R.id.switch_video, "field 'switch_video'", SwitchButton.class);
    target.tv_turn = Utils.findRequiredViewAsType(source, R.id.tv_turn, "field 'tv_turn'", TextView.class);
    // The description mentions both the field and OnClick, so an error for a missing overturn row
    // names each binding that depends on it.
    view = Utils.findRequiredView(source, R.id.overturn, "field 'overturn' and method 'OnClick'");
    target.overturn = Utils.castView(view, R.id.overturn, "field 'overturn'", RelativeLayout.class);
    overturnView = view;
    // overturn is cast to RelativeLayout before this listener is attached, so the layout id must
    // name a RelativeLayout or the constructor stops before reaching this line.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // ivRightOther, llRightImg and the header images and texts below are bound for display only.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // The field named copy is filled from ll_click_copy and, unlike the rl_click rows, receives no
    // listener from this binding.
    target.copy = Utils.findRequiredViewAsType(source, R.id.ll_click_copy, "field 'copy'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // rl_click_name follows the clickable pattern: required lookup, cast to RelativeLayout, stored
    // both on the activity and in rlClickNameView, then the listener.
    view = Utils.findRequiredView(source, R.id.rl_click_name, "field 'rlClickName' and method 'OnClick'");
    target.rlClickName = Utils.castView(view, R.id.rl_click_name, "field 'rlClickName'", RelativeLayout.class);
    rlClickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The card fields from tv1 to tvCardStatus are display only; only the rl_click_flow row below
    // reacts to clicks.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardFlow = Utils.findRequiredViewAsType(source, R.id.tv_card_flow, "field 'tvCardFlow'", TextView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_flow, "field 'rlClickFlow' and method 'OnClick'");
    target.rlClickFlow = Utils.castView(view, R.id.rl_click_flow, "field 'rlClickFlow'", RelativeLayout.class);
    rlClickFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // rl_click_cloud gets a field and a listener, with no display fields bound alongside it here.
    view = Utils.findRequiredView(source, R.id.rl_click_cloud, "field 'rlClickCloud' and method 'OnClick'");
    target.rlClickCloud = Utils.castView(view, R.id.rl_click_cloud, "field 'rlClickCloud'", RelativeLayout.class);
    rlClickCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // llZengzhi, like llJichu, llAnquan and llOther further down, is a LinearLayout bound with no
    // listener.
    target.llZengzhi = Utils.findRequiredViewAsType(source, R.id.ll_zengzhi, "field 'llZengzhi'", LinearLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.tvNightLight = Utils.findRequiredViewAsType(source, R.id.tv_night_light, "field 'tvNightLight'", TextView.class);
    // The IR row reaches the activity's OnClick only through this listener; the tvNightLight text
    // above it is not clickable here.
    view = Utils.findRequiredView(source, R.id.rl_click_ir, "field 'rlClickIr' and method 'OnClick'");
    target.rlClickIr = Utils.castView(view, R.id.rl_click_ir, "field 'rlClickIr'", RelativeLayout.class);
    rlClickIrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // switchLed and switchImage are SwitchButton fields with no listener attached by this class,
    // so toggling them is not routed through OnClick by this binding.
    target.switchLed = Utils.findRequiredViewAsType(source, R.id.switch_led, "field 'switchLed'", SwitchButton.class);
    target.rlLed = Utils.findRequiredViewAsType(source, R.id.rl_led, "field 'rlLed'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.switch_image, "field 'switchImage'", SwitchButton.class);
    target.img8 = Utils.findRequiredViewAsType(source, R.id.img8, "field 'img8'", ImageView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_voice, "field 'rlClickVoice' and method 'OnClick'");
    target.rlClickVoice = Utils.castView(view, R.id.rl_click_voice, "field 'rlClickVoice'", RelativeLayout.class);
    rlClickVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // From here to the version row, each clickable RelativeLayout is bound right after the image
    // and text fields listed before it; only the row gets a listener.
    target.img10 = Utils.findRequiredViewAsType(source, R.id.img10, "field 'img10'", ImageView.class);
    target.tvTimezone = Utils.findRequiredViewAsType(source, R.id.tv_timezone, "field 'tvTimezone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_timezone, "field 'rlClickTimezone' and method 'OnClick'");
    target.rlClickTimezone = Utils.castView(view, R.id.rl_click_timezone, "field 'rlClickTimezone'", RelativeLayout.class);
    rlClickTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llJichu = Utils.findRequiredViewAsType(source, R.id.ll_jichu, "field 'llJichu'", LinearLayout.class);
    target.img15 = Utils.findRequiredViewAsType(source, R.id.img15, "field 'img15'", ImageView.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tvAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_alarm, "field 'rlClickAlarm' and method 'OnClick'");
    // Each clickable row must be a RelativeLayout in the layout, because castView checks the
    // declared field type before assigning.
    target.rlClickAlarm = Utils.castView(view, R.id.rl_click_alarm, "field 'rlClickAlarm'", RelativeLayout.class);
    rlClickAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.img17 = Utils.findRequiredViewAsType(source, R.id.img17, "field 'img17'", ImageView.class);
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_sleep, "field 'rlClickSleep' and method 'OnClick'");
    target.rlClickSleep = Utils.castView(view, R.id.rl_click_sleep, "field 'rlClickSleep'", RelativeLayout.class);
    rlClickSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.img16 = Utils.findRequiredViewAsType(source, R.id.img16, "field 'img16'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_record, "field 'rlClickRecord' and method 'OnClick'");
    target.rlClickRecord = Utils.castView(view, R.id.rl_click_record, "field 'rlClickRecord'", RelativeLayout.class);
    rlClickRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.img18 = Utils.findRequiredViewAsType(source, R.id.img18, "field 'img18'", ImageView.class);
    target.tvSdcard = Utils.findRequiredViewAsType(source, R.id.tv_sdcard, "field 'tvSdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_sdcard, "field 'rlClickSdcard' and method 'OnClick'");
    target.rlClickSdcard = Utils.castView(view, R.id.rl_click_sdcard, "field 'rlClickSdcard'", RelativeLayout.class);
    rlClickSdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llAnquan = Utils.findRequiredViewAsType(source, R.id.ll_anquan, "field 'llAnquan'", LinearLayout.class);
    target.img12 = Utils.findRequiredViewAsType(source, R.id.img12, "field 'img12'", ImageView.class);
    target.tvFlicker = Utils.findRequiredViewAsType(source, R.id.tv_flicker, "field 'tvFlicker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_flicker, "field 'rlClickFlicker' and method 'OnClick'");
    target.rlClickFlicker = Utils.castView(view, R.id.rl_click_flicker, "field 'rlClickFlicker'", RelativeLayout.class);
    rlClickFlickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // tvDeviceVersion and imgNewVersion are display only; the version row itself is the click
    // source.
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.imgNewVersion = Utils.findRequiredViewAsType(source, R.id.img_new_version, "field 'imgNewVersion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_version, "field 'rlClickVersion' and method 'OnClick'");
    target.rlClickVersion = Utils.castView(view, R.id.rl_click_version, "field 'rlClickVersion'", RelativeLayout.class);
    rlClickVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    // btn_delete is cast to TextView, so a Button in the layout also passes, since Button extends
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'OnClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    btnDeleteView = view;
    // Deletion and reboot reach OnClick through the same debounced path as the settings rows, so a
    // very fast double tap sends only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reboot, "field 'btnReboot' and method 'OnClick'");
    target.btnReboot = Utils.castView(view, R.id.btn_reboot, "field 'btnReboot'", TextView.class);
    btnRebootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // llClickCopy1 is display only here, like copy above.
    target.llClickCopy1 = Utils.findRequiredViewAsType(source, R.id.ll_click_copy1, "field 'llClickCopy1'", LinearLayout.class);
    // rl_click_share is a RelativeLayout row like the others, bound with field, remembered view
    // and listener.
    view = Utils.findRequiredView(source, R.id.rl_click_share, "field 'rlClickShare' and method 'OnClick'");
    target.rlClickShare = Utils.castView(view, R.id.rl_click_share, "field 'rlClickShare'", RelativeLayout.class);
    rlClickShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // rl_click_network has no activity field, so only the lookup and listener are done; it still
    // must exist in the layout, since the lookup is a required one.
    view = Utils.findRequiredView(source, R.id.rl_click_network, "method 'OnClick'");
    rlClickNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // ll_left is bound the same way, listener only; a missing ll_left still aborts the
    // constructor.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Must be called at most once; after it returns, the activity's bound fields are null and the
   * views no longer call OnClick.
   */
  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the activity can still be reached
    // for the nulling below.
    DeviceSetActivity target = this.target;
    // A repeat call fails here because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the activity, in the same order, so the
    // activity no longer holds the bound views.
    target.video_sleep_layout = null;
    target.switch_video = null;
    target.tv_turn = null;
    target.overturn = null;
    target.ivRightOther = null;
    target.llRightImg = null;
    target.img1 = null;
    target.tvName = null;
    target.tvId = null;
    target.copy = null;
    target.img = null;
    target.rlClickName = null;
    target.tv1 = null;
    target.tvCardNumber = null;
    target.tvCardFlow = null;
    target.img3 = null;
    target.tvCardStatus = null;
    target.rlClickFlow = null;
    target.rlClickCloud = null;
    target.llZengzhi = null;
    target.img2 = null;
    target.tvNightLight = null;
    target.rlClickIr = null;
    target.switchLed = null;
    target.rlLed = null;
    target.switchImage = null;
    target.img8 = null;
    target.tvVoice = null;
    target.rlClickVoice = null;
    target.img10 = null;
    target.tvTimezone = null;
    target.rlClickTimezone = null;
    target.llJichu = null;
    target.img15 = null;
    target.tvAlarm = null;
    target.rlClickAlarm = null;
    target.img17 = null;
    target.tvSleep = null;
    target.rlClickSleep = null;
    target.img16 = null;
    target.tvRecord = null;
    target.rlClickRecord = null;
    target.img18 = null;
    target.tvSdcard = null;
    target.rlClickSdcard = null;
    target.llAnquan = null;
    target.img12 = null;
    target.tvFlicker = null;
    target.rlClickFlicker = null;
    target.tvDeviceVersion = null;
    target.imgNewVersion = null;
    target.rlClickVersion = null;
    target.llOther = null;
    target.btnDelete = null;
    target.btnReboot = null;
    target.llClickCopy1 = null;
    target.rlClickShare = null;

    // Then detaches each listener set in the constructor; every anonymous listener refers to the
    // activity, so leaving them on the views would keep it reachable through the view tree.
    overturnView.setOnClickListener(null);
    overturnView = null;
    rlClickNameView.setOnClickListener(null);
    rlClickNameView = null;
    rlClickFlowView.setOnClickListener(null);
    rlClickFlowView = null;
    rlClickCloudView.setOnClickListener(null);
    rlClickCloudView = null;
    rlClickIrView.setOnClickListener(null);
    rlClickIrView = null;
    rlClickVoiceView.setOnClickListener(null);
    rlClickVoiceView = null;
    rlClickTimezoneView.setOnClickListener(null);
    rlClickTimezoneView = null;
    rlClickAlarmView.setOnClickListener(null);
    rlClickAlarmView = null;
    rlClickSleepView.setOnClickListener(null);
    rlClickSleepView = null;
    rlClickRecordView.setOnClickListener(null);
    rlClickRecordView = null;
    rlClickSdcardView.setOnClickListener(null);
    rlClickSdcardView = null;
    rlClickFlickerView.setOnClickListener(null);
    rlClickFlickerView = null;
    rlClickVersionView.setOnClickListener(null);
    rlClickVersionView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnRebootView.setOnClickListener(null);
    btnRebootView = null;
    rlClickShareView.setOnClickListener(null);
    rlClickShareView = null;
    // rlClickNetworkView and llLeftView are cleared only here, as they have no activity fields to
    // null above.
    rlClickNetworkView.setOnClickListener(null);
    rlClickNetworkView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
