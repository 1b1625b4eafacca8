/*
 * Connects the views of QRcodeShareActivity to its fields and sends taps on ll_right_img to its
 * OnClick method; unbind clears the fields and removes that listener. Every lookup is required, so
 * a view tree missing any of the three ids makes the constructor throw.
 */
package com.bramerel.kanjia.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class QRcodeShareActivity_ViewBinding implements Unbinder {
  private QRcodeShareActivity target;

  /**
   * Kept so that unbind can remove the ll_right_img listener.
   */
  private View view7f0902cf;

  public QRcodeShareActivity_ViewBinding(QRcodeShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRcodeShareActivity_ViewBinding(final QRcodeShareActivity target, View source) {
    this.target = target;

    View view;
    target.qrcodeIv = Utils.findRequiredViewAsType(source, R.id.qrcode_iv, "field 'qrcodeIv'", ImageView.class);
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right_img, "field 'llRightImg' and method 'OnClick'");
    target.llRightImg = Utils.castView(view, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    view7f0902cf = view;
    // Debouncing drops a tap that comes right after one just handled, so a quick double tap opens
    // the share chooser at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRcodeShareActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeIv = null;
    target.ivRightOther = null;
    target.llRightImg = null;

    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}
