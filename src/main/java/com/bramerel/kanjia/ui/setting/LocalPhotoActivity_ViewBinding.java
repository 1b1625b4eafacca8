package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

/**
 * Binds LocalPhotoActivity's views and click handlers; unbind() reverses it. The rows of its list
 * are bound by LocalPhotoActivity$MyAdapter$ViewHolder_ViewBinding.
 */
public class LocalPhotoActivity_ViewBinding implements Unbinder {
  private LocalPhotoActivity target;

  private View llBigPicView;
  private View llRightView;

  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target) {
    // Searches from the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LocalPhotoActivity_ViewBinding(final LocalPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.lvLocal = Utils.findRequiredViewAsType(source, R.id.lv_local, "field 'lvLocal'", ListView.class);
    // Throws if the layout lacks ll_big_pic; the same view serves the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_big_pic, "field 'llBigPic' and method 'OnClick'");
    target.llBigPic = Utils.castView(view, R.id.ll_big_pic, "field 'llBigPic'", LinearLayout.class);
    llBigPicView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgBig = Utils.findRequiredViewAsType(source, R.id.img_big, "field 'imgBig'", ImageView.class);
    // ll_right (the title bar's "remove all") only gets a click handler; no field receives it.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'OnClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalPhotoActivity target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLocal = null;
    target.llBigPic = null;
    target.imgBig = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    llBigPicView.setOnClickListener(null);
    llBigPicView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
