/*
 * Links HotspotAdd's three view fields and its back area to the inflated layout, and undoes those
 * links on unbind. The one-argument constructor uses the window's decor view as the source. Each
 * lookup is required, so a missing id fails as soon as binding runs. Clicks on the back area reach
 * OnClick through a debouncing listener.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class HotspotAdd_ViewBinding implements Unbinder {
  private HotspotAdd target;

  private View llLeftView;

  public HotspotAdd_ViewBinding(HotspotAdd target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotspotAdd_ViewBinding(final HotspotAdd target, View source) {
    this.target = target;

    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HotspotAdd target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgConnectType = null;
    target.imgFlag = null;
    target.tvType = null;

    // The click listener is removed so the view no longer holds a reference to the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
