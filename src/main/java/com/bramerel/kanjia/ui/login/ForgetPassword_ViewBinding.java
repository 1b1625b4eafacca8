/*
 * Connects ForgetPassword to its layout. The constructor looks up each view by id, casts it to the
 * field's type and assigns it to the activity. It also attaches click listeners to the area-code,
 * get-code and submit views, all of which forward to the activity's OnClick. It keeps references
 * to those three views so that unbind can detach their listeners and then null every field it set,
 * after which the binding cannot be used again.
 */
package com.bramerel.kanjia.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ForgetPassword_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ForgetPassword target;

  /**
   * Kept only so unbind can remove the click listener; viewGetCode and viewLogin serve the same
   * purpose.
   */
  private View viewAreaCode;

  private View viewGetCode;

  private View viewLogin;

  public ForgetPassword_ViewBinding(ForgetPassword target) {
    // Uses the activity window's decor view as the root to search, which requires setContentView
    // to have run.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPassword_ViewBinding(final ForgetPassword target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has another type, so the layout and the field declarations must stay in step.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    // Clickable views are looked up once and then cast separately, so the same View both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'OnClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", AppCompatTextView.class);
    viewAreaCode = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to OnClick.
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
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.etAgainWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_again_wifi_psd, "field 'etAgainWifiPsd'", EditText.class);
    target.rlAgainPassword = Utils.findRequiredViewAsType(source, R.id.rl_again_password, "field 'rlAgainPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'OnClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPassword target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.ivRightOther = null;
    target.llRightImg = null;
    target.tvAreaCode = null;
    target.etAccount = null;
    target.rlAccount = null;
    target.etCaptcha = null;
    target.rlCaptcha = null;
    target.tvGetCode = null;
    target.etWifiPsd = null;
    target.rlPassword = null;
    target.etAgainWifiPsd = null;
    target.rlAgainPassword = null;
    target.tvLogin = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // target and would keep it reachable from its view.
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
