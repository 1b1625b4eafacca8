/*
 * Connects VolumeSetActivity to its layout. The constructor finds the two seek bars and two level
 * labels by id, stores them in the activity's fields, and routes clicks on ll_left through a
 * DebouncingOnClickListener to OnClick. unbind reverses this once, nulling the fields and removing
 * the click listener; a second call throws IllegalStateException.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class VolumeSetActivity_ViewBinding implements Unbinder {
  private VolumeSetActivity target;

  /**
   * Holds the ll_left view so unbind can remove its click listener.
   */
  private View view2131296958;

  public VolumeSetActivity_ViewBinding(VolumeSetActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VolumeSetActivity_ViewBinding(final VolumeSetActivity target, View source) {
    this.target = target;

    View view;
    target.hornSeekbar = Utils.findRequiredViewAsType(source, R.id.horn_seekbar, "field 'hornSeekbar'", SeekBar.class);
    target.hornVolumeSize = Utils.findRequiredViewAsType(source, R.id.horn_volume_size, "field 'hornVolumeSize'", TextView.class);
    target.micSeekbar = Utils.findRequiredViewAsType(source, R.id.mic_seekbar, "field 'micSeekbar'", SeekBar.class);
    target.micVolumeSize = Utils.findRequiredViewAsType(source, R.id.mic_volume_size, "field 'micVolumeSize'", TextView.class);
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
    VolumeSetActivity target = this.target;
    // The first call nulls target, so this check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hornSeekbar = null;
    target.hornVolumeSize = null;
    target.micSeekbar = null;
    target.micVolumeSize = null;

    view2131296958.setOnClickListener(null);
    view2131296958 = null;
  }
}
