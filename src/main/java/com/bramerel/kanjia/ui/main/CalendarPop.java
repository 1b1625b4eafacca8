/*
 * Popup that shows calendar_layout; the static create method and the constructor only attach a
 * context, initAttributes sets up the window, and initViews binds nothing.
 */
package com.bramerel.kanjia.ui.main;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bramerel.kanjia.R;
import com.zyyoona7.popup.BasePopup;

public class CalendarPop extends BasePopup<CalendarPop> {

    public static CalendarPop create(Context context) {
        return new CalendarPop(context);
    }

    public CalendarPop(Context context) {
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        // Each setter returns the popup, so the calls chain; focus and outside touches are
        // enabled, the background is dimmed to half (0.5), and the window resizes for the soft
        // keyboard.
        setContentView(R.layout.calendar_layout)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//背景添加阴影
                .setAnimationStyle(R.style.TopPopAnim)//设置动画
                .setDimValue(0.5f)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        ;
    }

    @Override
    protected void initViews(View view, CalendarPop basePopup) {


    }
}
