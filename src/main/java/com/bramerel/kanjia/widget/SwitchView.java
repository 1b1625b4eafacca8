package com.bramerel.kanjia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same switch reporting only the user's taps: after a tap has toggled it, the click listener
 * is called and reads the new state with isChecked().
 */
public class SwitchView extends SwitchButton {

    public interface onClickCheckedListener {
        void onClick();
    }

    private onClickCheckedListener clickListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (clickListener != null) {
            clickListener.onClick();
        }
        return true;
    }
}
