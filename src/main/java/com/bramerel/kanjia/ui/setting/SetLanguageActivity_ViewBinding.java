/*
 * Fills SetLanguageActivity's four check-image fields and four row fields by id, and routes clicks
 * on those rows and on ll_right to its single OnClick, which switches on the view id. ll_right has
 * no field, so it is looked up only to attach a listener. Each clickable view is kept in a field
 * here so unbind can remove its listener after clearing the target's fields. The findRequired
 * lookups throw if the layout lacks an id or the view has the wrong type.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class SetLanguageActivity_ViewBinding implements Unbinder {
  private SetLanguageActivity target;

  /**
   * One saved view per click binding, five in all, each used only by unbind.
   */
  private View rlJianView;

  private View rlFanView;

  private View rlEngView;

  private View rlSysView;

  private View llRightView;

  public SetLanguageActivity_ViewBinding(SetLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetLanguageActivity_ViewBinding(final SetLanguageActivity target, View source) {
    this.target = target;

    target.imgJian = Utils.findRequiredViewAsType(source, R.id.img_jian, "field 'imgJian'", ImageView.class);
    View view;
    // The description string names both the field and the method, so a missing rl_jian produces an
    // error that points at both.
    view = Utils.findRequiredView(source, R.id.rl_jian, "field 'rlJian' and method 'OnClick'");
    target.rlJian = Utils.castView(view, R.id.rl_jian, "field 'rlJian'", RelativeLayout.class);
    rlJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.img_fan, "field 'imgFan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_fan, "field 'rlFan' and method 'OnClick'");
    target.rlFan = Utils.castView(view, R.id.rl_fan, "field 'rlFan'", RelativeLayout.class);
    rlFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgEng = Utils.findRequiredViewAsType(source, R.id.img_eng, "field 'imgEng'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_eng, "field 'rlEng' and method 'OnClick'");
    target.rlEng = Utils.castView(view, R.id.rl_eng, "field 'rlEng'", RelativeLayout.class);
    rlEngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgSys = Utils.findRequiredViewAsType(source, R.id.img_sys, "field 'imgSys'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sys, "field 'rlSys' and method 'OnClick'");
    target.rlSys = Utils.castView(view, R.id.rl_sys, "field 'rlSys'", RelativeLayout.class);
    rlSysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // No cast is needed here, because no field receives this view; the description names only the
    // OnClick method.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetLanguageActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // ll_right has no field on the target, so only eight fields are cleared here.
    target.imgJian = null;
    target.rlJian = null;
    target.imgFan = null;
    target.rlFan = null;
    target.imgEng = null;
    target.rlEng = null;
    target.imgSys = null;
    target.rlSys = null;

    // Each saved view drops its listener, so none of them still holds a reference to the target
    // through the anonymous click handler.
    rlJianView.setOnClickListener(null);
    rlJianView = null;
    rlFanView.setOnClickListener(null);
    rlFanView = null;
    rlEngView.setOnClickListener(null);
    rlEngView = null;
    rlSysView.setOnClickListener(null);
    rlSysView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
