/*
 * Wires an OwnLogin screen to its layout. The constructor looks up each required view by id,
 * stores it in the matching field of the target, and gives seven clickable views a debounced
 * listener that forwards to the target's single OnClick method. Those seven views are also kept
 * here so unbind can later detach their listeners. unbind may run only once, after the
 * constructor; it clears the target's view fields and removes the listeners so the views no longer
 * refer back to the screen.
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

public class OwnLogin_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private OwnLogin target;

  /**
   * These seven fields keep each view whose click listener was set in the constructor, so unbind
   * can remove exactly those listeners.
   */
  private View tvRegistClick;
  private View tvAreaCodeClick;
  private View tvSendVertClick;
  private View tvLoginClick;
  private View tvForgetPasswordClick;
  private View tvSendCodeClick;
  private View tvWechatLoginClick;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the activity's content view must already be set.
   */
  public OwnLogin_ViewBinding(OwnLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnLogin_ViewBinding(final OwnLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error, so a layout without tv_regist fails at bind time rather than later
    // with a null field.
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'OnClick'");
    // castView also fails at once if the found view is not a TextView.
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    tvRegistClick = view;
    // All clickable views share target.OnClick, which must tell them apart by view id; the
    // debouncing listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'OnClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    tvAreaCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.rlTt = Utils.findRequiredViewAsType(source, R.id.rl_tt, "field 'rlTt'", RelativeLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.imgHead1 = Utils.findRequiredViewAsType(source, R.id.img_head1, "field 'imgHead1'", ImageView.class);
    target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_vert, "field 'tvSendVert' and method 'OnClick'");
    target.tvSendVert = Utils.castView(view, R.id.tv_send_vert, "field 'tvSendVert'", TextView.class);
    tvSendVertClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'OnClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'OnClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    // Bound as a TextView, so the layout's line view must be a TextView or a subclass of it.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'OnClick'");
    target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    tvWechatLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Throws on a second call; the target's fields are nulled first, then the listeners are removed.
   */
  @Override
  public void unbind() {
    OwnLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so if a later step throws, this binding is still marked as
    // released and a repeat call fails fast.
    this.target = null;

    target.tvRegist = null;
    target.name = null;
    target.desc = null;
    target.tvAreaCode = null;
    target.imgHead = null;
    target.rlTt = null;
    target.etAccount = null;
    target.rlAccount = null;
    target.imgHead1 = null;
    target.etWifiPsd = null;
    target.tvSendVert = null;
    target.rlPassword = null;
    target.tvLogin = null;
    target.tvForgetPassword = null;
    target.tvSendCode = null;
    target.ll1 = null;
    target.line = null;
    target.tvWechatLogin = null;

    // A null listener removes the debounced forwarder, which holds a reference to the target;
    // dropping the stored view afterwards releases the view itself.
    tvRegistClick.setOnClickListener(null);
    tvRegistClick = null;
    tvAreaCodeClick.setOnClickListener(null);
    tvAreaCodeClick = null;
    tvSendVertClick.setOnClickListener(null);
    tvSendVertClick = null;
    tvLoginClick.setOnClickListener(null);
    tvLoginClick = null;
    tvForgetPasswordClick.setOnClickListener(null);
    tvForgetPasswordClick = null;
    tvSendCodeClick.setOnClickListener(null);
    tvSendCodeClick = null;
    tvWechatLoginClick.setOnClickListener(null);
    tvWechatLoginClick = null;
  }
}
