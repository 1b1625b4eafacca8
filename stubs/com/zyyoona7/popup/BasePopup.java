// Stand-in for the EasyPopup library's popup base, for this project: an android.widget.PopupWindow
// configured by the subclass in initAttributes(); its content view is handed to initViews().
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {

    private Context mContext;
    private final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private boolean mApplied;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    protected void setContext(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(int layoutId) {
        mPopupWindow.setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
        return self();
    }

    /** Focusable, and a touch outside closes it. */
    public T setFocusAndOutsideEnable(boolean enable) {
        mPopupWindow.setFocusable(enable);
        mPopupWindow.setOutsideTouchable(enable);
        mPopupWindow.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return self();
    }

    public T setInputMethodMode(int mode) {
        mPopupWindow.setInputMethodMode(mode);
        return self();
    }

    public T setSoftInputMode(int mode) {
        mPopupWindow.setSoftInputMode(mode);
        return self();
    }

    /**
     * Builds the popup: initAttributes() sets it up, then initViews() gets its content.
     */
    public T apply() {
        if (!mApplied) {
            mApplied = true;
            initAttributes();
            initViews(mPopupWindow.getContentView(), self());
        }
        return self();
    }

    public void showAsDropDown(View anchor) {
        apply();
        mPopupWindow.showAsDropDown(anchor);
        if (mBackgroundDimEnable) {
            // The popup's own window dims what is behind it.
            View container = mPopupWindow.getContentView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            // The library dims the activity's root view with a colored overlay; this stub sets
            // dim-behind on the popup's own window instead, so only the dim amount applies and the
            // dim ends with the popup.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = mDimValue;
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, params);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
