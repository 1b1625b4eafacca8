/*
 * Connects the three rows of ShareMainActivity to its fields and gives each row a listener that
 * calls the activity's OnClick with the tapped view, so the id switch there chooses the screen.
 * Every lookup is required, so the constructor throws when the given view tree lacks any row id.
 * unbind clears the fields and removes the three listeners, after which the binding cannot be used
 * again.
 */
package com.bramerel.kanjia.ui.share;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ShareMainActivity_ViewBinding implements Unbinder {
  private ShareMainActivity target;

  /**
   * Kept so that unbind can remove the rl_click_qrcode listener.
   */
  private View view7f090407;

  /**
   * Kept so that unbind can remove the rl_click_account listener.
   */
  private View view7f0903e9;

  /**
   * Kept so that unbind can remove the rl_click_manager listener.
   */
  private View view7f0903fb;

  public ShareMainActivity_ViewBinding(ShareMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareMainActivity_ViewBinding(final ShareMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_click_qrcode, "field 'rlClickQrcode' and method 'OnClick'");
    target.rlClickQrcode = Utils.castView(view, R.id.rl_click_qrcode, "field 'rlClickQrcode'", RelativeLayout.class);
    view7f090407 = view;
    // Debouncing drops a tap that comes right after one just handled, so a quick double tap does
    // not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_account, "field 'rlClickAccount' and method 'OnClick'");
    target.rlClickAccount = Utils.castView(view, R.id.rl_click_account, "field 'rlClickAccount'", RelativeLayout.class);
    view7f0903e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_manager, "field 'rlClickManager' and method 'OnClick'");
    target.rlClickManager = Utils.castView(view, R.id.rl_click_manager, "field 'rlClickManager'", RelativeLayout.class);
    view7f0903fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareMainActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlClickQrcode = null;
    target.rlClickAccount = null;
    target.rlClickManager = null;

    view7f090407.setOnClickListener(null);
    view7f090407 = null;
    view7f0903e9.setOnClickListener(null);
    view7f0903e9 = null;
    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
  }
}
