/*
 * Binds ChooseHotspot's list, Next button and ll container to their layout views, and sends
 * debounced Next clicks to the activity's OnClick. unbind clears those fields and the listener,
 * and may be called only once; a second call throws IllegalStateException.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ChooseHotspot_ViewBinding implements Unbinder {
  private ChooseHotspot target;

  private View btnNextView;

  public ChooseHotspot_ViewBinding(ChooseHotspot target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups fail at once with an exception if any of the three ids is missing from the layout or
   * has another view type.
   */
  public ChooseHotspot_ViewBinding(final ChooseHotspot target, View source) {
    this.target = target;

    View view;
    target.lvCamera = Utils.findRequiredViewAsType(source, R.id.lv_camera, "field 'lvCamera'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override public void unbind() {
    ChooseHotspot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCamera = null;
    target.btnNext = null;
    target.ll = null;

    // btnNextView is kept only so this listener can be removed here, after the target's fields are
    // already nulled.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
