/*
 * Binds the views of a KanJiaEventPlay screen to its fields by resource id and routes clicks on
 * six of them to the target's OnClick method. The constructor looks up each view under a source
 * view, casting it to the field's declared type. It also keeps its own references to the clickable
 * views so unbind can detach their listeners later. unbind clears each bound field on the target
 * and each stored click view, and it can succeed only once per binding.
 */
package com.bramerel.kanjia.ui.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class KanJiaEventPlay_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this also serves as the already-unbound flag.
   */
  private KanJiaEventPlay target;

  /**
   * Kept only so unbind can remove the click listener; the target's own fields are nulled
   * separately.
   */
  private View llRightImgClickView;
  private View llPauseClickView;
  private View rlSwitchClickView;
  private View llReplayClickView;
  private View llFullVideoClickView;
  private View ivPlayClickView;

  /**
   * Uses the whole window's decor view as the search root, so it has to run after the activity has
   * set its content view.
   */
  public KanJiaEventPlay_ViewBinding(KanJiaEventPlay target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: an id missing from source makes the Utils call throw, with the field
   * name in the message.
   */
  public KanJiaEventPlay_ViewBinding(final KanJiaEventPlay target, View source) {
    this.target = target;

    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    View view;
    // Each clickable view is fetched once as a plain View, cast for the target field and kept for
    // unbind, so one lookup serves binding, listener and cleanup.
    view = Utils.findRequiredView(source, R.id.ll_right_img, "field 'llRightImg' and method 'OnClick'");
    target.llRightImg = Utils.castView(view, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    llRightImgClickView = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view itself is passed, so the single OnClick handler can tell its six
        // sources apart.
        target.OnClick(clicked);
      }
    });
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    target.pause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'pause'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pause, "field 'llPause' and method 'OnClick'");
    target.llPause = Utils.castView(view, R.id.ll_pause, "field 'llPause'", LinearLayout.class);
    llPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mediaControllerProgress = Utils.findRequiredViewAsType(source, R.id.media_controller_progress, "field 'mediaControllerProgress'", SeekBar.class);
    target.clickLayout = Utils.findRequiredViewAsType(source, R.id.click_layout, "field 'clickLayout'", RelativeLayout.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ImageView.class);
    target.shrink = Utils.findRequiredViewAsType(source, R.id.shrink, "field 'shrink'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_switch, "field 'rlSwitch' and method 'OnClick'");
    target.rlSwitch = Utils.castView(view, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    rlSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.llController = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'llController'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_replay, "field 'llReplay' and method 'OnClick'");
    target.llReplay = Utils.castView(view, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    llReplayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_full_video, "field 'llFullVideo' and method 'OnClick'");
    target.llFullVideo = Utils.castView(view, R.id.ll_full_video, "field 'llFullVideo'", LinearLayout.class);
    llFullVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'OnClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tvTimeDuration'", TextView.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'tvNotFound'", TextView.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rlMenu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local so the field can be nulled first; a second call finds null and
    // throws IllegalStateException.
    KanJiaEventPlay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity keeps no view references after unbinding.
    target.ivRightOther = null;
    target.llRightImg = null;
    target.flVideo = null;
    target.pause = null;
    target.llPause = null;
    target.tvTime = null;
    target.mediaControllerProgress = null;
    target.clickLayout = null;
    target.expand = null;
    target.shrink = null;
    target.rlSwitch = null;
    target.llController = null;
    target.llReplay = null;
    target.llFullVideo = null;
    target.llMenu = null;
    target.ivBack = null;
    target.ivPlay = null;
    target.ivLoading = null;
    target.rlVideo = null;
    target.tvCreateTime = null;
    target.tvTimeDuration = null;
    target.tvNotFound = null;
    target.rlMenu = null;

    // Listeners are removed before the stored views are dropped, so those views no longer reach
    // the target through their click handlers.
    llRightImgClickView.setOnClickListener(null);
    llRightImgClickView = null;
    llPauseClickView.setOnClickListener(null);
    llPauseClickView = null;
    rlSwitchClickView.setOnClickListener(null);
    rlSwitchClickView = null;
    llReplayClickView.setOnClickListener(null);
    llReplayClickView = null;
    llFullVideoClickView.setOnClickListener(null);
    llFullVideoClickView = null;
    ivPlayClickView.setOnClickListener(null);
    ivPlayClickView = null;
  }
}
