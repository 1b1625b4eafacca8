// Stand-in for the vendor account SDK's input box, for this project: a text field with a clear
// button and, for phone numbers of other countries, a country code that opens a selector screen.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputBoxWithClear extends LinearLayout {

    private final TextView mCountryCode;
    private final EditText mEditText;

    public InputBoxWithClear(Context context) {
        super(context);
        mCountryCode = new TextView(context);
        mCountryCode.setVisibility(GONE);
        mEditText = new EditText(context);
        TextView clear = new TextView(context);
        clear.setText("\u00d7");
        clear.setOnClickListener(v -> mEditText.setText(""));
        addView(mCountryCode);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clear);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public InputBoxWithClear getInputBoxWithClear() {
        return this;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    /** With support and a selector screen, the country code shows and a tap opens the selector. */
    public void setSupportForeignMobile(Activity activity, Class<?> selector, boolean support) {
        boolean show = support && selector != null;
        mCountryCode.setVisibility(show ? View.VISIBLE : View.GONE);
        mCountryCode.setOnClickListener(show ? v -> activity.startActivity(new Intent(activity, selector)) : null);
    }
}
