/*
 * Connects LANAddPrompt's ivRightOther, llRightImg and btnNext fields to views found by id under a
 * root view, and routes clicks on btn_next to the activity's OnClick through a debouncing
 * listener. unbind nulls the three fields, detaches the listener and forgets the target, so
 * calling it a second time throws. The one-argument constructor binds against the window's decor
 * view.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class LANAddPrompt_ViewBinding implements Unbinder {
    private LANAddPrompt target;

    /**
     * The button view is kept only so that unbind can detach its click listener.
     */
    private View btnNextView;

    public LANAddPrompt_ViewBinding(LANAddPrompt target) {
        this(target, target.getWindow().getDecorView());
    }

    public LANAddPrompt_ViewBinding(final LANAddPrompt target, View source) {
        this.target = target;

        View view;
        target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
        target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
        // A missing btn_next makes this throw. The quoted text names both the field and the click
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LANAddPrompt target = this.target;
        // target is cleared right after this check, which is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRightOther = null;
        target.llRightImg = null;
        target.btnNext = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
