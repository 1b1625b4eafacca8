/*
 * Binds ResetActivity's checkbox, right-side image, right-side container and next button from the
 * layout into the activity's fields. Debounced clicks on the next button go to the activity's
 * OnClick. unbind clears those fields and the listener and may be called only once.
 */
package com.bramerel.kanjia.ui.connect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ResetActivity_ViewBinding implements Unbinder {
  private ResetActivity target;

  private View viewBtnNext;

  public ResetActivity_ViewBinding(ResetActivity target) {
    // Using the decor view as the lookup root means setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ResetActivity_ViewBinding(final ResetActivity target, View source) {
    this.target = target;

    View view;
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    // Kept so that unbind can clear the listener on this same view.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind hits the exception above.
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.checkbox = null;
    target.btnNext = null;

    // Detaching the listener releases the activity reference that the anonymous listener captured.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
