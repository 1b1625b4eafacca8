/*
 * Connects RecordSetActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the target.
 * It also attaches a debouncing listener to each of the six clickable views, forwarding their
 * clicks to the activity's OnClick. unbind reverses this: it clears the target's fields and
 * removes every listener, and it can run only once.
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

public class RecordSetActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RecordSetActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared. ll_left has no field on the activity, so this is its only reference.
   */
  private View viewRlClickQt;
  private View viewRlClickSj;
  private View viewRlClickNo;
  private View viewRlClickHd;
  private View viewRlClickFhd;
  private View viewLlLeft;

  /**
   * Uses the window's decor view as the root for every lookup, so the layout must already be set;
   * the activity calls bind after setContentView.
   */
  public RecordSetActivity_ViewBinding(RecordSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordSetActivity_ViewBinding(final RecordSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error message.
    target.switch_video = Utils.findRequiredViewAsType(source, R.id.switch_video, "field 'switch_video'", SwitchButton.class);
    target.video_layout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'video_layout'", RelativeLayout.class);
    target.imgQtCheck = Utils.findRequiredViewAsType(source, R.id.img_qt_check, "field 'imgQtCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_qt, "field 'rlClickQt' and method 'OnClick'");
    target.rlClickQt = Utils.castView(view, R.id.rl_click_qt, "field 'rlClickQt'", RelativeLayout.class);
    viewRlClickQt = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the
    // clicked view on, so OnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgSjCheck = Utils.findRequiredViewAsType(source, R.id.img_sj_check, "field 'imgSjCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_sj, "field 'rlClickSj' and method 'OnClick'");
    target.rlClickSj = Utils.castView(view, R.id.rl_click_sj, "field 'rlClickSj'", RelativeLayout.class);
    viewRlClickSj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgNoCheck = Utils.findRequiredViewAsType(source, R.id.img_no_check, "field 'imgNoCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_no, "field 'rlClickNo' and method 'OnClick'");
    target.rlClickNo = Utils.castView(view, R.id.rl_click_no, "field 'rlClickNo'", RelativeLayout.class);
    viewRlClickNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgHdCheck = Utils.findRequiredViewAsType(source, R.id.img_hd_check, "field 'imgHdCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_hd, "field 'rlClickHd' and method 'OnClick'");
    target.rlClickHd = Utils.castView(view, R.id.rl_click_hd, "field 'rlClickHd'", RelativeLayout.class);
    viewRlClickHd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgFhdCheck = Utils.findRequiredViewAsType(source, R.id.img_fhd_check, "field 'imgFhdCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_fhd, "field 'rlClickFhd' and method 'OnClick'");
    target.rlClickFhd = Utils.castView(view, R.id.rl_click_fhd, "field 'rlClickFhd'", RelativeLayout.class);
    viewRlClickFhd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.lvTime = Utils.findRequiredViewAsType(source, R.id.lv_time, "field 'lvTime'", FixedListView.class);
    target.llAlarmRectime = Utils.findRequiredViewAsType(source, R.id.ll_alarm_rectime, "field 'llAlarmRectime'", LinearLayout.class);
    // The back row is bound only for its click, and no field receives it.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    viewLlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time. Afterwards lvTime, switch_video and the
   * other view fields are null, so the activity must not use its views. Each listener is removed
   * before its stored view is dropped.
   */
  @Override
  public void unbind() {
    RecordSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch_video = null;
    target.video_layout = null;
    target.imgQtCheck = null;
    target.rlClickQt = null;
    target.imgSjCheck = null;
    target.rlClickSj = null;
    target.imgNoCheck = null;
    target.rlClickNo = null;
    target.imgHdCheck = null;
    target.rlClickHd = null;
    target.imgFhdCheck = null;
    target.rlClickFhd = null;
    target.llRecord = null;
    target.lvTime = null;
    target.llAlarmRectime = null;

    viewRlClickQt.setOnClickListener(null);
    viewRlClickQt = null;
    viewRlClickSj.setOnClickListener(null);
    viewRlClickSj = null;
    viewRlClickNo.setOnClickListener(null);
    viewRlClickNo = null;
    viewRlClickHd.setOnClickListener(null);
    viewRlClickHd = null;
    viewRlClickFhd.setOnClickListener(null);
    viewRlClickFhd = null;
    viewLlLeft.setOnClickListener(null);
    viewLlLeft = null;
  }
}
