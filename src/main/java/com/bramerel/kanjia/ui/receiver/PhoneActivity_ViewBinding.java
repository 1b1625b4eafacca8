/*
 * Binds PhoneActivity's views by id. It assigns the name text and both button layouts to the
 * activity's fields, and routes clicks on the cancel and answer layouts to OnClick through
 * debouncing listeners. unbind clears those fields and listeners and may run only once.
 */
package com.bramerel.kanjia.ui.receiver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  private View viewLlCancel;
  private View viewLlAnswer;

  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    View view;
    // A missing or wrongly typed view makes the lookup throw, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'OnClick'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    viewLlCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer, "field 'llAnswer' and method 'OnClick'");
    target.llAnswer = Utils.castView(view, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    viewLlAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.llCancel = null;
    target.llAnswer = null;

    viewLlCancel.setOnClickListener(null);
    viewLlCancel = null;
    viewLlAnswer.setOnClickListener(null);
    viewLlAnswer = null;
  }
}
