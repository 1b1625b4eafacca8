/*
 * Connects ScanActivity's layout to its fields and clicks: the constructor looks up each view by
 * id, stores it in the activity's field, and gives the tappable ones a listener that forwards to
 * target.OnClick. unbind() then nulls those fields and removes the listeners. The binding keeps
 * its own reference to each clicked view, because ll_left has no field on the activity but its
 * listener must still be removed. It must be built after the layout is set, and unbind() may run
 * only once.
 */
package com.bramerel.kanjia.ui.connect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.king.zxing.ViewfinderView;

/**
 * Binds ScanActivity's views and click handlers; unbind() reverses it. ScanCardActivity has no
 * binding of its own, so ButterKnife falls back to this one for it.
 */
public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null once unbind() has run, which is how a second unbind() is
   * detected.
   */
  private ScanActivity target;

  /**
   * Views that received a listener, kept only so unbind() can detach them.
   */
  private View ivPhotoView;
  private View llHotAddView;
  private View llWifiAddView;
  private View llFlowAddView;
  private View llEthAddView;
  private View llLeftView;

  public ScanActivity_ViewBinding(ScanActivity target) {
    // Searches from the window's decor view, so the capture screen must have set its layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws at once if the id is missing, and its message names the field or method, so
   * a layout change fails here rather than later with a null field.
   */
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one call; a view of the wrong type throws, and the message names the
    // field.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinderView, "field 'viewfinderView'", ViewfinderView.class);
    // Throws if the layout lacks ivPhoto; the same view serves the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto' and method 'OnClick'");
    target.ivPhoto = Utils.castView(view, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.ivFlashlight, "field 'ivFlashlight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hot_add, "field 'llHotAdd' and method 'OnClick'");
    target.llHotAdd = Utils.castView(view, R.id.ll_hot_add, "field 'llHotAdd'", LinearLayout.class);
    llHotAddView = view;
    // All five tappable views share target.OnClick, which tells them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wifi_add, "field 'llWifiAdd' and method 'OnClick'");
    target.llWifiAdd = Utils.castView(view, R.id.ll_wifi_add, "field 'llWifiAdd'", LinearLayout.class);
    llWifiAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flow_add, "field 'llFlowAdd' and method 'OnClick'");
    target.llFlowAdd = Utils.castView(view, R.id.ll_flow_add, "field 'llFlowAdd'", LinearLayout.class);
    llFlowAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_eth_add, "field 'llEthAdd' and method 'OnClick'");
    target.llEthAdd = Utils.castView(view, R.id.ll_eth_add, "field 'llEthAdd'", LinearLayout.class);
    llEthAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The row of add-camera entries, which ScanCardActivity hides to leave only the scanner.
    target.llAddDevice = Utils.findRequiredViewAsType(source, R.id.ll_add_device, "field 'llAddDevice'", LinearLayout.class);
    // Typed only as ViewGroup, so the layout can use any container for the title bar.
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", ViewGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    // ll_left only gets a click handler; no field receives it.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local first, so the field can be cleared before the activity's views
    // are.
    ScanActivity target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop the views of a layout that is going away.
    target.previewView = null;
    target.viewfinderView = null;
    target.ivPhoto = null;
    target.ivFlashlight = null;
    target.llHotAdd = null;
    target.llWifiAdd = null;
    target.llFlowAdd = null;
    target.llEthAdd = null;
    target.llAddDevice = null;
    target.rlTitleBar = null;
    target.tvTitle = null;
    target.imgLeft = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    ivPhotoView.setOnClickListener(null);
    // The listener is removed before the reference is dropped, because no other path reaches this
    // view afterwards.
    ivPhotoView = null;
    llHotAddView.setOnClickListener(null);
    llHotAddView = null;
    llWifiAddView.setOnClickListener(null);
    llWifiAddView = null;
    llFlowAddView.setOnClickListener(null);
    llFlowAddView = null;
    llEthAddView.setOnClickListener(null);
    llEthAddView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
