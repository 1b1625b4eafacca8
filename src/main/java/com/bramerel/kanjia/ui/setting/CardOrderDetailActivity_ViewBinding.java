/*
 * Connects CardOrderDetailActivity's fields to the views in a given root. Each of the ten fields
 * is looked up by id and cast to its declared type, and clicks on the left layout go to the
 * activity's OnClick. unbind clears the fields and the listener, and may run only once.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class CardOrderDetailActivity_ViewBinding implements Unbinder {
  private CardOrderDetailActivity target;

  private View leftView;

  /**
   * Takes the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public CardOrderDetailActivity_ViewBinding(CardOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardOrderDetailActivity_ViewBinding(final CardOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a wrong view type fails at bind time, with the
    // quoted field name in the message, rather than leaving a null field.
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.rlBegin = Utils.findRequiredViewAsType(source, R.id.rl_begin, "field 'rlBegin'", RelativeLayout.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    target.tvCardFlow = Utils.findRequiredViewAsType(source, R.id.tv_card_flow, "field 'tvCardFlow'", TextView.class);
    target.rlLearh = Utils.findRequiredViewAsType(source, R.id.rl_learh, "field 'rlLearh'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    leftView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CardOrderDetailActivity target = this.target;
    // Nulling target before the views makes a second call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderNumber = null;
    target.tvOrderName = null;
    target.tvOrderTime = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvOrderStatus = null;
    target.rlBegin = null;
    target.rlEnd = null;
    target.tvCardFlow = null;
    target.rlLearh = null;

    leftView.setOnClickListener(null);
    leftView = null;
  }
}
