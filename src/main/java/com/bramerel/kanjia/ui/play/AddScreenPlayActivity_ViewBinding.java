/*
 * Connects an AddScreenPlayActivity to the views of its already inflated layout and later releases
 * them. The constructor finds each required view by resource id under a root view, casts it to the
 * widget type the activity field declares, and stores it in that field. For views that respond to
 * taps, it also installs a Butter Knife debouncing click listener that forwards to the activity's
 * single onBindClick(View) handler, and it keeps that view in a private field. unbind() reverses
 * this: it clears the activity's view fields, removes those listeners and drops the held views,
 * and a second call on the same binding throws.
 */
package com.bramerel.kanjia.ui.play;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * Implements Unbinder so the caller can hold this object and call unbind() when the views are no
 * longer needed; the object does useful work only between construction and that one call.
 */
public class AddScreenPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It stays non-null until unbind() runs, and its null value is how a
   * repeated unbind() call is detected.
   */
  private AddScreenPlayActivity target;

  /**
   * Each View field from here down keeps a view that received a click listener, so unbind() can
   * still reach it to remove the listener after the matching activity field has been nulled.
   */
  private View gvLayoutView;

  private View tvRightTitleView;

  private View closeItemScreenView;

  private View closeItemScreen1View;

  private View closeItemScreen2View;

  private View closeItemScreen3View;

  private View imageFullView;

  private View imageFull1View;

  private View imageFull2View;

  private View imageFull3View;

  private View imgBackView;

  private View imgFullVoiceView;

  private View ivHorizontalSnapshotView;

  private View ivHorizontalRecordView;

  private View ivHorizontalTalkView;

  private View ivFullIrView;

  private View llHorWhitelightView;

  private View llHorPtzView;

  private View closeImageView;

  private View offSleepView;

  private View offSleep1View;

  private View offSleep2View;

  private View offSleep3View;

  private View tvFullSharpnessView;

  private View ivHorShareView;

  private View imgSetView;

  private View llFiveView;

  private View llFive1View;

  private View llFive2View;

  private View llFive3View;

  /**
   * Held only for its listener: this view is never assigned to an activity field, so this field is
   * the only reference unbind() has to it.
   */
  private View llLeftView;

  /**
   * Uses the activity window's decor view as the lookup root, so it must run after the activity's
   * content view is set; otherwise the required lookups find nothing and throw.
   */
  public AddScreenPlayActivity_ViewBinding(AddScreenPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Every lookup is required: if an id is absent under
   * source, or the view there is not the expected widget type, Butter Knife throws an
   * IllegalStateException that carries the quoted description. Binding then stops partway, and
   * fields assigned before the failure stay set on the activity.
   */
  public AddScreenPlayActivity_ViewBinding(final AddScreenPlayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view. It holds the untyped result of
    // findRequiredView so the same instance can be cast into the field, saved for unbind() and
    // given a listener.
    View view;
    // Views that need no listener are found and cast in one step with findRequiredViewAsType.
    target.bottom_tv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottom_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Clickable views take a two-step path. First comes the raw lookup, whose description names
    // both the field and onBindClick, so an error message says which binding failed.
    view = Utils.findRequiredView(source, R.id.gv_layout, "field 'gv_layout' and method 'onBindClick'");
    // castView checks the found view against LinearLayout and throws with the given description if
    // the layout declares an unrelated type.
    target.gv_layout = Utils.castView(view, R.id.gv_layout, "field 'gv_layout'", LinearLayout.class);
    // Saving the view here is what lets unbind() detach the listener later; without this field the
    // listener would stay attached to the view.
    gvLayoutView = view;
    // DebouncingOnClickListener ignores a click while an earlier debounced click is still pending
    // re-enable on the main looper. That block is shared by every such listener, so two quick taps
    // on two of these views can produce a single onBindClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter, not this.target, so it keeps
        // calling the activity after unbind() nulls the field; removing the listener in unbind()
        // is what cuts that link.
        target.onBindClick(v);
      }
    });
    // Same pattern as gv_layout. Because all clickable views share one handler, onBindClick must
    // tell them apart by the View it is passed.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'tv_right_title' and method 'onBindClick'");
    target.tv_right_title = Utils.castView(view, R.id.tv_right_title, "field 'tv_right_title'", TextView.class);
    tvRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // ZoomableTextureView comes from a library package rather than this app, but it is checked
    // like any other widget: a layout with a plain TextureView at these ids would fail the cast.
    target.playerTextureview = Utils.findRequiredViewAsType(source, R.id.player_textureview, "field 'playerTextureview'", ZoomableTextureView.class);
    target.playerTextureview1 = Utils.findRequiredViewAsType(source, R.id.player_textureview1, "field 'playerTextureview1'", ZoomableTextureView.class);
    target.playerTextureview2 = Utils.findRequiredViewAsType(source, R.id.player_textureview2, "field 'playerTextureview2'", ZoomableTextureView.class);
    target.playerTextureview3 = Utils.findRequiredViewAsType(source, R.id.player_textureview3, "field 'playerTextureview3'", ZoomableTextureView.class);
    // The add_screen image views get no click listener from this binding, so taps on them never
    // reach onBindClick through it.
    target.add_screen = Utils.findRequiredViewAsType(source, R.id.add_screen, "field 'add_screen'", ImageView.class);
    target.add_screen1 = Utils.findRequiredViewAsType(source, R.id.add_screen1, "field 'add_screen1'", ImageView.class);
    target.add_screen2 = Utils.findRequiredViewAsType(source, R.id.add_screen2, "field 'add_screen2'", ImageView.class);
    target.add_screen3 = Utils.findRequiredViewAsType(source, R.id.add_screen3, "field 'add_screen3'", ImageView.class);
    // close_item_screen is stored both on the activity and in closeItemScreenView. Both references
    // point at the same view, and unbind() clears them separately.
    view = Utils.findRequiredView(source, R.id.close_item_screen, "field 'close_item_screen' and method 'onBindClick'");
    target.close_item_screen = Utils.castView(view, R.id.close_item_screen, "field 'close_item_screen'", ImageView.class);
    closeItemScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_item_screen1, "field 'close_item_screen2' and method 'onBindClick'");
    target.close_item_screen2 = Utils.castView(view, R.id.close_item_screen1, "field 'close_item_screen2'", ImageView.class);
    closeItemScreen1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_item_screen2, "field 'close_item_screen3' and method 'onBindClick'");
    target.close_item_screen3 = Utils.castView(view, R.id.close_item_screen2, "field 'close_item_screen3'", ImageView.class);
    closeItemScreen2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_item_screen3, "field 'close_item_screen1' and method 'onBindClick'");
    target.close_item_screen1 = Utils.castView(view, R.id.close_item_screen3, "field 'close_item_screen1'", ImageView.class);
    closeItemScreen3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.top_placeholder_layout = Utils.findRequiredViewAsType(source, R.id.top_placeholder_layout, "field 'top_placeholder_layout'", LinearLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.ivLoading1 = Utils.findRequiredViewAsType(source, R.id.iv_loading1, "field 'ivLoading1'", ImageView.class);
    target.ivLoading2 = Utils.findRequiredViewAsType(source, R.id.iv_loading2, "field 'ivLoading2'", ImageView.class);
    target.ivLoading3 = Utils.findRequiredViewAsType(source, R.id.iv_loading3, "field 'ivLoading3'", ImageView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    // Each item_name lookup is interleaved with its clickable image_full view. The order of
    // lookups changes nothing in the result except which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.image_full, "field 'image_full' and method 'onBindClick'");
    target.image_full = Utils.castView(view, R.id.image_full, "field 'image_full'", ImageView.class);
    imageFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.item_name1 = Utils.findRequiredViewAsType(source, R.id.item_name1, "field 'item_name1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_full1, "field 'image_full1' and method 'onBindClick'");
    target.image_full1 = Utils.castView(view, R.id.image_full1, "field 'image_full1'", ImageView.class);
    imageFull1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.item_name2 = Utils.findRequiredViewAsType(source, R.id.item_name2, "field 'item_name2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_full2, "field 'image_full2' and method 'onBindClick'");
    target.image_full2 = Utils.castView(view, R.id.image_full2, "field 'image_full2'", ImageView.class);
    imageFull2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.item_name3 = Utils.findRequiredViewAsType(source, R.id.item_name3, "field 'item_name3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_full3, "field 'image_full3' and method 'onBindClick'");
    target.image_full3 = Utils.castView(view, R.id.image_full3, "field 'image_full3'", ImageView.class);
    imageFull3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // Container fields typed RelativeLayout or LinearLayout require that exact class or a subclass
    // at the id, because castView performs a class check.
    target.item_player = Utils.findRequiredViewAsType(source, R.id.item_player, "field 'item_player'", RelativeLayout.class);
    target.item_player1 = Utils.findRequiredViewAsType(source, R.id.item_player1, "field 'item_player1'", RelativeLayout.class);
    target.item_player2 = Utils.findRequiredViewAsType(source, R.id.item_player2, "field 'item_player2'", RelativeLayout.class);
    target.item_player3 = Utils.findRequiredViewAsType(source, R.id.item_player3, "field 'item_player3'", RelativeLayout.class);
    target.top_itemLayout = Utils.findRequiredViewAsType(source, R.id.top_itemLayout, "field 'top_itemLayout'", LinearLayout.class);
    target.bottom_itemLayout = Utils.findRequiredViewAsType(source, R.id.bottom_itemLayout, "field 'bottom_itemLayout'", LinearLayout.class);
    target.top_title_bar = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'top_title_bar'", RelativeLayout.class);
    target.bottom_linear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottom_linear'", LinearLayout.class);
    target.bottom_linear1 = Utils.findRequiredViewAsType(source, R.id.bottom_linear1, "field 'bottom_linear1'", LinearLayout.class);
    target.bottom_linear2 = Utils.findRequiredViewAsType(source, R.id.bottom_linear2, "field 'bottom_linear2'", LinearLayout.class);
    target.bottom_linear3 = Utils.findRequiredViewAsType(source, R.id.bottom_linear3, "field 'bottom_linear3'", LinearLayout.class);
    target.llHorizontalMenu = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_menu, "field 'llHorizontalMenu'", LinearLayout.class);
    target.rlHorTitle = Utils.findRequiredViewAsType(source, R.id.rl_hor_title, "field 'rlHorTitle'", RelativeLayout.class);
    // RockerView is an app widget; the cast requires the layout to declare it, or a subclass, at
    // hor_rockerView.
    target.horRockerView = Utils.findRequiredViewAsType(source, R.id.hor_rockerView, "field 'horRockerView'", RockerView.class);
    target.rlFlowPrompt = Utils.findRequiredViewAsType(source, R.id.rl_flow_prompt, "field 'rlFlowPrompt'", RelativeLayout.class);
    // img_back routes to the same onBindClick as every other clickable view; this binding has no
    // separate back handler.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onBindClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // imgFullVoice and the horizontal controls that follow each get a held view field named after
    // the activity field with View appended. unbind() uses those names.
    view = Utils.findRequiredView(source, R.id.img_full_voice, "field 'imgFullVoice' and method 'onBindClick'");
    target.imgFullVoice = Utils.castView(view, R.id.img_full_voice, "field 'imgFullVoice'", ImageView.class);
    imgFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot' and method 'onBindClick'");
    target.ivHorizontalSnapshot = Utils.castView(view, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot'", ImageView.class);
    ivHorizontalSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // One ScreenshotNotifyView per suffix from none to 3, all plain lookups with no listener.
    target.displayScreenshotSnv = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv, "field 'displayScreenshotSnv'", ScreenshotNotifyView.class);
    target.displayScreenshotSnv1 = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv1, "field 'displayScreenshotSnv1'", ScreenshotNotifyView.class);
    target.displayScreenshotSnv2 = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv2, "field 'displayScreenshotSnv2'", ScreenshotNotifyView.class);
    target.displayScreenshotSnv3 = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv3, "field 'displayScreenshotSnv3'", ScreenshotNotifyView.class);
    target.videoPanelRl = Utils.findRequiredViewAsType(source, R.id.video_panel_rl, "field 'videoPanelRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_horizontal_record, "field 'ivHorizontalRecord' and method 'onBindClick'");
    target.ivHorizontalRecord = Utils.castView(view, R.id.iv_horizontal_record, "field 'ivHorizontalRecord'", ImageView.class);
    ivHorizontalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_talk, "field 'ivHorizontalTalk' and method 'onBindClick'");
    target.ivHorizontalTalk = Utils.castView(view, R.id.iv_horizontal_talk, "field 'ivHorizontalTalk'", ImageView.class);
    ivHorizontalTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_ir, "field 'ivFullIr' and method 'onBindClick'");
    target.ivFullIr = Utils.castView(view, R.id.iv_full_ir, "field 'ivFullIr'", ImageView.class);
    ivFullIrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // tvVerticalTime is bound as a Chronometer, so the layout must use a Chronometer or subclass
    // at tv_vertical_time. A plain TextView there would fail the cast even though Chronometer
    // extends TextView.
    target.tvVerticalTime = Utils.findRequiredViewAsType(source, R.id.tv_vertical_time, "field 'tvVerticalTime'", Chronometer.class);
    target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
    // The views from llDialog through btnNo are plain lookups. btnYes and btnNo get no listener
    // here, so taps on them do not reach onBindClick through this binding.
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.promptIcon = Utils.findRequiredViewAsType(source, R.id.prompt_icon, "field 'promptIcon'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.btn_yes, "field 'btnYes'", TextView.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btnNo'", TextView.class);
    // The listener sits on the llHorWhitelight LinearLayout, while imgHorWhitelight below is bound
    // without one. When the container is tapped, onBindClick receives the container view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.ll_hor_whitelight, "field 'llHorWhitelight' and method 'onBindClick'");
    target.llHorWhitelight = Utils.castView(view, R.id.ll_hor_whitelight, "field 'llHorWhitelight'", LinearLayout.class);
    llHorWhitelightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.imgHorWhitelight = Utils.findRequiredViewAsType(source, R.id.img_hor_whitelight, "field 'imgHorWhitelight'", ImageView.class);
    // llHorPtz follows the same container pattern as llHorWhitelight, with its own held field for
    // unbind().
    view = Utils.findRequiredView(source, R.id.ll_hor_ptz, "field 'llHorPtz' and method 'onBindClick'");
    target.llHorPtz = Utils.castView(view, R.id.ll_hor_ptz, "field 'llHorPtz'", LinearLayout.class);
    llHorPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "field 'close_image' and method 'onBindClick'");
    target.close_image = Utils.castView(view, R.id.close_image, "field 'close_image'", ImageView.class);
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // close_image1 through close_image3 are bound as fields only: no click listener and no held
    // view for unbind() to release.
    target.close_image1 = Utils.findRequiredViewAsType(source, R.id.close_image1, "field 'close_image1'", ImageView.class);
    target.close_image2 = Utils.findRequiredViewAsType(source, R.id.close_image2, "field 'close_image2'", ImageView.class);
    target.close_image3 = Utils.findRequiredViewAsType(source, R.id.close_image3, "field 'close_image3'", ImageView.class);
    // Each video_sleep_layout container is a plain field, while the off_sleep text view bound
    // right after it carries the listener.
    target.video_sleep_layout = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout, "field 'video_sleep_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.off_sleep, "field 'off_sleep' and method 'onBindClick'");
    target.off_sleep = Utils.castView(view, R.id.off_sleep, "field 'off_sleep'", TextView.class);
    offSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.video_sleep_layout1 = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout1, "field 'video_sleep_layout1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.off_sleep1, "field 'off_sleep1' and method 'onBindClick'");
    target.off_sleep1 = Utils.castView(view, R.id.off_sleep1, "field 'off_sleep1'", TextView.class);
    offSleep1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.video_sleep_layout2 = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout2, "field 'video_sleep_layout2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.off_sleep2, "field 'off_sleep2' and method 'onBindClick'");
    target.off_sleep2 = Utils.castView(view, R.id.off_sleep2, "field 'off_sleep2'", TextView.class);
    offSleep2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.video_sleep_layout3 = Utils.findRequiredViewAsType(source, R.id.video_sleep_layout3, "field 'video_sleep_layout3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.off_sleep3, "field 'off_sleep3' and method 'onBindClick'");
    target.off_sleep3 = Utils.castView(view, R.id.off_sleep3, "field 'off_sleep3'", TextView.class);
    offSleep3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // The battery views and tvName are plain lookups; only tvFullSharpness among them is
    // clickable.
    target.batteryMain = Utils.findRequiredViewAsType(source, R.id.battery_main, "field 'batteryMain'", RelativeLayout.class);
    target.batteryIv = Utils.findRequiredViewAsType(source, R.id.battery_iv, "field 'batteryIv'", ImageView.class);
    // tvFullSharpness is a TextView, so its click arrives at onBindClick with a TextView as the
    // View argument.
    view = Utils.findRequiredView(source, R.id.tv_full_sharpness, "field 'tvFullSharpness' and method 'onBindClick'");
    target.tvFullSharpness = Utils.castView(view, R.id.tv_full_sharpness, "field 'tvFullSharpness'", TextView.class);
    tvFullSharpnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'batteryLevel'", TextView.class);
    target.batteryLight = Utils.findRequiredViewAsType(source, R.id.battery_light, "field 'batteryLight'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hor_share, "field 'ivHorShare' and method 'onBindClick'");
    target.ivHorShare = Utils.castView(view, R.id.iv_hor_share, "field 'ivHorShare'", ImageView.class);
    ivHorShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // imgSet, like ivHorShare before it, is an ImageView whose taps go to the shared handler.
    view = Utils.findRequiredView(source, R.id.img_set, "field 'imgSet' and method 'onBindClick'");
    target.imgSet = Utils.castView(view, R.id.img_set, "field 'imgSet'", ImageView.class);
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // The ll_five containers with suffixes none to 3 are each clickable LinearLayouts with their
    // own held field.
    view = Utils.findRequiredView(source, R.id.ll_five, "field 'llFive' and method 'onBindClick'");
    target.llFive = Utils.castView(view, R.id.ll_five, "field 'llFive'", LinearLayout.class);
    llFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five1, "field 'llFive1' and method 'onBindClick'");
    target.llFive1 = Utils.castView(view, R.id.ll_five1, "field 'llFive1'", LinearLayout.class);
    llFive1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five2, "field 'llFive2' and method 'onBindClick'");
    target.llFive2 = Utils.castView(view, R.id.ll_five2, "field 'llFive2'", LinearLayout.class);
    llFive2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five3, "field 'llFive3' and method 'onBindClick'");
    target.llFive3 = Utils.castView(view, R.id.ll_five3, "field 'llFive3'", LinearLayout.class);
    llFive3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // The remaining views up to llClickCloseFlow are plain lookups with no listener.
    target.tvDisconnectPrompt = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_prompt, "field 'tvDisconnectPrompt'", TextView.class);
    target.tvDisconnectPrompt1 = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_prompt1, "field 'tvDisconnectPrompt1'", TextView.class);
    target.tvDisconnectPrompt2 = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_prompt2, "field 'tvDisconnectPrompt2'", TextView.class);
    target.tvDisconnectPrompt3 = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_prompt3, "field 'tvDisconnectPrompt3'", TextView.class);
    target.tvFullNetwork = Utils.findRequiredViewAsType(source, R.id.tv_full_network, "field 'tvFullNetwork'", TextView.class);
    target.tvClickFlow = Utils.findRequiredViewAsType(source, R.id.tv_click_flow, "field 'tvClickFlow'", TextView.class);
    target.llClickCloseFlow = Utils.findRequiredViewAsType(source, R.id.ll_click_close_flow, "field 'llClickCloseFlow'", LinearLayout.class);
    // ll_left has a listener but no activity field. findRequiredView still demands that the id
    // exist, and its description mentions only the method because there is no field to name.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onBindClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
  }

  /**
   * Releases the binding. It is valid once per instance; any further call throws.
   */
  @Override
  public void unbind() {
    // Copies the field to a local so the activity's fields can still be cleared after this.target
    // is set to null.
    AddScreenPlayActivity target = this.target;
    // A null target means unbind() already ran, so a repeat call fails at once with
    // IllegalStateException instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means a call that fails partway still leaves
    // the binding marked as unbound.
    this.target = null;

    // Nulling each activity view field drops the activity's references to the views. Any later use
    // of these fields in the activity then raises NullPointerException instead of acting on stale
    // views.
    target.bottom_tv = null;
    target.listView = null;
    target.gv_layout = null;
    target.tv_right_title = null;
    target.playerTextureview = null;
    target.playerTextureview1 = null;
    target.playerTextureview2 = null;
    target.playerTextureview3 = null;
    target.add_screen = null;
    target.add_screen1 = null;
    target.add_screen2 = null;
    target.add_screen3 = null;
    target.close_item_screen = null;
    target.close_item_screen2 = null;
    target.close_item_screen3 = null;
    target.close_item_screen1 = null;
    target.top_placeholder_layout = null;
    target.ivLoading = null;
    target.ivLoading1 = null;
    target.ivLoading2 = null;
    target.ivLoading3 = null;
    target.item_name = null;
    target.image_full = null;
    target.item_name1 = null;
    target.image_full1 = null;
    target.item_name2 = null;
    target.image_full2 = null;
    target.item_name3 = null;
    target.image_full3 = null;
    target.item_player = null;
    target.item_player1 = null;
    target.item_player2 = null;
    target.item_player3 = null;
    target.top_itemLayout = null;
    target.bottom_itemLayout = null;
    target.top_title_bar = null;
    target.bottom_linear = null;
    target.bottom_linear1 = null;
    target.bottom_linear2 = null;
    target.bottom_linear3 = null;
    target.llHorizontalMenu = null;
    target.rlHorTitle = null;
    target.horRockerView = null;
    target.rlFlowPrompt = null;
    target.img_back = null;
    target.imgFullVoice = null;
    target.ivHorizontalSnapshot = null;
    target.displayScreenshotSnv = null;
    target.displayScreenshotSnv1 = null;
    target.displayScreenshotSnv2 = null;
    target.displayScreenshotSnv3 = null;
    target.videoPanelRl = null;
    target.ivHorizontalRecord = null;
    target.ivHorizontalTalk = null;
    target.ivFullIr = null;
    target.tvVerticalTime = null;
    target.llRecordTime = null;
    target.llDialog = null;
    target.title = null;
    target.promptIcon = null;
    target.message = null;
    target.btnYes = null;
    target.btnNo = null;
    target.llHorWhitelight = null;
    target.imgHorWhitelight = null;
    target.llHorPtz = null;
    target.close_image = null;
    target.close_image1 = null;
    target.close_image2 = null;
    target.close_image3 = null;
    target.video_sleep_layout = null;
    target.off_sleep = null;
    target.video_sleep_layout1 = null;
    target.off_sleep1 = null;
    target.video_sleep_layout2 = null;
    target.off_sleep2 = null;
    target.video_sleep_layout3 = null;
    target.off_sleep3 = null;
    target.batteryMain = null;
    target.batteryIv = null;
    target.tvFullSharpness = null;
    target.batteryLevel = null;
    target.batteryLight = null;
    target.tvName = null;
    target.ivHorShare = null;
    target.imgSet = null;
    target.llFive = null;
    target.llFive1 = null;
    target.llFive2 = null;
    target.llFive3 = null;
    target.tvDisconnectPrompt = null;
    target.tvDisconnectPrompt1 = null;
    target.tvDisconnectPrompt2 = null;
    target.tvDisconnectPrompt3 = null;
    target.tvFullNetwork = null;
    target.tvClickFlow = null;
    target.llClickCloseFlow = null;

    // Each held view has its listener set to null before the field is dropped. This removes the
    // listener's captured reference to the activity, which nulling the field alone would not do.
    // The constructor returns only after every lookup succeeded, so each held field is non-null
    // here.
    gvLayoutView.setOnClickListener(null);
    gvLayoutView = null;
    tvRightTitleView.setOnClickListener(null);
    tvRightTitleView = null;
    closeItemScreenView.setOnClickListener(null);
    closeItemScreenView = null;
    closeItemScreen1View.setOnClickListener(null);
    closeItemScreen1View = null;
    closeItemScreen2View.setOnClickListener(null);
    closeItemScreen2View = null;
    closeItemScreen3View.setOnClickListener(null);
    closeItemScreen3View = null;
    imageFullView.setOnClickListener(null);
    imageFullView = null;
    imageFull1View.setOnClickListener(null);
    imageFull1View = null;
    imageFull2View.setOnClickListener(null);
    imageFull2View = null;
    imageFull3View.setOnClickListener(null);
    imageFull3View = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgFullVoiceView.setOnClickListener(null);
    imgFullVoiceView = null;
    ivHorizontalSnapshotView.setOnClickListener(null);
    ivHorizontalSnapshotView = null;
    ivHorizontalRecordView.setOnClickListener(null);
    ivHorizontalRecordView = null;
    ivHorizontalTalkView.setOnClickListener(null);
    ivHorizontalTalkView = null;
    ivFullIrView.setOnClickListener(null);
    ivFullIrView = null;
    llHorWhitelightView.setOnClickListener(null);
    llHorWhitelightView = null;
    llHorPtzView.setOnClickListener(null);
    llHorPtzView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    offSleepView.setOnClickListener(null);
    offSleepView = null;
    offSleep1View.setOnClickListener(null);
    offSleep1View = null;
    offSleep2View.setOnClickListener(null);
    offSleep2View = null;
    offSleep3View.setOnClickListener(null);
    offSleep3View = null;
    tvFullSharpnessView.setOnClickListener(null);
    tvFullSharpnessView = null;
    ivHorShareView.setOnClickListener(null);
    ivHorShareView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
    llFiveView.setOnClickListener(null);
    llFiveView = null;
    llFive1View.setOnClickListener(null);
    llFive1View = null;
    llFive2View.setOnClickListener(null);
    llFive2View = null;
    llFive3View.setOnClickListener(null);
    llFive3View = null;
    // llLeftView is the last held view; since it has no activity field, this is the only place it
    // is released.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
