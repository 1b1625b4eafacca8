/*
 * Binds the alarm settings screen's views to fields of an AlarmSetActivity and routes clicks on
 * nine views to its single OnClick method. The constructor looks up every view under a root view,
 * in the order the fields are listed. Each required lookup throws if the view is missing or has
 * the wrong class, so a layout change that drops an id fails at bind time rather than later. The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once, because a second call throws.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.FixedListView;
import com.bramerel.kanjia.widget.SwitchButton;

public class AlarmSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and unbind then uses that null as the sign that
   * bindings were already cleared.
   */
  private AlarmSetActivity target;

  /**
   * Holds the view behind rlClickMotion so unbind can remove its click listener. The eight fields
   * below do the same for the other clickable views, and the last of them holds ll_left, which has
   * no field in the activity.
   */
  private View view7f0903fc;

  private View view7f0903f7;

  private View view7f09041f;

  private View view7f090420;

  private View view7f09041e;

  private View view7f090429;

  private View view7f09042a;

  private View view7f090428;

  private View view7f0902be;

  /**
   * Uses the window's decor view as the search root, so any view id in the activity's window can
   * be found.
   */
  public AlarmSetActivity_ViewBinding(AlarmSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any lookup throws partway through, the fields assigned before it stay set on the target.
   */
  public AlarmSetActivity_ViewBinding(final AlarmSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field in the error message when the lookup fails; it
    // has no effect on a successful bind.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.switchAlarm = Utils.findRequiredViewAsType(source, R.id.switch_alarm, "field 'switchAlarm'", SwitchButton.class);
    target.imgMotionCheck = Utils.findRequiredViewAsType(source, R.id.img_motion_check, "field 'imgMotionCheck'", ImageView.class);
    // A view that is both a field and a click source is found once, cast for the field, and reused
    // for the listener, so the field and the listener always refer to the same instance.
    view = Utils.findRequiredView(source, R.id.rl_click_motion, "field 'rlClickMotion' and method 'OnClick'");
    target.rlClickMotion = Utils.castView(view, R.id.rl_click_motion, "field 'rlClickMotion'", RelativeLayout.class);
    view7f0903fc = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, which keeps a rapid double tap from running OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners hand the clicked view to the same OnClick, so the activity has to
        // branch on the view id to tell the rows apart.
        target.OnClick(clicked);
      }
    });
    target.imgHumanCheck = Utils.findRequiredViewAsType(source, R.id.img_human_check, "field 'imgHumanCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_human, "field 'rlClickHuman' and method 'OnClick'");
    target.rlClickHuman = Utils.castView(view, R.id.rl_click_human, "field 'rlClickHuman'", RelativeLayout.class);
    view7f0903f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.switchTrace = Utils.findRequiredViewAsType(source, R.id.switch_trace, "field 'switchTrace'", SwitchButton.class);
    target.rlHumanTrace = Utils.findRequiredViewAsType(source, R.id.rl_human_trace, "field 'rlHumanTrace'", RelativeLayout.class);
    target.imgHumanLowCheck = Utils.findRequiredViewAsType(source, R.id.img_human_low_check, "field 'imgHumanLowCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_human_low, "field 'rlHumanLow' and method 'OnClick'");
    target.rlHumanLow = Utils.castView(view, R.id.rl_human_low, "field 'rlHumanLow'", RelativeLayout.class);
    view7f09041f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.imgHumanMidCheck = Utils.findRequiredViewAsType(source, R.id.img_human_mid_check, "field 'imgHumanMidCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_human_mid, "field 'rlHumanMid' and method 'OnClick'");
    target.rlHumanMid = Utils.castView(view, R.id.rl_human_mid, "field 'rlHumanMid'", RelativeLayout.class);
    view7f090420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.imgHumanHighCheck = Utils.findRequiredViewAsType(source, R.id.img_human_high_check, "field 'imgHumanHighCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_human_high, "field 'rlHumanHigh' and method 'OnClick'");
    target.rlHumanHigh = Utils.castView(view, R.id.rl_human_high, "field 'rlHumanHigh'", RelativeLayout.class);
    view7f09041e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.llHumanSens = Utils.findRequiredViewAsType(source, R.id.ll_human_sens, "field 'llHumanSens'", LinearLayout.class);
    target.imgMotionLowCheck = Utils.findRequiredViewAsType(source, R.id.img_motion_low_check, "field 'imgMotionLowCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_motion_low, "field 'rlMotionLow' and method 'OnClick'");
    target.rlMotionLow = Utils.castView(view, R.id.rl_motion_low, "field 'rlMotionLow'", RelativeLayout.class);
    view7f090429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.imgMotionMidCheck = Utils.findRequiredViewAsType(source, R.id.img_motion_mid_check, "field 'imgMotionMidCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_motion_mid, "field 'rlMotionMid' and method 'OnClick'");
    target.rlMotionMid = Utils.castView(view, R.id.rl_motion_mid, "field 'rlMotionMid'", RelativeLayout.class);
    view7f09042a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.imgMotionHighCheck = Utils.findRequiredViewAsType(source, R.id.img_motion_high_check, "field 'imgMotionHighCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_motion_high, "field 'rlMotionHigh' and method 'OnClick'");
    target.rlMotionHigh = Utils.castView(view, R.id.rl_motion_high, "field 'rlMotionHigh'", RelativeLayout.class);
    view7f090428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.llMotionSens = Utils.findRequiredViewAsType(source, R.id.ll_motion_sens, "field 'llMotionSens'", LinearLayout.class);
    target.llAlarmSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_alarm_sensitivity, "field 'llAlarmSensitivity'", LinearLayout.class);
    target.lvInterval = Utils.findRequiredViewAsType(source, R.id.lv_interval, "field 'lvInterval'", FixedListView.class);
    target.llAlarmInterval = Utils.findRequiredViewAsType(source, R.id.ll_alarm_interval, "field 'llAlarmInterval'", LinearLayout.class);
    target.switchAlarmSound = Utils.findRequiredViewAsType(source, R.id.switch_alarm_sound, "field 'switchAlarmSound'", SwitchButton.class);
    target.rlAlarmSound = Utils.findRequiredViewAsType(source, R.id.rl_alarm_sound, "field 'rlAlarmSound'", RelativeLayout.class);
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    // ll_left is bound only for its click, so this object's own field is the only reference kept
    // to it.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and clearing the field before any other work makes a repeated
    // unbind reach the null check and throw instead of clearing twice.
    AlarmSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means code that runs after unbind sees null rather than views
    // from a torn-down layout.
    target.ivRightOther = null;
    target.llRightImg = null;
    target.switchAlarm = null;
    target.imgMotionCheck = null;
    target.rlClickMotion = null;
    target.imgHumanCheck = null;
    target.rlClickHuman = null;
    target.switchTrace = null;
    target.rlHumanTrace = null;
    target.imgHumanLowCheck = null;
    target.rlHumanLow = null;
    target.imgHumanMidCheck = null;
    target.rlHumanMid = null;
    target.imgHumanHighCheck = null;
    target.rlHumanHigh = null;
    target.llHumanSens = null;
    target.imgMotionLowCheck = null;
    target.rlMotionLow = null;
    target.imgMotionMidCheck = null;
    target.rlMotionMid = null;
    target.imgMotionHighCheck = null;
    target.rlMotionHigh = null;
    target.llMotionSens = null;
    target.llAlarmSensitivity = null;
    target.lvInterval = null;
    target.llAlarmInterval = null;
    target.switchAlarmSound = null;
    target.rlAlarmSound = null;
    target.llSwitch = null;

    // Removing each listener breaks the path from the view back to the anonymous listener, which
    // holds the activity.
    view7f0903fc.setOnClickListener(null);
    view7f0903fc = null;
    view7f0903f7.setOnClickListener(null);
    view7f0903f7 = null;
    view7f09041f.setOnClickListener(null);
    view7f09041f = null;
    view7f090420.setOnClickListener(null);
    view7f090420 = null;
    view7f09041e.setOnClickListener(null);
    view7f09041e = null;
    view7f090429.setOnClickListener(null);
    view7f090429 = null;
    view7f09042a.setOnClickListener(null);
    view7f09042a = null;
    view7f090428.setOnClickListener(null);
    view7f090428 = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
