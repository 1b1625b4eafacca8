/*
 * Connects the views of AccountShareActivity to its fields and sends clicks on confirm and
 * tv_area_code to its OnClick method; unbind undoes all of this. Every lookup is required, so the
 * constructor throws when the given view tree lacks one of the ids.
 */
package com.bramerel.kanjia.ui.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class AccountShareActivity_ViewBinding implements Unbinder {
  private AccountShareActivity target;

  /**
   * Kept so that unbind can remove the confirm listener.
   */
  private View view7f090108;

  /**
   * Kept so that unbind can remove the tv_area_code listener.
   */
  private View view7f090500;

  public AccountShareActivity_ViewBinding(AccountShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountShareActivity_ViewBinding(final AccountShareActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f090108 = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'OnClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    view7f090500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountShareActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.confirm = null;
    target.tvAreaCode = null;
    target.imgHead = null;

    view7f090108.setOnClickListener(null);
    view7f090108 = null;
    view7f090500.setOnClickListener(null);
    view7f090500 = null;
  }
}
