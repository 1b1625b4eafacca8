/*
 * Connects PersonInfoActivity's bound fields to views found by id, and sends clicks on the head,
 * nickname, unregister and logout rows to its OnClick. The constructor binds once, and unbind
 * undoes it by nulling every field and removing the four click listeners. unbind may be called
 * only once.
 */
package com.bramerel.kanjia.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second call is detected.
   */
  private PersonInfoActivity target;

  /**
   * Head row, kept only so unbind can remove its click listener.
   */
  private View view7f0903f6;

  /**
   * Nickname row, kept only so unbind can remove its click listener.
   */
  private View view7f0903ff;

  /**
   * Unregister row, kept only so unbind can remove its click listener.
   */
  private View view7f09043a;

  /**
   * Logout view, kept only so unbind can remove its click listener.
   */
  private View view7f0902fa;

  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Binds against the activity's decor view, so setContentView must already have run, as it does
    // in PersonInfoActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has a different type.
    target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
    target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CustomRoundAngleImageView.class);
    // A clickable row is looked up, cast to its field type, and also kept in its own view field
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rl_click_head, "field 'rlClickHead' and method 'OnClick'");
    target.rlClickHead = Utils.castView(view, R.id.rl_click_head, "field 'rlClickHead'", RelativeLayout.class);
    view7f0903f6 = view;
    // DebouncingOnClickListener ignores further clicks until its reset has run after the first
    // one, so quick repeated taps do not open a dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_nick, "field 'rlClickNick' and method 'OnClick'");
    target.rlClickNick = Utils.castView(view, R.id.rl_click_nick, "field 'rlClickNick'", RelativeLayout.class);
    view7f0903ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.rlClickClear = Utils.findRequiredViewAsType(source, R.id.rl_click_clear, "field 'rlClickClear'", RelativeLayout.class);
    target.img8 = Utils.findRequiredViewAsType(source, R.id.img8, "field 'img8'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_unregister, "field 'rlUnregister' and method 'OnClick'");
    target.rlUnregister = Utils.castView(view, R.id.rl_unregister, "field 'rlUnregister'", RelativeLayout.class);
    view7f09043a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The logout entry is a TextView rather than a row layout, but it is bound and routed the same
    // way.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'OnClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightOther = null;
    target.llRightImg = null;
    target.imgHead = null;
    target.rlClickHead = null;
    target.img4 = null;
    target.img2 = null;
    target.tvNick = null;
    target.rlClickNick = null;
    target.img5 = null;
    target.img3 = null;
    target.tvAccount = null;
    target.rlClickClear = null;
    target.img8 = null;
    target.rlUnregister = null;
    target.logout = null;

    // Listeners are removed so these views no longer hold references back to the activity once the
    // binding is cleared.
    view7f0903f6.setOnClickListener(null);
    view7f0903f6 = null;
    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;
    view7f09043a.setOnClickListener(null);
    view7f09043a = null;
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
  }
}
