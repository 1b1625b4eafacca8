/*
 * Binds WiFiAdd's five view fields by id and sends clicks on ll_left to WiFiAdd.OnClick through a
 * debouncing listener. The one-argument constructor searches the window's decor view. unbind
 * clears the fields and the click listener, and a second call throws IllegalStateException.
 */
package com.bramerel.kanjia.ui.connect.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class WiFiAdd_ViewBinding implements Unbinder {
  private WiFiAdd target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View llLeftView;

  public WiFiAdd_ViewBinding(WiFiAdd target) {
    this(target, target.getWindow().getDecorView());
  }

  public WiFiAdd_ViewBinding(final WiFiAdd target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or has another view type,
    // and the message names the field.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WiFiAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.imgConnectType = null;
    target.imgFlag = null;
    target.tvType = null;

    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
