/*
 * Binds CloudPlayBackActivity's view fields to views in its layout by resource id, and routes taps
 * on fifteen of those views to the activity's single OnClick(View) method. The constructor looks
 * up every view first, so all ids must exist before the activity uses any field. unbind() undoes
 * the work: it nulls every field on the activity, removes each click listener, and drops the held
 * references. Call the constructor once after the content view is set, and call unbind() at most
 * once.
 */
package com.bramerel.kanjia.ui.play;

import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.ScreenshotNotifyView;
import com.bramerel.kanjia.widget.ZFTimeLine;
import com.bramerel.kanjia.widget.ZoomableTextureView;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps the returned instance can release every
 * binding in one unbind() call.
 */
public class CloudPlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value marks the bindings as cleared, and
   * unbind() checks it to reject a second call.
   */
  private CloudPlayBackActivity target;

  /**
   * Each of the fifteen *View fields keeps a view that got a click listener, so unbind() can
   * detach that listener later; views bound only as fields are not stored here.
   */
  private View imgBackView;

  private View imgDateView;

  private View ivHorizontalSnapshotView;

  private View ivHorizontalRecordView;

  private View llVerticalSnapView;

  private View llVerticalRecordView;

  private View llVerticalFullView;

  private View llVerticalControlView;

  private View llVerticalVoiceView;

  private View imgFullVoiceView;

  private View ivHorizontalControlView;

  private View tvClickWakeView;

  private View llFiveView;

  private View ivPlayView;

  private View clickDateView;

  /**
   * Searches the activity's whole window decor view, so setContentView must already have run;
   * otherwise the required-view lookups below fail and throw.
   */
  public CloudPlayBackActivity_ViewBinding(CloudPlayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order: each field lookup runs, and for clickable views the listener is
   * attached right after the cast. A missing id or wrong type throws IllegalStateException partway
   * through, leaving earlier fields set and later ones null.
   */
  public CloudPlayBackActivity_ViewBinding(final CloudPlayBackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step, so the layout must declare
    // this id with a ZoomableTextureView, not a plain TextureView.
    target.playerTextureview = Utils.findRequiredViewAsType(source, R.id.player_textureview, "field 'playerTextureview'", ZoomableTextureView.class);
    // One local is reused for every view that needs both a typed field and a listener; it always
    // holds the raw View before the cast.
    View view;
    // The description string only feeds the exception message, naming both the field and the
    // OnClick method that depend on this id.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    // castView checks the found view against ImageView and throws with the same id and description
    // on a mismatch, instead of failing later with a ClassCastException.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Stored untyped so unbind() can clear its listener whatever the field's declared type.
    imgBackView = view;
    // The anonymous listener captures the final target, so this view keeps the activity reachable
    // until unbind() removes the listener. DebouncingOnClickListener drops a rapid repeat click
    // before passing it to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same OnClick, so the activity must branch on v.getId();
        // adding a clickable view here also needs a matching case there.
        target.OnClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_date, "field 'imgDate' and method 'OnClick'");
    // The click target is a LinearLayout container, so taps anywhere inside its bounds reach
    // OnClick, not just on one child.
    target.imgDate = Utils.castView(view, R.id.img_date, "field 'imgDate'", LinearLayout.class);
    imgDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views bound without a listener just fill a field; the activity must attach any behavior to
    // them itself.
    target.rlHorTitle = Utils.findRequiredViewAsType(source, R.id.rl_hor_title, "field 'rlHorTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot' and method 'OnClick'");
    target.ivHorizontalSnapshot = Utils.castView(view, R.id.iv_horizontal_snapshot, "field 'ivHorizontalSnapshot'", ImageView.class);
    ivHorizontalSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Same pattern as the snapshot button: look up, cast, keep the raw view, then attach the
    // shared listener.
    view = Utils.findRequiredView(source, R.id.iv_horizontal_record, "field 'ivHorizontalRecord' and method 'OnClick'");
    target.ivHorizontalRecord = Utils.castView(view, R.id.iv_horizontal_record, "field 'ivHorizontalRecord'", ImageView.class);
    ivHorizontalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    // Bound as the custom ZFTimeLine type, so the id must point to that widget class in the
    // layout.
    target.scalePanel = Utils.findRequiredViewAsType(source, R.id.scalePanel, "field 'scalePanel'", ZFTimeLine.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // The icon and its enclosing layout are bound separately: the icon is a field only, and the
    // LinearLayout on the next lookup takes the click.
    target.ivVerticalSnap = Utils.findRequiredViewAsType(source, R.id.iv_vertical_snap, "field 'ivVerticalSnap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_snap, "field 'llVerticalSnap' and method 'OnClick'");
    target.llVerticalSnap = Utils.castView(view, R.id.ll_vertical_snap, "field 'llVerticalSnap'", LinearLayout.class);
    llVerticalSnapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivVerticalRecord = Utils.findRequiredViewAsType(source, R.id.iv_vertical_record, "field 'ivVerticalRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_record, "field 'llVerticalRecord' and method 'OnClick'");
    target.llVerticalRecord = Utils.castView(view, R.id.ll_vertical_record, "field 'llVerticalRecord'", LinearLayout.class);
    llVerticalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The full-screen icon is a plain field; only llVerticalFull below takes clicks.
    target.ivVerticalFull = Utils.findRequiredViewAsType(source, R.id.iv_vertical_full, "field 'ivVerticalFull'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_full, "field 'llVerticalFull' and method 'OnClick'");
    target.llVerticalFull = Utils.castView(view, R.id.ll_vertical_full, "field 'llVerticalFull'", LinearLayout.class);
    llVerticalFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The SmartRefreshLayout header, footer and container are each bound as their own typed field,
    // so the layout must use ClassicsHeader and ClassicsFooter at these ids.
    target.classicHeader = Utils.findRequiredViewAsType(source, R.id.classic_header, "field 'classicHeader'", ClassicsHeader.class);
    target.messageListview = Utils.findRequiredViewAsType(source, R.id.message_listview, "field 'messageListview'", ListView.class);
    target.imageView12 = Utils.findRequiredViewAsType(source, R.id.imageView12, "field 'imageView12'", ImageView.class);
    target.noneMessageTv = Utils.findRequiredViewAsType(source, R.id.none_message_tv, "field 'noneMessageTv'", TextView.class);
    target.noneMessageView = Utils.findRequiredViewAsType(source, R.id.noneMessageView, "field 'noneMessageView'", ConstraintLayout.class);
    target.classicFooter = Utils.findRequiredViewAsType(source, R.id.classic_footer, "field 'classicFooter'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlMessageContent = Utils.findRequiredViewAsType(source, R.id.rl_message_content, "field 'rlMessageContent'", RelativeLayout.class);
    target.rlVerticalMenu = Utils.findRequiredViewAsType(source, R.id.rl_vertical_menu, "field 'rlVerticalMenu'", RelativeLayout.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_video, "field 'tvNoVideo'", TextView.class);
    // Declared as a Chronometer, so the activity can start and stop it directly without casting.
    target.tvVerticalTime = Utils.findRequiredViewAsType(source, R.id.tv_vertical_time, "field 'tvVerticalTime'", Chronometer.class);
    target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
    // These six fields (title through llDialog) bind the parts of an inline dialog panel; none
    // gets a listener here, so btnYes and btnNo need click handlers set elsewhere.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.promptIcon = Utils.findRequiredViewAsType(source, R.id.prompt_icon, "field 'promptIcon'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.btn_yes, "field 'btnYes'", TextView.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btnNo'", TextView.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    target.ivVerticalControl = Utils.findRequiredViewAsType(source, R.id.iv_vertical_control, "field 'ivVerticalControl'", ImageView.class);
    // The control container takes the click while ivVerticalControl above stays a display-only
    // field.
    view = Utils.findRequiredView(source, R.id.ll_vertical_control, "field 'llVerticalControl' and method 'OnClick'");
    target.llVerticalControl = Utils.castView(view, R.id.ll_vertical_control, "field 'llVerticalControl'", LinearLayout.class);
    llVerticalControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivVerticalVoice = Utils.findRequiredViewAsType(source, R.id.iv_vertical_voice, "field 'ivVerticalVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vertical_voice, "field 'llVerticalVoice' and method 'OnClick'");
    target.llVerticalVoice = Utils.castView(view, R.id.ll_vertical_voice, "field 'llVerticalVoice'", LinearLayout.class);
    llVerticalVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llVertMenu = Utils.findRequiredViewAsType(source, R.id.ll_vert_menu, "field 'llVertMenu'", LinearLayout.class);
    // imgFullVoice is bound directly as a clickable ImageView, unlike the vertical voice control,
    // which listens on its container.
    view = Utils.findRequiredView(source, R.id.img_full_voice, "field 'imgFullVoice' and method 'OnClick'");
    target.imgFullVoice = Utils.castView(view, R.id.img_full_voice, "field 'imgFullVoice'", ImageView.class);
    imgFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_control, "field 'ivHorizontalControl' and method 'OnClick'");
    target.ivHorizontalControl = Utils.castView(view, R.id.iv_horizontal_control, "field 'ivHorizontalControl'", ImageView.class);
    ivHorizontalControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llHorizontalMenu1 = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_menu1, "field 'llHorizontalMenu1'", LinearLayout.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // A TextView is clickable here; taps reach OnClick with this view, so the activity's id switch
    // must include tv_click_wake.
    view = Utils.findRequiredView(source, R.id.tv_click_wake, "field 'tvClickWake' and method 'OnClick'");
    target.tvClickWake = Utils.castView(view, R.id.tv_click_wake, "field 'tvClickWake'", TextView.class);
    tvClickWakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_five, "field 'llFive' and method 'OnClick'");
    target.llFive = Utils.castView(view, R.id.ll_five, "field 'llFive'", LinearLayout.class);
    llFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Bound as the project's ScreenshotNotifyView type; a different class at this id throws during
    // binding.
    target.displayScreenshotSnv = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv, "field 'displayScreenshotSnv'", ScreenshotNotifyView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'OnClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llNoVideo = Utils.findRequiredViewAsType(source, R.id.ll_no_video, "field 'llNoVideo'", LinearLayout.class);
    // clickDate is an ImageView while imgDate earlier is a LinearLayout; both route to the same
    // OnClick, so their ids must be told apart there.
    view = Utils.findRequiredView(source, R.id.click_date, "field 'clickDate' and method 'OnClick'");
    target.clickDate = Utils.castView(view, R.id.click_date, "field 'clickDate'", ImageView.class);
    clickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The last three lookups add no listeners; a missing btn_delete still aborts binding after
    // everything above is already set.
    target.gvDate = Utils.findRequiredViewAsType(source, R.id.gv_date, "field 'gvDate'", GridView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the checks and clears below work on one stable reference.
    CloudPlayBackActivity target = this.target;
    // A second unbind() finds null here and throws, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are nulled, so the binding stops referencing the activity
    // even if a later step throws.
    this.target = null;

    // Nulling every bound field lets the views be collected even while the activity object lives
    // on; the activity must not touch these fields after unbind().
    target.playerTextureview = null;
    target.imgBack = null;
    target.tvName = null;
    target.tvTime = null;
    target.imgDate = null;
    target.rlHorTitle = null;
    target.ivHorizontalSnapshot = null;
    target.ivHorizontalRecord = null;
    target.ivLoading = null;
    target.scalePanel = null;
    target.rlVideo = null;
    target.ivVerticalSnap = null;
    target.llVerticalSnap = null;
    target.ivVerticalRecord = null;
    target.llVerticalRecord = null;
    target.ivVerticalFull = null;
    target.llVerticalFull = null;
    target.classicHeader = null;
    target.messageListview = null;
    target.imageView12 = null;
    target.noneMessageTv = null;
    target.noneMessageView = null;
    target.classicFooter = null;
    target.refreshLayout = null;
    target.rlMessageContent = null;
    target.rlVerticalMenu = null;
    target.tvNoVideo = null;
    target.tvVerticalTime = null;
    target.llRecordTime = null;
    target.title = null;
    target.promptIcon = null;
    target.message = null;
    target.btnYes = null;
    target.btnNo = null;
    target.llDialog = null;
    target.ivVerticalControl = null;
    target.llVerticalControl = null;
    target.ivVerticalVoice = null;
    target.llVerticalVoice = null;
    target.llVertMenu = null;
    target.imgFullVoice = null;
    target.ivHorizontalControl = null;
    target.llHorizontalMenu1 = null;
    target.llDate = null;
    target.ivBack = null;
    target.tvClickWake = null;
    target.llSleep = null;
    target.llFive = null;
    target.displayScreenshotSnv = null;
    target.ivPlay = null;
    target.llNoVideo = null;
    target.clickDate = null;
    target.gvDate = null;
    target.rl1 = null;
    target.btnDelete = null;

    // Removing each listener drops the anonymous callback that captured the target, so a view that
    // outlives the activity can no longer keep it reachable or call OnClick on it.
    imgBackView.setOnClickListener(null);
    // Clearing the stored reference after removing its listener stops this binding from keeping
    // the view alive.
    imgBackView = null;
    imgDateView.setOnClickListener(null);
    imgDateView = null;
    ivHorizontalSnapshotView.setOnClickListener(null);
    ivHorizontalSnapshotView = null;
    ivHorizontalRecordView.setOnClickListener(null);
    ivHorizontalRecordView = null;
    llVerticalSnapView.setOnClickListener(null);
    llVerticalSnapView = null;
    llVerticalRecordView.setOnClickListener(null);
    llVerticalRecordView = null;
    llVerticalFullView.setOnClickListener(null);
    llVerticalFullView = null;
    llVerticalControlView.setOnClickListener(null);
    llVerticalControlView = null;
    llVerticalVoiceView.setOnClickListener(null);
    llVerticalVoiceView = null;
    imgFullVoiceView.setOnClickListener(null);
    imgFullVoiceView = null;
    ivHorizontalControlView.setOnClickListener(null);
    ivHorizontalControlView = null;
    tvClickWakeView.setOnClickListener(null);
    tvClickWakeView = null;
    llFiveView.setOnClickListener(null);
    llFiveView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    // Each of the fifteen stored views is released in the same two steps: listener first, then
    // reference. Skipping either step keeps the view or the activity reachable.
    clickDateView.setOnClickListener(null);
    clickDateView = null;
  }
}
