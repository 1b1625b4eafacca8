/*
 * Connects ChooseCamera's lvCamera, btnNext and ll fields to views found by id under a root view,
 * and sends clicks on btn_next to the activity's OnClick through a debouncing listener. unbind
 * clears all three fields and the listener, and it throws if it is called a second time. The
 * one-argument constructor binds against the window's decor view.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class ChooseCamera_ViewBinding implements Unbinder {
    private ChooseCamera target;

    /**
     * The button view is kept so that unbind can remove its click listener.
     */
    private View btnNextView;

    public ChooseCamera_ViewBinding(ChooseCamera target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCamera_ViewBinding(final ChooseCamera target, View source) {
        this.target = target;

        View view;
        target.lvCamera = Utils.findRequiredViewAsType(source, R.id.lv_camera, "field 'lvCamera'", ListView.class);
        // btn_next is both a field and a click target, so it is looked up once and then cast to
        // TextView for the field.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextView = view;
        // The debouncing listener drops rapid repeat taps, so Next cannot start LanAddingCamera
        // twice in one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChooseCamera target = this.target;
        // A second unbind call throws because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvCamera = null;
        target.btnNext = null;
        target.ll = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
