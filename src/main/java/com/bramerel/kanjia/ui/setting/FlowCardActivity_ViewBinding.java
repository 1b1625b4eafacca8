/*
 * Binds FlowCardActivity's fields to the views of its layout. It sends taps on the recharge text
 * and the back area to the activity's single OnClick, which tells them apart by view id. unbind
 * undoes this by nulling every field and listener, and it may run only once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class FlowCardActivity_ViewBinding implements Unbinder {
  private FlowCardActivity target;

  private View view2131297549;

  private View view2131296958;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public FlowCardActivity_ViewBinding(FlowCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlowCardActivity_ViewBinding(final FlowCardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in the message.
    target.copy = Utils.findRequiredViewAsType(source, R.id.ll_click_copy, "field 'copy'", LinearLayout.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardDevice = Utils.findRequiredViewAsType(source, R.id.tv_card_device, "field 'tvCardDevice'", TextView.class);
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    target.lvRecharge = Utils.findRequiredViewAsType(source, R.id.lv_recharge, "field 'lvRecharge'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_recharge, "field 'tvCardRecharge' and method 'OnClick'");
    target.tvCardRecharge = Utils.castView(view, R.id.tv_card_recharge, "field 'tvCardRecharge'", TextView.class);
    // Views with click bindings are kept so unbind can detach their listeners. ll_left gets a
    // listener but has no field.
    view2131297549 = view;
    // The debouncing listener ignores further taps until the main thread has moved past the first
    // one, so a double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FlowCardActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copy = null;
    target.tvCardNumber = null;
    target.tvCardDevice = null;
    target.tvCardStatus = null;
    target.tvPackage = null;
    target.lvRecharge = null;
    target.tvCardRecharge = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // listener that captures the activity.
    view2131297549.setOnClickListener(null);
    view2131297549 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
  }
}
