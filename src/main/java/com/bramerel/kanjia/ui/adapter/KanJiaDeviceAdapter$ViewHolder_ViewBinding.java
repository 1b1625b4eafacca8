/*
 * Connects a KanJiaDeviceAdapter.ViewHolder to the views of one inflated list row and later
 * detaches it. The constructor finds each view by its resource id in the row and assigns it to the
 * matching holder field. unbind drops the holder reference and then nulls every field, and it may
 * run only once per binding. ButterKnife.bind in the holder's constructor reaches this class by
 * its name, so the class name and the constructor signature must stay as they are.
 */
package com.bramerel.kanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

public class KanJiaDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private KanJiaDeviceAdapter.ViewHolder target;

  /**
   * source is the row root, and each lookup searches it and its descendants.
   * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or the view has
   * a different class, and the message names the field from the description string. Every id
   * listed here must therefore exist in the row layout.
   */
  public KanJiaDeviceAdapter$ViewHolder_ViewBinding(KanJiaDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ViewHolder field types must match the classes passed here. Adding a @BindView field
    // means adding a matching line here and another in unbind.
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'imgDevice'", CustomRoundAngleImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", ImageView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.offline, "field 'offline'", LinearLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.imgSignal = Utils.findRequiredViewAsType(source, R.id.img_signal, "field 'imgSignal'", ImageView.class);
    target.ll_flow_end = Utils.findRequiredViewAsType(source, R.id.ll_flow_end, "field 'll_flow_end'", LinearLayout.class);
    target.tvFlowPackage = Utils.findRequiredViewAsType(source, R.id.tv_flow_package, "field 'tvFlowPackage'", TextView.class);
    target.batteryIv = Utils.findRequiredViewAsType(source, R.id.battery_iv, "field 'batteryIv'", ImageView.class);
    target.batteryLight = Utils.findRequiredViewAsType(source, R.id.battery_light, "field 'batteryLight'", ImageView.class);
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'batteryLevel'", TextView.class);
    target.batteryMain = Utils.findRequiredViewAsType(source, R.id.battery_main, "field 'batteryMain'", RelativeLayout.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'imgRecord'", ImageView.class);
    target.ll_click_message = Utils.findRequiredViewAsType(source, R.id.ll_click_message, "field 'll_click_message'", LinearLayout.class);
    target.ll_click_flow = Utils.findRequiredViewAsType(source, R.id.ll_click_flow, "field 'll_click_flow'", LinearLayout.class);
    target.ll_click_cloud = Utils.findRequiredViewAsType(source, R.id.ll_click_cloud, "field 'll_click_cloud'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.img_new_event = Utils.findRequiredViewAsType(source, R.id.img_new_event, "field 'img_new_event'", ImageView.class);
    target.tv_go_recharge = Utils.findRequiredViewAsType(source, R.id.tv_go_recharge, "field 'tv_go_recharge'", TextView.class);
  }

  @Override
  public void unbind() {
    KanJiaDeviceAdapter.ViewHolder target = this.target;
    // After the first call target is null, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above trips on any
    // later call.
    this.target = null;

    // Nulling each field lets the row's views be released while the holder object itself may still
    // be referenced.
    target.imgDevice = null;
    target.tvStatus = null;
    target.online = null;
    target.offline = null;
    target.llStatus = null;
    target.rlBg = null;
    target.deviceName = null;
    target.llSet = null;
    target.tvShare = null;
    target.imgSignal = null;
    target.ll_flow_end = null;
    target.tvFlowPackage = null;
    target.batteryIv = null;
    target.batteryLight = null;
    target.batteryLevel = null;
    target.batteryMain = null;
    target.imgRecord = null;
    target.ll_click_message = null;
    target.ll_click_flow = null;
    target.ll_click_cloud = null;
    target.ll_share = null;
    target.img_new_event = null;
    target.tv_go_recharge = null;
  }
}
