/*
 * Connects AddDeviceTypeActivity's annotated fields to views in its layout and sends clicks on the
 * four option views to the activity's OnClick. The constructor looks up each view, checks its type
 * and stores it in the activity. It also keeps its own reference to each view so that unbind can
 * later remove the listener. unbind may be called at most once, and after it the activity's view
 * fields are null.
 */
package com.bramerel.kanjia.ui.connect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class AddDeviceTypeActivity_ViewBinding implements Unbinder {
    private AddDeviceTypeActivity target;

    private View view7f0900c3;
    private View view7f09029e;
    private View view7f09029d;
    private View view7f090295;

    public AddDeviceTypeActivity_ViewBinding(AddDeviceTypeActivity target) {
        // With no root given, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceTypeActivity_ViewBinding(final AddDeviceTypeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, so a layout lacking any of
        // these views fails at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.btn_saomiao, "field 'btnSaomiao' and method 'OnClick'");
        target.btnSaomiao = Utils.castView(view, R.id.btn_saomiao, "field 'btnSaomiao'", TextView.class);
        view7f0900c3 = view;
        // DebouncingOnClickListener drops clicks that arrive straight after one already being
        // handled, so a double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_click_hots, "field 'llClickHots' and method 'OnClick'");
        target.llClickHots = Utils.castView(view, R.id.ll_click_hots, "field 'llClickHots'", TextView.class);
        view7f09029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_click_gprs, "field 'llClickGprs' and method 'OnClick'");
        target.llClickGprs = Utils.castView(view, R.id.ll_click_gprs, "field 'llClickGprs'", LinearLayout.class);
        view7f09029d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_click_bt, "field 'llClickBt' and method 'OnClick'");
        target.llClickBt = Utils.castView(view, R.id.ll_click_bt, "field 'llClickBt'", LinearLayout.class);
        view7f090295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceTypeActivity target = this.target;
        // A second unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSaomiao = null;
        target.llClickHots = null;
        target.llClickGprs = null;
        target.llClickBt = null;

        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
        view7f09029e.setOnClickListener(null);
        view7f09029e = null;
        view7f09029d.setOnClickListener(null);
        view7f09029d = null;
        view7f090295.setOnClickListener(null);
        view7f090295 = null;
    }
}
