/*
 * Wires a Regist screen to its layout. The constructor finds nine required views by id, stores
 * each in the target's matching field, and gives three of them a debounced listener that forwards
 * to the target's OnClick. Those three views are kept so unbind, which may run only once, can
 * remove their listeners after clearing the target's fields.
 */
package com.bramerel.kanjia.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class Regist_ViewBinding implements Unbinder {
  private Regist target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View tvAreaCodeClick;
  private View tvGetCodeClick;
  private View tvLoginClick;

  /**
   * Searches the whole activity window from its decor view; the content view must already be set.
   */
  public Regist_ViewBinding(Regist target) {
    this(target, target.getWindow().getDecorView());
  }

  public Regist_ViewBinding(final Regist target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'OnClick'");
    // Cast to AppCompatTextView to match the type of Regist's field, so the layout view must be
    // that type or a subclass.
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", AppCompatTextView.class);
    tvAreaCodeClick = view;
    // All three clickable views call the same OnClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.rlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rlCaptcha'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'OnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'OnClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    Regist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAreaCode = null;
    target.etAccount = null;
    target.rlAccount = null;
    target.etCaptcha = null;
    target.rlCaptcha = null;
    target.tvGetCode = null;
    target.etWifiPsd = null;
    target.rlPassword = null;
    target.tvLogin = null;

    // Removing each listener drops the forwarder's reference to the target before the stored view
    // is released.
    tvAreaCodeClick.setOnClickListener(null);
    tvAreaCodeClick = null;
    tvGetCodeClick.setOnClickListener(null);
    tvGetCodeClick = null;
    tvLoginClick.setOnClickListener(null);
    tvLoginClick = null;
  }
}
