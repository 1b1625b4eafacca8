/*
 * Binds FlowReceive's package text and confirm button from the window's views. It sends debounced
 * confirm taps to FlowReceive.OnClick. unbind clears both fields and the listener once and throws
 * on a second call.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class FlowReceive_ViewBinding implements Unbinder {
  private FlowReceive target;

  /**
   * Held only so unbind can remove the confirm listener.
   */
  private View view2131296520;

  public FlowReceive_ViewBinding(FlowReceive target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FlowReceive_ViewBinding(final FlowReceive target, View source) {
    this.target = target;

    View view;
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    // Confirm is both a field and a click target, so it is found once, checked and cast to
    // TextView, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FlowReceive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPackage = null;
    target.confirm = null;

    view2131296520.setOnClickListener(null);
    view2131296520 = null;
  }
}
