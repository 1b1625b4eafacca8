/*
 * Builds its whole layout in code in the constructor: a dark box holding a ProgressBar over a
 * TextView, set as the content of a dialog without a title; setMessage later changes only the
 * text.
 */
package com.bramerel.kanjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerel.kanjia.R;

/**
 * Loading dialog: a spinner with a short message, shown while a request runs. Touches outside do
 * not close it; back does.
 */
public class YGLoadingView extends Dialog {

    private final TextView message;

    public YGLoadingView(Activity activity) {
        super(activity);
        // This must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        // Black at alpha 0xCC, about 80 percent opaque.
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(activity));
        message = new TextView(activity);
        message.setTextColor(activity.getResources().getColor(R.color.white));
        message.setText(R.string.loading);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(message);
        setContentView(box);
        // A transparent window background leaves the box's own colour as the only backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
