/*
 * Connects the activity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, stores it in the activity's field, and attaches a
 * debouncing listener to the area-code, get-code and login views; every one of those listeners
 * forwards to `OnClick`. `unbind` reverses this exactly once, clearing the fields and detaching
 * the three listeners.
 */
package com.bramerel.kanjia.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class WechatBindPhone_ViewBinding implements Unbinder {
  private WechatBindPhone target;

  private View areaCodeView;
  private View getCodeView;
  private View loginView;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the content layout can
   * be found.
   */
  public WechatBindPhone_ViewBinding(WechatBindPhone target) {
    this(target, target.getWindow().getDecorView());
  }

  public WechatBindPhone_ViewBinding(final WechatBindPhone target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if the id is absent or of the wrong type; the quoted text
    // names the field in that error.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'OnClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    // Kept so `unbind` can detach the listener after the target's field has been nulled.
    this.areaCodeView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so one tap
    // cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlTt = Utils.findRequiredViewAsType(source, R.id.rl_tt, "field 'rlTt'", RelativeLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.rlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rlCaptcha'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'OnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    this.getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'OnClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    this.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WechatBindPhone target = this.target;
    // A second call fails fast rather than dereferencing the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.tvAreaCode = null;
    target.rlTt = null;
    target.etAccount = null;
    target.rlAccount = null;
    target.etCaptcha = null;
    target.rlCaptcha = null;
    target.tvGetCode = null;
    target.tvLogin = null;

    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
