/*
 * Binds a record-time row's time text and check icon to the RecordTimeAdapter.ViewHolder fields by
 * id, and clears them on unbind.
 */
package com.bramerel.kanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class RecordTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordTimeAdapter.ViewHolder target;

  public RecordTimeAdapter$ViewHolder_ViewBinding(RecordTimeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both views must exist with these types, or the lookup throws with the field name.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgSjCheck = Utils.findRequiredViewAsType(source, R.id.img_sj_check, "field 'imgSjCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordTimeAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.imgSjCheck = null;
  }
}
