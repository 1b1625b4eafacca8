/*
 * Binds FlowRechargeActivity's fields to its layout: card number, device name, status, a copy row,
 * two FixedGridView lists, a price, a confirm button, and two selectable rows with check images.
 * Four views send taps to the activity's single OnClick, which must tell them apart by id:
 * confirm, rl_click_wechat, rl_click_alipay and ll_left. All binding happens in the two-argument
 * constructor, and unbind undoes it exactly once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.FixedGridView;

public class FlowRechargeActivity_ViewBinding implements Unbinder {
  private FlowRechargeActivity target;

  /**
   * These four View fields keep the click-bound views only so unbind can detach their listeners.
   */
  private View view2131296520;

  private View view2131297300;

  private View view2131297259;

  private View view2131296958;

  public FlowRechargeActivity_ViewBinding(FlowRechargeActivity target) {
    // Binding from the decor view means setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FlowRechargeActivity_ViewBinding(final FlowRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // The typed lookup throws if lv_recharge in the layout is not a FixedGridView. The same holds
    // for lv_teshu below.
    target.lvRecharge = Utils.findRequiredViewAsType(source, R.id.lv_recharge, "field 'lvRecharge'", FixedGridView.class);
    // For a view that is both a field and a click target, findRequiredView fetches it once,
    // castView checks its type, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296520 = view;
    // Debounced: a quick second tap on confirm is dropped rather than reaching OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    // The copy row is bound as a field only. Its click handling is left to the activity.
    target.copy = Utils.findRequiredViewAsType(source, R.id.ll_click_copy, "field 'copy'", LinearLayout.class);
    target.imgYys = Utils.findRequiredViewAsType(source, R.id.img_yys, "field 'imgYys'", ImageView.class);
    target.imgWeixinCheck = Utils.findRequiredViewAsType(source, R.id.img_weixin_check, "field 'imgWeixinCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_wechat, "field 'rlClickWechat' and method 'OnClick'");
    target.rlClickWechat = Utils.castView(view, R.id.rl_click_wechat, "field 'rlClickWechat'", RelativeLayout.class);
    view2131297300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgAliCheck = Utils.findRequiredViewAsType(source, R.id.img_ali_check, "field 'imgAliCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_alipay, "field 'rlClickAlipay' and method 'OnClick'");
    target.rlClickAlipay = Utils.castView(view, R.id.rl_click_alipay, "field 'rlClickAlipay'", RelativeLayout.class);
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.lvTeshu = Utils.findRequiredViewAsType(source, R.id.lv_teshu, "field 'lvTeshu'", FixedGridView.class);
    // ll_left has no field, only the listener routed to OnClick.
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
    FlowRechargeActivity target = this.target;
    // A second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNumber = null;
    target.tvDeviceName = null;
    target.lvRecharge = null;
    target.confirm = null;
    target.tvCardStatus = null;
    target.copy = null;
    target.imgYys = null;
    target.imgWeixinCheck = null;
    target.rlClickWechat = null;
    target.imgAliCheck = null;
    target.rlClickAlipay = null;
    target.tvPrice = null;
    target.lvTeshu = null;

    // Removing each listener before dropping the reference stops the views from holding the
    // anonymous listeners that capture the activity.
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
  }
}
