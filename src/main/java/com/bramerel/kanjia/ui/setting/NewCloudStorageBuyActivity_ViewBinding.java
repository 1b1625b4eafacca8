/*
 * Connects the purchase screen's layout to the fields and click handler of
 * NewCloudStorageBuyActivity through Butter Knife helpers. The constructor looks up each required
 * view by id, checks it against the field's declared widget class and stores it on the activity.
 * Clickable views also get a debouncing listener that hands the tapped view to the activity's
 * single OnClick method. Those same views are kept in private fields here so that unbind can
 * detach the listeners later. The binding must be created after the activity's content view is
 * set, and unbound no more than once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class NewCloudStorageBuyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private NewCloudStorageBuyActivity target;

  /**
   * Each of these holds the exact view that received a listener, so unbind can remove the listener
   * without looking the id up again.
   */
  private View llServiceYearClick;
  private View llServiceMonthClick;
  private View llStorageOneClick;
  private View llStorageThreeClick;
  private View llStorageSevenClick;
  private View llStorageThirtyClick;
  private View llAllDayClick;
  private View llAlarmClick;
  private View tvEffectiveWayClick;
  private View llImmediatelyClick;
  private View llAfterClick;
  private View confirmClick;
  private View llStorageFourteenClick;
  private View llLeftClick;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * window; if the activity has not set its content yet, the required views are absent and the
   * first lookup throws.
   */
  public NewCloudStorageBuyActivity_ViewBinding(NewCloudStorageBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in the order below. A missing id or a view of the wrong class stops the
   * constructor with an IllegalStateException whose message quotes the description string, and any
   * fields assigned before that point stay set on the activity.
   */
  public NewCloudStorageBuyActivity_ViewBinding(final NewCloudStorageBuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches a plain View and castView checks that it is a LinearLayout; the
    // same object is then kept as the activity field, as the local click reference and as the
    // listener's host.
    view = Utils.findRequiredView(source, R.id.ll_service_year, "field 'llServiceYear' and method 'OnClick'");
    target.llServiceYear = Utils.castView(view, R.id.ll_service_year, "field 'llServiceYear'", LinearLayout.class);
    llServiceYearClick = view;
    // Every listener in this constructor calls the same OnClick with the tapped view, so OnClick
    // has to tell the options apart by view id. The debouncing listener drops a click that arrives
    // before the main thread has re-enabled clicking after the previous one, so a quick double tap
    // does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service_month, "field 'llServiceMonth' and method 'OnClick'");
    target.llServiceMonth = Utils.castView(view, R.id.ll_service_month, "field 'llServiceMonth'", LinearLayout.class);
    llServiceMonthClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_one, "field 'llStorageOne' and method 'OnClick'");
    target.llStorageOne = Utils.castView(view, R.id.ll_storage_one, "field 'llStorageOne'", LinearLayout.class);
    llStorageOneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_three, "field 'llStorageThree' and method 'OnClick'");
    target.llStorageThree = Utils.castView(view, R.id.ll_storage_three, "field 'llStorageThree'", LinearLayout.class);
    llStorageThreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_seven, "field 'llStorageSeven' and method 'OnClick'");
    target.llStorageSeven = Utils.castView(view, R.id.ll_storage_seven, "field 'llStorageSeven'", LinearLayout.class);
    llStorageSevenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_thirty, "field 'llStorageThirty' and method 'OnClick'");
    target.llStorageThirty = Utils.castView(view, R.id.ll_storage_thirty, "field 'llStorageThirty'", LinearLayout.class);
    llStorageThirtyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_day, "field 'llAllDay' and method 'OnClick'");
    target.llAllDay = Utils.castView(view, R.id.ll_all_day, "field 'llAllDay'", LinearLayout.class);
    llAllDayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alarm, "field 'llAlarm' and method 'OnClick'");
    target.llAlarm = Utils.castView(view, R.id.ll_alarm, "field 'llAlarm'", LinearLayout.class);
    llAlarmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Unlike the rows around it, this clickable view is cast to TextView, so the layout must
    // declare tv_effective_way as a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.tv_effective_way, "field 'tvEffectiveWay' and method 'OnClick'");
    target.tvEffectiveWay = Utils.castView(view, R.id.tv_effective_way, "field 'tvEffectiveWay'", TextView.class);
    tvEffectiveWayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_immediately, "field 'llImmediately' and method 'OnClick'");
    target.llImmediately = Utils.castView(view, R.id.ll_immediately, "field 'llImmediately'", LinearLayout.class);
    llImmediatelyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_after, "field 'llAfter' and method 'OnClick'");
    target.llAfter = Utils.castView(view, R.id.ll_after, "field 'llAfter'", LinearLayout.class);
    llAfterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views are only assigned to fields and get no listener, so unbind clears the fields but
    // has no listener to remove for them.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_fourteen, "field 'llStorageFourteen' and method 'OnClick'");
    target.llStorageFourteen = Utils.castView(view, R.id.ll_storage_fourteen, "field 'llStorageFourteen'", LinearLayout.class);
    llStorageFourteenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", TextView.class);
    // The description names only the method because ll_left is wired to OnClick without being
    // stored on the activity; llLeftClick is its only reference.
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
    // Reads the target into a local first, so the field can be cleared before any other work
    // begins.
    NewCloudStorageBuyActivity target = this.target;
    // A repeated call finds the target already null and fails here, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, so the activity no longer holds views from
    // the layout being torn down.
    target.llServiceYear = null;
    target.llServiceMonth = null;
    target.llStorageOne = null;
    target.llStorageThree = null;
    target.llStorageSeven = null;
    target.llStorageThirty = null;
    target.llAllDay = null;
    target.llAlarm = null;
    target.tvEffectiveWay = null;
    target.llImmediately = null;
    target.llAfter = null;
    target.tvPrice = null;
    target.rlTitle = null;
    target.confirm = null;
    target.llStorageFourteen = null;
    target.yuan = null;

    // Each listener is an anonymous class holding the activity, so removing it drops the reference
    // from the view back to the activity; the stored view references are then nulled as well.
    llServiceYearClick.setOnClickListener(null);
    llServiceYearClick = null;
    llServiceMonthClick.setOnClickListener(null);
    llServiceMonthClick = null;
    llStorageOneClick.setOnClickListener(null);
    llStorageOneClick = null;
    llStorageThreeClick.setOnClickListener(null);
    llStorageThreeClick = null;
    llStorageSevenClick.setOnClickListener(null);
    llStorageSevenClick = null;
    llStorageThirtyClick.setOnClickListener(null);
    llStorageThirtyClick = null;
    llAllDayClick.setOnClickListener(null);
    llAllDayClick = null;
    llAlarmClick.setOnClickListener(null);
    llAlarmClick = null;
    tvEffectiveWayClick.setOnClickListener(null);
    tvEffectiveWayClick = null;
    llImmediatelyClick.setOnClickListener(null);
    llImmediatelyClick = null;
    llAfterClick.setOnClickListener(null);
    llAfterClick = null;
    confirmClick.setOnClickListener(null);
    confirmClick = null;
    llStorageFourteenClick.setOnClickListener(null);
    llStorageFourteenClick = null;
    llLeftClick.setOnClickListener(null);
    llLeftClick = null;
  }
}
