/*
 * Binds the KanJiaPlay screen's widgets by resource id into that object's fields and routes every
 * clickable one to its single OnClick handler, following ButterKnife's Unbinder contract. The
 * constructor walks a fixed list of ids under one root view, casts each match to the type of the
 * field it fills, and for clickable ids also keeps the view here and attaches a debouncing click
 * listener. unbind undoes both halves: it nulls every field it filled on the target, then detaches
 * each listener it attached. Only one binding pass is expected per instance: unbind works once,
 * and a second call throws.
 */
package com.bramerel.kanjia.ui.play;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.demo.ipcview.widget.ZoomableTextureView;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.RockerView;
import com.bramerel.kanjia.widget.ScreenshotNotifyView;

/**
 * Holds the target plus one private reference per clickable view, so listeners can be removed
 * later without reading the target's own fields, which unbind has already nulled by then.
 */
public class KanJiaPlay_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and checks for null first, so
   * it also acts as the one-shot guard.
   */
  private KanJiaPlay target;

  /**
   * Each field ending in View is assigned in the constructor at the same moment its listener is
   * attached. Each one is read only in unbind to detach that listener.
   */
  private View closeImageView;
  private View offSleepView;
  private View imgBackView;
  private View imgSetView;
  private View tvFullSharpnessView;
  private View imgFullVoiceView;
  private View ivHorizontalSnapshotView;
  private View ivHorizontalTalkView;
  private View ivHorizontalRecordView;
  private View tvVertSharpnessView;
  private View llVerticalSnapView;
  private View llVerticalRecordView;
  private View llVerticalTalkView;
  private View llVerticalVoiceView;
  private View llVerticalFullView;
  private View llVertCloudView;
  private View llVertPlaybackView;
  private View llFiveView;
  private View llRightImgView;
  private View llClickCloseFlowView;
  private View tvClickFlowView;
  private View llVertFlowView;
  private View llVerticalIrView;
  private View ivFullIrView;
  private View llVertWhitelightView;
  private View llHorPtzView;
  private View llHorWhitelightView;
  private View ivHorShareView;
  private View llVertLocationView;
  /**
   * llLeftView and llRightView have no matching field on the target, so these two fields are the
   * only references this binding keeps to those views.
   */
  private View llLeftView;
  private View llRightView;

  /**
   * Uses the activity window's decor view as the search root, so ids are found anywhere in the
   * window. It must run after the content layout is set; otherwise the lookups find nothing and
   * the two-argument constructor throws.
   */
  public KanJiaPlay_ViewBinding(KanJiaPlay target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs every lookup under source in a fixed order. If any required id is missing or has the
   * wrong type, an IllegalStateException stops construction there, and fields already assigned on
   * the target stay set.
   */
  public KanJiaPlay_ViewBinding(final KanJiaPlay target, View source) {
    // Stored only so unbind can reach the target; the click listeners capture the final parameter
    // instead.
    this.target = target;

    // One scratch variable is reused for every view that needs both a field and a listener,
    // because the raw view is kept separately from the cast field.
    View view;
    // The description string does not affect the lookup; ButterKnife puts it in the exception
    // message when the id is absent, naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.close_image, "field 'close_image' and method 'OnClick'");
    // castView checks that the found view is an instance of ImageView and throws
    // IllegalStateException with the field description otherwise, so the layout element must be
    // that class or a subclass.
    target.close_image = Utils.castView(view, R.id.close_image, "field 'close_image'", ImageView.class);
    // Kept as the plain View so unbind can call setOnClickListener(null) on it after
    // target.close_image has been nulled.
    closeImageView = view;
    // ButterKnife's DebouncingOnClickListener uses a flag shared by all its instances: a click
    // clears the flag and posts a reset to the main thread. Until that reset runs, further clicks
    // on this view or any other debounced view are dropped, so two buttons tapped in the same
    // frame fire only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself. Every listener in this class calls the same OnClick, so
        // that method must tell the buttons apart, for example by p0's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_sleep, "field 'off_sleep' and method 'OnClick'");
    target.off_sleep = Utils.castView(view, R.id.off_sleep, "field 'off_sleep'", TextView.class);
    offSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // findRequiredViewAsType combines lookup and cast in one call; it is used for views that only
    // need a field and no listener, so nothing is kept here for them.
    target.video_sleep_layout = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout, "field 'video_sleep_layout'", LinearLayout.class);
    // The layout element with this id must be a ZoomableTextureView or a subclass of it, or the
    // cast check throws during construction.
    target.playerTextureview = Utils.findRequiredViewAsType(source, R.id.player_textureview, "field 'playerTextureview'", ZoomableTextureView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_set, "field 'imgSet' and method 'OnClick'");
    target.imgSet = Utils.castView(view, R.id.img_set, "field 'imgSet'", ImageView.class);
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_full_sharpness, "field 'tvFullSharpness' and method 'OnClick'");
    target.tvFullSharpness = Utils.castView(view, R.id.tv_full_sharpness, "field 'tvFullSharpness'", TextView.class);
    tvFullSharpnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvFullNetwork = Utils.findRequiredViewAsType(source, R.id.tv_full_network, "field 'tvFullNetwork'", TextView.class);
    target.rlHorTitle = Utils.findRequiredViewAsType(source, R.id.rl_hor_title, "field 'rlHorTitle'", RelativeLayout.class);
    // Although the field name suggests a text view, the cast requires a Chronometer, so the layout
    // element must be one.
    target.tvVerticalTime = Utils.findRequiredViewAsType(source, R.id.tv_vertical_time, "field 'tvVerticalTime'", Chronometer.class);
    target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_full_voice, "field 'imgFullVoice' and method 'OnClick'");
    target.imgFullVoice = Utils.castView(view, R.id.img_full_voice, "field 'imgFullVoice'", ImageView.class);
    imgFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot' and method 'OnClick'");
    target.ivHorizontalSnapshot = Utils.castView(view, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot'", ImageView.class);
    ivHorizontalSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_talk, "field 'ivHorizontalTalk' and method 'OnClick'");
    target.ivHorizontalTalk = Utils.castView(view, R.id.iv_horizontal_talk, "field 'ivHorizontalTalk'", ImageView.class);
    ivHorizontalTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_record, "field 'ivHorizontalRecord' and method 'OnClick'");
    target.ivHorizontalRecord = Utils.castView(view, R.id.iv_horizontal_record, "field 'ivHorizontalRecord'", ImageView.class);
    ivHorizontalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llHorizontalMenu = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_menu, "field 'llHorizontalMenu'", LinearLayout.class);
    target.tvVertNetwork = Utils.findRequiredViewAsType(source, R.id.tv_vert_network, "field 'tvVertNetwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vert_sharpness, "field 'tvVertSharpness' and method 'OnClick'");
    target.tvVertSharpness = Utils.castView(view, R.id.tv_vert_sharpness, "field 'tvVertSharpness'", TextView.class);
    tvVertSharpnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.videoPanelRl = Utils.findRequiredViewAsType(source, R.id.video_panel_rl, "field 'videoPanelRl'", RelativeLayout.class);
    target.ivVerticalSnap = Utils.findRequiredViewAsType(source, R.id.iv_vertical_snap, "field 'ivVerticalSnap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_snap, "field 'llVerticalSnap' and method 'OnClick'");
    target.llVerticalSnap = Utils.castView(view, R.id.ll_vertical_snap, "field 'llVerticalSnap'", LinearLayout.class);
    llVerticalSnapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivVerticalRecord = Utils.findRequiredViewAsType(source, R.id.iv_vertical_record, "field 'ivVerticalRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_record, "field 'llVerticalRecord' and method 'OnClick'");
    target.llVerticalRecord = Utils.castView(view, R.id.ll_vertical_record, "field 'llVerticalRecord'", LinearLayout.class);
    llVerticalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivVerticalTalk = Utils.findRequiredViewAsType(source, R.id.iv_vertical_talk, "field 'ivVerticalTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_talk, "field 'llVerticalTalk' and method 'OnClick'");
    target.llVerticalTalk = Utils.castView(view, R.id.ll_vertical_talk, "field 'llVerticalTalk'", LinearLayout.class);
    llVerticalTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivVerticalVoice = Utils.findRequiredViewAsType(source, R.id.iv_vertical_voice, "field 'ivVerticalVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_voice, "field 'llVerticalVoice' and method 'OnClick'");
    target.llVerticalVoice = Utils.castView(view, R.id.ll_vertical_voice, "field 'llVerticalVoice'", LinearLayout.class);
    llVerticalVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivVerticalFull = Utils.findRequiredViewAsType(source, R.id.iv_vertical_full, "field 'ivVerticalFull'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_full, "field 'llVerticalFull' and method 'OnClick'");
    target.llVerticalFull = Utils.castView(view, R.id.ll_vertical_full, "field 'llVerticalFull'", LinearLayout.class);
    llVerticalFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_vert_cloud, "field 'llVertCloud' and method 'OnClick'");
    target.llVertCloud = Utils.castView(view, R.id.ll_vert_cloud, "field 'llVertCloud'", LinearLayout.class);
    llVertCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vert_playback, "field 'llVertPlayback' and method 'OnClick'");
    target.llVertPlayback = Utils.castView(view, R.id.ll_vert_playback, "field 'llVertPlayback'", LinearLayout.class);
    llVertPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Uses findRequiredView with no cast, so any widget type with this id is accepted and the
    // target's field receives it as a plain View.
    target.loadingViewBack = Utils.findRequiredView(source, R.id.loading_view_back, "field 'loadingViewBack'");
    target.rlVerticalMenu = Utils.findRequiredViewAsType(source, R.id.rl_vertical_menu, "field 'rlVerticalMenu'", RelativeLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.imgLoadBack = Utils.findRequiredViewAsType(source, R.id.img_load_back, "field 'imgLoadBack'", ImageView.class);
    target.imgNoPtz = Utils.findRequiredViewAsType(source, R.id.img_no_ptz, "field 'imgNoPtz'", ImageView.class);
    // One of two RockerView fields; horRockerView below binds a second, separately identified
    // instance, and each must exist in the layout.
    target.rockerView = Utils.findRequiredViewAsType(source, R.id.rockerView, "field 'rockerView'", RockerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.promptIcon = Utils.findRequiredViewAsType(source, R.id.prompt_icon, "field 'promptIcon'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.btn_yes, "field 'btnYes'", TextView.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btnNo'", TextView.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    // Same pattern as the buttons above: the lookup result fills llFive, and the raw view is kept
    // in llFiveView so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ll_five, "field 'llFive' and method 'OnClick'");
    target.llFive = Utils.castView(view, R.id.ll_five, "field 'llFive'", LinearLayout.class);
    llFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvDisconnectPrompt = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_prompt, "field 'tvDisconnectPrompt'", TextView.class);
    target.linear2 = Utils.findRequiredViewAsType(source, R.id.linear2, "field 'linear2'", LinearLayout.class);
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right_img, "field 'llRightImg' and method 'OnClick'");
    target.llRightImg = Utils.castView(view, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    llRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_close_flow, "field 'llClickCloseFlow' and method 'OnClick'");
    target.llClickCloseFlow = Utils.castView(view, R.id.ll_click_close_flow, "field 'llClickCloseFlow'", LinearLayout.class);
    llClickCloseFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_flow, "field 'tvClickFlow' and method 'OnClick'");
    target.tvClickFlow = Utils.castView(view, R.id.tv_click_flow, "field 'tvClickFlow'", TextView.class);
    tvClickFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvFlowValue = Utils.findRequiredViewAsType(source, R.id.tv_flow_value, "field 'tvFlowValue'", TextView.class);
    target.rlFlowPrompt = Utils.findRequiredViewAsType(source, R.id.rl_flow_prompt, "field 'rlFlowPrompt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_vert_flow, "field 'llVertFlow' and method 'OnClick'");
    target.llVertFlow = Utils.castView(view, R.id.ll_vert_flow, "field 'llVertFlow'", LinearLayout.class);
    llVertFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.batteryIv = Utils.findRequiredViewAsType(source, R.id.battery_iv, "field 'batteryIv'", ImageView.class);
    target.batteryLight = Utils.findRequiredViewAsType(source, R.id.battery_light, "field 'batteryLight'", ImageView.class);
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'batteryLevel'", TextView.class);
    target.batteryMain = Utils.findRequiredViewAsType(source, R.id.battery_main, "field 'batteryMain'", RelativeLayout.class);
    // A second RockerView, separate from rockerView; both are required, so the layout must contain
    // both ids at once.
    target.horRockerView = Utils.findRequiredViewAsType(source, R.id.hor_rockerView, "field 'horRockerView'", RockerView.class);
    target.ivIr = Utils.findRequiredViewAsType(source, R.id.iv_ir, "field 'ivIr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_ir, "field 'llVerticalIr' and method 'OnClick'");
    target.llVerticalIr = Utils.castView(view, R.id.ll_vertical_ir, "field 'llVerticalIr'", LinearLayout.class);
    llVerticalIrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_ir, "field 'ivFullIr' and method 'OnClick'");
    target.ivFullIr = Utils.castView(view, R.id.iv_full_ir, "field 'ivFullIr'", ImageView.class);
    ivFullIrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Requires the custom ScreenshotNotifyView class at this id; a plain View there makes the cast
    // throw.
    target.displayScreenshotSnv = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv, "field 'displayScreenshotSnv'", ScreenshotNotifyView.class);
    target.imgVertWhitelight = Utils.findRequiredViewAsType(source, R.id.img_vert_whitelight, "field 'imgVertWhitelight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vert_whitelight, "field 'llVertWhitelight' and method 'OnClick'");
    target.llVertWhitelight = Utils.castView(view, R.id.ll_vert_whitelight, "field 'llVertWhitelight'", LinearLayout.class);
    llVertWhitelightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgHorWhitelight = Utils.findRequiredViewAsType(source, R.id.img_hor_whitelight, "field 'imgHorWhitelight'", ImageView.class);
    target.imgFullPtz = Utils.findRequiredViewAsType(source, R.id.img_full_ptz, "field 'imgFullPtz'", ImageView.class);
    target.rlRocker = Utils.findRequiredViewAsType(source, R.id.rl_rocker, "field 'rlRocker'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hor_ptz, "field 'llHorPtz' and method 'OnClick'");
    target.llHorPtz = Utils.castView(view, R.id.ll_hor_ptz, "field 'llHorPtz'", LinearLayout.class);
    llHorPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hor_whitelight, "field 'llHorWhitelight' and method 'OnClick'");
    target.llHorWhitelight = Utils.castView(view, R.id.ll_hor_whitelight, "field 'llHorWhitelight'", LinearLayout.class);
    llHorWhitelightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_hor_share, "field 'ivHorShare' and method 'OnClick'");
    target.ivHorShare = Utils.castView(view, R.id.iv_hor_share, "field 'ivHorShare'", ImageView.class);
    ivHorShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    target.tvIr = Utils.findRequiredViewAsType(source, R.id.tv_ir, "field 'tvIr'", TextView.class);
    // The target field uses the snake-case name ll_vert_location while the stored reference is
    // llVertLocationView. The two names must be kept in step if either is renamed, since unbind
    // clears both.
    view = Utils.findRequiredView(source, R.id.ll_vert_location, "field 'll_vert_location' and method 'OnClick'");
    target.ll_vert_location = Utils.castView(view, R.id.ll_vert_location, "field 'll_vert_location'", LinearLayout.class);
    llVertLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The description names only the method, because this id fills no field on the target; the
    // view is still required, and a missing ll_left throws like any other lookup.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Like ll_left: listener only, no target field. Its reference lives solely in llRightView.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the target's view fields and the click listeners in two passes. After this returns, any
   * code in the target that reads a bound field without a null check will throw
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // Copied into a local so the instance field can be cleared before the target's fields are
    // touched.
    KanJiaPlay target = this.target;
    // A second call finds target already null and throws, so callers must unbind at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so that if any later step fails, a retry still hits the
    // guard above and does not run a partial unbind twice.
    this.target = null;

    // Nulls the target's fields in the same order the constructor filled them, covering every
    // field assigned there, including the plain-View loadingViewBack.
    target.close_image = null;
    target.off_sleep = null;
    target.video_sleep_layout = null;
    target.playerTextureview = null;
    target.imgBack = null;
    target.tvName = null;
    target.imgSet = null;
    target.tvFullSharpness = null;
    target.tvFullNetwork = null;
    target.rlHorTitle = null;
    target.tvVerticalTime = null;
    target.llRecordTime = null;
    target.imgFullVoice = null;
    target.ivHorizontalSnapshot = null;
    target.ivHorizontalTalk = null;
    target.ivHorizontalRecord = null;
    target.llHorizontalMenu = null;
    target.tvVertNetwork = null;
    target.tvVertSharpness = null;
    target.videoPanelRl = null;
    target.ivVerticalSnap = null;
    target.llVerticalSnap = null;
    target.ivVerticalRecord = null;
    target.llVerticalRecord = null;
    target.ivVerticalTalk = null;
    target.llVerticalTalk = null;
    target.ivVerticalVoice = null;
    target.llVerticalVoice = null;
    target.ivVerticalFull = null;
    target.llVerticalFull = null;
    target.linear = null;
    target.llVertCloud = null;
    target.llVertPlayback = null;
    target.loadingViewBack = null;
    target.rlVerticalMenu = null;
    target.ivLoading = null;
    target.imgLoadBack = null;
    target.imgNoPtz = null;
    target.rockerView = null;
    target.title = null;
    target.promptIcon = null;
    target.message = null;
    target.btnYes = null;
    target.btnNo = null;
    target.llDialog = null;
    target.llFive = null;
    target.tvDisconnectPrompt = null;
    target.linear2 = null;
    target.ivRightOther = null;
    target.llRightImg = null;
    target.llClickCloseFlow = null;
    target.tvClickFlow = null;
    target.tvFlowValue = null;
    target.rlFlowPrompt = null;
    target.llVertFlow = null;
    target.batteryIv = null;
    target.batteryLight = null;
    target.batteryLevel = null;
    target.batteryMain = null;
    target.horRockerView = null;
    target.ivIr = null;
    target.llVerticalIr = null;
    target.ivFullIr = null;
    target.displayScreenshotSnv = null;
    target.imgVertWhitelight = null;
    target.llVertWhitelight = null;
    target.imgHorWhitelight = null;
    target.imgFullPtz = null;
    target.rlRocker = null;
    target.llHorPtz = null;
    target.llHorWhitelight = null;
    target.ivRight = null;
    target.ivHorShare = null;
    target.tvSound = null;
    target.tvIr = null;
    target.ll_vert_location = null;

    // These stored views are non-null here: the constructor either assigned all of them or threw,
    // in which case no binding object exists to unbind. Setting the listener to null also drops
    // each anonymous listener's captured reference to the target.
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    offSleepView.setOnClickListener(null);
    offSleepView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
    tvFullSharpnessView.setOnClickListener(null);
    tvFullSharpnessView = null;
    imgFullVoiceView.setOnClickListener(null);
    imgFullVoiceView = null;
    ivHorizontalSnapshotView.setOnClickListener(null);
    ivHorizontalSnapshotView = null;
    ivHorizontalTalkView.setOnClickListener(null);
    ivHorizontalTalkView = null;
    ivHorizontalRecordView.setOnClickListener(null);
    ivHorizontalRecordView = null;
    tvVertSharpnessView.setOnClickListener(null);
    tvVertSharpnessView = null;
    llVerticalSnapView.setOnClickListener(null);
    llVerticalSnapView = null;
    llVerticalRecordView.setOnClickListener(null);
    llVerticalRecordView = null;
    llVerticalTalkView.setOnClickListener(null);
    llVerticalTalkView = null;
    llVerticalVoiceView.setOnClickListener(null);
    llVerticalVoiceView = null;
    llVerticalFullView.setOnClickListener(null);
    llVerticalFullView = null;
    llVertCloudView.setOnClickListener(null);
    llVertCloudView = null;
    llVertPlaybackView.setOnClickListener(null);
    llVertPlaybackView = null;
    llFiveView.setOnClickListener(null);
    llFiveView = null;
    llRightImgView.setOnClickListener(null);
    llRightImgView = null;
    llClickCloseFlowView.setOnClickListener(null);
    llClickCloseFlowView = null;
    tvClickFlowView.setOnClickListener(null);
    tvClickFlowView = null;
    llVertFlowView.setOnClickListener(null);
    llVertFlowView = null;
    llVerticalIrView.setOnClickListener(null);
    llVerticalIrView = null;
    ivFullIrView.setOnClickListener(null);
    ivFullIrView = null;
    llVertWhitelightView.setOnClickListener(null);
    llVertWhitelightView = null;
    llHorPtzView.setOnClickListener(null);
    llHorPtzView = null;
    llHorWhitelightView.setOnClickListener(null);
    llHorWhitelightView = null;
    ivHorShareView.setOnClickListener(null);
    ivHorShareView = null;
    llVertLocationView.setOnClickListener(null);
    llVertLocationView = null;
    // ll_left and ll_right are cleared last, matching the order they were bound; they are the only
    // listeners whose views the target never held as fields.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
